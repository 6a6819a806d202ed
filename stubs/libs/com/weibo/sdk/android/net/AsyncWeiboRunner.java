package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboParameters;

import org.json.JSONObject;

/**
 * Stand-in for the Sina Weibo SDK's asynchronous request runner, without network. The reply goes
 * to the listener (if any) on a worker thread, as the SDK's runner does: users/show answers the profile of the uid sent, any other
 * call (revoke etc.) answers success.
 */
public class AsyncWeiboRunner {
	public static void request(String url, WeiboParameters params, String method, RequestListener listener) {
		if (url.contains("users/show")) {
			String uid = params.get("uid");
			reply(listener, "{\"id\":" + JSONObject.quote(uid) + ",\"screen_name\":"
					+ JSONObject.quote("微博用户" + uid) + "}", null);
		} else {
			reply(listener, "{\"result\":true}", null);
		}
	}

	/**
	 * Calls the listener on a new worker thread with the reply, or with the error when it is set.
	 */
	public static void reply(final RequestListener listener, final String response, final WeiboException error) {
		if (listener == null) {
			return;
		}
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				if (error != null) {
					listener.onError(error);
				} else {
					listener.onComplete(response);
				}
			}
		}, "weibo-request");
		worker.setDaemon(true);
		worker.start();
	}
}
