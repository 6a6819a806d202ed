/*
 * Opens the date popup for the diary screen. Picks are written back by DateSelectionHandler, and
 * DateDismissListener validates the date when the popup closes.
 */
package cn.velmenix.fertility.activity;

import android.view.Gravity;
import android.view.View;

import cn.velmenix.fertility.activity.view.ChoosePopupWindow;

/**
 * 日期选择
 */
class DatePickerClickListener implements View.OnClickListener {
	final PhysiologicalDiaryActivity owner;

	DatePickerClickListener(PhysiologicalDiaryActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View view) {
		DateSelectionHandler handler = new DateSelectionHandler(this);

		// Kept in owner.dialog so the other diary buttons can ignore clicks while it is showing.
		owner.dialog = new ChoosePopupWindow(owner.getApplicationContext(), 3, owner.date, handler);
		owner.dialog.showAtLocation(view.getRootView(), Gravity.BOTTOM, 0, 0);
		owner.dialog.setOnDismissListener(new DateDismissListener(this));
	}
}
