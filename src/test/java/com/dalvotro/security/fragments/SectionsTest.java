/*
 * Tests the home screen's three sections. Section 0's alarm buttons text commands to the
 * controller. Section 1 lists IP camera apps, which are launched if installed or else looked up in
 * a store. Section 2's settings buttons open their screens, passing the "mType" mode where needed.
 * home starts HomeActivity, picks a section and empties the started-activity queue, so each test
 * sees only what its own taps start. install registers fake packages in the shadow package manager
 * so that intent resolution finds them.
 */
package com.dalvotro.security.fragments;

import static com.dalvotro.security.activities.HomeActivityTest.pick;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvotro.security.AppTest;
import com.dalvotro.security.R;
import com.dalvotro.security.activities.HomeActivity;
import com.dalvotro.security.activities.NumberConfigurationActivity;
import com.dalvotro.security.activities.SetLanguageActivity;
import com.dalvotro.security.activities.SetNumberActivity;
import com.dalvotro.security.activities.SetSirenActivity;
import com.dalvotro.security.activities.SetUserCodeActivity;
import com.dalvotro.security.preferences.SmsSender;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

/** The alarm commands, the IP camera apps and the settings buttons. */
public class SectionsTest extends AppTest {

    private HomeActivity home(int section) {
        HomeActivity home = start(HomeActivity.class);
        pick(home, section);
        // Without clearing, getNextStartedActivity could return something started before the
        // test's own tap.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    private static void tapApp(HomeActivity home, int row) {
        ListView list = (ListView) home.findViewById(R.id.ipcam_list);
        // The item view is passed as null; position and id are both row.
        list.performItemClick(null, row, row);
        idle();
    }

    /** Installs an activity of packageName that answers the intents of filter. */
    private void install(String packageName, IntentFilter filter) {
        // The class name is made up from the package; only the package and its intent filter
        // matter to these tests.
        ComponentName activity = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    @Test
    public void alarmButtonsTextTheirCommandsToTheController() {
        grantSmsPermissions();
        preferences.setControllerNumber("+390123456");
        HomeActivity home = home(0);

        int[] buttons = {R.id.home_btn_arm, R.id.home_btn_disarm, R.id.home_btn_home_mode, R.id.home_btn_info};
        // Arm sends "1", disarm "0", home mode "2" and info "00", each to the stored controller
        // number.
        String[] commands = {"1", "0", "2", "00"};
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            assertEquals("+390123456: " + commands[i], lastSms());
        }
    }

    @Test
    public void alarmCommandWithoutNumberShowsTheError() {
        grantSmsPermissions();
        HomeActivity home = home(0);
        click(home, R.id.home_btn_arm);

        assertEquals(app.getString(R.string.alert_message_controller_number_not_exist), errorMessage(home));
        assertNull(lastSms());
    }

    @Test
    public void alarmCommandWaitsForTheSmsPermissions() {
        preferences.setControllerNumber("+390123456");
        HomeActivity home = home(0);
        click(home, R.id.home_btn_disarm);

        PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Only the low 16 bits are compared with 999, so anything packed into the higher bits on
        // the way to the request does not affect the check.
        assertEquals(999, request.requestCode & 0xffff);
        assertArrayEquals(SmsSender.PERMISSIONS, request.requestedPermissions);
        assertNull(lastSms());

        // The shadow grants the permissions, then the result is delivered by hand. The disarm
        // command "0" held back earlier must be sent only now.
        grantSmsPermissions();
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("+390123456: 0", lastSms());
    }

    @Test
    public void installedCameraAppStartsInANewTask() {
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        install("org.example.ipcamviewer", launcher);
        HomeActivity home = home(1);

        ListView list = (ListView) home.findViewById(R.id.ipcam_list);
        // Two rows: row 0 is the viewer installed above, row 1 is an app that is never installed
        // in these tests.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("IP camera viewer",
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.ipcam_name)).getText());
        tapApp(home, 0);

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals("org.example.ipcamviewer", started.getComponent().getPackageName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void missingCameraAppOpensTheStoreElseSaysSo() {
        // With neither the app nor a store installed, nothing starts and a toast reports the
        // error.
        HomeActivity home = home(1);
        tapApp(home, 1);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(app.getString(R.string.alert_error_ipcam), ShadowToast.getTextOfLatestToast());

        IntentFilter store = new IntentFilter(Intent.ACTION_VIEW);
        store.addCategory(Intent.CATEGORY_DEFAULT);
        // Once something answers "market" links, the same tap opens the store's details page for
        // the missing app's package, again in a new task.
        store.addDataScheme("market");
        install("org.example.store", store);
        tapApp(home, 1);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=org.example.p2pcamviewer", started.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void settingsButtonsOpenTheirScreens() {
        HomeActivity home = home(2);
        int[] buttons = {R.id.setting_btn_language, R.id.setting_btn_rename, R.id.settings_btn_phone,
                R.id.settings_btn_sms, R.id.settings_btn_sim_number, R.id.settings_btn_siren,
                R.id.settings_btn_user_code};
        Class<?>[] screens = {SetLanguageActivity.class, SetNumberActivity.class, SetNumberActivity.class,
                SetNumberActivity.class, NumberConfigurationActivity.class, SetSirenActivity.class,
                SetUserCodeActivity.class};
        // -1 is the getIntExtra default, meaning the screen got no mode. The three
        // SetNumberActivity buttons pass modes 2, 0 and 1.
        int[] types = {-1, 2, 0, 1, -1, -1, -1};
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(types[i], started.getIntExtra("mType", -1));
        }
    }
}
