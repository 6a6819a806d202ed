/*
 * Collects a password in two entry steps held in a ViewFlipper, the first PasswordLayout taking
 * the entry and the second taking it again. Each layout sends its input to a callback that
 * receives this activity and the flipper, and the confirm callback also gets both layouts. Up
 * returns to SettingsActivity.
 */
package cn.velmenix.fertility.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ViewFlipper;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.activity.view.PasswordLayout;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

public class SetPasswordActivity extends SherlockActivity {
	/**
	 * Starts empty and is package-visible, within reach of the callbacks that receive this
	 * activity.
	 */
	String password = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ViewFlipper pwFlipper = (ViewFlipper) findViewById(R.id.vf_setpw);
		PasswordLayout passwordLayout = (PasswordLayout) findViewById(R.id.ly_iputpwd);
		PasswordLayout passwordLayout2 = (PasswordLayout) findViewById(R.id.ly_iputpwagain);
		// Both inputs are cleared when the screen is created, and only the first is given focus.
		passwordLayout2.clearInput();
		passwordLayout2.setOnInputListener(new PasswordConfirmCallback(this, passwordLayout2, pwFlipper, passwordLayout));
		passwordLayout.clearInput();
		passwordLayout.requestInputFocus();
		passwordLayout.setOnInputListener(new PasswordSetCallback(this, pwFlipper));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isSuccess = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent settingsIntent = new Intent(this, SettingsActivity.class);
			settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(settingsIntent);
			finish();
			return isSuccess;
		}
		isSuccess = super.onOptionsItemSelected(item);
		return isSuccess;
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
