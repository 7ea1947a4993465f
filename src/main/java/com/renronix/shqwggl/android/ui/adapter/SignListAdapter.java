/*
 * Lists sign-in entries, each with a score spinner, the service content and any attached files.
 * Scores picked in the rows are kept in the public static resultList. The constructor builds one
 * ResultBean per entry, in the same order, so getView can pair row position with the same index.
 * Entries already scored "01" or "02" show that choice with the spinner made unclickable. The
 * spinner listener writes the chosen position back as "00", "01" or "02". The file grid is shown
 * only for entries that have files.
 */
package com.renronix.shqwggl.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renronix.android.attachment.FileGridAdapter;
import com.renronix.android.attachment.FileInfo;
import com.renronix.android.utils.FileGridUtil;
import com.renronix.shqwggl.android.R;
import com.renronix.shqwggl.android.bean.ResultBean;
import com.renronix.shqwggl.android.bean.SignBean;

import java.util.ArrayList;
import java.util.List;

public class SignListAdapter extends BaseAdapter {

	private Context context;
	private List<SignBean> scorelist;
	/**
	 * Static, so each new adapter replaces it, and it always matches the most recently built
	 * adapter's list.
	 */
	public static List<ResultBean> resultList;
	private ArrayAdapter<CharSequence> scoreAdapter;

	public SignListAdapter(Context context, List<SignBean> scorelist) {
		this.context = context;
		this.scorelist = scorelist;
		resultList = new ArrayList<ResultBean>();
		// scorelist must be non-null here because size() is called on it.
		for (int i = 0; i < scorelist.size(); i++) {
			ResultBean resultBean = new ResultBean();
			resultBean.setId(scorelist.get(i).id);
			// "00" matches spinner position 0, the unscored choice.
			resultBean.setZscore("00");
			resultList.add(resultBean);
		}
	}

	@Override
	public int getCount() {
		return scorelist == null ? 0 : scorelist.size();
	}

	@Override
	public Object getItem(int position) {
		return scorelist == null ? null : scorelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return scorelist == null ? 0 : position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler hodle;
		if (convertView == null) {
			hodle = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sign_list_item, null);
			hodle.signParty = (TextView) convertView
					.findViewById(R.id.sign_item_party);
			hodle.signPhone = (TextView) convertView
					.findViewById(R.id.sign_item_phone);
			hodle.signName = (TextView) convertView
					.findViewById(R.id.sign_item_name);
			hodle.signScore = (Spinner) convertView
					.findViewById(R.id.sign_item_sscore);
			hodle.contentTextView = (TextView) convertView
					.findViewById(R.id.sign_item_tcontent);
			hodle.fileLabel = (TextView) convertView.findViewById(R.id.file_label);
			hodle.filesView = (GridView) convertView.findViewById(R.id.gridView);
			convertView.setTag(hodle);
		} else {
			hodle = (ViewHodler) convertView.getTag();
			// Returns a recycled row to the no-files state: label shown and grid hidden until this
			// entry's files are checked below.
			hodle.fileLabel.setVisibility(View.VISIBLE);
			hodle.filesView.setVisibility(View.GONE);
		}
		final SignBean bean = (SignBean) getItem(position);
		final ResultBean resultBean = resultList.get(position);
		hodle.signParty.setText("所在党支部：" + bean.zidCard);
		hodle.signPhone.setText("手机号码：" + bean.zphone);
		hodle.signName.setText("党员名称：" + bean.zname);
		// A new ArrayAdapter is built and set on every bind, which also resets the spinner before
		// the selection below.
		scoreAdapter = ArrayAdapter.createFromResource(context,
				R.array.log_score, android.R.layout.simple_spinner_item);
		scoreAdapter
				.setDropDownViewResource(R.layout.spinner_dropdown_item);
		hodle.signScore.setAdapter(scoreAdapter);
		// a recycled row may still be locked from an already scored item
		hodle.signScore.setClickable(true);
		if (bean.zscore == null) {
			hodle.signScore.setSelection(0);
		} else if (bean.zscore.equals("01")) {
			hodle.signScore.setSelection(1);
			hodle.signScore.setClickable(false);
		} else if (bean.zscore.equals("02")) {
			hodle.signScore.setSelection(2);
			hodle.signScore.setClickable(false);
		}

		// The listener is set after setSelection, but a Spinner reports its selection on a later
		// layout pass. The value shown, including a locked "01" or "02", is therefore also copied
		// into resultBean.
		hodle.signScore.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Here position is the spinner index (0, 1 or 2), not the row position, which it
				// shadows.
				switch (position) {
				case 0:
					resultBean.setZscore("00");
					break;
				case 1:
					resultBean.setZscore("01");
					break;
				case 2:
					resultBean.setZscore("02");
					break;
				default:
					resultBean.setZscore("00");
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		hodle.contentTextView.setText("服务内容：" + bean.content);
		final ArrayList<FileInfo> fileList = bean.fileList;
		if (fileList != null && !fileList.isEmpty()) {
			System.out.println("fileList.size()--->" + fileList.size());
			// INVISIBLE keeps the label's space in the layout while the grid is shown.
			hodle.fileLabel.setVisibility(View.INVISIBLE);
			hodle.filesView.setVisibility(View.VISIBLE);
			// The grid gets a fresh adapter over this entry's own file list on each bind.
			FileGridAdapter fileGridAdapter = new FileGridAdapter(fileList, context);
			hodle.filesView.setAdapter(fileGridAdapter);
			hodle.filesView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// An image opens among the row's images only (image_index counts images), any
					// other file through a view intent for its type.
					FileGridUtil.gridItemClick(context, fileList.get(position), fileList, position);
				}

			});
		}
		return convertView;
	}

	private static class ViewHodler {
		TextView signParty;
		TextView signPhone;
		TextView signName;
		Spinner signScore;
		TextView contentTextView;
		TextView fileLabel;
		GridView filesView;
	}
}
