/*
 * Navigation drawer fragment that shows the menu list, remembers the chosen position and reports
 * it to the host through MenuCallbacks. onAttach requires the host to implement the interface,
 * onCreate restores and reports the position, and onCreateView builds the list. The host must call
 * setUp with its DrawerLayout before options or configuration events reach this fragment. Whether
 * the user has opened the drawer is cached in drawerLearned and stored in AppPreferences, so on a
 * fresh start the drawer opens by itself until the user first opens it.
 */
package com.dalvotro.security.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvotro.security.R;
import com.dalvotro.security.adapters.MenuListAdapter;
import com.dalvotro.security.callbacks.MenuCallbacks;
import com.dalvotro.security.fragments.base.BaseFragment;
import com.dalvotro.security.preferences.AppPreferences;

public class MenuFragment extends BaseFragment {

    /**
     * Starts at 0, the first item, unless onCreate restores a saved value.
     */
    private int selectedPosition = 0;
    /**
     * True only after a recreation, which keeps setUp from reopening the drawer on rotation.
     */
    private boolean fromSavedState;
    private boolean drawerLearned;
    private ListView drawerList;
    private DrawerLayout drawerLayout;
    /**
     * The drawer view found in setUp; closeDrawer and openDrawer act on it.
     */
    private View fragmentContainer;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Refers to the host activity between onAttach and onDetach, and is null otherwise.
     */
    private MenuCallbacks callbacks;

    /**
     * Each step has a null check because onCreate(Bundle) calls this, possibly before the list view and
     * setUp have set these fields.
     */
    private void selectItem(int position) {

        selectedPosition = position;
        if (drawerList != null)
            drawerList.setItemChecked(position, true);
        if (drawerLayout != null)
            drawerLayout.closeDrawer(fragmentContainer);
        if (callbacks != null)
            callbacks.onNavigationItemSelected(position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        drawerList = (ListView) inflater.inflate(R.layout.fragment_menu, container, false);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        drawerList.setAdapter(new MenuListAdapter(getActivity()));
        // Reapplies the position chosen in onCreate, because selectItem ran there before this list
        // existed.
        drawerList.setItemChecked(selectedPosition, true);

        return drawerList;
    }

    /**
     * drawerToggle only exists once this has run; onOptionsItemSelected(MenuItem) and onConfigurationChanged use it.
     */
    public void setUp(Activity activity, int menuFragmentId, DrawerLayout drawerLayout) {

        fragmentContainer = activity.findViewById(menuFragmentId);
        this.drawerLayout = drawerLayout;
        this.drawerLayout.setDrawerShadow(R.drawable.menu_shadow, Gravity.START);
        drawerToggle = new ActionBarDrawerToggle(getActivity(), this.drawerLayout, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                // Drawer events may fire after the fragment has left its activity; in that case
                // neither the preference nor the menu is touched.
                if (!MenuFragment.this.isAdded())
                    return;

                // Guarded so that the preference is written once, on the first opening only.
                if (!drawerLearned) {
                    drawerLearned = true;
                    AppPreferences.getInstance(MenuFragment.this.getActivity()).setNavigationDrawerLearned(true);
                }

                // Rebuilds the options menu so it can change with the drawer state.
                activity.invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

                if (!MenuFragment.this.isAdded())
                    return;

                activity.invalidateOptionsMenu();
            }
        };

        // Show the drawer to users who have not opened it yet
        if (!drawerLearned && !fromSavedState) {
            this.drawerLayout.openDrawer(fragmentContainer);
        }

        // Posted so that drawerToggle.syncState() runs after setUp has returned.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });

        // Registers the toggle so that open and close events reach the overrides above.
        this.drawerLayout.addDrawerListener(drawerToggle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The context passed here is the host activity, so the host must implement
            // MenuCallbacks.
            callbacks = (MenuCallbacks) context;

        } catch (ClassCastException e) {
            // Rethrown with a message that names the interface the host lacks.
            throw new ClassCastException("Activity must implement MenuCallbacks.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before setUp so that the first-run open check uses the stored flag.
        drawerLearned = AppPreferences.getInstance(getActivity()).isNavigationDrawerLearned();

        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            fromSavedState = true;
        }

        // A host already attached through onAttach(Context) receives the initial or restored position
        // here.
        selectItem(selectedPosition);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the app icon that open or close the drawer; other items go
        // to the default handling.
        if (drawerToggle.onOptionsItemSelected(item))
            return true;

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so that selectItem does not call into a host that is gone.
        callbacks = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without this, the fragment's onOptionsItemSelected would not be called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in onCreate(Bundle).
        outState.putInt("selected_navigation_drawer_position", selectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the toggle icon in step after rotation or other configuration changes.
        drawerToggle.onConfigurationChanged(newConfig);
    }
}
