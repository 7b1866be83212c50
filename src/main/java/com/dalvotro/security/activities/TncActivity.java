/*
 * Shows the terms layout and, on its accept button, records the first access in the inherited
 * preferences and moves on to login.
 */
package com.dalvotro.security.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalvotro.security.R;
import com.dalvotro.security.activities.alert.AlertActivity;

/**
 * Terms screen, shown by SplashActivity on first access. Accepting records that the first access
 * is done and opens the login screen.
 */
public class TncActivity extends AlertActivity {

    private void accept() {
        // The flag is saved before leaving, and finish drops this screen from the back stack, so
        // Back from login does not return to the terms.
        preferences.setFirstAccess(false);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tnc);

        TextView acceptButton = (TextView) findViewById(R.id.tnc_btn_accept);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });
    }
}
