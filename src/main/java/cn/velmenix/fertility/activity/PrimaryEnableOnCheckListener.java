/*
 * Keeps the diary's phyEndSwitch enabled exactly while the button this listener watches is
 * checked, and disabled otherwise; the two branches amount to setEnabled(isChecked).
 */
package cn.velmenix.fertility.activity;

import android.widget.CompoundButton;

class PrimaryEnableOnCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PhysiologicalDiaryActivity owner;

	PrimaryEnableOnCheckListener(PhysiologicalDiaryActivity activity) {
		owner = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			owner.phyEndSwitch.setEnabled(true);
		} else {
			owner.phyEndSwitch.setEnabled(false);
		}
	}
}
