/*
 * When the popup closes, stores the picked cycle length in user preferences under
 * HPLUS_MENSTRUAL_CYCLE, then restyles the cycle button with white text on the red diary
 * background.
 */
package cn.velmenix.fertility.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.PopupWindow;

import cn.velmenix.fertility.R;

class CycleSavedDismissListener implements PopupWindow.OnDismissListener {
	final SettingsActivity activity;

	CycleSavedDismissListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onDismiss() {
        SharedPreferences.Editor editor = activity.userPrefs.edit();
        // defaultCycle holds the string set by the picker callback; it must be numeric or parseInt
        // throws before anything is saved.
        editor.putInt("HPLUS_MENSTRUAL_CYCLE", Integer.parseInt(activity.defaultCycle));
        editor.commit();
        activity.cycleButton.setTextColor(Color.WHITE);
        activity.cycleButton.setBackgroundResource(R.drawable.bg_btn_diairyred);
    }
}
