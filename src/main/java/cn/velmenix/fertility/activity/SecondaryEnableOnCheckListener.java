/*
 * Keeps the diary's phyStartSwitch enabled exactly while the button this listener watches is
 * checked, and disabled otherwise; the two branches amount to setEnabled(isChecked).
 */
package cn.velmenix.fertility.activity;

import android.widget.CompoundButton;

class SecondaryEnableOnCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PhysiologicalDiaryActivity owner;

	SecondaryEnableOnCheckListener(PhysiologicalDiaryActivity activity) {
		owner = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			owner.phyStartSwitch.setEnabled(true);
		} else {
			owner.phyStartSwitch.setEnabled(false);
		}
	}
}
