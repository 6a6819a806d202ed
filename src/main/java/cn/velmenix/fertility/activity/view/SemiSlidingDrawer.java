package cn.velmenix.fertility.activity.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Drawer sliding up from the bottom, its first child the handle and its second the content below
 * it. Closed, it stays half open: the handle and the first semiClosedContentSize pixels of the
 * content show. A click on the handle slides it open or back, one step per DrawerHandler message.
 */
public class SemiSlidingDrawer extends ViewGroup {

	boolean isLocked = false;
	boolean isOpened = false;

	private View handle, content;
	private int semiClosedContentSize;
	private boolean sliding, opening;
	private int slideTop;
	private final Handler handler = new DrawerHandler(this);
	private OnCloseListener openListener;
	private OnOpenListener closeListener;

	public SemiSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = getChildAt(0);
		content = getChildAt(1);
		handle.setOnClickListener(new DrawerClickListener(this));
	}

	public View getHandle() {
		return handle;
	}

	public void setSemiClosedContentSize(int size) {
		semiClosedContentSize = size;
		requestLayout();
	}

	/**
	 * Its onClose runs once the drawer has opened.
	 */
	public void setOnDrawerOpenListener(OnCloseListener listener) {
		openListener = listener;
	}

	/**
	 * Its onOpen runs once the drawer is back half open.
	 */
	public void setOnDrawerCloseListener(OnOpenListener listener) {
		closeListener = listener;
	}

	public void open() {
		slide(true);
	}

	public void close() {
		slide(false);
	}

	private void slide(boolean open) {
		if (!sliding) {
			slideTop = handle.getTop();
		}
		sliding = true;
		opening = open;
		handler.removeMessages(1000);
		handler.sendEmptyMessage(1000);
	}

	/**
	 * One step of the slide, until the drawer rests open or half open and tells its listener.
	 */
	void performScheduledAction() {
		int target = opening ? 0 : closedTop();
		int step = Math.max(1, getHeight() / 10);
		if (Math.abs(target - slideTop) <= step) {
			sliding = false;
			isOpened = opening;
			requestLayout();
			if (isOpened && openListener != null) {
				openListener.onClose();
			} else if (!isOpened && closeListener != null) {
				closeListener.onOpen();
			}
		} else {
			slideTop += target > slideTop ? step : -step;
			requestLayout();
			handler.sendEmptyMessageDelayed(1000, 16);
		}
	}

	private int closedTop() {
		return Math.max(0, getHeight() - handle.getMeasuredHeight() - semiClosedContentSize);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);
		content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				Math.max(0, height - handle.getMeasuredHeight()), MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = sliding ? slideTop : isOpened ? 0 : closedTop();
		int left = (r - l - handle.getMeasuredWidth()) / 2;
		handle.layout(left, top, left + handle.getMeasuredWidth(), top + handle.getMeasuredHeight());
		top += handle.getMeasuredHeight();
		content.layout(0, top, r - l, top + content.getMeasuredHeight());
	}
}
