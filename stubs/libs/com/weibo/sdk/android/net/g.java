package com.weibo.sdk.android.net;

import com.weibo.sdk.android.b_2;

/**
 * Stand-in for the Sina Weibo SDK's request listener: a(String) gets the reply (JSON), a(b_2) the
 * error.
 */
public interface g {
	void a(String response);

	void a(b_2 error);
}
