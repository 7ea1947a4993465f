/*
 * Maps a numeric doType code to a short display label. Several codes share a label: 2, 22 and 23
 * give one label, and 1, 11 and 12 give another. Any code not listed returns an empty string.
 */
package com.renronix.shqwggl.android.util;

public class SheQingUtil {
	public static String getDoTypeInfo(int doType) {
		
		String type = "";
		switch (doType) {
		case 1:
			type = "上报";
			break;
		case 2://"交办"
		case 22://"交办"
			type = "交办";
			break;
		case 3:
			type = "办理";
			break;
		case 4:
			type = "办理";
			break;
		case 5:
			type = "反馈";
			break;
		case 6:
			type = "反馈";
			break;
		case 7://"退办";
			type = "退办";
			break;
		case 8://"办结";
			type = "办结";
			break;
		case 9:
			type = "办结";
			break;
		case 10:
			type = "退办";
			break;		
		case 21:
			type = "下派";
			break;		
		case 11:
			type = "上报";
			break;	
		case 12:
			type = "上报";
			break;	
		case 23:
			type = "交办";
			break;	
		default:
			break;
		}		
		return type;
	}
}
