/*
 * Tests the temperature trend chart against seeded data: 21 daily temperatures ending today (37.5
 * today, 36.3 on earlier days) and one period start 18 days ago, with a 28-day cycle. setUp seeds
 * preferences and the database before building the activity, then idles the main looper so
 * deferred loading and layout finish. The tests read the activity's line and bar series and drive
 * the chart with touch events built here. day returns local midnights, the form in which the chart
 * keys its points, so expected x values compare exactly.
 */
package cn.velmenix.fertility.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.velmenix.fertility.FertilityApplication;
import cn.velmenix.fertility.R;
import cn.velmenix.fertility.db.DiaryDao;
import cn.velmenix.fertility.db.TemperatureDao;
import cn.velmenix.fertility.model.CodeRecord;
import cn.velmenix.fertility.model.TagInfo;
import cn.velmenix.fertility.wxapi.WXEntryActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TempTrendActivityTest {
	private final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
	private TempTrendActivity activity;

	/** Midnight so many days from today, as the chart keeps its points' dates. */
	private long day(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, days);
		// Every field below the day is cleared, because the series values are compared for exact
		// equality.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	@Before
	public void setUp() {
		FertilityApplication app = (FertilityApplication) RuntimeEnvironment.getApplication();
		app.getSharedPreferences("HPLUS_USERINFO", Context.MODE_PRIVATE).edit()
				.putInt("HPLUS_MENSTRUAL_CYCLE", 28).commit();
		SQLiteDatabase db = app.getDatabaseHelper().getWritableDatabase();
		// three weeks of temperatures, 37.5 today; the period began 18 days ago, so the next is due
		// in 10 days and the fertile days run from 8 to 2 days ago (ovulation 4 days ago)
		TemperatureDao temps = new TemperatureDao(db);
		for (int i = -20; i <= 0; i++) {
			// Dates are formatted from the same local midnights, so each row matches day(i).
			temps.insert(new CodeRecord(i == 0 ? "37.5" : "36.3", fmt.format(new Date(day(i))), 0));
		}
		// This diary record, 18 days ago, is the period start that the fertile marks and window
		// limits count from.
		new DiaryDao(db).insertRecord(new TagInfo(fmt.format(new Date(day(-18))), 0, 0, 0, 0, 0, 2, null, 0, 0, 0, 0));
		activity = Robolectric.buildActivity(TempTrendActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Down time and event time are both now. Callers send DOWN, an optional MOVE, then UP as
	 * separate calls.
	 */
	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		activity.chartView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void opensOnTheLatestWeekWithFertileMarksAndTapShowsBubble() {
		// two weeks up to today are loaded, the later one shown
		assertEquals(15, activity.lineSeries.getItemCount());
		assertEquals(day(-14), (long) activity.lineSeries.getValue(0));
		assertEquals(day(0), (long) activity.lineSeries.getValue(14));
		// Bar index i is day(-14 + i). Index 5 (9 days ago) and 13 (yesterday) are outside the
		// fertile run, 6 to 12 cover 8 to 2 days ago, and index 10, 4 days ago, the ovulation day,
		// has the tallest bar.
		assertEquals(0, activity.barSeries.getValue(5), 1e-9);
		assertEquals(0.4, activity.barSeries.getValue(6), 1e-9);
		assertEquals(1.9, activity.barSeries.getValue(10), 1e-9);
		assertEquals(0.5, activity.barSeries.getValue(12), 1e-9);
		assertEquals(0, activity.barSeries.getValue(13), 1e-9);

		// today's point: the right edge of the plot, 37.5 halfway up its 35 to 40
		Resources res = activity.getResources();
		View chart = activity.chartView;
		// x is the right edge of the plot: the chart width less the right margin.
		float x = chart.getWidth() - res.getDimensionPixelSize(R.dimen.trend_margin_right);
		float y = (res.getDimensionPixelSize(R.dimen.trend_margin_top) + chart.getHeight()
				- res.getDimensionPixelSize(R.dimen.trend_margin_bottom)) / 2f;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		// the bubble is placed once measured and shown again shortly after
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(View.VISIBLE, activity.popupView.getVisibility());
		// The bubble shows the temperature with two decimals.
		assertEquals("37.50", activity.popupView.getTempText());
		// Only the prefix is compared, since the bubble's date text may carry more after the
		// formatted date.
		String date = new SimpleDateFormat(res.getString(R.string.format_date)).format(new Date(day(0)));
		assertTrue(activity.popupView.getDateText().startsWith(date));
	}

	@Test
	public void rangeButtonsAndDraggingChangeTheWindow() {
		// The month view holds 31 days, from today minus 30 through today.
		activity.findViewById(R.id.btn_month).performClick();
		assertTrue(activity.monthButton.isSelected());
		assertEquals(31, activity.lineSeries.getItemCount());
		assertEquals(day(-30), (long) activity.lineSeries.getValue(0));
		// two months back would pass 20 days before the first period start: the window starts there
		activity.findViewById(R.id.btn_quater).performClick();
		// The period start 18 days ago plus 20 days before it gives day(-38), which is later than
		// two months back.
		assertEquals(day(-38), (long) activity.lineSeries.getValue(0));
		assertEquals(day(0), (long) activity.lineSeries.getValue(activity.lineSeries.getItemCount() - 1));
		activity.findViewById(R.id.btn_week).performClick();
		// Going back to week restores the 15-day window ending today.
		assertEquals(day(-14), (long) activity.lineSeries.getValue(0));
		shadowOf(Looper.getMainLooper()).idle();

		// dragging right past the start of the loaded days loads the week before
		float y = activity.chartView.getHeight() / 2f;
		// A move of twice the chart width scrolls past the loaded start, so the window shifts a
		// whole week earlier, from day(-21) to day(-7).
		touch(MotionEvent.ACTION_DOWN, 100, y);
		touch(MotionEvent.ACTION_MOVE, 100 + 2 * activity.chartView.getWidth(), y);
		touch(MotionEvent.ACTION_UP, 100 + 2 * activity.chartView.getWidth(), y);
		assertEquals(day(-21), (long) activity.lineSeries.getValue(0));
		assertEquals(day(-7), (long) activity.lineSeries.getValue(14));
	}

	@Test
	public void shareSavesTheChartImageAndListOpensInTempMode() {
		// Share renders the chart to a file and passes its path. A non-empty file shows the image
		// was written.
		activity.findViewById(R.id.im_share).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(activity.getString(R.string.trend_sharemsg), share.getStringExtra("msg"));
		assertTrue(new File(share.getStringExtra("path")).length() > 0);

		// The list button opens TempDiaryListActivity in temp mode.
		activity.findViewById(R.id.btn_templist).performClick();
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(TempDiaryListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("temp", list.getStringExtra("flag"));
	}
}
