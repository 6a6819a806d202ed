/*
 * Shows the Sina Weibo authorization page in a full-screen WebView, with the action bar's custom
 * title holding a progress bar. The page is requested with response_type=token, so the result
 * comes back in the redirect to redirectUri, which SinaOauthWebViewClient watches; that client
 * receives this activity and can reach progressBar and redirectUri because both are
 * package-private.
 */
package cn.velmenix.fertility.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.velmenix.fertility.R;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.tencent.weibo.sdk.android.api.util.Util;

/**
 * 新浪微博授权页面；SinaOauthWebViewClient 在跳转到 redirectUri 时读取授权结果，成功时以 4002 结束
 */
public class SinaOauthActivity extends SherlockActivity {

	// 新浪微博应用的 App Key 和回调地址，在配置文件 config.properties 中填写（这里是占位值）
	private static final String appKey = Util.getConfig().getProperty("SINA_APP_KEY");
	/**
	 * Read from the config once, when the class loads, and package-private so classes in this
	 * package can read it.
	 */
	static String redirectUri = Util.getConfig().getProperty("SINA_REDIRECT_URI");

	ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout webLayout = new LinearLayout(this);
		WebView webView = new WebView(this);
		webLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(webLayout);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.actionbar_oauth_title, null);
		// Kept in a package-private field, reachable from SinaOauthWebViewClient through the
		// activity it is given.
		progressBar = (ProgressBar) layout.findViewById(R.id.pro_web);
		actionBar.setCustomView(layout);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new SinaOauthWebViewClient(this));
		// appKey goes in as client_id and redirectUri as redirect_uri, both taken from the config
		// as they stand.
		webView.loadUrl("https://open.weibo.cn/oauth2/authorize?client_id=" + appKey
				+ "&response_type=token&display=mobile&redirect_uri=" + redirectUri);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		// The up arrow closes the page without setting a result.
		return super.onOptionsItemSelected(item);
	}
}
