/*
 * Keeps the shared date Calendar in step with the year wheel, then lets the popup report the date
 * and refresh the day list.
 */
package cn.velmenix.fertility.activity.view;

import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class YearListener implements OnWheelChangedListener {
	final ChoosePopupWindow popup;
	private final Calendar calendar;
	/**
	 * The year of label index 0, so index plus offset gives the selected year.
	 */
	private final int offset;
	private final WheelView wheel;
	private final SimpleDateFormat format;
	private final Resources resources;

	YearListener(ChoosePopupWindow popup, Calendar calendar, int offset,
			WheelView wheel, SimpleDateFormat format, Resources resources) {
		this.popup = popup;
		this.calendar = calendar;
		this.offset = offset;
		this.wheel = wheel;
		this.format = format;
		this.resources = resources;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Adding years pins 29 February to the 28th in a year that has none.
		calendar.add(Calendar.YEAR, offset + newValue - calendar.get(Calendar.YEAR));
		// Example: with offset Y-100 and the calendar in year Y, index 101 adds 1 year; the day
		// list is then rebuilt for the new year's month.
		popup.updateDayWheel(calendar, this.wheel, format, resources);
	}
}
