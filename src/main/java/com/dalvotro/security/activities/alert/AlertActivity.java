package com.dalvotro.security.activities.alert;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dalvotro.security.preferences.AppPreferences;
import com.dalvotro.security.dialogs.MessageDialogFragment;

public class AlertActivity extends AppCompatActivity {

    protected AppPreferences preferences;

    /**
     * Shows msg with the shared error title and one OK button, under the fragment tag "dialog".
     */
    public void showErrorDialog(String msg) {

        MessageDialogFragment fragment = MessageDialogFragment.newInstance(msg);
        fragment.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Uses the application context because AppPreferences keeps one instance for the whole
        // process.
        preferences = AppPreferences.getInstance(this.getApplicationContext());
    }
}
