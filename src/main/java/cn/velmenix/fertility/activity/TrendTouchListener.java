/*
 * Touch listener that never consumes events; returning false lets the view handle each event as
 * usual.
 */
package cn.velmenix.fertility.activity;

import android.view.MotionEvent;
import android.view.View;

class TrendTouchListener implements View.OnTouchListener {
	final TempTrendActivity activity;

	TrendTouchListener(TempTrendActivity activity) {
		this.activity = activity;
	}

	@Override
    public boolean onTouch(View v, MotionEvent event) {
		return false;
    }
}
