package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Stand-in for the WeChat SDK's API factory: gives the API object (e) for the app id.
 */
public class n {
	public static e a(Context context, String appId, boolean checkSignature) {
		return new e(context, appId);
	}
}
