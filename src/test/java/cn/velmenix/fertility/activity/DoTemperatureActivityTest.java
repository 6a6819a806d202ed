/*
 * Robolectric tests of DoTemperatureActivity: picking a reading on wheels or taking it from an NFC
 * tag, saving it for a date, and the toasts shown on refusal or failed reads. ShadowNfcV answers
 * the tag commands. tag() writes the text the tag will hold, and bytes added to ShadowNfcV.refused
 * get an error status. open() sets the activity up and drains the main looper before any
 * assertion.
 */
package cn.velmenix.fertility.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import cn.velmenix.fertility.FertilityApplication;
import cn.velmenix.fertility.R;
import cn.velmenix.fertility.activity.view.WheelView;
import cn.velmenix.fertility.db.TemperatureDao;
import cn.velmenix.fertility.model.CodeRecord;
import cn.velmenix.fertility.nfc.ShadowNfcV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNfcV.class)
public class DoTemperatureActivityTest {

	private final FertilityApplication app = (FertilityApplication) RuntimeEnvironment.getApplication();
	/**
	 * This reads and writes the application's own database, so readings inserted here are what the
	 * activity finds, and what it saves is checked here.
	 */
	private final TemperatureDao dao = new TemperatureDao(app.getDatabaseHelper().getWritableDatabase());
	/**
	 * Formatted like the date button's text, so the two compare directly.
	 */
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Before
	public void readTagsAtOnce() {
		// AsyncTask work runs on the calling thread, so the tag read the activity starts completes
		// inside open().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private ActivityController<DoTemperatureActivity> open(Intent intent) {
		intent.setClass(app, DoTemperatureActivity.class);
		ActivityController<DoTemperatureActivity> controller = Robolectric.buildActivity(
				DoTemperatureActivity.class, intent).setup();
		ShadowLooper.idleMainLooper();
		return controller;
	}

	// the thermometer holding the text
	private Tag tag(String text) {
		ShadowNfcV.write(text);
		Bundle extras = new Bundle();
		extras.putByte("respflags", (byte) 0);
		extras.putByte("dsfid", (byte) 0);
		// Tech 5 is NfcV, and NfcV reads respflags and dsfid from that tech's extras, so both must
		// be present.
		return Tag.createMockTag(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }, new int[] { 5 },
				new Bundle[] { extras }, 0L);
	}

	private WheelView wheel(DoTemperatureActivity a, int id) {
		// The wheels live in the popup dialog's content rather than the activity's views, so they
		// are found through helpDialog.
		return (WheelView) a.helpDialog.getContentView().findViewById(id);
	}

	private String shown(DoTemperatureActivity a) {
		return a.setTempButton.getText().toString();
	}

	@Test
	public void pickedReadingIsSavedForThePickedDayAndOneBelow35IsRefused() {
		DoTemperatureActivity a = open(new Intent()).get();
		assertEquals(today, a.setDateButton.getText().toString());
		a.findViewById(R.id.btn_ok).performClick();
		// With no reading picked, OK is refused with a toast. The activity stays open and nothing
		// is stored for today.
		assertEquals(app.getString(R.string.svae_failure_temp), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertNull(dao.getTempByDate(today));

		// a future year falls back to today
		a.setDateButton.performClick();
		// Index 100 of the year wheel is this year, as index 99 below gives last year. So 101 is
		// next year, which closing the picker replaces with today, warning with date_msg.
		wheel(a, R.id.pop_wheel_date_y).setCurrentItem(101);
		a.helpDialog.dismiss();
		assertEquals(today, a.setDateButton.getText().toString());
		assertEquals(app.getString(R.string.date_msg), ShadowToast.getTextOfLatestToast());

		// a year back, whose stored reading shows when the picker closes
		a.setDateButton.performClick();
		wheel(a, R.id.pop_wheel_date_y).setCurrentItem(99);
		// The date button follows the wheel before the dialog closes, so the picked date is read
		// here and a reading stored for it.
		String date = a.setDateButton.getText().toString();
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1, Integer.parseInt(date.substring(0, 4)));
		dao.insert(new CodeRecord("36.20", date, 0));
		a.helpDialog.dismiss();
		assertEquals("36.20", shown(a));

		a.setTempButton.performClick();
		// The degree part stays at 36 from the loaded 36.20, and item 50 of the hundredths wheel
		// gives 36.50. Progress is 100 + (36.50 - 35) * 100 = 250.
		wheel(a, R.id.pop_wheel_temp_d).setCurrentItem(50);
		assertEquals("36.50", shown(a));
		assertEquals(250, a.progressBar.getProgress());
		a.helpDialog.dismiss();
		a.findViewById(R.id.btn_ok).performClick();
		assertEquals("36.50", dao.getTempByDate(date));
		assertTrue(a.isFinishing());
	}

	@Test
	public void dayOpenedFromTheListShowsItsReadingAndCancelGoesBack() {
		dao.insert(new CodeRecord("36.70", "2024-03-05", 0));
		DoTemperatureActivity a = open(new Intent().putExtra("date", "2024-03-05")).get();
		assertEquals("2024-03-05", a.setDateButton.getText().toString());
		assertEquals("36.70", shown(a));
		// By the same rule, 36.70 gives 100 + 170 = 270.
		assertEquals(270, a.progressBar.getProgress());

		a.findViewById(R.id.btn_cancel).performClick();
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(TempDiaryListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("temp", next.getStringExtra("flag"));
	}

	@Test
	public void tagReadingIsShownAndSaved() {
		DoTemperatureActivity a = open(new Intent().putExtra("nfc_tag", tag("err=0\nflag=0\ntemp=36.55\n"))).get();
		assertEquals("36.55", shown(a));
		// one step per 0.01 degree from 35 at 100; (36.55 - 35) * 100 truncates to 154
		assertEquals(255, a.progressBar.getProgress(), 1);
		a.findViewById(R.id.btn_ok).performClick();
		assertEquals("36.55", dao.getTempByDate(today));
	}

	@Test
	public void predictedReadingFromATagInFrontIsShownWithANotice() {
		ActivityController<DoTemperatureActivity> controller = open(new Intent());
		// A tag seen while the activity is open arrives through a new intent with the
		// tech-discovered action. flag=1 marks a predicted reading, shown with prediction_nfctemp.
		controller.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED)
				.putExtra(NfcAdapter.EXTRA_TAG, tag("err=0\nflag=1\ntemp=36.80\n")));
		ShadowLooper.idleMainLooper();
		assertEquals("36.80", shown(controller.get()));
		assertEquals(app.getString(R.string.prediction_nfctemp), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedTagReadingsKeepTheTemperature() {
		dao.insert(new CodeRecord("36.20", today, 0));
		// an error reading, an empty NDEF message, no NDEF message
		String[] texts = { "err=1\nflag=0\ntemp=36.55\n", "", null };
		int[] notices = { R.string.error_nfctemp, R.string.get_failure_nfctemp, R.string.get_failure_nfctemp };
		for (int i = 0; i < texts.length; i++) {
			// The reset keeps an earlier run's toast from passing the check, so a null latest
			// toast means none was shown.
			ShadowToast.reset();
			DoTemperatureActivity a = open(new Intent().putExtra("nfc_tag", tag(texts[i]))).get();
			// Each run opens a fresh activity, and the stored 36.20 stays shown because a failed
			// read does not replace it.
			assertEquals("36.20", shown(a));
			// err=1 gives error_nfctemp, while an empty text or no NDEF message gives
			// get_failure_nfctemp.
			assertEquals(app.getString(notices[i]), ShadowToast.getTextOfLatestToast());
		}

		// a tag answering the wake, a block read or a multiple-block read with an error status
		// every time is given up
		for (byte command : new byte[] { 0x2B, 0x20, 0x23 }) {
			ShadowToast.reset();
			Tag tag = tag("err=0\nflag=0\ntemp=36.55\n");
			// Refusing 0x2B ends with no toast at all, while refusing 0x20 or 0x23 shows
			// get_failure_nfctemp.
			ShadowNfcV.refused.add(command);
			assertEquals("36.20", shown(open(new Intent().putExtra("nfc_tag", tag)).get()));
			assertEquals(command == 0x2B ? null : app.getString(R.string.get_failure_nfctemp),
					ShadowToast.getTextOfLatestToast());
		}
	}
}
