/*
 * Holds one page of EventBean results with paging counters, and has no code or msg fields.
 */
package com.renronix.shqwggl.android.message;

import com.renronix.android.event.bean.EventBean;

import java.util.ArrayList;

public class EventListMessage{
	public int pageNo;
	
	public int pageSize;
	
	public int total;

	public ArrayList<EventBean> list;
}
