package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.AsyncWeiboRunner;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Sina Weibo SDK's statuses API, without network. A post is kept in posted as
 * {text, image file or null} and answered on a worker thread with the new status. A post with an
 * unusable token or an empty text gets an error instead, as from Weibo.
 */
public class StatusesAPI {
	public static final List<String[]> posted = Collections.synchronizedList(new ArrayList<String[]>());

	private final Oauth2AccessToken token;

	public StatusesAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	/** Posts a text status. */
	public void update(String text, String lat, String lon, RequestListener listener) {
		post(text, null, listener);
	}

	/** Posts a status with the image file. */
	public void upload(String text, String file, String lat, String lon, RequestListener listener) {
		post(text, file, listener);
	}

	private void post(String text, String file, RequestListener listener) {
		if (!token.isSessionValid()) {
			AsyncWeiboRunner.reply(listener, null, new WeiboException("expired_token"));
		} else if (text == null || text.length() == 0) {
			AsyncWeiboRunner.reply(listener, null, new WeiboException("empty status"));
		} else {
			posted.add(new String[] { text, file });
			AsyncWeiboRunner.reply(listener,
					"{\"id\":" + posted.size() + ",\"text\":" + JSONObject.quote(text) + "}", null);
		}
	}
}
