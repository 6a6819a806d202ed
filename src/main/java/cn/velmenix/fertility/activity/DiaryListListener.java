/*
 * Handles a click by opening TempDiaryListActivity with the string extra flag set to "diary". The
 * clicked view is ignored, so every view this listener is attached to does the same.
 */
package cn.velmenix.fertility.activity;

import android.content.Intent;
import android.view.View;

/**
 * 处理日志查看列表的事件处理类
 *
 */
class DiaryListListener implements View.OnClickListener{
	final PhyCalendarActivity activity;

	/**
	 * Constructor
	 * @param pactivity
	 */
	DiaryListListener(PhyCalendarActivity pactivity) {
		activity = pactivity;
	}
	
	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {

		Intent intent = new Intent(activity, TempDiaryListActivity.class);
		intent.putExtra("flag", "diary");
		activity.startActivity(intent);
	}
}
