package cn.velmenix.fertility.activity;

import android.content.Intent;
import android.widget.Toast;

import com.tencent.weibo.sdk.android.component.sso.b;
import com.tencent.weibo.sdk.android.component.sso.c;

class TencentAuthCallback implements b {

	final SettingsCheckedChangeListener owner;

	TencentAuthCallback(SettingsCheckedChangeListener listener) {
		owner = listener;
	}

	@Override
	public void a() {
		// 跳转到授权页面
		Intent intent = new Intent(owner.settings, TencentOauthActivity.class);
		owner.settings.startActivityForResult(intent, 3001);
	}

	@Override
	public void a(int result, String detail) {
		Toast.makeText(owner.settings, "result : " + result, 0).show();
	}

	@Override
	public void a(String accessToken, c mTencent) {
		com.tencent.weibo.sdk.android.a.b.j.a(owner.settings, "ACCESS_TOKEN", mTencent.a);
		com.tencent.weibo.sdk.android.a.b.j.a(owner.settings, "EXPIRES_IN", String.valueOf(mTencent.b));
		com.tencent.weibo.sdk.android.a.b.j.a(owner.settings, "OPEN_ID", mTencent.d);
		com.tencent.weibo.sdk.android.a.b.j.a(owner.settings, "REFRESH_TOKEN", "");
		com.tencent.weibo.sdk.android.a.b.j.a(owner.settings, "CLIENT_ID",
				com.tencent.weibo.sdk.android.a.b.j.a().getProperty("APP_KEY"));
		com.tencent.weibo.sdk.android.a.b.j.a(owner.settings, "AUTHORIZETIME",
				String.valueOf(System.currentTimeMillis() / 1000L));
	}

	@Override
	public void b() {
		Intent intent = new Intent(owner.settings, TencentOauthActivity.class);
		owner.settings.startActivityForResult(intent, 3001);
	}
}
