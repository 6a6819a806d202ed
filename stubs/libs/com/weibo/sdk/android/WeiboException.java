package com.weibo.sdk.android;

/**
 * Stand-in for the Sina Weibo SDK's exception: the error a request listener receives.
 */
public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}
