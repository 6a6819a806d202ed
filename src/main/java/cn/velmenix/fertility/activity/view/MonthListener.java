package cn.velmenix.fertility.activity.view;

import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class MonthListener implements OnWheelChangedListener {
	final ChoosePopupWindow popup;
	private final Calendar calendar;
	private final WheelView wheel;
	private final SimpleDateFormat format;
	private final Resources resources;

	MonthListener(ChoosePopupWindow popup, Calendar calendar, WheelView wheel,
			SimpleDateFormat format, Resources resources) {
		this.popup = popup;
		this.calendar = calendar;
		this.wheel = wheel;
		this.format = format;
		this.resources = resources;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The wheel index is Calendar.MONTH, which is 0-based. Adding months keeps the year and
		// pins a day past the new month's end to its last day. The day list is then rebuilt for
		// the new month's length.
		calendar.add(Calendar.MONTH, newValue - calendar.get(Calendar.MONTH));
		popup.updateDayWheel(calendar, this.wheel, format, resources);
	}
}
