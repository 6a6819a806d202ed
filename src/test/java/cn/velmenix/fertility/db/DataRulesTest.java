/*
 * Checks, each against a fresh Robolectric database, how the temperature and diary DAOs bound date
 * ranges, hide removed rows, order results and export unsynced rows as JSON. It also checks how
 * CycleCalendar and DateUtils derive predicted dates, and how a version 1 database is migrated.
 * The DAO tests start from openDb; the upgrade test instead writes the old schema by hand before
 * the helper opens the file. Results are compared through dates, which flattens a row list into
 * one space-separated date string.
 */
package cn.velmenix.fertility.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.velmenix.fertility.model.CodeRecord;
import cn.velmenix.fertility.model.TagInfo;
import cn.velmenix.fertility.tools.CycleCalendar;
import cn.velmenix.fertility.tools.DateUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {
	/**
	 * Day-level pattern used by the prediction test to parse and format; the DAO tests pass dates
	 * as strings of the same shape.
	 */
	private final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Deleting the named database before the helper opens it means rows inserted by an earlier
	 * test cannot show up, and the helper builds its schema from scratch.
	 */
	private SQLiteDatabase openDb() {
		Context context = RuntimeEnvironment.getApplication();
		context.deleteDatabase("fertilitySql");
		return new FertilityDbHelper(context).getWritableDatabase();
	}

	/**
	 * Takes a raw List because TemperatureDao returns CodeRecord rows and DiaryDao returns TagInfo
	 * rows; any other element type fails the TagInfo cast. The space after the last date is
	 * trimmed, and an empty list gives an empty string.
	 */
	private String dates(List rows) {
		String s = "";
		for (Object row : rows) {
			s += (row instanceof CodeRecord ? ((CodeRecord) row).getDate() : ((TagInfo) row).getDate()) + " ";
		}
		return s.trim();
	}

	@Test
	public void temperatureQueriesKeepBoundsSyncFlagsAndNewestFirst() {
		TemperatureDao dao = new TemperatureDao(openDb());
		// The third argument is the sync flag. The assertions below show that 0 is exported, 1 is
		// kept out of the export, and -1 is hidden from queries and exported as a deletion.
		dao.insert(new CodeRecord("36.5", "2024-03-01", 0));
		dao.insert(new CodeRecord("36.6", "2024-03-02", 1));
		dao.insert(new CodeRecord("36.7", "2024-03-03", -1));
		dao.insert(new CodeRecord("36.8", "2024-03-05", 0));
		dao.insert(new CodeRecord("36.9", "2024-03-07", 0));

		// newest first, the end day belongs to the next range, removed rows are hidden
		assertEquals("2024-03-05 2024-03-02", dates(dao.getRecords("2024-03-02", "2024-03-07")));
		// a start day without a row gets an empty placeholder at the end
		List rows = dao.getRecords("2024-02-28", "2024-03-02");
		// Newest first puts the start day last, so index 1 is the placeholder for 2024-02-28.
		assertEquals("2024-03-01 2024-02-28", dates(rows));
		assertNull(((CodeRecord) rows.get(1)).getTemperature());

		// exists still sees the removed 2024-03-03 row while getTempByDate hides it, so the two
		// answer differently for a deleted day.
		assertTrue(dao.exists("2024-03-03"));
		assertNull(dao.getTempByDate("2024-03-03"));
		// Inserted as "36.6" and read back with two decimals.
		assertEquals("36.60", dao.getTempByDate("2024-03-02"));
		assertEquals("2024-03-07", dao.getLatestDate());
		assertEquals("2024-03-01", dao.getEarliestDate());

		// synced rows stay home, removed rows go up as deletions
		String json = dao.toJson();
		assertFalse(json.contains("2024-03-02"));
		// JSON is checked by substring, so the key order (date, then delete) and the quoted string
		// form of the flag are part of the expected format.
		assertTrue(json.contains("\"date\":\"2024-03-01\",\"delete\":\"0\""));
		assertTrue(json.contains("\"date\":\"2024-03-03\",\"delete\":\"1\""));
	}

	@Test
	public void diaryQueriesKeepBoundsSyncFlagsAndNewestFirst() {
		DiaryDao dao = new DiaryDao(openDb());
		// The constructor is positional: the getters checked below tie the third argument to
		// intercourse, the eighth to the note, the tenth to cervical mucus and the twelfth to
		// ovulation. The eleventh is the sync flag, with the same values as in the temperature
		// test.
		dao.insertRecord(new TagInfo("2024-01-01", 0, 100, 0, 0, 0, 2, "注", 0, 3, 0, 1));
		dao.insertRecord(new TagInfo("2024-01-10", 2, 0, 100, 0, 0, 0, null, 0, 0, 0, 0));
		dao.insertRecord(new TagInfo("2024-01-29", 0, 0, 0, 0, 0, 1, null, 0, 0, 1, 0));
		dao.insertRecord(new TagInfo("2024-02-26", 0, 0, 0, 0, 0, 1, null, 0, 0, -1, 0));

		String[] starts = dao.getLastTwoCycleDates();
		// The removed 2024-02-26 row differs from the 2024-01-29 one only in its sync flag and is
		// left out. Index 0 therefore holds the newer start, 2024-01-29, and index 1 the older,
		// 2024-01-01.
		assertEquals("2024-01-29", starts[0]);
		assertEquals("2024-01-01", starts[1]);
		assertEquals("2024-01-01", dao.getFirstCycleDate());

		// The end day 2024-01-29 is excluded, as in the temperature query, leaving two rows,
		// newest first.
		List rows = dao.getRecordsBetween("2024-01-01", "2024-01-29");
		assertEquals("2024-01-10 2024-01-01", dates(rows));
		TagInfo first = (TagInfo) rows.get(1);
		assertEquals(100, first.getIntercourse());
		assertEquals("注", first.getNote());
		assertEquals(3, first.getCervicalMucus());
		assertEquals(1, first.getOvulation());

		// As with temperatures, a removed row is hidden from lookups but still reported by
		// hasRecord.
		assertNull(dao.getRecordByDate("2024-02-26"));
		assertTrue(dao.hasRecord("2024-02-26"));
		String json = dao.exportUnsyncedJson();
		assertFalse(json.contains("2024-01-29"));
		assertTrue(json.contains("\"date\":\"2024-01-01\",\"delete\":\"0\""));
		assertTrue(json.contains("\"date\":\"2024-02-26\",\"delete\":\"1\""));
	}

	@Test
	public void predictionsAndFertileWindow() throws Exception {
		// setPeriod fills static fields that the lines below read. With a 31-day cycle from
		// 2023-11-05, the next period is 2023-12-06 and ovulation falls 14 days before it, on
		// 2023-11-22. The second cycle repeats this from 2023-12-06, giving 2024-01-06 and
		// 2023-12-23. Each fertile start lies 3 days before its ovulation.
		CycleCalendar.setPeriod(fmt.parse("2023-11-05"), 31);
		assertEquals("2023-11-22", fmt.format(CycleCalendar.ovulationDate));
		assertEquals("2023-12-06", fmt.format(CycleCalendar.periodDate));
		assertEquals("2023-12-23", fmt.format(CycleCalendar.secondOvulationDate));
		assertEquals("2024-01-06", fmt.format(CycleCalendar.secondPeriodDate));
		assertEquals("2023-11-19", fmt.format(CycleCalendar.fertileStart));
		assertEquals("2023-12-20", fmt.format(CycleCalendar.secondFertileStart));

		// the window of the cycle that ends at the next period: index 4 is the predicted ovulation
		Date[] window = DateUtils.getFertileWindow(DateUtils.getOvulationDay(CycleCalendar.periodDate));
		// Passing the next period yields the ovulation of the cycle it closes. The window runs one
		// Date per day from 4 days before ovulation (2023-11-18) to 2 days after (2023-11-24), so
		// it starts a day before fertileStart.
		assertEquals(7, window.length);
		assertEquals("2023-11-18", fmt.format(window[0]));
		assertEquals(CycleCalendar.ovulationDate, window[4]);
		assertEquals("2023-11-24", fmt.format(window[6]));
	}

	@Test
	public void versionOneDatabaseIsUpgraded() {
		Context context = RuntimeEnvironment.getApplication();
		File file = context.getDatabasePath("fertilitySql");
		// SQLite cannot create a file in a missing directory, and no database may have been opened
		// yet in this process.
		file.getParentFile().mkdirs();
		SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
		v1.execSQL("CREATE TABLE temperature(id integer primary key autoincrement,temp,date DATE,sync_flag)");
		v1.execSQL("create table diary(id integer primary key autoincrement, date DATE,menstrual_flag,intercourse,"
				+ "dysmenorrhea,sick,sleep,bleeding,note,auto_flag,cervical_mucus,sync_flag)");
		v1.execSQL("insert into temperature(temp,date,sync_flag) values ('36.50','2013-05-01',1)");
		// Each code goes into the cervical_mucus column of one day, 2013-05-01 to 2013-05-04. The
		// mucus array below holds, at the same index, the value the upgraded row is expected to
		// carry.
		String[] codes = { "000001", "000010", "000000", "000100" };
		for (int i = 0; i < codes.length; i++) {
			// Every old row is stored synced (1) with intercourse 1. After the upgrade the test
			// expects sync 0 and intercourse 100 for each row.
			v1.execSQL("insert into diary(date,menstrual_flag,intercourse,dysmenorrhea,sick,sleep,bleeding,note,"
					+ "auto_flag,cervical_mucus,sync_flag) values (?,0,1,0,0,0,2,'n',0,?,1)",
					new Object[] { "2013-05-0" + (i + 1), codes[i] });
		}
		// Version 1 is below the version the helper reports afterwards (2), so opening the file
		// runs the helper's upgrade rather than its create.
		v1.setVersion(1);
		v1.close();

		SQLiteDatabase db = new FertilityDbHelper(context).getWritableDatabase();
		assertEquals(2, db.getVersion());
		DiaryDao diaryDao = new DiaryDao(db);
		int[] mucus = { 3, 2, 0, 1 };
		for (int i = 0; i < codes.length; i++) {
			TagInfo row = diaryDao.getRecordByDate("2013-05-0" + (i + 1));
			assertEquals(mucus[i], row.getCervicalMucus());
			assertEquals(0, row.getSyncFlag());
			assertEquals(100, row.getIntercourse());
		}
		// The upgrade adds an ovu column and leaves it null in migrated rows; only the first row
		// is read.
		Cursor c = db.rawQuery("select ovu from diary", null);
		c.moveToFirst();
		assertTrue(c.isNull(0));
		c.close();
		// everything goes up again after the upgrade
		assertTrue(new TemperatureDao(db).toJson().contains("2013-05-01"));
		// Splitting on the not-deleted marker gives one more piece than there are matches, so
		// length minus one counts the four diary rows exported.
		assertEquals(4, diaryDao.exportUnsyncedJson().split("\"delete\":\"0\"").length - 1);
	}
}
