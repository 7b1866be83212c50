/*
 * Hosts the main screen, with a navigation drawer and one swappable content area. onCreate loads
 * the menu titles, sets the layout, and shows the action bar's home button with a menu icon. It
 * then hands the drawer layout to the MenuFragment, passing this activity as the callback target.
 * Each drawer selection arrives in onNavigationItemSelected, which picks a fragment, sets the bar
 * title and swaps the content. Back press asks for confirmation instead of leaving.
 */
package com.dalvotro.security.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;

import com.dalvotro.security.R;
import com.dalvotro.security.activities.alert.AlertActivity;
import com.dalvotro.security.callbacks.MenuCallbacks;
import com.dalvotro.security.dialogs.ExitDialogFragment;
import com.dalvotro.security.fragments.AppsFragment;
import com.dalvotro.security.fragments.HelpFragment;
import com.dalvotro.security.fragments.HomeFragment;
import com.dalvotro.security.fragments.InfoFragment;
import com.dalvotro.security.fragments.MenuFragment;
import com.dalvotro.security.fragments.SettingsFragment;

public class HomeActivity extends AlertActivity implements MenuCallbacks {

    /**
     * Filled in onCreate from the same menu array that MenuListAdapter shows, so a drawer position
     * indexes both lists alike.
     */
    private String[] menuTitles;

    @Override
    public void onNavigationItemSelected(int position) {
        Fragment fragment;
        // Positions 1 to 4 pick a specific screen, and 0 or any other value falls to the home
        // fragment; for example, position 2 gives SettingsFragment.
        switch (position) {
            case 1:
                fragment = AppsFragment.instantiate(this, AppsFragment.class.getName());
                break;

            case 2:
                fragment = SettingsFragment.instantiate(this, SettingsFragment.class.getName());
                break;

            case 3:
                fragment = HelpFragment.instantiate(this, HelpFragment.class.getName());
                break;

            case 4:
                fragment = InfoFragment.instantiate(this, InfoFragment.class.getName());
                break;

            default:
                fragment = HomeFragment.instantiate(this, HomeFragment.class.getName());
                break;
        }

        ActionBar actionBar = getSupportActionBar();
        // The title is read with the raw position, so the position must lie within menuTitles even
        // though the switch accepts any value.
        if (actionBar != null)
            actionBar.setTitle(
                menuTitles[
                        position
                        ]);
        // replace drops whatever fragment sat in the container, so only one content screen is
        // shown. No back-stack entry is added, so back never walks earlier screens.
        getSupportFragmentManager().beginTransaction()
                .replace(
                        R.id.home_fragment_container,
                        fragment
                )
                .commit();
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back action: no finish happens here, only the exit dialog, tagged
        // with its class name in the fragment manager.
        ExitDialogFragment.newExitInstance(
                getString(
                        R.string.alert_confirm_exit
                )
        ).show(
                getSupportFragmentManager(),
                ExitDialogFragment.class.getName()
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded before MenuFragment.setUp below, so any navigation callback that setup triggers
        // finds the titles in place.
        menuTitles = getResources().getStringArray(
                R.array.menu
        );

        setContentView(
                R.layout.activity_home
        );

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The home button is enabled and given the menu drawable; the MenuFragment receives
            // the DrawerLayout and its own id to drive the drawer.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(
                    R.drawable.ic_menu
            );
        }

        (
                (MenuFragment)
                        getSupportFragmentManager().findFragmentById(
                                R.id.home_menu
                        )
        ).setUp(
                this,

                R.id.home_menu,
                (
                        (DrawerLayout)
                                findViewById(R.id.drawer_layout)
                )
        );
    }
}
