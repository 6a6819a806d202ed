/*
 * Places the trend popup once it has been measured. It handles only the first layout callback,
 * hides the popup, and applies the same margins TrendPointClickListener uses for a popup that is
 * already measured. It then shows the popup again 50 ms later through TrendPopupShowRunnable.
 */
package cn.velmenix.fertility.activity;

import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import cn.velmenix.fertility.R;

class TrendPopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final TrendPointClickListener parent;
	private final int screenWidth;
	private final int screenHeight;

	TrendPopupLayoutListener(TrendPointClickListener parent, int screenWidth, int screenHeight) {
		this.parent = parent;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	@Override
	public void onGlobalLayout() {
		// The listener is removed first so the relayout caused by the new margins does not run it
		// again; the removal method was renamed at API 16, hence the branch.
		if (Build.VERSION.SDK_INT < 16) {
			parent.activity.popupView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} else {
			parent.activity.popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
		int popupHeight = parent.activity.popupView.getHeight();
		int popupWidth = parent.activity.popupView.getWidth();
		// Hide the popup until the new margins are applied, then show it again shortly after
		parent.activity.popupView.setVisibility(View.GONE);
		int marginLeft = parent.activity.touchX - popupWidth / 2;
		int marginTop = parent.activity.touchY - popupHeight
				- parent.activity.getResources().getDimensionPixelSize(R.dimen.pop_margin_bottom);
		// For example, 1080 - 300 - 200 = 580 for a 1080px screen, a touch at x=300 and a 200px
		// popup.
		int marginRight = screenWidth - parent.activity.touchX - popupWidth;
		int marginBottom = screenHeight - parent.activity.touchY
				+ parent.activity.getResources().getDimensionPixelSize(R.dimen.pop_margin_bottom);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parent.activity.popupView
				.getLayoutParams();
		params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		parent.activity.popupView.setLayoutParams(params);
		// new Handler() binds to the looper of the calling thread, which here is the one running
		// layout callbacks.
		Handler handler = new Handler();
		handler.postDelayed(new TrendPopupShowRunnable(this), 50);
	}
}
