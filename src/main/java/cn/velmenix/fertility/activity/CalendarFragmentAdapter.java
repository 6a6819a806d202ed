/*
 * Fragment-based month pager: getItem makes a MonthFragment carrying its page number, and that
 * fragment builds the same seven-column grid through CalendarPagerAdapter.createPage, which also
 * loads the month when the page is the current one.
 */
package cn.velmenix.fertility.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 日历月份页，每页一个 Fragment
 *
 */
class CalendarFragmentAdapter extends FragmentStatePagerAdapter {
	final PhyCalendarActivity activity;

	/**
	 * Constructor
	 * @param pactivity
	 * @param fm
	 */
	CalendarFragmentAdapter(PhyCalendarActivity pactivity, FragmentManager fm) {
		super(fm);
		activity = pactivity;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new MonthFragment();
		Bundle args = new Bundle();
		// Fragment arguments are kept when the pager saves and rebuilds fragments, so a re-created
		// MonthFragment still knows its page.
		args.putInt("page", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return PhyCalendarActivity.maxPageCount;
	}

	/**
	 * The page of one month, the same grid as CalendarPagerAdapter's.
	 */
	public static class MonthFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return CalendarPagerAdapter.createPage((PhyCalendarActivity) getActivity(),
					getArguments().getInt("page"));
		}
	}
}
