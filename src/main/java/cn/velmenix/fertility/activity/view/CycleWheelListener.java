/*
 * Reports the cycle length for the newly selected cycle wheel index, which is the index plus 15,
 * the first label.
 */
package cn.velmenix.fertility.activity.view;

class CycleWheelListener implements OnWheelChangedListener {
	final ChoosePopupWindow popup;

	CycleWheelListener(ChoosePopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		popup.callback.onPicked(String.valueOf(newValue + 15));
	}
}
