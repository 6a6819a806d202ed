/*
 * Clears the diary entry for the current date by saving a TagInfo with fixed default values
 * through reconcileEntry. It reports success or failure in a toast, then navigates back.
 */
package cn.velmenix.fertility.activity;

import android.view.View;
import android.widget.Toast;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.model.TagInfo;

/**
 * 删除日记本
 */
class DeleteDiaryClickListener implements View.OnClickListener {
	final PhysiologicalDiaryActivity owner;

	DeleteDiaryClickListener(PhysiologicalDiaryActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View view) {
		// Clicks are ignored while the activity's dialog is showing, as with the other diary
		// buttons.
		if (owner.dialog != null && owner.dialog.isShowing()) return;

		TagInfo tag = new TagInfo(owner.date, 2, 100, 100, 100, 100, 0, null, 0, 0, -1, 0);

		// 已有记录类型为3时保留该类型
		TagInfo prevTag = owner.diaryDao.getRecordByDate(owner.date);
		if (prevTag != null && prevTag.getMenstrualFlag() == 3) {
			tag.setMenstrualFlag(3);
			tag.setSyncFlag(0);
		}

		boolean saved = owner.reconcileEntry(tag);

		if (saved) {
			Toast.makeText(owner.getApplicationContext(), R.string.delete_success_diary, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(owner.getApplicationContext(), R.string.delete_failure_diary, Toast.LENGTH_SHORT).show();
		}
		// Navigates back whether or not the save succeeded.
		owner.navigateBack();
	}
}
