/*
 * Saves the diary screen's current form as one entry. collectEntry builds the TagInfo,
 * reconcileEntry stores it, a toast reports the result and the activity finishes.
 */
package cn.velmenix.fertility.activity;

import android.view.View;
import android.widget.Toast;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.model.TagInfo;

/**
 * 保存日记本
 */
class SaveDiaryClickListener implements View.OnClickListener {
	final PhysiologicalDiaryActivity owner;

	SaveDiaryClickListener(PhysiologicalDiaryActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View view) {
		// Clicks are ignored while the activity's dialog is showing.
		if (owner.dialog != null && owner.dialog.isShowing()) return;

		TagInfo tag = owner.collectEntry();
		boolean saved = owner.reconcileEntry(tag);

		if (saved) {
			Toast.makeText(owner.getApplicationContext(), R.string.svae_success_diary, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(owner.getApplicationContext(), R.string.svae_failure_diary, Toast.LENGTH_SHORT).show();
		}
		// Unlike deletion, this finishes directly instead of calling navigateBack, in both
		// outcomes.
		owner.finish();
	}
}
