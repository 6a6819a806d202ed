package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's event handler: onReq gets a request from WeChat, onResp the
 * response to a request sent.
 */
public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
