package cn.velmenix.fertility.activity.view;

import android.view.View;

public interface DrawerLayoutCallback {

	/**
	 * isVertical is passed as an int, not a boolean.
	 */
	public void layoutChild(View child, int isVertical, int width, int height);

	public int measureSlide(final int widthSpecMode, final int heightSpecMode);

	public int getSlideSize(int measuredHeight);

	public void setSlide(int slideOffset, int allowedSlide);
}
