/*
 * Robolectric tests of the settings screen that drive its real views with clicks, then check the
 * shared "HPLUS_USERINFO" preferences, the intent the screen starts, or the popup and dialog it
 * opens. setUp only binds the application and its preference file. Each test seeds preferences
 * first and calls open afterwards, because the activity fills its switches and cycle button from
 * them when it is set up. The sign-in tests follow one chain: the switch starts an OAuth page for
 * a result, the page's web client is fed a redirect URL, the result goes back to settings, the
 * bind request to the sync service is awaited, and an unbind through the confirmation dialog
 * undoes it.
 */
package cn.velmenix.fertility.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.activity.view.PasswordLayout;
import cn.velmenix.fertility.activity.view.WheelView;
import cn.velmenix.fertility.activity.weibo.TencentAuth;
import cn.velmenix.fertility.activity.weibo.WeiboAuth;
import cn.velmenix.fertility.wxapi.WXEntryActivity;

import com.view.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	private Context app;
	private SharedPreferences prefs;
	/**
	 * Set only by open, so it is null in a test until that call.
	 */
	private SettingsActivity settings;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// This is the preference file the activity itself reads and writes, so values put here
		// before open decide the screen's starting state.
		prefs = app.getSharedPreferences("HPLUS_USERINFO", Context.MODE_PRIVATE);
	}

	private void open() {
		// setupActivity runs create, start and resume, so listeners are attached and views are
		// filled from preferences before the test touches them.
		settings = Robolectric.setupActivity(SettingsActivity.class);
	}

	/**
	 * The cast is unchecked, so the id must name a SwitchButton in the settings layout.
	 */
	private SwitchButton switchOf(int id) {
		return (SwitchButton) settings.findViewById(id);
	}

	@Test
	public void eachSwitchStoresWhatItsListenerWrites() {
		// A stored password makes the password switch start in its set state.
		prefs.edit().putString("HPLUS_PASSWORD", "1234").commit();
		open();
		SwitchButton phy = switchOf(R.id.sbtn_setnotiphy);
		SwitchButton ovu = switchOf(R.id.sbtn_setnotiovu);
		SwitchButton password = switchOf(R.id.sbtn_setpw);
		// unchecked means on: reminders are on by default and the password is set
		assertFalse(phy.isChecked() || ovu.isChecked() || password.isChecked());
		// Each click flips a switch, and its listener writes the reminder flag at once. The
		// getBoolean defaults are the opposite of the expected value, so a missing key fails the
		// assert.
		phy.performClick();
		ovu.performClick();
		assertFalse(prefs.getBoolean("HPLUS_IS_NOTIPHY", true));
		assertFalse(prefs.getBoolean("HPLUS_IS_NOTIOVU", true));
		// A second click turns both reminders back on.
		phy.performClick();
		ovu.performClick();
		assertTrue(prefs.getBoolean("HPLUS_IS_NOTIPHY", false));
		assertTrue(prefs.getBoolean("HPLUS_IS_NOTIOVU", false));
		// Switching the password off removes the key instead of storing an empty value.
		password.performClick();
		assertNull(prefs.getString("HPLUS_PASSWORD", null));
	}

	@Test
	public void passwordIsStoredOnlyWhenConfirmed() {
		open();
		// With no password stored, the switch starts the set-password screen rather than writing
		// preferences.
		switchOf(R.id.sbtn_setpw).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		// The started intent is replayed into a real SetPasswordActivity, since Robolectric only
		// records the start.
		SetPasswordActivity activity = Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.vf_setpw);
		PasswordLayout first = (PasswordLayout) activity.findViewById(R.id.ly_iputpwd);
		PasswordLayout second = (PasswordLayout) activity.findViewById(R.id.ly_iputpwagain);

		// Four digits in the first layout advance the flipper to the confirmation page.
		WelcomeActivityTest.type(first, "1234");
		assertEquals(1, flipper.getDisplayedChild());
		// A mismatched confirmation shows a toast, returns to the first page and stores nothing.
		WelcomeActivityTest.type(second, "5678");
		assertEquals(app.getString(R.string.setpw_inputmsg), ShadowToast.getTextOfLatestToast());
		assertEquals(0, flipper.getDisplayedChild());
		assertNull(prefs.getString("HPLUS_PASSWORD", null));

		// After a retry with matching digits, the password is written, settings is started again
		// and this screen finishes.
		WelcomeActivityTest.type(first, "2468");
		WelcomeActivityTest.type(second, "2468");
		assertEquals("2468", prefs.getString("HPLUS_PASSWORD", null));
		Intent back = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cyclePickerStoresTheCycle() {
		prefs.edit().putInt("HPLUS_MENSTRUAL_CYCLE", 28).commit();
		open();
		Button cycle = (Button) settings.findViewById(R.id.btn_setcycle);
		assertEquals("28", cycle.getText().toString());
		cycle.performClick();
		// The cycle picker is a PopupWindow and is found through the application's shadow, not as
		// a dialog.
		PopupWindow popup = shadowOf((android.app.Application) app).getLatestPopupWindow();
		((WheelView) popup.getContentView().findViewById(R.id.pop_wheel_cycle)).setCurrentItem(20);
		// Item 20 yields 35 days, so item 0 is 15 days, the same floor ChoosePopupWindowTest
		// reaches by dragging far down.
		popup.dismiss();
		assertEquals(35, prefs.getInt("HPLUS_MENSTRUAL_CYCLE", -1));
		assertEquals("35", cycle.getText().toString());
	}

	@Test
	public void aboutShowsTheVersionAndOpensTheCopyrightPage() {
		open();
		// The about row opens SettingsAboutActivity, whose version line is the about_version
		// string formatted with 1.0.
		settings.findViewById(R.id.rl_setabout).performClick();
		SettingsAboutActivity about = Robolectric.buildActivity(SettingsAboutActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		assertEquals(app.getString(R.string.about_version, "1.0"),
				((TextView) about.findViewById(R.id.tv_version)).getText().toString());

		about.findViewById(R.id.rl_copyright).performClick();
		WebActivity page = Robolectric.buildActivity(WebActivity.class,
				shadowOf(about).getNextStartedActivity()).setup().get();
		String url = shadowOf((WebView) page.findViewById(R.id.wv_web)).getLastLoadedUrl();
		assertEquals("file:///android_asset/pages/9.html", url);
	}

	@Test
	public void shareOpensTheShareScreenWithTheAppMessage() {
		open();
		// Sharing goes through WXEntryActivity, with the message text in the "msg" extra.
		settings.findViewById(R.id.rl_setshare).performClick();
		Intent share = shadowOf(settings).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(app.getString(R.string.set_sharemsg), share.getStringExtra("msg"));
	}

	/**
	 * Clicks a bind switch and returns the for-result request it started, failing unless the
	 * request code matches. The returned intent is later handed back through receiveResult.
	 */
	private ShadowActivity.IntentForResult signInRequest(int switchId, int requestCode) {
		switchOf(switchId).performClick();
		ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(requestCode, request.requestCode);
		return request;
	}

	/**
	 * Finds the WebView by position, as the first child of the first child of the content frame,
	 * so changing the page's view nesting breaks this lookup.
	 */
	private static WebView webViewOf(android.app.Activity page) {
		ViewGroup content = (ViewGroup) page.findViewById(android.R.id.content);
		return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	/**
	 * Polls up to 250 times at 20 ms, about five seconds, for the first service start and checks
	 * that it carries API flag 8. On timeout it returns null, and the caller's next getStringExtra
	 * then throws.
	 */
	private Intent boundService() throws InterruptedException {
		// the Sina profile reply comes on a worker thread
		for (int i = 0; i < 250; i++) {
			Intent service = shadowOf((android.app.Application) app).getNextStartedService();
			if (service != null) {
				assertEquals(8, service.getIntExtra("hplus_api_flag", 0));
				return service;
			}
			Thread.sleep(20);
		}
		return null;
	}

	/**
	 * Clicking a bound switch asks for confirmation. After the positive button, the main looper is
	 * drained so queued work runs before the preferences are checked.
	 */
	private void unbind(int switchId) {
		switchOf(switchId).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(prefs.getString("HPLUS_BIND_BY", null));
		assertFalse(prefs.getBoolean("HPLUS_IS_BIND", true));
	}

	@Test
	public void sinaSignInKeepsTheAccountAndBindsUntilUnbound() throws Exception {
		// Only this sign-in grants INTERNET. The Tencent callback below already carries the user
		// name in its URL.
		shadowOf((android.app.Application) app).grantPermissions(android.Manifest.permission.INTERNET);
		open();
		// Sina uses request code 4001 and finishes with result code 4002.
		ShadowActivity.IntentForResult request = signInRequest(R.id.sbtn_setanthsina, 4001);
		SinaOauthActivity page = Robolectric.buildActivity(SinaOauthActivity.class, request.intent).setup().get();
		WebView web = webViewOf(page);
		// Feeding onPageFinished the redirect URI with a token fragment makes the page finish with
		// 4002 and save a Weibo session.
		shadowOf(web).getWebViewClient().onPageFinished(web,
				SinaOauthActivity.redirectUri + "#access_token=stoken&expires_in=3600&uid=42");
		assertEquals(4002, shadowOf(page).getResultCode());
		assertNotNull(WeiboAuth.loadSession(app));

		// The result intent is empty, so settings must take the account and token from the saved
		// session, not from result extras.
		shadowOf(settings).receiveResult(request.intent, 4002, new Intent());
		assertEquals("weibo", prefs.getString("HPLUS_BIND_BY", null));
		Intent bind = boundService();
		assertEquals("42", bind.getStringExtra("account"));
		assertEquals("stoken", bind.getStringExtra("access_token"));
		// The expected user name is a fixed prefix followed by the uid 42.
		assertEquals("微博用户42", bind.getStringExtra("user_name"));

		// Unbinding also clears the saved Weibo session.
		unbind(R.id.sbtn_setanthsina);
		assertNull(WeiboAuth.loadSession(app));
	}

	@Test
	public void tencentSignInKeepsTheAccountAndBindsUntilUnbound() throws Exception {
		open();
		// Tencent uses request code 3001 and finishes with 3002.
		ShadowActivity.IntentForResult request = signInRequest(R.id.sbtn_setanthweibo, 3001);
		TencentOauthActivity page = Robolectric.buildActivity(TencentOauthActivity.class, request.intent).setup().get();
		// The state is everything after "state=" in the page's own auth URL, which assumes it is
		// the last parameter. It is echoed back in the callback.
		String state = page.authUrl.substring(page.authUrl.indexOf("state=") + 6);
		// Passing the callback URL to shouldOverrideUrlLoading makes the page parse the fragment
		// and finish with 3002.
		shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView,
				"https://www.example.com/tqq/callback#access_token=qtoken&expires_in=3600&openid=qid"
						+ "&openkey=qkey&refresh_token=r&state=" + state + "&name=qname&nick=qnick");
		assertEquals(3002, shadowOf(page).getResultCode());

		shadowOf(settings).receiveResult(request.intent, 3002, new Intent());
		assertEquals("tqq", prefs.getString("HPLUS_BIND_BY", null));
		Intent bind = boundService();
		assertEquals("qid", bind.getStringExtra("account"));
		assertEquals("qtoken", bind.getStringExtra("access_token"));
		// The user name comes from the name parameter, not from nick.
		assertEquals("qname", bind.getStringExtra("user_name"));

		unbind(R.id.sbtn_setanthweibo);
		assertNull(TencentAuth.loadSession(app));
	}
}
