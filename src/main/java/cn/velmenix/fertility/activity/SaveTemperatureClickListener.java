/*
 * Saves the chosen temperature for the chosen date when the save view is clicked, but only while
 * no chooser popup is showing. A reading of 35.0 or more is written through tempDao, then a
 * success toast is shown and the screen finishes. A lower reading only shows a failure toast.
 */
package cn.velmenix.fertility.activity;

import android.view.View;
import android.widget.Toast;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.model.CodeRecord;

class SaveTemperatureClickListener implements View.OnClickListener {
    final DoTemperatureActivity activity;

    SaveTemperatureClickListener(DoTemperatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if ((activity.helpDialog == null) || (!activity.helpDialog.isShowing())) {
            CodeRecord codeRecord = new CodeRecord(activity.temperature, activity.date, 0);
            // The text is parsed as a number. 00.00, which TemperatureButtonClickListener treats
            // as no reading, parses to 0.0 and is refused, while 36.50 passes.
            if (Double.parseDouble(activity.temperature) >= 35.0D) {
                // If the DAO already has a record for codeRecord.getDate(), it is updated instead
                // of a second one being inserted.
                if (activity.tempDao.exists(codeRecord.getDate())) {
                    activity.tempDao.update(codeRecord);
                } else {
                    activity.tempDao.insert(codeRecord);
                }
                Toast.makeText(activity.getApplicationContext(), R.string.svae_success_temp,
                        Toast.LENGTH_SHORT).show();

                activity.finish();
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.svae_failure_temp,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
