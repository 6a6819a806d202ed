/*
 * Applies the ovulation choice when its popup closes. The code in selectedOption becomes the
 * button's label, white text, red background and the stored ovulation value.
 */
package cn.velmenix.fertility.activity;

import android.widget.PopupWindow;

import cn.velmenix.fertility.R;

class OvulationDismissListener implements PopupWindow.OnDismissListener {
	final OvulationClickListener owner;

	OvulationDismissListener(OvulationClickListener listener) {
		owner = listener;
	}

	@Override
	public void onDismiss() {
		// Codes 21 to 23 become ovulation values 1 to 3; for example, the third option leaves 23
		// and stores 3. Because the click listener preloads the current code, closing without a
		// pick re-applies the same state.
		if (owner.owner.selectedOption == 21) {
			owner.owner.ovulationButton.setText(R.string.ovustr_1);
			owner.owner.ovulationButton.setTextColor(android.graphics.Color.WHITE);
			owner.owner.ovulationButton.setBackgroundResource(R.drawable.bg_btn_diairyred);
			owner.owner.ovulation = 1;
		} else if (owner.owner.selectedOption == 22) {
			owner.owner.ovulationButton.setText(R.string.ovustr_2);
			owner.owner.ovulationButton.setTextColor(android.graphics.Color.WHITE);
			owner.owner.ovulationButton.setBackgroundResource(R.drawable.bg_btn_diairyred);
			owner.owner.ovulation = 2;
		} else if (owner.owner.selectedOption == 23) {
			owner.owner.ovulationButton.setText(R.string.ovustr_3);
			owner.owner.ovulationButton.setTextColor(android.graphics.Color.WHITE);
			owner.owner.ovulationButton.setBackgroundResource(R.drawable.bg_btn_diairyred);
			owner.owner.ovulation = 3;
		}
	}
}
