/*
 * One event as the server sends it, with every field kept as text; reportTime holds epoch
 * milliseconds that screens parse before formatting.
 */
package com.renronix.android.event.bean;

import java.io.Serializable;

public class EventBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public String title;// 事件标题
	public String eventType;// 事件类型编码
	public String warningLevel;// 预警级别编码
	public String address;// 发生地点
	public String content;// 事件内容
	public String reportPerson;// 上报人
	public String reportTime;// 上报时间，毫秒数
}
