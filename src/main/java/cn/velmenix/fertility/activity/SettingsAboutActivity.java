package cn.velmenix.fertility.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.tools.AppInfo;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * 关于界面：版本号和版权声明
 */
public class SettingsAboutActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_about);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		TextView versionText = (TextView) findViewById(R.id.tv_version);
		// about_version is a format string, and the version name fills its argument.
		versionText.setText(getString(R.string.about_version, AppInfo.getVersionName(this)));
		findViewById(R.id.rl_copyright).setOnClickListener(new CopyrightClickListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action-bar up arrow just closes this screen, returning to whichever screen opened
		// it.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so the tracker sees the span in which this screen is
		// visible.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
