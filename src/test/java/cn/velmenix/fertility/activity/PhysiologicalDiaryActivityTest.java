/*
 * Robolectric tests for the diary entry screen. The tests work the screen through its switches,
 * popup options, date wheel and OK and delete buttons, then read rows back through the activity's
 * diaryDao. Stored rows persist across the screens opened within one test, so each save sees the
 * earlier ones. Menstrual flags in the assertions are 0 for a start, 1 for an end, 2 for neither
 * and 3 for a day inside a period. The tests cover saving and reloading a day, filling or clearing
 * the days between a start and an end, deletion, refusing a future date, moving a cleared start or
 * end to the neighbouring day, replacing a nearby start, an end with no start, and the cycle
 * length stored on destroy.
 */
package cn.velmenix.fertility.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.activity.view.WheelView;
import cn.velmenix.fertility.model.TagInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PhysiologicalDiaryActivityTest {

	private ActivityController<PhysiologicalDiaryActivity> open(String date) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhysiologicalDiaryActivity.class);
		// setup() runs through resume, so the screen has already loaded any stored row for the
		// date before the test touches it.
		return Robolectric.buildActivity(PhysiologicalDiaryActivity.class, intent.putExtra("date", date)).setup();
	}

	// saves the day through the screen as a period start (0), an end (1) or neither (2);
	// the switches are on when unchecked
	private PhysiologicalDiaryActivity save(String date, int type) {
		PhysiologicalDiaryActivity a = open(date).get();
		// Type 0 unchecks only the start switch, type 1 only the end switch, and type 2 leaves
		// both checked, so neither is set.
		a.phyStartSwitch.setChecked(type != 0);
		a.phyEndSwitch.setChecked(type != 1);
		a.findViewById(R.id.btn_ok).performClick();
		return a;
	}

	private int type(PhysiologicalDiaryActivity a, String date) {
		return a.diaryDao.getRecordByDate(date).getMenstrualFlag();
	}

	private void choose(PhysiologicalDiaryActivity a, View button, int option) {
		// The button opens a popup, and the option is clicked in the most recent popup window the
		// application shows.
		button.performClick();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(option).performClick();
	}

	private String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void savesADayAndReadsItBack() {
		PhysiologicalDiaryActivity a = open("2024-03-01").get();
		// Unchecking turns these entries on. The stored 0s below reflect that, while the
		// intercourse switch left alone stores 100 and reloads checked.
		a.phyStartSwitch.setChecked(false);
		a.adysmenorrheaSwitch.setChecked(false);
		((CompoundButton) a.findViewById(R.id.sbtn_sick)).setChecked(false);
		choose(a, a.bleedingButton, R.id.btn_popbleeding2);
		choose(a, a.ovulationButton, R.id.btn_popovu3);
		choose(a, a.mucusButton, R.id.btn_popmucus1);
		a.noteEdit.setText("有点累");
		a.findViewById(R.id.btn_ok).performClick();
		assertEquals(text(R.string.svae_success_diary), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());

		TagInfo t = a.diaryDao.getRecordByDate("2024-03-01");
		assertEquals(0, t.getMenstrualFlag());
		assertEquals(0, t.getDysmenorrhea());
		assertEquals(0, t.getSick());
		assertEquals(100, t.getIntercourse());
		assertEquals(2, t.getBleeding());
		assertEquals(3, t.getOvulation());
		assertEquals(1, t.getCervicalMucus());
		assertEquals("有点累", t.getNote());

		PhysiologicalDiaryActivity b = open("2024-03-01").get();
		assertFalse(b.phyStartSwitch.isChecked());
		// A day saved as a start shows its end switch disabled.
		assertFalse(b.phyEndSwitch.isEnabled());
		assertFalse(b.adysmenorrheaSwitch.isChecked());
		assertTrue(((CompoundButton) b.findViewById(R.id.sbtn_makelove)).isChecked());
		assertEquals(text(R.string.bleedingstr_2), b.bleedingButton.getText().toString());
		assertEquals(text(R.string.ovustr_3), b.ovulationButton.getText().toString());
		assertEquals(text(R.string.mucusstr_1), b.mucusButton.getText().toString());
		assertEquals("有点累", b.noteEdit.getText().toString());
	}

	@Test
	public void anEndUnderTenDaysAfterAStartFillsTheDaysBetween() {
		// The end is four days after the start, so the 2nd to the 4th are filled with flag 3.
		save("2024-03-01", 0);
		PhysiologicalDiaryActivity a = save("2024-03-05", 1);
		assertEquals(0, type(a, "2024-03-01"));
		assertEquals(3, type(a, "2024-03-02"));
		assertEquals(3, type(a, "2024-03-04"));
		assertEquals(1, type(a, "2024-03-05"));

		// deleting a day inside the period keeps it inside
		open("2024-03-03").get().findViewById(R.id.btn_del).performClick();
		assertEquals(3, type(a, "2024-03-03"));

		// an end moved to 13 days after the start makes the period too long: no day is inside it
		save("2024-03-14", 1);
		assertTrue(ShadowToast.showedToast(text(R.string.diary_toastmsg_phygreat)));
		assertEquals(2, type(a, "2024-03-03"));
		assertEquals(2, type(a, "2024-03-05"));
		assertEquals(2, type(a, "2024-03-10"));
		assertEquals(1, type(a, "2024-03-14"));
	}

	@Test
	public void deletesADay() {
		PhysiologicalDiaryActivity a = open("2024-03-10").get();
		a.noteEdit.setText("记录");
		choose(a, a.bleedingButton, R.id.btn_popbleeding1);
		a.findViewById(R.id.btn_ok).performClick();

		PhysiologicalDiaryActivity b = open("2024-03-10").get();
		b.findViewById(R.id.btn_del).performClick();
		assertEquals(text(R.string.delete_success_diary), ShadowToast.getTextOfLatestToast());
		TagInfo t = b.diaryDao.getRecordByDate("2024-03-10");
		assertEquals(2, t.getMenstrualFlag());
		assertEquals(0, t.getBleeding());
		assertNull(t.getNote());
		assertEquals(HomeActivity.class.getName(),
				Shadows.shadowOf(b).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refusesAFutureDate() {
		PhysiologicalDiaryActivity a = open("2024-03-01").get();
		// The date button opens the wheel dialog; item 200 of the year wheel is 100 years after
		// 2024.
		a.dateButton.performClick();
		// the year wheel runs from 100 years before the shown date to 100 after
		((WheelView) a.dialog.getContentView().findViewById(R.id.pop_wheel_date_y)).setCurrentItem(200);
		assertEquals("2124-03-01", a.dateButton.getText().toString());
		// Dismissing the dialog on a future date resets the screen's date to today and shows the
		// date_msg toast.
		a.dialog.dismiss();
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), a.date);
		assertEquals(a.date, a.dateButton.getText().toString());
		assertEquals(text(R.string.date_msg), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearingAShortPeriodsStartMovesItToTheNextDay() {
		PhysiologicalDiaryActivity a = open("2024-03-01").get();
		a.phyStartSwitch.setChecked(false);
		choose(a, a.bleedingButton, R.id.btn_popbleeding3);
		a.noteEdit.setText("开始");
		a.findViewById(R.id.btn_ok).performClick();
		save("2024-03-06", 1);
		for (String day : new String[] { "2024-03-02", "2024-03-05" }) {
			a = open(day).get();
			choose(a, a.bleedingButton, R.id.btn_popbleeding1);
			a.findViewById(R.id.btn_ok).performClick();
		}

		// Deleting the start clears that row to flag 2 with no bleeding or note. The 2nd becomes
		// the start and keeps its own bleeding value, and the 3rd and 4th stay inside the period.
		open("2024-03-01").get().findViewById(R.id.btn_del).performClick();
		TagInfo cleared = a.diaryDao.getRecordByDate("2024-03-01");
		assertEquals(2, cleared.getMenstrualFlag());
		assertEquals(0, cleared.getBleeding());
		assertNull(cleared.getNote());
		assertEquals(0, type(a, "2024-03-02"));
		assertEquals(1, a.diaryDao.getRecordByDate("2024-03-02").getBleeding());
		assertEquals(3, type(a, "2024-03-03"));
		assertEquals(3, type(a, "2024-03-04"));

		// clearing the end moves it to the day before, which keeps its own entries
		save("2024-03-06", 2);
		assertEquals(2, type(a, "2024-03-06"));
		assertEquals(1, type(a, "2024-03-05"));
		assertEquals(1, a.diaryDao.getRecordByDate("2024-03-05").getBleeding());
		assertEquals(3, type(a, "2024-03-04"));
	}

	@Test
	public void anEndTenOrMoreDaysAfterTheStartIsNotFilledAndClearingTheStartMarksTheDays() {
		// The end is 12 days after the start. The warning appears, and no row is created for days
		// in between such as the 7th.
		save("2024-03-01", 0);
		PhysiologicalDiaryActivity a = save("2024-03-13", 1);
		assertTrue(ShadowToast.showedToast(text(R.string.diary_toastmsg_phygreat)));
		assertNull(a.diaryDao.getRecordByDate("2024-03-07"));

		// Saving the start day as neither gives the days up to the end flag 2, so the 7th now has
		// a row.
		save("2024-03-01", 2);
		assertEquals(2, type(a, "2024-03-01"));
		assertEquals(2, type(a, "2024-03-07"));
	}

	@Test
	public void aNewStartReplacesAStartUnderFifteenDaysBefore() {
		save("2024-03-01", 0);
		// A start three days after an earlier one turns the earlier day back to flag 2.
		PhysiologicalDiaryActivity a = save("2024-03-04", 0);
		assertEquals(2, type(a, "2024-03-01"));
		assertEquals(0, type(a, "2024-03-04"));
	}

	@Test
	public void anEndWithoutAStartIsKeptWithAWarning() {
		// With no start before it, the end is still stored as flag 1, with the nostart warning.
		PhysiologicalDiaryActivity a = save("2024-03-05", 1);
		assertTrue(ShadowToast.showedToast(text(R.string.diary_toastmsg_nostart)));
		assertEquals(1, type(a, "2024-03-05"));
	}

	@Test
	public void leavingStoresTheLastCycleLengthWhenPlausible() {
		save("2024-01-01", 0);
		// The controller is kept so this screen can be destroyed; screens from save() are never
		// destroyed and write no cycle.
		ActivityController<PhysiologicalDiaryActivity> c = open("2024-01-30");
		c.get().phyStartSwitch.setChecked(false);
		c.get().findViewById(R.id.btn_ok).performClick();
		// Destroy stores the 29 days from 1 January to 30 January as the cycle.
		c.destroy();
		assertEquals(29, RuntimeEnvironment.getApplication()
				.getSharedPreferences("HPLUS_USERINFO", 0).getInt("HPLUS_MENSTRUAL_CYCLE", -1));

		// starts 62 days apart keep the stored cycle
		save("2024-04-01", 0);
		// Destroying a screen on 1 April without pressing OK leaves the cycle at 29, since the two
		// latest starts are 62 days apart.
		open("2024-04-01").destroy();
		assertEquals(29, RuntimeEnvironment.getApplication()
				.getSharedPreferences("HPLUS_USERINFO", 0).getInt("HPLUS_MENSTRUAL_CYCLE", -1));
	}
}
