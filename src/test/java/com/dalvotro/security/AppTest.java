/*
 * Base class for the app's Robolectric tests. freshInstall resets shared state before each test,
 * and the static helpers start activities, type, click, run queued main-thread work and read back
 * the next started activity, the last SMS and the error dialog. Most actions post work to the main
 * looper, so the helpers that read results idle it first.
 */
package com.dalvotro.security;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvotro.security.preferences.AppPreferences;
import com.dalvotro.security.preferences.LanguageHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import java.lang.reflect.Field;

/**
 * Each test starts as a fresh install: Robolectric gives it a new application, and the
 * process-wide instances and the SMS that an earlier test made are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;
    protected AppPreferences preferences;

    @Before
    public void freshInstall() throws Exception {
        // Each class must keep its singleton in a static field named instance; renaming it makes
        // getDeclaredField throw and every test fail here. Clearing it makes the next getInstance
        // build on this test's application.
        for (Class<?> holder : new Class<?>[]{AppPreferences.class, LanguageHelper.class}) {
            Field instance = holder.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        app = RuntimeEnvironment.getApplication();
        // Taken after the reset so it belongs to the new application.
        preferences = AppPreferences.getInstance(app);
    }

    protected void grantSmsPermissions() {
        // The same two permissions as SmsSender.PERMISSIONS, both of which hasPermissions needs.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE);
    }

    /** "number: text" of the last SMS sent, or null when none was. */
    protected static String lastSms() {
        // Only sendTextMessage calls are kept here; a multipart send is recorded separately by the
        // shadow and is not seen.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        return sms == null ? null : sms.getDestinationAddress() + ": " + sms.getText();
    }

    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // setup drives the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The idle lets work that the click posted, such as a dialog or a started activity, run before
     * the test checks it.
     */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The class name (else the action) of the activity started next, or null when none was. */
    protected static String nextStarted(Activity activity) {
        // Each call removes the intent it returns, so a second call gives the activity started
        // after it, or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null)
            return null;
        // Explicit intents name a class, while implicit ones, like a permission request, only have
        // an action.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    /** The message of the error dialog that AlertActivity shows, or null when none shows. */
    protected static String errorMessage(AppCompatActivity activity) {
        // Idling first lets the dialog fragment's pending commit run, since otherwise it is not
        // found yet; it is looked up only under the tag "dialog".
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        if (dialog == null || !dialog.getDialog().isShowing())
            return null;
        return ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
