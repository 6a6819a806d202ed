package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's show-message request from WeChat (type 4).
 */
public class m extends a {
	@Override
	public int a() {
		return 4;
	}
}
