/*
 * Lets fragments open other activities and show error dialogs through their host, but only when
 * that host is an AlertActivity.
 */
package com.dalvotro.security.fragments.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import com.dalvotro.security.activities.alert.AlertActivity;

/**
 * Base fragment adding common capabilities
 */
public class BaseFragment extends Fragment {

    /**
     * Stays null when attached to any other host, which turns both helpers into silent no-ops.
     */
    private AlertActivity hostActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AlertActivity)
            hostActivity = (AlertActivity) context;
    }

    protected void launchActivity(Class activityClass, Bundle extras) {
        if (hostActivity != null) {
            Intent intent = new Intent(hostActivity, activityClass);
            // A null bundle launches the activity without extras.
            if (extras != null) {
                intent.putExtras(extras);
            }
            startActivity(intent);
        }
    }

    protected void showMessage(String message) {
        if (hostActivity != null)
            hostActivity.showErrorDialog(message);
    }
}
