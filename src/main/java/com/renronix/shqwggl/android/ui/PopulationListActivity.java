/*
 * Loads the resident list one page at a time, and the PagingListView asks for more when it is
 * scrolled to the end. pageNo is the next page to request, and totalPage is learned from each
 * reply. A task increments pageNo as it sends and rolls it back on any failure, so the same page
 * is requested again.
 */
package com.renronix.shqwggl.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.paging.listview.PageUtil;
import com.paging.listview.PagingBaseAdapter;
import com.paging.listview.PagingListView;
import com.paging.listview.PagingListView.Pagingable;
import com.renronix.shqwggl.android.R;
import com.renronix.shqwggl.android.api.ServerConstants;
import com.renronix.shqwggl.android.bean.PopulationBean;
import com.renronix.shqwggl.android.message.PopulationListMessage;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.HashMap;

/**
 * The residents, 10 a page from popu/list; a row opens PopulationDetailActivity.
 */
public class PopulationListActivity extends BaseActivity {

	private PagingListView mListView;
	private PopulationAdapter mAdapter;
	/**
	 * The next page to request, starting at 1; only PopulationListTask changes it.
	 */
	private int pageNo = 1;
	/**
	 * Zero until the first successful reply sets it.
	 */
	private int totalPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_population_list);
		mListView = (PagingListView) findViewById(android.R.id.list);
		mListView.setEmptyView(findViewById(android.R.id.empty));
		mAdapter = new PopulationAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setHasMoreItems(true);
		mListView.setPagingableListener(new Pagingable() {

			@Override
			public void onLoadMoreItems() {
				// Once every page is loaded, pageNo exceeds totalPage and paging is closed without
				// a request.
				if (pageNo <= totalPage) {
					new PopulationListTask().execute();
				} else {
					mListView.onFinishLoading(false, null);
				}
			}
		});
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(PopulationListActivity.this,
						PopulationDetailActivity.class);
				// The row object itself goes in as an extra, so PopulationBean has to be
				// Serializable or Parcelable for this putExtra to compile.
				intent.putExtra("bean",
						(PopulationBean) mListView.getItemAtPosition(position));
				startActivity(intent);
			}
		});
		new PopulationListTask().execute();
	}

	private class PopulationListTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String res = null;
			try {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("access_token", accessToken);
				// The current value is sent and then incremented, so after page 3 goes out pageNo
				// reads 4.
				data.put("pageNo", String.valueOf(pageNo++));
				HttpRequest request = HttpRequest.post(
						ipPort + ServerConstants.POPU_LIST_URL).form(data);
				if (request.code() == 200) {
					res = request.body();
				}
			} catch (Exception e) {
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				// the failed page is asked for again on the next scroll
				pageNo--;
				mListView.onFinishLoading(true, null);
				Crouton.showText(PopulationListActivity.this, "无法连接服务器",
						Style.ALERT);
				return;
			}
			PopulationListMessage msg = new Gson().fromJson(result,
					PopulationListMessage.class);
			if ("200".equals(msg.code)) {
				// With 10 per page, the total count becomes the page count; if that yields 3,
				// pageNo is 4 after page 3 and the list stops asking for more.
				totalPage = PageUtil.getTotalPage(msg.total, 10);
				mListView.onFinishLoading(pageNo <= totalPage, msg.list);
			} else {
				// A server error code is handled like a failed connection: the page is released so
				// it can be tried again.
				pageNo--;
				mListView.onFinishLoading(true, null);
				Crouton.showText(PopulationListActivity.this, msg.msg,
						Style.ALERT);
			}
		}
	}

	private static class PopulationAdapter extends
			PagingBaseAdapter<PopulationBean> {

		PopulationAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The row layout is inflated only when no view is recycled, and both TextViews are
			// looked up on every bind.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.population_list_item,
						parent, false);
			}
			PopulationBean bean = getItem(position);
			((TextView) convertView.findViewById(R.id.popu_item_name))
					.setText(bean.name);
			((TextView) convertView.findViewById(R.id.popu_item_area))
					.setText(bean.area);
			return convertView;
		}
	}
}
