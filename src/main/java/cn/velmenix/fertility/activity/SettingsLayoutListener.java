/*
 * Makes the settings screen's cycleButton the same width and height as passwordSwitch after
 * layout, removing itself first so the resize runs only once.
 */
package cn.velmenix.fertility.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class SettingsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final SettingsActivity owner;

	SettingsLayoutListener(SettingsActivity activity) {
		owner = activity;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		// Below Jelly Bean only the older, deprecated removal method exists; the suppressions
		// cover both branches.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			owner.passwordSwitch.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} else {
			owner.passwordSwitch.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}

		ViewGroup.LayoutParams params = owner.cycleButton.getLayoutParams();
		// For example, a switch 120 by 48 pixels makes the button 120 by 48.
		params.height = owner.passwordSwitch.getHeight();
		params.width = owner.passwordSwitch.getWidth();
		owner.cycleButton.setLayoutParams(params);
	}
}
