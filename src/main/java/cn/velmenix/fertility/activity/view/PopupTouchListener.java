/*
 * Intercepts touches on the popup: an ACTION_OUTSIDE touch is consumed and schedules
 * PopupDismissTask 100 milliseconds later, and every other touch returns false so normal handling
 * goes on.
 */
package cn.velmenix.fertility.activity.view;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
	final ChoosePopupWindow popup;

	PopupTouchListener(ChoosePopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {

			// A Handler built with no arguments posts to the looper of the thread handling the
			// touch.
			Handler handler = new Handler();
			handler.postDelayed(new PopupDismissTask(this), 100);

			return true;
		}

		return false;
	}
}
