/*
 * Holds code, msg and a SignBean list in zhiyuanList, without extending BaseMessage.
 */
package com.renronix.shqwggl.android.message;

import com.renronix.shqwggl.android.bean.SignBean;

import java.util.ArrayList;

public class SignListMessage{
	/**
	 * 	响应代码
	 */
	public String code;
	
	public String msg;
	
	public ArrayList<SignBean> zhiyuanList;
}
