package com.dalvotro.security;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.dalvotro.security.preferences.AppPreferences;
import com.dalvotro.security.preferences.LanguageHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Each test starts as a fresh install: Robolectric gives it a new application, and the
 * process-wide instances that an earlier test made are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;
    protected AppPreferences preferences;

    @Before
    public void freshInstall() throws Exception {
        for (Class<?> holder : new Class<?>[]{AppPreferences.class, LanguageHelper.class}) {
            Field instance = holder.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        preferences = AppPreferences.getInstance(app);
    }

    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The class name of the activity started next, or null when none was. */
    protected static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The message of the error dialog that AlertActivity shows, or null when none shows. */
    protected static String errorMessage(AppCompatActivity activity) {
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        if (dialog == null || !dialog.getDialog().isShowing())
            return null;
        return ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
