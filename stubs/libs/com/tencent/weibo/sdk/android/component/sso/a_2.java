package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

/**
 * Stand-in for the Tencent Weibo SDK's sign-on through the Tencent Weibo app. This host has no
 * such app, so authorizing hands over to the registered listener's a(), which opens the web
 * sign-in page.
 */
public class a_2 {
	private static b listener;

	/** Registers the app key and secret with the listener for the next authorization. */
	public static void a(Context context, long appKey, String appSecret, b authListener) {
		listener = authListener;
	}

	public static void a(Context context, String accountName) {
		listener.a();
	}
}
