package com.weibo.sdk.android;

/**
 * Stand-in for the Sina Weibo SDK's token: the access token and the time it runs out
 * (milliseconds since the epoch). A token is usable while it is not empty and not run out.
 */
public class a_2 {
	private String token = "";
	private long expiresTime = 0;

	public String b() {
		return token;
	}

	public void b(String token) {
		this.token = token;
	}

	public void a(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	public boolean a() {
		return token != null && token.length() > 0 && System.currentTimeMillis() < expiresTime;
	}
}
