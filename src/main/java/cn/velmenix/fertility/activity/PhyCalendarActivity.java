/*
 * Shows a month calendar in a ViewPager of 1000 pages, with a sliding drawer that gives details
 * for one day. The month buttons move currentPage and the pager. loadMonth turns a page into its
 * month label and six-week grid start, and hands these to DayRecordsLoader. buildMonthDays builds
 * the 42 cells from the diary and temperature tables and from predicted period and fertile dates,
 * and showDayInfo fills the drawer rows and the probability wheel for one cell. Period predictions
 * pass through static fields of CycleCalendar, which buildMonthDays sets before it reads them.
 */
package cn.velmenix.fertility.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.velmenix.fertility.FertilityApplication;
import cn.velmenix.fertility.R;
import cn.velmenix.fertility.activity.view.ProgressWheel;
import cn.velmenix.fertility.activity.view.SemiSlidingDrawer;
import cn.velmenix.fertility.db.DiaryDao;
import cn.velmenix.fertility.db.TemperatureDao;
import cn.velmenix.fertility.model.NfcState;
import cn.velmenix.fertility.model.TagInfo;
import cn.velmenix.fertility.tools.CalendarUtils;
import cn.velmenix.fertility.tools.CycleCalendar;
import cn.velmenix.fertility.tools.DateUtils;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PhyCalendarActivity extends SherlockActivity {
	/**
	 * With 1000 pages, this offset opens the pager on page 995, leaving pages 996 to 999 ahead of
	 * it.
	 */
	private final int initialOffset = 5;
	/**
	 * Total page count; toNextMonth stops at maxPageCount - 1, that is 999.
	 */
	static int maxPageCount = 1000;
	private ImageButton nextMonthButton;
	private ImageButton lastMonthButton;
	ViewPager pager;
	private TextView dateTextView;
	private CalendarFragmentAdapter pagerAdapter;
	private CalendarPagerAdapter legacyPagerAdapter;
	/**
	 * Page on show, starting at 995; the month buttons keep it between 0 and 999 and onResume
	 * loads it.
	 */
	int currentPage = maxPageCount - initialOffset;

	/**
	 * In showDayInfo each of these text views is shown or hidden together with the layout of the
	 * same name.
	 */
	private TextView drawerDateView, tempView, nextStartView, ovuProView,
			startView, endView, bleedingView, dysmenorrheaView, makeLoveView,
			ovuView, mucusView, sickView, sleepView, noteTitleView, noteView;
	private View tempLayout, nextStartLayout, ovuProLayout, startLayout,
			endLayout, bleedingLayout, dysmenorrheaLayout, makeLoveLayout,
			ovuLayout, mucusLayout, sickLayout, sleepLayout;
	SemiSlidingDrawer drawer;

	private View.OnClickListener clickListener = new MonthNavListener(this);

	Handler handler = new CalendarHandler(this);

	@SuppressLint("SimpleDateFormat")
	private String formatMonth(Calendar calendar) {
		// A new formatter is built per call; the pattern gives a four-digit year, a dash and a
		// two-digit month.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		return sdf.format(calendar.getTime());
	}

	void loadMonth(int month) {
		Calendar calendar = CalendarUtils.getCalendarAtOffset(month);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		String dateStr = formatMonth(calendar);
		dateTextView.setText(dateStr);
		int monthVal = calendar.get(Calendar.MONTH);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives the days
		// back to Sunday; a 1st on Wednesday (4) moves back 3 days.
		int week_val = calendar.get(Calendar.DAY_OF_WEEK);
		if (week_val - 1 >= 0) {
			week_val = week_val - 1;
		} else {
			week_val = 6;
		}
		// move back to the first day of the week that holds the 1st
		calendar.add(Calendar.DAY_OF_WEEK, -week_val);
		// The loader gets the grid start and the zero-based Calendar month of the page, with the
		// page index as its execute argument.
		new DayRecordsLoader(this, calendar.getTime(), monthVal).execute(month);
	}

	int progress = 0;
	boolean progressRunning = false;

	/**
	 * Last wheel angle (0 to 360) and percentage set by showDayInfo, kept as package-visible
	 * fields rather than locals.
	 */
	int wheelAngle;
	int percent = 0;

	/**
	 * Fills the drawer for one day. A null day leaves the drawer unchanged.
	 */
	void showDayInfo(NfcState day) {
		if (day != null) {
			TagInfo diary = day.getDiary();
			// A diary whose menstrual flag is not 2 resets the wheel to zero. Otherwise the
			// probability drives it. For example, 0.5 gives an angle of 180 and the text "50".
			if (diary != null && diary.getMenstrualFlag() != 2) {
				wheelAngle = 0;
				percent = 0;
			} else {
				wheelAngle = (int) Math.ceil(day.getProbability() * 360);
				percent = (int) (day.getProbability() * 100);
			}

			ProgressWheel pw = (ProgressWheel) findViewById(R.id.pw_calendar);
			pw.setProgress(wheelAngle);
			pw.setText(percent + "");

			// A fresh runnable and fresh drawer open and close listeners are bound to this wheel
			// on every call, replacing those set for the previous day.
			ProgressRunnable progressRun = new ProgressRunnable(this, pw);
			drawer.setOnDrawerOpenListener(new WheelStartHandler(this, pw,
					progressRun));
			drawer.setOnDrawerCloseListener(new WheelStopHandler(this, pw));

			Resources res = getResources();
			String dateStr = day.getDate();
			drawerDateView.setText(dateStr);

			// The temperature row shows only for non-empty text, formatted through the
			// cd_tempvalue resource.
			String tempval = day.getTemperatureText();
			if (tempval != null && tempval.length() > 0) {
				tempView.setText(res.getString(R.string.cd_tempvalue, tempval));
				tempView.setVisibility(View.VISIBLE);
				tempLayout.setVisibility(View.VISIBLE);
			} else {
				tempView.setVisibility(View.GONE);
				tempLayout.setVisibility(View.GONE);
			}

			// These two rows come from the flags buildMonthDays sets from predictions, so they
			// show even for a day with no diary.
			if (day.isNextPeriodStart()) {
				nextStartView.setVisibility(View.VISIBLE);
				nextStartLayout.setVisibility(View.VISIBLE);
			} else {
				nextStartView.setVisibility(View.GONE);
				nextStartLayout.setVisibility(View.GONE);
			}

			if (day.isOvulationDay()) {
				ovuProView.setVisibility(View.VISIBLE);
				ovuProLayout.setVisibility(View.VISIBLE);
			} else {
				ovuProView.setVisibility(View.GONE);
				ovuProLayout.setVisibility(View.GONE);
			}

			if (diary != null) {
				// Flag 0 shows only the start row, 1 shows only the end row, and any other value,
				// including 2, hides both.
				int str_val = diary.getMenstrualFlag();
				if (str_val == 0) {
					startView.setVisibility(View.VISIBLE);
					startLayout.setVisibility(View.VISIBLE);
					endView.setVisibility(View.GONE);
					endLayout.setVisibility(View.GONE);
				} else if (1 == str_val) {
					endView.setVisibility(View.VISIBLE);
					endLayout.setVisibility(View.VISIBLE);
					startView.setVisibility(View.GONE);
					startLayout.setVisibility(View.GONE);
				} else {
					startView.setVisibility(View.GONE);
					startLayout.setVisibility(View.GONE);
					endView.setVisibility(View.GONE);
					endLayout.setVisibility(View.GONE);
				}

				int bleeding = diary.getBleeding();
				// Levels 1 and 2 pick their own label, any value above 2 uses the third label, and
				// zero or below hides the row.
				if (bleeding > 0) {
					if (1 == bleeding) {
						bleedingView
								.setText(res
										.getString(
												R.string.cd_bleedingvalue,
												res.getString(R.string.bleedingstr_1)));
					} else if (2 == bleeding) {
						bleedingView
								.setText(res
										.getString(
												R.string.cd_bleedingvalue,
												res.getString(R.string.bleedingstr_2)));
					} else {
						bleedingView
								.setText(res
										.getString(
												R.string.cd_bleedingvalue,
												res.getString(R.string.bleedingstr_3)));
					}
					bleedingView.setVisibility(View.VISIBLE);
					bleedingLayout.setVisibility(View.VISIBLE);
				} else {
					bleedingView.setVisibility(View.GONE);
					bleedingLayout.setVisibility(View.GONE);
				}

				int dysmenorrhea = diary.getDysmenorrhea();
				// Unlike the graded fields, this one shows its row on 0 and hides it for any other
				// value; intercourse, sick and sleep below follow the same rule.
				if (0 == dysmenorrhea) {
					dysmenorrheaView.setVisibility(View.VISIBLE);
					dysmenorrheaLayout.setVisibility(View.VISIBLE);
				} else {
					dysmenorrheaView.setVisibility(View.GONE);
					dysmenorrheaLayout.setVisibility(View.GONE);
				}

				int makelove = diary.getIntercourse();
				if (0 == makelove) {
					makeLoveView.setVisibility(View.VISIBLE);
					makeLoveLayout.setVisibility(View.VISIBLE);
				} else {
					makeLoveView.setVisibility(View.GONE);
					makeLoveLayout.setVisibility(View.GONE);
				}

				int ovu = diary.getOvulation();
				// Same three-level mapping as bleeding: 1, 2, and anything above 2.
				if (ovu > 0) {
					if (1 == ovu) {
						ovuView.setText(res.getString(R.string.cd_ovuvalue,
								res.getString(R.string.ovustr_1)));
					} else if (2 == ovu) {
						ovuView.setText(res.getString(R.string.cd_ovuvalue,
								res.getString(R.string.ovustr_2)));
					} else {
						ovuView.setText(res.getString(R.string.cd_ovuvalue,
								res.getString(R.string.ovustr_3)));
					}
					ovuView.setVisibility(View.VISIBLE);
					ovuLayout.setVisibility(View.VISIBLE);
				} else {
					ovuView.setVisibility(View.GONE);
					ovuLayout.setVisibility(View.GONE);
				}

				int mucus = diary.getCervicalMucus();
				// Same three-level mapping as bleeding and ovulation.
				if (mucus > 0) {
					if (1 == mucus) {
						mucusView.setText(res.getString(R.string.cd_mucusvalue,
								res.getString(R.string.mucusstr_1)));
					} else if (2 == mucus) {
						mucusView.setText(res.getString(R.string.cd_mucusvalue,
								res.getString(R.string.mucusstr_2)));
					} else {
						mucusView.setText(res.getString(R.string.cd_mucusvalue,
								res.getString(R.string.mucusstr_3)));
					}
					mucusView.setVisibility(View.VISIBLE);
					mucusLayout.setVisibility(View.VISIBLE);
				} else {
					mucusView.setVisibility(View.GONE);
					mucusLayout.setVisibility(View.GONE);
				}

				int sick = diary.getSick();
				if (0 == sick) {
					sickView.setVisibility(View.VISIBLE);
					sickLayout.setVisibility(View.VISIBLE);
				} else {
					sickView.setVisibility(View.GONE);
					sickLayout.setVisibility(View.GONE);
				}

				int sleep = diary.getSleep();
				if (0 == sleep) {
					sleepView.setVisibility(View.VISIBLE);
					sleepLayout.setVisibility(View.VISIBLE);
				} else {
					sleepView.setVisibility(View.GONE);
					sleepLayout.setVisibility(View.GONE);
				}

				String note = diary.getNote();
				// The note title and text show and hide together, only for a non-empty note.
				if (note != null && note.length() > 0) {
					noteTitleView.setVisibility(View.VISIBLE);
					noteView.setText(note);
					noteView.setVisibility(View.VISIBLE);
				} else {
					noteTitleView.setVisibility(View.GONE);
					noteView.setVisibility(View.GONE);
				}
			} else {
				// Without a diary every diary-based row is hidden, so no row from a previously
				// shown day stays visible.
				startView.setVisibility(View.GONE);
				startLayout.setVisibility(View.GONE);
				endView.setVisibility(View.GONE);
				endLayout.setVisibility(View.GONE);
				bleedingView.setVisibility(View.GONE);
				bleedingLayout.setVisibility(View.GONE);
				dysmenorrheaView.setVisibility(View.GONE);
				dysmenorrheaLayout.setVisibility(View.GONE);
				makeLoveView.setVisibility(View.GONE);
				makeLoveLayout.setVisibility(View.GONE);
				ovuView.setVisibility(View.GONE);
				ovuLayout.setVisibility(View.GONE);
				mucusView.setVisibility(View.GONE);
				mucusLayout.setVisibility(View.GONE);
				sickView.setVisibility(View.GONE);
				sickLayout.setVisibility(View.GONE);
				sleepView.setVisibility(View.GONE);
				sleepLayout.setVisibility(View.GONE);
				noteTitleView.setVisibility(View.GONE);
				noteView.setVisibility(View.GONE);
			}
			drawer.invalidate();
		}
	}

	private void setupPager() {
		// getFragmentManager exists only from Honeycomb on, so older devices get a view-based
		// adapter and newer ones get platform fragments.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			legacyPagerAdapter = new CalendarPagerAdapter(this);
			pager.setAdapter(legacyPagerAdapter);
		} else {
			pagerAdapter = new CalendarFragmentAdapter(this, getFragmentManager());
			pager.setAdapter(pagerAdapter);
		}
		// Keeps one page built on each side of the current one.
		pager.setOffscreenPageLimit(1);
		pager.setOnPageChangeListener(new PageChangeListener(this));
		pager.setCurrentItem(currentPage, true);
	}

	/**
	 * Builds the 42 day cells (six weeks) of a month page, beginning at
	 * startDate.
	 */
	@SuppressLint("SimpleDateFormat")
	static NfcState[] buildMonthDays(Date startDate, int monthVal,
			FertilityApplication app, SharedPreferences prefer) {
		// Both DAOs share this one writable connection for all the lookups below.
		SQLiteDatabase db = app.getDatabaseHelper().getWritableDatabase();
		DiaryDao diaryDao = new DiaryDao(db);
		TemperatureDao tempDao = new TemperatureDao(db);
		DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");

		// A missing cycle length reads as -1 and falls back to 28 days; it goes only to
		// CycleCalendar.setPeriod, while days below comes from the recorded history.
		int cycle = prefer.getInt("HPLUS_MENSTRUAL_CYCLE", -1);
		if (-1 == cycle) {
			cycle = 28;
		}
		Date lastDate = null, preDate = null;
		int days = 28;
		String firstDate = null;
		String secondDate = null;
		ArrayList<String> periods = new ArrayList<String>();
		// Element 0 becomes firstDate and element 1, if present, secondDate; an unparsable string
		// leaves its date null and the build goes on.
		String[] dateVals = diaryDao.getLastTwoCycleDates();
		if (dateVals != null && dateVals.length > 0) {
			firstDate = dateVals[0];
			if (dateVals.length > 1) {
				secondDate = dateVals[1];
			}
		}
		if (firstDate != null && firstDate.length() > 0) {
			try {
				lastDate = fmt.parse(firstDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		if (secondDate != null && secondDate.length() > 0) {
			try {
				preDate = fmt.parse(secondDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		if (lastDate != null && preDate != null) {
			// Whole days between the two starts, rounded for the hour a change of summer time adds
			// or takes. Two starts 28 days apart give 28.
			days = (int) Math.round((lastDate.getTime() - preDate.getTime()) / 86400000.0);
		}

		// With a recorded start, CycleCalendar is updated from it and the recorded start heads
		// periods; with none, the six static prediction fields are cleared, so periods stays empty
		// and no fertile dates are built.
		if (lastDate != null) {
			CycleCalendar.setPeriod(lastDate, cycle);
			periods.add(firstDate);
		} else {
			CycleCalendar.periodDate = null;
			CycleCalendar.secondPeriodDate = null;
			CycleCalendar.ovulationDate = null;
			CycleCalendar.secondOvulationDate = null;
			CycleCalendar.fertileStart = null;
			CycleCalendar.secondFertileStart = null;
		}
		// Today's day, month and year, compared field by field with each in-month cell below.
		Calendar today = Calendar.getInstance();
		int todayVal = today.get(Calendar.DAY_OF_MONTH);
		int todayMonth = today.get(Calendar.MONTH);
		int todayYear = today.get(Calendar.YEAR);

		// A null start returns null, but only after CycleCalendar has already been changed above.
		if (startDate == null) {
			return null;
		} else {
			Date[][] fertileStatus = null;
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(startDate);
			// Relative to the grid start: lastDayStart is +10 days, firstDayEnd is -5 and
			// secondDayEnd is +67. Only predicted period dates strictly between -5 and +67 are added
			// to periods.
			calendar.add(Calendar.DAY_OF_MONTH, 10);
			Date lastDayStart = calendar.getTime();
			calendar.add(Calendar.DAY_OF_MONTH, -15);
			Date firstDayEnd = calendar.getTime();
			calendar.add(Calendar.DAY_OF_MONTH, 72);
			Date secondDayEnd = calendar.getTime();

			// A predicted date is kept only inside the window, so periods holds the recorded start
			// followed by zero, one or two predictions.
			if (CycleCalendar.periodDate != null) {
				if (firstDayEnd.before(CycleCalendar.periodDate)
						&& secondDayEnd.after(CycleCalendar.periodDate)) {
					periods.add(fmt.format(CycleCalendar.periodDate));
				}
			}
			if (CycleCalendar.secondPeriodDate != null) {
				if (firstDayEnd.before(CycleCalendar.secondPeriodDate)
						&& secondDayEnd.after(CycleCalendar.secondPeriodDate)) {
					periods.add(fmt.format(CycleCalendar.secondPeriodDate));
				}
			}
			// fertileStatus gets one row per pair of consecutive periods, plus a leading row for
			// the first period when it lies more than 10 days after the grid start; each row holds
			// either a single ovulation date or a window array from DateUtils, and a row no case
			// fills keeps seven nulls.
			if (periods != null && periods.size() > 0) {
				int val = periods.size();
				Date date1st = null;
				try {
					date1st = fmt.parse(periods.get(0));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (date1st != null && date1st.after(lastDayStart)) {
					fertileStatus = new Date[val][7];
					// For the leading row the recorded gap decides: 15 to 20 days gives the
					// ovulation day alone, more than 20 the full window, and under 15 leaves the
					// row empty; the default of 28 gives the window.
					if (days >= 15 && days <= 20) {
						fertileStatus[0] = new Date[] { DateUtils
								.getOvulationDay(date1st) };
					} else if (days > 20) {
						fertileStatus[0] = DateUtils.getFertileWindow(DateUtils
								.getOvulationDay(date1st));
					}
				} else {
					// No leading row; with a single period this array has length 0 and no cell
					// gets fertile data.
					fertileStatus = new Date[val - 1][7];
				}
				if (val > 1) {
					for (int index = 0; index < val - 1; index++) {
						Date cycle1st = null;
						Date cycle2nd = null;
						try {
							cycle1st = fmt.parse(periods.get(index));
							cycle2nd = fmt.parse(periods.get(index + 1));
						} catch (ParseException e) {
							e.printStackTrace();
						}

						if (cycle1st != null && cycle2nd != null) {
							// The gap between two starts picks the row content: under 15 days
							// leaves it empty, 15 to 20 gives the ovulation day only, over 20 the
							// window. Starts 28 days apart land both +15 and +20 before the second
							// start, giving the window; 20 days apart fails the strict +20 test,
							// giving the single day.
							calendar.setTime(cycle1st);
							calendar.add(Calendar.DAY_OF_MONTH, 15);
							if (calendar.getTime().compareTo(cycle2nd) <= 0) {
								calendar.add(Calendar.DAY_OF_MONTH, 5);
								if (calendar.getTime().compareTo(cycle2nd) < 0) {
									// A leading row shifts each pair down one row, so the target
									// index depends on whether there is one row per period.
									if (fertileStatus.length == val) {
										fertileStatus[index + 1] = DateUtils
												.getFertileWindow(DateUtils
														.getOvulationDay(cycle2nd));
									} else {
										fertileStatus[index] = DateUtils
												.getFertileWindow(DateUtils
														.getOvulationDay(cycle2nd));
									}
								} else {
									if (fertileStatus.length == val) {
										fertileStatus[index + 1] = new Date[] { DateUtils
												.getOvulationDay(cycle2nd) };
									} else {
										fertileStatus[index] = new Date[] { DateUtils
												.getOvulationDay(cycle2nd) };
									}
								}
							}
						}
					}
				}
			}
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			calendar.setTime(startDate);
			NfcState[] monthDays = new NfcState[42];
			// Walks 42 consecutive days from the grid start, moving the calendar on one day at the
			// end of each pass.
			for (int index = 0; index < 42; index++) {
				NfcState day = new NfcState();
				// In-month is judged by month number alone, so days from the neighbouring months
				// are out of month, and only in-month cells can be today.
				if (monthVal == calendar.get(Calendar.MONTH)) {
					day.setInMonth(true);
					if (calendar.get(Calendar.DAY_OF_MONTH) == todayVal
							&& calendar.get(Calendar.MONTH) == todayMonth
							&& calendar.get(Calendar.YEAR) == todayYear) {
						day.setToday(true);
					}
				} else {
					day.setInMonth(false);
				}
				Date dateTag = calendar.getTime();
				String dateStr = dateFormat.format(dateTag);
				day.setDate(dateStr);
				// Each cell runs one temperature and one diary query by its yyyy-MM-dd string, 84
				// queries per page.
				day.setTemperatureText(tempDao.getTempByDate(dateStr));
				day.setDiary(diaryDao.getRecordByDate(dateStr));
				// One weight per position of a window array: a cell equal to position 2 gets 0.7,
				// and one equal to position 4 gets 0.9 and the ovulation flag.
				float[] weights = { 0.4f, 0.6f, .7f, 0.8f, 0.9f, 0.7f, 0.5f };
				if (fertileStatus != null && fertileStatus.length > 0) {
					int sz = fertileStatus.length;
					int index2, subIndex;
					boolean quit = false;
					for (index2 = 0; index2 < sz; index2++) {
						if (quit) {
							break;
						}
						int subLen = fertileStatus[index2].length;
						for (subIndex = 0; subIndex < subLen; subIndex++) {
							// Dates match only at the same millisecond, so a row date must carry
							// the grid start's time of day. The first match ends both loops, so a
							// day found in two rows takes its values from the earlier row.
							if (fertileStatus[index2][subIndex] != null
									&& fertileStatus[index2][subIndex]
											.compareTo(dateTag) == 0) {
								// A one-date row marks the ovulation day and sets no probability.
								if (subLen == 1) {
									day.setOvulationDay(true);
								} else {
									if (subIndex == 4) {
										day.setOvulationDay(true);
										day.setProbability(weights[subIndex]);
									} else {
										day.setProbability(weights[subIndex]);
									}
								}
								quit = true;
								break;
							}
						}
					}
				}
				// A cell equal to either predicted period date is flagged as a next period start.
				if (CycleCalendar.periodDate != null
						|| CycleCalendar.secondPeriodDate != null) {
					int diff1 = dateTag.compareTo(CycleCalendar.periodDate);
					if (diff1 == 0
							|| dateTag.compareTo(CycleCalendar.secondPeriodDate) == 0) {
						day.setNextPeriodStart(true);
					}
				}
				monthDays[index] = day;
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			}
			return monthDays;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phy_calendar_fragment);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		pager = (ViewPager) findViewById(R.id.vp_calendar);
		dateTextView = (TextView) findViewById(R.id.tv_date);
		lastMonthButton = (ImageButton) findViewById(R.id.btn_lastmonth);
		nextMonthButton = (ImageButton) findViewById(R.id.btn_nextmonth);

		lastMonthButton.setOnClickListener(clickListener);
		nextMonthButton.setOnClickListener(clickListener);

		Calendar calendar = Calendar.getInstance();
		String dateStr = formatMonth(calendar);
		// The label starts at the current month and is set again by loadMonth in onResume.
		dateTextView.setText(dateStr);
		setupPager();

		Button listButton = (Button) findViewById(R.id.btn_diarylist);
		listButton.setOnClickListener(new DiaryListListener(this));

		drawerDateView = (TextView) findViewById(R.id.tv_sddate);
		tempView = (TextView) findViewById(R.id.tv_sdtemp);
		ovuProView = (TextView) findViewById(R.id.tv_sdovupro);
		nextStartView = (TextView) findViewById(R.id.tv_sdnextstart);
		startView = (TextView) findViewById(R.id.tv_sdstart);
		endView = (TextView) findViewById(R.id.tv_sdend);
		bleedingView = (TextView) findViewById(R.id.tv_sdbleeding);
		dysmenorrheaView = (TextView) findViewById(R.id.tv_sddysmenorrhea);
		makeLoveView = (TextView) findViewById(R.id.tv_sdmakelove);
		ovuView = (TextView) findViewById(R.id.tv_sdovu);
		mucusView = (TextView) findViewById(R.id.tv_sdmucus);
		sickView = (TextView) findViewById(R.id.tv_sdsick);
		sleepView = (TextView) findViewById(R.id.tv_sdsleep);
		noteTitleView = (TextView) findViewById(R.id.tv_sdnote);
		noteView = (TextView) findViewById(R.id.tv_sdnotevalue);

		tempLayout = findViewById(R.id.v_sdtemp);
		ovuProLayout = findViewById(R.id.v_sdovupro);
		nextStartLayout = findViewById(R.id.v_sdnextstart);
		startLayout = findViewById(R.id.v_sdstart);
		endLayout = findViewById(R.id.v_sdend);
		bleedingLayout = findViewById(R.id.v_sdbleeding);
		dysmenorrheaLayout = findViewById(R.id.v_sddysmenorrhea);
		makeLoveLayout = findViewById(R.id.v_sdmakelove);
		ovuLayout = findViewById(R.id.v_sdovu);
		mucusLayout = findViewById(R.id.v_sdmucus);
		sickLayout = findViewById(R.id.v_sdsick);
		sleepLayout = findViewById(R.id.v_sdsleep);

		drawer = (SemiSlidingDrawer) findViewById(R.id.sd_calendar);
		drawer = (SemiSlidingDrawer) findViewById(R.id.sd_calendar);
		drawer.setVisibility(View.VISIBLE);
		// The handle view and the activity go to a listener that runs on global layout passes of
		// the handle's view tree.
		View handleView = findViewById(R.id.v_sdspace);

		handleView
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(
						new SemiClosedLayoutListener(this, handleView));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.help_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isSuccess = true;
		switch (item.getItemId()) {
		// Up returns to HomeActivity, clearing the activities above it, and finishes this one.
		case android.R.id.home: {
			Intent createDiaryIntent = new Intent(this, HomeActivity.class);
			createDiaryIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(createDiaryIntent);
			finish();
			return isSuccess;
		}
		case R.id.menu_help: {
			Intent webIntent = new Intent(getApplicationContext(),
					WebActivity.class);
			// The help screen gets the number 12 under "url" and an isCalendar flag of true.
			webIntent.putExtra("url", 12);
			webIntent.putExtra("isCalendar", true);
			startActivity(webIntent);
			return isSuccess;
		}
		}
		// Other items go to the default handling.
		isSuccess = super.onOptionsItemSelected(item);
		return isSuccess;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so the page on show is loaded again whenever
		// the activity comes back to the foreground.
		loadMonth(currentPage);
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}  
	
	/**
	 * Steps back one page, stopping at 0; the pager is still told to move when already at the
	 * bound.
	 */
	public void toLastMonth(View v) {
		if (currentPage > 0) {
			currentPage = currentPage - 1;
		}
		pager.setCurrentItem(currentPage);
	}
	
	/**
	 * Steps forward one page, stopping at maxPageCount - 1, that is 999.
	 */
	public void toNextMonth(View v) {
		if (currentPage < maxPageCount - 1) {
			currentPage = currentPage + 1;
		}
		pager.setCurrentItem(currentPage);
	}
}
