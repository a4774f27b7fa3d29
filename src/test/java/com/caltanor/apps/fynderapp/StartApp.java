package com.caltanor.apps.fynderapp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;

/**
 * Not a test (surefire's patterns leave it out): the README's start command. It launches the app
 * as the launcher does and prints the first screen, the fragment and its visible texts.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        FragmentActivity activity = launch();
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " showing "
                + shown(activity).getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + view.getClass().getSimpleName() + ": "
                    + (text.getText().length() > 0 ? text.getText() : "(hint) " + text.getHint()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
