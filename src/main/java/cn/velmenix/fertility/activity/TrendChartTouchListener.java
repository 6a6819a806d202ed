/*
 * Records where a touch went down on the trend chart and hides any visible point popup, so
 * TrendPointClickListener can later place the popup at that spot.
 */
package cn.velmenix.fertility.activity;

import android.view.MotionEvent;
import android.view.View;

class TrendChartTouchListener  implements View.OnTouchListener  {
	final TempTrendActivity activity;

	TrendChartTouchListener(TempTrendActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.popupView.getVisibility() == View.VISIBLE) {
			activity.popupView.setVisibility(View.GONE);
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				activity.touchX = (int) event.getX();
				activity.touchY = (int) event.getY();
				break;
			default:
				break;
		}
		// Returning false lets the chart's own touch handling and click still run.
		return false;
	}
}
