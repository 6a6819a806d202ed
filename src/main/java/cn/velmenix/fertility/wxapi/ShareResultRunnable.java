package cn.velmenix.fertility.wxapi;

import android.widget.Toast;

/**
 * Shows a share's result on the main thread and finishes the share screen.
 */
class ShareResultRunnable implements Runnable {
	final WXEntryActivity activity;
	private final int message;

	ShareResultRunnable(WXEntryActivity activity, int message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}
