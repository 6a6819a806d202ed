/*
 * Watches the Tencent OAuth WebView for a URL containing access_token and hands it to the
 * activity's parseAccessToken. The progress bar shows while a page loads and hides when it
 * finishes.
 */
package cn.velmenix.fertility.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TencentOauthWebViewClient extends WebViewClient {
	final TencentOauthActivity activity;

	TencentOauthWebViewClient(TencentOauthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Parsing needs tokenReceived to be false, and the same check runs in
		// shouldOverrideUrlLoading, so either hook may deliver the token.
		if (url.indexOf("access_token") != -1 && activity.tokenReceived == false) {
			activity.parseAccessToken(url);
		}
		activity.progressBar.setVisibility(View.INVISIBLE);
		view.destroyDrawingCache();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if(activity.progressBar.getVisibility() != View.VISIBLE)
			activity.progressBar.setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.indexOf("access_token") != -1 && activity.tokenReceived == false) {
			activity.parseAccessToken(url);	
		}
		// Returning false lets the WebView load every URL itself.
		return false;
	}
}
