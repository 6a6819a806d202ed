package org.achartengine.chart;

/**
 * Stand-in for achartengine's point styles: the chart draws its points as circles.
 */
public enum PointStyle {
	CIRCLE
}
