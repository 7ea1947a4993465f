/*
 * Shows a paged list of log entries fetched from the server, which can be narrowed by a start and
 * end date entered in a search panel that is shown or hidden. onResume and the search button both
 * reset paging and start a ListTask with a progress dialog. Scrolling to the end of the list
 * starts further ListTasks without a dialog. pageNo and totalPage are shared between each task's
 * background step and the UI thread: the background step advances pageNo, and onPostExecute sets
 * totalPage from the reply and stops paging once pageNo passes it. Tapping a row opens its detail
 * screen with the entry attached.
 */
package com.renronix.shqwggl.android.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.renronix.android.utils.LogUtils;
import com.renronix.android.utils.StringUtil;
import com.renronix.shqwggl.android.Contract;
import com.renronix.shqwggl.android.R;
import com.renronix.shqwggl.android.api.ServerConstants;
import com.renronix.shqwggl.android.bean.LogBean;
import com.renronix.shqwggl.android.message.LogListMessage;
import com.renronix.shqwggl.android.ui.adapter.VolunteerServiceListAdapter;
import com.paging.listview.PageUtil;
import com.paging.listview.PagingListView;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class VolunteerServiceListActivity extends BaseActivity implements
		View.OnClickListener {
	
	private static final String TAG = "VolunteerServiceListActivity";
	private PagingListView mListView;
	private View searchView;
	private boolean isSearch;
	private VolunteerServiceListAdapter mAdapter;
	private EditText startdate;
	private EditText enddate;
	private String sDate;
	private String eDate;
	private int totalPage;
	private Calendar c = Calendar.getInstance(Locale.CHINA);
	private int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both refreshData and the search menu item flip this flag, and showSearchView shows the
		// panel only while it is true.
		isSearch = true;
		setContentView(R.layout.fragment_list_log);
		View emptyView = findViewById(android.R.id.empty);
		searchView = findViewById(R.id.search_party);
		Button searchBtn = (Button) findViewById(R.id.search_btn);
		startdate = (EditText) findViewById(R.id.search_startdate);
		enddate = (EditText) findViewById(R.id.search_enddate);
		// With no input type and no focus, the field brings up no soft keyboard, so a tap reaches
		// onClick, which hands both fields to showDateTimeDialog.
		startdate.setInputType(InputType.TYPE_NULL);
		startdate.setFocusable(false);
		startdate.setOnClickListener(this);

		enddate.setInputType(InputType.TYPE_NULL);
		enddate.setFocusable(false);
		enddate.setOnClickListener(this);
		mAdapter = new VolunteerServiceListAdapter(this);
		mListView = (PagingListView) findViewById(R.id.lv_log);
		mListView.setEmptyView(emptyView);
		mListView.setHasMoreItems(true);
		searchBtn.setOnClickListener(this);
		mListView.setPagingableListener(new PagingListView.Pagingable() {
			@Override
			public void onLoadMoreItems() {
				// This is the same as pageNo <= totalPage. For example, with totalPage 3, pages 1
				// to 3 load; after the third page pageNo is 4, and 4 < 4 ends the loading. While
				// totalPage is still 0 before the first reply, pageNo 1 fails the test, so no
				// extra request starts.
				if (pageNo < totalPage + 1) {
					new ListTask(false).execute();
				} else {
					mListView.onFinishLoading(false, null);
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				LogBean bean = (LogBean) mListView.getItemAtPosition(position);
				Intent intent = new Intent(VolunteerServiceListActivity.this,
						VolunteerServiceDetailActivity.class);
				// putExtra takes the entry whole, so LogBean has to be one of the serializable or
				// parcelable types Intent accepts.
				intent.putExtra("bean", bean);
				startActivity(intent);
			}
		});
	}

	private void refreshData() {
		// init is called only while the list has no footer view, so it is not repeated while one
		// is attached.
		if (mListView.getFooterViewsCount() == 0) {
			mListView.init();
		}
		pageNo = 1;
		totalPage = 0;
		sDate = startdate.getText().toString();
		eDate = enddate.getText().toString();
		// Cleared only after the reset: emptying the list lays it out and asks for more rows,
		// which must find nothing to fetch with the old page or dates.
		mAdapter.removeAllItems();
		// Flips the panel, so a search made while it is open also closes it.
		isSearch = !isSearch;
		showSearchView(isSearch);
		new ListTask(true).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mListView.getFooterViewsCount() == 0) {
			mListView.init();
		}
		pageNo = 1;
		totalPage = 0;
		mAdapter.removeAllItems();
		new ListTask(true).execute();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_add:
			Intent intent = new Intent(this, LogAddActivity.class);
			startActivity(intent);
			break;
		case R.id.action_search:
			isSearch = !isSearch;
			showSearchView(isSearch);
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The add item appears only for depart type 3. A missing preference reads as 0, which
		// gives search alone.
		int departType = getSharedPreferences(Contract.SHARE_FILE_NAME, MODE_PRIVATE).getInt(Contract.DEPART_TYPE, 0);
		if (departType == 3) {
			getMenuInflater().inflate(R.menu.add, menu);
		}
		getMenuInflater().inflate(R.menu.search, menu);
		return super.onCreateOptionsMenu(menu);
	}

	private void showSearchView(boolean visible) {
		if (visible) {
			searchView.setVisibility(View.VISIBLE);
		} else {
			searchView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn:
			refreshData();
			break;
		case R.id.search_startdate:
			showDateTimeDialog(startdate, enddate, true);
			break;
		case R.id.search_enddate:
			showDateTimeDialog(startdate, enddate, false);
			break;
		default:
			break;
		}
	}

	/**
	 * Each execution posts one page request. showLoading is true only for the resets from onResume
	 * and refreshData.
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
				dialog = new ProgressDialog(VolunteerServiceListActivity.this);
				dialog.setMessage("正在刷新数据，请稍候……");
				dialog.show();
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			String responseString = null;
			try {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("access_token", accessToken);
				data.put("user_id",
						sharedPreferences.getString(Contract.USER_ID, ""));
				// Post-increment: this request is for the current page and the field then points
				// at the next one. A failure steps it back in onPostExecute.
				data.put("pageNo", String.valueOf(pageNo++));
				data.put("beginDate", sDate);
				data.put("endDate", eDate);
				HttpRequest request = HttpRequest.post(ipPort
						+ ServerConstants.LOG_LIST_URL).form(data);
				// Only a 200 reply's body is kept. Any other code, or an exception, returns null,
				// and onPostExecute treats that as a failure.
				if (request.code() == 200) {
					responseString = request.body();
				}
			} catch (Exception e) {
				LogUtils.E("登录异常", e);
			}
			return responseString;
		}

		@Override
		protected void onPostExecute(String result) {
			// dialog stays null for load-more tasks, which never create one.
			if (dialog != null) {
				dialog.dismiss();
			}
			if (!StringUtil.isNull(result)) {
				Gson gson = new Gson();
				LogListMessage msg = gson
						.fromJson(result, LogListMessage.class);
				// page size is 10
				totalPage = PageUtil.getTotalPage(msg.total, 10);
				// The adapter is attached on the first successful reply, so an empty view is shown
				// until data arrives.
				if (mListView.getAdapter() == null) {
					mListView.setAdapter(mAdapter);
				}
				mListView.onFinishLoading(true, msg.list);
				// With totalPage 2, the second page leaves pageNo at 3, so the list is told there
				// is nothing more.
				if (pageNo > totalPage) {
					mListView.setHasMoreItems(false);
				}
			} else {
				// the failed page is asked for again on the next scroll
				pageNo--;
				mListView.onFinishLoading(true, null);
				Crouton.showText(VolunteerServiceListActivity.this,
						"无法连接服务器", Style.ALERT);
			}
		}
	}

}
