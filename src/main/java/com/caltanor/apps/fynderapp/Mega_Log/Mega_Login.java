/*
 * Picks the first screen of the login flow from a stored preference and hosts it in a single
 * fragment container. Calligraphy wraps the base context before any view exists. onCreate then
 * styles the status bar. On a fresh start only, it places Photo or Welcome into
 * R.id.your_placeholder, depending on whether Preference_Util's getLogger() returns "photo" or
 * "welcome"; any other value leaves the container empty.
 */
package com.caltanor.apps.fynderapp.Mega_Log;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.caltanor.apps.fynderapp.Mega_Log.fragments.Photo;
import com.caltanor.apps.fynderapp.Mega_Log.fragments.Welcome;
import com.caltanor.apps.fynderapp.Mega_Utils.Preference_Util;
import com.caltanor.apps.fynderapp.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Mega_Login extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping here, before onCreate inflates anything, lets Calligraphy apply its font
        // handling to every view this activity creates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mega__login);

        // On API 23 and up this sets a white bar with dark icons, but the block below then sets
        // the colour to transparent. So only the dark-icon flag survives there, and on API 21–22
        // only the transparency applies.
        setLightStatusBar(this);
        //changing the colour of the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // A recreated activity keeps the fragment that the fragment manager restored.
        if (savedInstanceState != null) {
            return;
        }
        // The match is exact and case-sensitive. The same preference is read again for the second
        // test, so both branches see the value stored at this moment.
        if (Preference_Util.getInstance(this).getLogger().equals("photo")) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            Photo fragment = new Photo();
            // replace is used with no back stack entry, so pressing back from this first fragment
            // leaves the activity instead of showing an empty container.
            transaction.replace(R.id.your_placeholder, fragment);
            transaction.commit();
        }
        else if (Preference_Util.getInstance(this).getLogger().equals("welcome")) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            Welcome fragment = new Welcome();
            transaction.replace(R.id.your_placeholder, fragment);
            transaction.commit();
        }

    }

    /**
     * Reads the current system UI flags and ORs in the light-status flag, so any flags already set
     * on the decor view are kept. Below API 23 it does nothing.
     */
    private void setLightStatusBar(@NonNull Activity activity) {
        //toggling the status bar to light mode

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = activity.getWindow().getDecorView().getSystemUiVisibility(); // get current flag
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;   // add LIGHT_STATUS_BAR to flag
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        }
    }

}
