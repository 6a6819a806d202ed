/*
 * Routes clicks from the previous-month and next-month buttons to the calendar activity's
 * toLastMonth or toNextMonth, passing the clicked view along. Clicks from views with any other id
 * do nothing.
 */
package cn.velmenix.fertility.activity;

import android.view.View;

import cn.velmenix.fertility.R;

/**
 * 处理上一月和下一月
 *
 */
class MonthNavListener implements View.OnClickListener{
	final PhyCalendarActivity activity;

	/**
	 * Constructor
	 * @param pactivity
	 */
	MonthNavListener(PhyCalendarActivity pactivity) {
		activity = pactivity;
	}
	
	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_lastmonth:
			activity.toLastMonth(v);
			break;
		case R.id.btn_nextmonth:
			activity.toNextMonth(v);
			break;
		}
	}
}
