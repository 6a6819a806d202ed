/*
 * Tests the launch screen's three paths, chosen by preferences. On a first run, with no
 * HPLUS_VERSION, the guide's last page collects the cycle length and last period start. A later
 * launch with a stored password asks for it. A later launch of a bound user starts downloads
 * before going home. type and pick drive the custom views directly: type puts digits into the
 * password layout's first child, and pick turns a wheel in the activity's picker dialog. type is
 * package-visible so SettingsActivityTest can reuse it.
 */
package cn.velmenix.fertility.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.velmenix.fertility.FertilityApplication;
import cn.velmenix.fertility.R;
import cn.velmenix.fertility.activity.view.PasswordLayout;
import cn.velmenix.fertility.activity.view.WheelView;
import cn.velmenix.fertility.db.DiaryDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	private FertilityApplication app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = (FertilityApplication) RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("HPLUS_USERINFO", Context.MODE_PRIVATE);
	}

	static void type(PasswordLayout layout, String digits) {
		((EditText) layout.getChildAt(0)).setText(digits);
	}

	/**
	 * Needs the picker dialog opened by an earlier button click. setCurrentItem updates the linked
	 * button as a user scroll would.
	 */
	private static void pick(WelcomeActivity activity, int wheelId, int item) {
		((WheelView) activity.dialog.getContentView().findViewById(wheelId)).setCurrentItem(item);
	}

	/**
	 * Each call consumes one started intent, and it returns null when nothing has been started
	 * since the last call.
	 */
	private String nextActivity(WelcomeActivity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void firstRunStoresTheSetupAndHomeShowsThePrediction() {
		WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_guide).getVisibility());
		// the setup is the last guide page
		((ViewPager) activity.findViewById(R.id.vp)).setCurrentItem(2);
		Button cycleButton = (Button) activity.findViewById(R.id.btn_set_cycle);
		Button dateButton = (Button) activity.findViewById(R.id.btn_set_date);

		cycleButton.performClick();
		// Item 15 gives 30 days, so the cycle wheel starts at 15.
		pick(activity, R.id.pop_wheel_cycle, 15);
		assertEquals("30", cycleButton.getText().toString());

		Calendar now = Calendar.getInstance();
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DATE, -14);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(now.getTime());
		String startDate = new SimpleDateFormat("yyyy-MM-dd").format(start.getTime());
		dateButton.performClick();
		// a date in the future is refused: the button keeps today
		pick(activity, R.id.pop_wheel_date_y, 101);
		assertEquals(app.getString(R.string.date_msg), ShadowToast.getTextOfLatestToast());
		assertEquals(today, dateButton.getText().toString());
		// Year item 100 is the current year, so the offset also covers a start date that falls in
		// the previous year. Month items follow Calendar's 0-based months, and day items are the
		// day minus 1.
		pick(activity, R.id.pop_wheel_date_y, 100 + start.get(Calendar.YEAR) - now.get(Calendar.YEAR));
		pick(activity, R.id.pop_wheel_date_m, start.get(Calendar.MONTH));
		pick(activity, R.id.pop_wheel_date_d, start.get(Calendar.DAY_OF_MONTH) - 1);
		assertEquals(startDate, dateButton.getText().toString());

		// Start stores the cycle length, sets version 1 and records the start date as the latest
		// cycle, but does not leave at once.
		activity.findViewById(R.id.btn_start).performClick();
		assertEquals(30, prefs.getInt("HPLUS_MENSTRUAL_CYCLE", -1));
		assertEquals(1, prefs.getInt("HPLUS_VERSION", 0));
		assertEquals(startDate, new DiaryDao(app.getDatabaseHelper().getWritableDatabase()).getLatestCycleDate());
		assertNull(nextActivity(activity));

		// The home screen is started only after a delay of up to two seconds, and then this screen
		// finishes.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(HomeActivity.class.getName(), nextActivity(activity));
		assertTrue(activity.isFinishing());
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		// a 30-day cycle: ovulation 16 days after the period start
		start.add(Calendar.DATE, 16);
		assertEquals(new SimpleDateFormat("MM-dd").format(start.getTime()),
				((TextView) home.findViewById(R.id.next_ovu_date)).getText().toString());
	}

	@Test
	public void laterLaunchLetsOnlyTheRightPasswordThrough() {
		// Version 1 skips the guide, and the stored password shows the check layout.
		prefs.edit().putInt("HPLUS_VERSION", 1).putString("HPLUS_PASSWORD", "1234").commit();
		WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
		assertEquals(View.GONE, activity.findViewById(R.id.ly_guide).getVisibility());
		PasswordLayout password = (PasswordLayout) activity.findViewById(R.id.ly_password);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_checkpw).getVisibility());

		// Wrong digits give a toast and clear the field, and nothing is started even after two
		// seconds.
		type(password, "4321");
		assertEquals(app.getString(R.string.error_pwd), ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) password.getChildAt(0)).getText().toString());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertNull(nextActivity(activity));

		// The right digits go home at once, with no delay.
		type(password, "1234");
		assertEquals(HomeActivity.class.getName(), nextActivity(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void laterLaunchOfABoundUserDownloadsEverythingThenGoesHome() {
		prefs.edit().putInt("HPLUS_VERSION", 1).putBoolean("HPLUS_IS_BIND", true)
				.putString("HPLUS_USERID", "u1").commit();
		WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
		// Two seconds lets both the download starts and the delayed home launch happen.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

		List<Integer> flags = new ArrayList<Integer>();
		Intent service;
		// Drains every queued service start in order. Each one carries the stored user id.
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			assertEquals("u1", service.getStringExtra("userid"));
			flags.add(service.getIntExtra("hplus_api_flag", 0));
		}
		// Four requests in a fixed order: flags 7, 2, 4 and 6.
		assertEquals(Arrays.asList(7, 2, 4, 6), flags);
		assertEquals(HomeActivity.class.getName(), nextActivity(activity));
	}
}
