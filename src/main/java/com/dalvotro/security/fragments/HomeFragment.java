/*
 * Home screen whose four buttons each send a fixed command by SMS to the saved controller number.
 * A click goes to sendCommand, which checks the host, the number and the SMS permissions. When
 * permissions are missing, it parks the command in pendingCommand and asks for them, and
 * onRequestPermissionsResult sends the command once the first two are granted.
 */
package com.dalvotro.security.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalvotro.security.R;
import com.dalvotro.security.fragments.base.BaseFragment;
import com.dalvotro.security.preferences.AppPreferences;
import com.dalvotro.security.preferences.SmsSender;

public class HomeFragment extends BaseFragment {

    private final static String TAG = HomeFragment.class.getCanonicalName();

    /**
     * Holds at most one command awaiting permission; a later click before the answer replaces it.
     */
    private String pendingCommand;

    /**
     * Does nothing without getActivity() or when isAdded() is false. A missing or empty controller number shows a
     * message instead of sending. Any exception while sending becomes a toast.
     */
    private void sendCommand(String cmd) {
        FragmentActivity activity = getActivity();

        if (activity == null || !isAdded())
            return;

        // Read fresh on each click, so a number changed on another screen applies at once.
        String controller = AppPreferences.getInstance(activity).getControllerNumber();
        if (controller == null || controller.equals(""))
            showMessage(getString(R.string.alert_message_controller_number_not_exist));
        else if (!SmsSender.hasPermissions(activity)) {
            // Sent again by onRequestPermissionsResult once both are granted.
            pendingCommand = cmd;
            // Request code 999 must match the case in onRequestPermissionsResult; calling the
            // fragment's own requestPermissions delivers the answer to this fragment.
            requestPermissions(SmsSender.PERMISSIONS, 999);
        } else {
            try {
                SmsSender.getInstance(activity).send(activity, controller, cmd);
            } catch (Exception e) {
                Toast.makeText(activity, getString(R.string.sms_send_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids not listed send nothing; each listed button maps to its own fixed string.
                switch (v.getId()) {
                    case R.id.home_btn_arm:
                        sendCommand("1");
                        break;
                    case R.id.home_btn_disarm:
                        sendCommand("0");
                        break;
                    case R.id.home_btn_home_mode:
                        sendCommand("2");
                        break;
                    case R.id.home_btn_info:
                        sendCommand("00");
                        break;
                }
            }
        };

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        ImageView armBtn = (ImageView) rootView.findViewById(R.id.home_btn_arm);
        ImageView disarmBtn = (ImageView) rootView.findViewById(R.id.home_btn_disarm);
        ImageView homeModeBtn = (ImageView) rootView.findViewById(R.id.home_btn_home_mode);
        ImageView infoBtn = (ImageView) rootView.findViewById(R.id.home_btn_info);

        // One shared listener serves all four buttons and tells them apart by view id.
        armBtn.setOnClickListener(clickListener);
        disarmBtn.setOnClickListener(clickListener);
        homeModeBtn.setOnClickListener(clickListener);
        infoBtn.setOnClickListener(clickListener);

        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 999:
                // The length is checked first so that indexes 0 and 1 exist; an interrupted
                // request returns an empty array and sends nothing.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    if (pendingCommand != null) {
                        // sendCommand checks the host, the number and the permissions again, so
                        // the retry takes the same path as a click.
                        sendCommand(pendingCommand);
                        // Cleared after the retry so that a later grant does not send the same
                        // command twice.
                        pendingCommand = null;
                    }
                }
                break;
            default:
                break;
        }
    }
}
