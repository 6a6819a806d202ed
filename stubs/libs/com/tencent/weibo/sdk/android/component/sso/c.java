package com.tencent.weibo.sdk.android.component.sso;

/**
 * Stand-in for the Tencent Weibo SDK's sign-on result: a the access token, b the expires-in
 * seconds, d the open id.
 */
public class c {
	public String a;
	public long b;
	public String d;
}
