package org.achartengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.CombinedXYChart;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.tools.PanListener;

/**
 * Stand-in for achartengine's chart view: draws the chart, picks the point nearest the last touch,
 * and pans the x window within the pan limits when dragged sideways, telling the pan listener.
 */
public class GraphicalView extends View {
	private final CombinedXYChart chart;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private PanListener panListener;
	private float zoomRate = 1.5f;
	private float touchX, touchY, lastX;
	/** -1 when the current drag pushed against the start of the pan limits, 1 the end, else 0. */
	private int pushed;

	public GraphicalView(Context context, CombinedXYChart chart) {
		super(context);
		this.chart = chart;
	}

	public void addPanListener(PanListener listener) {
		panListener = listener;
	}

	/** The rate each zoom step scales by. */
	public void setZoomRate(float rate) {
		zoomRate = rate;
	}

	/** Repaints; may be called from any thread. */
	public void repaint() {
		postInvalidate();
	}

	/** The chart as drawn now, or null before the view has a size. */
	public Bitmap toBitmap() {
		if (getWidth() == 0 || getHeight() == 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		draw(new Canvas(bitmap));
		return bitmap;
	}

	public SeriesSelection getCurrentSeriesAndPoint() {
		if (!chart.renderer.clickEnabled) {
			return null;
		}
		return chart.nearest(touchX, touchY, getWidth(), getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		chart.draw(canvas, getWidth(), getHeight(), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pushed = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (chart.renderer.panX) {
					pan(lastX - touchX);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (pushed != 0 && panListener != null) {
					panListener.panLimitReached(pushed < 0);
				}
				break;
		}
		lastX = touchX;
		super.onTouchEvent(event);
		return true;
	}

	private void pan(float dx) {
		XYMultipleSeriesRenderer r = chart.renderer;
		double span = r.xMax - r.xMin;
		double wanted = r.xMin + dx * span / Math.max(getWidth() - r.margins[1] - r.margins[3], 1);
		double min = wanted;
		if (r.panLimits != null) {
			min = Math.max(r.panLimits[0], Math.min(wanted, r.panLimits[1] - span));
		}
		if (min != wanted) {
			// dragged to the right (dx < 0) towards the start, to the left towards the end
			pushed = dx < 0 ? -1 : 1;
		}
		if (min != r.xMin) {
			r.xMin = min;
			r.xMax = min + span;
			invalidate();
			if (panListener != null) {
				panListener.panApplied();
			}
		}
	}
}
