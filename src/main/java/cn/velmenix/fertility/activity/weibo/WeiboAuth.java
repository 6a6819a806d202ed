/*
 * Keeps the Weibo OAuth2 session in the cn.velmenix.fertility.oauthinfo preferences. saveSession
 * writes uid, token and expiry, and loadSession rebuilds an Oauth2AccessToken and returns it only
 * while it is valid. revokeAuth sends the token to the revoke endpoint and then clears the stored
 * session, while shareStatus posts a status or an image. clearSession also resets HPLUS_USERINFO's
 * HPLUS_IS_BIND when no Tencent session remains.
 */
package cn.velmenix.fertility.activity.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.AsyncWeiboRunner;
import com.weibo.sdk.android.net.RequestListener;

/**
 * 微博授权和发布微博
 * 
 */
public class WeiboAuth {
	/**
	 * 微博读取授权信息
	 * @param context
	 */
	public static Oauth2AccessToken loadSession(Context context){
		
		Oauth2AccessToken session = new Oauth2AccessToken();
		SharedPreferences preferences = context.getSharedPreferences(
				"cn.velmenix.fertility.oauthinfo", Context.MODE_APPEND);
		String token = preferences.getString("token", "");
		session.setToken(token);
		long expires_time = preferences.getLong("expiresTime", 0);
		// A stored 0, which saveSession always writes, skips setExpiresTime and leaves the expiry
		// to setExpiresIn on the following line.
		if (expires_time != 0) {
			session.setExpiresTime(expires_time);
		}
		session.setExpiresIn(preferences.getString("expiresIn", "0"));

		// Returns null when session.isSessionValid() is false. Callers treat null as no Weibo binding.
		return session.isSessionValid() ? session : null;
	}
	
	
	/**
	 * 回收授权
	 * @param context
	 * @param listener
	 */
	public static void revokeAuth(Context context, RequestListener listener) {
		WeiboParameters params = new WeiboParameters();
		Oauth2AccessToken session = WeiboAuth.loadSession(context);
		if(session == null) {
			return;
		}
		// The local session is cleared as soon as request returns, not when the listener gets the
		// response.
		params.add("access_token", session.getToken());
		AsyncWeiboRunner.request("https://api.weibo.com/oauth2/revokeoauth2", params, "POST", listener);
		clearSession(context);
	}
	
	/**
	 * 发布微博
	 * @param context
	 * @param listener
	 * @param message
	 * @param filePath
	 */
	public static void shareStatus(Context context, RequestListener listener, String message, String filePath) {
		Oauth2AccessToken session = loadSession(context);
		// Text over 140 characters is cut to its first 140, so a 150-character message loses its
		// last 10.
		String messageContent = message.length() > 140 ? message.substring(0, 140) : message;
		
		// With no valid session nothing is posted. A null or empty path sends text only; otherwise
		// the file at filePath is uploaded.
		if(session != null && session.isSessionValid()) {
			StatusesAPI statusesApi = new StatusesAPI(session);
			if(filePath == null || filePath.isEmpty()) {
				statusesApi.update(messageContent, "", "", listener);
			} else {
				statusesApi.upload(messageContent, filePath, "", "", listener);	
			}
		}
	}
	
	/**
	 * 微博保存session
	 * @param context
	 * @param token
	 * @param uid
	 * @param expiresIn
	 */
	public static void saveSession(Context context, String token, String uid, String expiresIn) {
		
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"cn.velmenix.fertility.oauthinfo",
				Context.MODE_APPEND)
				.edit();
		editor.putString("uid", uid);
		editor.putString("token", token);
		// Always stores 0, so loadSession skips setExpiresTime and relies on expiresIn.
		editor.putLong("expiresTime", 0);
		editor.putString("expiresIn", expiresIn);
		editor.commit();
	}
	
	/**
	 * 获取用户信息
	 * @param context
	 */
	public static String getUid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"cn.velmenix.fertility.oauthinfo", Context.MODE_APPEND);
		String tmp = prefs.getString("uid", "");
		if ("".equals(tmp))
			return null;
		return tmp;
	}

	/**
	 * 清除用户信息
	 * @param context
	 */
	public static void clearSession(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"cn.velmenix.fertility.oauthinfo", Context.MODE_APPEND).edit();
		editor.remove("uid");
		editor.remove("token");
		editor.remove("expiresTime");
		editor.commit();
		// This mirrors TencentAuth.clearSession: the bind flag is cleared only when the other
		// service has no valid session either.
		AccountModel tencentSession = TencentAuth.loadSession(context);
		if (tencentSession == null) {
			SharedPreferences preferences = context.getSharedPreferences(
							"HPLUS_USERINFO", Context.MODE_PRIVATE);
			SharedPreferences.Editor userEditor = preferences.edit();
			userEditor.putBoolean("HPLUS_IS_BIND", false);
			userEditor.commit();
		}
	}
}
