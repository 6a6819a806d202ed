package cn.velmenix.fertility.activity;

import android.support.v4.view.az;

/**
 * 日历滑动
 *
 */
class PageChangeListener implements az {
	final PhyCalendarActivity activity;

	/**
	 * Constructor
	 * @param pactivity
	 */
	PageChangeListener(PhyCalendarActivity pactivity) {
		activity = pactivity;
	}
	
	/**
	 * @see android.support.v4.view.az#a(int)
	 */
	@Override
	public void a(int position) {
		// This keeps currentItem in step with the pager. The calendar handler steps one month from
		// it on swipes.
		activity.currentItem = position;
		activity.changeMonth(position);
	}

	/**
	 * @see android.support.v4.view.az#a(int, float,
	 *      int)
	 */
	@Override
	public void a(int position, float offset, int offsetPixels) {

	}

	/**
	 * @see android.support.v4.view.az#b(int)
	 */
	@Override
	public void b(int value) {

	}
}
