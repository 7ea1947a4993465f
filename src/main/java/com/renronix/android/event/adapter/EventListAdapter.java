/*
 * Renders each EventBean of a paged list as a row with its title, address and report date, reusing
 * row views through a holder kept in the view's tag.
 */
package com.renronix.android.event.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.paging.listview.PagingBaseAdapter;
import com.renronix.android.event.bean.EventBean;
import com.renronix.shqwggl.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The lint warning on SimpleDateFormat without a locale is silenced, so dates use the device's
 * default locale and time zone.
 */
@SuppressLint("SimpleDateFormat")
public class EventListAdapter extends PagingBaseAdapter<EventBean> {

	public EventListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a newly inflated row looks up its three TextViews; a recycled row gets them back
		// from its tag, which saves a findViewById per field on every bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.event_list_item, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.event_item_title);
			holder.address = (TextView) convertView.findViewById(R.id.event_item_address);
			holder.date = (TextView) convertView.findViewById(R.id.event_item_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EventBean bean = getItem(position);
		holder.title.setText(bean.title);
		holder.address.setText("地点：" + bean.address);
		// reportTime is epoch milliseconds as text.
		holder.date.setText("上报时间：" + new SimpleDateFormat("yyyy-MM-dd")
				.format(new Date(Long.parseLong(bean.reportTime))));
		return convertView;
	}

	private static class ViewHolder {
		TextView title;
		TextView address;
		TextView date;
	}
}
