package com.dalvotro.security.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.d;

import com.dalvotro.security.R;

public class ExitDialogFragment extends MessageDialogFragment {

    /**
     * Stores the message under the same ARG_MSG key as newInstance, so c() reads it back the same
     * way.
     */
    public static ExitDialogFragment newExitInstance(String msg) {

        ExitDialogFragment fragment = new ExitDialogFragment();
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
                .b(R.string.cancel, null)
                .a(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the confirming button calls finish(). The cancel button gets no
                        // listener.
                        ExitDialogFragment.this.j().finish();
                    }
                }).b();
    }
}
