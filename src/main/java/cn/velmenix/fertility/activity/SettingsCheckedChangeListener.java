/*
 * Reacts to the settings switches by view id, and each action follows the inverse of isChecked.
 * Unchecking the password switch defers to checkPasswordSet, while checking it stores a null
 * password. The two notification switches store true when unchecked. The two account switches
 * start binding when unchecked and open the cancel dialog when checked.
 */
package cn.velmenix.fertility.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.widget.CompoundButton;

import cn.velmenix.fertility.R;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.weibo.sdk.android.util.Utility;

class SettingsCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsActivity settings;

	SettingsCheckedChangeListener(SettingsActivity activity) {
		settings = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();

		switch (id) {
			case R.id.sbtn_setpw:
				if (!isChecked) {
					settings.checkPasswordSet();
				} else {
					Editor editor = settings.userPrefs.edit();
					editor.putString("HPLUS_PASSWORD", null);
					editor.commit();
				}
				break;
			case R.id.sbtn_setnotiphy:
				if (!isChecked) {
					Editor editor = settings.userPrefs.edit();
					// The stored flag is the inverse of isChecked; for example, switching it off
					// saves true.
					editor.putBoolean("HPLUS_IS_NOTIPHY", true);
					editor.commit();
				} else {
					Editor editor = settings.userPrefs.edit();
					editor.putBoolean("HPLUS_IS_NOTIPHY", false);
					editor.commit();
				}
				break;
			case R.id.sbtn_setnotiovu:
				if (!isChecked) {
					Editor editor = settings.userPrefs.edit();
					editor.putBoolean("HPLUS_IS_NOTIOVU", true);
					editor.commit();
				} else {
					Editor editor = settings.userPrefs.edit();
					editor.putBoolean("HPLUS_IS_NOTIOVU", false);
					editor.commit();
				}
				break;
			case R.id.sbtn_setanthweibo:

				if (!isChecked) {

					// With no Tencent account held yet, the SDK sign-in is started and
					// TencentAuthCallback handles its outcome. Otherwise the binding is recorded
					// directly.
					if (settings.tqqAccount == null) {
						// 腾讯微博授权
						long appId = Long.valueOf(Util.getConfig().getProperty("APP_KEY"));
						String appKey = Util.getConfig().getProperty("APP_KEY_SEC");

						AuthHelper.register(settings, appId, appKey, new TencentAuthCallback(
								this));
						AuthHelper.auth(settings, "");
					} else {
						Editor editor = settings.userPrefs.edit();
						editor.putString("HPLUS_BIND_BY", "tqq");
						editor.commit();

						settings.sinaSwitch.setChecked(true);
					}
				} else {
					// Checking an account switch opens the cancel dialog for that switch's id
					// instead of changing stored state here.
					settings.showCancelOauthDialog(id);
				}
				break;
			case R.id.sbtn_setanthsina:
				if (!isChecked) {

					// 判断是否已经授权
					if (settings.weiboAccount != null && settings.weiboAccount.isSessionValid()) {
						Editor editor = settings.userPrefs.edit();
						editor.putString("HPLUS_BIND_BY", "weibo");
						editor.commit();

						settings.tqqSwitch.setChecked(true);
					} else {
						int res = settings.getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.INTERNET);
						if (res != PackageManager.PERMISSION_GRANTED) {
							Utility.showAlert(settings.getApplicationContext(), "Error",
									"Application requires permission to access the Internet");
						} else {
							Intent intent = new Intent(settings, SinaOauthActivity.class);
							// Request code 4001 identifies this result when it returns to the
							// settings activity.
							settings.startActivityForResult(intent, 4001);
						}
					}
				} else {
					settings.showCancelOauthDialog(id);
				}
				break;
		}

	}
}
