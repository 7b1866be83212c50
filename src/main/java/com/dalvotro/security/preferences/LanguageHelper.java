package com.dalvotro.security.preferences;

import android.content.Context;

import com.dalvotro.security.R;

/**
 * Process-wide holder of the chosen language's position in R.array.language.
 */
public class LanguageHelper {

    private static LanguageHelper  instance;
    public int languageIndex;

    /**
     * Matching ignores case. If no language is saved, no entry matches, or the array is empty,
     * languageIndex stays 0, the first entry.
     */
    private LanguageHelper(Context context) {
        String language = AppPreferences.getInstance(context).getLanguage();

        // Index of the saved language, or 0 if it is not in the list
        String[] languages = context.getResources().getStringArray(R.array.language);
        for (int i = 0; i < languages.length; i++) {
            if (languages[i].equalsIgnoreCase(language)) {
                languageIndex = i;
                break;
            } else
                languageIndex = 0;
        }
    }

    /**
     * Built once, from the preference saved at that moment. Contexts passed on later calls are
     * ignored.
     */
    public static LanguageHelper getInstance(Context context) {

        if (instance == null)
            instance = new LanguageHelper(context);

        return instance;
    }

    /**
     * Changes only the in-memory index. Nothing here writes the saved language.
     */
    public void setLanguageIndex(int languageIndex) {
        this.languageIndex = languageIndex;
    }
}
