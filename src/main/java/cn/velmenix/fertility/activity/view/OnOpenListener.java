/*
 * Single-method callback notified on open; it takes and returns nothing.
 */
package cn.velmenix.fertility.activity.view;

public interface OnOpenListener {

	public void onOpen();
}
