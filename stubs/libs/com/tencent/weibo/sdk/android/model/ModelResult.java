package com.tencent.weibo.sdk.android.model;

/**
 * Stand-in for the Tencent Weibo SDK's request result: isSuccess() tells whether the request succeeded.
 */
public class ModelResult {
	private final boolean success;

	public ModelResult(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}
}
