/*
 * Opens the launcher activity of the app's package and lets two seconds of main-looper time pass.
 * It then starts whatever activity the first one asked for and prints the visible text of that
 * screen's views to standard output.
 */
package com.dalvotro.security;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Not a test: starts the app as a phone's launcher would, under Robolectric, and prints the screen
 * that it reaches. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        // The intent must name a class; an implicit intent has no component and makes this throw a
        // NullPointerException.
        Class<? extends Activity> activityClass =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Buttons and text fields are printed too, since they extend TextView; an invisible or
        // gone view hides its whole subtree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Advances the paused main looper's clock so that work the first screen posted with a
        // delay of up to two seconds runs. A longer delay leaves no started activity, and the next
        // line fails on a null intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Activity screen = start(shadowOf(splash).getNextStartedActivity());
        System.out.println(splash.getClass().getSimpleName() + " opened " + screen.getClass().getSimpleName() + ":");
        print(screen.getWindow().getDecorView());
    }
}
