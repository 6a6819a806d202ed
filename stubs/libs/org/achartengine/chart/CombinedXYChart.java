/*
 * Draws each series as bars or as lines with optional circle markers, plus the y text labels with
 * horizontal grid lines, the x text labels and two axes. Unlike achartengine, it draws no chart
 * title, no axis titles, no legend and no numeric axis labels, and it draws any type other than
 * "Bar" (such as "Scatter" or "Bubble") as a line.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYValueSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

/**
 * Stand-in for achartengine's combined chart: each series drawn by its type, "Bar" as bars and any
 * other as points joined by lines, inside the renderer's x window and y range; points outside the
 * y range are left out.
 */
public class CombinedXYChart {
	public final XYMultipleSeriesDataset dataset;
	public final XYMultipleSeriesRenderer renderer;
	private final String[] types;

	public CombinedXYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String[] types) {
		this.dataset = dataset;
		this.renderer = renderer;
		this.types = types;
	}

	private Rect plot(int width, int height) {
		int[] m = renderer.margins;
		return new Rect(m[1], m[0], width - m[3], height - m[2]);
	}

	private float toX(double x, Rect plot) {
		return (float) (plot.left + (x - renderer.xMin) * plot.width() / Math.max(renderer.xMax - renderer.xMin, 1));
	}

	private float toY(double y, Rect plot) {
		return (float) (plot.bottom - (y - renderer.yMin) * plot.height() / Math.max(renderer.yMax - renderer.yMin, 1));
	}

	private boolean inRange(double y) {
		return y >= renderer.yMin && y <= renderer.yMax;
	}

	public void draw(Canvas canvas, int width, int height, Paint paint) {
		XYMultipleSeriesRenderer r = renderer;
		Rect plot = plot(width, height);
		// The background is filled on every draw here, while achartengine fills it only after
		// setApplyBackgroundColor(true).
		canvas.drawColor(r.backgroundColor);
		paint.setTextSize(r.labelsTextSize);
		for (Map.Entry<Double, String> label : r.yTextLabels.entrySet()) {
			if (inRange(label.getKey())) {
				float y = toY(label.getKey(), plot);
				if (r.showGrid) {
					paint.setColor(r.gridColor);
					canvas.drawLine(plot.left, y, plot.right, y, paint);
				}
				if (r.showLabels) {
					paint.setColor(r.yLabelsColor);
					paint.setTextAlign(r.yLabelsAlign);
					canvas.drawText(label.getValue(), plot.left - r.labelsPadding, y, paint);
				}
			}
		}
		for (Map.Entry<Double, String> label : r.xTextLabels.entrySet()) {
			if (r.showLabels && label.getKey() >= r.xMin && label.getKey() <= r.xMax) {
				paint.setColor(r.xLabelsColor);
				paint.setTextAlign(r.xLabelsAlign);
				canvas.drawText(label.getValue(), toX(label.getKey(), plot),
						plot.bottom + r.labelsPadding + r.labelsTextSize, paint);
			}
		}
		if (r.showAxes) {
			paint.setColor(r.axesColor);
			canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
			canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
		}
		canvas.save();
		canvas.clipRect(plot);
		float halfBar = (float) (plot.width() / (Math.max(r.xMax - r.xMin, 1) + 1) * (1 - r.barSpacing) / 2);
		for (int i = 0; i < dataset.series.size(); i++) {
			XYValueSeries series = dataset.series.get(i);
			XYSeriesRenderer sr = r.renderers.get(i);
			boolean bar = "Bar".equals(types[i]);
			Float lastX = null, lastY = null;
			for (int k = 0; k < series.getItemCount(); k++) {
				if (!inRange(series.getY(k))) {
					lastX = null;
					continue;
				}
				float px = toX(series.getX(k), plot), py = toY(series.getY(k), plot);
				paint.setColor(sr.color);
				if (bar) {
					canvas.drawRect(px - halfBar, py, px + halfBar, plot.bottom, paint);
				} else {
					paint.setStrokeWidth(sr.lineWidth);
					if (lastX != null) {
						canvas.drawLine(lastX, lastY, px, py, paint);
					}
					if (sr.pointStyle != null) {
						paint.setStyle(sr.fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
						canvas.drawCircle(px, py, r.pointSize, paint);
						paint.setStyle(Paint.Style.FILL);
					}
					lastX = px;
					lastY = py;
				}
				if (sr.displayValues) {
					paint.setTextSize(sr.valuesTextSize);
					paint.setTextAlign(sr.valuesAlign);
					double value = series.getValue(k);
					canvas.drawText(sr.valuesFormat != null ? sr.valuesFormat.format(value) : String.valueOf(value),
							px, py - r.labelsPadding, paint);
				}
			}
		}
		canvas.restore();
	}

	/**
	 * The point of a point series nearest the tap at (x, y) inside the x window, or null when none is
	 * within the renderer's selectable buffer.
	 */
	public SeriesSelection nearest(float x, float y, int width, int height) {
		Rect plot = plot(width, height);
		SeriesSelection nearest = null;
		double best = renderer.selectableBuffer;
		for (int i = 0; i < dataset.series.size(); i++) {
			XYValueSeries series = dataset.series.get(i);
			for (int k = 0; k < series.getItemCount() && !"Bar".equals(types[i]); k++) {
				double px = series.getX(k);
				if (px < renderer.xMin || px > renderer.xMax || !inRange(series.getY(k))) {
					continue;
				}
				double distance = Math.hypot(toX(px, plot) - x, toY(series.getY(k), plot) - y);
				if (distance <= best) {
					best = distance;
					nearest = new SeriesSelection(k, series.getY(k));
				}
			}
		}
		return nearest;
	}
}
