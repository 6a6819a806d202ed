/*
 * Applies the bleeding choice when the option popup closes. The code left in the activity's shared
 * selectedOption field becomes the button's label, white text, red background and the stored
 * bleeding level.
 */
package cn.velmenix.fertility.activity;

import android.widget.PopupWindow;

import cn.velmenix.fertility.R;

class BleedingDismissListener implements PopupWindow.OnDismissListener {
	final BleedingTypeClickListener owner;

	BleedingDismissListener(BleedingTypeClickListener listener) {
		owner = listener;
	}

	@Override
	public void onDismiss() {
		// Codes 11 to 13 map to bleeding levels 1 to 3. For example, the second popup option
		// leaves 12, which gives level 2. Any other code leaves the button and the level
		// unchanged.
		if (owner.owner.selectedOption == 11) {
			owner.owner.bleedingButton.setText(R.string.bleedingstr_1);
			owner.owner.bleedingButton.setTextColor(android.graphics.Color.WHITE);
			owner.owner.bleedingButton.setBackgroundResource(R.drawable.bg_btn_diairyred);
			owner.owner.bleeding = 1;
		} else if (owner.owner.selectedOption == 12) {
			owner.owner.bleedingButton.setText(R.string.bleedingstr_2);
			owner.owner.bleedingButton.setTextColor(android.graphics.Color.WHITE);
			owner.owner.bleedingButton.setBackgroundResource(R.drawable.bg_btn_diairyred);
			owner.owner.bleeding = 2;
		} else if (owner.owner.selectedOption == 13) {
			owner.owner.bleedingButton.setText(R.string.bleedingstr_3);
			owner.owner.bleedingButton.setTextColor(android.graphics.Color.WHITE);
			owner.owner.bleedingButton.setBackgroundResource(R.drawable.bg_btn_diairyred);
			owner.owner.bleeding = 3;
		}
	}
}
