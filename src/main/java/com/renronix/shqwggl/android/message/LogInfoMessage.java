/*
 * Extends BaseMessage with one log record's string fields and its FileInfo attachments, and
 * declares its own serialVersionUID for serialization.
 */
package com.renronix.shqwggl.android.message;

import com.renronix.android.attachment.FileInfo;

import java.util.ArrayList;

public class LogInfoMessage extends BaseMessage{
	
	private static final long serialVersionUID = 1L;
	
	public String sid;
	public String target;
	public String serviceDate;
	public String content;
	public String result;
	
	public ArrayList<FileInfo> fileList;
}
