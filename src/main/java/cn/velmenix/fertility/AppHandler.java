package cn.velmenix.fertility;

import android.os.Handler;
import android.os.Message;

/**
 * Passes service replies on to the app: arg1 selects the apiFlag and obj carries the reply text;
 * messages with a null obj are ignored.
 */
class AppHandler extends Handler {
	final FertilityApplication app;

	AppHandler(FertilityApplication app) {
		this.app = app;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.obj != null) {
			app.handleResponse(msg.obj.toString(), msg.arg1);
		}
	}
}
