/*
 * Settings screen of seven image buttons, each opening its own configuration activity through the
 * inherited launchActivity. One shared click listener picks the target by view id. Three buttons
 * open the same SetNumberActivity and tell it which mode to use through an "mType" extra; the
 * others pass no extras.
 */
package com.dalvotro.security.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvotro.security.R;
import com.dalvotro.security.activities.NumberConfigurationActivity;
import com.dalvotro.security.activities.SetLanguageActivity;
import com.dalvotro.security.activities.SetNumberActivity;
import com.dalvotro.security.activities.SetSirenActivity;
import com.dalvotro.security.activities.SetUserCodeActivity;
import com.dalvotro.security.fragments.base.BaseFragment;

public class SettingsFragment extends BaseFragment {

    private final static String TAG = SettingsFragment.class.getCanonicalName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays null for targets that take no extras, and null is then what reaches
                // launchActivity.
                Bundle bundle = null;
                // Ids not listed below open nothing.
                switch (v.getId()) {
                    case R.id.setting_btn_language:
                        launchActivity(SetLanguageActivity.class, null);
                        break;
                    case R.id.setting_btn_rename:
                        bundle = new Bundle();
                        // The rename button passes 2, the phone button 0 and the SMS button 1, so
                        // one activity serves three modes.
                        bundle.putInt("mType", 2);
                        launchActivity(SetNumberActivity.class, bundle);
                        break;
                    case R.id.settings_btn_phone:
                        bundle = new Bundle();
                        bundle.putInt("mType", 0);
                        launchActivity(SetNumberActivity.class, bundle);
                        break;
                    case R.id.settings_btn_sim_number:
                        // The SIM number button opens a separate activity rather than a
                        // SetNumberActivity mode.
                        launchActivity(NumberConfigurationActivity.class, null);
                        break;
                    case R.id.settings_btn_siren:
                        launchActivity(SetSirenActivity.class, null);
                        break;
                    case R.id.settings_btn_sms:
                        bundle = new Bundle();
                        bundle.putInt("mType", 1);
                        launchActivity(SetNumberActivity.class, bundle);
                        break;
                    case R.id.settings_btn_user_code:
                        launchActivity(SetUserCodeActivity.class, null);
                        break;
                }
            }
        };

        // All seven lookups must find their ids in fragment_settings, because the
        // setOnClickListener calls below dereference each view.
        ImageView simNumberBtn = (ImageView) rootView.findViewById(R.id.settings_btn_sim_number);
        ImageView renameBtn = (ImageView) rootView.findViewById(R.id.setting_btn_rename);
        ImageView phoneBtn = (ImageView) rootView.findViewById(R.id.settings_btn_phone);
        ImageView smsBtn = (ImageView) rootView.findViewById(R.id.settings_btn_sms);
        ImageView sirenBtn = (ImageView) rootView.findViewById(R.id.settings_btn_siren);
        ImageView languageBtn = (ImageView) rootView.findViewById(R.id.setting_btn_language);
        ImageView userCodeBtn = (ImageView) rootView.findViewById(R.id.settings_btn_user_code);

        // Every button shares the one listener above, which reads the clicked view's id.
        simNumberBtn.setOnClickListener(listener);
        renameBtn.setOnClickListener(listener);
        phoneBtn.setOnClickListener(listener);
        smsBtn.setOnClickListener(listener);
        sirenBtn.setOnClickListener(listener);
        languageBtn.setOnClickListener(listener);
        userCodeBtn.setOnClickListener(listener);

        return rootView;
    }
}
