package cn.velmenix.fertility.activity.weibo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.weibo.sdk.android.a.b.j;
import com.tencent.weibo.sdk.android.a.h;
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
		
		String token = j.a(context, "ACCESS_TOKEN");
		String strAuthorizeTime = j.a(context, "AUTHORIZETIME");
		long authorizetime = 0;
		// A missing stored value stays 0.
		if(!"".equals(strAuthorizeTime)){
			authorizetime = Long.parseLong(strAuthorizeTime);
		}
		String strExpiresIn = j.a(context, "EXPIRES_IN");
		long expiresIn = 0;
		if(!"".equals(strExpiresIn)){
			expiresIn = Long.parseLong(strExpiresIn);
		}
		// This is the number of seconds since authorization. The token is dropped once that
		// reaches expiresIn: authorized at 1000 with expiresIn 7200, it is dropped at 8200. With
		// no EXPIRES_IN stored the limit is 0.
		long expiresTime = System.currentTimeMillis()/1000 - authorizetime;
		if (expiresTime >= expiresIn) {
			token = "";
		}
		// An empty or expired token both give null.
		return "".equals(token) ? null : token;
	}
	
	/**
	 * 微博发布
	 * @param context
	 * @param listener
	 * @param message
	 * @param filePath
	 */
	public static void postTweet(Context context, com.tencent.weibo.sdk.android.c.a listener, String message, String filePath) {
		com.tencent.weibo.sdk.android.b.a session = loadSession(context);
		
		
		// Without a session, or when session.b() is 0, nothing is posted.
		if(session == null || session.b() == 0) {
			return;
		}
		
		h statusesApi = new h(session);
		
		if(filePath == null || filePath.isEmpty()) {
			statusesApi.a(context, message, "json", 0.0, 0.0, 0, 0, listener, null, 4);
		} else {
			// The image file is decoded into a Bitmap before posting.
			Bitmap bitmap = BitmapFactory.decodeFile(filePath);
			statusesApi.a(context, message, "json", 0.0, 0.0, bitmap, 0, 0, listener, null, 4);	
		}
	}
	
	/**
	 * 读取腾讯授权信息
	 * @param context
	 */
	public static com.tencent.weibo.sdk.android.b.a loadSession(Context context) {
		
		String token = TencentAuth.loadAccessToken(context);
		// A session is built only from an unexpired token. The other stored fields are copied onto
		// it as read.
		if (token != null && token.length() > 0) {
			com.tencent.weibo.sdk.android.b.a mAccessToken = new com.tencent.weibo.sdk.android.b.a(token);
			String lExpIn = j.a(context, "EXPIRES_IN");
			mAccessToken.a(Long.parseLong(lExpIn));
			String openId = j.a(context, "OPEN_ID");
			mAccessToken.a(openId);
			String openKey = j.a(context, "OPEN_KEY");
			mAccessToken.b(openKey);
			String refreshToken = j.a(context, "REFRESH_TOKEN");
			mAccessToken.c(refreshToken);
			String name = j.a(context, "NAME");
			mAccessToken.d(name);
			String nick = j.a(context, "NICK");
			mAccessToken.e(nick);
			return mAccessToken;
		} else {
			return null;
		}
	}
	
	/**
	 * 删除腾讯授权信息
	 * @param context
	 */
	public static void clearSession(Context context) {
		// Tencent data is cleared first, so the bind flag then depends only on Weibo.
		j.a(context);
		Oauth2AccessToken  weiboSession = WeiboAuth.loadSession(context);
		// loadSession only returns valid sessions, so null means Weibo is not bound
		if(weiboSession != null) {
			return;
		}
		// This point is reached only when neither account has a valid session.
		SharedPreferences preferences = context
				.getSharedPreferences("HPLUS_USERINFO",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("HPLUS_IS_BIND", false);
		editor.commit();
	}

}
