package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for achartengine's dataset: the series of a chart, in drawing order.
 */
public class XYMultipleSeriesDataset {
	public final List<XYValueSeries> series = new ArrayList<XYValueSeries>();

	public void addSeries(int index, XYValueSeries added) {
		series.add(index, added);
	}
}
