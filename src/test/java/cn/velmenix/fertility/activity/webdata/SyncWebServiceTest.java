/*
 * Tests the sync service against a local SyncServer on a free port. setUp points the service's
 * static serverUrl at it, and tearDown clears it. Robolectric only records service starts, so
 * runStartedServices builds each queued one, calls onHandleIntent directly, and idles the main
 * looper so replies sent through the application's handler are applied. The first test runs a full
 * round trip: bind, upload on leaving home, wipe local data, bind again and download.
 */
package cn.velmenix.fertility.activity.webdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Messenger;

import cn.velmenix.fertility.FertilityApplication;
import cn.velmenix.fertility.R;
import cn.velmenix.fertility.activity.HomeActivity;
import cn.velmenix.fertility.db.DiaryDao;
import cn.velmenix.fertility.db.TemperatureDao;
import cn.velmenix.fertility.model.CodeRecord;
import cn.velmenix.fertility.model.TagInfo;
import cn.velmenix.fertility.server.SyncServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SyncWebServiceTest {
	private SyncServer server;
	private FertilityApplication app;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the server take any free port, which getPort reports.
		server = SyncServer.start(0);
		SyncWebService.serverUrl = "http://localhost:" + server.getPort() + "/";
		app = (FertilityApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// serverUrl is static, so it is cleared here to keep it from carrying into other tests.
		SyncWebService.serverUrl = null;
		server.stop();
	}

	/** Runs each service start the app made; the replies reach handleResponse through AppHandler. */
	private void runStartedServices() {
		Intent intent;
		while ((intent = Shadows.shadowOf(app).getNextStartedService()) != null) {
			// onHandleIntent runs synchronously here, so each request finishes before the next
			// queued start is taken.
			Robolectric.buildService(SyncWebService.class, intent).create().get().onHandleIntent(intent);
			ShadowLooper.idleMainLooper();
		}
	}

	private void bind() {
		// Flag 8 is the bind request, as in SettingsActivityTest. Replies reach the application's
		// handler through the Messenger.
		app.startService(new Intent(app, SyncWebService.class).putExtra("hplus_api_flag", 8)
				.putExtra("account", "2718281828").putExtra("bind_by", "weibo")
				.putExtra("messager", new Messenger(app.handler)));
		runStartedServices();
	}

	@Test
	public void homeExitUploadsAndBindingOnFreshInstallBringsItBack() {
		SharedPreferences prefs = app.getSharedPreferences("HPLUS_USERINFO", Context.MODE_PRIVATE);
		bind();
		// Binding stores a user id from the server and marks the user as bound.
		assertEquals(app.getString(R.string.success_web), ShadowToast.getTextOfLatestToast());
		String userid = prefs.getString("HPLUS_USERID", null);
		assertNotNull(userid);
		assertTrue(prefs.getBoolean("HPLUS_IS_BIND", false));

		SQLiteDatabase db = app.getDatabaseHelper().getWritableDatabase();
		TemperatureDao tempDao = new TemperatureDao(db);
		DiaryDao diaryDao = new DiaryDao(db);
		tempDao.insert(new CodeRecord("36.55", "2024-05-02", 0));
		// This -1 record is the day that gets uploaded as removed. After the reinstall, the
		// download deletes the local copy of that day.
		tempDao.insert(new CodeRecord("36.70", "2024-05-03", -1));
		// The note holds quotes, a backslash and a newline, and it is compared after the round
		// trip, so the upload and download must keep them intact.
		diaryDao.insertRecord(new TagInfo("2024-05-01", 0, 100, 0, 0, 0, 2, "腹痛\"厉害\"\\\n第二天", 0, 3, 0, 0));
		prefs.edit().putInt("HPLUS_MENSTRUAL_CYCLE", 32).commit();
		// Destroying HomeActivity queues the upload service starts that runStartedServices then
		// runs.
		Robolectric.buildActivity(HomeActivity.class).setup().destroy();
		runStartedServices();

		// a fresh install that still holds the day the server knows as removed
		tempDao.deleteAll();
		diaryDao.clearAll();
		prefs.edit().clear().commit();
		tempDao.insert(new CodeRecord("36.70", "2024-05-03", 1));
		// Binding the same account again returns the same user id and downloads the stored data.
		bind();

		assertEquals(userid, prefs.getString("HPLUS_USERID", null));
		assertEquals("36.55", tempDao.getTempByDate("2024-05-02"));
		assertFalse(tempDao.exists("2024-05-03"));
		TagInfo diary = diaryDao.getRecordByDate("2024-05-01");
		assertEquals(0, diary.getMenstrualFlag());
		assertEquals(100, diary.getIntercourse());
		assertEquals("腹痛\"厉害\"\\\n第二天", diary.getNote());
		assertEquals(3, diary.getCervicalMucus());
		// Downloaded records come back with sync flag 1.
		assertEquals(1, diary.getSyncFlag());
		// The cycle length is restored as well, although preferences were cleared.
		assertEquals(32, prefs.getInt("HPLUS_MENSTRUAL_CYCLE", -1));
	}

	@Test
	public void downloadedSixFigureMucusFlagsGiveTheLevelOfTheirPosition() {
		// %d fills in the day of the month, and %s the six-figure mucus flags.
		String row = "{\"date\":\"2024-05-0%d\",\"menstrual_flag\":\"2\",\"intercourse\":\"1\","
				+ "\"dysmenorrhea\":\"1\",\"sick\":\"1\",\"sleep\":\"1\",\"bleeding\":\"0\",\"note\":\"null\","
				+ "\"cervical_mucus\":\"%s\",\"auto_flag\":\"0\",\"delete\":\"0\"}";
		String[] flags = { "000001", "000010", "010000" };
		String data = "";
		for (int i = 0; i < flags.length; i++) {
			data += (i > 0 ? "," : "") + String.format(row, i + 1, flags[i]);
		}
		// Sends a reply straight to the application's handler with arg1 4 and the JSON as obj,
		// without going through the server.
		app.handler.obtainMessage(0, 4, 0, "{\"code\":1,\"data\":[" + data + "]}").sendToTarget();
		ShadowLooper.idleMainLooper();

		DiaryDao diaryDao = new DiaryDao(app.getDatabaseHelper().getWritableDatabase());
		for (int i = 0; i < flags.length; i++) {
			// Worked values: 000001 gives 3, 000010 gives 2 and 010000 gives 1.
			assertEquals(3 - i, diaryDao.getRecordByDate("2024-05-0" + (i + 1)).getCervicalMucus());
		}
	}

	@Test
	public void failureReplyGivesNoticeWithItsMsg() {
		Intent intent = new Intent(app, SyncWebService.class).putExtra("hplus_api_flag", 2)
				.putExtra("userid", "nobody").putExtra("action", "all").putExtra("messager", new Messenger(app.handler));
		// A flag 2 download for a user the server does not know gets a failure reply.
		Robolectric.buildService(SyncWebService.class, intent).create().get().onHandleIntent(intent);
		ShadowLooper.idleMainLooper();

		// The toast is the failure string followed by the server's message text, and no
		// temperature is stored.
		assertEquals(app.getString(R.string.failure_web) + "用户不存在", ShadowToast.getTextOfLatestToast());
		assertNull(new TemperatureDao(app.getDatabaseHelper().getWritableDatabase()).getLatestDate());
	}
}
