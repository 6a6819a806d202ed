/*
 * Posts a dated reminder notification when the app's alarm broadcast arrives. The intent's flag
 * extra chooses which stored date string to read from the HPLUS_USERINFO preferences and which
 * texts to show. The string is parsed as yyyy-MM-dd, and the notification is posted only when 8:00
 * today falls after that date. Tapping the notification opens HomeActivity.
 */
package cn.velmenix.fertility.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.activity.HomeActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** 广播接收器(总) */
public class AlarmReceiver extends BroadcastReceiver {
	/**
	 * Kept as fields but rebuilt on every onReceive, so nothing carries over between broadcasts.
	 */
	private Notification notification;
	private NotificationManager notificationManager;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Date date = null;
		SharedPreferences settings;
		
		if (intent.getAction().equals("cn.velmenix.fertility.receiver.Alarm")) {
			settings = context.getSharedPreferences("HPLUS_USERINFO", Context.MODE_APPEND);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			String noteStr = null;			
			// Flags 1 to 6 each read one preference key. 0, which is the default when the extra is
			// absent, or any other value leaves noteStr null, and the method returns below.
			int flag = intent.getIntExtra("flag", 0);
			switch (flag) {
			case 1:
				noteStr = settings.getString("HPLUS_NOTE_OVU1", null);
				break;
			case 2:// 生理期
				noteStr = settings.getString("HPLUS_NOTE_PHY1", null);
				break;
			case 3:
				noteStr = settings.getString("HPLUS_NOTE_OVU2", null);
				break;
			case 4:// 生理期
				noteStr = settings.getString("HPLUS_NOTE_PHY2", null);
				break;
			case 5:
				noteStr = settings.getString("HPLUS_NOTE_OVU3", null);
				break;
			case 6:
				noteStr = settings.getString("HPLUS_NOTE_OVU4", null);
				break;
			}
			// A missing key and an unparsable string both leave date null, which ends the method
			// without a notification.
			if (noteStr != null) {
				try {
					date = sdf.parse(noteStr);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			if (date == null) {
				return;
			}
			
			// Parsed dates fall at midnight, so a stored date of today or earlier passes the
			// check. For a stored date of today, 08:00 is after 00:00 and the reminder shows. For
			// tomorrow's date, 08:00 today is before that midnight and nothing is shown.
			Calendar nowCal = Calendar.getInstance();// 当前时刻
			nowCal.set(Calendar.HOUR_OF_DAY, 8);// 八点
			nowCal.set(Calendar.MINUTE, 0);
			nowCal.set(Calendar.SECOND, 0);
			Date nowDate = nowCal.getTime();

			if (nowDate.after(date)) {
				String tickerTitle = null;
				String contentTitle = null;
				String contentText = null;

				Resources resources = context.getResources();
				// Flags 2 and 4 use the phy texts, 1 and 3 the ovu texts, and 5 and 6 fall through
				// to the ovuspace texts.
				if (flag == 2 || flag == 4) {
					tickerTitle = resources.getString(R.string.notification_phy_title);
					contentTitle = resources.getString(R.string.notification_phy_content);
				} else if (flag == 1 || flag == 3) {					
					tickerTitle = resources.getString(R.string.notification_ovu_title);
					contentTitle = resources.getString(R.string.notification_ovu_content);
				} else {
					tickerTitle = resources.getString(R.string.notification_ovuspace_title);
					contentTitle = resources.getString(R.string.notification_ovuspace_content);			
				}	
				contentText = resources.getString(R.string.notification_click);

				notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				Intent i = new Intent(context, HomeActivity.class);
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i, 0);
				Notification.Builder builder = new Notification.Builder(context);
				
				builder.setContentIntent(contentIntent)
						.setSmallIcon(R.drawable.ic_launcher)
						.setTicker(tickerTitle)
						.setWhen(System.currentTimeMillis())
						.setAutoCancel(true)
						.setContentTitle(contentTitle)
						.setContentText(contentText);
			    
			    // On SDK 10 and below the builder is prepared but nothing is posted. Below 16,
			    // getNotification is used because build does not exist there.
			    if (Build.VERSION.SDK_INT > 10) {              
			    	
		            if (Build.VERSION.SDK_INT < 16) {  
		                notification = builder.getNotification();  
		            } else {  
		                notification = builder.build();  
		            }  
		              
		            notification.when = System.currentTimeMillis();    
		            // Sets defaults to sound only, so the vibration and light defaults are not
		            // requested.
		            notification.defaults = Notification.DEFAULT_SOUND;  
		            // The flag extra serves as the notification id, so each kind of reminder keeps
		            // its own notification.
		            notificationManager.notify(flag, notification);  
		        }	
			}
		}
	}
}
