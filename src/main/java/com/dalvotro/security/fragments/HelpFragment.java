/*
 * Shows the static help layout and nothing else; attachToRoot is false because the fragment
 * manager adds the returned view to the container itself.
 */
package com.dalvotro.security.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvotro.security.R;
import com.dalvotro.security.fragments.base.BaseFragment;

public class HelpFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_help, container, false);
    }
}
