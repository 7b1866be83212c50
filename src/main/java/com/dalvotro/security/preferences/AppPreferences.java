/*
 * Process-wide wrapper over one private SharedPreferences file that stores login, controller
 * number, language and first-run flags. getInstance creates it once. Every write uses apply(), so
 * the next getter sees the value at once while the disk write happens in the background. The
 * password is kept only as a string of the form pbkdf2$salt$hash, and matchesPassword rebuilds
 * that string from a candidate with the stored salt and compares the two.
 */
package com.dalvotro.security.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class AppPreferences {

    /**
     * Every key below lives in this one file, opened in private mode so that only this app reads
     * it.
     */
    private final static String PREFS_NAME = "shared_preferences";
    /**
     * Marks hashed values; a stored password without this prefix is treated as legacy plain text.
     */
    private final static String HASH_PREFIX = "pbkdf2$";

    private static AppPreferences instance;
    private SharedPreferences prefs;

    private AppPreferences(Context context) {

        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static AppPreferences getInstance(Context context) {

        if (instance == null)
            instance = new AppPreferences(context);

        return instance;
    }

    public boolean hasFirstConfig() {
        return prefs.contains("first_config");
    }

    public void clearFirstConfig() {
        prefs.edit().putBoolean("first_config", false).apply();
    }

    public void setUsername(String username) {
        prefs.edit().putString("Username", username).apply();
    }

    /**
     * Saves a salted PBKDF2 hash of the password, never the password itself.
     */
    public void setPassword(String password) {
        // A fresh 16-byte salt is drawn on each save, so saving the same password twice yields
        // different strings.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        prefs.edit().putString("Password", hashPassword(password, salt)).apply();
    }

    public String getUsername() {
        return prefs.getString("Username", null);
    }

    /**
     * Returns the saved hash, or null until a password has been saved.
     */
    public String getPassword() {
        return prefs.getString("Password", null);
    }

    /**
     * True if the password matches the saved one. A password that an earlier version saved in plain
     * text still matches, and is then saved hashed.
     */
    public boolean matchesPassword(String password) {
        String saved = getPassword();
        if (saved == null)
            return false;

        if (!saved.startsWith(HASH_PREFIX)) {
            boolean matches = saved.equals(password);
            if (matches)
                setPassword(password);
            return matches;
        }

        // Base64 never contains '$', so the last '$' ends the salt: in pbkdf2$S$H the salt is the
        // text from index 7 up to that mark.
        String salt = saved.substring(HASH_PREFIX.length(), saved.lastIndexOf('$'));
        // Matches only if the same password and salt give the same hash, and therefore the same
        // full string.
        return saved.equals(hashPassword(password, Base64.decode(salt, Base64.NO_WRAP)));
    }

    private static String hashPassword(String password, byte[] salt) {
        try {
            // 10000 iterations and a 256-bit key give a 32-byte hash.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256))
                    .getEncoded();
            return HASH_PREFIX + Base64.encodeToString(salt, Base64.NO_WRAP)
                    + "$" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Thrown unchecked, so callers are not forced to handle a missing algorithm.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns "" when no number has been saved, which the screens that send treat as unset.
     */
    public String getControllerNumber() {
        return prefs.getString("controller_number_string", "");
    }

    public void setControllerNumber(String controllerNumber) {
        prefs.edit().putString("controller_number_string", controllerNumber).apply();
    }

    public void setRememberUsername(boolean value) {
        prefs.edit().putBoolean("remember_username", value).apply();
    }

    public boolean isRememberUsername() {
        return prefs.getBoolean("remember_username", false);
    }

    public void setFirstAccess(boolean value) {
        prefs.edit().putBoolean("first_access", value).apply();
    }

    public boolean isFirstAccess() {
        // Defaults to true, so a fresh install counts as a first access.
        return prefs.getBoolean("first_access", true);
    }

    public void setLanguage(String language) {
        prefs.edit().putString("language", language).apply();
    }

    public String getLanguage() {
        return prefs.getString("language", null);
    }

    public boolean isNavigationDrawerLearned() {
        return prefs.getBoolean("navigation_drawer_learned", false);
    }

    public void setNavigationDrawerLearned(boolean learned) {
        prefs.edit().putBoolean("navigation_drawer_learned", learned).apply();
    }
}
