/*
 * Counts runs of scroll events where scrollY decreases on the diary screen, and schedules a
 * ScrollCheckRunnable 250 ms after each event to act on the count.
 */
package cn.velmenix.fertility.activity;

import cn.velmenix.fertility.activity.view.KeyboardChangeListener;

class ScrollTrackingListener implements KeyboardChangeListener {

	int scrollCount;

	final PhysiologicalDiaryActivity owner;

	ScrollTrackingListener(PhysiologicalDiaryActivity activity) {
		owner = activity;
		scrollCount = 0;
	}

	@Override
	public void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY, int direction) {
		// Two quick decreasing events make the count 2, so the first delayed check raises it to 3
		// and scrolls. Any other event resets it to 0.
		if (oldScrollY > scrollY) {
			scrollCount++;
		} else {
			scrollCount = 0;
		}

		owner.scrollView.postDelayed(new ScrollCheckRunnable(this), 250);
	}
}
