/*
 * Date arithmetic for the cycle: the ovulation day is 14 days before a period start, and the
 * fertile window is seven consecutive days around it.
 */
package cn.velmenix.fertility.tools;

import java.util.Calendar;
import java.util.Date;

/**
 * 排卵日相关工具类
 */
public class DateUtils {
	/**
	 * 由月经开始日推算排卵日：开始日前14天
	 */
	public static Date getOvulationDay(Date periodStart) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(periodStart);
		calendar.add(Calendar.DAY_OF_MONTH, -14);
		return calendar.getTime();
	}

	/**
	 * 易孕期七天：排卵日前4天到后2天，下标4为排卵日
	 */
	public static Date[] getFertileWindow(Date ovulationDay) {
		Date[] days = new Date[7];
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(ovulationDay);
		// Starting four days early puts the ovulation day at index 4. For example, ovulation on
		// the 10th gives the 6th through the 12th.
		calendar.add(Calendar.DAY_OF_MONTH, -4);
		for (int i = 0; i < 7; i++) {
			days[i] = calendar.getTime();
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return days;
	}
}
