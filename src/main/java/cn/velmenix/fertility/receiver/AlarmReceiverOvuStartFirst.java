/*
 * Posts a sound notification for the ovustartfirst broadcast when HPLUS_IS_NOTIOVU is absent or
 * true. Unlike the ovufirst and ovusecond receivers, it uses the ovu title for the ticker and the
 * ovu content text in the custom notificationTitle view. Tapping the notification opens
 * HomeActivity.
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
import android.widget.RemoteViews;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.activity.HomeActivity;

public class AlarmReceiverOvuStartFirst extends BroadcastReceiver {
	/**
	 * Fields are reassigned on every broadcast and hold nothing between calls.
	 */
	private Notification notification;
	private NotificationManager notificationManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences settings = context.getSharedPreferences("HPLUS_USERINFO", Context.MODE_APPEND);

		// A missing preference counts as enabled. Only a stored false suppresses the reminder.
		if (intent.getAction().equals("cn.velmenix.fertility.receiver.ovustartfirst")
				&& settings.getBoolean("HPLUS_IS_NOTIOVU", true)) {
			Resources resources = context.getResources();

			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent i = new Intent(context, HomeActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i, 0);
			Notification.Builder builder = new Notification.Builder(context);
			builder.setContentIntent(contentIntent)
					.setSmallIcon(R.drawable.ic_launcher)
					.setTicker(resources.getString(R.string.notification_ovu_title))
					.setWhen(System.currentTimeMillis()).setAutoCancel(true);

			// The visible text comes from this custom layout rather than from setContentTitle.
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.notification_content);
			remoteViews.setTextViewText(R.id.notificationTitle,
					resources.getString(R.string.notification_ovu_content));
			builder.setContent(remoteViews);

			if (Build.VERSION.SDK_INT > 10) {

				if (Build.VERSION.SDK_INT < 16) {
					notification = builder.getNotification();
				} else {
					notification = builder.build();
				}

				notification.when = System.currentTimeMillis();
				notification.defaults = Notification.DEFAULT_SOUND;
				// The notification id is intent.getFlags(), so later broadcasts with the same
				// flags replace the earlier entry. Nothing is shown on SDK 10 or below.
				notificationManager.notify(intent.getFlags(), notification);
			}
		}
	}
}
