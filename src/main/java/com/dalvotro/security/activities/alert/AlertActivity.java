/*
 * Base screen for alert-related activities: onCreate loads the shared AppPreferences into a field
 * that subclasses read, showErrorDialog shows a one-button message dialog, and checkSmsPermissions
 * gates SMS sending on runtime permissions. Subclasses must call through to onCreate before they
 * use preferences.
 */
package com.dalvotro.security.activities.alert;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.dalvotro.security.preferences.AppPreferences;
import com.dalvotro.security.dialogs.MessageDialogFragment;
import com.dalvotro.security.preferences.SmsSender;

public class AlertActivity extends AppCompatActivity {

    /**
     * Null until onCreate runs.
     */
    protected AppPreferences preferences;

    public void showErrorDialog(String msg) {

        MessageDialogFragment fragment = MessageDialogFragment.newInstance(msg);
        // Shown under the "dialog" tag through the support fragment manager, so the fragment is
        // recreated with the activity.
        fragment.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * True when SmsSender's permissions are granted. Otherwise asks for them under requestCode, and
     * the screen's onRequestPermissionsResult sends again once they are.
     */
    protected boolean checkSmsPermissions(int requestCode) {
        if (SmsSender.hasPermissions(this))
            return true;

        ActivityCompat.requestPermissions(this, SmsSender.PERMISSIONS, requestCode);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        preferences = AppPreferences.getInstance(this.getApplicationContext());
    }
}
