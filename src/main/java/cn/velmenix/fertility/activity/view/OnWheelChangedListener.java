package cn.velmenix.fertility.activity.view;

/**
 * Told each time a wheel's current item changes, by a drag, a fling or setCurrentItem.
 */
public interface OnWheelChangedListener {

	public void onChanged(WheelView wheel, int oldValue, int newValue);
}
