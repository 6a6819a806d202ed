/*
 * Reports the temperature when the integer wheel moves, combining the new integer index plus 35
 * with the decimal wheel's current item.
 */
package cn.velmenix.fertility.activity.view;

class TemperatureIntegerListener implements OnWheelChangedListener {
	final ChoosePopupWindow popup;
	private final WheelView decimalWheel;

	TemperatureIntegerListener(ChoosePopupWindow popup,
			WheelView decimalWheel) {
		this.popup = popup;
		this.decimalWheel = decimalWheel;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		String temperature;
		// The decimal index picks the separator: index 4 with new integer index 2 gives "37.04",
		// index 60 gives "37.60".
		if (decimalWheel.getCurrentItem() > 9) {
			temperature = new StringBuilder().append(newValue + 35).append(".")
					.append(decimalWheel.getCurrentItem()).toString();
		} else {
			temperature = new StringBuilder().append(newValue + 35).append(".0")
					.append(decimalWheel.getCurrentItem()).toString();
		}
		popup.callback.onPicked(temperature);
	}
}
