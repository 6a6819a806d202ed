/*
 * Tests the wheel picker popup by dragging its wheels and reading what it reports to its callback,
 * which each test collects in picks. The popup reports its starting value once when created, and
 * after each drag the last entry is the new pick. The type argument selects the wheel set: 1 for
 * cycle length, 2 for temperature, 3 for date.
 */
package cn.velmenix.fertility.activity.view;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.view.MotionEvent;

import cn.velmenix.fertility.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChoosePopupWindowTest {

	private final List<String> picks = new ArrayList<String>();

	private WheelView open(int type, String value, int wheelId) {
		ChoosePopupWindow popup = new ChoosePopupWindow(RuntimeEnvironment.getApplication(), type, value,
				picks::add);
		return (WheelView) popup.getContentView().findViewById(wheelId);
	}

	// A slow finger drag moving the wheel up by whole items
	private void drag(WheelView wheel, int items) {
		Resources res = wheel.getResources();
		// One item's height is the current-item text size plus the additional item height, so dy
		// moves by whole items. A negative count drags downward.
		int dy = items * (res.getDimensionPixelSize(R.dimen.temperature_wheel_item_curremt_text_size)
				+ res.getDimensionPixelSize(R.dimen.temperature_wheel_item_additionalItemHeight));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 0, 500 - dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 0, 500 - dy, 0));
	}

	@Test
	public void draggedCycleWheelReportsTheLength() {
		WheelView wheel = open(1, "28", R.id.pop_wheel_cycle);
		assertEquals("[28]", picks.toString());
		drag(wheel, 2);
		assertEquals("30", picks.get(picks.size() - 1));
		// Dragging 40 items down from 30 stops at 15, the wheel's lowest length.
		drag(wheel, -40);
		assertEquals("15", picks.get(picks.size() - 1));
	}

	@Test
	public void decimalWheelWrapsFrom99To00() {
		WheelView wheel = open(2, "36.99", R.id.pop_wheel_temp_d);
		assertEquals("[36.99]", picks.toString());
		// Only the decimal wheel wraps from 99 to 00. The whole degrees stay at 36.
		drag(wheel, 1);
		assertEquals("36.00", picks.get(picks.size() - 1));
	}

	@Test
	public void monthPickKeepsTheDayWithinTheMonth() {
		WheelView month = open(3, "2024-01-31", R.id.pop_wheel_date_m);
		assertEquals("[2024-01-31]", picks.toString());
		// From January 31, moving to February clamps the day to 29 in leap-year 2024. Moving on to
		// March keeps 29, not the original 31.
		drag(month, 1);
		assertEquals("2024-02-29", picks.get(picks.size() - 1));
		drag(month, 1);
		assertEquals("2024-03-29", picks.get(picks.size() - 1));
	}
}
