/*
 * Robolectric tests for the period calendar. setUp runs AsyncTasks inline, stores a 28-day cycle,
 * and writes diary rows: a start 20 days before the 1st, a row with an empty date, and today's
 * entry. It also writes today's temperature, then builds PhyCalendarActivity and drains the
 * looper. The helpers find a day's cell in the current page's GridView by the NfcState kept in the
 * cell's tag, and count the fertility marks shown in a cell. One test covers today's detail panel,
 * the marks and cell reuse; the other covers month changes by tap, arrow and swipe, opening the
 * diary, and the diary list button.
 */
package cn.velmenix.fertility.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.velmenix.fertility.FertilityApplication;
import cn.velmenix.fertility.R;
import cn.velmenix.fertility.db.DiaryDao;
import cn.velmenix.fertility.db.TemperatureDao;
import cn.velmenix.fertility.model.CodeRecord;
import cn.velmenix.fertility.model.NfcState;
import cn.velmenix.fertility.model.TagInfo;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class PhyCalendarActivityTest {
	private final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Fixed when the test instance is created; every today-based assertion compares against this
	 * string.
	 */
	private final String today = fmt.format(new Date());
	private PhyCalendarActivity activity;

	/** The date so many days after the 1st of this month. */
	private String fromFirst(int days) {
		Calendar calendar = Calendar.getInstance();
		// Setting day 1 first makes offsets count from the 1st: fromFirst(0) is the 1st, and
		// fromFirst(-20) falls in the previous month.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.DATE, days);
		return fmt.format(calendar.getTime());
	}

	private void settle() {
		// Advances the paused main looper by a second, so delayed posts such as page-turn
		// animations finish before the assertions.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Before
	public void setUp() {
		// the month's records are read in the loader's background step; run it at once
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		FertilityApplication app = (FertilityApplication) RuntimeEnvironment.getApplication();
		app.getSharedPreferences("HPLUS_USERINFO", Context.MODE_PRIVATE).edit()
				.putInt("HPLUS_MENSTRUAL_CYCLE", 28).commit();
		SQLiteDatabase db = app.getDatabaseHelper().getWritableDatabase();
		// the last period began 20 days before the 1st: the next is due on the 9th, and the
		// ovulation before the one after it falls on the 23rd (fertile days 19 to 25)
		new DiaryDao(db).insertRecord(new TagInfo(fromFirst(-20), 0, 0, 0, 0, 0, 3, null, 0, 0, 0, 0));
		// a period start stored with an empty date counts as none
		new DiaryDao(db).insertRecord(new TagInfo("", 0, 0, 0, 0, 0, 3, null, 0, 0, 0, 0));
		new DiaryDao(db).insertRecord(new TagInfo(today, 2, 100, 0, 100, 100, 2, "头痛", 0, 1, 0, 0));
		new TemperatureDao(db).insert(new CodeRecord("36.5", today, 0));
		activity = Robolectric.buildActivity(PhyCalendarActivity.class).setup().get();
		settle();
	}

	private View cell(String date) {
		// The current page's grid is found by the page key it is tagged with. A day that this page
		// does not show raises an AssertionError rather than returning null.
		GridView grid = (GridView) activity.pager.findViewWithTag(activity.currentPage);
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (((NfcState) grid.getChildAt(i).getTag(R.id.tag_second)).getDate().equals(date)) {
				return grid.getChildAt(i);
			}
		}
		throw new AssertionError("no cell for " + date);
	}

	private void tap(View view) {
		view.performClick();
		settle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private int marks(String date) {
		return marks(cell(date));
	}

	private int marks(View cell) {
		ViewGroup marks = (ViewGroup) cell.findViewById(R.id.ly_cditem_probability);
		int count = 0;
		// A hidden mark container counts as zero without its children being inspected; at most
		// four children are counted.
		for (int i = 0; marks.getVisibility() == View.VISIBLE && i < 4; i++) {
			count += marks.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return count;
	}

	@Test
	public void currentMonthShowsTodayPredictionsAndDayDetails() {
		Resources res = activity.getResources();
		// The month header shows the first seven characters of the date, yyyy-MM.
		assertEquals(today.substring(0, 7), text(R.id.tv_date));
		assertEquals(today, text(R.id.tv_sddate));
		// The stored "36.5" is expected back with two decimals, "36.50".
		assertEquals(res.getString(R.string.cd_tempvalue, "36.50"), text(R.id.tv_sdtemp));
		assertEquals(res.getString(R.string.cd_bleedingvalue, res.getString(R.string.bleedingstr_2)),
				text(R.id.tv_sdbleeding));
		assertEquals(res.getString(R.string.cd_mucusvalue, res.getString(R.string.mucusstr_1)),
				text(R.id.tv_sdmucus));
		assertTrue(shown(R.id.tv_sddysmenorrhea));
		assertFalse(shown(R.id.tv_sdmakelove));
		assertEquals("头痛", text(R.id.tv_sdnotevalue));

		// Marks rise toward ovulation on the 23rd: the 18th, outside the 19th–25th window, has
		// none, the 19th one, the 20th two, and the 23rd all four.
		assertEquals(0, marks(fromFirst(17)));
		assertEquals(1, marks(fromFirst(18)));
		assertEquals(4, marks(fromFirst(22)));
		assertEquals(2, marks(fromFirst(19)));

		// Tapping a cell selects it and refills the panel. The ovulation day shows its probability
		// line; the 9th, the next due start, shows the next-start line and hides the probability
		// line.
		tap(cell(fromFirst(22)));
		assertEquals(fromFirst(22), text(R.id.tv_sddate));
		assertTrue(shown(R.id.tv_sdovupro));
		tap(cell(fromFirst(8)));
		assertEquals(fromFirst(8), text(R.id.tv_sddate));
		assertTrue(shown(R.id.tv_sdnextstart));
		assertFalse(shown(R.id.tv_sdovupro));

		// a cell the grid reuses for another day, as on scrolling, shows only that day's marks;
		// the last cell is a day of the next month
		GridView grid = (GridView) activity.pager.findViewWithTag(activity.currentPage);
		View fertile = cell(fromFirst(22)), selected = cell(fromFirst(8)), bleeding = cell(today);
		// Rebinding the 4-mark cell to the 19th's position must leave only that day's single mark,
		// so leftover marks from the old day have to be cleared.
		View view = grid.getAdapter().getView(grid.indexOfChild(cell(fromFirst(18))), fertile, grid);
		assertEquals(1, marks(view));
		// A recycled selected cell bound to another position must come back unselected.
		assertFalse(grid.getAdapter().getView(40, selected, grid).isSelected());
		view = grid.getAdapter().getView(41, bleeding, grid);
		// Today's cell carried a bleeding indicator; once rebound to the next-month day it must be
		// hidden.
		assertEquals(View.GONE, view.findViewById(R.id.ly_cditem_bleeding).getVisibility());
	}

	@Test
	public void tapsSwipesAndArrowsChangeTheMonthOrOpenTheDiary() {
		// today starts selected: one tap opens its diary; another day takes two
		tap(cell(today));
		Intent diary = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhysiologicalDiaryActivity.class.getName(), diary.getComponent().getClassName());
		assertEquals(today, diary.getStringExtra("date"));
		tap(cell(fromFirst(0)));
		// A first tap on the 1st opens the diary only if the 1st is today; otherwise it only
		// selects the cell. peek leaves the queue as it is.
		assertEquals(today.endsWith("-01"), shadowOf(activity).peekNextStartedActivity() != null);
		tap(cell(fromFirst(0)));
		assertEquals(fromFirst(0), shadowOf(activity).getNextStartedActivity().getStringExtra("date"));

		// the next month's 1st on this page turns to that month, where it is a future day
		Calendar next = Calendar.getInstance();
		next.set(Calendar.DAY_OF_MONTH, 1);
		next.add(Calendar.MONTH, 1);
		String nextFirst = fmt.format(next.getTime());
		// The next month's 1st appears as a trailing cell here; tapping it turns the pager, and
		// the later lookups find it on the new page.
		tap(cell(nextFirst));
		assertEquals(nextFirst.substring(0, 7), text(R.id.tv_date));
		tap(cell(nextFirst));
		// The second tap would open a diary, but the day is in the future, so a toast refuses it
		// instead.
		tap(cell(nextFirst));
		assertEquals(activity.getString(R.string.date_msg), ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.btn_lastmonth).performClick();
		settle();
		assertEquals(today.substring(0, 7), text(R.id.tv_date));
		activity.findViewById(R.id.btn_nextmonth).performClick();
		settle();
		assertEquals(nextFirst.substring(0, 7), text(R.id.tv_date));
		// a swipe to the right goes back a month
		activity.pager.beginFakeDrag();
		// Dragging 70% of the width to the right counts as a swipe back to the previous month.
		activity.pager.fakeDragBy(activity.pager.getWidth() * 0.7f);
		activity.pager.endFakeDrag();
		settle();
		assertEquals(today.substring(0, 7), text(R.id.tv_date));

		while (shadowOf(activity).getNextStartedActivity() != null);
		activity.findViewById(R.id.btn_diarylist).performClick();
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(TempDiaryListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("diary", list.getStringExtra("flag"));
	}
}
