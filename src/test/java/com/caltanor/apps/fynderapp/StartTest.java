/*
 * Checks which login step a launch shows. A fresh install shows Welcome, and a stored "photo"
 * logger shows Photo. The step reached by signing in survives a recreate.
 */
package com.caltanor.apps.fynderapp;

import static org.junit.Assert.assertTrue;

import com.caltanor.apps.fynderapp.Mega_Log.fragments.FullName;
import com.caltanor.apps.fynderapp.Mega_Log.fragments.Photo;
import com.caltanor.apps.fynderapp.Mega_Log.fragments.Welcome;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void freshInstallShowsWelcomeAndStoredPhotoLoggerShowsPhoto() throws Exception {
        assertTrue(shown(launch()) instanceof Welcome);

        // commit() writes at once, so the launch that follows already reads the stored logger.
        context.getSharedPreferences("fynder", 0).edit().putString("logger", "photo").commit();
        assertTrue(shown(launch()) instanceof Photo);
    }

    @Test
    public void aRecreatedScreenKeepsTheStepTheUserReached() throws Exception {
        assertTrue(shown(signIn("+254712345678")) instanceof FullName);
        controller.recreate();
        assertTrue(shown(controller.get()) instanceof FullName);
    }
}
