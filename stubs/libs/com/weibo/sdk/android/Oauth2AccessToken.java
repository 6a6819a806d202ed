package com.weibo.sdk.android;

/**
 * Stand-in for the Sina Weibo SDK's OAuth2 access token: the access token and the time it runs out
 * (milliseconds since the epoch), which can also be given as the "expires_in" seconds of the
 * sign-in reply, counted from now. A token is usable while it is not empty and not run out.
 */
public class Oauth2AccessToken {
	private String token = "";
	private long expiresTime = 0;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	public boolean isSessionValid() {
		return token != null && token.length() > 0 && System.currentTimeMillis() < expiresTime;
	}

	public void setExpiresIn(String expiresIn) {
		if (expiresIn != null && expiresIn.length() > 0) {
			setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
		}
	}
}
