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
	/**
	 * This is null by default, so no markers are drawn until a style is set, while achartengine
	 * defaults to POINT.
	 */
	public PointStyle pointStyle;
	public float lineWidth = 1;
	public boolean fillPoints;
	public boolean displayValues;
	public Paint.Align valuesAlign = Paint.Align.CENTER;
	public NumberFormat valuesFormat;
	public float valuesTextSize = 10;

	public void setColor(int color) {
		this.color = color;
	}

	public void setPointStyle(PointStyle style) {
		pointStyle = style;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public void setFillPoints(boolean fill) {
		fillPoints = fill;
	}

	/** Whether each point's value is written at it. */
	public void setDisplayChartValues(boolean display) {
		displayValues = display;
	}

	public void setChartValuesTextAlign(Paint.Align align) {
		valuesAlign = align;
	}

	public void setChartValuesFormat(NumberFormat format) {
		valuesFormat = format;
	}

	public void setChartValuesTextSize(float textSize) {
		valuesTextSize = textSize;
	}
}
