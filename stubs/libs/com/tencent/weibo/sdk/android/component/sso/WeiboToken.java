package com.tencent.weibo.sdk.android.component.sso;

/**
 * Stand-in for the Tencent Weibo SDK's sign-on result: the access token, the expires-in seconds and
 * the open id.
 */
public class WeiboToken {
	public String accessToken;
	public long expiresIn;
	public String openID;
}
