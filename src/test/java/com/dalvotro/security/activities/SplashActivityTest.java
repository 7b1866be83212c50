/*
 * Tests the launcher screen: the logo grows over the first frames, then the app opens the terms on
 * first access and the login screen afterwards. launch finds the launcher activity through the
 * package manager instead of naming a class, so the test follows whatever the manifest declares.
 * advance moves the paused main looper in 16 ms steps, which also drives the logo's animation
 * frames. From the assertions, the scale is near 0.5 at about half a second and 1 by 1.7 s. The
 * next screen starts by about 1.9 s, and the splash is then finishing.
 */
package com.dalvotro.security.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalvotro.security.AppTest;
import com.dalvotro.security.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

public class SplashActivityTest extends AppTest {

    /**
     * The activity that the manifest's launcher intent names, started as the launcher does. The
     * choreographer is paused so that the logo's frames follow the looper's clock.
     */
    private Activity launch() throws Exception {
        ShadowChoreographer.setPaused(true);
        // The launch intent names the component, and its class name is loaded by reflection so it
        // can be passed to start.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return start(launcher, intent);
    }

    /** Moves the main looper's clock on, one 16 ms frame at a time. */
    private static void advance(long millis) {
        // Time not divisible by 16 rounds up to a whole frame: 500 runs 32 frames, which is 512
        // ms.
        for (long time = 0; time < millis; time += 16)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    @Test
    public void firstStartGrowsTheLogoThenOpensTheTerms() throws Exception {
        Activity splash = launch();
        View logo = splash.findViewById(R.id.splash_img);

        advance(500);
        // The tolerance covers the frame rounding. Both axes must scale together.
        assertEquals(0.5f, logo.getScaleX(), 0.1f);
        assertEquals(logo.getScaleX(), logo.getScaleY(), 0f);
        // 1200 ms is exactly 75 frames, giving about 1712 ms in total: the logo is full size but
        // no screen has started yet.
        advance(1200);
        assertEquals(1f, logo.getScaleX(), 0f);
        assertNull(nextStarted(splash));

        // 200 rounds up to 13 frames (208 ms), about 1920 ms in total.
        advance(200);
        assertEquals(TncActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterStartsOpenLogin() throws Exception {
        preferences.setFirstAccess(false);
        Activity splash = launch();

        // 1900 rounds up to 119 frames (1904 ms), past the point where the next screen starts.
        advance(1900);
        assertEquals(LoginActivity.class.getName(), nextStarted(splash));
    }
}
