/*
 * Starts the welcome activity's sync services with the given preferences. Unlike
 * WelcomeDelayedStartRunnable, it holds the activity directly rather than a click listener.
 */
package cn.velmenix.fertility.activity;

import android.content.SharedPreferences;

class WelcomeStartRunnable implements Runnable {
    final WelcomeActivity activity;
    private final SharedPreferences preferences;

    WelcomeStartRunnable(WelcomeActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void run() {
        activity.startSyncServices(preferences);
    }
}
