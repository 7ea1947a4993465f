/*
 * Holds a page of LogBean entries with pageNo, pageSize and total, on top of the code and msg
 * inherited from BaseMessage.
 */
package com.renronix.shqwggl.android.message;

import com.renronix.shqwggl.android.bean.LogBean;

import java.util.ArrayList;

public class LogListMessage extends BaseMessage{
	
	private static final long serialVersionUID = 1L;
	
	public int pageNo;
	
	public int pageSize;
	
	public int total;
	
	public ArrayList<LogBean> list;
}
