/*
 * Runs the controller number and language screens, both as part of the first setup and on their
 * own. It checks what they store, which SMS they send and which screen follows. Robolectric
 * answers no permission request, so the tests grant the permission on the shadow application and
 * call onRequestPermissionsResult themselves.
 */
package com.dalvotro.security.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Spinner;

import com.dalvotro.security.AppTest;
import com.dalvotro.security.R;
import com.dalvotro.security.preferences.LanguageHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/** Controller number and language, and the SMS permissions that sending asks for. */
public class SetupTest extends AppTest {

    /** What Activity.requestPermissions starts: the system's permission dialog. */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /**
     * One result per permission, in the order SmsSender.PERMISSIONS asks for them.
     */
    private static final int[] BOTH_GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};

    private static Intent firstSetup(Class<?> screen, String flag) {
        // An explicit intent with the flag extra set to true, as the previous screen of the first
        // setup sends it.
        return new Intent().setClassName("com.dalvotro.security", screen.getName()).putExtra(flag, true);
    }

    @Test
    public void firstSetupSavesTheNumberAndGoesOnToTheLanguage() {
        NumberConfigurationActivity screen = start(NumberConfigurationActivity.class,
                firstSetup(NumberConfigurationActivity.class, "first_insert_number"));
        // The back button is hidden during the first setup and shown otherwise, as the next test
        // checks.
        assertEquals(View.GONE, screen.findViewById(R.id.number_config_btn_back).getVisibility());

        type(screen, R.id.number_config_input_number, "+390123456");
        click(screen, R.id.number_config_btn_save);

        assertEquals("+390123456", preferences.getControllerNumber());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SetLanguageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("first_insert_language", false));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void numberScreenRefusesAnEmptyNumberAndBackCloses() {
        NumberConfigurationActivity screen = start(NumberConfigurationActivity.class);
        click(screen, R.id.number_config_btn_save);
        assertEquals(app.getString(R.string.alert_error_invalid_controller_number), errorMessage(screen));
        // Nothing is stored, and an unset number reads as an empty string.
        assertEquals("", preferences.getControllerNumber());

        assertEquals(View.VISIBLE, screen.findViewById(R.id.number_config_btn_back).getVisibility());
        click(screen, R.id.number_config_btn_back);
        assertTrue(screen.isFinishing());
        // Back only closes the screen; no other screen is started.
        assertNull(nextStarted(screen));
    }

    @Test
    public void audioMonitoringAsksForTheCallPermissionThenCalls() {
        NumberConfigurationActivity screen = start(NumberConfigurationActivity.class);
        type(screen, R.id.number_config_input_number, "+390123456");
        click(screen, R.id.image_audio_monitoring);

        PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Code 123, asking for CALL_PHONE alone.
        assertEquals(123, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        // Robolectric records the permission request as a started activity with this action; the
        // null that follows shows that no call was placed before the grant.
        assertEquals(REQUEST_PERMISSIONS, nextStarted(screen));
        assertNull(nextStarted(screen));

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Delivered by hand after granting, the result makes the screen place the call to the
        // typed number.
        screen.onRequestPermissionsResult(123, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+390123456", call.getDataString());
    }

    @Test
    public void firstSetupSendsTheLanguageAndEndsAtHome() {
        grantSmsPermissions();
        preferences.setControllerNumber("+390123456");
        preferences.setLanguage("Italiano");
        SetLanguageActivity screen = start(SetLanguageActivity.class,
                firstSetup(SetLanguageActivity.class, "first_insert_language"));
        Spinner spinner = screen.findViewById(R.id.spinner_language);
        // The saved Italiano selects row 1, so the spinner opens on the stored language.
        assertEquals(1, spinner.getSelectedItemPosition());

        spinner.setSelection(0);
        // Runs work that the selection posted, before confirming.
        idle();
        click(screen, R.id.button_confirm);

        assertEquals("English", preferences.getLanguage());
        // Row 0 is English, which is saved and sent to the controller number as LANG:EN.
        assertEquals("+390123456: LANG:EN", lastSms());
        assertEquals(0, LanguageHelper.getInstance(app).languageIndex);
        // Once the language is set, the first setup counts as done and the screen goes on to
        // HomeActivity.
        assertTrue(preferences.hasFirstConfig());
        assertEquals(HomeActivity.class.getName(), nextStarted(screen));
    }

    @Test
    public void languageWithoutNumberShowsTheErrorAndSendsNothing() {
        grantSmsPermissions();
        SetLanguageActivity screen = start(SetLanguageActivity.class);
        click(screen, R.id.button_confirm);

        // With no controller number stored, confirming shows this error instead of sending.
        assertEquals(app.getString(R.string.alert_message_controller_number_not_exist), errorMessage(screen));
        assertNull(lastSms());
        assertNull(preferences.getLanguage());
        // With no language saved yet the helper falls back to the first entry
        assertEquals(0, LanguageHelper.getInstance(app).languageIndex);
    }

    @Test
    public void sendingAsksForTheSmsPermissionsAndSendsOnceGranted() {
        preferences.setControllerNumber("+390123456");
        SetLanguageActivity screen = start(SetLanguageActivity.class);
        // The permissions are not granted yet, so confirming asks for them instead of sending.
        click(screen, R.id.button_confirm);

        PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(222, request.requestCode);
        // Both SMS permissions, in the order of SmsSender.PERMISSIONS, under code 222.
        assertArrayEquals(new String[]{Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE},
                request.requestedPermissions);
        assertNull(lastSms());

        grantSmsPermissions();
        // The delivered result makes the screen send the pending message; outside the first setup
        // the screen stays open afterwards.
        screen.onRequestPermissionsResult(222, request.requestedPermissions, BOTH_GRANTED);
        assertEquals("+390123456: LANG:EN", lastSms());
        assertFalse(screen.isFinishing());
    }
}
