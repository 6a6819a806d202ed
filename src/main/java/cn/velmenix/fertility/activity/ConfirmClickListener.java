/*
 * Navigates back from the temperature screen when the confirm view is clicked, but only while the
 * popup held in activity.helpDialog is absent or not showing.
 */
package cn.velmenix.fertility.activity;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final DoTemperatureActivity activity;

    ConfirmClickListener(DoTemperatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if ((activity.helpDialog == null) || (!activity.helpDialog.isShowing())) {
            activity.navigateBack();
        }
    }
}
