/*
 * Opens the diary list from the trend screen, passing flag as the String temp, unlike the int flag
 * that DiaryChildClickListener sends.
 */
package cn.velmenix.fertility.activity;

import android.content.Intent;
import android.view.View;

class TrendDiaryClickListener implements View.OnClickListener {
	final TempTrendActivity activity;

	TrendDiaryClickListener(TempTrendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, TempDiaryListActivity.class);		
        intent.putExtra("flag", "temp");
        activity.startActivity(intent);
	}
}
