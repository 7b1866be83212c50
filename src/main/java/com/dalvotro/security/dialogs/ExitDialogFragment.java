/*
 * Error dialog with Cancel and OK buttons, where OK closes the host activity. newExitInstance
 * packs the message into the arguments, and onCreateDialog builds the dialog from them using the
 * parent's ARG_MSG key and title.
 */
package com.dalvotro.security.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.dalvotro.security.R;

public class ExitDialogFragment extends MessageDialogFragment {

    /**
     * Stores the message under the same ARG_MSG key as newInstance, so onCreateDialog() reads it back the same
     * way.
     */
    public static ExitDialogFragment newExitInstance(String msg) {

        ExitDialogFragment fragment = new ExitDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MSG, msg);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String msg = getArguments().getString(ARG_MSG);

        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.alert_error_title))
                .setMessage(msg)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Goes through the outer fragment because "this" inside the listener is
                        // the anonymous class.
                        ExitDialogFragment.this.getActivity().finish();
                    }
                }).create();
    }
}
