/*
 * Lets the user pick a language, store it, and send its code by SMS to the controller number.
 * onCreate loads parallel name and code arrays, fills the spinner, reads firstInsert and
 * preselects the stored language. Confirm needs a stored controller number and a true result from
 * checkSmsPermissions(222). It then saves the name, sends the code through SmsSender, records the
 * index in LanguageHelper, and during first setup goes home. A permission result with code 222 and
 * both grants re-enters confirmLanguage.
 */
package com.dalvotro.security.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvotro.security.R;
import com.dalvotro.security.activities.alert.AlertActivity;
import com.dalvotro.security.preferences.LanguageHelper;
import com.dalvotro.security.preferences.SmsSender;

public class SetLanguageActivity extends AlertActivity {

    private static final String className =
            SetLanguageActivity.class.getCanonicalName();

    private ArrayAdapter<String> languageAdapter;

    /**
     * Parallel arrays: one index gives a name and its code, so both resources must list languages
     * in the same order.
     */
    private String[] languageNames;
    private String[] languageCodes;

    /**
     * Set only by the spinner listener, after the 0 in onCreate; it indexes both arrays in
     * confirmLanguage.
     */
    private int selectedIndex;

    private Spinner languageSpinner;

    /**
     * Matches the stored name against the list ignoring case, and selects the first match. A null
     * or unmatched name falls back to position 0. For example, a stored value differing from
     * languageNames[2] only in letter case selects position 2.
     */
    private void selectLanguage(String currentLanguage) {
        if (currentLanguage != null)
            for (int i = 0; i < languageNames.length; i++) {
                if (
                        currentLanguage
                                .equalsIgnoreCase(
                                        languageNames[i]
                                )
                        ) {
                    languageSpinner.setSelection(
                            i
                    );
                    return;
                }
            }

        languageSpinner.setSelection(
                0
        );
    }

    private void confirmLanguage() {
        String controllerNumber = preferences.getControllerNumber();
        // A stored number equal to the empty string counts as no controller configured, and
        // nothing is saved or sent.
        if (controllerNumber.equals("")) {
            showErrorDialog(
                    getString(
                            R.string.alert_message_controller_number_not_exist
                    )
            );
        } else if (checkSmsPermissions(222)) {

            // Name and code come from the same index, so what is stored always matches what is
            // sent.
            String language = languageNames[selectedIndex];
            String languageCode = languageCodes[selectedIndex];

            preferences.setLanguage(
                    language
            );

            SmsSender.getInstance(
                    this
            ).send(
                    this,

                    controllerNumber,
                    languageCode
            );

            LanguageHelper.getInstance(
                    getApplicationContext()
            ).setLanguageIndex(
                    selectedIndex
            );

            // Outside first setup the screen stays open after confirming.
            if (firstInsert)
                goHome();
        }
    }

    private void goHome() {
        // Clears the first-config flag before opening home, then finishes so back does not return
        // here.
        preferences.clearFirstConfig();
        startActivity(
                new Intent(
                        this,
                        HomeActivity.class
                )
        );
        finish();
    }

    /**
     * Package-private, filled in onCreate and written back in onSaveInstanceState.
     */
    boolean firstInsert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(
                R.layout.activity_add_language
        );

        languageSpinner =
                (Spinner)
                        findViewById(R.id.spinner_language);
        TextView confirmbutton =
                (TextView)
                        findViewById(R.id.button_confirm);
        TextView backButton =
                (TextView)
                        findViewById(R.id.button_back);

        languageNames = getResources().getStringArray(R.array.language);
        languageCodes = getResources().getStringArray(R.array.language_code);
        selectedIndex = 0;
        languageAdapter =
                new ArrayAdapter<String>(
                        this,
                        R.layout.spinner_item,
                        languageNames
                );

        languageSpinner.setAdapter(
                languageAdapter
        );

        View.OnClickListener onClickListener =
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        switch (v.getId()) {

                            case R.id.button_back:
                                finish();
                                break;

                            case R.id.button_confirm:
                                confirmLanguage();
                                break;
                        }
                    }
                };

        backButton
                .setOnClickListener(
                        onClickListener
                );

        confirmbutton
                .setOnClickListener(
                        onClickListener
                );

        // Same lookup as in NumberConfigurationActivity: saved state first, else intent extras,
        // else false.
        firstInsert = false;
        if (
                savedInstanceState != null ||
                        (
                                savedInstanceState = getIntent().getExtras()
                        ) != null
                ) {
            firstInsert =
                    savedInstanceState.getBoolean(
                            "first_insert_language"
                    );
        }

        if(firstInsert)
            backButton.setVisibility(
                    View.GONE
            );

        // Preselection runs before the listener is attached below; selectedIndex follows the
        // spinner only through that listener.
        selectLanguage(
                preferences.getLanguage()
        );

        languageSpinner
                .setOnItemSelectedListener(
                        new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(
                                    AdapterView<?> parent,

                                    View view,

                                    int position,

                                    long id
                            ) {

                                selectedIndex = position;
                            }

                            @Override
                            public void onNothingSelected(
                                    AdapterView<?> parent
                            ) {

                            }
                        }
                );
    }

    @Override
    public void onSaveInstanceState(Bundle saveInstanceState) {
        super.onSaveInstanceState(saveInstanceState);
        // Same key as the intent extra set by NumberConfigurationActivity, so both sources read
        // alike.
        saveInstanceState.putBoolean(
                "first_insert_language",
                firstInsert
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Expects at least two results and needs the first two granted; any denial leaves the
        // screen unchanged.
        if (requestCode == 222 && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            confirmLanguage();
        }
    }
}
