/*
 * Confirms unbinding a social account. Depending on the button that opened the dialog, it clears
 * that account on the activity, removes HPLUS_BIND_BY and ends the session through WeiboAuth or
 * TencentAuth. It then dismisses the dialog.
 */
package cn.velmenix.fertility.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.activity.weibo.TencentAuth;
import cn.velmenix.fertility.activity.weibo.WeiboAuth;

class UnbindDialogClickListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;
	private final int buttonId;

	UnbindDialogClickListener(SettingsActivity activity, int bid) {
		this.activity = activity;
		buttonId = bid;
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = activity.userPrefs.edit();

		// Switches on the button id given at construction, not on which; any other id only
		// dismisses the dialog.
		switch (buttonId) {
		case R.id.sbtn_setanthsina:
			activity.weiboAccount = null;
			// Putting a null string removes the key from the preferences.
			editor.putString("HPLUS_BIND_BY", null);
			editor.commit();
			//注销
            WeiboAuth.revokeAuth(activity.getApplicationContext(), null);
			break;
		case R.id.sbtn_setanthweibo:
			activity.tqqAccount = null;
			editor.putString("HPLUS_BIND_BY", null);
			editor.commit();
			
			TencentAuth.clearSession(activity.getApplicationContext());	
			break;
		default:
			break;
		}
		dialog.dismiss();
    }
}
