/*
 * Opens WebActivity from the about screen, passing the integer extra url as 9 and the flag
 * copy_right as true for that activity to read.
 */
package cn.velmenix.fertility.activity;

import android.content.Intent;
import android.view.View;

class CopyrightClickListener implements View.OnClickListener {

	final SettingsAboutActivity owner;

	CopyrightClickListener(SettingsAboutActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(owner.getApplicationContext(), WebActivity.class);
		intent.putExtra("url", 9);
		intent.putExtra("copy_right", true);

		owner.startActivity(intent);
	}
}
