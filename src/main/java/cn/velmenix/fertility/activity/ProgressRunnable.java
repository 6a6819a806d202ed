package cn.velmenix.fertility.activity;

import cn.velmenix.fertility.activity.view.ProgressWheel;

/**
 * NFC processbar 数据thread
 *
 */
class ProgressRunnable implements Runnable {
	final PhyCalendarActivity activity;
	private final ProgressWheel wheel;

	/**
	 * Constructor
	 * @param pactivity
	 * @param wheel2
	 */
	ProgressRunnable(PhyCalendarActivity pactivity, ProgressWheel wheel2) {
		activity = pactivity;
		wheel = wheel2;
	}
	
	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		activity.progress = 0;
		// The loop stops at wheelAngle or as soon as progressRunning is cleared. At 5 ms per
		// step, a wheelAngle of 100 takes at least half a second.
		while (activity.progress < activity.wheelAngle && activity.progressRunning) {
			wheel.incrementProgress();
			activity.progress++;
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
