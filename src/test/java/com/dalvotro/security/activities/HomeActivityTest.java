/*
 * Starts HomeActivity under Robolectric and drives its navigation drawer, menu list and back
 * button. It checks which fragment fills the container, the action bar title, the checked row and
 * whether the drawer is open. Drawer moves are animated, so each one is followed by settle, which
 * steps the clock and the drawer's scroll by hand.
 */
package com.dalvotro.security.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvotro.security.AppTest;
import com.dalvotro.security.R;
import com.dalvotro.security.dialogs.ExitDialogFragment;
import com.dalvotro.security.fragments.AppsFragment;
import com.dalvotro.security.fragments.HelpFragment;
import com.dalvotro.security.fragments.HomeFragment;
import com.dalvotro.security.fragments.InfoFragment;
import com.dalvotro.security.fragments.SettingsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The home screen, its drawer, its sections, and help and info. */
public class HomeActivityTest extends AppTest {

    private static ListView menu(HomeActivity home) {
        return (ListView) home.findViewById(R.id.home_menu);
    }

    private static DrawerLayout drawer(HomeActivity home) {
        return (DrawerLayout) home.findViewById(R.id.drawer_layout);
    }

    private static Fragment section(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
    }

    /**
     * Lets the drawer's slide run to its end. Robolectric draws no frames, so the frames' scroll
     * step is called here.
     */
    private static void settle(HomeActivity home) {
        // 60 frames of 16 ms give close to one second of clock, the time these tests allow for a
        // slide; without computeScroll each frame the drawer would not move.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer(home).computeScroll();
        }
        idle();
    }

    /** Picks a section in the drawer as a tap does. */
    public static void pick(HomeActivity home, int position) {
        // No row view is passed, and the position also serves as the id.
        menu(home).performItemClick(null, position, position);
        settle(home);
    }

    @Test
    public void drawerSwapsTheSectionsWithTheirTitles() {
        HomeActivity home = start(HomeActivity.class);
        String[] titles = home.getResources().getStringArray(R.array.menu);
        // Same order as the titles in R.array.menu, so index i of both arrays belongs to row i.
        Class<?>[] sections = {HomeFragment.class, AppsFragment.class, SettingsFragment.class,
                HelpFragment.class, InfoFragment.class};
        assertEquals(HomeFragment.class, section(home).getClass());
        assertEquals(titles[0], home.getSupportActionBar().getTitle());

        ListView menu = menu(home);
        assertEquals(5, menu.getAdapter().getCount());
        // Walking from 4 down to 0 makes every pick change the section, since the screen opens on
        // row 0.
        for (int position = 4; position >= 0; position--) {
            View row = menu.getAdapter().getView(position, null, menu);
            assertEquals(titles[position], ((TextView) row.findViewById(R.id.menu_item_title)).getText());
            assertNotNull(((ImageView) row.findViewById(R.id.menu_item_icon)).getDrawable());

            pick(home, position);
            assertEquals(sections[position], section(home).getClass());
            assertEquals(titles[position], home.getSupportActionBar().getTitle());
            assertEquals(position, menu.getCheckedItemPosition());
            // Each pick also closes the drawer.
            assertFalse(drawer(home).isDrawerOpen(GravityCompat.START));
        }

        pick(home, 3);
        // The help and info sections are a bare TextView, so the fragment's view is the text
        // itself.
        assertEquals(home.getString(R.string.help_text), ((TextView) section(home).getView()).getText().toString());
        pick(home, 4);
        assertEquals(home.getString(R.string.info_text), ((TextView) section(home).getView()).getText().toString());
    }

    @Test
    public void drawerShowsUntilOpenedOnceAndTheHomeButtonTogglesIt() {
        HomeActivity home = start(HomeActivity.class);
        // On a fresh install the drawer starts open.
        assertTrue(drawer(home).isDrawerOpen(GravityCompat.START));

        shadowOf(home).clickMenuItem(android.R.id.home);
        settle(home);
        assertFalse(drawer(home).isDrawerOpen(GravityCompat.START));
        // Closing the drawer did not mark it learned; opening it with the home button did, and
        // from then on a new HomeActivity starts with the drawer closed.
        assertFalse(preferences.isNavigationDrawerLearned());
        shadowOf(home).clickMenuItem(android.R.id.home);
        settle(home);
        assertTrue(drawer(home).isDrawerOpen(GravityCompat.START));
        assertTrue(preferences.isNavigationDrawerLearned());

        assertFalse(drawer(start(HomeActivity.class)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void recreatedScreenKeepsItsSectionAndItsDrawerClosed() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        pick(controller.get(), 2);

        // recreate rebuilds the activity as after a configuration change, and idle runs the
        // restored fragment work before the checks.
        HomeActivity home = controller.recreate().get();
        idle();
        assertEquals(SettingsFragment.class, section(home).getClass());
        assertEquals(home.getResources().getStringArray(R.array.menu)[2], home.getSupportActionBar().getTitle());
        assertEquals(2, menu(home).getCheckedItemPosition());
        // The restored screen keeps the drawer closed, as it was before the recreate, even though
        // nothing here opened it by hand.
        assertFalse(drawer(home).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backAsksBeforeExiting() {
        HomeActivity home = start(HomeActivity.class);
        // Negative comes first and must leave the screen open for the second round; positive then
        // finishes the screen.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            home.onBackPressed();
            idle();
            // The exit dialog is found under its class name as the tag.
            DialogFragment exit = (DialogFragment) home.getSupportFragmentManager()
                    .findFragmentByTag(ExitDialogFragment.class.getName());
            AlertDialog dialog = (AlertDialog) exit.getDialog();
            assertEquals(home.getString(R.string.alert_confirm_exit),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            assertFalse(home.isFinishing());

            dialog.getButton(button).performClick();
            idle();
        }
        assertTrue(home.isFinishing());
    }
}
