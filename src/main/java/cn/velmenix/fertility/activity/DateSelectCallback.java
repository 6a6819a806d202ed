/*
 * Handles the last-period date picked on the welcome screen. It parses the text with the
 * activity's dateFormat and replaces an unparsable or future date with the current date, shown as
 * a toast. The result is then stored in activity.lastPeriodDate and on the button.
 */
package cn.velmenix.fertility.activity;

import android.widget.Button;
import android.widget.Toast;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.activity.view.ValueCallback;

import java.text.ParseException;
import java.util.Date;

class DateSelectCallback implements ValueCallback {
    final WelcomeClickListener parent;
    private final Button button;

    DateSelectCallback(WelcomeClickListener parent, Button button) {
        this.parent = parent;
        this.button = button;
    }

    @Override
    public void onPicked(String date) {
        Date removeMillsDate = null;
        try {
            removeMillsDate = parent.activity.dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A null result means parsing failed, and a parsed date after the current moment is
        // rejected too; both cases fall back to the current date formatted the same way.
        if ((removeMillsDate == null) || (removeMillsDate.after(new Date()))) {
            date = parent.activity.dateFormat.format(new Date());
            Toast.makeText(parent.activity.getApplicationContext(), R.string.date_msg,
                    Toast.LENGTH_SHORT).show();
        }

        // The stored value is text, so it keeps the chooser's own string unless it was replaced
        // above.
        parent.activity.lastPeriodDate = date;
        button.setText(parent.activity.lastPeriodDate);
    }
}
