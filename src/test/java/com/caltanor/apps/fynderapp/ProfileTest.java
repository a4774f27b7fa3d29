/*
 * Walks the profile steps and checks what each one writes to the fynder preferences file and to
 * Firestore. A step is reached either through signIn or by placing its fragment in the placeholder
 * with commitNow. A one-second idle follows so the delayed reveals run before any clicks.
 */
package com.caltanor.apps.fynderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.caltanor.apps.fynderapp.Mega_Log.PlaceResidence;
import com.caltanor.apps.fynderapp.Mega_Log.fragments.Bio;
import com.caltanor.apps.fynderapp.Mega_Log.fragments.DateofBirth;
import com.caltanor.apps.fynderapp.Mega_Log.fragments.FullName;
import com.caltanor.apps.fynderapp.Mega_Log.fragments.Gender;
import com.caltanor.apps.fynderapp.Mega_Log.fragments.Photo;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

public class ProfileTest extends AppTest {

    private SharedPreferences stored() {
        // Mode 0 is MODE_PRIVATE, and this is the same file Preference_Util writes.
        return context.getSharedPreferences("fynder", 0);
    }

    @Test
    public void fullNameRefusesSymbolsAndDigitsThenStoresTheName() throws Exception {
        FragmentActivity activity = signIn("+254712345678");
        // A newly signed-in number with no profile lands on FullName after Confirmation.
        assertTrue(shown(activity) instanceof FullName);
        EditText name = activity.findViewById(R.id.user);

        type(activity, R.id.user, "Ann-Marie");
        click(activity, R.id.login);
        // A hyphen is refused as a symbol, and a digit among letters gets the numbers message.
        // Neither attempt stores a name.
        assertEquals("NO SYMBOLS ALLOWED", name.getError().toString());
        type(activity, R.id.user, "Ann2");
        click(activity, R.id.login);
        assertEquals("DO NOT USE NUMBERS", name.getError().toString());
        assertEquals("", stored().getString("full_name", ""));

        type(activity, R.id.user, "Ann Wanjiru");
        click(activity, R.id.login);
        // Letters and a space pass, and the name is stored exactly as typed.
        assertEquals("Ann Wanjiru", stored().getString("full_name", ""));
        assertTrue(shown(activity) instanceof Gender);
    }

    @Test
    public void genderPhotoAndBioStoreTheirValuesAndOpenTheNextStep() throws Exception {
        FragmentActivity activity = launch();
        // commitNow puts the fragment in place at once, before the idle and clicks.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.your_placeholder, new Gender()).commitNow();
        idle(1000);
        // Clicking the radio button checks it, which enables login, and its label is what gets
        // stored.
        click(activity, R.id.female);
        click(activity, R.id.login);
        assertEquals("Female", stored().getString("gender", ""));
        assertTrue(shown(activity) instanceof Photo);

        idle(1000);
        click(activity, R.id.photo);
        // The fragment's startActivityForResult goes through the host activity, so the activity's
        // shadow records the pick intent.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri image = Uri.parse("content://com.example.gallery/images/7");
        // Registers an empty stream so the resolver has something to open when the image view
        // loads this URI.
        shadowOf(context.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[0]));
        // receiveResult routes the result back to the fragment that started the pick, through its
        // onActivityResult.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals("content://com.example.gallery/images/7", stored().getString("profile", ""));
        click(activity, R.id.login);
        assertTrue(shown(activity) instanceof Bio);

        idle(1000);
        // Bio's input uses the id date, the same id as DateofBirth's field.
        type(activity, R.id.date, "I fix pipes");
        click(activity, R.id.login);
        assertEquals("I fix pipes", stored().getString("bio", ""));
        assertTrue(shown(activity) instanceof DateofBirth);
    }

    /** Picks the date that was tomorrow the given number of years ago: that birthday is to come. */
    private void pickDate(FragmentActivity activity, int yearsAgo) {
        Calendar born = Calendar.getInstance();
        // A day is added before the years are taken off. With yearsAgo 18 the birthday is
        // tomorrow, so the person has had 17 birthdays.
        born.add(Calendar.DAY_OF_MONTH, 1);
        born.add(Calendar.YEAR, -yearsAgo);
        click(activity, R.id.date);
        DatePickerDialog picker = (DatePickerDialog) ((android.app.DialogFragment) activity.getFragmentManager()
                .findFragmentByTag("DatePickerDialogFragment")).getDialog();
        picker.updateDate(born.get(Calendar.YEAR), born.get(Calendar.MONTH), born.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        // The field shows the chosen date as dd/MM/yyyy.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(born.getTime()),
                ((EditText) activity.findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void dateOfBirthRefusesYoungUsersThenWritesTheBlankProfile() throws Exception {
        FragmentActivity activity = signIn("+254712345678");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.your_placeholder, new DateofBirth()).commitNow();
        idle(1000);

        // One day short of 18 is refused with a toast, with no document written and no activity
        // started.
        pickDate(activity, 18);
        click(activity, R.id.login);
        assertEquals("You Have Not Attained the Minimum Age Requirements!", ShadowToast.getTextOfLatestToast());
        assertNull(document("Fynder/Main/Users", uid));
        assertNull(shadowOf(activity).getNextStartedActivity());

        pickDate(activity, 20);
        click(activity, R.id.login);
        // Twenty years less a day gives an age of 19. The stored value is the age in years, not
        // the date.
        assertEquals("19", stored().getString("date_of_birth", ""));
        // The document is written under the signed-in uid, with blank text fields and an empty
        // category list, before PlaceResidence opens.
        Map<String, Object> profile = document("Fynder/Main/Users", uid);
        assertEquals("", profile.get("full_name"));
        assertEquals(new ArrayList<>(), profile.get("category"));
        assertEquals(PlaceResidence.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
