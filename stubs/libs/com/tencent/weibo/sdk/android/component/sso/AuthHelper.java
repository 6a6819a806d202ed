package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

/**
 * Stand-in for the Tencent Weibo SDK's sign-on through the Tencent Weibo app. This host has no
 * such app, so authorizing hands over to the registered listener's onWeiBoNotInstalled(), which
 * opens the web sign-in page.
 */
public class AuthHelper {
	private static OnAuthListener listener;

	/** Registers the app key and secret with the listener for the next authorization. */
	public static void register(Context context, long appKey, String appSecret,
			OnAuthListener authListener) {
		listener = authListener;
	}

	public static void auth(Context context, String accountName) {
		listener.onWeiBoNotInstalled();
	}
}
