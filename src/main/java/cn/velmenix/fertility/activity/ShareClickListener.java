/*
 * Opens WXEntryActivity with the localized set_sharemsg string in the msg extra; unlike the trend
 * share, no image path is passed.
 */
package cn.velmenix.fertility.activity;

import android.content.Intent;
import android.view.View;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.wxapi.WXEntryActivity;

class ShareClickListener implements View.OnClickListener {
	final SettingsActivity activity;

	ShareClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
		//分享给朋友
        Intent intent = new Intent(activity, WXEntryActivity.class);            
        intent.putExtra("msg", activity.getResources().getString(R.string.set_sharemsg));
        activity.startActivity(intent);
    }
}
