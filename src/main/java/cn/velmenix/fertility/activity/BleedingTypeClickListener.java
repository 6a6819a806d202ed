/*
 * Records which bleeding option the diary activity's button currently shows, then opens the
 * activity's popup beside that button.
 */
package cn.velmenix.fertility.activity;

import android.view.View;
import android.widget.PopupWindow;

import cn.velmenix.fertility.R;

class BleedingTypeClickListener implements View.OnClickListener {
	final PhysiologicalDiaryActivity owner;

	BleedingTypeClickListener(PhysiologicalDiaryActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View view) {
		// Text matching none of the three strings selects 10.
		if (owner.bleedingButton.getText().toString().equals(owner.getResources().getString(R.string.bleedingstr_1))) {
			owner.selectedOption = 11;
		} else if (owner.bleedingButton.getText().toString().equals(owner.getResources().getString(R.string.bleedingstr_2))) {
			owner.selectedOption = 12;
		} else if (owner.bleedingButton.getText().toString().equals(owner.getResources().getString(R.string.bleedingstr_3))) {
			owner.selectedOption = 13;
		} else {
			owner.selectedOption = 10;
		}

		PopupWindow popup = owner.buildPopupWindow();
		// An x offset of -width puts the popup left of the button, and -(h + buttonH) / 2 centers
		// the two vertically: a 200 popup and a 40 button give -120, so the popup starts 80 above
		// the button top.
		popup.showAsDropDown(view, -popup.getWidth(), -(popup.getHeight() + view.getHeight()) / 2);
		popup.setOnDismissListener(new BleedingDismissListener(this));
	}
}
