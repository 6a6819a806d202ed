package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's send-message request: a the transaction, b the message, c_3 the
 * scene (0 a chat, 1 the moments).
 */
public class j {
	public String a;
	public WXMediaMessage b;
	public int c_3;
}
