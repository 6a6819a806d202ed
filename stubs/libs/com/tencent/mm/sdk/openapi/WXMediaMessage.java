package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's media message: the media object (WXTextObject or WXImageObject),
 * the description and the thumbnail's PNG bytes.
 */
public class WXMediaMessage {
	public Object mediaObject;
	public String description;
	public byte[] thumbData;
}
