package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's send-message request (Req): the transaction, the message and the
 * scene (0 a chat, 1 the moments).
 */
public class SendMessageToWX {
	public static class Req {
		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
