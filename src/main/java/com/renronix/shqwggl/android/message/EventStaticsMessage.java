/*
 * Holds two ChartBean lists, typesPie and typesBar, as chart series.
 */
package com.renronix.shqwggl.android.message;

import com.renronix.shqwggl.android.bean.ChartBean;

import java.util.ArrayList;

public class EventStaticsMessage {
	public ArrayList<ChartBean> typesPie;
	public ArrayList<ChartBean> typesBar;
}
