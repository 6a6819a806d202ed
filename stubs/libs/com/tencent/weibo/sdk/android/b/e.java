package com.tencent.weibo.sdk.android.b;

/**
 * Stand-in for the Tencent Weibo SDK's request result: c() tells whether the request succeeded.
 */
public class e {
	private final boolean success;

	public e(boolean success) {
		this.success = success;
	}

	public boolean c() {
		return success;
	}
}
