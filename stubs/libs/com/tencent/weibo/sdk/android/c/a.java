package com.tencent.weibo.sdk.android.c;

/**
 * Stand-in for the Tencent Weibo SDK's request callback: a(Object) gets the result (a b.e).
 */
public interface a {
	void a(Object result);
}
