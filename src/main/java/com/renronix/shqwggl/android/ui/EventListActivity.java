/*
 * Shows the paged list of events for the department passed in the launching intent as "depart_id",
 * loading each page from the server with a form POST and opening EventDetailActivity when an item
 * is tapped. onResume resets the paging state and starts a ListTask that shows a dialog.
 * PagingListView's load-more callback starts further ListTasks without a dialog while pageNo is
 * below totalPage. ListTask shares pageNo and totalPage with the activity: doInBackground advances
 * pageNo, and onPostExecute recomputes totalPage from the response and switches paging off once
 * pageNo reaches it.
 */
package com.renronix.shqwggl.android.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.renronix.android.event.adapter.EventListAdapter;
import com.renronix.android.event.bean.EventBean;
import com.renronix.android.utils.LogUtils;
import com.renronix.android.utils.StringUtil;
import com.renronix.shqwggl.android.R;
import com.renronix.shqwggl.android.api.ServerConstants;
import com.renronix.shqwggl.android.message.EventListMessage;
import com.paging.listview.PageUtil;
import com.paging.listview.PagingListView;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.HashMap;

public class EventListActivity extends BaseActivity {

	private static final String TAG = "EventListActivity";
	private PagingListView mListView;
	private EventListAdapter mAdapter;
	/**
	 * Page count computed by PageUtil from the response total and a page size of 10; it is 0 until
	 * the first successful response arrives.
	 */
	private int totalPage;
	/**
	 * Number of pages requested so far, which is also the page number sent with the next request.
	 */
	private int pageNo;
	/**
	 * Department filter read from the intent and sent with every list request; it is null if the
	 * extra is absent.
	 */
	private String departId;

	/**
	 * Looked up only so it can be hidden.
	 */
	private View searchView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		departId = intent.getStringExtra("depart_id");
		setContentView(R.layout.fragment_list_event);
		searchView = findViewById(R.id.search_event);
		searchView.setVisibility(View.GONE);
		View emptyView = findViewById(android.R.id.empty);
		mAdapter = new EventListAdapter(this);
		mListView = (PagingListView) findViewById(R.id.lv_event);
		mListView.setEmptyView(emptyView);
		// Enables the load-more callback before any page has arrived; onPostExecute turns it off
		// once the last page is in.
		mListView.setHasMoreItems(true);
		mListView.setPagingableListener(new PagingListView.Pagingable() {
			@Override
			public void onLoadMoreItems() {
				// While the first request is still running, pageNo is 1 and totalPage is 0, so a
				// scroll then only ends the loading state without sending a request.
				if (pageNo < totalPage) {
					new ListTask(false).execute();
				} else {
					mListView.onFinishLoading(false, null);
				}

			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is the EventBean handed to the list through onFinishLoading.
				EventBean eventBean = (EventBean) parent.getItemAtPosition(position);
				Intent intent = new Intent(EventListActivity.this, EventDetailActivity.class);
				intent.putExtra("detail_id", eventBean.id);
				intent.putExtra("way", 3);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, with the loading dialog shown, from the first page again.
		pageNo = 0;
		totalPage = 0;
		// Clears the items from the previous visit, so the reload from page 0 starts from an empty
		// list.
		mAdapter.removeAllItems();
		new ListTask(true).execute();
	}

	/**
	 * Fetches one page. The flag chooses whether a blocking progress dialog is shown: true for the
	 * first page from onResume, false for loads triggered by scrolling.
	 */
	class ListTask extends AsyncTask<Void, Void, String> {
		private boolean showLoading;
		private ProgressDialog dialog;

		public ListTask(boolean showLoading) {
			this.showLoading = showLoading;
		}

		@Override
		protected void onPreExecute() {
			if (showLoading) {
				dialog = new ProgressDialog(EventListActivity.this);
				dialog.setMessage("正在刷新数据，请稍候……");
				dialog.show();
			}

		}

		@Override
		protected String doInBackground(Void... params) {
			String str = null;
			try {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("access_token", accessToken);
				// Sends the current page number and then advances it, so the first request sends 0
				// and afterwards pageNo equals the number of pages requested; a failure steps back.
				data.put("pageNo", String.valueOf(pageNo++));
				data.put("depart_id", departId); // 单位id
				// Any status other than 200 leaves str null, the same as a caught exception.
				HttpRequest request = HttpRequest.post(ipPort + ServerConstants.EVENT_STATICS_LIST_URL).form(data);
				if (request.code() == 200) {
					str = request.body();
				}
			} catch (Exception e) {
				LogUtils.E("登录异常", e);
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			if (dialog != null) {
				dialog.dismiss();
			}
			// A non-200 reply and an exception both leave result null, so both land in the else
			// branch.
			if (!StringUtil.isNull(result)) {
				Gson gson = new Gson();
				EventListMessage msg = gson.fromJson(result, EventListMessage.class);
				totalPage = PageUtil.getTotalPage(msg.total, 10);
				// The adapter is attached on the first successful page; later pages reuse it.
				if (mListView.getAdapter() == null) {
					mListView.setAdapter(mAdapter);
				}
				mListView.onFinishLoading(true, msg.list);
				// Example: with totalPage 3, after the third request pageNo is 3, so paging is
				// switched off.
				if (pageNo >= totalPage) {
					mListView.setHasMoreItems(false);
				}
			} else {
				// the failed page is asked for again on the next scroll
				pageNo--;
				mListView.onFinishLoading(true, null);
				Crouton.showText(EventListActivity.this, "无法连接服务器", Style.ALERT);
			}
		}
	}

}
