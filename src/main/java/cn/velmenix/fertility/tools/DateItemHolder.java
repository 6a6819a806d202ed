package cn.velmenix.fertility.tools;

import android.widget.TextView;

/**
 * Caches a date cell's day TextView as that view's tag.
 */
class DateItemHolder {

	final DateGridAdapter owner;
	TextView dayText;
	DateItemHolder(DateGridAdapter o) {
		owner = o;
		dayText = null;
	}
}
