/*
 * Stand-in for AChartEngine's SimpleSeriesRenderer (org.achartengine.renderer), which no registry
 * serves: how one slice is drawn. Only the members this project calls; the value and bounding
 * point settings are kept but a pie without values shown does not use them.
 */
package org.achartengine.renderer;

public class SimpleSeriesRenderer {
	/**
	 * The colour starts at 0 (fully transparent), where AChartEngine's starts blue.
	 */
	private int color;
	private boolean highlighted;
	private boolean displayBoundingPoints;
	private boolean displayChartValues;
	private int chartValuesDistance;
	private float chartValuesTextSize;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setDisplayBoundingPoints(boolean display) {
		displayBoundingPoints = display;
	}

	public void setDisplayChartValuesDistance(int distance) {
		chartValuesDistance = distance;
	}

	public void setDisplayChartValues(boolean display) {
		displayChartValues = display;
	}

	public void setChartValuesTextSize(float textSize) {
		chartValuesTextSize = textSize;
	}
}
