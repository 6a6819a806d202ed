/*
 * Toggles the drawer on each click, closing it when open and opening it otherwise, and does
 * nothing while isLocked is set.
 */
package cn.velmenix.fertility.activity.view;

import android.view.View;

class DrawerClickListener implements View.OnClickListener {
	
	final SemiSlidingDrawer drawer;

	DrawerClickListener(SemiSlidingDrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	public void onClick(View v) {

		if (!drawer.isLocked) {

			if (drawer.isOpened) {
				drawer.close();
			} else {
				drawer.open();
			}
		}

	}
}
