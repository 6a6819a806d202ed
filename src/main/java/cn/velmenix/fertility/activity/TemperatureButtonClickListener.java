/*
 * Opens the temperature chooser, a ChoosePopupWindow with mode 2, at the bottom of the root view;
 * picks are delivered to TemperatureSelectCallback. The popup is stored in activity.helpDialog,
 * which the save and confirm listeners check before acting.
 */
package cn.velmenix.fertility.activity;

import android.view.Gravity;
import android.view.View;

import cn.velmenix.fertility.activity.view.ChoosePopupWindow;
import cn.velmenix.fertility.activity.view.ValueCallback;

class TemperatureButtonClickListener implements View.OnClickListener {
    final DoTemperatureActivity activity;

    TemperatureButtonClickListener(DoTemperatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ValueCallback temperatureCallback = new TemperatureSelectCallback(this);
        // 00.00 is treated as no reading yet, so the chooser starts at 36.50 instead.
        if (activity.temperature.equals("00.00"))
            activity.helpDialog = new ChoosePopupWindow(activity.getApplicationContext(), 2,
                    "36.50", temperatureCallback);
        else
            activity.helpDialog = new ChoosePopupWindow(activity.getApplicationContext(), 2,
                    activity.temperature, temperatureCallback);

        activity.helpDialog.showAtLocation(view.getRootView(), Gravity.BOTTOM, 0, 0);
    }
}
