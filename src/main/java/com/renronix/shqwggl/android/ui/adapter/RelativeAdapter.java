/*
 * Feeds a list of RelativeModel into a spinner. The closed view and the drop-down rows are built
 * by one binder that writes the name and makes group entries bold, while isEnabled keeps group
 * entries from being picked. The list is stored as given, not copied.
 */
package com.renronix.shqwggl.android.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renronix.shqwggl.android.bean.RelativeModel;

import java.util.List;

/**
 * Spinner adapter over the relations: shows their names, group entries in bold and not selectable
 * in the drop-down.
 */
public class RelativeAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<RelativeModel> list;

	public RelativeAdapter(Context context, List<RelativeModel> list) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RelativeModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the model's key, so ids are only as distinct as the keys are.
		return getItem(position).getKey();
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the list ask isEnabled for each row instead of treating every row
		// as selectable.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !getItem(position).isGroup();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bind(position, convertView, parent,
				android.R.layout.simple_spinner_item);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return bind(position, convertView, parent,
				android.R.layout.simple_spinner_dropdown_item);
	}

	private View bind(int position, View convertView, ViewGroup parent, int layout) {
		// A recycled view is reused as it is. Both platform spinner layouts have a TextView as
		// their root, which the cast relies on.
		TextView view = (TextView) (convertView != null ? convertView
				: mInflater.inflate(layout, parent, false));
		RelativeModel model = getItem(position);
		view.setText(model.getName());
		// The typeface is set in both cases because a recycled view may still be bold from a group
		// row it showed before.
		view.setTypeface(null, model.isGroup() ? Typeface.BOLD : Typeface.NORMAL);
		return view;
	}
}
