/*
 * Builds spinner adapters over the BaseData content-provider table, each limited to one TYPE code.
 * getAdapter queries the rows of that type and binds their NAME column to the dropdown item's text
 * view. Each public method only chooses the type code, for example 1 for getTroubleAdapter and 7
 * for getAssignAdapter.
 */
package com.renronix.shqwggl.android.util;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;

import com.renronix.shqwggl.android.R;
import com.renronix.shqwggl.android.provider.WGGLContract;

public class BaseDataAdapterFactory {
	
	private static SimpleCursorAdapter getAdapter(String type,Context mContext) {
		// The query runs on the calling thread, and the cursor is handed to the adapter. Flags 0
		// means the adapter registers no content observer, so later changes to the table do not
		// refresh it.
		Cursor cursor = mContext.getContentResolver()
				.query(WGGLContract.BaseData.CONTENT_URI, null,
						WGGLContract.BaseData.TYPE + "=?",
						new String[] { type }, null);
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(mContext,
				R.layout.spinner_dropdown_item, cursor,
				new String[] { WGGLContract.BaseData.NAME },
				new int[] { R.id.menu_pop_name }, 0);
		// The closed spinner and its dropdown rows both use the same item layout.
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		return adapter;
	}
	
	public static SimpleCursorAdapter getTroubleAdapter(Context mContext) {
		return getAdapter(String.valueOf(1),mContext);
	}
	
	public static SimpleCursorAdapter getWayAdapter(Context mContext) {
		return getAdapter(String.valueOf(2),mContext);
	}
	
	public static SimpleCursorAdapter getDepartAdapter(Context mContext) {
		return getAdapter(String.valueOf(3),mContext);
	}
	
	public static SimpleCursorAdapter getWarningAdapter(Context mContext) {
		return getAdapter(String.valueOf(4),mContext);
	}
	
	public static SimpleCursorAdapter getAreasAdapter(Context mContext) {
		return getAdapter(String.valueOf(5),mContext);
	}
	
	public static SimpleCursorAdapter getAssignAdapter(Context mContext) {
		// Assign uses type 7 and units uses 6, so the method order here does not follow the type
		// order.
		return getAdapter(String.valueOf(7),mContext);
	}
	
	public static SimpleCursorAdapter getUnitsAdapter(Context mContext) {
		return getAdapter(String.valueOf(6),mContext);
	}
	

}
