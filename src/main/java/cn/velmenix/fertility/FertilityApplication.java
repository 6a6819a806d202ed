/*
 * Holds the app-wide database helper, created in onCreate, and a handler through which sync
 * replies arrive, and turns each server JSON reply into local changes chosen by an API flag. Flags
 * 2 and 4 merge temperature records and diary tags into the database by date; flags 6 and 7 store
 * the cycle length and access token in the "HPLUS_USERINFO" preferences. Flag 8 marks the account
 * bound, stores a changed user id, clears local data when it replaces another id, and starts three
 * SyncWebService requests, flags 2, 4 and 6, each given this handler in a Messenger. Flags 1, 3
 * and 5 change nothing.
 */
package cn.velmenix.fertility;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Messenger;

import cn.velmenix.fertility.model.CodeRecord;
import cn.velmenix.fertility.model.TagInfo;
import cn.velmenix.fertility.activity.webdata.SyncWebService;
import cn.velmenix.fertility.db.DiaryDao;
import cn.velmenix.fertility.db.FertilityDbHelper;
import cn.velmenix.fertility.db.TemperatureDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak") 
public class FertilityApplication extends Application {
	
	/**
	 * Assigned in onCreate; the flag 2, 4 and 8 paths open it, so they need onCreate to have run.
	 */
	public FertilityDbHelper databaseHelper;
	/**
	 * Wrapped in a new Messenger for each service start in flag 8.
	 */
	public Handler handler = new AppHandler(this);
	
	public FertilityDbHelper getDatabaseHelper() {
		return databaseHelper;
	}
	
	/**
	 * Applies a server reply according to apiFlag and returns a notice; this is the success text
	 * unless the reply is not JSON or its code is not 1.
	 */
	public String handleResponse(String response, int apiFlag) {
		// Starts as the success text and changes only on a parse failure or a code other than 1.
		String notice = getResources().getString(R.string.success_web);
		
		JSONObject responseObj = null;
		int code = 0;
		// If the text is not JSON, responseObj stays null and the notice is the bare failure text;
		// if it parses but lacks an integer "code", code stays 0 and the failure branch below
		// appends "msg".
		try {
			responseObj = new JSONObject(response);
			code = responseObj.getInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
			notice = getResources().getString(R.string.failure_web);
		}
		
		if(responseObj != null) {
			// Any code other than 1 gives the failure text plus the reply's "msg"; a missing msg
			// appends the text "null".
			if(1 == code) {
				switch (apiFlag) {
				case 1:
					break;
				case 2:
					//download temperature data
					try {
						// A missing "data" or a malformed item throws into the catch below,
						// leaving items already merged in place and skipping the rest.
						JSONArray temp_arr = responseObj.getJSONArray("data");
						if(temp_arr != null) {
							int temp_size = temp_arr.length();
							TemperatureDao temperDao = new TemperatureDao(databaseHelper.getWritableDatabase());
							for(int i = 0; i < temp_size; i++) {
								JSONObject temp_obj = temp_arr.getJSONObject(i);
								if(temp_obj != null) {
									int del = temp_obj.getInt("delete");
									String date = temp_obj.getString("date");
									String temper = temp_obj.getString("temp");
									CodeRecord record = new CodeRecord(temper, date, 1);
									// Merge keyed by date: a known date is updated when "delete"
									// is 0 and deleted otherwise; an unknown date is inserted only
									// when "delete" is 0, so deletes for unknown dates have no
									// effect.
									if(temperDao.exists(record.getDate())) {
										if(del == 0) {
											temperDao.update(record);
										} else {
											temperDao.deleteByDate(record);
										}
									} else {
										if(del == 0) {
											temperDao.insert(record);
										}
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 3:
					break;
				case 4:
					try {
						JSONArray dia_arr = responseObj.getJSONArray("data");
						if(dia_arr != null) {
							DiaryDao diaryDao = new DiaryDao(databaseHelper.getWritableDatabase());
							int dia_size = dia_arr.length();
							for(int i = 0; i < dia_size; i++) {
								JSONObject dia_obj = dia_arr.getJSONObject(i);
								if(dia_obj != null) {
									int del = dia_obj.getInt("delete");
									String date = dia_obj.getString("date");
									int period = dia_obj.getInt("menstrual_flag");
									// These four values are stored multiplied by 100, so 2 becomes
									// 200.
									int interc = dia_obj.getInt("intercourse") * 100;
									int paina = dia_obj.getInt("dysmenorrhea") * 100;
									int sick = dia_obj.getInt("sick") * 100;
									int sleep = dia_obj.getInt("sleep") * 100;
									int bleed = dia_obj.getInt("bleeding");
									String memo = dia_obj.getString("note");
									// A note of the text "null" is stored as null.
									if(memo.equals("null")) {
										memo = null;
									}
									int cervicalFlag = 1;
									String cm = dia_obj.getString("cervical_mucus");
									int cervical;
									// Six-character values set cervicalFlag 0 and map to 0 through
									// 3: a 1 at position 5 is 3, at position 4 is 2, elsewhere 1;
									// other values are parsed as decimal with flag 1. A
									// non-numeric value throws NumberFormatException, which this
									// JSONException handler does not catch.
									if(cm.length() == 6) {
										cervicalFlag = 0;
										if(cm.equals("000000")) {
											cervical = 0;
										} else if('1' == cm.charAt(5)){
											cervical = 3;
										} else if('1' == cm.charAt(4)) {
											cervical = 2;
										} else {
											cervical = 1;
										}
									} else {
										cervical = Integer.parseInt(cm);
									}
									int auto_flag = dia_obj.getInt("auto_flag");
									TagInfo tag = new TagInfo(date, period, interc, paina, sick, sleep, bleed,
											memo, auto_flag, cervical, cervicalFlag, 0);
									
									// Same date-keyed merge as the temperature records, removing a
									// known date when "delete" is non-zero.
									if(diaryDao.hasRecord(date)) {
										if(del != 0) {
											diaryDao.deleteByDate(date);
										} else {
											diaryDao.updateRecordBasic(tag);
										}
									} else {
										if(del == 0) {
											diaryDao.insertRecord(tag);
										}
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 5:
					break;
				case 6:
					//get user setting
					int days = -1;
					try {
						days = responseObj.getInt("menstrual_cycle");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Only 15 to 50 is stored and 28 is skipped: 30 is written, while 28 or a
					// missing value (still -1) leaves the preference as it was.
					if(days >= 15 && days <= 50 && days != 28) {
						SharedPreferences.Editor editor = 
								getSharedPreferences("HPLUS_USERINFO", Context.MODE_PRIVATE).edit();
						editor.putInt("HPLUS_MENSTRUAL_CYCLE", days);
						editor.commit();
					}
					break;
				case 7:
					//get access token
					String accessToken = null;
					try {
						accessToken = responseObj.getString("access_token");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// A missing or empty token keeps the stored one.
					if(accessToken != null && accessToken.length() > 0) {
						SharedPreferences.Editor editor = 
								getSharedPreferences("HPLUS_USERINFO", Context.MODE_PRIVATE).edit();
						editor.putString("HPLUS_USERTOKEN", accessToken);
						editor.commit();
					}
					break;
				case 8:
					//update binding state
					SharedPreferences settings = 
							getSharedPreferences("HPLUS_USERINFO", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					// The bound flag is written before the user id is checked, so it is set even
					// when no id follows.
					editor.putBoolean("HPLUS_IS_BIND", true);
					editor.commit();
					
					//get userid
					String userid = null;
					try {
						userid = responseObj.getString("userid");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(userid == null || userid.length() <= 0) {
						break;
					}
					
					//check if need update
					String access_token = settings.getString("HPLUS_USERTOKEN", "YOUR_DEFAULT_ACCESS_TOKEN");
					String localUID = settings.getString("HPLUS_USERID", null);
					// An unchanged id clears nothing and starts no sync.
					if(userid.equals(localUID)) {
						break;
					}
					SharedPreferences.Editor editor2 = settings.edit();
					editor2.putString("HPLUS_USERID", userid);
					//clear local data if necessary
					if(localUID != null && localUID.length() > 0) {
						TemperatureDao temperDao = new TemperatureDao(databaseHelper.getWritableDatabase());
						temperDao.deleteAll();
						DiaryDao diaryDao = new DiaryDao(databaseHelper.getWritableDatabase());
						diaryDao.clearAll();
						
						editor2.putInt("HPLUS_MENSTRUAL_CYCLE", -1);
					}
					// The new id is committed before the services start.
					editor2.commit();
					
					//start service
					Intent syncTempIntent = new Intent(this, SyncWebService.class);
					syncTempIntent.putExtra("hplus_api_flag", 2);
					syncTempIntent.putExtra("is_bind", true);
					syncTempIntent.putExtra("userid", userid);
					syncTempIntent.putExtra("access_token", access_token);
					syncTempIntent.putExtra("messager", new Messenger(handler));
					syncTempIntent.putExtra("action", "all");
					startService(syncTempIntent);
					
					Intent syncTagDiaryIntent = new Intent(this, SyncWebService.class);
					syncTagDiaryIntent.putExtra("hplus_api_flag", 4);
					syncTagDiaryIntent.putExtra("is_bind", true);
					syncTagDiaryIntent.putExtra("userid", userid);
					syncTagDiaryIntent.putExtra("access_token", access_token);
					syncTagDiaryIntent.putExtra("messager", new Messenger(handler));
					syncTagDiaryIntent.putExtra("action", "all");
					startService(syncTagDiaryIntent);
					
					Intent syncSettingsIntent = new Intent(this, SyncWebService.class);
					syncSettingsIntent.putExtra("hplus_api_flag", 6);
					syncSettingsIntent.putExtra("is_bind", true);
					syncSettingsIntent.putExtra("userid", userid);
					syncSettingsIntent.putExtra("access_token", access_token);
					syncSettingsIntent.putExtra("messager", new Messenger(handler));
					syncSettingsIntent.putExtra("action", "download");
					startService(syncSettingsIntent);
					
					break;
				default:
					break;
				}
			} else {
				String msg = null;
				try {
					msg = responseObj.getString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				notice = getResources().getString(R.string.failure_web) + msg;
			}
		}
		
		return notice;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The helper comes from a shared instance built with the application context.
		databaseHelper = FertilityDbHelper.getInstance(getApplicationContext());
	}
}
