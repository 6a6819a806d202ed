/*
 * Drives the spin animation: each message redraws the wheel and, while isSpinning is set, advances
 * progress by spinSpeed, resets it to 0 once past 360, and queues the next message after
 * delayMillis.
 */
package cn.velmenix.fertility.activity.view;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

	final ProgressWheel wheel;

    ProgressHandler(ProgressWheel wheel) {
		this.wheel = wheel;
	}

	@Override
	public void handleMessage(Message msg) {
		wheel.invalidate();

		if (wheel.isSpinning) {
			wheel.progress += wheel.spinSpeed;
			if (wheel.progress > 360) {
				wheel.progress = 0;
			}
			wheel.spinHandler.sendEmptyMessageDelayed(0, wheel.delayMillis);
		}
	}
}
