package cn.velmenix.fertility.activity;

import android.widget.ImageButton;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.activity.view.OnOpenListener;
import cn.velmenix.fertility.activity.view.ProgressWheel;

/**
 * 滑动并停止数据处理
 *
 */
class WheelStopHandler implements OnOpenListener {
	final PhyCalendarActivity activity;
	private final ProgressWheel wheel;

	/**
	 * Constructor
	 * @param pactivity
	 * @param wheel2
	 */
	WheelStopHandler(PhyCalendarActivity pactivity, ProgressWheel wheel2) {
		activity = pactivity;
		wheel = wheel2;
	}
	
	/**
	 * @see cn.velmenix.fertility.activity.view.OnOpenListener#onOpen()
	 */
	@Override
	public void onOpen() {
		// Clearing the flag ends the ProgressRunnable loop at its next check.
		activity.progressRunning = false;
		// The wheel jumps to the day's wheelAngle and shows percent instead of the running count.
		wheel.setProgress(activity.wheelAngle);
		wheel.setText(String.valueOf(activity.percent));
		((ImageButton) activity.drawer.getHandle())
				.setImageResource(R.drawable.icon_opensd);
	}
}
