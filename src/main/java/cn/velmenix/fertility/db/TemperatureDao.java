/*
 * Stores and reads daily temperature rows in the temperature table, with each row keyed by its
 * date column. Every query goes through rawQuery and closes its cursor through closeCursor, and
 * every write goes through execSQL or delete. The date-range and lookup queries leave out rows
 * with sync_flag -1. toJson instead leaves out sync_flag 1 and reports every other row as a JSON
 * array. The two range readers pad their lists with CodeRecords that have a null temperature at
 * the requested boundary dates.
 */
package cn.velmenix.fertility.db;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.velmenix.fertility.model.CodeRecord;

import java.util.ArrayList;
import java.util.List;

public class TemperatureDao {
	/**
	 * Supplied by the caller and never closed here, so the caller keeps ownership of the
	 * connection.
	 */
	private SQLiteDatabase db;
	
	public TemperatureDao(SQLiteDatabase db){
		this.db = db;
	}
	
	private void closeCursor(Cursor cursor){
		if (cursor != null) {
			cursor.close();
		}
	}
	
	/**
	 * Builds the array by string concatenation, one object per row with temp, date and delete
	 * fields. delete is "0" only when sync_flag is 0, so a row flagged -1 gives "1".
	 */
	public String toJson(){
		String data = "[";
		String sql = "select * from temperature where sync_flag<>1";
		
		Cursor cursor = this.db.rawQuery(sql, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String temp = cursor.getString(cursor.getColumnIndex("temp"));
				String date = cursor.getString(cursor.getColumnIndex("date"));
				int sync_flag = cursor.getInt(cursor.getColumnIndex("sync_flag"));
				String delete = sync_flag == 0?"0":"1";
				data += "{\"" + "temp" + "\":\"" + temp + "\",\"" + "date" + "\":\"" + date 
						+ "\",\"" + "delete" + "\":\"" + delete + "\"},";
			}
		}
		
		this.closeCursor(cursor);
		
		// With no rows, data is still "[" of length 1 and null is returned. Otherwise the trailing
		// comma is cut, so "[{..},{..}," becomes "[{..},{..}]".
		if (data.length() > 1) {
			return data.substring(0, data.length() - 1) + "]";
		} else {
			return null;
		}
	}
	
	/**
	 * date() on both sides compares whole calendar days, and rows come back newest first.
	 */
	public List getRecords(String startDate, String endDate){

		List list = new ArrayList();
    	String sql = "select * from temperature where date(date) between date( ? ) " +
							"and date( ? ) and sync_flag<>-1 order by date desc";
		
		Cursor cursor = this.db.rawQuery(sql, new String[]{String.valueOf(startDate), String.valueOf(endDate)});
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String tempDate = cursor.getString(cursor.getColumnIndex("date"));

				// Skips a row whose date equals endDate unless it also equals startDate, so
				// endDate rows are dropped whenever the two bounds differ.
				if (!tempDate.equals(startDate) && tempDate.equals(endDate)) {
					continue;
				}
				String temperature = cursor.getString(cursor.getColumnIndex("temp"));
				int sync_flag = cursor.getInt(cursor.getColumnIndex("sync_flag"));
				CodeRecord cr = new CodeRecord(temperature, tempDate, sync_flag);
				list.add(cr);				
			}
		}
		
		this.closeCursor(cursor);

		// The list is newest first, so its last element holds the earliest date. When that date is
		// not startDate, a placeholder with null temperature and flag 0 is appended so the list
		// reaches back to startDate. An empty result stays empty.
		int listSize = list.size();
		if (listSize > 0) {
			String startSpace = ((CodeRecord)list.get(listSize - 1)).getDate();
			if (!startSpace.equals(startDate)) {
				list.add(new CodeRecord(null, startDate, 0));
			}
		}

		return list;
	}
	
	@SuppressLint("SimpleDateFormat")
	public void insert(CodeRecord cr){
		// Adds a row without looking for one on the same date; exists reports whether a date is
		// already stored.
		String sql = "insert into temperature(temp,date,sync_flag) values (?,?,?)";
		this.db.execSQL(sql, new Object[]{cr.getTemperature(), cr.getDate(), cr.getSyncFlag()});
	}

	public boolean exists(String date){
		String sql = "select * from temperature where date=?";
		
		Cursor cursor = this.db.rawQuery(sql, new String[]{date});
		// moveToFirst is true when at least one row has exactly this date string, whatever its
		// sync_flag.
		boolean flag = cursor!=null ? cursor.moveToFirst() : false;
		
		this.closeCursor(cursor);
		
		return flag;
	}
	
	// 获得最新日期
	public String getLatestDate(){
		String date = null;

		// With limit 1 the loop runs at most once, so the result is the newest date, or null when
		// no row qualifies.
		String sql = "select * from temperature where sync_flag<>-1 order by date desc limit 1";
		Cursor cursor = this.db.rawQuery(sql, null);
		if(cursor != null){
			while(cursor.moveToNext()){
				date = cursor.getString(cursor.getColumnIndex("date"));
			}
		}

		this.closeCursor(cursor);

		return date;
	}
	
	// 获得指定日期的体温
	public String getTempByDate(String date){
		String temp = null;
		
		String sql = "select * from temperature where date = ? and sync_flag<>-1 order by date";
		
		Cursor cursor = this.db.rawQuery(sql, new String[]{date});
		if (cursor != null) {
			// If several rows share the date, the loop keeps the temp of the last one read.
			while (cursor.moveToNext()) {
				temp = cursor.getString(cursor.getColumnIndex("temp"));
			}
		}
		
		this.closeCursor(cursor);

		return temp;
	}
	
	//取得数据--从小到大
	public List getRecordsAsc(String startDate, String endDate){
		List list = new ArrayList();
		
		String sql = "select * from temperature where date(date) between date( ? ) " +
				"and date( ? ) and sync_flag<>-1 order by date asc";

		Cursor cursor = this.db.rawQuery(sql, new String[]{String.valueOf(startDate), String.valueOf(endDate)});
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String temperature = cursor.getString(cursor.getColumnIndex("temp"));
				String tempDate = cursor.getString(cursor.getColumnIndex("date"));
				int sync_flag = cursor.getInt(cursor.getColumnIndex("sync_flag"));
				CodeRecord cr = new CodeRecord(temperature, tempDate, sync_flag);
				list.add(cr);				
			}
		}
		
		this.closeCursor(cursor);
		
		// When the oldest row is later than startDate, a flag-0 placeholder at startDate goes
		// first. When the newest row is earlier than endDate, a flag-1 placeholder at endDate is
		// appended.
		if (list.size() > 0) {
			String startSpace = ((CodeRecord)list.get(0)).getDate();
			if (!startSpace.equals(startDate)) {
				list.add(0, new CodeRecord(null, startDate, 0));
			}
			
			String endSpace = ((CodeRecord)list.get(list.size() - 1)).getDate();
			if (!endSpace.equals(endDate)) {
				CodeRecord cr = new CodeRecord(null, endDate, 1);			    		    
				list.add(list.size(), cr);
			}
		} else {
			// With no rows, both boundaries are added with flag 1, so the caller always gets at
			// least two entries.
			list.add(new CodeRecord(null, startDate, 1));
			list.add(new CodeRecord(null, endDate, 1));
		}

		return list;
	}
	
	public void deleteByDate(CodeRecord cr){
		// Removes every row with that date, including rows flagged -1.
		String sql = "delete from temperature where date=?";
		this.db.execSQL(sql, new Object[]{cr.getDate()});
	}
	
	public void deleteAll(){
		// A null where clause removes all rows of the table.
		this.db.delete("temperature", null, null);
	}
	
	public String getEarliestDate(){
		String date = null;

		// Mirrors getLatestDate in ascending order and returns the earliest qualifying date, or
		// null.
		String sql = "select * from temperature where sync_flag<>-1 order by date asc limit 1";
		Cursor cursor = this.db.rawQuery(sql, null);
		if (cursor != null) {
			while(cursor.moveToNext()){
				date = cursor.getString(cursor.getColumnIndex("date"));
			}
		}

		this.closeCursor(cursor);
		
		return date;
	}
	
	public void update(CodeRecord cr){
		// Rows are matched by date alone, so every row sharing the date gets the new temp and
		// sync_flag.
		String sql = "update temperature set temp=?,sync_flag=? where date=?";
		this.db.execSQL(sql, new Object[]{cr.getTemperature(), cr.getSyncFlag(), cr.getDate()});
	}
}
