package com.tencent.weibo.sdk.android.component.sso;

/**
 * Stand-in for the Tencent Weibo SDK's sign-on listener: a() and b() ask for the web sign-in page,
 * a(int, String) reports a failure, a(String, c) hands over the signed-in account.
 */
public interface b {
	void a();

	void a(int result, String detail);

	void a(String accountKey, c result);

	void b();
}
