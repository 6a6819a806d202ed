package cn.velmenix.fertility.wxapi;

import android.os.Looper;
import android.widget.Toast;

import cn.velmenix.fertility.R;

import com.weibo.sdk.android.b_2;
import com.weibo.sdk.android.net.g;

class WeiboRequestListener implements g {
	final WXEntryActivity activity;

	WeiboRequestListener(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(b_2 error) {
		// A Toast needs a Looper on the calling thread. prepare() creates one for this thread, and
		// loop() runs it so the toast is shown; loop() does not return, so finish() comes before it.
		Looper.prepare();
		Toast.makeText(activity.getApplicationContext(), R.string.share_failure, Toast.LENGTH_SHORT).show();
		activity.finish();
		Looper.loop();
	}

	@Override
	public void a(String result) {
		Looper.prepare();
		Toast.makeText(activity.getApplicationContext(), R.string.share_success, Toast.LENGTH_SHORT).show();
		activity.finish();
		Looper.loop();
	}
}
