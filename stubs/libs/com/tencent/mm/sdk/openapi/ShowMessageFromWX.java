package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's show-message request from WeChat (type 4).
 */
public class ShowMessageFromWX {
	public static class Req extends BaseReq {
		@Override
		public int getType() {
			return 4;
		}
	}
}
