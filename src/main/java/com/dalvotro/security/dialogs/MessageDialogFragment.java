package com.dalvotro.security.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.a.h;
import android.support.v7.app.d;

import com.dalvotro.security.R;

/**
 * Error dialog with a fixed title and a single OK button that has no listener.
 */
public class MessageDialogFragment extends h {

    protected static final String ARG_MSG = "arg_msg";

    /**
     * The message goes into the arguments bundle under ARG_MSG, a key subclasses reuse.
     */
    public static MessageDialogFragment newInstance(String msg) {

        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MSG, msg);
        fragment.g(args);

        return fragment;
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {

        String msg = h().getString(ARG_MSG);

        return new d.a(j())
                .a(a(R.string.alert_error_title))
                .b(msg)
                .a(R.string.ok, null)
                .b();
    }
}
