/*
 * Copies each date picked in the temperature screen's popup into activity.date and the date button
 * without checking it; DateDismissListener2 validates it on close.
 */
package cn.velmenix.fertility.activity;

import cn.velmenix.fertility.activity.view.ValueCallback;

class DateInputCallback implements ValueCallback {
    final DateButtonClickListener parent;

    DateInputCallback(DateButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPicked(String date) {
        parent.activity.date = date;
        parent.activity.setDateButton.setText(parent.activity.date);
    }
}
