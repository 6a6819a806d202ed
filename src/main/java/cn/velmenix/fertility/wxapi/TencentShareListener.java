package cn.velmenix.fertility.wxapi;

import android.widget.Toast;

import cn.velmenix.fertility.R;

import com.tencent.weibo.sdk.android.b.e;

class TencentShareListener implements com.tencent.weibo.sdk.android.c.a {
	final WXEntryActivity activity;

	TencentShareListener(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(Object result) {
		// A null result, or one whose c() is false, shows the failure toast. The activity finishes
		// in every case.
		if (result != null) {
			e ret = (e)result;
			if (ret.c()) {
				Toast.makeText(activity.getApplicationContext(), R.string.share_success, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity.getApplicationContext(), R.string.share_failure, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity.getApplicationContext(), R.string.share_failure, Toast.LENGTH_SHORT).show();
		}

		activity.finish();
	}
}
