package cn.velmenix.fertility.activity;

import android.content.DialogInterface;
import android.os.Message;

import com.tencent.weibo.sdk.android.api.util.Util;

class TencentLoginDialogListener implements DialogInterface.OnClickListener {
	final TencentOauthActivity activity;

	TencentLoginDialogListener(TencentOauthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Loads the auth page only when Util.isNetworkAvailable(activity) is true; otherwise message
		// 100 makes the handler show the login error.
		if (Util.isNetworkAvailable(activity)) {
			activity.webView.loadUrl(activity.authUrl);
		} else {
			Message msg = Message.obtain();
			msg.what = 100;
			activity.handler.sendMessage(msg);
		}
	}
}
