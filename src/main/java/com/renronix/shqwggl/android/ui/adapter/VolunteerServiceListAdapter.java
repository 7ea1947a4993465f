/*
 * Binds log entries to list rows showing the service object, the content and the start and end
 * dates, reusing rows through a view holder kept in the tag. Both dates come from millisecond
 * timestamps and are formatted as yyyy-MM-dd.
 */
package com.renronix.shqwggl.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renronix.shqwggl.android.R;
import com.renronix.shqwggl.android.bean.LogBean;
import com.paging.listview.PagingBaseAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VolunteerServiceListAdapter extends PagingBaseAdapter<LogBean> {

	public VolunteerServiceListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder hodle;
		if (convertView == null) {
			hodle = new ViewHolder();
			// Passing the parent with false applies the row root's layout parameters, while
			// leaving it to the ListView to attach the row.
			convertView = mInflater.inflate(R.layout.log_list_item, parent,
					false);
			hodle.object = (TextView) convertView.findViewById(R.id.log_item_object);
			hodle.startdate = (TextView) convertView.findViewById(R.id.log_item_startdate);
			hodle.content = (TextView) convertView.findViewById(R.id.log_item_content);
			hodle.enddate = (TextView) convertView.findViewById(R.id.log_item_enddate);
			convertView.setTag(hodle);
		} else {
			hodle = (ViewHolder) convertView.getTag();
		}
		LogBean bean = getItem(position);
		// beginDate and endDate must be epoch milliseconds as decimal strings; Long.parseLong
		// throws on null or other text. Formatting uses the default time zone, so "86400000" shows
		// 1970-01-02 in UTC.
		Date startdate = new Date(Long.parseLong(bean.beginDate));
		Date enddate = new Date(Long.parseLong(bean.endDate));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		hodle.startdate.setText("开始时间："+format.format(startdate));
		hodle.object.setText("服务对象："+bean.duixiang);
		hodle.content.setText("服务内容：" + bean.neirong);
		hodle.enddate.setText("结束时间："+format.format(enddate));

		return convertView;
	}

	private static class ViewHolder {
		TextView startdate;
		TextView object;
		TextView content;
		TextView enddate;
	}

}
