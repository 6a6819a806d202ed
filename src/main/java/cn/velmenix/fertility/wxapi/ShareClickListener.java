/*
 * Routes share-panel taps by view id. Each weibo button posts at once when a session loads, or
 * else starts sign-in. The two WeChat buttons send to a chat or the timeline, and any other view
 * closes the activity.
 */
package cn.velmenix.fertility.wxapi;

import android.content.Intent;
import android.view.View;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.activity.SinaOauthActivity;
import cn.velmenix.fertility.activity.weibo.TencentAuth;
import cn.velmenix.fertility.activity.weibo.WeiboAuth;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;

class ShareClickListener implements View.OnClickListener {
	final WXEntryActivity activity;

	ShareClickListener(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.tv_share_sina:
			{
				if (WeiboAuth.loadSession(activity) == null) {
					Intent intent = new Intent(activity, SinaOauthActivity.class);
					// Request 4001 is matched in WXEntryActivity.onActivityResult, which posts
					// after sign-in returns 4002.
					activity.startActivityForResult(intent, 4001);
				} else {
					WeiboAuth.shareStatus(activity, activity.weiboListener, activity.message, activity.imagePath);
				}
			}
			break;

			case R.id.tv_share_qq:
			{
				if (TencentAuth.loadSession(activity) == null) {
					// Long.valueOf throws NumberFormatException if APP_KEY is missing or not a
					// number.
					long appKey = Long.valueOf(Util.getConfig().getProperty("APP_KEY"));
					String appKeySec = Util.getConfig().getProperty("APP_KEY_SEC");
					// The auth listener is handed this click listener so it can reach the
					// activity.
					AuthHelper.register(activity, appKey, appKeySec, new TencentAuthListener(this));
					AuthHelper.auth(activity, "");
				} else {
					TencentAuth.postTweet(activity, activity.tencentListener, activity.message, activity.imagePath);
				}
			}
			break;

			case R.id.tv_share_wx:
			{
				activity.shareToWeixin(activity.message, false, activity.imagePath);
			}
			break;

			case R.id.tv_share_friends:
			{
				activity.shareToWeixin(activity.message, true, activity.imagePath);
			}
			break;

			default:
				activity.finish();
				break;
		}
	}
}
