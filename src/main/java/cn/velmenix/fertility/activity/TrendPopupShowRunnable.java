/*
 * Makes the trend popup visible again after TrendPopupLayoutListener hid it to move it.
 */
package cn.velmenix.fertility.activity;

import android.view.View;

class TrendPopupShowRunnable implements Runnable {
	final TrendPopupLayoutListener outer;

	TrendPopupShowRunnable(TrendPopupLayoutListener outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.parent.activity.popupView.setVisibility(View.VISIBLE);
	}
}
