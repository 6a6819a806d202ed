package cn.velmenix.fertility.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.model.NfcState;

/**
 * 處理日暦上各種事件
 * 1，點擊或滑動日暦事件
 * 2，接受NFC時各種事件
 *
 */
class CalendarHandler extends Handler {
	final PhyCalendarActivity activity;

	/**
	 * Constructor
	 * @param pactivity
	 */
	CalendarHandler(PhyCalendarActivity pactivity) {
		activity = pactivity;
	}
	
	/**
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// arg1 selects the event: 0 is a date tap, 1 a selected day (obj must be an NfcState), and
		// any other value a swipe. For a swipe, obj 0 goes to the previous month; null or any
		// other integer goes to the next.
		if (msg.arg1 == 0) {
			//點擊日暦上日期
			if (msg.obj != null) {
				// 啟動生理日記Activity
				Intent intent = new Intent(activity, PhysiologicalDiaryActivity.class);
				intent.putExtra("date",
						msg.obj.toString());
				intent.putExtra("flag", 2);
				activity.startActivity(intent);
			} else {
				// A tap whose obj is null opens nothing and only shows this message.
				Toast.makeText(activity.getApplicationContext(),
						R.string.date_msg, Toast.LENGTH_SHORT).show();
			}
		} else if (msg.arg1 == 1){
			//接受NFC
			activity.showDayInfo((NfcState) msg.obj);
		} else {
			// 拖拽日暦，當前向左或向右滑動一月
			if (msg.obj != null && (Integer)msg.obj == 0) {
				// 向左執行上個月日暦
				activity.pager.setCurrentItem(activity.currentPage - 1,
						true);
			} else {
				// 向右執行下個月日暦
				activity.pager.setCurrentItem(activity.currentPage + 1,
						true);
			}	
		}
	}
	
}
