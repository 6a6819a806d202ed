package cn.velmenix.fertility.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.GridView;

import cn.velmenix.fertility.FertilityApplication;
import cn.velmenix.fertility.model.NfcState;
import cn.velmenix.fertility.tools.CalendarGridAdapter;

import java.util.Date;

/**
 * 后台读取一个月份页的42天记录，然后显示在该页的网格上
 *
 */
class DayRecordsLoader extends AsyncTask<Integer, Void, NfcState[]> {
	final PhyCalendarActivity activity;
	private final Date gridStartDate;
	private final int month;
	private int page;

	/**
	 * Constructor
	 * @param pactivity
	 * @param startDate the first day of the grid
	 * @param monthVal zero-based Calendar.MONTH of the page
	 */
	DayRecordsLoader(PhyCalendarActivity pactivity, Date startDate, int monthVal) {
		activity = pactivity;
		gridStartDate = startDate;
		month = monthVal;
	}

	@Override
	protected NfcState[] doInBackground(Integer... pages) {
		page = pages[0];
		return PhyCalendarActivity.buildMonthDays(gridStartDate, month,
				(FertilityApplication) activity.getApplication(),
				activity.getSharedPreferences("HPLUS_USERINFO", Context.MODE_APPEND));
	}

	@Override
	protected void onPostExecute(NfcState[] days) {
		// The pager may have dropped the page meanwhile; it is loaded again when selected.
		GridView grid = (GridView) activity.pager.findViewWithTag(page);
		if (grid != null) {
			grid.setAdapter(new CalendarGridAdapter(activity, days, activity.handler));
		}
	}
}
