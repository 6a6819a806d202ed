package cn.velmenix.fertility.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: the current item in the middle, larger, between the lines, and the items
 * around it up to visibleItems rows. A drag moves the items, a fling keeps them turning, and when
 * they stop the nearest item settles in the middle. A cyclic wheel runs on from its last item to
 * its first. Each change of the current item is told to the changing listeners.
 */
public class WheelView extends View {

	private WheelDataSource adapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean cyclic;
	private int padding, additionalItemSpace, additionalItemHeight;
	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private final Scroller scroller;
	private final VelocityTracker velocityTracker = VelocityTracker.obtain();
	private final int minFlingVelocity;
	/**
	 * How far the items are moved down from rest, less than an item height either way.
	 */
	private int scrollOffset;
	private int lastTouchY, lastScrollY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setColor(Color.BLACK);
		currentPaint.setTextAlign(Paint.Align.CENTER);
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	public void setAdapter(WheelDataSource adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	/**
	 * Sizes in pixels. labelOffset and itemOffset place a label, which this wheel does not have.
	 */
	public void setItemDimensions(int textSize, int currentTextSize, int padding, int labelOffset,
			int additionalItemSpace, int itemOffset, int additionalItemHeight) {
		itemPaint.setTextSize(textSize);
		currentPaint.setTextSize(currentTextSize);
		this.padding = padding;
		this.additionalItemSpace = additionalItemSpace;
		this.additionalItemHeight = additionalItemHeight;
		requestLayout();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * A cyclic wheel wraps the index; on another wheel an index out of range is ignored.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemCount() == 0) {
			return;
		}
		int count = adapter.getItemCount();
		if (cyclic) {
			index = (index % count + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		if (index != currentItem) {
			int oldValue = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : listeners) {
				listener.onChanged(this, oldValue, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	private int itemHeight() {
		return Math.max(1, (int) currentPaint.getTextSize() + additionalItemHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float width = 0;
		for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
			width = Math.max(width, currentPaint.measureText(adapter.getItemText(i)));
		}
		setMeasuredDimension(resolveSize((int) width + 2 * padding + additionalItemSpace, widthMeasureSpec),
				resolveSize(itemHeight() * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = itemHeight();
		int middle = getHeight() / 2;
		canvas.drawLine(0, middle - h / 2, getWidth(), middle - h / 2, itemPaint);
		canvas.drawLine(0, middle + h / 2, getWidth(), middle + h / 2, itemPaint);
		if (adapter == null || adapter.getItemCount() == 0) {
			return;
		}
		int count = adapter.getItemCount();
		for (int k = -visibleItems / 2 - 1; k <= visibleItems / 2 + 1; k++) {
			int index = currentItem + k;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			Paint paint = k == 0 ? currentPaint : itemPaint;
			int y = middle + scrollOffset + k * h;
			canvas.drawText(adapter.getItemText(index), getWidth() / 2f,
					y - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemCount() == 0) {
			return false;
		}
		int y = (int) event.getY();
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			velocityTracker.clear();
			velocityTracker.addMovement(event);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollItems(y - lastTouchY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			if (Math.abs(velocity) > minFlingVelocity) {
				lastScrollY = 0;
				scroller.fling(0, 0, 0, velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
				invalidate();
			} else {
				justify();
			}
			break;
		}
		lastTouchY = y;
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			scrollItems(y - lastScrollY);
			lastScrollY = y;
			if (scroller.isFinished()) {
				justify();
			} else {
				invalidate();
			}
		}
	}

	/**
	 * Moves the items down by dy pixels (up when negative); each whole item height passed makes
	 * the item before (after) the current one current. A wheel that is not cyclic stops at its
	 * ends.
	 */
	private void scrollItems(int dy) {
		int h = itemHeight();
		int count = adapter.getItemCount();
		scrollOffset += dy;
		int item = currentItem - scrollOffset / h;
		scrollOffset %= h;
		if (cyclic) {
			item = (item % count + count) % count;
		} else if (item < 0 || (item == 0 && scrollOffset > 0)) {
			item = 0;
			scrollOffset = 0;
		} else if (item > count - 1 || (item == count - 1 && scrollOffset < 0)) {
			item = count - 1;
			scrollOffset = 0;
		}
		setCurrentItem(item);
		invalidate();
	}

	/**
	 * Slides the nearest item into the middle.
	 */
	private void justify() {
		int h = itemHeight();
		int distance = -scrollOffset;
		if (Math.abs(scrollOffset) > h / 2) {
			distance += scrollOffset > 0 ? h : -h;
		}
		if (distance != 0) {
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, distance, 200);
			invalidate();
		}
	}
}
