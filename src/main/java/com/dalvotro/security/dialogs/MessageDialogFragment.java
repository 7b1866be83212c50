/*
 * Shows a message in a single-button error dialog. newInstance stores the text in the fragment
 * arguments and onCreateDialog reads it back, so the text survives recreation of the fragment.
 */
package com.dalvotro.security.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.dalvotro.security.R;

public class MessageDialogFragment extends DialogFragment {

    /**
     * Protected so that ExitDialogFragment writes and reads the same key.
     */
    protected static final String ARG_MSG = "arg_msg";

    public static MessageDialogFragment newInstance(String msg) {

        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MSG, msg);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String msg = getArguments().getString(ARG_MSG);

        // With a null listener, OK just dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.alert_error_title))
                .setMessage(msg)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
