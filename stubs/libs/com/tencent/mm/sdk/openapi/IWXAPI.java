package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat SDK's API, playing a WeChat app that is installed and supports the API
 * and the moments. A sent request is kept in sent; WeChat then answers as it does, by starting the
 * app's wxapi.WXEntryActivity with the response (error code 0), which handleIntent hands to the
 * handler.
 */
public class IWXAPI {
	public static final List<SendMessageToWX.Req> sent = new ArrayList<SendMessageToWX.Req>();
	/** The API level of the played WeChat: the first with the moments. */
	private static final int API_LEVEL = 0x21020001;
	private static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";

	private Context context;
	private String registeredId;

	IWXAPI(Context context, String appId) {
		this.context = context;
	}

	/** Registers the app id with WeChat. */
	public boolean registerApp(String appId) {
		registeredId = appId;
		return true;
	}

	/** Hands a WeChat response in the intent to the handler; false when the intent holds none. */
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
			return false;
		}
		BaseResp resp = new BaseResp();
		resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, 0);
		handler.onResp(resp);
		return true;
	}

	/** WeChat is installed. */
	public boolean isWXAppInstalled() {
		return true;
	}

	/** WeChat supports the API. */
	public boolean isWXAppSupportAPI() {
		return true;
	}

	public int getWXAppSupportAPI() {
		return API_LEVEL;
	}

	/** Sends the request; false without a request or a registered app. */
	public boolean sendReq(SendMessageToWX.Req req) {
		if (req == null || registeredId == null) {
			return false;
		}
		sent.add(req);
		Intent intent = new Intent();
		intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_ERRCODE, 0);
		context.startActivity(intent);
		return true;
	}

	/** Detaches from WeChat. */
	public void unregisterApp() {
		registeredId = null;
	}
}
