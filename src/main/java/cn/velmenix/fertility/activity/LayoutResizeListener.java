/*
 * Sizes the diary screen's mucus, bleeding and ovulation buttons to match adysmenorrheaSwitch once
 * layout has measured it, so all four controls share one width and height.
 */
package cn.velmenix.fertility.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class LayoutResizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PhysiologicalDiaryActivity owner;

	LayoutResizeListener(PhysiologicalDiaryActivity activity) {
		owner = activity;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		// Removing itself first makes this run only once. The pre-Jelly Bean branch uses the
		// older, deprecated name of the same call, which the suppressions allow.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			owner.adysmenorrheaSwitch.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} else {
			owner.adysmenorrheaSwitch.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}

		ViewGroup.LayoutParams mucusParams = owner.mucusButton.getLayoutParams();
		// Sizes are read after layout, when they are measured. A switch measuring 120 by 48 pixels
		// gives each button 120 by 48.
		mucusParams.height = owner.adysmenorrheaSwitch.getHeight();
		mucusParams.width = owner.adysmenorrheaSwitch.getWidth();
		owner.mucusButton.setLayoutParams(mucusParams);

		ViewGroup.LayoutParams bleedingParams = owner.bleedingButton.getLayoutParams();
		bleedingParams.height = owner.adysmenorrheaSwitch.getHeight();
		bleedingParams.width = owner.adysmenorrheaSwitch.getWidth();
		owner.bleedingButton.setLayoutParams(bleedingParams);

		ViewGroup.LayoutParams ovuParams = owner.ovulationButton.getLayoutParams();
		ovuParams.height = owner.adysmenorrheaSwitch.getHeight();
		ovuParams.width = owner.adysmenorrheaSwitch.getWidth();
		owner.ovulationButton.setLayoutParams(ovuParams);
	}
}
