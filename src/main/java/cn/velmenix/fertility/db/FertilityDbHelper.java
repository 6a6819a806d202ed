/*
 * Creates and upgrades the SQLite database "fertilitySql", which holds the temperature and diary
 * tables at schema version 2. getInstance keeps one shared helper in a static field, built from
 * the first Context it receives, though the public constructor can still make separate helpers.
 * onCreate builds version 2 directly, while onUpgrade converts a version-1 database in place.
 */
package cn.velmenix.fertility.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FertilityDbHelper extends SQLiteOpenHelper {
	private static FertilityDbHelper instance;
	private static final int DB_VERSION=2;
	public FertilityDbHelper(Context context) {
		super(context, "fertilitySql", null, DB_VERSION);
	}

	public static synchronized FertilityDbHelper getInstance(Context context){
		if(instance==null){
			instance = new FertilityDbHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE temperature(id integer primary key autoincrement," +
				"temp,date DATE,sync_flag)");

		// Columns with no declared type accept values of any type. ovu comes last, the same order
		// the upgrade path produces.
		db.execSQL("create table diary(id integer primary key autoincrement, " +
				"date DATE,menstrual_flag,intercourse,dysmenorrhea,sick,sleep,bleeding,note,auto_flag,cervical_mucus,sync_flag,ovu)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Only the step from 1 to 2 is handled; any other version pair leaves the tables as they
		// are.
		if (oldVersion == 1 && newVersion ==2) {
			// CASE takes the first match: a value ending in 1 becomes 3, one ending in 10 becomes
			// 2, exactly 000000 becomes 0, and anything else becomes 1. So 000110 gives 2 and
			// 000011 gives 3.
			db.execSQL("UPDATE diary SET cervical_mucus = (CASE WHEN cervical_mucus like '%1' THEN 3 WHEN cervical_mucus like '%10' THEN 2 WHEN cervical_mucus = '000000' THEN 0 ELSE 1 END)");
			// With sync_flag 0, every existing diary row appears in the next exportUnsyncedJson
			// output with delete "0".
			db.execSQL("update diary set sync_flag = 0 ");
			db.execSQL("update temperature set sync_flag = 0 ");
			db.execSQL("ALTER TABLE diary RENAME TO oldDiary");
			db.execSQL("create table diary(id integer primary key autoincrement, " +
					"date DATE,menstrual_flag,intercourse,dysmenorrhea,sick,sleep,bleeding,note,auto_flag,cervical_mucus,sync_flag)");
			// SELECT * copies by position, so the version-1 diary table must have exactly these
			// twelve columns in this order.
			db.execSQL("INSERT INTO diary SELECT * FROM oldDiary");
			db.execSQL("DROP TABLE oldDiary");			
			// Added last so the column order matches onCreate. Existing rows get a NULL ovu.
			db.execSQL("alter table diary add column ovu");
		}
	}
}
