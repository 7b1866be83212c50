/*
 * Lists camera apps and opens the chosen one. onCreate loads the package-name array, and
 * onCreateView wires list taps to launchIpCamApp. That method starts the installed app, falls back
 * to its store page, or shows a toast when neither can be opened.
 */
package com.dalvotro.security.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dalvotro.security.R;
import com.dalvotro.security.adapters.IpCamListAdapter;
import com.dalvotro.security.fragments.base.BaseFragment;

public class AppsFragment extends BaseFragment {

    /**
     * Indexed by list position, so the array needs one entry per adapter row in the same order; it
     * is loaded in onCreate, before any tap can arrive.
     */
    private String[] packageNames;

    private void launchIpCamApp(int i) {

        Intent intent;
        Activity activity = getActivity();

        // A tap can arrive while the fragment is detaching, and without a host there is no package
        // manager to ask.
        if (activity == null || !isAdded())
            return;

        PackageManager manager = activity.getPackageManager();
        if ((intent = manager.getLaunchIntentForPackage(packageNames[i])) != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            // App not installed: open its store page instead
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + packageNames[i]));
            // Checked first because startActivity throws when no activity matches the intent.
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                Toast.makeText(activity, getString(R.string.alert_error_ipcam), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_ipcam, container, false);

        ListView listView = (ListView) rootView.findViewById(R.id.ipcam_list);
        listView.setAdapter(new IpCamListAdapter(getActivity()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                launchIpCamApp(position);
            }
        });

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        packageNames = getResources().getStringArray(R.array.ipcam_package_names);
    }
}
