/*
 * Carries one execution step as public mutable fields with no methods; since it is Serializable,
 * FileInfo must be Serializable for a non-empty files list to be written.
 */
package com.renronix.shqwggl.android.bean;

import com.renronix.android.attachment.FileInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class EventProBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String title;
	public String person;// 执行人pid
	public String time1;// 受理时间
	public String time2;// 执行时间
	public String time3;// 首次完成时间
	public String time4;// 最终完成时间
	public String info;// 执行内容
	public int doType;// 执行类型。0：整改未完成；1：整改完成
	public ArrayList<FileInfo> files;
}
