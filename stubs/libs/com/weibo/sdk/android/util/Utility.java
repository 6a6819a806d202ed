package com.weibo.sdk.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for the Sina Weibo SDK's utility: reads the parameters of a redirect url and shows a
 * plain alert.
 */
public class Utility {
	/**
	 * The parameters of the url's query and fragment, decoded: "r?error=x#access_token=t" gives
	 * error x and access_token t.
	 */
	public static Bundle parseUrl(String url) {
		Bundle values = new Bundle();
		String[] parts = url.split("[?#]");
		for (int i = 1; i < parts.length; i++) {
			for (String pair : parts[i].split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					values.putString(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
				}
			}
		}
		return values;
	}

	public static void showAlert(Context context, String title, String text) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(text).create().show();
	}
}
