package cn.velmenix.fertility.activity.view;

/**
 * Listener with two separate notifications, one for the opened state and one for closed.
 */
public interface OnDrawerStateListener {

	public void onOpened();

	public void onClosed();
}
