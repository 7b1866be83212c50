package com.dalvotro.security.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the private "shared_preferences" file. Setters use apply(), so the file is written later,
 * but a read right afterwards already sees the new value in memory.
 */
public class AppPreferences {

    private final static String PREFS_NAME = "shared_preferences";

    private static AppPreferences instance;
    private SharedPreferences prefs;

    private AppPreferences(Context context) {

        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Created on the first call. Contexts passed on later calls are ignored.
     */
    public static AppPreferences getInstance(Context context) {

        if (instance == null)
            instance = new AppPreferences(context);

        return instance;
    }

    /**
     * True as soon as the key exists, even after clearFirstConfig stores false, because contains()
     * ignores the stored value.
     */
    public boolean hasFirstConfig() {
        return prefs.contains("first_config");
    }

    public void clearFirstConfig() {
        prefs.edit().putBoolean("first_config", false).apply();
    }

    public void setUsername(String username) {
        prefs.edit().putString("Username", username).apply();
    }

    public void setPassword(String password) {
        prefs.edit().putString("Password", password).apply();
    }

    /**
     * Returns null until a username has been saved.
     */
    public String getUsername() {
        return prefs.getString("Username", null);
    }

    public String getPassword() {
        return prefs.getString("Password", null);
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

    /**
     * Defaults to true, so a fresh install counts as a first access.
     */
    public boolean isFirstAccess() {
        return prefs.getBoolean("first_access", true);
    }

    public void setLanguage(String language) {
        prefs.edit().putString("language", language).apply();
    }

    public String getLanguage() {
        return prefs.getString("language", null);
    }

    /**
     * Stays false until MenuFragment records the first opening of the drawer.
     */
    public boolean isNavigationDrawerLearned() {
        return prefs.getBoolean("navigation_drawer_learned", false);
    }

    public void setNavigationDrawerLearned(boolean learned) {
        prefs.edit().putBoolean("navigation_drawer_learned", learned).apply();
    }
}
