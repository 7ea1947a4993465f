/*
 * Extends BaseMessage with an EventBean, a list of flow strings, stopInfo, an EventSignBean, a
 * list of EventProBean entries and an int array doAlls.
 */
package com.renronix.shqwggl.android.message;

import com.renronix.android.event.bean.EventBean;
import com.renronix.shqwggl.android.bean.EventProBean;
import com.renronix.shqwggl.android.bean.EventSignBean;

import java.util.ArrayList;

public class EventDetailMessage extends BaseMessage{
	public EventBean info;
	
	public ArrayList<String> flows;
	
	public String stopInfo;
	
	public EventSignBean sign;
	
	public ArrayList<EventProBean> proList;
	
	public int[] doAlls;
}
