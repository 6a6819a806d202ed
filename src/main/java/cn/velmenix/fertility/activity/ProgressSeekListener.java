/*
 * Seek-bar listener for PhysiologicalDiaryActivity whose constructor keeps nothing and whose three
 * callbacks are empty, so dragging the bar starts no work here.
 */
package cn.velmenix.fertility.activity;

import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

	ProgressSeekListener(PhysiologicalDiaryActivity activity) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
