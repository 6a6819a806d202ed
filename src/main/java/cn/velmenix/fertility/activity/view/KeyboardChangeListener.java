package cn.velmenix.fertility.activity.view;

/**
 * Told by CustomRelativeLayout of each size change, as onSizeChanged gets it: a height below the
 * old one means the soft keyboard opened. direction is -1 when the height shrinks, else 1.
 */
public interface KeyboardChangeListener {

	public void onScroll(int width, int height, int oldWidth, int oldHeight, int direction);
}
