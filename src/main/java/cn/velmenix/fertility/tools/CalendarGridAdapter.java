package cn.velmenix.fertility.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.model.NfcState;
import cn.velmenix.fertility.model.TagInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Binds NfcState entries to month-grid cells. Whenever today's cell is bound, the handler gets a
 * message with arg1 1 and the NfcState as obj.
 */
public class CalendarGridAdapter extends BaseAdapter {

	private Context context = null;
	private NfcState[] days = null;
	Handler handler = null;
	private Calendar calendar = null;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	View selectedView = null;

	public CalendarGridAdapter(Context c, NfcState[] d, Handler h) {
		context = c;
		days = d;
		handler = h;
	}

	/**
	 * A day counts as empty only if every field holds its default: bleeding 0, dysmenorrhea,
	 * intercourse, sick and sleep 100, cervical mucus 0, no note, ovulation 0, and menstrual flag
	 * neither 0 nor 1.
	 */
	private boolean isEmptyDay(TagInfo info) {
		if (info == null) return true;

		boolean empty = true;

		if (info.getBleeding() != 0) empty = false;
		if (info.getDysmenorrhea() != 100) empty  = false;
		if (info.getIntercourse() != 100) empty = false;
		if (info.getCervicalMucus() != 0) empty = false;
		if (info.getNote() != null && !info.getNote().equals("")) empty = false;
		if (info.getSick() != 100) empty = false;
		if (info.getSleep() != 100) empty = false;
		if (info.getMenstrualFlag() == 0 || info.getMenstrualFlag() == 1) empty = false;
		if (info.getOvulation() != 0) empty = false;

		return empty;
	}

	@Override
	public int getCount() {
		return days.length;
	}

	@Override
	public Object getItem(int position) {
		return days[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CalendarItemHolder holder = null;
		if(convertView == null) {
			holder = new CalendarItemHolder(this);
			
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.calendar_grid_item, null);
			holder.dayText = (TextView)convertView.findViewById(R.id.tv_cditem_dayvalue);
			holder.otherImage = (ImageView)convertView.findViewById(R.id.im_cditem_other);
			holder.bleedingLayout = (LinearLayout)convertView.findViewById(R.id.ly_cditem_bleeding);
			holder.probabilityLayout = (LinearLayout)convertView.findViewById(R.id.ly_cditem_probability);
			// The holder is kept under tag_first and the day under tag_second, so the two tags
			// never collide.
			convertView.setTag(R.id.tag_first, holder);
		} else {
			holder = (CalendarItemHolder)convertView.getTag(R.id.tag_first);
		}

		final NfcState day = days[position];
		if (day != null) {
			convertView.setTag(R.id.tag_second, day);

			// Today takes the today text color before month membership is checked.
			if (day.isToday()) {
				holder.dayText.setTextColor(context.getResources()
						.getColorStateList(R.drawable.textcolor_calendar_itemtoday_selector));
			} else {
				if (!day.isInMonth()) {
					holder.dayText.setTextColor(context.getResources()
							.getColorStateList(R.drawable.textcolor_calendar_item_enable_selector));
				} else {
					holder.dayText.setTextColor(context.getResources()
							.getColorStateList(R.drawable.textcolor_calendar_item_selector));
				}
			}

			// If the date is not yyyy-MM-dd, the error is printed and the calendar keeps the
			// current time, so the cell shows today's day of month.
			calendar = Calendar.getInstance();
			try {
				calendar.setTime(dateFormat.parse(day.getDate()));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Background priority is the ovulation day, then the next period start, then month
			// membership. The menstrual-flag check below can still replace it.
			if (day.isOvulationDay()) {
				convertView.setBackgroundResource(R.drawable.bg_calendar_itemovu_selector);
			} else {
				if (day.isNextPeriodStart()) {
					convertView.setBackgroundResource(R.drawable.bg_calendar_itemphy_selector);
				} else {
					if (!day.isInMonth()) {
						convertView.setBackgroundResource(R.drawable.bg_calendar_item_enable_selector);
					} else {
						convertView.setBackgroundResource(R.drawable.bg_calendar_item_selector);
					}
				}
			}

			holder.dayText.setText(calendar.get(Calendar.DATE) + "");

			// Indicators fill from child 3 toward child 0, so 0.65 shows children 3 and 2, and 0.8
			// or more shows all four. A recycled cell is cleared of its last day's marks first.
			for (int i = 0; i < 3; i++) {
				holder.probabilityLayout.getChildAt(i).setVisibility(View.INVISIBLE);
			}
			float probability = day.getProbability();
			if (probability >= 0.4f) {
				holder.probabilityLayout.setVisibility(View.VISIBLE);
				holder.probabilityLayout.getChildAt(3).setVisibility(View.VISIBLE);
				if (probability >= 0.6f) {
					holder.probabilityLayout.getChildAt(2).setVisibility(View.VISIBLE);
					if (probability >= 0.7f) {
						holder.probabilityLayout.getChildAt(1).setVisibility(View.VISIBLE);
						if (probability >= 0.8f) {
							holder.probabilityLayout.getChildAt(0).setVisibility(View.VISIBLE);
						}
					}
				}
			} else {
				holder.probabilityLayout.setVisibility(View.GONE);
			}

			TagInfo info = day.getDiary();
			String temps = day.getTemperatureText();

			// The extra icon appears for any non-empty diary or any non-empty temperature text.
			if ((info != null && !isEmptyDay(info))
					|| (temps != null && temps.length() > 0)) {
				holder.otherImage.setVisibility(View.VISIBLE);
			} else {
				holder.otherImage.setVisibility(View.GONE);
			}

			for (int i = 0; i < 2; i++) {
				holder.bleedingLayout.getChildAt(i).setVisibility(View.INVISIBLE);
			}
			if (info != null) {
				if (info.getMenstrualFlag() != 2) {
					convertView.setBackgroundResource(R.drawable.bg_calendar_itemphyin_selector);

					if (info.getMenstrualFlag() == 0) {
						// This changes the model after this cell's background was chosen, so it
						// only affects later binds.
						day.setOvulationDay(false);
					}
				}

				int status = info.getBleeding();
				// Status 1 shows child 2, status 2 adds child 1, and status 3 or more shows all
				// three.
				if (status > 0) {

					holder.bleedingLayout.setVisibility(View.VISIBLE);
					holder.bleedingLayout.getChildAt(2).setVisibility(View.VISIBLE);
					if (status > 1) {
						holder.bleedingLayout.getChildAt(1).setVisibility(View.VISIBLE);
						if (status > 2) {
							holder.bleedingLayout.getChildAt(0).setVisibility(View.VISIBLE);
						}
					}

				} else {
					holder.bleedingLayout.setVisibility(View.GONE);
				}
			} else {
				holder.bleedingLayout.setVisibility(View.GONE);
			}
			convertView.setOnClickListener(new DayClickListener(this));
		}

		// init today view
		if (day != null && day.isToday()) {
			convertView.setSelected(true);
			selectedView = convertView;

			Message msg = new Message();
			msg.arg1 = 1;
			msg.obj = day;
			handler.sendMessage(msg);
		} else if (convertView == selectedView) {
			// the selected cell, recycled, now shows another day
			convertView.setSelected(false);
			selectedView = null;
		}

		return convertView;
	}

}
