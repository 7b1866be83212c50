/*
 * Sends the siren volume and ringing time to the controller number as an SMS whose wording is
 * built from two per-language part arrays loaded in onCreate. sendSirenSettings checks, in order,
 * that a controller number exists, that a ringing time was entered and that the permission check
 * passes, and stops at the first failure. The callback for request code 555 repeats the send once
 * both results are granted.
 */
package com.dalvotro.security.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvotro.security.R;
import com.dalvotro.security.activities.alert.AlertActivity;
import com.dalvotro.security.preferences.SmsSender;
import com.dalvotro.security.utils.LanguageUtils;

public class SetSirenActivity extends AlertActivity {

    private static final String TAG = SetSirenActivity.class.getCanonicalName();

    private Switch volumeSwitch;
    private EditText ringingTimeInput;
    /**
     * firstParts and lastParts are read with the same language index and surround the formatted
     * volume in the message.
     */
    private String[] firstParts;
    private String[] lastParts;

    private void sendSirenSettings() {
        String number = preferences.getControllerNumber();
        if (number.equals("")) {
            showErrorDialog(getString(R.string.alert_message_controller_number_not_exist));
            return;
        }

        // length() counts the characters in the field, so an empty ringing time stops here before
        // any permission check.
        if (ringingTimeInput.length() == 0) {
            showErrorDialog(getString(R.string.alert_message_ringing_time_not_exist));
            return;
        }

        // On false nothing is sent now; the 555 case in onRequestPermissionsResult calls this
        // method again after both results are granted.
        if (!checkSmsPermissions(555))
            return;

        try {
            // The switch is encoded as "1" when on and "0" when off.
            String volumeValue = volumeSwitch.isChecked() ? "1" : "0";

            int languageIndex = LanguageUtils.findLanguageIndex(this, preferences.getLanguage());
            // Message order is first part, formatted volume, last part, formatted time; e.g.
            // switch on and time "30" gives firstParts[i] + sirene_first("1") + lastParts[i] +
            // sirene_last("30").
            String message = firstParts[languageIndex];
            message += getString(R.string.sms_settings_sirene_first, volumeValue);
            message += lastParts[languageIndex];
            message += getString(R.string.sms_settings_sirene_last, ringingTimeInput.getText().toString());

            SmsSender.getInstance(this).send(this, number, message);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.sms_send_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_siren);

        ringingTimeInput = (EditText) findViewById(R.id.set_siren_ringing_time_input);
        volumeSwitch = (Switch) findViewById(R.id.switch_volume);

        TextView returnBtn = (TextView) findViewById(R.id.button_back);
        TextView sendBtn = (TextView) findViewById(R.id.button_confirm);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.button_back:
                        finish();
                        break;
                    case R.id.button_confirm:
                        sendSirenSettings();
                        break;
                }
            }
        };
        sendBtn.setOnClickListener(onClickListener);
        returnBtn.setOnClickListener(onClickListener);

        firstParts = getResources().getStringArray(R.array.language_siren_first_part);
        lastParts = getResources().getStringArray(R.array.language_siren_last_part);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // An empty or single-entry result array fails the length test, and nothing is sent.
            case 555: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    sendSirenSettings();
                }
            }
        }
    }
}
