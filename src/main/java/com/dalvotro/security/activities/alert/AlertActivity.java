package com.dalvotro.security.activities.alert;

import android.os.Bundle;
import android.support.v7.app.e;

import com.dalvotro.security.preferences.AppPreferences;
import com.dalvotro.security.dialogs.MessageDialogFragment;

public class AlertActivity extends e {

    protected AppPreferences preferences;

    /**
     * Shows msg with the shared error title and one OK button, under the fragment tag "dialog".
     */
    public void showErrorDialog(String msg) {

        MessageDialogFragment fragment = MessageDialogFragment.newInstance(msg);
        fragment.a(f(), "dialog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Uses the application context because AppPreferences keeps one instance for the whole
        // process.
        preferences = AppPreferences.getInstance(this.getApplicationContext());
    }
}
