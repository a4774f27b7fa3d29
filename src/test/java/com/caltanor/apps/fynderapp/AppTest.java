/*
 * Base for Robolectric tests that drive the real app. Time moves only when a test idles the main
 * looper, so every helper that triggers delayed or posted work idles afterwards. launch or signIn
 * must run first, because shown, type and click need a live activity. document reads Firestore
 * synchronously, and smsCode reads the sign-in code from the log.
 */
package com.caltanor.apps.fynderapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** Starts the app as the launcher does, on an empty document store with nobody signed in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Context context = RuntimeEnvironment.getApplication();
    protected final FirebaseFirestore db = FirebaseFirestore.getInstance();
    protected ActivityController<? extends FragmentActivity> controller;

    @Before
    public void emptyStore() {
        db.clearPersistence();
        FirebaseAuth.getInstance().signOut();
        // Clearing the log before each test is what keeps smsCode from picking up a message from
        // an earlier test.
        ShadowLog.clear();
    }

    protected FragmentActivity launch() throws Exception {
        // The launcher activity is taken from the manifest, so tests follow whichever activity is
        // marked as the entry point. asSubclass throws ClassCastException if it is not a
        // FragmentActivity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends FragmentActivity> main = Class.forName(intent.getComponent().getClassName())
                .asSubclass(FragmentActivity.class);
        // setup() takes the activity through create, start, resume and visible. The one-second
        // idle then lets the one-second postDelayed reveals on the first screen run.
        controller = Robolectric.buildActivity(main, intent).setup();
        idle(1000);
        return controller.get();
    }

    protected static void idle(long millis) {
        // Advances the main looper's clock by the given span and runs every task that falls due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static Fragment shown(FragmentActivity activity) {
        // Returns null when no fragment is in the placeholder.
        return activity.getSupportFragmentManager().findFragmentById(R.id.your_placeholder);
    }

    protected static void type(android.app.Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    protected static void click(android.app.Activity activity, int view) {
        activity.findViewById(view).performClick();
        // The short idle lets posted work run before the caller checks anything, including
        // fragment transactions that commit() schedules rather than runs.
        idle(100);
    }

    /** A stored document's fields; the stand-in store answers at once. */
    protected Map<String, Object> document(String collection, String id) {
        // getResult() is called without waiting on the task, so it throws if the read has not
        // already completed. getData() is null for a missing document, which ProfileTest checks.
        return db.collection(collection).document(id).get().getResult().getData();
    }

    /** The code in the last "SMS" that the sign-in stand-in logged. */
    protected static String smsCode() {
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("SMS");
        String text = sms.get(sms.size() - 1).msg;
        // Returns the last six characters of the newest SMS message. With no such message,
        // sms.get(-1) throws IndexOutOfBoundsException.
        return text.substring(text.length() - 6);
    }

    /** Welcome -> Confirmation with the number; the code is then read automatically. */
    protected FragmentActivity signIn(String phone) throws Exception {
        FragmentActivity activity = launch();
        type(activity, R.id.phone, phone);
        click(activity, R.id.login);
        // Allows six seconds of looper time for Confirmation's work. ProfileTest expects FullName
        // to be showing once this returns.
        idle(6000);
        return activity;
    }
}
