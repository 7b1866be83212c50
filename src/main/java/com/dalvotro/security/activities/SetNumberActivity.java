/*
 * Lets the user fill in text fields and texts them to the stored controller number, in one of
 * three modes set by an integer type from the launching intent or the saved state. onCreate reads
 * the type, sets the title and loads the matching array of per-language message prefixes; type 2
 * also reconfigures the form for zone names. The confirm button calls sendMessage, which joins the
 * prefix for the stored language with a formatted string of the field values. If the permission
 * check fails, onRequestPermissionsResult calls the same send again once both results come back
 * granted.
 */
package com.dalvotro.security.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvotro.security.R;
import com.dalvotro.security.activities.alert.AlertActivity;
import com.dalvotro.security.preferences.SmsSender;
import com.dalvotro.security.utils.LanguageUtils;

public class SetNumberActivity extends AlertActivity {

    private static final String TAG = SetNumberActivity.class.getCanonicalName();

    /**
     * Inputs 1 to 5 are read in every mode and fill the first five format arguments of the message
     * string.
     */
    private EditText numberInput1;
    private EditText numberInput2;
    private EditText numberInput3;
    private EditText numberInput4;
    private EditText numberInput5;
    private EditText numberInput6; // Used only for zone rename
    private EditText numberInput7; // Used only for zone rename
    private EditText numberInput8; // Used only for zone rename
    private EditText numberInput9; // Used only for zone rename
    /**
     * Mode selector: 0 uses the sms_settings_telephone strings, 1 the sms_settings_sms_number
     * strings and 2 the sms_settings_zone_rename strings; it survives recreation through the
     * "mType" bundle key.
     */
    private int type;
    /**
     * One prefix per language, read with LanguageUtils.findLanguageIndex; which array is loaded
     * depends on type.
     */
    private String[] prefixes;

    /**
     * Only called for type 2: makes labels and inputs 6 to 9 visible and sets inputs 1 to 5 to
     * plain text with the rename hint, so all nine fields take zone names.
     */
    private void setupZoneFields() {
        TextView textView6 = (TextView) findViewById(R.id.set_number_6);
        TextView textView7 = (TextView) findViewById(R.id.set_number_7);
        TextView textView8 = (TextView) findViewById(R.id.set_number_8);
        TextView textView9 = (TextView) findViewById(R.id.set_number_9);

        textView6.setVisibility(View.VISIBLE);
        textView7.setVisibility(View.VISIBLE);
        textView8.setVisibility(View.VISIBLE);
        textView9.setVisibility(View.VISIBLE);

        numberInput6.setVisibility(View.VISIBLE);
        numberInput7.setVisibility(View.VISIBLE);
        numberInput8.setVisibility(View.VISIBLE);
        numberInput9.setVisibility(View.VISIBLE);

        numberInput1.setInputType(InputType.TYPE_CLASS_TEXT);
        numberInput1.setHint(getString(R.string.sms_settings_zone_rename_hint));

        numberInput2.setInputType(InputType.TYPE_CLASS_TEXT);
        numberInput2.setHint(getString(R.string.sms_settings_zone_rename_hint));

        numberInput3.setInputType(InputType.TYPE_CLASS_TEXT);
        numberInput3.setHint(getString(R.string.sms_settings_zone_rename_hint));

        numberInput4.setInputType(InputType.TYPE_CLASS_TEXT);
        numberInput4.setHint(getString(R.string.sms_settings_zone_rename_hint));

        numberInput5.setInputType(InputType.TYPE_CLASS_TEXT);
        numberInput5.setHint(getString(R.string.sms_settings_zone_rename_hint));
    }

    private void close() {
        finish();
    }

    private void sendMessage() {
        String number = preferences.getControllerNumber();
        // An empty controller number shows an error dialog, and no permission is checked and
        // nothing is sent.
        if (number.equals("")) {
            showErrorDialog(getString(R.string.alert_message_controller_number_not_exist));
        } else if (checkSmsPermissions(111)) {
            // The message starts with the stored language's prefix; e.g. type 1 with language
            // index 2 starts from language_add_sms[2], then appends sms_settings_sms_number filled
            // with the five field texts in order.
            String message = prefixes[LanguageUtils.findLanguageIndex(this, preferences.getLanguage())];
            switch (type) {
                case 0:
                    message += getString(R.string.sms_settings_telephone, numberInput1.getText().toString(),
                            numberInput2.getText().toString(), numberInput3.getText().toString(),
                            numberInput4.getText().toString(), numberInput5.getText().toString());
                    break;

                case 1:
                    message += getString(R.string.sms_settings_sms_number, numberInput1.getText().toString(),
                            numberInput2.getText().toString(), numberInput3.getText().toString(),
                            numberInput4.getText().toString(), numberInput5.getText().toString());
                    break;

                case 2:
                    // Zone rename is the only format that takes all nine field texts as arguments.
                    message += getString(R.string.sms_settings_zone_rename, numberInput1.getText().toString(),
                            numberInput2.getText().toString(), numberInput3.getText().toString(),
                            numberInput4.getText().toString(), numberInput5.getText().toString(),
                            numberInput6.getText().toString(), numberInput7.getText().toString(),
                            numberInput8.getText().toString(), numberInput9.getText().toString());
                    break;
            }

            // The activity stays open after sending, so the user can edit and send again.
            SmsSender.getInstance(this).send(this, number, message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_number);

        // One listener serves both buttons and dispatches on the clicked view's id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.button_back:
                        close();
                        break;
                    case R.id.button_confirm:
                        sendMessage();
                        break;
                }
            }
        };

        TextView sendBtn = (TextView) findViewById(R.id.button_confirm);
        TextView returnBtn = (TextView) findViewById(R.id.button_back);

        // All nine inputs are looked up in every mode so that setupZoneFields can use inputs 6 to
        // 9 right away.
        numberInput1 = (EditText) findViewById(R.id.set_number_input_1);
        numberInput2 = (EditText) findViewById(R.id.set_number_input_2);
        numberInput3 = (EditText) findViewById(R.id.set_number_input_3);
        numberInput4 = (EditText) findViewById(R.id.set_number_input_4);
        numberInput5 = (EditText) findViewById(R.id.set_number_input_5);
        numberInput6 = (EditText) findViewById(R.id.set_number_input_6);
        numberInput7 = (EditText) findViewById(R.id.set_number_input_7);
        numberInput8 = (EditText) findViewById(R.id.set_number_input_8);
        numberInput9 = (EditText) findViewById(R.id.set_number_input_9);

        sendBtn.setOnClickListener(onClickListener);
        returnBtn.setOnClickListener(onClickListener);

        // Default mode when no bundle supplies a type.
        type = 0;
        // Saved state wins over the intent: after recreation the bundle from onSaveInstanceState
        // holds "mType", while on first launch savedInstanceState is null and the intent extras
        // are read instead. If the chosen bundle lacks the key, getInt returns 0, so the mode
        // stays 0.
        if (savedInstanceState != null || (savedInstanceState = getIntent().getExtras()) != null) {
            type = savedInstanceState.getInt("mType");
        }
        // The type sets both the title and the prefix array that sendMessage indexes.
        switch (type) {
            case 0:
                ((TextView) findViewById(R.id.set_number_title)).setText(R.string.sms_settings_telephone_title);
                prefixes = getResources().getStringArray(R.array.language_add_number);
                break;

            case 1:
                ((TextView) findViewById(R.id.set_number_title)).setText(R.string.sms_settings_sms_number_title);
                prefixes = getResources().getStringArray(R.array.language_add_sms);
                break;

            case 2:
                ((TextView) findViewById(R.id.set_number_title)).setText(R.string.sms_settings_zone_rename_title);
                prefixes = getResources().getStringArray(R.array.language_add_zone);
                setupZoneFields();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);

        // Save the selected type
        savedInstanceState.putInt("mType", type);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Both of the first two results must be granted; an array with fewer than two entries
            // counts as not granted, so nothing is sent.
            case 111: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    sendMessage();
                }

                return;
            }
        }
    }
}
