/*
 * Shows a bundled HTML page from the app's assets in a WebView, choosing the file by the integer
 * "url" extra; ProgressWebViewClient receives this activity and can reach progressBar through its
 * package-private field.
 */
package cn.velmenix.fertility.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.velmenix.fertility.R;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * 显示第 "url" 页：1-8 知识文章，9 版权声明，10 测温帮助，11 曲线帮助，12 日历和日记帮助
 */
public class WebActivity extends SherlockActivity {

	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		progressBar = (ProgressBar) findViewById(R.id.pro_web);
		WebView webView = (WebView) findViewById(R.id.wv_web);
		webView.setWebViewClient(new ProgressWebViewClient(this));
		// Without the extra, page 1 is shown; a url of 10 loads pages/10.html.
		webView.loadUrl("file:///android_asset/pages/" + getIntent().getIntExtra("url", 1) + ".html");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop for EasyTracker.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
