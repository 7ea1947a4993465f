/*
 * Stand-in for AChartEngine's DefaultRenderer (org.achartengine.renderer), which no registry
 * serves: the pie's slice renderers and label settings. Legend, pan and value display are kept
 * as set; this pie draws no legend and no values.
 */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
	/**
	 * Label colour, label visibility and antialiasing start at 0, false and false here, where
	 * AChartEngine's renderer starts them light grey, shown and on.
	 */
	private int labelsColor;
	private boolean showLabels;
	private float labelsTextSize = 10;
	private float legendTextSize;
	private boolean showLegend;
	private boolean displayValues;
	private boolean panEnabled;
	private boolean antialiasing;
	private boolean clickEnabled;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	public int getLabelsColor() {
		return labelsColor;
	}

	public void setShowLabels(boolean show) {
		showLabels = show;
	}

	public boolean isShowLabels() {
		return showLabels;
	}

	public void setLabelsTextSize(float textSize) {
		labelsTextSize = textSize;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public void setLegendTextSize(float textSize) {
		legendTextSize = textSize;
	}

	public void setShowLegend(boolean show) {
		showLegend = show;
	}

	public void setDisplayValues(boolean display) {
		displayValues = display;
	}

	public void setPanEnabled(boolean enabled) {
		panEnabled = enabled;
	}

	public void setAntialiasing(boolean antialiasing) {
		this.antialiasing = antialiasing;
	}

	public boolean isAntialiasing() {
		return antialiasing;
	}

	public void setClickEnabled(boolean enabled) {
		clickEnabled = enabled;
	}

	public boolean isClickEnabled() {
		return clickEnabled;
	}
}
