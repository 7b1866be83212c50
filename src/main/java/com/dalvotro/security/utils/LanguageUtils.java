/*
 * Finds a language's position in the language array, ignoring case.
 */
package com.dalvotro.security.utils;

import android.content.Context;

import com.dalvotro.security.R;

public class LanguageUtils {

    public static int findLanguageIndex(Context context, String value) {

        String[] languages = context.getResources().getStringArray(R.array.language);
        for (int i = 0; i < languages.length; i++) {
            if (value.equalsIgnoreCase(languages[i])) {
                return i;
            }
        }

        // No match, or an empty array, gives 0, the first entry.
        return 0;
    }
}
