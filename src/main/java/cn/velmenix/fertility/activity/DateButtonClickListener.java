/*
 * Opens the temperature screen's date chooser, a ChoosePopupWindow with mode 3 seeded with
 * activity.date. Each pick goes through DateInputCallback, and DateDismissListener2 checks the
 * final date when the popup closes.
 */
package cn.velmenix.fertility.activity;

import android.view.Gravity;
import android.view.View;

import cn.velmenix.fertility.activity.view.ChoosePopupWindow;
import cn.velmenix.fertility.activity.view.ValueCallback;

class DateButtonClickListener implements View.OnClickListener {
    final DoTemperatureActivity activity;

    DateButtonClickListener(DoTemperatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ValueCallback callback = new DateInputCallback(this);
        activity.helpDialog = new ChoosePopupWindow(activity.getApplicationContext(), 3, activity.date,
                callback);
        activity.helpDialog.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
        // The dismiss listener is attached after the popup is shown. It validates the date and
        // reloads the temperature once the popup closes.
        activity.helpDialog.setOnDismissListener(new DateDismissListener2(this));
    }
}
