package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's image object: the path of the image file shared.
 */
public class WXImageObject {
	public String imagePath;

	public void setImagePath(String path) {
		imagePath = path;
	}
}
