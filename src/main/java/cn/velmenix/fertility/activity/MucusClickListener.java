/*
 * Opens the mucus option popup beside the mucus button. It first records the button's current
 * choice in selectedOption, then attaches MucusDismissListener to apply whatever code is left
 * there when the popup closes.
 */
package cn.velmenix.fertility.activity;

import android.view.View;
import android.widget.PopupWindow;

import cn.velmenix.fertility.R;

class MucusClickListener implements View.OnClickListener {
	final PhysiologicalDiaryActivity owner;

	MucusClickListener(PhysiologicalDiaryActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View view) {
		if (owner.mucusButton.getText().toString().equals(owner.getResources().getString(R.string.mucusstr_1))) {
			owner.selectedOption = 31;
		} else if (owner.mucusButton.getText().toString().equals(owner.getResources().getString(R.string.mucusstr_2))) {
			owner.selectedOption = 32;

		} else if (owner.mucusButton.getText().toString().equals(owner.getResources().getString(R.string.mucusstr_3))) {
			owner.selectedOption = 33;
		} else {
			// Unmatched text gives 30, which the dismiss listener ignores, so closing without a
			// pick leaves the button as it was.
			owner.selectedOption = 30;
		}

		PopupWindow popup = owner.buildPopupWindow();
		popup.showAsDropDown(view, -popup.getWidth(), -(popup.getHeight() + view.getHeight()) / 2);

		popup.setOnDismissListener(new MucusDismissListener(this));
	}
}
