/*
 * Opens the cycle-length picker dialog, seeded with the number currently shown on the settings
 * screen's cycle button.
 */
package cn.velmenix.fertility.activity;

import android.view.View;

class CycleInputClickListener implements View.OnClickListener {
	final SettingsActivity activity;

	CycleInputClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
		// The button text must be an integer string, or parseInt throws NumberFormatException.
		int cycleResult = Integer.parseInt(activity.cycleButton.getText()
				.toString());
    	activity.showCycleDialog(activity.cycleButton, cycleResult);
    }
}
