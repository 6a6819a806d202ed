package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.chart.PointStyle;

import java.text.NumberFormat;

/**
 * Stand-in for achartengine's series renderer: how one series is drawn.
 */
public class XYSeriesRenderer {
	public int color = Color.BLUE;
	public PointStyle pointStyle;
	public float lineWidth = 1;
	public boolean fillPoints;
	public boolean displayValues;
	public Paint.Align valuesAlign = Paint.Align.CENTER;
	public NumberFormat valuesFormat;
	public float valuesTextSize = 10;

	public void a(int color) {
		this.color = color;
	}

	public void setPointStyle(PointStyle style) {
		pointStyle = style;
	}

	public void b(float width) {
		lineWidth = width;
	}

	public void b(boolean fill) {
		fillPoints = fill;
	}

	/** Whether each point's value is written at it. */
	public void a(boolean display) {
		displayValues = display;
	}

	public void a(Paint.Align align) {
		valuesAlign = align;
	}

	public void setChartValuesFormat(NumberFormat format) {
		valuesFormat = format;
	}

	public void a(float textSize) {
		valuesTextSize = textSize;
	}
}
