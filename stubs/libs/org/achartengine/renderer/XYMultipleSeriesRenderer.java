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
	/**
	 * A bound that is never set stays 0 and is drawn as 0 here, while achartengine fits unset
	 * bounds to the data.
	 */
	public double xMin, xMax, yMin, yMax;
	/** {x min, x max, y min, y max} the chart may be panned within; null for no limits. */
	public double[] panLimits;
	public boolean panX, panY, zoomX, zoomY, clickEnabled;
	public int selectableBuffer = 15;
	public final TreeMap<Double, String> xTextLabels = new TreeMap<Double, String>();
	public final TreeMap<Double, String> yTextLabels = new TreeMap<Double, String>();
	/**
	 * The label counts, the titles, showLegend and zoomButtonsVisible are only stored, and this
	 * chart's drawing never reads them, while achartengine uses them for numeric labels, titles,
	 * the legend and zoom buttons.
	 */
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

	public void setXAxisMin(double xMin) {
		this.xMin = xMin;
	}

	public void setXAxisMax(double xMax) {
		this.xMax = xMax;
	}

	public void setYAxisMin(double yMin) {
		this.yMin = yMin;
	}

	public void setYAxisMax(double yMax) {
		this.yMax = yMax;
	}

	public void setPanLimits(double[] limits) {
		panLimits = limits;
	}

	public void setPanEnabled(boolean x, boolean y) {
		panX = x;
		panY = y;
	}

	public void setZoomEnabled(boolean x, boolean y) {
		zoomX = x;
		zoomY = y;
	}

	public void setClickEnabled(boolean enabled) {
		clickEnabled = enabled;
	}

	/** How far (pixels) from a tap a point is still picked. */
	public void setSelectableBuffer(int buffer) {
		selectableBuffer = buffer;
	}

	public void addSeriesRenderer(int index, XYSeriesRenderer renderer) {
		renderers.add(index, renderer);
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public void addYTextLabel(double y, String text) {
		yTextLabels.put(y, text);
	}

	public void setXLabels(int count) {
		xLabels = count;
	}

	public void setYLabels(int count) {
		yLabels = count;
	}

	public void setChartTitle(String title) {
		chartTitle = title;
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	public void setXLabelsColor(int color) {
		xLabelsColor = color;
	}

	/**
	 * The scale is ignored, so one colour serves every y label, where achartengine keeps a colour
	 * for each scale.
	 */
	public void setYLabelsColor(int scale, int color) {
		yLabelsColor = color;
	}

	public void setShowGrid(boolean show) {
		showGrid = show;
	}

	public void setShowLabels(boolean show) {
		showLabels = show;
	}

	public void setShowAxes(boolean show) {
		showAxes = show;
	}

	public void setShowLegend(boolean show) {
		showLegend = show;
	}

	public void setZoomButtonsVisible(boolean visible) {
		zoomButtonsVisible = visible;
	}

	public void setXLabelsAlign(Paint.Align align) {
		xLabelsAlign = align;
	}

	public void setYLabelsAlign(Paint.Align align) {
		yLabelsAlign = align;
	}

	public void setLabelsTextSize(float textSize) {
		labelsTextSize = textSize;
	}

	public void setLabelsPadding(float padding) {
		labelsPadding = padding;
	}

	public void setPointSize(float size) {
		pointSize = size;
	}

	/** The gap between bars, as a part of a bar's room. */
	public void setBarSpacing(double spacing) {
		barSpacing = spacing;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}
}
