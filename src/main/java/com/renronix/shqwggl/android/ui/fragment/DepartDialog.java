/*
 * Builds a plain list dialog of depart names, and when one is tapped passes the fixed userId and
 * that depart's key to the listener. Names and keys share indexes with the departs array, so the
 * array must keep its order between building and tapping.
 */
package com.renronix.shqwggl.android.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.renronix.shqwggl.android.bean.CommonBean;

/**
 * Lists the user's departs by name; the picked depart's key goes to the listener.
 */
public class DepartDialog {

	public interface ItemSelectedListener {
		void onItemSelected(String userId, String departId);
	}

	private final Context context;
	private final CommonBean[] departs;
	private final String userId;
	private final ItemSelectedListener listener;

	public DepartDialog(Context context, CommonBean[] departs, String userId, ItemSelectedListener listener) {
		this.context = context;
		this.departs = departs;
		this.userId = userId;
		this.listener = listener;
	}

	public Dialog createDepartsDialog() {
		String[] names = new String[departs.length];
		for (int i = 0; i < departs.length; i++) {
			// names[i] matches departs[i], which lets the tapped index map straight back to the
			// key.
			names[i] = departs[i].value;
		}
		return new AlertDialog.Builder(context).setTitle("选择部门")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// An item list built with setItems closes itself on tap, so nothing here
						// dismisses it.
						listener.onItemSelected(userId, departs[which].key);
					}
				}).create();
	}
}
