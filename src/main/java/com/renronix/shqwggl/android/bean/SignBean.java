/*
 * Holds one sign record as public String fields plus an attachment list; being Serializable, it
 * needs FileInfo to be Serializable whenever fileList has items.
 */
package com.renronix.shqwggl.android.bean;

import com.renronix.android.attachment.FileInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class SignBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String zidCard;
	public String id;
	public String zscore;// 星级
	public String zphone;
	public String zuid;
	public String content;
	public String zid;
	public String zname;// 姓名
	public String creatDate;
	public ArrayList<FileInfo> fileList;
}
