/*
 * Exercises WXEntryActivity's share buttons for Sina, Tencent, a WeChat chat and the WeChat
 * moments under Robolectric. open starts the screen with a message and an optional image path; a
 * click then shares through the SDK classes. The test inspects the static lists those classes
 * record into (StatusesAPI.posted, WeiboAPI.posted and IWXAPI.sent), along with the latest toast
 * and whether the screen finishes. setUp clears those lists because they are static and outlive
 * each test. Sessions are saved either before a click, or after it to test the sign-in round trip.
 */
package cn.velmenix.fertility.wxapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.activity.SinaOauthActivity;
import cn.velmenix.fertility.activity.TencentOauthActivity;
import cn.velmenix.fertility.activity.weibo.TencentAuth;
import cn.velmenix.fertility.activity.weibo.WeiboAuth;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
	private Context context;
	/**
	 * An alias of a static list; clearing it in setUp keeps entries from earlier tests from
	 * shifting the indexes used below.
	 */
	private List<String[]> sinaPosted = com.weibo.sdk.android.api.StatusesAPI.posted;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		sinaPosted.clear();
		WeiboAPI.posted.clear();
		IWXAPI.sent.clear();
	}

	/** Opens the share screen as settings (message only) or the chart (message and image) does. */
	private WXEntryActivity open(int message, String path) {
		Intent intent = new Intent(context, WXEntryActivity.class);
		if (path != null)
			intent.putExtra("path", path);
		// The message is resolved from a string resource. When path is absent, the tests expect
		// the post to carry a null image.
		intent.putExtra("msg", context.getString(message));
		// setup runs the lifecycle through resume, so the buttons can be clicked on return.
		return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
	}

	private String chartImage() throws Exception {
		File file = new File(context.getCacheDir(), "screenshot.png");
		FileOutputStream out = new FileOutputStream(file);
		// A non-square 300x200 image is used, so the 150x150 thumbnail checked later cannot come
		// from keeping the source's aspect ratio.
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}

	/** Waits for the count-th toast, which the Sina listener hands from the SDK's worker thread to the main one. */
	private String awaitToast(int count) throws InterruptedException {
		// Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round so
		// that a toast posted from another thread gets shown. It returns the latest text even if
		// the count was never reached, so a timeout appears as a wrong text in the caller's
		// assertion.
		for (int i = 0; i < 500 && ShadowToast.shownToastCount() < count; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	private void bindTencent(long authorizedSecondsAgo) {
		Util.saveSharePersistent(context, "ACCESS_TOKEN", "tqq-token");
		Util.saveSharePersistent(context, "EXPIRES_IN", "7200");
		// Times are in seconds: with the 7200-second lifetime, passing 7200 makes the token
		// exactly expired, while 7100 leaves 100 seconds.
		Util.saveSharePersistent(context, "AUTHORIZETIME",
				String.valueOf(System.currentTimeMillis() / 1000 - authorizedSecondsAgo));
	}

	@Test
	public void sharesToSinaTheMessageAndTheChartImage() throws Exception {
		WeiboAuth.saveSession(context, "sina-token", "1001", "3600");
		WXEntryActivity activity = open(R.string.set_sharemsg, null);
		activity.findViewById(R.id.tv_share_sina).performClick();
		assertEquals(context.getString(R.string.share_success), awaitToast(1));
		// isFinishing is polled as well, since it can turn true after the toast shows.
		for (int i = 0; i < 500 && !activity.isFinishing(); i++)
			Thread.sleep(10);
		assertTrue(activity.isFinishing());

		String path = chartImage();
		open(R.string.trend_sharemsg, path).findViewById(R.id.tv_share_sina).performClick();
		awaitToast(2);
		// Posts are recorded as [text, image path]: the settings message has no image, while the
		// chart message carries the PNG path.
		assertArrayEquals(new String[] { context.getString(R.string.set_sharemsg), null }, sinaPosted.get(0));
		assertArrayEquals(new String[] { context.getString(R.string.trend_sharemsg), path }, sinaPosted.get(1));

		// a post Weibo refuses (an empty text) shows the failure
		activity = open(R.string.set_sharemsg, null);
		// The toast count is 3 because each of the two earlier shares showed one toast.
		WeiboAuth.shareStatus(activity, activity.weiboListener, "", null);
		assertEquals(context.getString(R.string.share_failure), awaitToast(3));
		assertTrue(activity.isFinishing());
		// the SDK's worker threads end once they have called back
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Worker threads are found by name; join waits at most five seconds for each.
			if (thread.getName().equals("weibo-request")) {
				thread.join(5000);
				assertFalse(thread.isAlive());
			}
		}
	}

	@Test
	public void sharesToTencentTheChartImage() throws Exception {
		bindTencent(0);
		WXEntryActivity activity = open(R.string.trend_sharemsg, chartImage());
		activity.findViewById(R.id.tv_share_qq).performClick();
		// Unlike the Sina share, a single idle of the main looper is enough for the post and the
		// toast here.
		ShadowLooper.idleMainLooper();

		assertEquals(context.getString(R.string.trend_sharemsg), WeiboAPI.posted.get(0)[0]);
		// Index 1 holds the image; only its presence is checked.
		assertNotNull(WeiboAPI.posted.get(0)[1]);
		assertEquals(context.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sharesToWeixinTheMessageAndWeixinAnswers() {
		open(R.string.set_sharemsg, null).findViewById(R.id.tv_share_wx).performClick();
		SendMessageToWX.Req req = IWXAPI.sent.get(0);
		// Scene 0 sends to a chat, and the text goes as a WXTextObject.
		assertEquals(0, req.scene);
		assertEquals(context.getString(R.string.set_sharemsg), ((WXTextObject) req.message.mediaObject).text);

		// WeChat answers by starting the entry screen with its response
		Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
		assertEquals(context.getString(R.string.errcode_success), ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
	}

	@Test
	public void sharesToMomentsTheChartImageWithA150PixelThumbnail() throws Exception {
		String path = chartImage();
		open(R.string.trend_sharemsg, path).findViewById(R.id.tv_share_friends).performClick();
		SendMessageToWX.Req req = IWXAPI.sent.get(0);
		// Scene 1 is the moments: the image goes by path, the message becomes the description and
		// the thumbnail goes as encoded bytes.
		assertEquals(1, req.scene);
		assertEquals(path, ((WXImageObject) req.message.mediaObject).imagePath);
		assertEquals(context.getString(R.string.trend_sharemsg), req.message.description);
		Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
		assertEquals(150, thumb.getWidth());
		assertEquals(150, thumb.getHeight());

		// an image that is gone: the share fails and nothing is sent
		open(R.string.trend_sharemsg, path + ".gone").findViewById(R.id.tv_share_friends).performClick();
		// The missing file adds nothing to sent and shows share_failure.
		assertEquals(1, IWXAPI.sent.size());
		assertEquals(context.getString(R.string.share_failure), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signsInFirstWhenNoAccountIsBoundThenPosts() throws Exception {
		WXEntryActivity activity = open(R.string.set_sharemsg, null);
		ShadowActivity shadow = shadowOf(activity);

		activity.findViewById(R.id.tv_share_sina).performClick();
		ShadowActivity.IntentForResult sina = shadow.getNextStartedActivityForResult();
		assertEquals(SinaOauthActivity.class.getName(), sina.intent.getComponent().getClassName());
		// With no Sina session, the click opens SinaOauthActivity for result with request code
		// 4001. Once the session is saved and result 4002 arrives, the post follows without a
		// second click.
		assertEquals(4001, sina.requestCode);
		WeiboAuth.saveSession(context, "sina-token", "1001", "3600");
		shadow.receiveResult(sina.intent, 4002, new Intent());
		awaitToast(1);
		assertEquals(context.getString(R.string.set_sharemsg), sinaPosted.get(0)[0]);

		activity = open(R.string.set_sharemsg, null);
		shadow = shadowOf(activity);
		activity.findViewById(R.id.tv_share_qq).performClick();
		ShadowActivity.IntentForResult tqq = shadow.getNextStartedActivityForResult();
		assertEquals(TencentOauthActivity.class.getName(), tqq.intent.getComponent().getClassName());
		// Tencent uses request code 3001 and result code 3002 for the same round trip.
		assertEquals(3001, tqq.requestCode);
		bindTencent(0);
		shadow.receiveResult(tqq.intent, 3002, new Intent());
		ShadowLooper.idleMainLooper();
		assertEquals(context.getString(R.string.set_sharemsg), WeiboAPI.posted.get(0)[0]);
	}

	@Test
	public void weiboSessionLastsItsExpiresInAndPostsAreCutTo140() throws Exception {
		// An expires-in of 0 makes the saved session load as null immediately; 3600 keeps it
		// valid.
		WeiboAuth.saveSession(context, "sina-token", "1001", "0");
		assertNull(WeiboAuth.loadSession(context));
		WeiboAuth.saveSession(context, "sina-token", "1001", "3600");
		assertEquals("sina-token", WeiboAuth.loadSession(context).getToken());

		String message = new String(new char[150]).replace('\0', '孕');
		WeiboAuth.shareStatus(context, null, message, null);
		// 150 copies of one character are cut to the first 140 Java chars. A null listener is
		// accepted and the post is still recorded.
		assertEquals(message.substring(0, 140), sinaPosted.get(0)[0]);
	}

	@Test
	public void tencentTokenRunsOutAfterExpiresInAndUnbindingKeepsABoundWeibo() {
		SharedPreferences prefs = context.getSharedPreferences("HPLUS_USERINFO", Context.MODE_PRIVATE);
		bindTencent(7200);
		assertNull(TencentAuth.loadSession(context));
		bindTencent(7100);
		// expiresIn reads back as the stored 7200, not the time left.
		assertEquals(7200, TencentAuth.loadSession(context).getExpiresIn());

		WeiboAuth.saveSession(context, "sina-token", "1001", "3600");
		prefs.edit().putBoolean("HPLUS_IS_BIND", true).commit();
		TencentAuth.clearSession(context);
		assertNull(TencentAuth.loadSession(context));
		// Clearing the Tencent session leaves HPLUS_IS_BIND true while a Sina session is still
		// saved.
		assertTrue(prefs.getBoolean("HPLUS_IS_BIND", false));
	}
}
