/*
 * Drives the Weibo OAuth login page inside SinaOauthActivity and shows the progress bar while
 * pages load. When a page under the redirect URI finishes, it reads the result from that URL. On
 * success, the token, uid and expiry are saved through WeiboAuth and the activity finishes with
 * result code 4002. On failure, a toast is shown and loading stops. Other hooks cancel pages that
 * raise SSL errors and pass sms: links to the messaging app.
 */
package cn.velmenix.fertility.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.activity.weibo.WeiboAuth;

import com.weibo.sdk.android.util.Utility;

class SinaOauthWebViewClient extends WebViewClient {
	final SinaOauthActivity activity;

	SinaOauthWebViewClient(SinaOauthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.progressBar.setVisibility(View.INVISIBLE);
		// Only the redirect URI carries the OAuth result; any other page just hides the progress
		// bar.
		if(url.startsWith(SinaOauthActivity.redirectUri)){
			// The redirect URL's parameters are read as a Bundle, and getString returns null for
			// any key that is absent.
			Bundle values = Utility.parseUrl(url);
			String error = values.getString("error");
			String errorCode = values.getString("error_code");
			// Success requires that neither error nor error_code is present.
			if(errorCode == null && error == null){
				String access_token = values.getString("access_token");
				String expires_in = values.getString("expires_in");
				String uid = values.getString("uid");
				WeiboAuth.saveSession(activity.getApplicationContext(), access_token, uid, expires_in);
				Intent intent = new Intent();
				// The caller receives 4002 with an empty intent; the token is passed only through
				// WeiboAuth.saveSession.
				activity.setResult(4002, intent);
				activity.finish();
			}
			else{
				// A refusal by the user shows the plain failure message; any other error appends
				// its error value.
				if("access_denied".equals(error)){
	        		Toast.makeText(activity, activity.getResources().getString(R.string.oauth_failed_msg), Toast.LENGTH_SHORT).show();
	        	}
	        	else
	        		Toast.makeText(activity, activity.getResources().getString(R.string.oauth_failed_msg)+"\nerror:"+error, Toast.LENGTH_SHORT).show();
			}
			// Loading stops once the redirect has been handled, whether it succeeded or failed.
			view.stopLoading();
		}		
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		
		if(activity.progressBar.getVisibility() != View.VISIBLE)
			activity.progressBar.setVisibility(View.VISIBLE);
		
		super.onPageStarted(view, url, favicon);
	}

	@Override
    public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error) {
        // Any SSL error cancels the load instead of proceeding.
        handler.cancel() ;
    }

	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) { 
        boolean ret ; 
        // An sms: link opens the messaging app with the number as the address extra; returning
        // true keeps the WebView from loading it.
        if (url.startsWith("sms:")) { 
        	Intent intent = new Intent(Intent.ACTION_VIEW);
        	intent.putExtra("address", url.replace("sms:", ""));
        	intent.setType("vnd.android-dir/mms-sms");
        	activity.startActivity(intent);
        	ret = true;
        } 
        else {
        	ret = super.shouldOverrideUrlLoading(view, url);
        }
        return ret ;
    } 
}
