/*
 * Stand-in for AChartEngine's SeriesSelection (org.achartengine.model), which no registry serves:
 * the slice found under a touch.
 */
package org.achartengine.model;

public class SeriesSelection {
	private final int pointIndex;

	/**
	 * Only a point index is kept; AChartEngine's selection also holds a series index and values.
	 */
	public SeriesSelection(int pointIndex) {
		this.pointIndex = pointIndex;
	}

	public int getPointIndex() {
		return pointIndex;
	}
}
