package cn.velmenix.fertility.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * 日历月份页（Honeycomb 以前的版本用）
 *
 */
class CalendarPagerAdapter extends PagerAdapter {
	final PhyCalendarActivity activity;

	/**
	 * Constructor
	 * @param pactivity
	 */
	CalendarPagerAdapter(PhyCalendarActivity pactivity) {
		activity = pactivity;
	}

	/**
	 * A month page is a grid of seven columns tagged with its page number; DayRecordsLoader finds
	 * it by that tag and fills it. The pager makes its first pages only once it is attached to the
	 * window, after onResume has loaded the month, so the current page loads itself when made.
	 */
	static View createPage(PhyCalendarActivity activity, int position) {
		GridView grid = new GridView(activity);
		grid.setNumColumns(7);
		grid.setTag(position);
		if (position == activity.currentPage) {
			activity.loadMonth(position);
		}
		return grid;
	}

	@Override
	public int getCount() {
		return PhyCalendarActivity.maxPageCount;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = createPage(activity, position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
