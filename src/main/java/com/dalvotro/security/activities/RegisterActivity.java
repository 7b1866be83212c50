/*
 * Collects a username and a password typed twice, validates them, and stores them in preferences.
 * One click listener dispatches between exit and register. A successful save finishes the screen,
 * returning to the login screen beneath it.
 */
package com.dalvotro.security.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvotro.security.R;
import com.dalvotro.security.activities.alert.AlertActivity;

public class RegisterActivity extends AlertActivity {

    private static final  String className =
            RegisterActivity
            .class
            .getCanonicalName();

    private EditText usernameInput;
    private EditText passwordInput;
    private EditText confirmInput;

    /**
     * Checks run in order and the first failure shows its message and stops. An empty password and
     * an empty confirmation share one message. For example, "abc" with confirmation "abd" passes
     * the empty checks and fails on mismatch. Comparison is exact and case-sensitive.
     */
    private void register() {
        String username = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();
        String confirmPwd = confirmInput.getText().toString();

        if (username.length() == 0) {
            showErrorDialog(
                    getString(
                            R.string.alert_error_username_invalid
                    )
            );
        } else if (password.length() == 0) {
            showErrorDialog(
                    getString(
                            R.string.alert_error_password_invalid
                    )
            );
        } else if (confirmPwd.length() == 0) {
            showErrorDialog(
                    getString(
                            R.string.alert_error_password_invalid
                    )
            );
        }
        else if (!password.equals(confirmPwd)) {
            showErrorDialog(
                    getString(
                            R.string.alert_error_mismatch_password
                    )
            );
        } else {

            preferences.setUsername(
                    username
            );

            preferences.setPassword(
                    password
            );

            // Finishing returns to LoginActivity, which was left on the stack when this screen
            // opened.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(
                R.layout.activity_register
        );

        usernameInput =
                (EditText) findViewById(R.id.register_input_username);
        passwordInput =
                (EditText) findViewById(R.id.register_input_pwd);
        confirmInput =
                (EditText) findViewById(R.id.register_input_pwd_confirm);
        TextView register =
                (TextView) findViewById(R.id.register_btn_register);
        TextView exit =
                (TextView) findViewById(R.id.register_btn_exit);

        View.OnClickListener onClickListener =
                new View.OnClickListener(){

                    @Override
                    public void onClick(
                            View v
                    ) {

                        switch (v.getId()){

                            case R.id.register_btn_exit:
                                // Exit closes without saving anything.
                                finish();
                                break;

                            case R.id.register_btn_register:
                                register();
                                break;
                        }
                    }
                };

        register.setOnClickListener(
                onClickListener
        );

        exit.setOnClickListener(
                onClickListener
        );
    }
}
