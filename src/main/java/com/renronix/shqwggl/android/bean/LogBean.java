/*
 * Holds one log entry as public mutable String and int fields, Serializable with a fixed
 * serialVersionUID and no methods or checks.
 */
package com.renronix.shqwggl.android.bean;

import java.io.Serializable;

public class LogBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String leixing;// 类型,为1时:标题，2开始时间，3截止时间，4内容
	public String neirong;
	public int isJoin;// 是否参与：1：参与
	public String id;
	public String beginDate;
	public String endDate;
	public String duixiang;// 对象：0是党员，1是服务对象
}
