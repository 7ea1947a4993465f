/*
 * Looks up entries in the BaseData provider table by type code. getString returns the NAME of the
 * first row matching a type and code; getEvent uses type 1 and getWarning type 4. getAllEvent
 * lists every type-1 name after a fixed leading entry. getEventTypeCodeByName maps a type-1 name
 * back to its EXTRA_1 value. Each method opens and closes its own cursor.
 */
package com.renronix.shqwggl.android.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.renronix.android.utils.LogUtils;
import com.renronix.shqwggl.android.provider.WGGLContract;

import java.util.ArrayList;

public class BaseDataUtil {
	private static String getString(Context context,int type,String code) {
		ContentResolver cr = context.getContentResolver();	
		Cursor corsor = cr.query(WGGLContract.BaseData.CONTENT_URI, null, 
				WGGLContract.BaseData.TYPE + "=? AND " +  
				WGGLContract.BaseData.CODE + "=?",
				new String[] { String.valueOf(type),code}, null);
		// Stays null when no row matches or the query returns no cursor. If several rows share the
		// type and code, only the first is used.
		String result = null;
		if (corsor != null) {
			if (corsor.moveToFirst()) {			
				result = corsor.getString(corsor.getColumnIndex(WGGLContract.BaseData.NAME));
				LogUtils.D("" + result);
			}
			corsor.close();
		}
		
		return result;
	}
	public static String getEvent(Context context,String code) {
		return getString(context,1,code);
	}
	public static String getWarning(Context context,String code) {
		return getString(context,4,code);
	}
	
	public static ArrayList<String> getAllEvent(Context context)
	{
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(
				WGGLContract.BaseData.CONTENT_URI, null,
				WGGLContract.BaseData.TYPE + "=?",
				new String[] { String.valueOf(1) }, null);
		ArrayList<String> result = new ArrayList<String>();
		result.add("全部");
		// A new cursor sits before its first row, so moveToNext visits every row in turn.
		while (cursor.moveToNext()) {
			result.add(cursor.getString(cursor
					.getColumnIndex(WGGLContract.BaseData.NAME)));
		}
		cursor.close();
		return result;
	}
	public static String getEventTypeCodeByName(Context context,String name) {
		ContentResolver cr = context.getContentResolver();	
		Cursor corsor = cr.query(WGGLContract.BaseData.CONTENT_URI, null, 
				WGGLContract.BaseData.TYPE + "=? AND " +  
				WGGLContract.BaseData.NAME + "=?",
				new String[] { String.valueOf(1),name}, null);
		String result = null;
		if (corsor != null) {
			if (corsor.moveToFirst()) {			
				// Returns the EXTRA_1 column rather than CODE, and null when no type-1 row has
				// this exact name.
				result = corsor.getString(corsor.getColumnIndex(WGGLContract.BaseData.EXTRA_1));
				LogUtils.D("" + result);
			}
			corsor.close();
		}		
		return result;
	}
}
