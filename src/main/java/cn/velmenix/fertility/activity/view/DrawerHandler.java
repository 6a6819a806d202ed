/*
 * Runs the drawer's scheduled action when a message with code 1000 arrives; any other message code
 * is ignored.
 */
package cn.velmenix.fertility.activity.view;

import android.os.Handler;
import android.os.Message;

class DrawerHandler extends Handler {

	final SemiSlidingDrawer drawer;

	DrawerHandler(SemiSlidingDrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1000:
			drawer.performScheduledAction();
			break;
		}
	}
}
