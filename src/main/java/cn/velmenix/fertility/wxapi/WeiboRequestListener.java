package cn.velmenix.fertility.wxapi;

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
		// The SDK calls back on its own worker thread, so the toast and finish() run on the main
		// thread, and the worker thread ends.
		activity.runOnUiThread(new ShareResultRunnable(activity, R.string.share_failure));
	}

	@Override
	public void a(String result) {
		activity.runOnUiThread(new ShareResultRunnable(activity, R.string.share_success));
	}
}
