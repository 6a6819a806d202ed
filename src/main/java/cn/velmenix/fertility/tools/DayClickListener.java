package cn.velmenix.fertility.tools;

import android.os.Message;
import android.view.View;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.model.NfcState;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Sends one handler message per tap: arg1 1 with the NfcState for a new selection, 0 with the
 * date or null for a repeat tap, and 2 with 0 or 1 for days outside the month.
 */
class DayClickListener implements View.OnClickListener {

		final CalendarGridAdapter adapter;

		DayClickListener(CalendarGridAdapter a) {
			adapter = a;
		}

		@Override
		public void onClick(View v) {
			v.getWidth();
			v.getHeight();
			Message msg = new Message();

			// getView sets tag_second on every cell that gets this listener.
			NfcState day = (NfcState)v.getTag(R.id.tag_second);
			if (day.isInMonth()) {

				if (adapter.selectedView != null && adapter.selectedView.equals(v)) {
					msg.arg1 = 0;

					String str = day.getDate();
					Date date = null;
					try {
						date = adapter.dateFormat.parse(str);
					} catch (ParseException e) {
						e.printStackTrace();
					}

					if (date != null) {

						Date today = new Date();

						// The parsed date is midnight, so today is not after now and sends its
						// date. Only future days send null.
						if (date.after(today)) {
							msg.obj = null;
						} else {
							msg.obj = str;
						}
					} else {
						msg.obj = null;
					}

				} else {
					if (adapter.selectedView != null) {
						adapter.selectedView.setSelected(false);
					}
					v.setSelected(true);
					adapter.selectedView = v;

					msg.arg1 = 1;
					msg.obj = day;
				}
			} else {
				msg.arg1 = 2;

				Date date = null;
				try {
					date = adapter.dateFormat.parse(day.getDate());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (date != null) {
					Calendar cal = Calendar.getInstance();
					cal.setTime(date);

					// Day of month above 20 sends 0. A smaller day or an unparsable date sends 1.
					if (cal.get(Calendar.DATE) > 20) {
						msg.obj = 0;
					} else {
						msg.obj = 1;
					}
				} else {
					msg.obj = 1;
				}
			}

			adapter.handler.sendMessage(msg);	
		}
}
