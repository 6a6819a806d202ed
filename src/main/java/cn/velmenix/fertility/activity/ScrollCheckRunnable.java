/*
 * Delayed check posted by ScrollTrackingListener. It adds one to the shared count and, once the
 * count passes 2, scrolls the diary to the bottom and focuses the note field.
 */
package cn.velmenix.fertility.activity;

import android.view.View;

class ScrollCheckRunnable implements Runnable {

	final ScrollTrackingListener owner;

	ScrollCheckRunnable(ScrollTrackingListener listener) {
		owner = listener;
	}

	@Override
	public void run() {
		owner.scrollCount++;
		if (owner.scrollCount > 2) {
			// 滚动到最后
			owner.owner.scrollView.fullScroll(View.FOCUS_DOWN);
			owner.owner.noteEdit.requestFocus();
		}
	}
}
