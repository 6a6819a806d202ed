/*
 * Keeps the shared date Calendar in step with the day wheel, then lets the popup report the date
 * and refresh the day list.
 */
package cn.velmenix.fertility.activity.view;

import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class DayListener implements OnWheelChangedListener {
	final ChoosePopupWindow popup;
	private final Calendar calendar;
	private final WheelView wheel;
	private final SimpleDateFormat format;
	private final Resources resources;

	DayListener(ChoosePopupWindow popup, Calendar calendar, WheelView wheel,
			SimpleDateFormat format, Resources resources) {
		this.popup = popup;
		this.calendar = calendar;
		this.wheel = wheel;
		this.format = format;
		this.resources = resources;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The wheel index is 0-based, so index 0 sets the 1st; updateDayWheel then reports the new
		// date.
		calendar.set(Calendar.DAY_OF_MONTH, newValue + 1);
		popup.updateDayWheel(calendar, this.wheel, format, resources);
	}
}
