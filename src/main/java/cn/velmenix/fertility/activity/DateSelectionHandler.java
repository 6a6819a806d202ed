/*
 * Receives each value picked in the date popup and stores it as the diary date and button text
 * without checks; DateDismissListener validates it afterwards.
 */
package cn.velmenix.fertility.activity;

import cn.velmenix.fertility.activity.view.ValueCallback;

class DateSelectionHandler implements ValueCallback {
	final DatePickerClickListener owner;

	DateSelectionHandler(DatePickerClickListener listener) {
		owner = listener;
	}

	@Override
	public void onPicked(String value) {
		owner.owner.date = value;
		owner.owner.dateButton.setText(owner.owner.date);
	}
}
