/*
 * Reports the temperature when the decimal wheel moves, building it from both wheels' current
 * items with the integer part as index plus 35.
 */
package cn.velmenix.fertility.activity.view;

class TemperatureDecimalListener implements OnWheelChangedListener {
	final ChoosePopupWindow popup;
	private final WheelView integerWheel, decimalWheel;

	TemperatureDecimalListener(ChoosePopupWindow popup,
			WheelView integerWheel, WheelView decimalWheel) {
		this.popup = popup;
		this.integerWheel = integerWheel;
		this.decimalWheel = decimalWheel;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		String temperature;
		// newValue is the decimal index; up to 9 a zero is inserted so the result has two
		// decimals: integer index 1 with decimal 7 gives "36.07", with decimal 25 gives "36.25".
		if (newValue > 9) {
			temperature = new StringBuilder()
					.append(integerWheel.getCurrentItem() + 35)
					.append(".").append(decimalWheel.getCurrentItem())
					.toString();
		} else {
			temperature = new StringBuilder()
					.append(integerWheel.getCurrentItem() + 35).append(".0")
					.append(decimalWheel.getCurrentItem()).toString();
		}
		popup.callback.onPicked(temperature);
	}
}
