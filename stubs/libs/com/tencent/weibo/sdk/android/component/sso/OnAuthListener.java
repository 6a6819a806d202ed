package com.tencent.weibo.sdk.android.component.sso;

/**
 * Stand-in for the Tencent Weibo SDK's sign-on listener: onWeiBoNotInstalled and
 * onWeiboVersionMisMatch ask for the web sign-in page, onAuthFail reports a failure, onAuthPassed
 * hands over the signed-in account.
 */
public interface OnAuthListener {
	void onWeiBoNotInstalled();

	void onAuthFail(int result, String detail);

	void onAuthPassed(String accountKey, WeiboToken result);

	void onWeiboVersionMisMatch();
}
