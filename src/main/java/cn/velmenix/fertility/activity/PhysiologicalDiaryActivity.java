/*
 * Lets the user edit one day's fertility diary record: period start or end, yes/no symptom
 * switches, bleeding, ovulation and mucus choices, and a note. onCreate wires the views and picks
 * the day from the "date" extra or today. onResume loads the stored record, or a blank no-period
 * one, into the views, and collectEntry reads the views back into the shared entry field.
 * reconcileEntry saves an edited record and rewrites the period types of neighbouring days through
 * markDays and the two adjustCycle methods, using gaps in whole days. onDestroy stores a cycle
 * length in shared preferences, and navigateBack returns to the screen chosen by the "flag" extra.
 */
package cn.velmenix.fertility.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Toast;

import cn.velmenix.fertility.FertilityApplication;
import cn.velmenix.fertility.R;
import cn.velmenix.fertility.activity.view.ChoosePopupWindow;
import cn.velmenix.fertility.activity.view.CustomRelativeLayout;
import cn.velmenix.fertility.db.DiaryDao;
import cn.velmenix.fertility.model.TagInfo;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.view.switchbutton.SwitchButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PhysiologicalDiaryActivity extends SherlockActivity {

	/**
	 * Custom layout that reports keyboard changes to the ScrollTrackingListener registered in
	 * onCreate.
	 */
	private CustomRelativeLayout container;

	/**
	 * Created in onCreate with the pattern yyyy-MM-dd. Every day is passed to DiaryDao as text in
	 * this form and parsed back to a Date for gap arithmetic, so any method that uses it needs
	 * onCreate to have run.
	 */
	private SimpleDateFormat dateFormat;

	/**
	 * The record on screen: loadEntry sets it and collectEntry fills it from the views. markDays
	 * also assigns each day it visits to this field, so after a call it holds the last day that
	 * was filled.
	 */
	private TagInfo entry;

	/**
	 * Gaps in whole days are tested against these three values. minCycleDays is used mostly for
	 * start-to-end spans. periodThreshold is used for start-to-start spans when a start is placed,
	 * and as the lower bound of an accepted cycle in onDestroy. maxCycleDays is that cycle's upper
	 * bound and also triggers the too-long toasts.
	 */
	private final int minCycleDays = 10;

	private final int maxCycleDays = 50;

	private final int periodThreshold = 15;

	SwitchButton phyStartSwitch;
	SwitchButton phyEndSwitch;
	SwitchButton adysmenorrheaSwitch;
	Button dateButton;
	private SwitchButton makeLoveSwitch;
	private SwitchButton sickSwitch;
	private SwitchButton sleepSwitch;
	EditText noteEdit;
	Button bleedingButton;
	Button ovulationButton;
	Button mucusButton;
	/**
	 * The chosen option of each popup group, 1 to 3. Any other value is drawn by the set...State
	 * methods as the unselected default. loadEntry copies these from the record and collectEntry
	 * writes them back.
	 */
	int bleeding = 0;
	int ovulation = 0;
	int mucus = 0;
	ChoosePopupWindow dialog;
	/**
	 * Read and then reduced to its unit digit by buildPopupWindow; -1 matches no group.
	 */
	int selectedOption = -1;

	/**
	 * Set from the "flag" extra in onCreate. navigateBack sends 1 to the diary list and 2 to the
	 * calendar; any other value goes to the home screen.
	 */
	private int sourceFlag = 0;
	/**
	 * The day being edited, as yyyy-MM-dd text.
	 */
	String date;

	private Button okButton;
	private Button cancelButton;
	private Button deleteButton;
	ScrollView scrollView;

	SeekBar.OnSeekBarChangeListener seekBarListener = new ProgressSeekListener(this);

	/**
	 * Built in onCreate over the application's writable database; every read and write of diary
	 * records goes through it.
	 */
	DiaryDao diaryDao;

	// Sets the type of every day strictly between startDate and endDate,
	// creating records where none exist.
	private void markDays(Date startDate, Date endDate, int val) {
		// Starts one day after startDate and stops before endDate, so both end days keep their
		// types, and equal or reversed dates mark nothing. Example: from day 1 to day 4, days 2
		// and 3 are marked. Stepping with Calendar lands each step on the next calendar day even
		// across summer-time changes.
		Calendar c1 = Calendar.getInstance();
		c1.setTime(startDate);
		c1.add(Calendar.DATE, 1);
		Date d1 = c1.getTime();
		while (d1.before(endDate)) {
			String day = dateFormat.format(d1);
			entry = diaryDao.getRecordByDate(day);
			// A new record takes val as its type; its other constructor values match the blank day
			// in loadEntry.
			if (entry == null) {
				entry = new TagInfo(day, val, 100, 100, 100, 100, 0, null, 0,
						0, 0, 0);
				saveEntry(entry);
			} else {
				// A record that already has the type is not rewritten, so its sync flag is left as
				// it was.
				if (val != entry.getMenstrualFlag()) {
					entry.setMenstrualFlag(val);
					saveEntry(entry);
				}
			}
			c1.add(Calendar.DATE, 1);
			d1 = c1.getTime();
		}
	}

	// The record stored for day, or a new empty one, with its type set to val.
	private TagInfo recordWithType(String day, int val) {
		// Nothing is saved here; reconcileEntry saves the returned record when it is passed back
		// in.
		TagInfo rec = diaryDao.getRecordByDate(day);
		if (rec == null) {
			rec = new TagInfo(day, val, 100, 100, 100, 100, 0, null, 0, 0, 0, 0);
		}
		rec.setMenstrualFlag(val);
		return rec;
	}

	// Looks for the period end following startDate (when nextStartDate is
	// null) and fills the days between start and end.
	private void adjustCycleForward(Date startDate, Date midDate,
			Date nextStartDate) {
		// When nextStartDate is given, no search happens and only the gap step runs. Otherwise
		// midDate is the neighbouring period day the caller has just changed, and the search
		// starts from the later of startDate and midDate.
		if (nextStartDate == null) {
			TagInfo diaryRec = null;
			if (startDate.before(midDate)) {
				diaryRec = diaryDao.getNextRecord(dateFormat.format(midDate));
			} else {
				diaryRec = diaryDao.getNextRecord(dateFormat.format(startDate));
				// When the new start lies after midDate, the days between midDate and the new
				// start are first set to no period (2).
				if (diaryRec != null
						&& 1 == diaryRec.getMenstrualFlag()) {
					markDays(midDate, startDate, 2);
				}
			}
			// Only an end (type 1) counts as the partner. Anything else, or no record at all, sets
			// midDate's record to 2 and leaves no span to fill.
			if (diaryRec != null
					&& 1 == diaryRec.getMenstrualFlag()) {
				try {
					nextStartDate = dateFormat.parse(diaryRec.getDate());
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
			} else {
				diaryRec = diaryDao.getRecordByDate(dateFormat.format(midDate));
				diaryRec.setMenstrualFlag(2);
				diaryRec.setSyncFlag(0);
				saveEntry(diaryRec);
			}
		}
		// markDays covers the days strictly between the two dates, so it also rewrites midDate's
		// record whenever midDate lies inside that span.
		if (nextStartDate != null) {
			// Whole days, rounded for the hour a change of summer time adds or takes. Example: a
			// start and an end 12 days apart give 12, which is above minCycleDays (10), so the days
			// between become type 2 and a toast is shown; 8 days apart marks them type 3.
			int gap = (int) Math.round((nextStartDate.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24.0));
			if (gap > minCycleDays) {
				markDays(startDate, nextStartDate, 2);
				Toast.makeText(getApplicationContext(),
						R.string.diary_toastmsg_phygreat, Toast.LENGTH_SHORT)
						.show();

			} else {
				markDays(startDate, nextStartDate, 3);
			}
		}
	}

	// Looks for the period start preceding startDate (when nextStartDate is
	// null) and fills the days between start and end.
	private void adjustCycleBackward(Date startDate, Date midDate,
			Date nextStartDate) {
		// Mirror of adjustCycleForward for an end in startDate: it looks for a start (type 0)
		// before the later of startDate and midDate.
		if (nextStartDate == null) {
			TagInfo diaryRec = null;
			if (startDate.before(midDate)) {
				diaryRec = diaryDao
						.getPreviousRecord(dateFormat.format(midDate));
			} else {
				diaryRec = diaryDao.getPreviousRecord(dateFormat
						.format(startDate));
				// When the new end lies after midDate, the days between midDate and the new end
				// become type 2 first.
				if (diaryRec != null
						&& 0 == diaryRec.getMenstrualFlag()) {
					markDays(midDate, startDate, 2);
				}
			}
			if (diaryRec != null
					&& 0 == diaryRec.getMenstrualFlag()) {
				try {
					nextStartDate = dateFormat.parse(diaryRec.getDate());
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
			} else {
				diaryRec = diaryDao.getRecordByDate(dateFormat.format(midDate));
				diaryRec.setMenstrualFlag(2);
				diaryRec.setSyncFlag(0);
				saveEntry(diaryRec);
			}
		}
		if (nextStartDate != null) {
			// the start found here lies before the end in startDate
			int gap = (int) Math.round((startDate.getTime() - nextStartDate.getTime()) / (1000 * 60 * 60 * 24.0));
			// Above minCycleDays, only the days from the found start up to midDate become type 2,
			// not the days up to startDate. At or below it, the whole span up to startDate becomes
			// type 3. Example: a start 7 days before the new end gives 7, so the 6 days between
			// become type 3.
			if (gap > minCycleDays) {
				markDays(nextStartDate, midDate, 2);
				Toast.makeText(getApplicationContext(),
						R.string.diary_toastmsg_phygreat, Toast.LENGTH_SHORT)
						.show();

			} else {
				markDays(nextStartDate, startDate, 3);
			}
		}
	}

	// Day types: 0 period start, 1 period end, 2 no period, 3 inside a period.
	// Saves the entry and adjusts the neighbouring period days.
	boolean reconcileEntry(TagInfo entry) {
		// Types 0 and 1 take the placement branch further down. Any other type is a removal,
		// judged against what is stored for the same day. The method returns false only when a
		// date fails to parse in the placement branch.
		int currEnd = entry.getMenstrualFlag();
		if (currEnd != 0 && currEnd != 1) {
			TagInfo diaryRec = diaryDao.getRecordByDate(entry.getDate());
			// With no stored record there is nothing to undo, so the entry is just saved.
			if (diaryRec != null) {
				int typeVal = diaryRec.getMenstrualFlag();
				// Clearing a day that was stored as a start while the end returned by
				// getNextRecord is under minCycleDays (10) away saves the cleared entry, and the
				// following day, keeping its own entries, is reconciled as the new start. Example:
				// start on day 1 and end on day 6 give a gap of 5, so clearing day 1 makes day 2 the
				// start.
				if (typeVal == 0) {
					// a period start is removed: move it to the next day
					// while the period stays short
					TagInfo nextRec = diaryDao.getNextRecord(entry.getDate());
					if (nextRec != null
							&& 1 == nextRec.getMenstrualFlag()) {
						Date lastDate = null;
						try {
							lastDate = dateFormat.parse(nextRec.getDate());
						} catch (ParseException e1) {
							e1.printStackTrace();
						}
						Date currDate = null;
						try {
							currDate = dateFormat.parse(entry.getDate());
						} catch (ParseException e1) {
							e1.printStackTrace();
							currDate = null;
						}
						if (lastDate != null && currDate != null) {
							long diff = lastDate.getTime() - currDate.getTime();
							int gap1 = (int) Math.round(diff / (1000 * 60 * 60 * 24.0));
							if (gap1 < minCycleDays) {
								Calendar c = Calendar.getInstance();

								c.setTime(currDate);
								c.add(Calendar.DATE, 1);
								currDate = c.getTime();
								String currDay = dateFormat.format(currDate);
								saveEntry(entry);
								// Passing the old type sends the recursive call through the
								// placement branch for the following day, so the start moves by
								// one day per removal.
								diaryRec = recordWithType(currDay, typeVal);
								reconcileEntry(diaryRec);
							} else {
								// A span of minCycleDays or more keeps the end and clears the days
								// between to type 2.
								saveEntry(entry);
								markDays(currDate, lastDate, 2);
							}
						} else {
							saveEntry(entry);
						}
					} else {
						saveEntry(entry);
					}
				} else if (1 == typeVal) {
					// a period end is removed: move it to the previous day
					// while the period stays short
					TagInfo prevRec = diaryDao.getPreviousRecord(entry.getDate());
					if (prevRec != null
							&& 0 == prevRec.getMenstrualFlag()) {
						Date firstDate = null;
						try {
							firstDate = dateFormat.parse(prevRec.getDate());
						} catch (ParseException e1) {
							e1.printStackTrace();
						}
						Date currDate = null;
						try {
							currDate = dateFormat.parse(entry.getDate());
						} catch (ParseException e1) {
							e1.printStackTrace();
							currDate = null;
						}
						if (firstDate != null && currDate != null) {
							// Example: a start on day 1 and an end on day 6 give 5, so clearing
							// day 6 saves it and reconciles day 5 as the new end. With an end 12
							// days after the start, the days between become type 2 instead.
							long diff = currDate.getTime() - firstDate.getTime();
							int gap1 = (int) Math.round(diff / (1000 * 60 * 60 * 24.0));
							if (gap1 < minCycleDays) {
								Calendar c = Calendar.getInstance();

								c.setTime(currDate);
								c.add(Calendar.DATE, -1);
								currDate = c.getTime();
								String currDay = dateFormat.format(currDate);
								saveEntry(entry);
								diaryRec = recordWithType(currDay, typeVal);
								reconcileEntry(diaryRec);
							} else {
								saveEntry(entry);
								markDays(firstDate, currDate, 2);
							}
						} else {
							saveEntry(entry);
						}
					} else {
						saveEntry(entry);
					}
				} else {
					saveEntry(entry);
				}
			} else {
				saveEntry(entry);
			}
		} else {
			String day = entry.getDate();
			Date d1 = null;
			try {
				d1 = dateFormat.parse(day);
			} catch (ParseException e1) {
				e1.printStackTrace();
				return false;
			}
			// gap1 and gap2 stay 0 when a neighbour is missing or is neither a start nor an end,
			// so every "less than" test on them then holds.
			int gap1 = 0;
			int gap2 = 0;
			TagInfo prevRec = diaryDao.getPreviousRecord(day);
			Date prevDate = null;
			if (prevRec != null) {
				try {
					prevDate = dateFormat.parse(prevRec.getDate());
				} catch (ParseException e1) {
					e1.printStackTrace();
					return false;
				}
				if (prevRec.getMenstrualFlag() == 0
						|| 1 == prevRec.getMenstrualFlag()) {
					long diff = d1.getTime() - prevDate.getTime();
					gap1 = (int) Math.round(diff / (1000 * 60 * 60 * 24.0));
				}
			}
			TagInfo nextRec = diaryDao.getNextRecord(day);
			Date nextDate = null;
			if (nextRec != null) {
				try {
					nextDate = dateFormat.parse(nextRec.getDate());
				} catch (ParseException e1) {
					e1.printStackTrace();
					return false;
				}
				if (nextRec.getMenstrualFlag() == 0
						|| 1 == nextRec.getMenstrualFlag()) {
					long diff = nextDate.getTime() - d1.getTime();
					gap2 = (int) Math.round(diff / (1000 * 60 * 60 * 24.0));
				}
			}
			if (currEnd == 0) {
				// entry marked as period start
				if (prevRec != null) {
					if (nextRec != null) {
						if (prevRec.getMenstrualFlag() == 0) {
							if (nextRec.getMenstrualFlag() == 0) {
								// Two starts closer than periodThreshold cannot both stand, so the
								// nearer neighbour is set to type 2. Example: a start 5 days
								// before and another 9 days after give 5 < 9, so the earlier start
								// is dropped. When the later start is dropped instead,
								// adjustCycleForward refills the days from this one.
								if (gap1 < periodThreshold) {
									if (gap2 < periodThreshold) {
										if (gap1 < gap2) {
											prevRec.setMenstrualFlag(2);
											prevRec.setSyncFlag(0);
											saveEntry(prevRec);
										} else {
											nextRec.setMenstrualFlag(2);
											nextRec.setSyncFlag(0);
											saveEntry(nextRec);
											adjustCycleForward(d1, nextDate, null);
										}
									} else {
										prevRec.setMenstrualFlag(2);
										prevRec.setSyncFlag(0);
										saveEntry(prevRec);
									}
								} else if (gap2 < periodThreshold) {
									nextRec.setMenstrualFlag(2);
									nextRec.setSyncFlag(0);
									saveEntry(nextRec);
									adjustCycleForward(d1, nextDate, null);
								}
							} else if (gap1 < periodThreshold) {
								prevRec.setMenstrualFlag(2);
								prevRec.setSyncFlag(0);
								saveEntry(prevRec);
								markDays(prevDate, d1, 2);
								adjustCycleForward(d1, prevDate, nextDate);
							} else if (gap1 > maxCycleDays) {
								Toast.makeText(getApplicationContext(),
										R.string.diary_toastmsg_great,
										Toast.LENGTH_SHORT).show();
							} else if (gap2 > minCycleDays) {
								Toast.makeText(getApplicationContext(),
										R.string.diary_toastmsg_phygreat,
										Toast.LENGTH_SHORT).show();
							}
						} else if (nextRec.getMenstrualFlag() == 0) {
							// The previous record is not a start but the next one is.
							// adjustCycleForward then searches past that start for an end; either
							// way that start loses its type, through markDays or the fallback to
							// 2.
							if (gap2 < periodThreshold) {
								adjustCycleForward(d1, nextDate, null);
							} else if (gap2 > maxCycleDays) {
								Toast.makeText(getApplicationContext(),
										R.string.diary_toastmsg_great,
										Toast.LENGTH_SHORT).show();
							}
						} else if (gap2 < minCycleDays) {
							// Neither neighbour is a start, so a following end under minCycleDays
							// away makes the days between type 3.
							markDays(d1, nextDate, 3);
						} else {
							Toast.makeText(getApplicationContext(),
									R.string.diary_toastmsg_great,
									Toast.LENGTH_SHORT).show();
						}
					} else if (prevRec.getMenstrualFlag() == 0) {
						// With no next record, a previous start within periodThreshold is dropped.
						// Beyond that, a toast tells whether it is over maxCycleDays or only lacks
						// an end.
						if (gap1 < periodThreshold) {
							prevRec.setMenstrualFlag(2);
							prevRec.setSyncFlag(0);
							saveEntry(prevRec);
						} else if (gap1 > maxCycleDays) {
							Toast.makeText(getApplicationContext(),
									R.string.diary_toastmsg_great,
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(),
									R.string.diary_toastmsg_noend,
									Toast.LENGTH_SHORT).show();
						}
					}
				} else if (nextRec != null) {
					// With no previous record, this repeats the next-is-start and next-is-end
					// handling above.
					if (nextRec.getMenstrualFlag() == 0) {
						if (gap2 < periodThreshold) {
							adjustCycleForward(d1, nextDate, null);
						} else if (gap2 > maxCycleDays) {
							Toast.makeText(getApplicationContext(),
									R.string.diary_toastmsg_great,
									Toast.LENGTH_SHORT).show();
						}
					} else if (gap2 > minCycleDays) {
						Toast.makeText(getApplicationContext(),
								R.string.diary_toastmsg_phygreat,
								Toast.LENGTH_SHORT).show();
					} else {
						markDays(d1, nextDate, 3);
					}
				}
				// The entry is saved last, after its neighbours, as type 0 whichever branch ran.
				entry.setMenstrualFlag(0);
				entry.setSyncFlag(0);
				saveEntry(entry);
			} else {
				// entry marked as period end
				if (prevRec != null) {
					if (nextRec != null) {
						if (prevRec.getMenstrualFlag() == 0) {
							if (nextRec.getMenstrualFlag() == 0) {
								// End placed: a start less than minCycleDays back makes the days
								// between type 3.
								if (gap1 < minCycleDays) {
									markDays(prevDate, d1, 3);
								}
							} else {
								// A following record that is not a start is dropped, and the days
								// up to it become type 2, before the days back to the start are
								// filled.
								nextRec.setMenstrualFlag(2);
								nextRec.setSyncFlag(0);
								saveEntry(nextRec);
								markDays(d1, nextDate, 2);
								if (gap1 < minCycleDays) {
									markDays(prevDate, d1, 3);
								}
							}
						} else if (nextRec.getMenstrualFlag() == 0) {
							// A previous end within minCycleDays is turned into type 3, so this
							// end takes its place.
							if (gap1 < minCycleDays) {
								prevRec.setMenstrualFlag(3);
								prevRec.setSyncFlag(0);
								saveEntry(prevRec);
								markDays(prevDate, d1, 3);
							}
						} else if (gap1 < minCycleDays) {
							// Both neighbours are non-starts, and the nearer one decides. Example:
							// neighbours 3 days before and 6 days after give 3 < 6, so the days
							// from the previous one become type 3; otherwise the following one is
							// dropped.
							if (gap2 < minCycleDays) {
								if (gap1 < gap2) {
									markDays(prevDate, d1, 3);
								} else {
									nextRec.setMenstrualFlag(2);
									nextRec.setSyncFlag(0);
									saveEntry(nextRec);
								}
							} else {
								markDays(prevDate, d1, 3);
							}
						} else if (gap2 < minCycleDays) {
							nextRec.setMenstrualFlag(2);
							nextRec.setSyncFlag(0);
							saveEntry(nextRec);
						}
					} else if (prevRec.getMenstrualFlag() == 0) {
						// With no next record, the span from a previous start decides between type
						// 3 and a toast.
						if (gap1 < minCycleDays) {
							markDays(prevDate, d1, 3);
						} else {
							Toast.makeText(getApplicationContext(),
									R.string.diary_toastmsg_phygreat,
									Toast.LENGTH_SHORT).show();
						}
					} else if (gap1 < minCycleDays) {
						// A previous end within minCycleDays is dropped, and adjustCycleBackward
						// looks for the start before this end.
						prevRec.setMenstrualFlag(2);
						prevRec.setSyncFlag(0);
						saveEntry(prevRec);
						adjustCycleBackward(d1, prevDate, null);
					} else {
						Toast.makeText(getApplicationContext(),
								R.string.diary_toastmsg_nostart,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// With no previous record there is no start for this end, so the toast always
					// shows. A following end under minCycleDays away is dropped after
					// adjustCycleForward has filled from here.
					if (nextRec != null && 1 == nextRec.getMenstrualFlag()
							&& gap2 < minCycleDays) {
						adjustCycleForward(d1, nextDate, null);
						nextRec.setMenstrualFlag(2);
						nextRec.setSyncFlag(0);
						saveEntry(nextRec);
					}
					Toast.makeText(getApplicationContext(),
							R.string.diary_toastmsg_nostart,
							Toast.LENGTH_SHORT).show();
				}
				// Saved as type 1, after its neighbours.
				entry.setMenstrualFlag(1);
				entry.setSyncFlag(0);
				saveEntry(entry);
			}
		}
		return true;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.physiological_diary_activity);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		sourceFlag = this.getIntent().getIntExtra("flag", 0);
		// The DAO works on the writable database held by FertilityApplication's helper.
		diaryDao = new DiaryDao(
				((FertilityApplication) getApplication()).getDatabaseHelper()
						.getWritableDatabase());

		dateButton = (Button) findViewById(R.id.btn_set_date);
		dateButton.setOnClickListener(new DatePickerClickListener(this));
		deleteButton = (Button) findViewById(R.id.btn_del);
		deleteButton.setOnClickListener(new DeleteDiaryClickListener(this));
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new ClosePopupClickListener(this));

		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new SaveDiaryClickListener(this));
		scrollView = (ScrollView) findViewById(R.id.ScrollView);
		container = (CustomRelativeLayout) findViewById(R.id.scrollview_container);
		container.setOnKeyboardChangeListener(new ScrollTrackingListener(this));
		scrollView.smoothScrollTo(0, 0);
		noteEdit = (EditText) findViewById(R.id.ed_note);

		phyStartSwitch = (SwitchButton) findViewById(R.id.sbtn_phystart);
		phyStartSwitch.setOnCheckedChangeListener(new PrimaryEnableOnCheckListener(this));
		phyEndSwitch = (SwitchButton) findViewById(R.id.sbtn_phyend);
		phyEndSwitch.setOnCheckedChangeListener(new SecondaryEnableOnCheckListener(this));

		adysmenorrheaSwitch = (SwitchButton) findViewById(R.id.sbtn_adysmenorrhea);

		makeLoveSwitch = (SwitchButton) findViewById(R.id.sbtn_makelove);

		sickSwitch = (SwitchButton) findViewById(R.id.sbtn_sick);

		sleepSwitch = (SwitchButton) findViewById(R.id.sbtn_sleep);
		mucusButton = (Button) findViewById(R.id.btn_mucus);
		bleedingButton = (Button) findViewById(R.id.btn_bleedingamnount);
		ovulationButton = (Button) findViewById(R.id.btn_ovu);
		
		
		adysmenorrheaSwitch.getViewTreeObserver().addOnGlobalLayoutListener(
				new LayoutResizeListener(this));
		// Read before onResume, whose loadEntry uses it; a missing "date" extra means today.
		date = this.getIntent().getStringExtra("date");
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		if (date == null) {
			date = dateFormat.format(new Date());
		}
		bleedingButton.setOnClickListener(new BleedingTypeClickListener(this));
		ovulationButton.setOnClickListener(new OvulationClickListener(this));
		mucusButton.setOnClickListener(new MucusClickListener(this));
	}

	public void navigateBack() {
		Intent intent = new Intent(PhysiologicalDiaryActivity.this,
				HomeActivity.class);

		if (1 == sourceFlag) {
			intent = new Intent(PhysiologicalDiaryActivity.this,
					TempDiaryListActivity.class);
			intent.putExtra("flag", "diary");
		} else if (2 == sourceFlag) {
			intent = new Intent(PhysiologicalDiaryActivity.this,
					PhyCalendarActivity.class);
		}
		// CLEAR_TOP brings back an existing instance of the target and removes the screens above
		// it; finish() closes this one as well.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	final PopupWindow buildPopupWindow() {
		final PopupWindow pWindow = new PopupWindow(this);
		LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());
		FrameLayout window = (FrameLayout) inflater.inflate(
				R.layout.diary_pop, null);
		LinearLayout ly_popbleeding = (LinearLayout) window
				.findViewById(R.id.ly_popbleeding);
		LinearLayout ly_popovu = (LinearLayout) window
				.findViewById(R.id.ly_popovu);
		LinearLayout ly_popmucus = (LinearLayout) window
				.findViewById(R.id.ly_popmucus);

		// Measuring with UNSPECIFIED lets the content take its natural size, which becomes the
		// popup's fixed width and height.
		window.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		pWindow.setWidth(window.getMeasuredWidth());
		pWindow.setHeight(window.getMeasuredHeight());

		pWindow.setContentView(window);
		// With a background drawable set, a touch outside the popup dismisses it.
		pWindow.setOutsideTouchable(true);
		pWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.transparent));

		// the tens of selectedOption choose the option group,
		// the units the option to focus
		Button firstButton;
		Button secondButton;
		Button thirdButton;
		if (selectedOption >= 10 && selectedOption < 20) {
			ly_popbleeding.setVisibility(View.VISIBLE);
			ly_popovu.setVisibility(View.GONE);
			ly_popmucus.setVisibility(View.GONE);
			firstButton = (Button) ly_popbleeding
					.findViewById(R.id.btn_popbleeding1);
			secondButton = (Button) ly_popbleeding
					.findViewById(R.id.btn_popbleeding2);
			thirdButton = (Button) ly_popbleeding
					.findViewById(R.id.btn_popbleeding3);
			// Subtracting leaves only the unit in selectedOption, so the field must be set again
			// before the next call. Example: 22 shows the ovulation row and makes its second
			// button focusable.
			selectedOption -= 10;
		} else if (selectedOption >= 20 && selectedOption < 30) {
			ly_popbleeding.setVisibility(View.GONE);
			ly_popovu.setVisibility(View.VISIBLE);
			ly_popmucus.setVisibility(View.GONE);
			firstButton = (Button) ly_popovu.findViewById(R.id.btn_popovu1);
			secondButton = (Button) ly_popovu.findViewById(R.id.btn_popovu2);
			thirdButton = (Button) ly_popovu.findViewById(R.id.btn_popovu3);
			selectedOption -= 20;
		} else if (selectedOption >= 30) {
			ly_popbleeding.setVisibility(View.GONE);
			ly_popovu.setVisibility(View.GONE);
			ly_popmucus.setVisibility(View.VISIBLE);
			firstButton = (Button) ly_popmucus
					.findViewById(R.id.btn_popmucus1);
			secondButton = (Button) ly_popmucus
					.findViewById(R.id.btn_popmucus2);
			thirdButton = (Button) ly_popmucus
					.findViewById(R.id.btn_popmucus3);
			selectedOption -= 30;
		} else {
			// Any value under 10, including -1, shows no group and leaves all three buttons null,
			// so no listener is attached below.
			thirdButton = null;
			secondButton = null;
			firstButton = null;
		}

		if (selectedOption == 1) {
			firstButton.setFocusable(true);
			firstButton.setFocusableInTouchMode(true);
		} else if (selectedOption == 2) {
			secondButton.setFocusable(true);
			secondButton.setFocusableInTouchMode(true);
		} else if (selectedOption == 3) {
			thirdButton.setFocusable(true);
			thirdButton.setFocusableInTouchMode(true);
		}
		// One listener serves all three buttons and receives the popup window.
		PopupOptionClickListener popupOptionListener = new PopupOptionClickListener(this,
				pWindow);
		if (firstButton != null && secondButton != null
				&& thirdButton != null) {
			firstButton.setOnClickListener(popupOptionListener);
			secondButton.setOnClickListener(popupOptionListener);
			thirdButton.setOnClickListener(popupOptionListener);
		}
		return pWindow;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.help_menu, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Preferences are read and written under the "HPLUS_USERINFO" name.
		SharedPreferences settings = getSharedPreferences("HPLUS_USERINFO",
				MODE_APPEND);

		int storedCycle = settings.getInt("HPLUS_MENSTRUAL_CYCLE", -1);
		// Stays -1 when either date is missing or fails to parse, which then fails the range test
		// below.
		int lastCycleNo = -1;
		// recentDates[0] is taken as the later date, so the difference is positive only in that
		// order. Example: starts 29 days apart store 29; 12 or 60 apart fall outside 15 to 50 and
		// keep the stored cycle, or store 28 when none is stored.
		String[] recentDates = diaryDao.getLastTwoCycleDates();
		Date d1 = null;
		Date d2 = null;
		if (recentDates[0] != null) {
			try {
				d1 = dateFormat.parse(recentDates[0]);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			if (recentDates[1] != null) {
				try {
					d2 = dateFormat.parse(recentDates[1]);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
			}
			if (d1 != null && d2 != null) {
				long diff = d1.getTime() - d2.getTime();
				lastCycleNo = (int) Math.round(diff / (1000 * 60 * 60 * 24.0));
			}
		}
		// With no stored cycle, the default is 28 days.
		int preferCycleLength = storedCycle == -1 ? 28 : storedCycle;
		if (lastCycleNo >= periodThreshold && lastCycleNo <= maxCycleDays) {
			preferCycleLength = lastCycleNo;
		}

		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("HPLUS_MENSTRUAL_CYCLE", preferCycleLength);
		// commit writes synchronously, before the activity is gone.
		editor.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// A first back press while dialog is showing only dismisses it and is consumed;
			// otherwise default handling runs.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:

			// The up arrow goes through navigateBack, so the screen it returns to follows
			// sourceFlag.
			navigateBack();
			result = true;
			break;
		case R.id.menu_help:
			// Help opens WebActivity with the "url" and "isDiary" extras.
			Intent intent = new Intent(getApplicationContext(),
					WebActivity.class);
			intent.putExtra("url", 12);
			intent.putExtra("isDiary", true);
			startActivity(intent);
			result = true;
			break;

		default:
			result = super.onOptionsItemSelected(item);

		}
		return result;
	}

	public TagInfo collectEntry() {
		// Writes into the entry field and returns that same object without saving it, so loadEntry
		// must have run first.
		entry.setDate(date);
		entry.setNote(noteEdit.getText().toString());
		int flag = 0;
		// A switch is on when the day is not that boundary: start off means start (0), end off
		// means end (1). Both on keeps a stored 3, so a day inside a period stays inside;
		// otherwise it gives 2. When both are off, start wins.
		if (phyStartSwitch.isChecked() && phyEndSwitch.isChecked()) {
			if (entry.getMenstrualFlag() == 3) {
				flag = 3;
			} else {
				flag = 2;
			}
		} else if (!phyStartSwitch.isChecked()) {
			flag = 0;
		} else if (!phyEndSwitch.isChecked()) {
			flag = 1;
		} else {
			flag = 2;
		}
		entry.setMenstrualFlag(flag);
		// Each yes/no switch is stored as 0 or 100.
		if (!adysmenorrheaSwitch.isChecked()) {
			entry.setDysmenorrhea(0);
		} else {
			entry.setDysmenorrhea(100);
		}

		if (!makeLoveSwitch.isChecked()) {
			entry.setIntercourse(0);
		} else {
			entry.setIntercourse(100);
		}

		if (!sickSwitch.isChecked()) {
			entry.setSick(0);
		} else {
			entry.setSick(100);
		}
		if (!sleepSwitch.isChecked()) {
			entry.setSleep(0);
		} else {
			entry.setSleep(100);
		}
		entry.setBleeding(bleeding);
		entry.setCervicalMucus(mucus);
		entry.setAutoFlag(0);
		entry.setOvulation(ovulation);

		return entry;
	}

	public void setBleedingState(int state) {
		// Values 1 to 3 show their label in white on the red background. Any other value,
		// including 0, restores the default label, grey text and the selector background.
		switch (state) {
		case 1:
			bleedingButton.setText(R.string.bleedingstr_1);
			bleedingButton.setTextColor(Color.WHITE);
			bleedingButton.setBackgroundResource(R.drawable.bg_btn_diairyred);
			break;
		case 2:
			bleedingButton.setText(R.string.bleedingstr_2);
			bleedingButton.setTextColor(Color.WHITE);
			bleedingButton.setBackgroundResource(R.drawable.bg_btn_diairyred);
			break;
		case 3:
			bleedingButton.setText(R.string.bleedingstr_3);
			bleedingButton.setTextColor(Color.WHITE);
			bleedingButton.setBackgroundResource(R.drawable.bg_btn_diairyred);
			break;
		default:
			bleedingButton.setText(R.string.default_str);
			bleedingButton.setTextColor(Color.argb(255, 0x82, 0x82, 0x82));
			bleedingButton
					.setBackgroundResource(R.drawable.btn_diary_selector);
			break;
		}
	}

	// update or insert diary
	public void saveEntry(TagInfo entry) {
		// Always zeroes the sync flag, then updates or inserts by date, the yyyy-MM-dd text.
		entry.setSyncFlag(0);
		if (diaryDao.hasRecord(entry.getDate())) {

			diaryDao.updateRecord(entry);
		} else {
			diaryDao.insertRecord(entry);
		}
	}

	public void loadEntry(String date) {
		// A day with no record shows as a blank no-period day (2); it is stored only when
		// saveEntry is called for it.
		entry = diaryDao.getRecordByDate(date);
		if (entry == null) {
			entry = new TagInfo(date, 2, 100, 100,
					100, 100, 0, null, 0, 0, 0, 0);
		}
		// The inverse of collectEntry's mapping. A stored type outside 0 to 3 leaves both switches
		// as they were.
		switch (entry.getMenstrualFlag()) {
		case 0:
			phyStartSwitch.setChecked(false);
			phyEndSwitch.setChecked(true);
			break;
		case 1:
			phyEndSwitch.setChecked(false);
			phyStartSwitch.setChecked(true);
			break;
		case 2:
			phyStartSwitch.setChecked(true);
			phyEndSwitch.setChecked(true);
			break;
		case 3:
			phyStartSwitch.setChecked(true);
			phyEndSwitch.setChecked(true);
			break;
		}
		if (entry.getDysmenorrhea() == 0) {
			adysmenorrheaSwitch.setChecked(false);
		} else {
			adysmenorrheaSwitch.setChecked(true);
		}

		if (entry.getIntercourse() == 0) {
			makeLoveSwitch.setChecked(false);
		} else {
			makeLoveSwitch.setChecked(true);
		}

		if (entry.getSick() == 0) {
			sickSwitch.setChecked(false);
		} else {
			sickSwitch.setChecked(true);
		}

		if (entry.getSleep() == 0) {
			sleepSwitch.setChecked(false);
		} else {
			sleepSwitch.setChecked(true);
		}
		// Copied into the fields so that collectEntry writes them back unchanged unless they are
		// set again.
		bleeding = entry.getBleeding();
		ovulation = entry.getOvulation();

		mucus = entry.getCervicalMucus();
		setBleedingState(bleeding);
		setOvulationState(ovulation);
		setMucusState(mucus);

		noteEdit.setText(entry.getNote());
		// The button shows the date field, not the date argument.
		dateButton.setText(this.date);
	}

	@Override
	protected void onResume() {
		// Reloading on every resume puts the stored record back into the views, replacing any
		// edits not yet saved.
		loadEntry(date);
		// With one boundary switch off, the other is disabled, so the two cannot be turned off
		// together; nothing here re-enables them.
		if (!phyStartSwitch.isChecked()) {
			phyEndSwitch.setEnabled(false);
		} else if (!phyEndSwitch.isChecked()) {
			phyStartSwitch.setEnabled(false);
		}
		super.onResume();
	}

	public void setOvulationState(int state) {
		// Same scheme as setBleedingState, for the ovulation button.
		switch (state) {
		case 1:
			ovulationButton.setText(R.string.ovustr_1);
			ovulationButton.setTextColor(Color.WHITE);
			ovulationButton
					.setBackgroundResource(R.drawable.bg_btn_diairyred);
			break;
		case 2:
			ovulationButton.setText(R.string.ovustr_2);
			ovulationButton.setTextColor(Color.WHITE);
			ovulationButton
					.setBackgroundResource(R.drawable.bg_btn_diairyred);
			break;
		case 3:
			ovulationButton.setText(R.string.ovustr_3);
			ovulationButton.setTextColor(Color.WHITE);
			ovulationButton
					.setBackgroundResource(R.drawable.bg_btn_diairyred);
			break;
		default:
			ovulationButton.setText(R.string.default_str);
			ovulationButton.setTextColor(Color.argb(255, 0x82, 0x82, 0x82));
			ovulationButton
					.setBackgroundResource(R.drawable.btn_diary_selector);
			break;
		}
	}

	public void setMucusState(int state) {
		// Same scheme as setBleedingState, for the mucus button.
		switch (state) {
		case 1:
			mucusButton.setText(R.string.mucusstr_1);
			mucusButton.setTextColor(Color.WHITE);
			mucusButton.setBackgroundResource(R.drawable.bg_btn_diairyred);
			break;
		case 2:
			mucusButton.setText(R.string.mucusstr_2);
			mucusButton.setTextColor(Color.WHITE);
			mucusButton.setBackgroundResource(R.drawable.bg_btn_diairyred);
			break;
		case 3:
			mucusButton.setText(R.string.mucusstr_3);
			mucusButton.setTextColor(Color.WHITE);
			mucusButton.setBackgroundResource(R.drawable.bg_btn_diairyred);
			break;
		default:
			mucusButton.setText(R.string.default_str);
			mucusButton.setTextColor(Color.argb(255, 0x82, 0x82, 0x82));
			mucusButton.setBackgroundResource(R.drawable.btn_diary_selector);
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reports this screen's start to Google Analytics through EasyTracker; onStop reports its
		// stop.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

}
