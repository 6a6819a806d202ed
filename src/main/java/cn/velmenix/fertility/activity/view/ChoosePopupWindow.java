/*
 * Bottom popup that lets the user pick one value on scrolling wheels, in one of three modes chosen
 * by the constructor's type: a cycle length from 15 to 50, a temperature from 35.00 to 42.99 split
 * into integer and two-digit decimal wheels, or a year-month-day date. Each setup method builds
 * its label arrays with buildRange, seeds the selection from the incoming string, reports that
 * starting value through the callback (for cycle and temperature only when a value is given), and
 * attaches a listener to each wheel. The date listeners share one Calendar and all funnel through
 * updateDayWheel, which reports the date and resizes the day wheel for the month. An outside touch
 * dismisses the popup after a short delay.
 */
package cn.velmenix.fertility.activity.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmenix.fertility.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ChoosePopupWindow extends PopupWindow {

	private RelativeLayout cycleLayout;
	private LinearLayout tempLayout, dateLayout;
	private TextView titleView;
	/**
	 * Package-private so the wheel listeners in this package can report picks through it; it is
	 * assigned before any wheel is set up, because the setup methods already call it.
	 */
	ValueCallback callback;

	@SuppressWarnings("deprecation")
	public ChoosePopupWindow(Context context, int type, String value,
							 ValueCallback callback) {
		super(context);

		this.callback = callback;

		LayoutInflater inflater = LayoutInflater.from(context);
		View popView = inflater.inflate(R.layout.pop_choose, null);
		setContentView(popView);
		setOutsideTouchable(true);
		setFocusable(false);
		setAnimationStyle(R.style.PopAnimation);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.drawable_null));

		titleView = (TextView) popView.findViewById(R.id.pop_tv_title);
		cycleLayout = (RelativeLayout) popView.findViewById(R.id.pop_ll_cycle);
		tempLayout = (LinearLayout) popView.findViewById(R.id.pop_ll_temp);
		dateLayout = (LinearLayout) popView.findViewById(R.id.pop_ll_date);

		// Type 1 is cycle, 2 temperature and 3 date; any other value leaves the layouts and title
		// as inflated and wires no wheels.
		switch (type) {
			case 1:
				titleView.setText(R.string.pop_enter_cycle);
				cycleLayout.setVisibility(View.VISIBLE);
				tempLayout.setVisibility(View.GONE);
				dateLayout.setVisibility(View.GONE);

				WheelView cycleWheel = (WheelView) popView
						.findViewById(R.id.pop_wheel_cycle);
				setupCycleWheel(value, context.getResources(), cycleWheel);

				break;
			case 2:
				titleView.setText(R.string.pop_enter_temp);
				cycleLayout.setVisibility(View.GONE);
				tempLayout.setVisibility(View.VISIBLE);
				dateLayout.setVisibility(View.GONE);

				WheelView tempIntegerWheel = (WheelView) popView
						.findViewById(R.id.pop_wheel_temp_i);
				WheelView tempDecimalWheel = (WheelView) popView
						.findViewById(R.id.pop_wheel_temp_d);
				setupTempWheels(value, context.getResources(),
						tempIntegerWheel, tempDecimalWheel);

				break;
			case 3:
				titleView.setText(R.string.pop_enter_date);
				cycleLayout.setVisibility(View.GONE);
				tempLayout.setVisibility(View.GONE);
				dateLayout.setVisibility(View.VISIBLE);

				WheelView yearWheel = (WheelView) popView
						.findViewById(R.id.pop_wheel_date_y);
				WheelView monthWheel = (WheelView) popView
						.findViewById(R.id.pop_wheel_date_m);
				WheelView dayWheel = (WheelView) popView
						.findViewById(R.id.pop_wheel_date_d);
				setupDateWheels(value, context.getResources(), yearWheel,
						monthWheel, dayWheel);
				break;
		}

		// Outside touches reach PopupTouchListener, which consumes them and dismisses the popup
		// after a delay.
		this.setTouchInterceptor(new PopupTouchListener(this));
	}

	/**
	 * Called by the date wheel listeners after they change calendar: it reports the calendar as
	 * yyyy-MM-dd, then rebuilds the day labels 01..N for the calendar's month and keeps the
	 * selection in range.
	 */
	void updateDayWheel(Calendar calendar, WheelView dayWheel,
						SimpleDateFormat dayFormat, Resources resources) {
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				resources.getString(R.string.sunday_str);
				break;
			case Calendar.MONDAY:
				resources.getString(R.string.monday_str);
				break;
			case Calendar.TUESDAY:
				resources.getString(R.string.tuesday_str);
				break;
			case Calendar.WEDNESDAY:
				resources.getString(R.string.wednesday_str);
				break;
			case Calendar.THURSDAY:
				resources.getString(R.string.thursday_str);
				break;
			case Calendar.FRIDAY:
				resources.getString(R.string.friday_str);
				break;
			case Calendar.SATURDAY:
				resources.getString(R.string.saturday_str);
				break;
		}

		callback.onPicked(dayFormat.format(calendar.getTime()));

		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		String[] days = buildRange(1, maxDay, "%1$02d");
		dayWheel.setAdapter(new ArrayWheelAdapter(days));
		// Clamps the selection when the month is shorter: with index 30 (the 31st) selected and a
		// 30-day month, maxDay is 30 and the selection moves to index 29.
		dayWheel.setCurrentItem(Math.min(maxDay - 1, dayWheel.getCurrentItem()));
	}

	private void setupCycleWheel(String value, Resources resources,
								 WheelView wheel) {
		// This is the wheel index, not the cycle length; it stays 0 (label 15) when no value is
		// given, and nothing is reported then.
		int selectedCycle = 0;
		if (value != null) {
			// Integer.parseInt throws NumberFormatException for a non-numeric string, and that
			// propagates out of the constructor.
			selectedCycle = Integer.parseInt(value);
			// Lengths outside 15..50 fall back to index 0; otherwise index = length - 15, so "28"
			// selects index 13, while "60" selects index 0 and is reported as "15".
			if (selectedCycle == 0 || selectedCycle < 15
					|| selectedCycle > 50) {
				selectedCycle = 0;
			} else {
				selectedCycle = selectedCycle - 15;
			}
			callback.onPicked(String.valueOf(selectedCycle + 15));
		}
		// 36 labels, 15 through 50, so the label at index i is i + 15, which CycleWheelListener
		// relies on.
		String[] cycles = buildRange(15, 50, null);
		wheel.setAdapter(new ArrayWheelAdapter(cycles));
		wheel.setItemDimensions(resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_text_size),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_curremt_text_size),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_padding),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_labelOffset),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_additionalItemSpace),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_itemOffset),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_additionalItemHeight));
		wheel.setVisibleItems(5);
		wheel.setCyclic(false);
		wheel.setCurrentItem(selectedCycle);
		wheel.addChangingListener(new CycleWheelListener(this));
	}

	private void setupTempWheels(String value, Resources resources,
								 WheelView tempIntegerWheel, WheelView tempDecimalWheel) {
		// Both stay 0, selecting 35 and 00, when value is null or has no decimal point; nothing is
		// reported then.
		int selectedTempInt = 0;
		int selectedTempDeci = 0;

		if (value != null && value.contains(".")) {
			int pos = value.indexOf(".");
			// Both parts go through Integer.parseInt, so "36." or a non-numeric part throws
			// NumberFormatException.
			selectedTempInt = Integer.parseInt(value.substring(0, pos));
			selectedTempDeci = Integer.parseInt(value.substring(pos + 1,
					value.length()));

			// Integer parts below 35 fall back to index 0; otherwise index = integer - 35, so
			// "36.50" gives integer index 1 and decimal index 50.
			if (selectedTempInt == 0 || selectedTempInt < 35) {
				selectedTempInt = 0;
			} else {
				selectedTempInt = selectedTempInt - 35;
			}
			// Decimal parts up to 9 get a leading zero to match the two-digit labels: decimal 7
			// with integer index 1 reports "36.07".
			if (selectedTempDeci > 9) {
				callback.onPicked(new StringBuilder().append(
						selectedTempInt + 35).append(".").append(selectedTempDeci)
						.toString());
			} else {
				callback.onPicked(new StringBuilder().append(
						selectedTempInt + 35).append(".0")
						.append(selectedTempDeci).toString());
			}
		}

		// 100 decimal labels 00..99 and 8 integer labels 35..42; the decimal wheel is cyclic, so
		// scrolling past 99 wraps to 00.
		String[] tempDecimal = buildRange(0, 99, "%1$02d");
		String[] tempInteger = buildRange(35, 42, null);
		tempDecimalWheel.setAdapter(new ArrayWheelAdapter(tempDecimal));
		tempDecimalWheel.setItemDimensions(resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_text_size),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_curremt_text_size),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_padding),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_labelOffset),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_additionalItemSpace),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_itemOffset),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_additionalItemHeight));
		tempDecimalWheel.setVisibleItems(5);
		tempDecimalWheel.setCyclic(true);
		tempDecimalWheel.setCurrentItem(selectedTempDeci);
		// The decimal listener reads both wheels' current items, while the integer listener takes
		// the new integer index from its event and reads only the decimal wheel.
		tempDecimalWheel.addChangingListener(new TemperatureDecimalListener(this,
				tempIntegerWheel, tempDecimalWheel));

		tempIntegerWheel.setAdapter(new ArrayWheelAdapter(tempInteger));
		tempIntegerWheel.setItemDimensions(resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_text_size),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_curremt_text_size),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_padding),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_labelOffset),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_additionalItemSpace),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_itemOffset),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_additionalItemHeight));
		tempIntegerWheel.setVisibleItems(5);
		tempIntegerWheel.setCyclic(false);
		tempIntegerWheel.setCurrentItem(selectedTempInt);
		tempIntegerWheel.addChangingListener(new TemperatureIntegerListener(this,
				tempDecimalWheel));
	}

	private void setupDateWheels(String value, Resources resources,
								 WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
		// One formatter serves both the initial parse and every date report, so the incoming and
		// reported values share the yyyy-MM-dd pattern.
		final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = dayFormat.parse(value);
		} catch (ParseException e1) {
			e1.printStackTrace();
			date = new Date();
		}

		// This single Calendar is mutated by the year, month and day listeners, so each change
		// builds on the fields the others set.
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		int currentYear = calendar.get(Calendar.YEAR);
		int currentMonth = calendar.get(Calendar.MONTH);
		int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		final int offset_year = currentYear + 100;
		// For a parsed year Y the labels run from Y-100 to Y+100, 201 entries, so index 100 is Y
		// itself.
		String[] years = buildRange(currentYear - 100, offset_year, null);
		yearWheel.setAdapter(new ArrayWheelAdapter(years));
		yearWheel.setItemDimensions(resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_text_size),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_curremt_text_size),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_padding),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_labelOffset),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_additionalItemSpace),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_itemOffset),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_additionalItemHeight));
		yearWheel.setVisibleItems(5);
		yearWheel.setCyclic(false);
		yearWheel.setCurrentItem(100); // 初始化时显示的数据
		// Passing the first label year lets YearListener turn an index back into a year by adding
		// the two.
		yearWheel.addChangingListener(new YearListener(this, calendar,
				currentYear - 100, dayWheel, dayFormat, resources));

		String[] months = buildRange(1, 12, "%1$02d");
		monthWheel.setAdapter(new ArrayWheelAdapter(months));
		monthWheel.setItemDimensions(resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_text_size),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_curremt_text_size),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_padding),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_labelOffset),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_additionalItemSpace),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_itemOffset),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_additionalItemHeight));
		monthWheel.setVisibleItems(5);
		monthWheel.setCyclic(false);
		// Calendar.MONTH is 0-based, which matches the index of labels 01..12.
		monthWheel.setCurrentItem(currentMonth);
		monthWheel.addChangingListener(new MonthListener(this, calendar,
				dayWheel, dayFormat, resources));

		// Fills the day labels for the parsed month and reports the starting date before the day
		// selection is set below.
		updateDayWheel(calendar, dayWheel, dayFormat, resources);
		dayWheel.setItemDimensions(resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_text_size),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_curremt_text_size),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_padding),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_labelOffset),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_additionalItemSpace),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_itemOffset),
				resources.getDimensionPixelSize(R.dimen.temperature_wheel_item_additionalItemHeight));
		dayWheel.setVisibleItems(5);
		dayWheel.setCyclic(false);
		// Day of month is 1-based while the wheel index is 0-based.
		dayWheel.setCurrentItem(currentDay - 1);
		dayWheel.addChangingListener(new DayListener(this, calendar,
				dayWheel, dayFormat, resources));
	}

	/**
	 * Returns labels for start..end inclusive, end - start + 1 of them; buildRange(1, 12,
	 * "%1$02d") gives "01".."12", and a null format gives plain numbers. With end one below start
	 * the array is empty; any lower end gives a negative size and throws
	 * NegativeArraySizeException.
	 */
	private String[] buildRange(int start, int end, String format) {
		int count = end - start + 1;
		String[] data = new String[count];
		for (int i = 0; i >= 0 && i < count; ++i) {
			int value = start + i;
			data[i] = format != null ? String.format(format, value) : Integer
					.toString(value);
		}
		return data;
	}
}
