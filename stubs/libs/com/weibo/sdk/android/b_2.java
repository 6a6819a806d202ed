package com.weibo.sdk.android;

/**
 * Stand-in for the Sina Weibo SDK's exception: the error a request listener receives.
 */
public class b_2 extends Exception {
	public b_2(String message) {
		super(message);
	}
}
