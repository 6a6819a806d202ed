/*
 * Dismisses the touch listener's popup only if it is still showing, so a late or repeated run does
 * nothing.
 */
package cn.velmenix.fertility.activity.view;

class PopupDismissTask implements Runnable {
	final PopupTouchListener touchListener;

	PopupDismissTask(PopupTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void run() {
		if (touchListener.popup.isShowing()) {
			touchListener.popup.dismiss();
		}
	}
}
