/*
 * Receives each value the popup reports, as a string in the active mode's format.
 */
package cn.velmenix.fertility.activity.view;

public interface ValueCallback {
	public void onPicked(String value);
}
