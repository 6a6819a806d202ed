package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's text object: the text shared.
 */
public class WXTextObject {
	public String text;
}
