/*
 * Robolectric tests for the SMS settings screens: SetNumberActivity in the modes chosen by the
 * "mType" extra, SetSirenActivity and SetUserCodeActivity. Each test fills a screen's inputs,
 * presses confirm, and checks either the message that lastSms reports or the error the screen
 * shows. Before every test the controller number, SMS permissions and language are set. Tests that
 * need another language or no number overwrite those preferences before starting a screen.
 * Expected messages are the controller number, a colon and a space, then the command body.
 */
package com.dalvotro.security.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.dalvotro.security.AppTest;
import com.dalvotro.security.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The SMS settings screens. */
public class SmsSettingsTest extends AppTest {

    /**
     * The nine inputs in screen order. fillAndSend types into a prefix of this array, so index i
     * is the field that gets "f" + (i + 1).
     */
    private static final int[] INPUTS = {R.id.set_number_input_1, R.id.set_number_input_2, R.id.set_number_input_3,
            R.id.set_number_input_4, R.id.set_number_input_5, R.id.set_number_input_6, R.id.set_number_input_7,
            R.id.set_number_input_8, R.id.set_number_input_9};

    /**
     * Runs before each test. Tests that need Italian or no controller number change these values
     * afterwards, so a screen started after the change sees the new value.
     */
    @Before
    public void controllerIsSetUp() {
        grantSmsPermissions();
        preferences.setControllerNumber("+390123456");
        preferences.setLanguage("English");
    }

    /**
     * From the tests below, 0 is the telephone-number mode, 1 the SMS-number mode and 2 zone
     * renaming.
     */
    private static Intent mode(int type) {
        return new Intent().putExtra("mType", type);
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.set_number_title)).getText().toString();
    }

    /**
     * fields must be at most nine or INPUTS throws. For example, 5 types "f1" to "f5" into the
     * first five inputs, leaves the others untouched, then confirms.
     */
    private static void fillAndSend(Activity screen, int fields) {
        for (int i = 0; i < fields; i++)
            type(screen, INPUTS[i], "f" + (i + 1));
        click(screen, R.id.button_confirm);
    }

    @Test
    public void zoneNamesAreSentAfterThePrefixOfTheLanguage() {
        // The zone command's prefix follows the language setting: with Italian the body starts
        // with "ZONA:".
        preferences.setLanguage("Italiano");
        SetNumberActivity screen = start(SetNumberActivity.class, mode(2));
        assertEquals(app.getString(R.string.sms_settings_zone_rename_title), title(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.set_number_9).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.set_number_input_9).getVisibility());
        // Zone names are typed as plain text, unlike the number modes.
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) screen.findViewById(R.id.set_number_input_1)).getInputType());

        // All nine fields are filled, and the names are sent comma-separated in field order.
        fillAndSend(screen, 9);
        assertEquals("+390123456: ZONA:f1,f2,f3,f4,f5,f6,f7,f8,f9", lastSms());
    }

    @Test
    public void phoneAndSmsNumbersAreSentFiveAtATime() {
        String[] titles = {app.getString(R.string.sms_settings_telephone_title),
                app.getString(R.string.sms_settings_sms_number_title)};
        String[] messages = {"PHONE:f1,f2,f3,f4,f5", "SMS:f1,f2,f3,f4,f5"};
        // Modes 0 and 1 show only five fields, so the sixth row and its input are hidden and five
        // values go in one message.
        for (int type = 0; type < 2; type++) {
            SetNumberActivity screen = start(SetNumberActivity.class, mode(type));
            assertEquals(titles[type], title(screen));
            assertEquals(View.GONE, screen.findViewById(R.id.set_number_6).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.set_number_input_6).getVisibility());

            fillAndSend(screen, 5);
            assertEquals("+390123456: " + messages[type], lastSms());
        }
    }

    @Test
    public void recreatedScreenKeepsItsMode() {
        // recreate destroys and rebuilds the activity. The zone-rename title and the visible sixth
        // input show that mode 2 is still in force afterwards.
        SetNumberActivity screen = Robolectric.buildActivity(SetNumberActivity.class, mode(2)).setup().recreate().get();
        assertEquals(app.getString(R.string.sms_settings_zone_rename_title), title(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.set_number_input_6).getVisibility());
    }

    @Test
    public void sirenSendsVolumeAndRingingTime() {
        SetSirenActivity screen = start(SetSirenActivity.class);
        ((Switch) screen.findViewById(R.id.switch_volume)).setChecked(true);
        type(screen, R.id.set_siren_ringing_time_input, "30");
        click(screen, R.id.button_confirm);

        assertEquals("+390123456: SIREN VOLUME:1,RINGING TIME:30", lastSms());
    }

    @Test
    public void userCodeIsSentAsTyped() {
        SetUserCodeActivity screen = start(SetUserCodeActivity.class);
        // The leading zero survives, so the code is sent as text, not as a parsed number.
        type(screen, R.id.set_user_code_input, "0123");
        click(screen, R.id.button_confirm);

        assertEquals("+390123456: USER CODE:0123", lastSms());
    }

    @Test
    public void settingsAreNotSentWithoutNumberOrRingingTime() {
        SetSirenActivity siren = start(SetSirenActivity.class);
        // A number is set here, so the empty ringing time is what stops the send.
        click(siren, R.id.button_confirm);
        assertEquals(app.getString(R.string.alert_message_ringing_time_not_exist), errorMessage(siren));

        // With the controller number cleared, each of the three screens shows the same
        // missing-number error even when its inputs are filled.
        preferences.setControllerNumber("");
        String noNumber = app.getString(R.string.alert_message_controller_number_not_exist);
        siren = start(SetSirenActivity.class);
        type(siren, R.id.set_siren_ringing_time_input, "30");
        click(siren, R.id.button_confirm);
        assertEquals(noNumber, errorMessage(siren));

        SetNumberActivity numbers = start(SetNumberActivity.class, mode(0));
        fillAndSend(numbers, 5);
        assertEquals(noNumber, errorMessage(numbers));

        SetUserCodeActivity userCode = start(SetUserCodeActivity.class);
        type(userCode, R.id.set_user_code_input, "0123");
        click(userCode, R.id.button_confirm);
        assertEquals(noNumber, errorMessage(userCode));

        // None of the four confirms produced a message.
        assertNull(lastSms());
    }
}
