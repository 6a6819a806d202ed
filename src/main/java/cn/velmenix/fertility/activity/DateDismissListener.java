/*
 * Checks the diary date once the date popup closes. An unparseable or future date is replaced with
 * today's and a toast says so. Either way, the entry for the resulting date is loaded.
 */
package cn.velmenix.fertility.activity;

import android.widget.PopupWindow;
import android.widget.Toast;

import cn.velmenix.fertility.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class DateDismissListener implements PopupWindow.OnDismissListener {
	final DatePickerClickListener owner;

	DateDismissListener(DatePickerClickListener listener) {
		owner = listener;
	}

	@Override
	public void onDismiss() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date current = null;
		try {
			current = format.parse(owner.owner.date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// A parse failure leaves current null and takes the reset branch. Today's own string
		// parses to midnight, which is not after now, so today is kept.
		if (current == null || current.after(new Date())) {
			owner.owner.date = format.format(new Date());
			owner.owner.dateButton.setText(owner.owner.date);
			owner.owner.loadEntry(owner.owner.date);

			Toast.makeText(owner.owner.getApplicationContext(), R.string.date_msg, Toast.LENGTH_SHORT).show();
		} else {
			owner.owner.loadEntry(owner.owner.date);
		}
	}
}
