/*
 * Drives PlaceResidence's service choice for a signed-in user whose profile document starts with
 * an empty category list. Each round opens the activity, taps service, picks items by label from
 * the latest list dialog, then checks that Home started and how the user document changed.
 * Choosing Goods opens a second list drawn from Fynder/Main/Goods. Choosing Other shows a specify
 * field and needs text before done proceeds.
 */
package com.caltanor.apps.fynderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.caltanor.apps.fynderapp.Mega_Log.PlaceResidence;
import com.caltanor.apps.fynderapp.Mega_Main.Home;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ServiceTest extends AppTest {

    private PlaceResidence open() {
        PlaceResidence activity = Robolectric.buildActivity(PlaceResidence.class,
                new Intent(context, PlaceResidence.class)).setup().get();
        // Tapping service opens the category list dialog.
        click(activity, R.id.service);
        return activity;
    }

    private static void choose(String item) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Clicks an item by its label. indexOf gives -1 when the label is not in the dialog.
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(item));
        idle(100);
    }

    private static String started(PlaceResidence activity) {
        // Allows three seconds of looper time for the writes and the switch. null means no
        // activity was started.
        idle(3000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void aPlainCategoryGoodsAndOtherEachUpdateTheProfileAndOpenHome() throws Exception {
        signIn("+254712345678");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<String, Object> blank = new HashMap<>();
        blank.put("category", Collections.emptyList());
        // A profile document with only an empty category list, written under the signed-in uid.
        db.collection("Fynder/Main/Users").document(uid).set(blank);
        for (String name : new String[]{"Plumber", "Goods", "Other"}) {
            db.collection("Fynder/Main/Category").document().set(Collections.singletonMap("name", name));
        }
        db.collection("Fynder/Main/Goods").document().set(Collections.singletonMap("name", "Cement"));
        // The stored full name is copied into the profile on the first choice.
        context.getSharedPreferences("fynder", 0).edit().putString("full_name", "Ann Wanjiru").commit();

        PlaceResidence activity = open();
        choose("Plumber");
        assertEquals(Home.class.getName(), started(activity));
        Map<String, Object> profile = document("Fynder/Main/Users", uid);
        // The first choice gives a one-item list.
        assertEquals(Arrays.asList("Plumber"), profile.get("category"));
        assertEquals("Ann Wanjiru", profile.get("full_name"));

        activity = open();
        choose("Goods");
        choose("Cement");
        assertEquals(Home.class.getName(), started(activity));
        profile = document("Fynder/Main/Users", uid);
        // Each later choice appends, so Plumber then Goods gives both in that order, and the
        // picked goods item is saved under goods.
        assertEquals(Arrays.asList("Plumber", "Goods"), profile.get("category"));
        assertEquals("Cement", profile.get("goods"));

        activity = open();
        choose("Other");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.specify).getVisibility());
        // With the specify field empty, done starts nothing.
        click(activity, R.id.done);
        assertNull(started(activity));
        type(activity, R.id.specify, "Tutor");
        click(activity, R.id.done);
        assertEquals(Home.class.getName(), started(activity));
        profile = document("Fynder/Main/Users", uid);
        assertEquals(Arrays.asList("Plumber", "Goods", "Other"), profile.get("category"));
        // The typed text is saved under other in the profile and also as the name of a new
        // Fynder/Main/Other document.
        assertEquals("Tutor", profile.get("other"));
        assertEquals(Collections.singletonMap("name", "Tutor"),
                db.collection("Fynder/Main/Other").get().getResult().iterator().next().getData());

        // Replacing the profile with an empty map removes category. A new choice then starts a
        // fresh one-item list instead of appending.
        db.collection("Fynder/Main/Users").document(uid).set(new HashMap<>());
        activity = open();
        choose("Plumber");
        assertEquals(Home.class.getName(), started(activity));
        assertEquals(Arrays.asList("Plumber"), document("Fynder/Main/Users", uid).get("category"));
    }
}
