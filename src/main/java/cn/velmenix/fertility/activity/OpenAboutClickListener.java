/*
 * Click handler on the settings screen that starts SettingsAboutActivity with a plain explicit
 * intent and no extras.
 */
package cn.velmenix.fertility.activity;

import android.content.Intent;
import android.view.View;

class OpenAboutClickListener implements View.OnClickListener {
	final SettingsActivity owner;

	OpenAboutClickListener(SettingsActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View view) {
		// 打开关于界面
		Intent intent = new Intent(owner, SettingsAboutActivity.class);

		owner.startActivity(intent);
	}
}
