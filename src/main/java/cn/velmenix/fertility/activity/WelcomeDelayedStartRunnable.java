/*
 * Delayed task posted by the welcome start button; when run, it calls startSyncServices on the
 * welcome activity with the preferences the listener was given.
 */
package cn.velmenix.fertility.activity;

import android.content.SharedPreferences;

class WelcomeDelayedStartRunnable implements Runnable {
    final WelcomeClickListener parent;
    private final SharedPreferences preferences;

    WelcomeDelayedStartRunnable(WelcomeClickListener parent, SharedPreferences preferences) {
        this.parent = parent;
        this.preferences = preferences;
    }

    @Override
    public void run() {
        parent.activity.startSyncServices(preferences);
    }
}
