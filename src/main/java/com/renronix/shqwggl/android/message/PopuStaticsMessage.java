/*
 * Groups ChartBean chart data: one renkouTotal value and seven ChartBean lists, one per breakdown,
 * as plain public fields with no code or msg.
 */
package com.renronix.shqwggl.android.message;

import com.renronix.shqwggl.android.bean.ChartBean;

import java.util.ArrayList;

public class PopuStaticsMessage {
	//总数
	public ChartBean renkouTotal;
	
	//年纪
	public ArrayList<ChartBean> ageList;
	
	//性别
	public ArrayList<ChartBean> sexList;
	
	public ArrayList<ChartBean> popuList;
	
	//政治面貌
	public ArrayList<ChartBean> politicsList;
	
	//婚姻
	public ArrayList<ChartBean> marryList;
	
	//民族
	public ArrayList<ChartBean> nationList;
	
	//学历
	public ArrayList<ChartBean> eduList;
}
