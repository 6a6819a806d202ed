/*
 * Grid adapter that shows one cell per Date in the array, displaying its day of month. Cells are
 * colored by whether the date is today and whether its month matches the month given to the
 * constructor. Out-of-month cells get the disabled text color and background. Views are recycled
 * through a DateItemHolder kept as the view's tag.
 */
package cn.velmenix.fertility.tools;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velmenix.fertility.R;

import java.util.Calendar;
import java.util.Date;

public class DateGridAdapter extends BaseAdapter {

	private Date[] dates = null;
	/**
	 * This is compared with Calendar.MONTH, so it is zero-based, with January as 0.
	 */
	private int month = -1;
	private Calendar today = null;

	private Activity activity = null;
	private Resources resources = null;

	public DateGridAdapter(Date[] d, int m, Activity a) {
		dates = d;
		month = m;
		activity = a;
		resources = a.getResources();

		// Today is truncated to midnight once, at construction, so a grid kept past midnight still
		// treats the old day as today.
		today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
	}

	@Override
	public int getCount() {
		return dates.length;
	}

	@Override
	public Object getItem(int position) {
		return dates[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DateItemHolder holder = null;
		if (convertView == null) {
			holder = new DateItemHolder(this);
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.calendar_grid_itemnormal, null);
			holder.dayText = (TextView)convertView.findViewById(R.id.tv_cditem_dayvalue);
			convertView.setTag(holder);
		} else {
			holder = (DateItemHolder)convertView.getTag();
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime((Date)this.getItem(position));
		int m = calendar.get(Calendar.MONTH);

		TextView textView = holder.dayText;

		// compareTo matches only a date set exactly to today's midnight, so a date carrying any
		// hour is not shown as today. Today's color wins over the out-of-month color, but the
		// background still follows the month check.
		if (calendar.compareTo(today) == 0) {
			textView.setTextColor(resources.getColorStateList(R.drawable.textcolor_calendar_itemtoday_selector));
		} else {
			if (m != month) {
				textView.setTextColor(resources.getColorStateList(R.drawable.textcolor_calendar_item_enable_selector));
			} else {
				textView.setTextColor(resources.getColorStateList(R.drawable.textcolor_calendar_item_selector));
			}
		}

		if (m != month) {
			convertView.setBackgroundResource(R.drawable.bg_calendar_item_enable_selector);
		} else {
			convertView.setBackgroundResource(R.drawable.bg_calendar_item_selector);
		}

		textView.setText(String.valueOf(calendar.get(Calendar.DATE)));
		return convertView;
	}
}
