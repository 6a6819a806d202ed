/*
 * Keeps the value picked in the dialog in the activity's defaultCycle, where the dismiss listener
 * saves it, and shows it on the cycle button.
 */
package cn.velmenix.fertility.activity;

import cn.velmenix.fertility.activity.view.ValueCallback;

class CycleTextCallback implements ValueCallback {
	final SettingsActivity activity;

	CycleTextCallback(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onPicked(String val) {
		activity.defaultCycle = val;
		//重新设置周期
    	activity.cycleButton.setText(val);
    }
}
