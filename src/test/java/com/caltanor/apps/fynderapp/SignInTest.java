/*
 * Drives sign-in through the stubbed Firebase phone verification and checks where each outcome
 * leads. A new number ends on FullName with its uid stored in Fynder/Main/Auth under the number. A
 * number whose uid has a Users document, signed in with a typed code, starts Home. Failures leave
 * no current user and show a toast or field error.
 */
package com.caltanor.apps.fynderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.caltanor.apps.fynderapp.Mega_Log.fragments.Confirmation;
import com.caltanor.apps.fynderapp.Mega_Log.fragments.FullName;
import com.caltanor.apps.fynderapp.Mega_Log.fragments.Welcome;
import com.caltanor.apps.fynderapp.Mega_Main.Home;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

public class SignInTest extends AppTest {

    @Test
    public void newUserSignsInWithTheAutoReadCodeAndGoesOnToFullName() throws Exception {
        FragmentActivity activity = signIn("+254712345678");

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The stub FirebaseAuth derives the uid from the phone number, so the document keyed by
        // the number must hold the signed-in user's uid.
        assertEquals(uid, document("Fynder/Main/Auth", "+254712345678").get("uid"));
        assertTrue(shown(activity) instanceof FullName);
    }

    @Test
    public void userWithAProfileSignsInWithTheTypedCodeAndGoesHome() throws Exception {
        // The first sign-in only creates this number's uid, and the second sign-in must get the
        // same one back.
        signIn("254700000001");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // An empty document is enough here, since the test then expects Home rather than FullName.
        db.collection("Fynder/Main/Users").document(uid).set(new HashMap<>());
        // Clears the stub's current user, so the uid checked at the end comes from the typed code
        // alone.
        FirebaseAuth.getInstance().signOut();

        FragmentActivity activity = launch();
        type(activity, R.id.phone, "254700000001");
        click(activity, R.id.login);
        // One second is well under the stub's 5000 ms auto-read delay, so confirmation uses the
        // code typed next.
        idle(1000);
        type(activity, R.id.pinview, smsCode());
        click(activity, R.id.confirm_phone);

        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals(Home.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeBadNumberAndEmptyNumberDoNotSignInAndTheCodeDialogOffersAResend() throws Exception {
        FragmentActivity activity = launch();
        type(activity, R.id.phone, "+254712345678");
        click(activity, R.id.login);
        idle(1000);
        // Picks a code that surely differs from the issued one: 222222 when the issued code is
        // 111111, otherwise 111111.
        type(activity, R.id.pinview, smsCode().equals("111111") ? "222222" : "111111");
        click(activity, R.id.confirm_phone);
        assertEquals("Invalid code entered...", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(shown(activity) instanceof Confirmation);

        activity = launch();
        // "+2547" has 4 digits after the plus, fewer than the 7 the stub's format check needs, so
        // verification fails at once.
        type(activity, R.id.phone, "+2547");
        click(activity, R.id.login);
        assertEquals("The format of the phone number provided is incorrect.", ShadowToast.getTextOfLatestToast());
        idle(2000);
        Button countDown = ShadowDialog.getLatestDialog().findViewById(R.id.count_down);
        assertTrue(countDown.getText().toString().startsWith("Continue in 00:"));
        // 2 s plus 18 s is 20 s in all, by which point the countdown has given way to Resend Code.
        idle(18000);
        assertEquals("Resend Code", countDown.getText().toString());

        activity = launch();
        type(activity, R.id.phone, "+2547");
        type(activity, R.id.phone, "");
        click(activity, R.id.login);
        // An empty number is rejected on the field itself, and the screen stays on Welcome.
        assertEquals("Enter your phone number", ((EditText) activity.findViewById(R.id.phone)).getError().toString());
        assertTrue(shown(activity) instanceof Welcome);
    }
}
