/*
 * Shows the web screen's progress bar when a page starts loading and hides it with GONE when
 * loading finishes. setVisibility is called only when the visibility actually changes.
 */
package cn.velmenix.fertility.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProgressWebViewClient extends WebViewClient {
    final WebActivity activity;

    ProgressWebViewClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The superclass is called first so WebViewClient's own handling still runs before the bar
        // is hidden.
        super.onPageFinished(view, url);
        if (activity.progressBar.getVisibility() != View.GONE) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (activity.progressBar.getVisibility() != View.VISIBLE) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }

    }
}
