/*
 * Shows a splash screen whose logo grows from zero to full size over one second, then waits 800 ms
 * and opens TncActivity if the stored first-access flag is set or LoginActivity otherwise. The
 * animation's end listener starts the delay, and the delayed task replaces this activity with the
 * chosen screen.
 */
package com.dalvotro.security.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.dalvotro.security.R;
import com.dalvotro.security.preferences.AppPreferences;

public class SplashActivity extends Activity {

    /**
     * play().with() starts the X and Y animators together with the same values, duration and
     * interpolator, so the image keeps its proportions while scaling.
     */
    private AnimatorSet createScaleAnimation(Object target, Interpolator interpolator, long duration, float... values) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(
                                createPropertyAnimator(target, "scaleX", interpolator, duration, values)
                        ).with(
                                createPropertyAnimator(target, "scaleY", interpolator, duration, values)
                        );
        return animatorSet;
    }

    private ObjectAnimator createPropertyAnimator(Object target, String propertyName, Interpolator interpolator, long duration, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, propertyName, values);
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);

        return animator;
    }

    private void scheduleNextScreen() {
        // new Handler() binds to the calling thread's looper; it is called from the animation end
        // callback on the main thread, so run() executes there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the activity is already finishing when the delay elapses, for example after
                // the user pressed back, no next screen is opened.
                if (isFinishing()) {
                    return;
                }

                boolean isFirstAccess = AppPreferences.getInstance(getApplicationContext()).isFirstAccess();
                if (isFirstAccess) {
                    openTncScreen();
                } else {
                    openLoginScreen();
                }
            }
        }, 800);
    }

    private void openTncScreen() {
        Intent intent = new Intent(this, TncActivity.class);
        startActivity(intent);
        // finish() removes the splash, so pressing back on the next screen does not return here.
        finish();
    }

    private void openLoginScreen() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ImageView logoImg = (ImageView) findViewById(R.id.splash_img);
        // A null interpolator leaves the animator at its linear default; the scale goes from 0 to
        // 1 in 1000 ms, so the next screen opens about 1.8 s after the start.
        Animator animator = createScaleAnimation(logoImg, null, 1000, 0f, 1f);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The delay starts only when the animation ends; the cancel callback does nothing.
                scheduleNextScreen();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.start();
    }
}
