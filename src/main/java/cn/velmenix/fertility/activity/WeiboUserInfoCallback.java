/*
 * Handles the Weibo user-info reply. It reads screen_name from the JSON and starts the activity's
 * sync service with the token, user id and that name. Errors show a long toast.
 */
package cn.velmenix.fertility.activity;

import android.widget.Toast;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

class WeiboUserInfoCallback implements RequestListener {
	final SettingsActivity  activity;
	private final String userId;
	private final String accessToken;

	WeiboUserInfoCallback(SettingsActivity activity, String accessToken, String userId) {
		this.activity = activity;
		this.accessToken = accessToken;
		this.userId = userId;
	}

	@Override
	public void onError(WeiboException e) {
    	Toast.makeText(activity.getApplicationContext(), 
    			"Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onComplete(String response) {
		String userName= null;
		try {
			JSONObject json = new JSONObject(response);
			// getString throws if screen_name is missing, which leaves userName null, so sync is
			// not started.
			userName = json.getString("screen_name");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if(userName != null){
			activity.startSyncService(accessToken, userId, userName, null);
		}

	}
}
