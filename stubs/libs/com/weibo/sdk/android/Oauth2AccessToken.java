package com.weibo.sdk.android;

/**
 * Stand-in for the Sina Weibo SDK's OAuth2 access token: a token whose lifetime can also be given
 * as the "expires_in" seconds of the sign-in reply, counted from now.
 */
public class Oauth2AccessToken extends a_2 {
	public void a(String expiresIn) {
		if (expiresIn != null && expiresIn.length() > 0) {
			a(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
		}
	}
}
