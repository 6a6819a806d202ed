package com.weibo.sdk.android.a;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.b_2;
import com.weibo.sdk.android.net.g;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Sina Weibo SDK's statuses API, without network. A post is kept in posted as
 * {text, image file or null} and answered on a worker thread with the new status. A post with an
 * unusable token or an empty text gets an error instead, as from Weibo.
 */
public class a {
	public static final List<String[]> posted = Collections.synchronizedList(new ArrayList<String[]>());

	private final Oauth2AccessToken token;

	public a(Oauth2AccessToken token) {
		this.token = token;
	}

	/** Posts a text status. */
	public void a(String text, String lat, String lon, g listener) {
		post(text, null, listener);
	}

	/** Posts a status with the image file. */
	public void a(String text, String file, String lat, String lon, g listener) {
		post(text, file, listener);
	}

	private void post(String text, String file, g listener) {
		if (!token.a()) {
			com.weibo.sdk.android.net.a.reply(listener, null, new b_2("expired_token"));
		} else if (text == null || text.length() == 0) {
			com.weibo.sdk.android.net.a.reply(listener, null, new b_2("empty status"));
		} else {
			posted.add(new String[] { text, file });
			com.weibo.sdk.android.net.a.reply(listener,
					"{\"id\":" + posted.size() + ",\"text\":" + JSONObject.quote(text) + "}", null);
		}
	}
}
