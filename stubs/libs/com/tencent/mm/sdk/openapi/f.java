package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's event handler: a(a) gets a request from WeChat, a(b) the response
 * to a request sent.
 */
public interface f {
	void a(a req);

	void a(b resp);
}
