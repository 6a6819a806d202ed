package cn.velmenix.fertility.tools;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of one calendar grid cell. CalendarGridAdapter stores it under tag_first so that
 * recycled cells skip repeated findViewById lookups.
 */
class CalendarItemHolder {

	final CalendarGridAdapter owner;
	TextView dayText;
	LinearLayout bleedingLayout;
	LinearLayout probabilityLayout;
	ImageView otherImage;

	CalendarItemHolder(CalendarGridAdapter o) {
		owner = o;
		dayText = null;
		bleedingLayout = null;
		probabilityLayout = null;
		otherImage = null;
	}
}
