package cn.velmenix.fertility.wxapi;

import cn.velmenix.fertility.R;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

class WeiboRequestListener implements RequestListener {
	final WXEntryActivity activity;

	WeiboRequestListener(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(WeiboException error) {
		// The SDK calls back on its own worker thread, so the toast and finish() run on the main
		// thread, and the worker thread ends.
		activity.runOnUiThread(new ShareResultRunnable(activity, R.string.share_failure));
	}

	@Override
	public void onComplete(String result) {
		activity.runOnUiThread(new ShareResultRunnable(activity, R.string.share_success));
	}
}
