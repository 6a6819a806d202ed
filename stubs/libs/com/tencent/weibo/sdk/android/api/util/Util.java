package com.tencent.weibo.sdk.android.api.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the Tencent Weibo SDK's utility: keeps the account values in its own preferences
 * file, checks the network, and reads the app's config (config.properties on the class path,
 * placeholder keys shipped with the app).
 */
public class Util {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("tencent_weibo_sdk", Context.MODE_PRIVATE);
	}

	/** Keeps a value; a null value removes it. */
	public static void saveSharePersistent(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	/** A kept value, "" when absent. */
	public static String getSharePersistent(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	/** Clears every kept value. */
	public static void clearSharePersistent(Context context) {
		prefs(context).edit().clear().commit();
	}

	/** Whether the network is connected. */
	public static boolean isNetworkAvailable(Activity activity) {
		NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The config: APP_KEY (numeric), APP_KEY_SEC and REDIRECT_URI; empty when the file is missing. */
	public static Properties getConfig() {
		Properties config = new Properties();
		try {
			InputStream in = Util.class.getResourceAsStream("/config.properties");
			if (in != null) {
				config.load(in);
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return config;
	}
}
