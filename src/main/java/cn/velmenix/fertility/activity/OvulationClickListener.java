/*
 * Opens the ovulation option popup next to the ovulation button. It first sets selectedOption from
 * the button's current text, using 20 when no option is shown.
 */
package cn.velmenix.fertility.activity;

import android.view.View;
import android.widget.PopupWindow;

import cn.velmenix.fertility.R;

class OvulationClickListener implements View.OnClickListener {
	final PhysiologicalDiaryActivity owner;

	OvulationClickListener(PhysiologicalDiaryActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View view) {
		if (owner.ovulationButton.getText().toString().equals(owner.getResources().getString(R.string.ovustr_1))) {
			owner.selectedOption = 21;
		} else if (owner.ovulationButton.getText().toString().equals(owner.getResources().getString(R.string.ovustr_2))) {
			owner.selectedOption = 22;
		} else if (owner.ovulationButton.getText().toString().equals(owner.getResources().getString(R.string.ovustr_3))) {
			owner.selectedOption = 23;
		} else {
			owner.selectedOption = 20;
		}

		PopupWindow popup = owner.buildPopupWindow();
		// The x offset puts the popup left of the button, and the y offset centres it on the
		// button. For example, a popup 200 high and a button 50 high give -(250)/2 = -125.
		popup.showAsDropDown(view, -popup.getWidth(), -(popup.getHeight() + view.getHeight()) / 2);
		popup.setOnDismissListener(new OvulationDismissListener(this));
	}
}
