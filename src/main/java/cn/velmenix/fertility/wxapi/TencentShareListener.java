package cn.velmenix.fertility.wxapi;

import android.widget.Toast;

import cn.velmenix.fertility.R;

import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

class TencentShareListener implements HttpCallback {
	final WXEntryActivity activity;

	TencentShareListener(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		// A null result, or one whose isSuccess() is false, shows the failure toast. The activity finishes
		// in every case.
		if (result != null) {
			ModelResult ret = (ModelResult)result;
			if (ret.isSuccess()) {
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
