/*
 * Sends the user code typed into a single field to the stored controller number as an SMS.
 * onCreate loads one prefix per language, and the confirm button runs sendUserCode, which joins
 * the prefix for the stored language with the formatted code; the back button only finishes the
 * activity.
 */
package com.dalvotro.security.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvotro.security.R;
import com.dalvotro.security.activities.alert.AlertActivity;
import com.dalvotro.security.preferences.SmsSender;
import com.dalvotro.security.utils.LanguageUtils;

public class SetUserCodeActivity extends AlertActivity {

    private static final String TAG = SetUserCodeActivity.class.getCanonicalName();

    private EditText userCodeInput;
    private String[] codePrefixes;

    private void sendUserCode() {
        String number = preferences.getControllerNumber();
        // An empty controller number shows an error dialog and nothing is sent.
        if (number.equals("")) {
            showErrorDialog(getString(R.string.alert_message_controller_number_not_exist));
        } else {
            try {
                // E.g. language index 1 and input "1234" give codePrefixes[1] followed by
                // sms_settings_user_code formatted with "1234"; the input text is used as typed.
                String message = codePrefixes[LanguageUtils.findLanguageIndex(this, preferences.getLanguage())];
                message += getString(R.string.sms_settings_user_code, userCodeInput.getText().toString());

                SmsSender.getInstance(this).send(this, number, message);
            } catch (Exception e) {
                Toast.makeText(SetUserCodeActivity.this, getString(R.string.sms_send_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_code);

        userCodeInput = (EditText) findViewById(R.id.set_user_code_input);

        TextView sendBtn = (TextView) findViewById(R.id.button_confirm);
        TextView returnBtn = (TextView) findViewById(R.id.button_back);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.button_back:
                        finish();
                        break;
                    case R.id.button_confirm:
                        sendUserCode();
                        break;
                }
            }
        };
        sendBtn.setOnClickListener(onClickListener);
        returnBtn.setOnClickListener(onClickListener);

        // Loaded after the listeners are set, and read by every sendUserCode call.
        codePrefixes = getResources().getStringArray(R.array.language_user_code);
    }
}
