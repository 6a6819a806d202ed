/*
 * Receives the cycle length picked in the welcome screen's chooser, shows it on the button that
 * opened the chooser and stores it as an int in activity.menstrualCycle.
 */
package cn.velmenix.fertility.activity;

import android.widget.Button;

import cn.velmenix.fertility.activity.view.ValueCallback;

class CycleSelectCallback implements ValueCallback {
    final WelcomeClickListener parent;
    private final Button button;

    CycleSelectCallback(WelcomeClickListener parent, Button button) {
        this.parent = parent;
        this.button = button;
    }

    @Override
    public void onPicked(String cycle) {
        button.setText(cycle);
        // Integer.parseInt throws NumberFormatException if the picked text is not a whole number.
        parent.activity.menstrualCycle = Integer.parseInt(cycle);
    }
}
