/*
 * Settings screen whose switches, cycle button and share and about rows hand their events to
 * listener classes in this package; those reach back through the package-private fields and helper
 * methods here. An unchecked switch means the feature is on, so stored values are inverted when
 * the switches are set. A tqq or weibo binding returns through onActivityResult, which records
 * HPLUS_BIND_BY and starts SyncWebService to bind the sync account, directly for tqq and through
 * WeiboUserInfoCallback for weibo.
 */
package cn.velmenix.fertility.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Messenger;
import android.view.Gravity;
import android.widget.Button;

import cn.velmenix.fertility.FertilityApplication;
import cn.velmenix.fertility.R;
import cn.velmenix.fertility.activity.view.ChoosePopupWindow;
import cn.velmenix.fertility.activity.webdata.SyncWebService;
import cn.velmenix.fertility.activity.weibo.TencentAuth;
import cn.velmenix.fertility.activity.weibo.WeiboAuth;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.view.switchbutton.SwitchButton;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.net.AsyncWeiboRunner;

/**
 * 设置界面：周期、提醒、密码、微博绑定、分享和关于
 */
public class SettingsActivity extends SherlockActivity {

	/**
	 * Opened as HPLUS_USERINFO in onCreate; every helper below reads it, so none of them may run
	 * before onCreate.
	 */
	SharedPreferences userPrefs;
	AccountModel tqqAccount;
	Oauth2AccessToken weiboAccount;
	SwitchButton tqqSwitch;
	SwitchButton sinaSwitch;
	SwitchButton passwordSwitch;
	Button cycleButton;
	String defaultCycle;

	// 还没有密码时打开设置密码界面
	void checkPasswordSet() {
		if (userPrefs.getString("HPLUS_PASSWORD", null) == null) {
			startActivity(new Intent(this, SetPasswordActivity.class));
		}
	}

	void showCancelOauthDialog(int switchId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.set_unbindmsg);
		// Both buttons get switchId so their listeners know which account switch the dialog
		// concerns.
		builder.setPositiveButton(R.string.set_unbind, new UnbindDialogClickListener(this, switchId));
		builder.setNegativeButton(R.string.set_cancel, new CancelBindDialogListener(this, switchId));
		// Not cancelable, so the dialog closes only through one of its two buttons.
		builder.setCancelable(false);
		builder.show();
	}

	void showCycleDialog(Button button, int cycle) {
		ChoosePopupWindow dialog = new ChoosePopupWindow(getApplicationContext(), 1, String.valueOf(cycle),
				new CycleTextCallback(this));
		dialog.setOnDismissListener(new CycleSavedDismissListener(this));
		// Anchored to the root view at the bottom, so the popup shows along the screen's bottom
		// edge whatever button was tapped.
		dialog.showAtLocation(button.getRootView(), Gravity.BOTTOM, 0, 0);
	}

	// 用微博帐号绑定同步帐号，结果由 FertilityApplication.handleResponse 处理
	void startSyncService(String accessToken, String userId, String userName, String openKey) {
		Intent intent = new Intent(this, SyncWebService.class);
		intent.putExtra("hplus_api_flag", 8);
		// Read from the preferences, so callers must commit HPLUS_BIND_BY before calling, as
		// onActivityResult does.
		intent.putExtra("bind_by", userPrefs.getString("HPLUS_BIND_BY", null));
		intent.putExtra("access_token", accessToken);
		intent.putExtra("account", userId);
		intent.putExtra("user_name", userName);
		intent.putExtra("open_key", openKey);
		// The messenger wraps the application's handler, so the service's reply goes there and not
		// to this activity.
		intent.putExtra("messager", new Messenger(((FertilityApplication) getApplication()).handler));
		startService(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the matching request and result code pairs act; any other pair leaves the bindings
		// as they were.
		if (requestCode == 3001 && resultCode == 3002) {
			tqqAccount = TencentAuth.loadSession(this);
			// commit() writes synchronously, so startSyncService below already reads "tqq".
			userPrefs.edit().putString("HPLUS_BIND_BY", "tqq").commit();
			// Checked means off, so binding tqq shows the Sina switch as unbound.
			sinaSwitch.setChecked(true);
			startSyncService(Util.getSharePersistent(this, "ACCESS_TOKEN"), Util.getSharePersistent(this, "OPEN_ID"),
					Util.getSharePersistent(this, "NAME"), Util.getSharePersistent(this, "OPEN_KEY"));
		} else if (requestCode == 4001 && resultCode == 4002) {
			weiboAccount = WeiboAuth.loadSession(this);
			userPrefs.edit().putString("HPLUS_BIND_BY", "weibo").commit();
			// Likewise, binding weibo shows tqqSwitch as unbound.
			tqqSwitch.setChecked(true);
			// 先取得用户昵称，再绑定同步帐号
			WeiboParameters params = new WeiboParameters();
			params.add("access_token", weiboAccount.getToken());
			params.add("uid", WeiboAuth.getUid(this));
			// The request is asynchronous, so the callback is handed the token and uid to have
			// them when the reply arrives.
			AsyncWeiboRunner.request("https://api.weibo.com/2/users/show.json", params, "GET",
					new WeiboUserInfoCallback(this, weiboAccount.getToken(), WeiboAuth.getUid(this)));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		userPrefs = getSharedPreferences("HPLUS_USERINFO", MODE_PRIVATE);
		tqqAccount = TencentAuth.loadSession(this);
		weiboAccount = WeiboAuth.loadSession(this);
		int cycle = userPrefs.getInt("HPLUS_MENSTRUAL_CYCLE", -1);
		// -1 表示还没有设置周期，显示默认的 28 天
		defaultCycle = String.valueOf(cycle == -1 ? 28 : cycle);
		cycleButton = (Button) findViewById(R.id.btn_setcycle);
		cycleButton.setText(defaultCycle);
		cycleButton.setOnClickListener(new CycleInputClickListener(this));

		passwordSwitch = (SwitchButton) findViewById(R.id.sbtn_setpw);
		// Registered on the password switch's view tree, so SettingsLayoutListener runs after the
		// views have been laid out.
		passwordSwitch.getViewTreeObserver().addOnGlobalLayoutListener(new SettingsLayoutListener(this));
		tqqSwitch = (SwitchButton) findViewById(R.id.sbtn_setanthweibo);
		sinaSwitch = (SwitchButton) findViewById(R.id.sbtn_setanthsina);
		SwitchButton phySwitch = (SwitchButton) findViewById(R.id.sbtn_setnotiphy);
		SwitchButton ovuSwitch = (SwitchButton) findViewById(R.id.sbtn_setnotiovu);

		// 开关未选中表示开启；先设置状态再设置监听，以免触发监听
		String bindBy = userPrefs.getString("HPLUS_BIND_BY", null);
		// Checked, meaning off, when no password is stored.
		passwordSwitch.setChecked(userPrefs.getString("HPLUS_PASSWORD", null) == null);
		phySwitch.setChecked(!userPrefs.getBoolean("HPLUS_IS_NOTIPHY", true));
		ovuSwitch.setChecked(!userPrefs.getBoolean("HPLUS_IS_NOTIOVU", true));
		// bindBy "tqq" leaves tqqSwitch unchecked (on) and sinaSwitch checked (off); a null bindBy
		// leaves both checked.
		tqqSwitch.setChecked(!"tqq".equals(bindBy));
		sinaSwitch.setChecked(!"weibo".equals(bindBy));
		// One instance is shared by all five switches.
		SettingsCheckedChangeListener listener = new SettingsCheckedChangeListener(this);
		SwitchButton[] switches = { passwordSwitch, phySwitch, ovuSwitch, tqqSwitch, sinaSwitch };
		for (SwitchButton switchButton : switches) {
			switchButton.setOnCheckedChangeListener(listener);
		}

		findViewById(R.id.rl_setshare).setOnClickListener(new ShareClickListener(this));
		findViewById(R.id.rl_setabout).setOnClickListener(new OpenAboutClickListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
