package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for achartengine's XY value series: points (x, y) each with a value, in the order added.
 */
public class XYValueSeries {
	public final String title;
	private final List<double[]> points = new ArrayList<double[]>();

	public XYValueSeries(String title) {
		this.title = title;
	}

	public void add(double x, double y, double value) {
		points.add(new double[] { x, y, value });
	}

	/** The number of points. */
	public int getItemCount() {
		return points.size();
	}

	/** The value of the point at index. */
	public double getValue(int index) {
		return points.get(index)[2];
	}

	/** Removes every point. */
	public void clear() {
		points.clear();
	}

	public double getX(int index) {
		return points.get(index)[0];
	}

	public double getY(int index) {
		return points.get(index)[1];
	}
}
