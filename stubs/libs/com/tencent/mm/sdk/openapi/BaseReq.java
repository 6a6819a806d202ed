package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's request from WeChat; getType() is its type.
 */
public abstract class BaseReq {
	public abstract int getType();
}
