package cn.velmenix.fertility.activity;

import android.widget.ImageButton;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.activity.view.OnCloseListener;
import cn.velmenix.fertility.activity.view.ProgressWheel;

/**
 * 滑动并开始数据处理
 *
 */
class WheelStartHandler implements OnCloseListener {
	final PhyCalendarActivity activity;
	private final ProgressWheel wheel;
	private final Runnable task;

	/**
	 * Constructor
	 * @param pactivity
	 * @param wheel2
	 * @param runnable
	 */
	WheelStartHandler(PhyCalendarActivity pactivity, ProgressWheel wheel2, Runnable runnable) {
		activity = pactivity;
		wheel = wheel2;
		task = runnable;
	}
	
	/**
	 * @see cn.velmenix.fertility.activity.view.OnCloseListener#onClose()
	 */
	@Override
	public void onClose() {
		// progressRunning must be true before the thread starts, or ProgressRunnable exits at
		// once.
		activity.progressRunning = true;
		activity.progress = 0;
		wheel.resetProgress();
		// Each open starts a new thread running the same task.
		new Thread(task).start();
		((ImageButton) activity.drawer.getHandle())
				.setImageResource(R.drawable.icon_closesd);
	}
}
