package org.achartengine.model;

/**
 * Stand-in for achartengine's selected point: its index in the series and its y value.
 */
public class SeriesSelection {
	private final int pointIndex;
	private final double value;

	public SeriesSelection(int pointIndex, double value) {
		this.pointIndex = pointIndex;
		this.value = value;
	}

	public int getPointIndex() {
		return pointIndex;
	}

	public double getValue() {
		return value;
	}
}
