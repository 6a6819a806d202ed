/*
 * Applies the mucus choice when its popup closes. The code in selectedOption becomes the button's
 * label, white text, red background and the stored mucus value.
 */
package cn.velmenix.fertility.activity;

import android.widget.PopupWindow;

import cn.velmenix.fertility.R;

class MucusDismissListener implements PopupWindow.OnDismissListener {
	final MucusClickListener owner;

	MucusDismissListener(MucusClickListener listener) {
		owner = listener;
	}

	@Override
	public void onDismiss() {
		// Codes 31 to 33 become mucus values 1 to 3; for example, the second option leaves 32 and
		// stores 2. Other codes, such as 30 or -1, change nothing.
		if (owner.owner.selectedOption == 31) {
			owner.owner.mucusButton.setText(R.string.mucusstr_1);
			owner.owner.mucusButton.setTextColor(android.graphics.Color.WHITE);
			owner.owner.mucusButton.setBackgroundResource(R.drawable.bg_btn_diairyred);
			owner.owner.mucus = 1;
		} else if (owner.owner.selectedOption == 32)
		{
			owner.owner.mucusButton.setText(R.string.mucusstr_2);
			owner.owner.mucusButton.setTextColor(android.graphics.Color.WHITE);
			owner.owner.mucusButton.setBackgroundResource(R.drawable.bg_btn_diairyred);
			owner.owner.mucus = 2;
		} else if (owner.owner.selectedOption == 33) {
			owner.owner.mucusButton.setText(R.string.mucusstr_3);
			owner.owner.mucusButton.setTextColor(android.graphics.Color.WHITE);
			owner.owner.mucusButton.setBackgroundResource(R.drawable.bg_btn_diairyred);
			owner.owner.mucus = 3;
		}
	}
}
