/*
 * Dispatches clicks on the welcome setup form by view id. The cycle and date buttons each open a
 * ChoosePopupWindow seeded with the button's current text and kept in activity.dialog. Each
 * popup's callback writes the pick back to the button and the activity. The start button saves the
 * cycle and version to preferences, hides the form and saves the last period date, and two seconds
 * later the sync services start.
 */
package cn.velmenix.fertility.activity;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.activity.view.ChoosePopupWindow;
import cn.velmenix.fertility.activity.view.ValueCallback;

class WelcomeClickListener implements android.view.View.OnClickListener {

    final WelcomeActivity activity;
    private final SharedPreferences preferences;
    private final int version;
    private final RelativeLayout layout;

    WelcomeClickListener(WelcomeActivity activity, SharedPreferences preferences, int version,
                         RelativeLayout layout) {
        this.activity = activity;
        this.preferences = preferences;
        this.version = version;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_set_cycle:
                // The clicked view is cast to Button, so these ids must belong to Button views.
                Button cycleButton = (Button) view;
                ValueCallback cycleCallback = new CycleSelectCallback(this, cycleButton);
                activity.dialog = new ChoosePopupWindow(activity.getApplicationContext(), 1,
                        cycleButton.getText().toString(), cycleCallback);

                activity.dialog.showAtLocation(view.getRootView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_set_date:
                Button dateButton = (Button) view;
                ValueCallback dateCallback = new DateSelectCallback(this, dateButton);
                activity.dialog = new ChoosePopupWindow(activity.getApplicationContext(), 3,
                        dateButton.getText().toString(), dateCallback);
                activity.dialog.showAtLocation(view.getRootView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_start:
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("HPLUS_MENSTRUAL_CYCLE", activity.menstrualCycle);
                editor.putInt("HPLUS_VERSION", version);
                // commit writes synchronously, so the cycle and version are stored before the
                // delayed start runs.
                editor.commit();

                // The Handler is bound to the calling thread's looper, so the runnable runs there
                // after 2000 ms. By then this method has already hidden the layout and saved the
                // date.
                new Handler().postDelayed(new WelcomeDelayedStartRunnable(this, preferences), 2000L);
                layout.setVisibility(View.GONE);

                activity.saveLastPeriodDate();
        }
    }
}
