/*
 * Handles taps on any option in the diary popups. It writes a two-digit code to selectedOption,
 * with tens for the group (1 bleeding, 2 ovulation, 3 mucus) and units for the option. It then
 * closes the popup so its dismiss listener applies the code.
 */
package cn.velmenix.fertility.activity;

import android.view.View;
import android.widget.PopupWindow;

import cn.velmenix.fertility.R;

class PopupOptionClickListener implements View.OnClickListener {

	final PhysiologicalDiaryActivity owner;

	private final PopupWindow window;

	PopupOptionClickListener(PhysiologicalDiaryActivity activity, PopupWindow popupWindow) {
		owner = activity;
		window = popupWindow;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_popbleeding1: owner.selectedOption = 11;
				break;
			case R.id.btn_popbleeding2: owner.selectedOption = 12;
				break;
			case R.id.btn_popbleeding3: owner.selectedOption = 13;
				break;
			case R.id.btn_popovu1: owner.selectedOption = 21;
				break;
			case R.id.btn_popovu2: owner.selectedOption = 22;
				break;
			case R.id.btn_popovu3: owner.selectedOption = 23;
				break;
			case R.id.btn_popmucus1: owner.selectedOption = 31;
				break;
			case R.id.btn_popmucus2: owner.selectedOption = 32;
				break;
			case R.id.btn_popmucus3: owner.selectedOption = 33;
				break;
			default:
				// Any other id gives -1, which no dismiss listener matches.
				owner.selectedOption = -1;
				break;
		}

		// The code is set before dismissing because the dismiss listener reads it.
		window.dismiss();
	}
}
