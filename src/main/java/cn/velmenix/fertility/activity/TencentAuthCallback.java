/*
 * Receives the outcome of the Tencent Weibo sign-in started from the settings switches. When the
 * app is absent or its version does not match, it falls back to TencentOauthActivity. A failure
 * shows the result code, and success saves the token fields through the SDK's persistence helper.
 */
package cn.velmenix.fertility.activity;

import android.content.Intent;
import android.widget.Toast;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

class TencentAuthCallback implements OnAuthListener {

	final SettingsCheckedChangeListener owner;

	TencentAuthCallback(SettingsCheckedChangeListener listener) {
		owner = listener;
	}

	@Override
	public void onWeiBoNotInstalled() {
		// 跳转到授权页面
		Intent intent = new Intent(owner.settings, TencentOauthActivity.class);
		// Request code 3001 marks this result when it returns to the settings activity; the
		// version-mismatch case uses the same code.
		owner.settings.startActivityForResult(intent, 3001);
	}

	@Override
	public void onAuthFail(int result, String detail) {
		Toast.makeText(owner.settings, "result : " + result, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAuthPassed(String accessToken, WeiboToken token) {
		// Values come from the token object, and numeric ones are saved as text.
		Util.saveSharePersistent(owner.settings, "ACCESS_TOKEN", token.accessToken);
		Util.saveSharePersistent(owner.settings, "EXPIRES_IN", String.valueOf(token.expiresIn));
		Util.saveSharePersistent(owner.settings, "OPEN_ID", token.openID);
		Util.saveSharePersistent(owner.settings, "REFRESH_TOKEN", "");
		Util.saveSharePersistent(owner.settings, "CLIENT_ID",
				Util.getConfig().getProperty("APP_KEY"));
		// Saved in whole seconds, so 12,345 ms becomes 12.
		Util.saveSharePersistent(owner.settings, "AUTHORIZETIME",
				String.valueOf(System.currentTimeMillis() / 1000L));
	}

	@Override
	public void onWeiboVersionMisMatch() {
		Intent intent = new Intent(owner.settings, TencentOauthActivity.class);
		owner.settings.startActivityForResult(intent, 3001);
	}
}
