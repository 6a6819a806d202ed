/*
 * Dialog button handler that closes the dialog, then unchecks the account switch whose view id
 * matches the one it was built with.
 */
package cn.velmenix.fertility.activity;

import android.content.DialogInterface;

import cn.velmenix.fertility.R;

class CancelBindDialogListener implements DialogInterface.OnClickListener {
	final SettingsActivity owner;
	
	private final int checkType;
	
	CancelBindDialogListener(SettingsActivity activity, int type) {
		owner = activity;
		checkType = type;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		// An id matching neither switch only dismisses the dialog.
		switch (checkType) {
		case R.id.sbtn_setanthweibo:
			owner.tqqSwitch.setChecked(false);
			break;
		case R.id.sbtn_setanthsina:
			owner.sinaSwitch.setChecked(false);
			break;
		}
	}
}
