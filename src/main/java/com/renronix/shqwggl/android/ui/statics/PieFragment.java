/*
 * Builds an AChartEngine pie chart from ChartBean entries and puts it in the fragment's
 * LinearLayout. showPie swaps out whatever chart was shown before. getPieView builds the series
 * and one renderer per entry in the same order, then attaches a click listener that highlights the
 * tapped slice. showPie needs onCreateView to have run first, since rootView is set there, and it
 * needs an attached activity to supply the context.
 */
package com.renronix.shqwggl.android.ui.statics;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renronix.shqwggl.android.R;
import com.renronix.shqwggl.android.bean.ChartBean;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class PieFragment extends Fragment {
	private LinearLayout rootView;
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		 rootView = (LinearLayout)inflater.inflate(R.layout.statistics_pie, container, false);
	     return rootView;
	}
	
	public void showPie(List<ChartBean> list)
	{
		if (list != null)
		{
			GraphicalView view = getPieView(getActivity(),list);
			// Removing the old views first means repeated calls show only the newest chart instead
			// of stacking them.
			rootView.removeAllViews();
            rootView.addView(view);
		}
	}
	/**
	 * Set to 1 when at least one entry has a value above zero. getPieView resets it on every call,
	 * so it only describes the latest list.
	 */
	private int hasPositive = 0;
	public GraphicalView getPieView(Context context,List<ChartBean> list){		
		final CategorySeries series=new CategorySeries("pie");
		final DefaultRenderer renderer =new DefaultRenderer();
		hasPositive = 0;
		for (ChartBean b : list)
		{
			if (b.value > 0)
			{
				hasPositive = 1;break;
			}
		}
		for(ChartBean b : list)
		{
			// When no value is positive, every slice is drawn with value+1, so an all-zero list
			// still draws as equal slices: 0, 0, 0 become 1, 1, 1. The label always shows the raw
			// value, as in "A(0)".
			if (hasPositive == 0)
				series.add(b.label+"("+b.value+")", b.value+1);
			else
				series.add(b.label+"("+b.value+")", b.value);
			SimpleSeriesRenderer	r=new SimpleSeriesRenderer();
			r.setColor(Color.parseColor(b.color));  
			r.setDisplayBoundingPoints(true);//设置可以显示边界点  
			r.setDisplayChartValuesDistance(5);//设置显示值得距离  
			r.setDisplayChartValues(false);//设置不显示值  
			r.setChartValuesTextSize(10);//设置显示值得尺寸  
			// Renderers are added in the same order as series items, so renderer i belongs to
			// slice i; the click handler depends on this.
			renderer.addSeriesRenderer(r);
		}		
		
        renderer.setLabelsColor(Color.BLACK);
        renderer.setShowLabels(true);  
 
        renderer.setLabelsTextSize(20);//设置名称显示尺寸   
        renderer.setLegendTextSize(18);  
        renderer.setShowLegend(false);
        renderer.setDisplayValues(false);
		renderer.setPanEnabled(false);
		renderer.setAntialiasing(true);
		renderer.setClickEnabled(true);
		
		final GraphicalView view = ChartFactory.getPieChartView(context, series, renderer);  
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns null when the tap lands outside every slice, in which case nothing
				// changes.
				SeriesSelection selection = view.getCurrentSeriesAndPoint();
                if (selection != null) {
                    for(int i = 0; i < series.getItemCount(); i++) {
                        // Sets the flag on the tapped slice and clears it on all others, so at
                        // most one slice is highlighted.
                        renderer.getSeriesRendererAt(i).setHighlighted(i == selection.getPointIndex());
                    }
                    // The highlight change only appears once the view is repainted.
                    view.repaint();
                }
			}
		});
        return view;
	}
}
