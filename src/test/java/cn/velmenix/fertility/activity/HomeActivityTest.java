/*
 * Robolectric tests for the home screen, run against state that setUp writes: a 30-day cycle in
 * the HPLUS_USERINFO preferences and two diary rows, 35 and 5 days before today, in the
 * application's database. The first test builds HomeActivity and checks three things: the
 * next-ovulation panel, that the screen's buttons together reach six screens, and that an NFC tag
 * intent is passed on to the temperature screen. The second test destroys the activity and checks
 * the note dates, the cycle and the 20:00 alarms it leaves behind. Every expected date comes from
 * daysFromToday, so the assertions hold on any run date.
 */
package cn.velmenix.fertility.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.velmenix.fertility.FertilityApplication;
import cn.velmenix.fertility.R;
import cn.velmenix.fertility.db.DiaryDao;
import cn.velmenix.fertility.model.TagInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	/**
	 * Uses the same yyyy-MM-dd form as the diary rows and the stored note dates, so assertions
	 * compare plain strings.
	 */
	private final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
	private FertilityApplication app;
	private SharedPreferences prefs;

	/**
	 * Calendar.add carries across month and year ends; a negative offset gives a past day, so -5
	 * is five days ago.
	 */
	private String daysFromToday(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, days);
		return fmt.format(calendar.getTime());
	}

	@Before
	public void setUp() {
		app = (FertilityApplication) RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("HPLUS_USERINFO", Context.MODE_PRIVATE);
		// commit writes synchronously, so the cycle is in place before any activity built later in
		// the test reads it.
		prefs.edit().putInt("HPLUS_MENSTRUAL_CYCLE", 30).commit();
		// two recorded period starts 30 days apart, the latest five days ago
		DiaryDao diaryDao = new DiaryDao(app.getDatabaseHelper().getWritableDatabase());
		diaryDao.insertRecord(new TagInfo(daysFromToday(-35), 0, 0, 0, 0, 0, 2, null, 0, 0, 0, 0));
		diaryDao.insertRecord(new TagInfo(daysFromToday(-5), 0, 0, 0, 0, 0, 2, null, 0, 0, 0, 0));
	}

	/**
	 * Walks the view tree depth-first and collects buttons in layout order; only ViewGroups are
	 * descended into.
	 */
	private void collectButtons(View view, List<Button> buttons) {
		if (view instanceof Button) {
			buttons.add((Button) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectButtons(((ViewGroup) view).getChildAt(i), buttons);
			}
		}
	}

	@Test
	public void showsNextDateOpensScreensAndHandsOnTag() {
		// setup() takes the activity through create, start and resume, so the prediction views are
		// already filled in.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		ShadowApplication shadowApp = Shadows.shadowOf(app);

		// cycle 30 from five days ago: ovulation in eleven days
		assertEquals(View.VISIBLE, home.findViewById(R.id.next_ovu).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.next_phy).getVisibility());
		// The starts give a next period at +25 (-5 + 30) and an ovulation 14 days before it, at
		// +11; substring(5) drops the year because the view shows MM-dd.
		assertEquals(daysFromToday(11).substring(5), ((TextView) home.findViewById(R.id.next_ovu_date)).getText());

		List<Button> buttons = new ArrayList<Button>();
		collectButtons(home.findViewById(android.R.id.content), buttons);
		Set<String> opened = new HashSet<String>();
		// Each click has to start an activity, or getNextStartedActivity returns null and the test
		// fails. Buttons that start the same screen collapse in the set, so the check is on which
		// screens are reached, not on how many buttons there are.
		for (Button button : buttons) {
			button.performClick();
			opened.add(shadowApp.getNextStartedActivity().getComponent().getClassName());
		}
		assertEquals(new HashSet<String>(Arrays.asList(PhyCalendarActivity.class.getName(),
				KnowledgeActivity.class.getName(), PhysiologicalDiaryActivity.class.getName(),
				SettingsActivity.class.getName(), TempTrendActivity.class.getName(),
				DoTemperatureActivity.class.getName())), opened);

		Tag tag = Tag.createMockTag(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }, new int[] { 5 },
				new Bundle[] { new Bundle() }, 0L);
		// newIntent delivers the intent to the running activity; assertSame checks that the same
		// Tag object is passed on under "nfc_tag".
		controller.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
		Intent next = shadowApp.getNextStartedActivity();
		assertEquals(DoTemperatureActivity.class.getName(), next.getComponent().getClassName());
		assertSame(tag, next.getParcelableExtra("nfc_tag"));
	}

	@Test
	public void exitStoresDatesAndSchedulesReminders() {
		// Turns period reminders off before the activity is built, so that only ovulation alarms
		// are expected below.
		prefs.edit().putBoolean("HPLUS_IS_NOTIPHY", false).commit();

		// The stored values are written while the activity is torn down, so destroy() has to run
		// before the preferences are read.
		Robolectric.buildActivity(HomeActivity.class).setup().destroy();

		// Expected dates: ovulations at +11 and +41, periods at +25 and +55 (one cycle apart),
		// reminders three days before each ovulation (+8, +38), and the last start at -5.
		assertEquals(daysFromToday(11), prefs.getString("HPLUS_NOTE_OVU1", null));
		assertEquals(daysFromToday(25), prefs.getString("HPLUS_NOTE_PHY1", null));
		assertEquals(daysFromToday(41), prefs.getString("HPLUS_NOTE_OVU2", null));
		assertEquals(daysFromToday(55), prefs.getString("HPLUS_NOTE_PHY2", null));
		assertEquals(daysFromToday(8), prefs.getString("HPLUS_NOTE_OVU3", null));
		assertEquals(daysFromToday(38), prefs.getString("HPLUS_NOTE_OVU4", null));
		assertEquals(daysFromToday(-5), prefs.getString("HPLUS_NOTE_OVUDATE", null));
		assertEquals(30, prefs.getInt("HPLUS_NOTE_CYCLE", 0));

		// period reminders are off: only the four ovulation kinds are scheduled, at 20:00
		ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		Set<String> actions = new HashSet<String>();
		// The action is read from each alarm's PendingIntent, and its trigger time is checked
		// against the default zone's hour.
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			actions.add(Shadows.shadowOf(alarm.operation).getSavedIntent().getAction());
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(alarm.getTriggerAtMs());
			assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
		}
		assertEquals(new HashSet<String>(Arrays.asList("cn.velmenix.fertility.receiver.ovustartfirst",
				"cn.velmenix.fertility.receiver.ovustartsecond", "cn.velmenix.fertility.receiver.ovufirst",
				"cn.velmenix.fertility.receiver.ovusecond")), actions);

		// with a single recorded start the stored cycle stands
		new DiaryDao(app.getDatabaseHelper().getWritableDatabase()).deleteByDate(daysFromToday(-35));
		prefs.edit().putInt("HPLUS_MENSTRUAL_CYCLE", 32).commit();
		Robolectric.buildActivity(HomeActivity.class).setup().destroy();
		assertEquals(daysFromToday(13), prefs.getString("HPLUS_NOTE_OVU1", null));
		assertEquals(32, prefs.getInt("HPLUS_MENSTRUAL_CYCLE", -1));

		// starts 30 days apart across the change to summer time, a day an hour short
		TimeZone zone = TimeZone.getDefault();
		// The default zone is swapped for Berlin and restored in finally, so later tests do not
		// inherit it.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		try {
			DiaryDao diaryDao = new DiaryDao(app.getDatabaseHelper().getWritableDatabase());
			// Removing the recent start leaves the two 2024 rows as the only starts. They are 30
			// calendar days apart, but clocks go forward on 31 March, so the span is an hour short
			// of 30 × 24 h and still has to count as 30.
			diaryDao.deleteByDate(daysFromToday(-5));
			diaryDao.insertRecord(new TagInfo("2024-03-10", 0, 0, 0, 0, 0, 2, null, 0, 0, 0, 0));
			diaryDao.insertRecord(new TagInfo("2024-04-09", 0, 0, 0, 0, 0, 2, null, 0, 0, 0, 0));
			Robolectric.buildActivity(HomeActivity.class).setup().destroy();
			assertEquals(30, prefs.getInt("HPLUS_MENSTRUAL_CYCLE", -1));
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
