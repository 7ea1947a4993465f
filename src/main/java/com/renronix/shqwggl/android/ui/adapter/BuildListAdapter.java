/*
 * Binds building records to list rows, reusing each inflated row through a view holder kept in its
 * tag. The property label is looked up in the build_property string array, which is loaded once in
 * the constructor. The collection date is formatted from the record's millisecond timestamp.
 */
package com.renronix.shqwggl.android.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renronix.shqwggl.android.R;
import com.renronix.shqwggl.android.bean.BuildBean;
import com.paging.listview.PagingBaseAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class BuildListAdapter extends PagingBaseAdapter<BuildBean> {

	private String[] properties;

	public BuildListAdapter(Context context) {
		super(context);
		properties = context.getResources().getStringArray(
				R.array.build_property);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodle;
		if (convertView == null) {
			hodle = new ViewHodler();
			convertView = mInflater.inflate(R.layout.build_list_item, null);
			hodle.buildAddress = (TextView) convertView
					.findViewById(R.id.item_address);
			hodle.buildAttu = (TextView) convertView
					.findViewById(R.id.item_buildAttu);
			hodle.buildMj = (TextView) convertView
					.findViewById(R.id.item_buildMj);
			hodle.buildWy = (TextView) convertView
					.findViewById(R.id.item_buildWy);
			hodle.buildTel = (TextView) convertView
					.findViewById(R.id.item_buildTel);
			hodle.buildDate = (TextView) convertView
					.findViewById(R.id.item_buildDate);
			convertView.setTag(hodle);
		} else {
			hodle = (ViewHodler) convertView.getTag();
		}
		BuildBean bean = getItem(position);
		hodle.buildAddress.setText("[建筑物座落："+bean.getHe_name()+"]");
		// The property code is parsed as an int and offset by one into the array, so code 0 shows
		// entry 1 and code 2 shows entry 3.
		if (bean.getBuild_property() != null && properties != null) {
			hodle.buildAttu.setText("建筑物属性："
					+ properties[Integer.parseInt(bean.getBuild_property()) + 1]);
		}
		hodle.buildMj.setText("建筑物面积："+bean.getBuild_area()+"m²");
		hodle.buildWy.setText("物业公司名称："+bean.getPm_name());
		hodle.buildTel.setText("物业联系电话："+bean.getCompany_phone());
		// createdate must hold epoch milliseconds as a decimal string; Long.parseLong throws on
		// null or other text. The date is formatted as yyyy-MM-dd in the device's default time
		// zone, so "0" shows 1970-01-01 in UTC.
		Date date = new Date(Long.parseLong(bean.getCreatedate()));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		hodle.buildDate.setText("采集日期："+format.format(date));

		return convertView;
	}

	/**
	 * Caches the row's text views so a recycled row skips findViewById.
	 */
	private static class ViewHodler {
		TextView buildAddress;
		TextView buildAttu;
		TextView buildMj;
		TextView buildWy;
		TextView buildTel;
		TextView buildDate;
	}
}
