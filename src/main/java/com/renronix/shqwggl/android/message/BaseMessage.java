/*
 * Serializable base that holds a response code and message string, which subclasses such as
 * UserInfoMessage and LogListMessage inherit and extend.
 */
package com.renronix.shqwggl.android.message;

import java.io.Serializable;

public class BaseMessage implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * 响应码
	 */
	public String code;

	/**
	 * 错误信息
	 */
	public String msg;
	
	/**
	 * Leaves code and msg null until they are set.
	 */
	public BaseMessage() {
	}
	
	public BaseMessage(String code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	
}
