package cn.velmenix.fertility.activity;

import android.os.Handler;
import android.os.Message;

class TencentOauthHandler extends Handler {
	final TencentOauthActivity activity;

	TencentOauthHandler(TencentOauthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 100 is sent by TencentLoginDialogListener when Util.isNetworkAvailable(activity) returns
		// false; other codes are ignored.
		case 100:
			activity.buildErrorDialog().show();
			break;
		}
	}
}
