package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Stand-in for achartengine's chart renderer: the x window and y range shown, the pan limits, the
 * axis labels, the colours and sizes, and a renderer for each series.
 */
public class XYMultipleSeriesRenderer {
	public final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	public double xMin, xMax, yMin, yMax;
	/** {x min, x max, y min, y max} the chart may be panned within; null for no limits. */
	public double[] panLimits;
	public boolean panX, panY, zoomX, zoomY, clickEnabled;
	public int selectableBuffer = 15;
	public final TreeMap<Double, String> xTextLabels = new TreeMap<Double, String>();
	public final TreeMap<Double, String> yTextLabels = new TreeMap<Double, String>();
	public int xLabels, yLabels;
	public String chartTitle = "", xTitle = "", yTitle = "";
	public int backgroundColor = Color.BLACK, axesColor = Color.LTGRAY, gridColor = Color.DKGRAY;
	public int xLabelsColor = Color.LTGRAY, yLabelsColor = Color.LTGRAY;
	public boolean showGrid, showLabels = true, showAxes = true, showLegend = true, zoomButtonsVisible;
	public Paint.Align xLabelsAlign = Paint.Align.CENTER, yLabelsAlign = Paint.Align.CENTER;
	public float labelsTextSize = 10, labelsPadding = 2, pointSize = 3;
	public double barSpacing;
	/** Top, left, bottom, right. */
	public int[] margins = { 20, 30, 10, 20 };

	public void a(double xMin) {
		this.xMin = xMin;
	}

	public void b(double xMax) {
		this.xMax = xMax;
	}

	public void c(double yMin) {
		this.yMin = yMin;
	}

	public void d(double yMax) {
		this.yMax = yMax;
	}

	public void a(double[] limits) {
		panLimits = limits;
	}

	public void a(boolean x, boolean y) {
		panX = x;
		panY = y;
	}

	public void b(boolean x, boolean y) {
		zoomX = x;
		zoomY = y;
	}

	public void h(boolean enabled) {
		clickEnabled = enabled;
	}

	/** How far (pixels) from a tap a point is still picked. */
	public void d(int buffer) {
		selectableBuffer = buffer;
	}

	public void a(int index, XYSeriesRenderer renderer) {
		renderers.add(index, renderer);
	}

	public void a(double x, String text) {
		xTextLabels.put(x, text);
	}

	public void b(double y, String text) {
		yTextLabels.put(y, text);
	}

	public void p(int count) {
		xLabels = count;
	}

	public void r(int count) {
		yLabels = count;
	}

	public void b(String title) {
		chartTitle = title;
	}

	public void c(String title) {
		xTitle = title;
	}

	public void a(String title) {
		yTitle = title;
	}

	public void s(int color) {
		backgroundColor = color;
	}

	public void b(int color) {
		axesColor = color;
	}

	public void c(int color) {
		gridColor = color;
	}

	public void w(int color) {
		xLabelsColor = color;
	}

	public void a(int scale, int color) {
		yLabelsColor = color;
	}

	public void a(boolean show) {
		showGrid = show;
	}

	public void b(boolean show) {
		showLabels = show;
	}

	public void e(boolean show) {
		showAxes = show;
	}

	public void f(boolean show) {
		showLegend = show;
	}

	public void g(boolean visible) {
		zoomButtonsVisible = visible;
	}

	public void a(Paint.Align align) {
		xLabelsAlign = align;
	}

	public void b(Paint.Align align) {
		yLabelsAlign = align;
	}

	public void a(float textSize) {
		labelsTextSize = textSize;
	}

	public void d(float padding) {
		labelsPadding = padding;
	}

	public void c(float size) {
		pointSize = size;
	}

	/** The gap between bars, as a part of a bar's room. */
	public void e(double spacing) {
		barSpacing = spacing;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}
}
