/*
 * Stand-in for the HoloGraph library's BarGraph (com.echo.holographlibrary), which no registry
 * serves: a view drawing one bar per Bar, its value above and its name below, scaled to the
 * largest value.
 */
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class BarGraph extends View {
	private ArrayList<Bar> bars = new ArrayList<Bar>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BarGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(20);
	}

	public void setBars(ArrayList<Bar> bars) {
		this.bars = bars;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bars.isEmpty()) {
			return;
		}
		float max = 0;
		for (Bar bar : bars) {
			max = Math.max(max, bar.getValue());
		}
		float text = paint.getTextSize() * 1.5f;
		float slot = (float) getWidth() / bars.size();
		float bottom = getHeight() - text;
		float usable = bottom - text;
		for (int i = 0; i < bars.size(); i++) {
			Bar bar = bars.get(i);
			float left = i * slot + slot * 0.2f;
			float right = (i + 1) * slot - slot * 0.2f;
			float top = bottom - (max > 0 ? usable * bar.getValue() / max : 0);
			paint.setColor(bar.getColor());
			canvas.drawRect(left, top, right, bottom, paint);
			paint.setColor(0xff000000);
			canvas.drawText(bar.getValueString(), (left + right) / 2, top - 4, paint);
			canvas.drawText(bar.getName(), (left + right) / 2, getHeight() - 4, paint);
		}
	}
}
