/*
 * Shows a bar chart inside a fragment. onCreateView inflates the layout and keeps a reference to
 * its BarGraph. Later, showBar turns each ChartBean into a Bar and passes the whole list to the
 * graph at once. showBar must run after onCreateView, because barGraph is only assigned there.
 */
package com.renronix.shqwggl.android.ui.statics;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.echo.holographlibrary.Bar;
import com.echo.holographlibrary.BarGraph;
import com.renronix.shqwggl.android.R;
import com.renronix.shqwggl.android.bean.ChartBean;

import java.util.ArrayList;
import java.util.List;

public class BarFragment extends Fragment {
	private BarGraph barGraph;
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.statistics_popu_bar, container, false);
		barGraph = (BarGraph)rootView.findViewById(R.id.bargraph);	
        return rootView;
    }
	
	public void showBar(List<ChartBean> list)
	{
		// A null list leaves the current bars untouched, while an empty list replaces them with no
		// bars.
		if (list != null)
		{
			ArrayList<Bar> points = new ArrayList<Bar>();
            for(ChartBean b : list)
            {
            	// Bars keep the order of the input list.
            	points.add(chartBeanToBar(b));
            }		              
            barGraph.setBars(points);
		}
	}
	private Bar chartBeanToBar(ChartBean bean)
	{
		Bar b = new Bar();
		// Color.parseColor throws IllegalArgumentException when the bean's color string is not a
		// recognised color, which aborts the whole showBar call.
		b.setColor(Color.parseColor(bean.color));
		b.setName(bean.label);
		b.setValue(bean.value);
		b.setValueString(String.valueOf(bean.value));
		return b;
	}
}
