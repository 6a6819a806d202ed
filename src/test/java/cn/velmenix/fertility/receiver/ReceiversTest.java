/*
 * Drives the reminder receivers directly through onReceive and counts what the shadowed
 * NotificationManager posts. The switches and dates the receivers depend on are written to the
 * HPLUS_USERINFO preferences beforehand. receive clears earlier notifications first, so each count
 * covers one broadcast. The first test pairs six receivers with their own action and switch; the
 * second checks AlarmReceiver, which picks a stored date key by the intent's flag extra.
 */
package cn.velmenix.fertility.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.velmenix.fertility.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Values are written with commit, which is synchronous, so the receiver reads them within the
	 * same call.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("HPLUS_USERINFO", Context.MODE_PRIVATE);
	private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	private final ShadowNotificationManager shadow = Shadows.shadowOf(manager);

	private List<Notification> receive(BroadcastReceiver receiver, Intent intent) {
		// Without cancelAll, notifications from an earlier case would still be active and counted.
		manager.cancelAll();
		receiver.onReceive(app, intent);
		return shadow.getAllNotifications();
	}

	@Test
	public void eachReminderPostsItsLayoutOnlyWhenSwitchedOn() {
		// Each row holds a receiver, the action suffix it answers, and the switch that gates it.
		// The four ovu receivers share HPLUS_IS_NOTIOVU and the two phy receivers share
		// HPLUS_IS_NOTIPHY.
		Object[][] cases = { { new AlarmReceiverOvuFirst(), "ovufirst", "HPLUS_IS_NOTIOVU" },
				{ new AlarmReceiverOvuSecond(), "ovusecond", "HPLUS_IS_NOTIOVU" },
				{ new AlarmReceiverOvuStartFirst(), "ovustartfirst", "HPLUS_IS_NOTIOVU" },
				{ new AlarmReceiverOvuStartSecond(), "ovustartsecond", "HPLUS_IS_NOTIOVU" },
				{ new AlarmReceiverPhyStartFirst(), "phystartfirst", "HPLUS_IS_NOTIPHY" },
				{ new AlarmReceiverPhyStartSecond(), "phystartsecond", "HPLUS_IS_NOTIPHY" } };
		for (Object[] c : cases) {
			BroadcastReceiver receiver = (BroadcastReceiver) c[0];
			Intent intent = new Intent("cn.velmenix.fertility.receiver." + c[1]);
			// The switch is turned off before on, so a receiver that posted regardless of it would
			// fail the off assertion.
			prefs.edit().putBoolean((String) c[2], false).commit();
			assertEquals(c[1] + " off", 0, receive(receiver, intent).size());
			prefs.edit().putBoolean((String) c[2], true).commit();
			List<Notification> posted = receive(receiver, intent);
			assertEquals(c[1] + " on", 1, posted.size());
			assertEquals(R.layout.notification_content, posted.get(0).contentView.getLayoutId());
			// another receiver's action posts nothing
			assertEquals(0, receive(receiver, new Intent("cn.velmenix.fertility.receiver.other")).size());
		}
	}

	@Test
	public void alarmReceiverPostsOnceTheStoredDateHasCome() {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		Calendar day = Calendar.getInstance();
		String today = fmt.format(day.getTime());
		day.add(Calendar.DATE, 1);
		String tomorrow = fmt.format(day.getTime());
		// keys[flag - 1] is the date key for flag values 1 to 6, in this order.
		String[] keys = { "HPLUS_NOTE_OVU1", "HPLUS_NOTE_PHY1", "HPLUS_NOTE_OVU2", "HPLUS_NOTE_PHY2",
				"HPLUS_NOTE_OVU3", "HPLUS_NOTE_OVU4" };
		for (int flag = 1; flag <= 6; flag++) {
			Intent intent = new Intent("cn.velmenix.fertility.receiver.Alarm").putExtra("flag", flag);
			// A stored date of tomorrow posts nothing and today's date posts one notification;
			// both are written as yyyy-MM-dd.
			prefs.edit().putString(keys[flag - 1], tomorrow).commit();
			assertEquals("flag " + flag, 0, receive(new AlarmReceiver(), intent).size());
			prefs.edit().putString(keys[flag - 1], today).commit();
			assertEquals("flag " + flag, 1, receive(new AlarmReceiver(), intent).size());
		}
		// With no flag extra, nothing is posted.
		assertEquals(0, receive(new AlarmReceiver(), new Intent("cn.velmenix.fertility.receiver.Alarm")).size());
	}
}
