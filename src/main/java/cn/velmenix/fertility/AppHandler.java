package cn.velmenix.fertility;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Passes service replies on to the app: arg1 selects the apiFlag and obj carries the reply text;
 * the notice that handleResponse returns is shown as a Toast. Messages with a null obj are ignored.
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
			Toast.makeText(app, app.handleResponse(msg.obj.toString(), msg.arg1),
					Toast.LENGTH_SHORT).show();
		}
	}
}
