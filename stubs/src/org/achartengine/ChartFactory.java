/*
 * Stand-in for AChartEngine's ChartFactory (org.achartengine), which no registry serves: builds
 * the pie chart view, the only chart this project asks for.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class ChartFactory {

	public static GraphicalView getPieChartView(Context context, CategorySeries dataset,
			DefaultRenderer renderer) {
		// No check that slice and renderer counts match; AChartEngine's factory throws
		// IllegalArgumentException on a mismatch.
		return new GraphicalView(context, dataset, renderer);
	}
}
