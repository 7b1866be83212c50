/*
 * Lets the user enter, store and dial the controller phone number. onCreate fills the field from
 * preferences, wires the three controls and decides firstInsert from saved state or intent extras.
 * Save stores the number and calls finishConfiguration, which during first setup moves on to
 * SetLanguageActivity. Tapping the audio image places a call, first asking for CALL_PHONE with
 * request code 123 when needed; onRequestPermissionsResult retries the call after a grant.
 * firstInsert is saved in onSaveInstanceState so a recreated screen stays in the same flow.
 */
package com.dalvotro.security.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvotro.security.R;
import com.dalvotro.security.activities.alert.AlertActivity;

public class NumberConfigurationActivity extends AlertActivity {

    private static final String className =
            NumberConfigurationActivity.class.getCanonicalName();

    private EditText numberInput;

    /**
     * True only when this screen is part of the first-time chain; it decides whether leaving
     * continues to language setup.
     */
    private boolean firstInsert;

    /**
     * The activity always finishes; only during first setup does it start the language screen
     * first, passing its own flag onward.
     */
    private void finishConfiguration() {
        if (firstInsert) {
            Intent intent = new Intent(this, SetLanguageActivity.class);
            intent.putExtra("first_insert_language", true);
            startActivity(
                    intent
            );
        }
        finish();
    }

    private void saveNumber() {
        // Only empty input is rejected; there is no check on the number's format.
        if (numberInput.length() == 0) {
            showErrorDialog(
                    getString(
                            R.string.alert_error_invalid_controller_number
                    )
            );
        } else {
            preferences.setControllerNumber(
                    numberInput.getText().toString()
            );

            finishConfiguration();
        }
    }

    private void callNumber() {
        if (numberInput.length() == 0) {
            showErrorDialog(
                    getString(
                            R.string.alert_error_invalid_controller_number
                    )
            );
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // On a device with no phone radio (PHONE_TYPE_NONE) nothing happens and no message is
            // shown.
            if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
                // Without the permission, the request is made and the call is not placed now. The
                // matching code 123 in onRequestPermissionsResult re-enters this method once
                // access is granted.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    // The tel: URI is built from the raw field text, unchanged.
                    intent.setData(Uri.parse("tel:" + numberInput.getText().toString()));
                    startActivity(intent);
                } else
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 123);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(
                R.layout.activity_number_configuration
        );

        numberInput =
                (EditText) findViewById(R.id.number_config_input_number);
        ImageView imageAudioMonitoring =
                (ImageView) findViewById(R.id.image_audio_monitoring);
        TextView backButton =
                (TextView) findViewById(R.id.number_config_btn_back);
        TextView saveButton =
                (TextView) findViewById(R.id.number_config_btn_save);

        View.OnClickListener onClickListener =
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        switch (view.getId()) {

                            case R.id.number_config_btn_save:
                                saveNumber();
                                break;

                            case R.id.number_config_btn_back:
                                finishConfiguration();
                                break;

                            case R.id.image_audio_monitoring:
                                callNumber();
                                break;
                        }
                    }
                };
        saveButton.setOnClickListener(
                onClickListener
        );
        imageAudioMonitoring.setOnClickListener(
                onClickListener
        );
        backButton.setOnClickListener(
                onClickListener
        );

        // Shows the stored number so the screen also edits an existing value.
        String savedNumber = preferences.getControllerNumber();
        numberInput.setText(
                savedNumber
        );

        firstInsert = false;
        // Saved state wins over intent extras; the parameter is reused to hold whichever Bundle is
        // found. With neither, firstInsert stays false. A missing key also reads as false.
        if (
                savedInstanceState != null ||
                        (
                                savedInstanceState = getIntent().getExtras()
                        ) != null
                ) {
            firstInsert =
                    savedInstanceState.getBoolean(
                            "first_insert_number"
                    );
        }

        if (firstInsert) {
            // During first setup the label becomes skip, but the view is then hidden, so saving is
            // the only on-screen way forward.
            backButton.setText(
                    getString(
                            R.string.btn_skip
                    )
            );
            backButton.setVisibility(
                    View.GONE
            );
        } else {
            backButton.setText(
                    getString(
                            R.string.btn_back
                    )
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only one permission is requested, so only the first result is checked; a denial leaves
        // the screen unchanged.
        if (requestCode == 123 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callNumber();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle saveInstanceState) {
        super.onSaveInstanceState(saveInstanceState);
        // Uses the same key as the intent extra, so onCreate reads either source identically.
        saveInstanceState.putBoolean(
                "first_insert_number",
                firstInsert
        );
    }
}
