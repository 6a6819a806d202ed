package cn.velmenix.fertility.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.velmenix.fertility.activity.TencentOauthActivity;

import com.tencent.weibo.sdk.android.a.b.j;

/**
 * Both a() and b() open TencentOauthActivity with request 3001, which
 * WXEntryActivity.onActivityResult handles.
 */
class TencentAuthListener implements com.tencent.weibo.sdk.android.component.sso.b {
	final ShareClickListener clickListener;

	TencentAuthListener(ShareClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void a() {
		Intent intent = new Intent(clickListener.activity, TencentOauthActivity.class);
		clickListener.activity.startActivityForResult(intent, 3001);
	}

	@Override
	public void a(int requestCode, String result) {
		Toast.makeText(clickListener.activity, "result : " + requestCode, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void a(String accountKey, com.tencent.weibo.sdk.android.component.sso.c result) {
		// 保存 token
		j.a(clickListener.activity, "ACCESS_TOKEN", result.a);
		j.a(clickListener.activity, "EXPIRES_IN", String.valueOf(result.b));
		j.a(clickListener.activity, "OPEN_ID", result.d);
		j.a(clickListener.activity, "REFRESH_TOKEN", "");
		j.a(clickListener.activity, "CLIENT_ID", j.a().getProperty("APP_KEY"));
		j.a(clickListener.activity, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis()/1000l));
	}

	@Override
	public void b() {
		Intent intent = new Intent(clickListener.activity, TencentOauthActivity.class);
		clickListener.activity.startActivityForResult(intent, 3001);
	}
}
