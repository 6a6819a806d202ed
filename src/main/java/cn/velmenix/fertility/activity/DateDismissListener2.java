/*
 * Runs when the temperature screen's date popup closes. It parses activity.date as yyyy-MM-dd and
 * reloads the temperature for that day. If the date is unparsable or later than now, it first
 * resets the date to today, updates the date button and shows a toast.
 */
package cn.velmenix.fertility.activity;

import android.widget.PopupWindow;
import android.widget.Toast;

import cn.velmenix.fertility.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class DateDismissListener2 implements PopupWindow.OnDismissListener {
    final DateButtonClickListener parent;

    DateDismissListener2(DateButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Stays null when parsing fails, which sends control to the reset branch.
        Date inputDate = null;
        try {
            inputDate = dateFormat.parse(parent.activity.date);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        // A date parses to midnight, so today is not after now and is accepted, while tomorrow is
        // rejected and replaced with today.
        if ((inputDate != null) && (!inputDate.after(new Date()))) {
            parent.activity.showTemperature(parent.activity.date);
        } else {
            parent.activity.date = dateFormat.format(new Date());
            parent.activity.setDateButton.setText(parent.activity.date);
            parent.activity.showTemperature(parent.activity.date);
            Toast.makeText(parent.activity.getApplicationContext(), R.string.date_msg,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
