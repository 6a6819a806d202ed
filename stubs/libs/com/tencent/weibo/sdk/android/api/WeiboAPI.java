package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent Weibo SDK's weibo API, without network. A post is kept in posted as
 * {text, picture or null}; the result reaches the callback on the main thread, as from the SDK's
 * task: success, or failure for an empty text.
 */
public class WeiboAPI {
	public static final List<Object[]> posted = new ArrayList<Object[]>();

	private final AccountModel account;

	public WeiboAPI(AccountModel account) {
		this.account = account;
	}

	/** Posts a text weibo. */
	public void addWeibo(Context context, String content, String format, double longitude, double latitude,
			int syncflag, int compatibleflag, HttpCallback callback, Class<?> voClass,
			int resultType) {
		post(content, null, callback);
	}

	/** Posts a weibo with the picture. */
	public void addPic(Context context, String content, String format, double longitude, double latitude,
			Bitmap picture, int syncflag, int compatibleflag, HttpCallback callback,
			Class<?> voClass, int resultType) {
		post(content, picture, callback);
	}

	private void post(String content, Bitmap picture, final HttpCallback callback) {
		final boolean success = account.getExpiresIn() != 0 && content != null && content.length() > 0;
		if (success) {
			posted.add(new Object[] { content, picture });
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(new ModelResult(success));
			}
		});
	}
}
