/*
 * Stand-in for AChartEngine's GraphicalView (org.achartengine), which no registry serves: draws a
 * pie from a CategorySeries and its renderers (slices clockwise from 3 o'clock, a highlighted
 * slice pushed out, labels beside the slices) and reports the slice under the last touch.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class GraphicalView extends View {
	private final CategorySeries series;
	private final DefaultRenderer renderer;
	private final Paint paint = new Paint();
	private float touchX = -1, touchY = -1;

	public GraphicalView(Context context, CategorySeries series, DefaultRenderer renderer) {
		super(context);
		this.series = series;
		this.renderer = renderer;
	}

	public void repaint() {
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (renderer.isClickEnabled()) {
			touchX = event.getX();
			touchY = event.getY();
		}
		// Touches are only recorded here; AChartEngine's view passes them to its touch handler for
		// pan, zoom and click handling.
		return super.onTouchEvent(event);
	}

	/** The slice under the last touch, or null when it fell outside the pie. */
	public SeriesSelection getCurrentSeriesAndPoint() {
		double total = total();
		if (touchX < 0 || total <= 0) {
			return null;
		}
		float dx = touchX - getWidth() / 2f;
		float dy = touchY - getHeight() / 2f;
		if (Math.sqrt(dx * dx + dy * dy) > radius()) {
			return null;
		}
		double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
		double start = 0;
		for (int i = 0; i < series.getItemCount(); i++) {
			start += series.getValue(i) * 360 / total;
			if (angle < start) {
				return new SeriesSelection(i);
			}
		}
		return new SeriesSelection(series.getItemCount() - 1);
	}

	private double total() {
		double total = 0;
		for (int i = 0; i < series.getItemCount(); i++) {
			total += series.getValue(i);
		}
		return total;
	}

	private float radius() {
		return Math.min(getWidth(), getHeight()) * 0.35f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		double total = total();
		if (total <= 0) {
			return;
		}
		paint.setAntiAlias(renderer.isAntialiasing());
		paint.setTextSize(renderer.getLabelsTextSize());
		paint.setTextAlign(Paint.Align.CENTER);
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
		float start = 0;
		for (int i = 0; i < series.getItemCount(); i++) {
			float sweep = (float) (series.getValue(i) * 360 / total);
			double mid = Math.toRadians(start + sweep / 2);
			float cos = (float) Math.cos(mid), sin = (float) Math.sin(mid);
			SimpleSeriesRenderer slice = renderer.getSeriesRendererAt(i);
			float shift = slice.isHighlighted() ? r * 0.1f : 0;
			float x = cx + cos * shift, y = cy + sin * shift;
			paint.setColor(slice.getColor());
			canvas.drawArc(new RectF(x - r, y - r, x + r, y + r), start, sweep, true, paint);
			if (renderer.isShowLabels()) {
				paint.setColor(renderer.getLabelsColor());
				canvas.drawText(series.getCategory(i), cx + cos * r * 1.3f, cy + sin * r * 1.3f, paint);
			}
			start += sweep;
		}
	}
}
