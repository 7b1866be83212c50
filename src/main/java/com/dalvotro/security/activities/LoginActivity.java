/*
 * Checks typed credentials against those stored in preferences and sends the user onward. onCreate
 * binds the views, wires one shared click listener, and pre-fills the username when the remember
 * flag is set. Login first runs validateInput, then compares the username and asks preferences to
 * match the password. On success it stores the remember choice and opens either home or the number
 * setup, finishing itself in both cases. Register opens RegisterActivity on top without finishing,
 * so closing that screen returns here.
 */
package com.dalvotro.security.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvotro.security.R;
import com.dalvotro.security.activities.alert.AlertActivity;

public class LoginActivity extends AlertActivity {

    private static final String className =
            LoginActivity.class.getCanonicalName();

    private EditText usernameInput;
    private EditText passwordInput;
    private CheckBox rememberCheckBox;

    /**
     * Username is checked first, so with both fields empty only the username message shows; there
     * is no trimming, so spaces count as content. Returns true only when both are non-empty.
     */
    private boolean validateInput(String username, String password) {
        int alertMessage;
        if (username.length() == 0) {
            alertMessage = R.string.alert_error_username_invalid;
        } else if (password.length() == 0) {
            alertMessage = R.string.alert_error_password_invalid;
        } else
            return true;
        showErrorDialog(
                getString(
                        alertMessage
                )
        );
        return false;
    }

    private void openHome() {
        Intent intent =
                new Intent(
                        this,
                        HomeActivity.class
                );
        startActivity(
                intent
        );
        // Finishing removes login from the back stack, so back from home does not land here.
        finish();
    }

    private void openNumberConfiguration() {
        Intent intent =
                new Intent(
                        this,
                        NumberConfigurationActivity.class
                );

        // NumberConfigurationActivity reads this flag to chain into language setup and to hide its
        // back button.
        intent.putExtra(
                "first_insert_number",
                true
        );

        startActivity(
                intent
        );
        finish();
    }

    private void openRegister() {
        // No finish here: login stays underneath, and RegisterActivity's finish returns to it.
        startActivity(
                new Intent(
                        this,
                        RegisterActivity.class
                )
        );
    }

    private void attemptLogin() {
        String username = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();

        if (validateInput(username, password)) {
            String savedUsername = preferences.getUsername();
            String savedPassword = preferences.getPassword();
            // When nothing has been registered, both saved values are null and the user gets the
            // not-found message. The username must match exactly, case included.
            if (
                    savedUsername != null
                            && savedPassword != null
                            && username.equals(savedUsername)
                            && preferences.matchesPassword(password)
                    ) {
                onLoginSuccess();
            } else {
                showUserNotFound();
            }
        }
    }

    private void showUserNotFound() {
        showErrorDialog(
                getString(
                        R.string.alert_error_user_not_found
                )
        );
    }

    private void onLoginSuccess() {
        // The remember choice is stored only after a successful login, never on a failed attempt.
        preferences.setRememberUsername(
                rememberCheckBox.isChecked()
        );

        // hasFirstConfig true goes straight home; otherwise the first-time chain starts with the
        // controller number, then language.
        if (preferences.hasFirstConfig()) {
            openHome();
        } else {
            openNumberConfiguration();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(
                R.layout.activity_login
        );

        usernameInput =
                (EditText) findViewById(R.id.login_input_username);
        passwordInput =
                (EditText) findViewById(R.id.login_input_password);
        rememberCheckBox =
                (CheckBox) findViewById(R.id.login_cb_remember_username);
        TextView loginButton =
                (TextView) findViewById(R.id.login_btn_login);
        TextView registerButton =
                (TextView) findViewById(R.id.login_btn_register);

        View.OnClickListener onClickListener =
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        switch (v.getId()) {

                            case R.id.login_btn_login:
                                attemptLogin();
                                break;

                            case R.id.login_btn_register:
                                openRegister();
                                break;
                        }
                    }
                };

        loginButton.setOnClickListener(
                onClickListener
        );

        registerButton.setOnClickListener(
                onClickListener
        );

        // Pre-fills only when the flag is set and a username exists. If the flag is set but no
        // username is saved, the checkbox keeps its layout default.
        if (preferences.isRememberUsername()) {
            String savedUsername = preferences.getUsername();
            if (savedUsername != null) {
                rememberCheckBox.setChecked(
                        true
                );
                usernameInput.setText(
                        savedUsername
                );
            }
        } else {
            rememberCheckBox.setChecked(
                    false
            );
        }
    }
}
