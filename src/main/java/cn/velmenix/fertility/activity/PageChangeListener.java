package cn.velmenix.fertility.activity;

import android.support.v4.view.ViewPager;

/**
 * 日历滑动
 *
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final PhyCalendarActivity activity;

	/**
	 * Constructor
	 * @param pactivity
	 */
	PageChangeListener(PhyCalendarActivity pactivity) {
		activity = pactivity;
	}
	
	/**
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
	 */
	@Override
	public void onPageSelected(int position) {
		// This keeps currentPage in step with the pager. The calendar handler steps one month from
		// it on swipes.
		activity.currentPage = position;
		activity.loadMonth(position);
	}

	/**
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float,
	 *      int)
	 */
	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {

	}

	/**
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
	 */
	@Override
	public void onPageScrollStateChanged(int value) {

	}
}
