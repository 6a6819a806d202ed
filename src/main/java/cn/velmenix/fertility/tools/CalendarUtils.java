/*
 * Maps a list position to a month: 995 is the current month, and each step above or below moves
 * one month forward or back from today at midnight, mutating and returning one Calendar.
 */
package cn.velmenix.fertility.tools;

import java.util.Calendar;

/**
 * 日历相关工具类
 */
public class CalendarUtils {
	/**
	 * 计算需要往前或者往后滚动的月份
	 * 位置995对应当前月份
	 */
	public static Calendar getCalendarAtOffset(int position) {
		Calendar showCalendar = Calendar.getInstance();
		showCalendar.set(Calendar.HOUR_OF_DAY, 0);
		showCalendar.set(Calendar.MINUTE, 0);
		showCalendar.set(Calendar.SECOND, 0);
		showCalendar.set(Calendar.MILLISECOND, 0);
		// Example: 997 takes two steps forward, so 31 January becomes 1 February, then 1 March;
		// 995 itself skips both loops and keeps today's day.
		if (position > 995) {
			for (int i = 0; i < position - 995; i++) {
				showCalendar = moveToNextMonth(showCalendar);
			}
		} else if (position < 995) {

			for (int i = 0; i < 995 - position; i++) {
				showCalendar = moveToPreviousMonth(showCalendar);
			}
		}
		return showCalendar;
	}

	/**
	 * 往前滚动到上个月份
	 */
	private static Calendar moveToPreviousMonth(Calendar calendar) {
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		int newMonth = month - 1;
		int newYear = year;
		if (newMonth == -1) {
			newMonth = 11;
			newYear -= 1;
		}
		// Day 1 is set first so a day such as 31 cannot roll the lenient calendar past the target
		// month.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, newMonth);
		calendar.set(Calendar.YEAR, newYear);
		return calendar;
	}

	/**
	 * 往后滚动到下个月份
	 */
	private static Calendar moveToNextMonth(Calendar calendar) {
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		int newMonth = month + 1;
		int newYear = year;
		if (newMonth == 12) {
			newMonth = 0;
			newYear += 1;
		}
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, newMonth);
		calendar.set(Calendar.YEAR, newYear);
		return calendar;
	}
}
