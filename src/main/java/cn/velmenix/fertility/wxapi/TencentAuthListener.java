/*
 * Receives the outcome of Tencent weibo SDK sign-in started by ShareClickListener: success stores
 * the token fields through Util.saveSharePersistent, and failure toasts the numeric result code.
 */
package cn.velmenix.fertility.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.velmenix.fertility.activity.TencentOauthActivity;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

/**
 * Both onWeiBoNotInstalled() and onWeiboVersionMisMatch() open TencentOauthActivity with request 3001, which
 * WXEntryActivity.onActivityResult handles.
 */
class TencentAuthListener implements OnAuthListener {
	final ShareClickListener clickListener;

	TencentAuthListener(ShareClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onWeiBoNotInstalled() {
		Intent intent = new Intent(clickListener.activity, TencentOauthActivity.class);
		clickListener.activity.startActivityForResult(intent, 3001);
	}

	@Override
	public void onAuthFail(int result, String detail) {
		// Only the numeric code is shown; detail is not displayed.
		Toast.makeText(clickListener.activity, "result : " + result, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAuthPassed(String accountKey, WeiboToken result) {
		// 保存 token
		Util.saveSharePersistent(clickListener.activity, "ACCESS_TOKEN", result.accessToken);
		// Nothing is posted here; only the 3001 fallback path leads to a post, in
		// WXEntryActivity.onActivityResult.
		Util.saveSharePersistent(clickListener.activity, "EXPIRES_IN", String.valueOf(result.expiresIn));
		Util.saveSharePersistent(clickListener.activity, "OPEN_ID", result.openID);
		Util.saveSharePersistent(clickListener.activity, "REFRESH_TOKEN", "");
		// The client id saved is the same APP_KEY config property used to register.
		Util.saveSharePersistent(clickListener.activity, "CLIENT_ID", Util.getConfig().getProperty("APP_KEY"));
		// Stored in whole seconds: 12,345 ms since the epoch becomes "12".
		Util.saveSharePersistent(clickListener.activity, "AUTHORIZETIME",
				String.valueOf(System.currentTimeMillis()/1000l));
	}

	@Override
	public void onWeiboVersionMisMatch() {
		Intent intent = new Intent(clickListener.activity, TencentOauthActivity.class);
		clickListener.activity.startActivityForResult(intent, 3001);
	}
}
