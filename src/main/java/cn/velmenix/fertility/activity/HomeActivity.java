/*
 * Runs the app's main screen: it shows the next predicted ovulation or period date, starts the NFC
 * animation, hands NfcV tags to the temperature screen and opens the other screens. onCreate sets
 * dateFormat and cycleDao, which both refreshDates (run from every onResume) and onDestroy need.
 * refreshDates takes the latest period date from cycleDao and the cycle length from the
 * HPLUS_USERINFO preferences, passes them to CycleCalendar.setPeriod and then reads its static
 * date fields. onDestroy uploads temperature, diary and cycle data when an account is bound. It
 * then recomputes the cycle from the last two periods, sets reminder alarms through scheduleAlarm
 * and writes the results back to the same preferences.
 */
package cn.velmenix.fertility.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.os.Messenger;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmenix.fertility.FertilityApplication;
import cn.velmenix.fertility.R;
import cn.velmenix.fertility.activity.webdata.SyncWebService;
import cn.velmenix.fertility.db.TemperatureDao;
import cn.velmenix.fertility.receiver.AlarmReceiverOvuFirst;
import cn.velmenix.fertility.receiver.AlarmReceiverOvuSecond;
import cn.velmenix.fertility.receiver.AlarmReceiverOvuStartFirst;
import cn.velmenix.fertility.receiver.AlarmReceiverOvuStartSecond;
import cn.velmenix.fertility.receiver.AlarmReceiverPhyStartFirst;
import cn.velmenix.fertility.receiver.AlarmReceiverPhyStartSecond;
import cn.velmenix.fertility.tools.CycleCalendar;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 程序主界面
 */
@SuppressLint("SimpleDateFormat")
public class HomeActivity extends SherlockActivity {

	// 排卵期第一个类型
	private final int ovuStartFirstType = 1;
	// 经期第一个类型
	private final int phyStartFirstType = 2;
	// 排卵期第二个类型
	private final int ovuStartSecondType = 3;
	// 经期第二个类型
	private final int phyStartSecondType = 4;
	// 排卵期第一天类型
	private final int ovuFirstType = 5;
	// 下一周期排卵期第一天类型
	private final int ovuSecondType = 6;

	/**
	 * Null on devices without NFC hardware, so onPause and onResume check it before each use.
	 */
	private NfcAdapter nfcAdapter;

	/**
	 * Rows for the next ovulation and the next period; refreshDates looks both up again before it
	 * calls either show method, so they are set whenever those methods run.
	 */
	private View ovuDateView;
	private View phyDateView;
	/**
	 * Built in onCreate over the application's writable database; it supplies the period start
	 * dates read by refreshDates and onDestroy.
	 */
	private cn.velmenix.fertility.db.DiaryDao cycleDao;

	/**
	 * Pattern yyyy-MM-dd, used to parse stored period dates, to drop the time from today and to
	 * write predictions back to preferences; onCreate sets it, so it is ready before onResume
	 * calls refreshDates.
	 */
	private SimpleDateFormat dateFormat;

	/**
	 * Shows only the ovulation row and writes the already formatted MM-dd date into it; the
	 * visibility checks make a repeated call change nothing.
	 */
	private void showNextOvuDate(final String strDate, int leaveDays) {
		if (phyDateView.getVisibility() == View.VISIBLE) {
			phyDateView.setVisibility(View.GONE);
		}
		if (ovuDateView.getVisibility() == View.GONE) {
			ovuDateView.setVisibility(View.VISIBLE);
		}
		TextView text = (TextView) findViewById(R.id.next_ovu_date);
		text.setText(strDate);
	}

	/**
	 * Sets a one-shot wake-up alarm on date plus addDays at hour 20; for example a period date of
	 * the 10th with addDays -1 rings on the evening of the 9th. type must be one of the six
	 * constants above, because it picks the receiver and action and is also the request code.
	 */
	private void scheduleAlarm(Date date, int type, int addDays) {

		Intent intent = null;
		switch (type) {
		case ovuStartFirstType:
			intent = new Intent(this, AlarmReceiverOvuStartFirst.class);
			intent.setAction("cn.velmenix.fertility.receiver.ovustartfirst");
			break;
		case phyStartFirstType:
			intent = new Intent(this, AlarmReceiverPhyStartFirst.class);
			intent.setAction("cn.velmenix.fertility.receiver.phystartfirst");
			break;
		case ovuStartSecondType:
			intent = new Intent(this, AlarmReceiverOvuStartSecond.class);
			intent.setAction("cn.velmenix.fertility.receiver.ovustartsecond");
			break;
		case phyStartSecondType:
			intent = new Intent(this, AlarmReceiverPhyStartSecond.class);
			intent.setAction("cn.velmenix.fertility.receiver.phystartsecond");
			break;
		case ovuFirstType:
			intent = new Intent(this, AlarmReceiverOvuFirst.class);
			intent.setAction("cn.velmenix.fertility.receiver.ovufirst");
			break;
		case ovuSecondType:
			intent = new Intent(this, AlarmReceiverOvuSecond.class);
			intent.setAction("cn.velmenix.fertility.receiver.ovusecond");
			break;
		}
		// The request code and the intent are the same for a given type, so each call returns the
		// same PendingIntent and AlarmManager.set replaces that type's earlier alarm rather than
		// adding a second one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, type,
				intent, 0);

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, addDays);
		// Only the hour changes: minutes, seconds and milliseconds come from date, so a date at
		// midnight rings at exactly 20:00.
		calendar.set(Calendar.HOUR_OF_DAY, 20);
		// 注册AlarmManager
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// RTC_WAKEUP counts in wall-clock time and wakes the device; the alarm fires once.
		alarmManager.set(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(), pendingIntent);
	}

	/**
	 * Mirror of showNextOvuDate: shows only the period row and writes the MM-dd date into it.
	 */
	private void showNextPhyDate(final String strDate, int leaveDays) {
		if (phyDateView.getVisibility() == View.GONE) {
			phyDateView.setVisibility(View.VISIBLE);
		}
		if (ovuDateView.getVisibility() == View.VISIBLE) {
			ovuDateView.setVisibility(View.GONE);
		}
		TextView text = (TextView) findViewById(R.id.next_phy_date);
		text.setText(strDate);
	}

	/**
	 * Shows the first of ovulationDate, periodDate, secondOvulationDate and secondPeriodDate that
	 * falls after today, in that order. Ovulation dates use the ovulation row and period dates the
	 * period row. If none is in the future, both rows stay hidden.
	 */
	public void refreshDates() {
		// Formatting and then parsing with yyyy-MM-dd drops the time, so today is local midnight;
		// a prediction equal to that midnight does not count as after it.
		Calendar calendar = Calendar.getInstance();
		Date today = null;
		try {
			today = dateFormat.parse(dateFormat.format(calendar.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// today is null only if the reparse fails; in that case the screen is left unchanged.
		if (today != null) {

			SharedPreferences settings = getSharedPreferences(
					"HPLUS_USERINFO", MODE_APPEND);
			int settingCycle = settings.getInt(
					"HPLUS_MENSTRUAL_CYCLE", -1);
			// -1 means no cycle length is stored, and 28 days is used instead.
			if (settingCycle == -1) {
				settingCycle = 28;
			}

			// An empty or unparsable latest period leaves latestDate null, which clears all six
			// CycleCalendar dates below.
			String strLatestPeriod = cycleDao.getLatestCycleDate();
			Date latestDate = null;
			if (strLatestPeriod != null && strLatestPeriod.length() > 0) {
				try {
					latestDate = dateFormat.parse(strLatestPeriod);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			// Looking the rows up here also sets the fields that showNextOvuDate and
			// showNextPhyDate depend on.
			phyDateView = findViewById(R.id.next_phy);
			phyDateView.setVisibility(View.GONE);
			ovuDateView = findViewById(R.id.next_ovu);
			ovuDateView.setVisibility(View.GONE);
			// Clearing stops results from an earlier setPeriod call from lasting once the diary
			// has no usable period.
			if (latestDate == null) {
				CycleCalendar.periodDate = null;
				CycleCalendar.secondPeriodDate = null;
				CycleCalendar.ovulationDate = null;
				CycleCalendar.secondOvulationDate = null;
				CycleCalendar.fertileStart = null;
				CycleCalendar.secondFertileStart = null;
			} else {
				// The chain below reads the static fields only after this call, which uses the
				// stored cycle length rather than the one computed in onDestroy.
				CycleCalendar.setPeriod(latestDate, settingCycle);
				if (CycleCalendar.ovulationDate != null
						&& CycleCalendar.ovulationDate.after(today)) {

					SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
					// Whole days left: an event 3 days after today's midnight gives 259200000 ms /
					// 86400000 = 3, rounded for the hour a change of summer time adds or takes.
					showNextOvuDate(
							sdf.format(CycleCalendar.ovulationDate),
							(int) Math
									.round((CycleCalendar.ovulationDate.getTime() - today
											.getTime()) / (24 * 3600 * 1000.0)));
				} else if (CycleCalendar.periodDate != null
						&& CycleCalendar.periodDate.after(today)) {
					SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
					// Period dates use the same whole-day rounding as the ovulation branch above.
					showNextPhyDate(
							sdf.format(CycleCalendar.periodDate),
							(int) Math
									.round((CycleCalendar.periodDate.getTime() - today
											.getTime()) / (24 * 3600 * 1000.0)));
				} else if (CycleCalendar.secondOvulationDate != null
						&& CycleCalendar.secondOvulationDate.after(today)) {
					SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
					showNextOvuDate(
							sdf.format(CycleCalendar.secondOvulationDate),
							(int) Math
									.round((CycleCalendar.secondOvulationDate
											.getTime() - today.getTime())
											/ (24 * 3600 * 1000.0)));
				} else if (CycleCalendar.secondPeriodDate != null
						&& CycleCalendar.secondPeriodDate.after(today)) {
					SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
					showNextPhyDate(
							sdf.format(CycleCalendar.secondPeriodDate),
							(int) Math
									.round((CycleCalendar.secondPeriodDate
											.getTime() - today.getTime())
											/ (24 * 3600 * 1000.0)));
				}
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		// Must be set here because onResume, which runs after onCreate, calls refreshDates and
		// that method parses with it.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		SQLiteDatabase db = ((FertilityApplication) getApplication())
				.getDatabaseHelper().getWritableDatabase();

		cycleDao = new cn.velmenix.fertility.db.DiaryDao(db);

		nfcAdapter = NfcAdapter.getDefaultAdapter(this);

		ImageView img = (ImageView) findViewById(R.id.nfc_anim);
		// The cast needs the nfc_anim image to hold an AnimationDrawable; the animation starts as
		// soon as the screen is created.
		AnimationDrawable anim = (AnimationDrawable) img.getDrawable();
		anim.start();

		img.setOnClickListener(new HomeProductClickListener(this));

	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		// Adds the set_menu items; onOptionsItemSelected handles their menu_set entry.
		com.actionbarsherlock.view.MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.set_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// 同步健康值
		SharedPreferences settings = getSharedPreferences(
				"HPLUS_USERINFO", MODE_PRIVATE);

		// Syncing runs only when a non-empty user id is stored and the account is marked as bound;
		// the token falls back to a default string.
		String userId = settings.getString(
				"HPLUS_USERID", null);
		String accessToken = settings.getString(
				"HPLUS_USERTOKEN",
				"YOUR_ACCESS_TOKEN");
		boolean isBound = settings.getBoolean(
				"HPLUS_IS_BIND",
				false);

		if (userId != null && userId.length() > 0 && isBound) {
			SQLiteDatabase db = ((FertilityApplication) getApplication())
					.getDatabaseHelper().getWritableDatabase();

			cn.velmenix.fertility.db.DiaryDao cycleDao = new cn.velmenix.fertility.db.DiaryDao(
					db);

			TemperatureDao tempDao = new TemperatureDao(db);

			// The temperature upload is skipped when toJson returns null or an empty string.
			String temp = tempDao.toJson();

			if (temp != null && temp.length() > 0) {
				// Each upload is a separate start of SyncWebService with action upload and the
				// same user id, token and bind flag; hplus_api_flag tells them apart: 1 for
				// temperatures, 3 for the exportUnsyncedJson output, 5 for the cycle length.
				Intent intent = new Intent(this, SyncWebService.class);
				intent.putExtra("hplus_api_flag",
						1);
				intent.putExtra("is_bind", isBound);
				intent.putExtra("userid", userId);
				intent.putExtra("access_token", accessToken);
				intent.putExtra("action",
						"upload");
				intent.putExtra("data", temp);
				// The Messenger wraps the application's handler, so the service can send messages
				// back to that handler.
				intent.putExtra("messager", new Messenger(
						((FertilityApplication) getApplication()).handler));
				startService(intent);
			}

			String json = cycleDao.exportUnsyncedJson();
			if (json != null && json.length() > 0) {
				Intent intent = new Intent(this, SyncWebService.class);
				intent.putExtra("hplus_api_flag",
						3);
				intent.putExtra("is_bind", isBound);
				intent.putExtra("userid", userId);
				intent.putExtra("access_token", accessToken);
				intent.putExtra("action",
						"upload");
				intent.putExtra("data", json);
				intent.putExtra("messager", new Messenger(
						((FertilityApplication) getApplication()).handler));
				startService(intent);
			}

			int menses = settings.getInt(
					"HPLUS_MENSTRUAL_CYCLE", -1);

			// The cycle length is uploaded only within 10–60 days; the -1 default for a missing
			// value never passes.
			if (menses >= 10 && menses <= 60) {
				Intent intent = new Intent(this, SyncWebService.class);
				intent.putExtra("hplus_api_flag",
						5);
				intent.putExtra("is_bind", isBound);
				intent.putExtra("userid", userId);
				intent.putExtra("access_token", accessToken);
				intent.putExtra("messager", new Messenger(
						((FertilityApplication) getApplication()).handler));
				intent.putExtra("action",
						"upload");
				intent.putExtra("menstrual_cycle",
						String.valueOf(menses));
				startService(intent);
			}

		}

		// The reminder part below runs whether or not an account is bound.
		settings = getSharedPreferences("HPLUS_USERINFO",
				MODE_APPEND);
		int settingCycle = settings.getInt(
				"HPLUS_MENSTRUAL_CYCLE", -1);
		// Index 0 is read as the most recent period start and index 1 as the one before it; either
		// may be null.
		String[] latestTwo = cycleDao.getLastTwoCycleDates();
		String strLatestPeriod = latestTwo[0];
		int latestCycle = -1;
		Date latestDate = null;
		if (strLatestPeriod != null) {
			try {
				latestDate = dateFormat.parse(strLatestPeriod);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			Date secondLatestDate = null;
			if (latestTwo[1] != null) {
				try {
					secondLatestDate = dateFormat.parse(latestTwo[1]);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			if (latestDate != null && secondLatestDate != null) {
				// Cycle length is the whole days between the two latest periods, for example 30
				// days apart gives 30; rounded, as a change to summer time makes a day an hour short.
				latestCycle = (int) Math.round((latestDate.getTime() - secondLatestDate
						.getTime()) / (24 * 3600 * 1000.0));
			}
		}
		// With fewer than two dates, unparsable dates, or a gap outside 15–50 days, the length
		// falls back to the stored cycle, or 28 when none is stored.
		if (latestCycle < 15 || latestCycle > 50) {
			latestCycle = settingCycle == -1 ? 28 : settingCycle;
		}
		// Alarms and stored predictions change only when the latest period parsed; otherwise
		// nothing is written.
		if (latestDate != null) {
			SharedPreferences.Editor editor = settings.edit();
			// These record what the alarms were last set from, so reopening with unchanged data
			// does not set them again.
			int noteCycle = settings.getInt(
					"HPLUS_NOTE_CYCLE", 0);
			String notePhyDate = settings.getString(
					"HPLUS_NOTE_PHYDATE", null);
			String noteOvuDate = settings.getString(
					"HPLUS_NOTE_OVUDATE", null);
			CycleCalendar.setPeriod(latestDate, latestCycle);
			// Unlike refreshDates, today here is the current moment, not midnight, so a prediction
			// at midnight today already counts as past.
			Date today = new Date();
			// A changed cycle length resets every enabled reminder whatever the period date is;
			// for example a stored 28 and a computed 30 reset both kinds.
			if (latestCycle != noteCycle) {
				editor.putInt("HPLUS_NOTE_CYCLE",
						latestCycle);
				// Both notification switches default to on. Period alarms ring on the evening
				// before the first and the second predicted period.
				if (settings.getBoolean(
						"HPLUS_IS_NOTIPHY",
						true)) {
					editor.putString(
							"HPLUS_NOTE_PHYDATE",
							strLatestPeriod);
					// Only dates still in the future get an alarm; for a date that has passed, the
					// earlier alarm of that type is left as it was.
					if (CycleCalendar.periodDate.after(today)) {
						scheduleAlarm(CycleCalendar.periodDate,
								phyStartFirstType, -1);
					}

					if (CycleCalendar.secondPeriodDate.after(today)) {
						scheduleAlarm(CycleCalendar.secondPeriodDate,
								phyStartSecondType, -1);
					}
				}
				// Ovulation alarms ring on the evening before each predicted ovulation, and the
				// fertile alarms (addDays 0) on the evening of each fertile start day.
				if (settings.getBoolean(
						"HPLUS_IS_NOTIOVU",
						true)) {
					editor.putString(
							"HPLUS_NOTE_OVUDATE",
							strLatestPeriod);

					if (CycleCalendar.ovulationDate.after(today)) {
						scheduleAlarm(CycleCalendar.ovulationDate,
								ovuStartFirstType, -1);
					}
					if (CycleCalendar.secondOvulationDate.after(today)) {
						scheduleAlarm(CycleCalendar.secondOvulationDate,
								ovuStartSecondType, -1);
					}
					if (CycleCalendar.fertileStart.after(today)) {
						scheduleAlarm(CycleCalendar.fertileStart,
								ovuFirstType, 0);
					}
					if (CycleCalendar.secondFertileStart.after(today)) {
						scheduleAlarm(CycleCalendar.secondFertileStart,
								ovuSecondType, 0);
					}
				}

			} else {
				// When the cycle is unchanged, each kind is reset only if the latest period
				// differs from the one it was last set for; a new period on another date resets
				// both kinds, and an unchanged one resets neither.
				if (settings.getBoolean(
						"HPLUS_IS_NOTIPHY",
						true)
						&& !strLatestPeriod.equals(notePhyDate)) {
					editor.putString(
							"HPLUS_NOTE_PHYDATE",
							strLatestPeriod);
					if (CycleCalendar.periodDate.after(today)) {
						scheduleAlarm(CycleCalendar.periodDate,
								phyStartFirstType, -1);
					}

					if (CycleCalendar.secondPeriodDate.after(today)) {
						scheduleAlarm(CycleCalendar.secondPeriodDate,
								phyStartSecondType, -1);
					}
				}
				if (settings.getBoolean(
						"HPLUS_IS_NOTIOVU",
						true)
						&& !strLatestPeriod.equals(noteOvuDate)) {
					editor.putString(
							"HPLUS_NOTE_OVUDATE",
							strLatestPeriod);

					if (CycleCalendar.ovulationDate.after(today)) {
						scheduleAlarm(CycleCalendar.ovulationDate,
								ovuStartFirstType, -1);
					}
					if (CycleCalendar.secondOvulationDate.after(today)) {
						scheduleAlarm(CycleCalendar.secondOvulationDate,
								ovuStartSecondType, -1);
					}
					if (CycleCalendar.fertileStart.after(today)) {
						scheduleAlarm(CycleCalendar.fertileStart,
								ovuFirstType, 0);
					}
					if (CycleCalendar.secondFertileStart.after(today)) {
						scheduleAlarm(CycleCalendar.secondFertileStart,
								ovuSecondType, 0);
					}
				}
			}
			// All six predictions are stored as yyyy-MM-dd strings whether or not any alarm was
			// set.
			editor.putString("HPLUS_NOTE_OVU1",
					dateFormat.format(CycleCalendar.ovulationDate));
			editor.putString("HPLUS_NOTE_OVU2",
					dateFormat.format(CycleCalendar.secondOvulationDate));
			editor.putString("HPLUS_NOTE_PHY1",
					dateFormat.format(CycleCalendar.periodDate));
			editor.putString("HPLUS_NOTE_PHY2",
					dateFormat.format(CycleCalendar.secondPeriodDate));
			editor.putString("HPLUS_NOTE_OVU3",
					dateFormat.format(CycleCalendar.fertileStart));
			editor.putString("HPLUS_NOTE_OVU4",
					dateFormat.format(CycleCalendar.secondFertileStart));
			// Overwrites the stored cycle length with the computed one, including the fallback.
			editor.putInt("HPLUS_MENSTRUAL_CYCLE",
					latestCycle);
			// commit writes synchronously, so the values are saved before onDestroy returns.
			editor.commit();
		}
	}

	@Override
	protected void onNewIntent(Intent i) {
		super.onNewIntent(i);
		String action = i.getAction();
		// Tags arrive here through the foreground dispatch set up in onResume; only
		// tech-discovered intents are passed on, with the Tag under nfc_tag.
		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
			Intent intent = new Intent(this, DoTemperatureActivity.class);
			Tag tag = i.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			intent.putExtra("nfc_tag", tag);
			startActivity(intent);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.menu_set:
			openSettings(getCurrentFocus());
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Foreground dispatch is turned off while the screen is paused, matching the enable call
		// in onResume.
		if (nfcAdapter != null && nfcAdapter.isEnabled()) {
			nfcAdapter.disableForegroundDispatch(this);
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Dates are recomputed each time the screen comes back, so changes made in other screens
		// show up.
		refreshDates();

		// While this screen is in front, NfcV tags come to it first; SINGLE_TOP makes the
		// PendingIntent deliver them to onNewIntent of this instance rather than start a new one.
		if (nfcAdapter != null && nfcAdapter.isEnabled()) {
			IntentFilter techDetected = new IntentFilter(
					NfcAdapter.ACTION_TECH_DISCOVERED);
			IntentFilter[] nfcFilters = new IntentFilter[] { techDetected };
			String[][] techList = new String[][] { new String[] { NfcV.class
					.getName() } };
			PendingIntent nfcPendingIntent = PendingIntent.getActivity(this, 0,
					new Intent(this, getClass())
							.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
			nfcAdapter.enableForegroundDispatch(this, nfcPendingIntent,
					nfcFilters, techList);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics tracking starts and stops with the screen's visibility.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	/**
	 * Each opener starts one screen on top of this one without finishing it.
	 */
	public void openDiary(View view) {
		Intent intent = new Intent(this, PhyCalendarActivity.class);
		startActivity(intent);
	}

	public void openKnowledge(View view) {
		Intent intent = new Intent(this, KnowledgeActivity.class);
		startActivity(intent);
	}

	public void openPhysiologicalPeriod(View view) {
		Intent intent = new Intent(this, PhysiologicalDiaryActivity.class);
		startActivity(intent);
	}

	public void openSettings(View view) {
		Intent intent = new Intent(this, SettingsActivity.class);
		startActivity(intent);
	}

	public void openTemperatueTrend(View view) {
		Intent intent = new Intent(this, TempTrendActivity.class);
		startActivity(intent);
	}

	public void openTemperature(View view) {
		Intent intent = new Intent(this, DoTemperatureActivity.class);
		startActivity(intent);
	}

}
