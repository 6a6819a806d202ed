/*
 * Reads the Tencent Weibo authorization stored through the SDK's Util preference helpers and
 * treats it as expired once the seconds since AUTHORIZETIME reach EXPIRES_IN. It builds an
 * AccountModel from the stored values. postTweet uses that session to post text or a picture.
 * clearSession wipes the stored values and clears the app's HPLUS_IS_BIND flag unless a Weibo
 * session is still valid.
 */
package cn.velmenix.fertility.activity.weibo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * 腾讯读取授权信息
 * 
 */
public class TencentAuth {
	/**
	 * 读取未过期的腾讯access token
	 */
	public static String loadAccessToken(Context context) {
		
		String token = Util.getSharePersistent(context, "ACCESS_TOKEN");
		String strAuthorizeTime = Util.getSharePersistent(context, "AUTHORIZETIME");
		long authorizetime = 0;
		if(!"".equals(strAuthorizeTime)){
			authorizetime = Long.parseLong(strAuthorizeTime);
		}
		String strExpiresIn = Util.getSharePersistent(context, "EXPIRES_IN");
		long expiresIn = 0;
		if(!"".equals(strExpiresIn)){
			expiresIn = Long.parseLong(strExpiresIn);
		}
		// This is the number of seconds since authorization. For example, authorizing at 1000 with
		// now at 4600 gives 3600, and an EXPIRES_IN of 3600 then expires the token because the
		// test is >=. A missing EXPIRES_IN counts as 0.
		long expiresTime = System.currentTimeMillis()/1000 - authorizetime;
		if (expiresTime >= expiresIn) {
			token = "";
		}
		return "".equals(token) ? null : token;
	}
	
	/**
	 * 微博发布
	 * @param context
	 * @param listener
	 * @param message
	 * @param filePath
	 */
	public static void postTweet(Context context, HttpCallback listener, String message, String filePath) {
		AccountModel session = loadSession(context);
		
		
		// Without a session, or when session.getExpiresIn() is 0, nothing is posted.
		if(session == null || session.getExpiresIn() == 0) {
			return;
		}
		
		WeiboAPI weiboApi = new WeiboAPI(session);
		
		// A null or empty path posts text only. Otherwise the file is decoded to a Bitmap and sent
		// with the message.
		if(filePath == null || filePath.isEmpty()) {
			weiboApi.addWeibo(context, message, "json", 0.0, 0.0, 0, 0, listener, null, 4);
		} else {
			Bitmap bitmap = BitmapFactory.decodeFile(filePath);
			weiboApi.addPic(context, message, "json", 0.0, 0.0, bitmap, 0, 0, listener, null, 4);	
		}
	}
	
	/**
	 * 读取腾讯授权信息
	 * @param context
	 */
	public static AccountModel loadSession(Context context) {
		
		// A null result means there is no token or an expired one, and then no account is built.
		String token = TencentAuth.loadAccessToken(context);
		if (token != null && token.length() > 0) {
			AccountModel account = new AccountModel(token);
			String expiresIn = Util.getSharePersistent(context, "EXPIRES_IN");
			account.setExpiresIn(Long.parseLong(expiresIn));
			String openId = Util.getSharePersistent(context, "OPEN_ID");
			account.setOpenID(openId);
			String openKey = Util.getSharePersistent(context, "OPEN_KEY");
			account.setOpenKey(openKey);
			String refreshToken = Util.getSharePersistent(context, "REFRESH_TOKEN");
			account.setRefreshToken(refreshToken);
			String name = Util.getSharePersistent(context, "NAME");
			account.setName(name);
			String nick = Util.getSharePersistent(context, "NICK");
			account.setNick(nick);
			return account;
		} else {
			return null;
		}
	}
	
	/**
	 * 删除腾讯授权信息
	 * @param context
	 */
	public static void clearSession(Context context) {
		// This runs before the Weibo check, so the Tencent data is cleared whether or not the bind
		// flag changes.
		Util.clearSharePersistent(context);
		Oauth2AccessToken  weiboSession = WeiboAuth.loadSession(context);
		// loadSession only returns valid sessions, so null means Weibo is not bound
		if(weiboSession != null) {
			return;
		}
		// Writes the same HPLUS_USERINFO file and key as WeiboAuth.clearSession, so the flag
		// becomes false only once neither account remains.
		SharedPreferences preferences = context
				.getSharedPreferences("HPLUS_USERINFO",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("HPLUS_IS_BIND", false);
		editor.commit();
	}

}
