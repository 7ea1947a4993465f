/*
 * Stand-in for the paging list library (com.paging.listview), which no registry serves:
 * a small working replacement written for this project, holding only the members it calls.
 */
package com.paging.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** An adapter whose rows grow page by page as PagingListView hands on new items. */
public abstract class PagingBaseAdapter<T> extends BaseAdapter {

	protected List<T> items = new ArrayList<T>();

	protected LayoutInflater mInflater;

	public PagingBaseAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void addMoreItems(List<T> newItems) {
		items.addAll(newItems);
		notifyDataSetChanged();
	}

	public void removeAllItems() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
