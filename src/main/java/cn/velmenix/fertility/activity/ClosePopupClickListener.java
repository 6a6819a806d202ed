/*
 * Back handler for the diary screen that calls navigateBack, except while the activity's popup
 * dialog is showing, when the click is ignored.
 */
package cn.velmenix.fertility.activity;

import android.view.View;

class ClosePopupClickListener implements View.OnClickListener {

	final PhysiologicalDiaryActivity owner;

	ClosePopupClickListener(PhysiologicalDiaryActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View view) {
		if (owner.dialog != null && owner.dialog.isShowing()) return;
		owner.navigateBack();
	}

}
