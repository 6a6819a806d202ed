package cn.velmenix.fertility.activity.view;

/**
 * Single-method callback notified on close; it takes and returns nothing.
 */
public interface OnCloseListener {

	public void onClose();
}
