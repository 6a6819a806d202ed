/*
 * Runs an OAuth 2 login in a WebView against the public authorize endpoint of Tencent Weibo and
 * stores the returned token. onCreate builds the authorize URL with the app key, redirect URI and
 * a random state, and loads it. parseAccessToken reads the token fields from the redirect URL's
 * fragment, checks the state, saves the fields through Util.saveSharePersistent, then sets result
 * 3002 and finishes. A dialog offers a retry when no network is available.
 */
package cn.velmenix.fertility.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.velmenix.fertility.R;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.tencent.weibo.sdk.android.api.util.Util;

import java.security.SecureRandom;

public class TencentOauthActivity extends SherlockActivity {

	WebView webView;
	private String redirectUri = null;
	private String appKey = null;
	ProgressBar progressBar;

	/**
	 * The dialog asks, in Chinese, whether to reconnect after a network error, with yes and no
	 * buttons.
	 */
	final Dialog buildErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(TencentOauthActivity.this);
		builder.setTitle("网络连接异常，是否重新连接？");
		builder.setPositiveButton("是", new TencentLoginDialogListener(this));
		builder.setNegativeButton("否", new FinishOnClickListener(this));
		return builder.create();
	}

	boolean tokenReceived = false;
	String authUrl;
	private String authState = null;

	Handler handler = new TencentOauthHandler(this);

	/**
	 * Expects the fragment after "#" to hold exactly these eight parameters in this order, each as
	 * name=value.
	 */
	public void parseAccessToken(String url) {
		String access_token = "";
		String expires_in = "";
		String state = "";
		String open_id = "";
		String openkey = "";
		String refresh_token = "";
		String nick = "";
		String name = "";

		// pick up the interested data
		String reg = "#";
		// Values are taken by position, not by name; fewer than eight parameters, or one with
		// nothing after "=", throws ArrayIndexOutOfBoundsException.
		String[] params = url.split(reg)[1].split("&");
		reg = "=";
		access_token = params[0].split(reg)[1];
		expires_in = params[1].split(reg)[1];
		open_id = params[2].split(reg)[1];
		openkey = params[3].split(reg)[1];
		refresh_token = params[4].split(reg)[1];
		state = params[5].split(reg)[1];
		name = params[6].split(reg)[1];
		nick = params[7].split(reg)[1];

		Context context = TencentOauthActivity.this.getApplicationContext();
		// A state that differs from the one sent in onCreate ends the method without saving
		// anything.
		if (authState == null || !authState.equals(state)) {
			return;
		}
		if (access_token == null || "".equals(access_token)) {
			return;
		} else {
			// token availabe
			Util.saveSharePersistent(context, "ACCESS_TOKEN", access_token);
			Util.saveSharePersistent(context, "EXPIRES_IN", expires_in);
			Util.saveSharePersistent(context, "OPEN_ID", open_id);
			Util.saveSharePersistent(context, "OPEN_KEY", openkey);
			Util.saveSharePersistent(context, "REFRESH_TOKEN", refresh_token);
			Util.saveSharePersistent(context, "NAME", name);
			Util.saveSharePersistent(context, "NICK", nick);
			Util.saveSharePersistent(context, "CLIENT_ID", appKey);
			Util.saveSharePersistent(context, "AUTHORIZETIME",
					String.valueOf(System.currentTimeMillis() / 1000l));
		}

		Toast.makeText(TencentOauthActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
		// finish() only queues the close, so tokenReceived is still set on this instance.
		setResult(3002, new Intent());
		finish();
		tokenReceived = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout webLayout = new LinearLayout(this);
		webView = new WebView(this);
		webLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		setContentView(webLayout);

		// ProgressBar
		ActionBar actionBar = getSupportActionBar();

		actionBar.setDisplayHomeAsUpEnabled(true);

		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.actionbar_oauth_title, null);
		progressBar = (ProgressBar) layout.findViewById(R.id.pro_web);
		actionBar.setCustomView(layout);

		WebSettings settings = webView.getSettings();
		webView.setVerticalScrollBarEnabled(false);// 设置当前窗口是否显示垂直的scrollbar
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(false);

		// Without a network the dialog is shown and authUrl stays null.
		if (!Util.isNetworkAvailable(this)) {
			buildErrorDialog().show();
		} else {
			try {
				appKey = Util.getConfig().getProperty("APP_KEY");
				redirectUri = Util.getConfig().getProperty("REDIRECT_URI");
				// Missing config values only raise a toast; the URL is still built.
				if (appKey == null || "".equals(appKey) || redirectUri == null || "".equals(redirectUri)) {
					Toast.makeText(this, "请在配置文件中填写相应的信息", Toast.LENGTH_SHORT).show();
				}

				// Masking the sign bit keeps the state non-negative, e.g. -5 & Long.MAX_VALUE is a
				// large positive number.
				authState = String.valueOf(new SecureRandom().nextLong() & Long.MAX_VALUE);
				// response_type=token asks for the token to come back in the redirect URL's
				// fragment, which parseAccessToken reads.
				authUrl = "https://open.t.qq.com/cgi-bin/oauth2/authorize?client_id=" + appKey
						+ "&response_type=token&redirect_uri=" + redirectUri + "&state=" + authState;

			} catch (Exception e) {
				e.printStackTrace();
				authUrl = null;
			}
		}

		webView.loadUrl(authUrl);
		webView.setWebViewClient(new TencentOauthWebViewClient(this));
	}

	/**
	 * The WebView is stopped and destroyed so it does not outlive the activity.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}

		return true;
	}
}
