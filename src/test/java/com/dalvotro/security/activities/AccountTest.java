/*
 * Drives the terms, login and register screens with typed input and clicks, then checks what they
 * saved in AppPreferences, which activity they started next and which error dialog they showed.
 * The register and login helpers start a new screen, fill every field and press the main button,
 * so each call is a full attempt on a fresh activity.
 */
package com.dalvotro.security.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalvotro.security.AppTest;
import com.dalvotro.security.R;

import org.junit.Test;

/** Terms, register and login. */
public class AccountTest extends AppTest {

    private RegisterActivity register(String username, String password, String confirm) {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.register_input_username, username);
        type(register, R.id.register_input_pwd, password);
        type(register, R.id.register_input_pwd_confirm, confirm);
        click(register, R.id.register_btn_register);
        return register;
    }

    private LoginActivity login(String username, String password, boolean remember) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_input_username, username);
        type(login, R.id.login_input_password, password);
        ((CheckBox) login.findViewById(R.id.login_cb_remember_username)).setChecked(remember);
        click(login, R.id.login_btn_login);
        return login;
    }

    @Test
    public void acceptingTheTermsRecordsTheFirstAccessAndOpensLogin() {
        TncActivity terms = start(TncActivity.class);
        click(terms, R.id.tnc_btn_accept);

        assertFalse(preferences.isFirstAccess());
        assertEquals(LoginActivity.class.getName(), nextStarted(terms));
        // finish was called, so the terms screen does not stay behind login.
        assertTrue(terms.isFinishing());
    }

    @Test
    public void loginOpensRegisterWhichSavesTheAccount() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_btn_register);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());

        // The intent captured from login is handed to the new screen, as the system would pass it.
        RegisterActivity register = start(RegisterActivity.class, intent);
        type(register, R.id.register_input_username, "anna");
        type(register, R.id.register_input_pwd, "secret");
        type(register, R.id.register_input_pwd_confirm, "secret");
        click(register, R.id.register_btn_register);

        assertEquals("anna", preferences.getUsername());
        // The stored password must not contain the typed text, yet matchesPassword still accepts
        // it.
        assertFalse(preferences.getPassword().contains("secret"));
        assertTrue(preferences.matchesPassword("secret"));
        assertTrue(register.isFinishing());
    }

    @Test
    public void registerRefusesBadInputAndExitSavesNothing() {
        assertEquals(app.getString(R.string.alert_error_username_invalid), errorMessage(register("", "secret", "secret")));
        assertEquals(app.getString(R.string.alert_error_password_invalid), errorMessage(register("anna", "", "secret")));
        // An empty confirmation counts as an invalid password, not as a mismatch.
        assertEquals(app.getString(R.string.alert_error_password_invalid), errorMessage(register("anna", "secret", "")));
        // Differs only by letter case, so the comparison is case sensitive, and the screen stays
        // open after the error.
        RegisterActivity mismatch = register("anna", "secret", "secreT");
        assertEquals(app.getString(R.string.alert_error_mismatch_password), errorMessage(mismatch));
        assertFalse(mismatch.isFinishing());

        RegisterActivity exit = start(RegisterActivity.class);
        type(exit, R.id.register_input_username, "anna");
        // Exit with a typed username saves nothing, as both values still being null below shows.
        click(exit, R.id.register_btn_exit);
        assertTrue(exit.isFinishing());

        assertNull(preferences.getUsername());
        assertNull(preferences.getPassword());
    }

    @Test
    public void loginWithTheSavedAccountOpensTheFirstSetup() {
        preferences.setUsername("anna");
        preferences.setPassword("secret");

        LoginActivity login = login("anna", "secret", false);

        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(NumberConfigurationActivity.class.getName(), intent.getComponent().getClassName());
        // The first_insert_number extra tells the number screen that it is part of the first
        // setup.
        assertTrue(intent.getBooleanExtra("first_insert_number", false));
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginAfterTheSetupOpensHomeAndHashesAPlainPassword() {
        preferences.setUsername("anna");
        // As an earlier version saved it
        app.getSharedPreferences("shared_preferences", Context.MODE_PRIVATE).edit().putString("Password", "secret").apply();
        // After this call, login skips the number setup and goes straight to HomeActivity.
        preferences.clearFirstConfig();

        assertEquals(HomeActivity.class.getName(), nextStarted(login("anna", "secret", false)));
        // Logging in with the plain value stored directly replaces it with a stored form that no
        // longer contains the plain text.
        assertFalse(preferences.getPassword().contains("secret"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndUnknownAccounts() {
        assertEquals(app.getString(R.string.alert_error_username_invalid), errorMessage(login("", "secret", false)));
        assertEquals(app.getString(R.string.alert_error_password_invalid), errorMessage(login("anna", "", false)));
        String notFound = app.getString(R.string.alert_error_user_not_found);
        // With no saved account the login gives the not-found message.
        assertEquals(notFound, errorMessage(login("anna", "secret", false)));

        preferences.setUsername("anna");
        preferences.setPassword("secret");
        LoginActivity wrong = login("anna", "other", false);
        // A wrong password for a known user gives the same not-found message, and no screen is
        // started.
        assertEquals(notFound, errorMessage(wrong));
        assertNull(nextStarted(wrong));
    }

    @Test
    public void loginRemembersTheUsernameOnlyWhenAsked() {
        preferences.setUsername("anna");
        preferences.setPassword("secret");

        // Ticking the box keeps the username, which the next login screen fills in with the box
        // ticked; unticking it on a later login clears both.
        login("anna", "secret", true);
        LoginActivity next = start(LoginActivity.class);
        assertEquals("anna", ((EditText) next.findViewById(R.id.login_input_username)).getText().toString());
        assertTrue(((CheckBox) next.findViewById(R.id.login_cb_remember_username)).isChecked());

        login("anna", "secret", false);
        next = start(LoginActivity.class);
        assertEquals("", ((EditText) next.findViewById(R.id.login_input_username)).getText().toString());
        assertFalse(((CheckBox) next.findViewById(R.id.login_cb_remember_username)).isChecked());
    }
}
