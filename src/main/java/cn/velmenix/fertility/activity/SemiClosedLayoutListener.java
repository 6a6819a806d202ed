/*
 * Waits for the next layout pass of the given view, then unregisters itself and passes the view's
 * height to the drawer as its semi-closed content size.
 */
package cn.velmenix.fertility.activity;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * slide view 半开状态时事件处理类
 *
 */
class SemiClosedLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PhyCalendarActivity activity;
	private final View view;

	/**
	 * Constructor
	 * @param calendarActivity
	 * @param listview
	 */
	SemiClosedLayoutListener(PhyCalendarActivity calendarActivity, View listview) {
		activity = calendarActivity;
		view = listview;
	}
	
	/**
	 * @see android.view.ViewTreeObserver.OnGlobalLayoutListener#onGlobalLayout()
	 */
	@Override
	public void onGlobalLayout() {
		// Before Jelly Bean only the older removeGlobalOnLayoutListener name exists. Removing the
		// listener first keeps later layout passes from resetting the size.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} else {
			view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
		activity.drawer.setSemiClosedContentSize(view.getHeight());
	}
}
