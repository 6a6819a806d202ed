/*
 * Handles the three range buttons and the share button on the trend screen. A range button selects
 * itself and deselects the other two, then sets rangeDays to 7, 15 or 30. It clears both series,
 * calls initChart, sets a zoom rate and plots the records queried for the new range. Share saves a
 * chart image and opens WXEntryActivity with its path and the trend message.
 */
package cn.velmenix.fertility.activity;

import android.content.Intent;
import android.view.View;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.wxapi.WXEntryActivity;

class TrendRangeClickListener implements View.OnClickListener {
	final TempTrendActivity activity;

	TrendRangeClickListener(TempTrendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_week:
				// Only the tapped range button stays focusable and selected, so one of the three
				// shows as chosen.
				activity.weekButton.setFocusable(true);
				activity.weekButton.setFocusableInTouchMode(true);
				activity.weekButton.setSelected(true);
				
				activity.monthButton.setFocusable(false);
				activity.monthButton.setFocusableInTouchMode(false);
				activity.monthButton.setSelected(false);
				
				activity.quarterButton.setFocusable(false);
				activity.quarterButton.setFocusableInTouchMode(false);
				activity.quarterButton.setSelected(false);
				
				activity.rangeDays = 7;
				// The previous range's series are cleared before initChart and replotting.
				activity.lineSeries = null;
				activity.barSeries = null;
				activity.initChart();
				// The zoom rate falls as the range grows: 32 for 7 days, 20 for 15 and 12 for 30.
				activity.zoomScale = 32;
				activity.chartView.setZoomRate(activity.zoomScale);
				// TrendChartListener later calls this same queryRecords and plotRecords pair while
				// the chart is panned.
				activity.plotRecords(activity.queryRecords(true));
				break;
			case R.id.btn_month:	
				activity.weekButton.setFocusable(false);
				activity.weekButton.setFocusableInTouchMode(false);
				activity.weekButton.setSelected(false);
				
				activity.monthButton.setFocusable(true);
				activity.monthButton.setFocusableInTouchMode(true);
				activity.monthButton.setSelected(true);
				
				activity.quarterButton.setFocusable(false);
				activity.quarterButton.setFocusableInTouchMode(false);
				activity.quarterButton.setSelected(false);
				
				activity.rangeDays = 15;
				activity.lineSeries = null;
				activity.barSeries = null;
				activity.initChart();
				activity.zoomScale = 20;
				activity.chartView.setZoomRate(activity.zoomScale);
				activity.plotRecords(activity.queryRecords(true));
				break;
			// The quarter button selects a 30-day range.
			case R.id.btn_quater:
				activity.weekButton.setFocusable(false);
				activity.weekButton.setFocusableInTouchMode(false);
				activity.weekButton.setSelected(false);
				
				activity.monthButton.setFocusable(false);
				activity.monthButton.setFocusableInTouchMode(false);
				activity.monthButton.setSelected(false);
				
				activity.quarterButton.setFocusable(true);
				activity.quarterButton.setFocusableInTouchMode(true);
				activity.quarterButton.setSelected(true);
				
				activity.rangeDays = 30;
				activity.lineSeries = null;
				activity.barSeries = null;
				activity.initChart();
				activity.zoomScale = 12;
				activity.chartView.setZoomRate(activity.zoomScale);
				activity.plotRecords(activity.queryRecords(true));
				break;
			case R.id.im_share:
				// If saving the image returns null, only the message extra is sent.
				String path = activity.saveShareImage();
				Intent intent = new Intent(activity, WXEntryActivity.class);
				if (path != null)
                	intent.putExtra("path", path);			
                intent.putExtra("msg", activity.getResources().getString(R.string.trend_sharemsg));
                activity.startActivity(intent);
				break;
		}
	}
}
