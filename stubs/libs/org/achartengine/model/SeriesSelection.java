package org.achartengine.model;

/**
 * Stand-in for achartengine's selected point: a() its index in the series, b() its y value.
 */
public class SeriesSelection {
	private final int pointIndex;
	private final double value;

	public SeriesSelection(int pointIndex, double value) {
		this.pointIndex = pointIndex;
		this.value = value;
	}

	public int a() {
		return pointIndex;
	}

	public double b() {
		return value;
	}
}
