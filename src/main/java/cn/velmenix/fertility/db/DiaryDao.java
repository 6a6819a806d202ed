/*
 * Reads and writes daily rows of the diary table through an SQLiteDatabase supplied by the caller,
 * converting each row to and from TagInfo. Most read methods hide rows whose sync_flag is -1,
 * though hasRecord does not. exportUnsyncedJson includes those rows with a delete value of "1" and
 * leaves out rows whose sync_flag is 1. The intercourse, dysmenorrhea, sick and sleep columns hold
 * one hundredth of the TagInfo value: reads multiply by 100, writes divide by 100, and the export
 * writes the stored values unscaled. Dates are compared as stored text everywhere except
 * getRecordsBetween, which compares them through SQLite's date().
 */
package cn.velmenix.fertility.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.velmenix.fertility.model.TagInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DiaryDao {
	/**
	 * Owned by the caller: the DAO never opens or closes it, and no method here starts a
	 * transaction of its own.
	 */
	private SQLiteDatabase db;

	public DiaryDao(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * Accepts null so each method can call it whether or not rawQuery returned a cursor.
	 */
	private void closeCursor(Cursor c) {
		if (c != null) {
			c.close();
		}
	}

	/**
	 * Returns a JSON array of rows whose sync_flag is not 1. The "delete" field is "0" only when
	 * sync_flag is 0. A null column is written as the text "null" inside quotes. The note, the
	 * user's own text, is escaped.
	 */
	public String exportUnsyncedJson() {
		// Each row appends one object and a trailing comma, and the last comma is cut off after
		// the loop.
		String data = "[";
		String sql = "select * from diary where sync_flag<>1";
		Cursor c = db.rawQuery(sql, null);
		if (c != null) {
			while (c.moveToNext()) {
				String delete;
				// Only sync_flag 0 gives "0". Any other value that reaches here, such as -1, gives
				// "1", since the query already drops rows with 1.
				if (c.getInt(c.getColumnIndex("sync_flag")) == 0)
					delete = "0";
				else
					delete = "1";
				// Every value except note is written as quoted text without escaping, so a stored
				// integer 0 comes out as "0".
				data += "{" + "\"" + "menstrual_flag" + "\"" + ":" + "\""
						+ c.getString(c.getColumnIndex("menstrual_flag")) + "\""
						+ "," + "\"" + "intercourse" + "\"" + ":" + "\""
						+ c.getString(c.getColumnIndex("intercourse"))
						+ "\"" + "," + "\"" + "dysmenorrhea" + "\"" + ":" + "\""
						+ c.getString(c.getColumnIndex("dysmenorrhea")) + "\""
						+ "," + "\"" + "sick" + "\"" + ":" + "\""
						+ c.getString(c.getColumnIndex("sick")) + "\"" + ","
						+ "\"" + "sleep" + "\"" + ":" + "\""
						+ c.getString(c.getColumnIndex("sleep")) + "\"" + ","
						+ "\"" + "bleeding" + "\"" + ":" + "\""
						+ c.getString(c.getColumnIndex("bleeding")) + "\""
						+ "," + "\"" + "note" + "\"" + ":"
						+ JSONObject.quote(String.valueOf(c.getString(c.getColumnIndex("note")))) + ","
						+ "\"" + "cervical_mucus" + "\"" + ":" + "\""
						+ c.getString(c.getColumnIndex("cervical_mucus"))
						+ "\"" + "," + "\"" + "auto_flag" + "\"" + ":" + "\""
						+ c.getString(c.getColumnIndex("auto_flag")) + "\""
						+ "," + "\"" + "date" + "\"" + ":" + "\""
						+ c.getString(c.getColumnIndex("date")) + "\"" + ","
						+ "\"" + "delete" + "\"" + ":" + "\"" + delete + "\""
						+ "}" + ",";
			}
		}
		closeCursor(c);

		// With no rows, data is still "[" (length 1), so the method returns null rather than "[]".
		// With rows, for example "[{...},", the final comma is replaced by "]".
		int len = data.length();
		if (len > 1) {
			data = data.substring(0, len - 1);
			data += "]";
			return data;
		} else {
			return null;
		}

	}

	/**
	 * Returns a raw List of TagInfo, newest first, for rows whose calendar date lies between start
	 * and end inclusive, because date() normalizes both sides. The list is empty when nothing
	 * matches.
	 */
	public List getRecordsBetween(String start, String end) {
		List tagInfoList = new ArrayList();
		String query = "select * from diary where date(date) between date(?) and date(?)"
				+ " and sync_flag<>-1 order by date desc";
		// String.valueOf turns a null argument into the text "null", which is then bound instead
		// of SQL NULL.
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(start), String.valueOf(end) });
		if (c != null) {
			while (c.moveToNext()) {
				String date = c.getString(c.getColumnIndex("date"));
				// This compares raw stored text. A row whose date equals end is dropped unless it
				// also equals start, so a range of several days loses its last day, while a range
				// where start equals end keeps that single day.
				if (!date.equals(start) && date.equals(end))
					continue;
				int men_flag = c.getInt(c.getColumnIndex("menstrual_flag"));
				// A stored 1 becomes 100 in TagInfo, and the write methods divide it back to 1.
				int intercourse = c.getInt(c.getColumnIndex("intercourse")) * 100;
				int dysmenorrhea = c.getInt(c.getColumnIndex("dysmenorrhea")) * 100;
				int sick = c.getInt(c.getColumnIndex("sick")) * 100;

				int sleep = c.getInt(c.getColumnIndex("sleep")) * 100;

				int bleeding = c.getInt(c.getColumnIndex("bleeding"));

				int cervical = c.getInt(c.getColumnIndex("cervical_mucus"));

				String note = c.getString(c.getColumnIndex("note"));

				int auto_flag = c.getInt(c.getColumnIndex("auto_flag"));

				int sync_flag = c.getInt(c.getColumnIndex("sync_flag"));
				int ovu = c.getInt(c.getColumnIndex("ovu"));
				TagInfo ti = new TagInfo(date, men_flag, intercourse,
						dysmenorrhea, sick, sleep, bleeding, note, auto_flag,
						cervical, sync_flag, ovu);
				tagInfoList.add(ti);
			}
		}
		closeCursor(c);
		return tagInfoList;

	}

	/**
	 * Always adds a new row even if one exists for that date, since the schema puts no unique key
	 * on date. Calling hasRecord and then updateRecord keeps one row per day.
	 */
	public void insertRecord(TagInfo ti) {
		db.execSQL("insert into diary"
				+ "(date,menstrual_flag,intercourse,dysmenorrhea,sick,sleep,bleeding,note,auto_flag,cervical_mucus,sync_flag,ovu) "
				+ "values (?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { ti.getDate(), ti.getMenstrualFlag(),
						ti.getIntercourse() / 100, ti.getDysmenorrhea() / 100,
						ti.getSick() / 100, ti.getSleep() / 100,
						ti.getBleeding(), ti.getNote(),
						ti.getAutoFlag(), ti.getCervicalMucus(),ti.getSyncFlag(),ti.getOvulation() });

	}

	/**
	 * Removes every row with this exact date string, whatever its sync_flag, so the row also
	 * disappears from later exports.
	 */
	public void deleteByDate(String date) {
		db.execSQL("delete from diary where date=?", new String[] { date });
	}

	/**
	 * Returns the first matching row, or null when there is none or only rows with sync_flag -1.
	 * The TagInfo takes its date from the argument, which equals the stored text because of the
	 * match.
	 */
	public TagInfo getRecordByDate(String date) {
		TagInfo ti = null;
		Cursor c = db.rawQuery("select * from diary where date=? and sync_flag<>-1",
				new String[] { date });
		if (c != null) {
			if (c.moveToFirst()) {
				int men_flag = c.getInt(c.getColumnIndex("menstrual_flag"));
				int intercourse = c.getInt(c.getColumnIndex("intercourse")) * 100;
				int dysmenorrhea = c.getInt(c.getColumnIndex("dysmenorrhea")) * 100;
				int sick = c.getInt(c.getColumnIndex("sick")) * 100;

				int sleep = c.getInt(c.getColumnIndex("sleep")) * 100;

				int bleeding = c.getInt(c.getColumnIndex("bleeding"));

				int cervical = c.getInt(c.getColumnIndex("cervical_mucus"));

				String note = c.getString(c.getColumnIndex("note"));

				int auto_flag = c.getInt(c.getColumnIndex("auto_flag"));

				int sync_flag = c.getInt(c.getColumnIndex("sync_flag"));
				int ovu = c.getInt(c.getColumnIndex("ovu"));

				ti = new TagInfo(date, men_flag, intercourse, dysmenorrhea,
						sick, sleep, bleeding, note, auto_flag, cervical,
						sync_flag, ovu);
			}

		}
		closeCursor(c);
		return ti;
	}

	/**
	 * Returns the earliest date whose menstrual_flag is 0, or null if there is none. The loop runs
	 * at most once because of limit 1.
	 */
	public String getFirstCycleDate() {
		String query = "select * from diary where menstrual_flag =0 and sync_flag<>-1 order by date ASC limit 1";
		Cursor c = db.rawQuery(query, null);
		String date = null;
		if (c != null) {
			while (c.moveToNext()) {
				date = c.getString(c.getColumnIndex("date"));
			}

		}
		closeCursor(c);
		return date;
	}

	/**
	 * Updates every row with the date from getDate, which is the last argument.
	 */
	public void updateRecord(TagInfo ti) {
		// Also writes ovu, unlike updateRecordBasic, and matches rows whatever their sync_flag. A
		// row with -1 is therefore overwritten and then carries the sync_flag from ti.
		db.execSQL("update diary set menstrual_flag=?,intercourse=?,dysmenorrhea=?,"
				+ "sick=?,sleep=?,bleeding=?,note=?,auto_flag=?,cervical_mucus=?,"
				+ "sync_flag=?,ovu=? where date=?",
				new Object[] { ti.getMenstrualFlag(), ti.getIntercourse() / 100,
						ti.getDysmenorrhea() / 100, ti.getSick() / 100,
						ti.getSleep() / 100, ti.getBleeding(),
						ti.getNote(), ti.getAutoFlag(),
						ti.getCervicalMucus(),ti.getSyncFlag(),ti.getOvulation(), ti.getDate() });
	}

	/**
	 * Same query as getFirstCycleDate but in descending order, so it returns the most recent date
	 * with menstrual_flag 0, or null.
	 */
	public String getLatestCycleDate() {
		String query = "select * from diary where menstrual_flag =0 and sync_flag<>-1 order by date DESC limit 1";
		Cursor c = db.rawQuery(query, null);
		String date = null;
		if (c != null) {
			while (c.moveToNext()) {
				date = c.getString(c.getColumnIndex("date"));
			}
		}
		closeCursor(c);
		return date;
	}

	/**
	 * Same as updateRecord except that ovu is not in the SET list, so the stored ovu keeps its
	 * value.
	 */
	public void updateRecordBasic(TagInfo ti) {
		db.execSQL("update diary set menstrual_flag=?,intercourse=?,dysmenorrhea=?,"
				+ "sick=?,sleep=?,bleeding=?,note=?,auto_flag=?,cervical_mucus=?,"
				+ "sync_flag=? where date=?",
				new Object[] { ti.getMenstrualFlag(), ti.getIntercourse() / 100,
						ti.getDysmenorrhea() / 100, ti.getSick() / 100,
						ti.getSleep() / 100, ti.getBleeding(),
						ti.getNote(), ti.getAutoFlag(),
						ti.getCervicalMucus(),ti.getSyncFlag(), ti.getDate() });
	}

	/**
	 * Does not exclude sync_flag -1, so it can return true for a date where getRecordByDate
	 * returns null.
	 */
	public boolean hasRecord(String date) {
		boolean has = false;
		Cursor c = db.rawQuery("select * from diary where date=?",
				new String[] { date });
		if (c != null) {
			has = c.moveToFirst();
		}
		closeCursor(c);
		return has;
	}

	/**
	 * Returns the nearest later row, by text order, whose menstrual_flag is neither 2 nor 3, or
	 * null if none. A NULL menstrual_flag also fails these <> tests in SQL, so such rows are
	 * skipped.
	 */
	public TagInfo getNextRecord(String curDate) {
		String query = "select * from diary where menstrual_flag <>2 and menstrual_flag<>3 and date > ? and sync_flag<>-1 order by date ASC limit 1";
		Cursor c = db.rawQuery(query, new String[] { curDate });
		TagInfo ti = null;
		if (c != null) {
			while (c.moveToNext()) {
				String date = c.getString(c.getColumnIndex("date"));
				int men_flag = c.getInt(c.getColumnIndex("menstrual_flag"));
				int intercourse = c.getInt(c.getColumnIndex("intercourse")) * 100;
				int dysmenorrhea = c.getInt(c.getColumnIndex("dysmenorrhea")) * 100;
				int sick = c.getInt(c.getColumnIndex("sick")) * 100;

				int sleep = c.getInt(c.getColumnIndex("sleep")) * 100;

				int bleeding = c.getInt(c.getColumnIndex("bleeding"));

				int cervical = c.getInt(c.getColumnIndex("cervical_mucus"));

				String note = c.getString(c.getColumnIndex("note"));

				int auto_flag = c.getInt(c.getColumnIndex("auto_flag"));

				int sync_flag = c.getInt(c.getColumnIndex("sync_flag"));
				int ovu = c.getInt(c.getColumnIndex("ovu"));

				ti = new TagInfo(date, men_flag, intercourse, dysmenorrhea,
						sick, sleep, bleeding, note, auto_flag, cervical,
						sync_flag, ovu);

			}
		}
		closeCursor(c);
		return ti;
	}

	/**
	 * Index 0 gets the newest date with menstrual_flag 0 and index 1 the one before it. Limit 2
	 * keeps i inside the array, and unfilled slots stay null: one match gives {date, null}, none
	 * gives {null, null}.
	 */
	public String[] getLastTwoCycleDates() {
		String query = "select * from diary where menstrual_flag =0 and sync_flag<>-1 order by date DESC limit 2";
		Cursor c = db.rawQuery(query, null);
		String date[] = new String[2];
		if (c != null) {
			int i = 0;
			while (c.moveToNext()) {
				date[i] = c.getString(c.getColumnIndex("date"));
				i++;
			}
		}
		closeCursor(c);
		return date;
	}

	/**
	 * Mirror of getNextRecord: returns the closest earlier row, by text order, that passes the
	 * same menstrual_flag and sync_flag filters, or null.
	 */
	public TagInfo getPreviousRecord(String curDate) {
		String query = "select * from diary where menstrual_flag <>2 and menstrual_flag<>3 and date < ? and sync_flag<>-1 order by date DESC limit 1";
		Cursor c = db.rawQuery(query, new String[] { curDate });
		TagInfo ti = null;
		if (c != null) {
			while (c.moveToNext()) {
				String date = c.getString(c.getColumnIndex("date"));
				int men_flag = c.getInt(c.getColumnIndex("menstrual_flag"));
				int intercourse = c.getInt(c.getColumnIndex("intercourse")) * 100;
				int dysmenorrhea = c.getInt(c.getColumnIndex("dysmenorrhea")) * 100;
				int sick = c.getInt(c.getColumnIndex("sick")) * 100;

				int sleep = c.getInt(c.getColumnIndex("sleep")) * 100;

				int bleeding = c.getInt(c.getColumnIndex("bleeding"));

				int cervical = c.getInt(c.getColumnIndex("cervical_mucus"));

				String note = c.getString(c.getColumnIndex("note"));

				int auto_flag = c.getInt(c.getColumnIndex("auto_flag"));

				int sync_flag = c.getInt(c.getColumnIndex("sync_flag"));
				int ovu = c.getInt(c.getColumnIndex("ovu"));

				ti = new TagInfo(date, men_flag, intercourse, dysmenorrhea,
						sick, sleep, bleeding, note, auto_flag, cervical,
						sync_flag, ovu);
			}
		}
		closeCursor(c);
		return ti;
	}

	/**
	 * Returns every date with menstrual_flag 0, newest first, skipping null or empty dates. The
	 * list is empty when there are none.
	 */
	public List getAllCycleDates() {
		String query = "select * from diary where menstrual_flag =0 and sync_flag<>-1 order by date desc";
		Cursor c = db.rawQuery(query, null);
		String date;
		List<String> list = new ArrayList<String>();
		if (c != null) {
			while (c.moveToNext()) {
				date = c.getString(c.getColumnIndex("date"));
				if (date != null && date.length() > 0)
					list.add(date);
			}
		}
		closeCursor(c);
		return list;

	}

	/**
	 * Deletes all diary rows, including those with sync_flag -1, so nothing is left for
	 * exportUnsyncedJson. The temperature table is untouched.
	 */
	public void clearAll() {
		db.delete("diary", null, null);
	}
	
}
