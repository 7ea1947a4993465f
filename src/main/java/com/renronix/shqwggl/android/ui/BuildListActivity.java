/*
 * Shows a paged, filterable list of buildings loaded from the server. The search button resets
 * paging and starts a BuildListTask, and the list's load-more callback starts further tasks while
 * pages remain. Each task posts the filters and the current page number as a form, parses the JSON
 * reply and hands that page's rows to the list. The tasks, the spinner listeners and
 * onActivityResult share pageNo, totalPage, the four filter codes and the four area ids. Tapping a
 * row opens BuildDetailActivity with that row's bean.
 */
package com.renronix.shqwggl.android.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.renronix.shqwggl.android.R;
import com.renronix.shqwggl.android.api.ServerConstants;
import com.renronix.shqwggl.android.bean.BuildBean;
import com.renronix.shqwggl.android.gridtree.TreeActivity;
import com.renronix.shqwggl.android.message.BuildListMessage;
import com.renronix.shqwggl.android.ui.adapter.BuildListAdapter;
import com.paging.listview.PageUtil;
import com.paging.listview.PagingListView;
import com.paging.listview.PagingListView.Pagingable;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.HashMap;

public class BuildListActivity extends BaseActivity {

	private PagingListView mListView;
	private View emptyView;
	private BuildListAdapter mAdapter;

	/**
	 * pageNo is the next page to request: it is raised when a request is built and lowered again
	 * on failure, so after a success it is one past the last loaded page. totalPage stays 0 until
	 * the first successful reply.
	 */
	private int pageNo = 1;
	private int totalPage = 0;

	private BuildListMessage msg;
	private ProgressDialog dialog;

	/**
	 * Each code is the spinner position minus one: the first entry sends -1 and the third sends 1.
	 * The value stays -1 until a selection event fires.
	 */
	private int propertyPostion = -1;
	private int pingzhengPostion = -1;
	private int sourcePostion = -1;
	private int planPostion = -1;

	/**
	 * Area ids of the place picked in TreeActivity; null until a pick returns.
	 */
	private String qxId;
	private String bscId;
	private String sqId;
	private String wgId;

	private View searchView;
	private Button searchBtn;
	private Spinner searchProperty;
	private Spinner searchPinzheng;
	private Spinner searchEarchSource;
	private Spinner searchEarchPlan;
	private Button searchBuildAddress;
	private EditText searchBuild;
	/**
	 * Both the search button and the menu item flip this one flag, so they share the panel's shown
	 * or hidden state.
	 */
	private boolean isSearch = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_build_list);

		actionBar.setTitle("建筑物信息");
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		// Order matters: initData and initListener use the widgets found by initView and
		// initSearchView, so both lookups must run first.
		initView();
		initSearchView();
		initData();
		initListener();
	}

	private void initView() {
		emptyView = findViewById(android.R.id.empty);
		mListView = (PagingListView) findViewById(android.R.id.list);
	}

	private void initData() {
		mAdapter = new BuildListAdapter(this);

		mListView.setEmptyView(emptyView);
		// The adapter is attached later, in onPostExecute, after the first successful reply.
		mListView.setHasMoreItems(true);

		ArrayAdapter<CharSequence> propertyAdapter = ArrayAdapter
				.createFromResource(this, R.array.build_property,
						R.layout.spinner_item);
		propertyAdapter
				.setDropDownViewResource(R.layout.spinner_dropdown_item);
		searchProperty.setAdapter(propertyAdapter);

		ArrayAdapter<CharSequence> pingzhengAdapter = ArrayAdapter
				.createFromResource(this, R.array.build_pingzheng,
						R.layout.spinner_item);
		pingzhengAdapter
				.setDropDownViewResource(R.layout.spinner_dropdown_item);
		searchPinzheng.setAdapter(pingzhengAdapter);

		ArrayAdapter<CharSequence> sourceAdapter = ArrayAdapter
				.createFromResource(this, R.array.build_source,
						R.layout.spinner_item);
		sourceAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		searchEarchSource.setAdapter(sourceAdapter);

		ArrayAdapter<CharSequence> planAdapter = ArrayAdapter
				.createFromResource(this, R.array.build_plan,
						R.layout.spinner_item);
		planAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		searchEarchPlan.setAdapter(planAdapter);
	}

	private void initListener() {
		searchBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Reset before clearing: emptying the list lays it out and asks for more rows at
				// once, which with page 1 and no known pages finds nothing to fetch, so the new
				// filters apply from the first page instead of loading the old next page.
				pageNo = 1;
				totalPage = 0;
				mAdapter.removeAllItems();
				// The search button also toggles the panel, so starting a search while the panel
				// is shown hides it.
				isSearch = !isSearch;
				showSearchView(isSearch);
				new BuildListTask(true).execute();
			}
		});

		mListView.setPagingableListener(new Pagingable() {

			@Override
			public void onLoadMoreItems() {
				// This is pageNo <= totalPage. With totalPage 3, pages 1 to 3 are fetched. At
				// pageNo 4 the list is told that loading is finished and no rows are added.
				if (pageNo < totalPage + 1) {
					new BuildListTask(false).execute();
				} else {
					mListView.onFinishLoading(false, null);
				}
			}
		});

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				// The row is cast to BuildBean and put into the intent, so BuildBean must be
				// Serializable or Parcelable.
				BuildBean bean = (BuildBean) mListView
						.getItemAtPosition(position);
				Intent intent = new Intent(BuildListActivity.this,
						BuildDetailActivity.class);
				intent.putExtra("bean", bean);
				startActivity(intent);
			}
		});

		searchBuildAddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is hidden before the picker opens. Request code 0 is the one
				// onActivityResult checks.
				InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				View focused = getCurrentFocus();
				if (focused != null) {
					mInputMethodManager.hideSoftInputFromWindow(
							focused.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				Intent intent = new Intent(BuildListActivity.this,
						TreeActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		searchProperty.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				propertyPostion = position - 1;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		searchPinzheng.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				pingzhengPostion = position - 1;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		searchEarchSource
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
											   View view, int position, long id) {
						// The position-minus-one code is replaced by 99 when the label matches.
						sourcePostion = position - 1;
						String source = parent.getItemAtPosition(position)
								.toString();
						// the "other" entry is sent as code 99
						if ("其它".equals(source)) {
							sourcePostion = 99;
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

				});
		searchEarchPlan.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				planPostion = position - 1;
				String plan = parent.getItemAtPosition(position).toString();
				// the "other" entry is sent as code 99
				if ("其它".equals(plan)) {
					planPostion = 99;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	}

	private void initSearchView() {
		searchView = findViewById(R.id.search_build);
		searchBtn = (Button) findViewById(R.id.search_btn);
		searchProperty = (Spinner) findViewById(R.id.search_property);
		searchPinzheng = (Spinner) findViewById(R.id.search_pingzheng);
		searchEarchSource = (Spinner) findViewById(R.id.search_earth_source);
		searchEarchPlan = (Spinner) findViewById(R.id.search_earth_plan);
		searchBuildAddress = (Button) findViewById(R.id.search_build_address);
		searchBuild = (EditText) findViewById(R.id.search_build_address_ed);
	}

	private class BuildListTask extends AsyncTask<Void, Void, String> {

		/**
		 * Only the search button passes true. Scroll-triggered loads run without a dialog.
		 */
		private boolean showLoading;

		public BuildListTask(boolean showLoading) {
			this.showLoading = showLoading;
		}

		@Override
		protected void onPreExecute() {
			if (showLoading) {
				// The dialog is stored in the activity field, so a later task replaces the
				// reference that onPostExecute and onDestroy dismiss.
				dialog = new ProgressDialog(BuildListActivity.this);
				dialog.setMessage("正在请求数据，请稍候……");
				dialog.show();
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			String res = null;
			try {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("access_token", accessToken);
				data.put("wg_name", searchBuild.getText().toString());
				data.put("build_property", String.valueOf(propertyPostion));
				data.put("land_certificate", String.valueOf(pingzhengPostion));
				data.put("land_property_source", String.valueOf(sourcePostion));
				data.put("land_use", String.valueOf(planPostion));
				data.put("qu_id", qxId);
				data.put("bsc_id", bscId);
				data.put("sq_id", sqId);
				data.put("wg_id", wgId);
				// Post-increment: the current page is sent, then pageNo advances on the background
				// thread. onPostExecute later tests the advanced value.
				data.put("pageNo", String.valueOf(pageNo++));
				HttpRequest request = HttpRequest
						.post(ipPort + ServerConstants.BUILD_LIST_URL).form(
								data);
				// A non-200 status or any exception leaves res null. onPostExecute reports that as
				// a failed connection.
				if (request.code() == 200) {
					res = request.body();
				}
			} catch (Exception e) {
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			// This runs for loads without a dialog too. It then dismisses whatever dialog an
			// earlier search task stored.
			if (dialog != null)
				dialog.dismiss();
			if (result != null) {
				Gson gson = new Gson();
				msg = gson.fromJson(result, BuildListMessage.class);
				if ("200".equals(msg.code)) {
					// totalPage is recomputed from the server's total on every successful reply,
					// at 10 rows per page.
					totalPage = PageUtil.getTotalPage(msg.total, 10);
					if (mListView.getAdapter() == null)
						mListView.setAdapter(mAdapter);
					mListView.onFinishLoading(true, msg.list);
					// After page 3 of 3 arrives, pageNo is 4, which exceeds 3, so the list stops
					// asking for more.
					if (pageNo > totalPage) {
						mListView.setHasMoreItems(false);
					}
				} else {
					// the refused page is asked for again on the next scroll
					pageNo--;
					mListView.onFinishLoading(true, null);
					Crouton.showText(BuildListActivity.this, msg.msg,
							Style.ALERT);
				}
			} else {
				// A failed connection rolls back the page the same way, so the next scroll retries
				// it.
				pageNo--;
				mListView.onFinishLoading(true, null);
				Crouton.showText(BuildListActivity.this, "无法连接服务器",
						Style.ALERT);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result with RESULT_OK from request 0 changes the filters. Cancelling the picker
		// keeps the previous area ids and text.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// The picked area's name is written into the search field, and doInBackground sends
			// that text as wg_name.
			searchBuild.setText(data.getStringExtra("wg_name"));
			qxId = data.getStringExtra("qu_id");
			bscId = data.getStringExtra("bsc_id");
			sqId = data.getStringExtra("sq_id");
			wgId = data.getStringExtra("wg_id");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		// Same panel toggle as the search button, but this one starts no reload and leaves the
		// paging state as it was.
		case R.id.action_search:
			isSearch = !isSearch;
			showSearchView(isSearch);
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	/**
	 * Passing true shows the panel and false removes it from layout.
	 */
	private void showSearchView(boolean visible) {
		if (visible) {
			searchView.setVisibility(View.VISIBLE);
		} else {
			searchView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here so that a loading dialog from a request still running does not outlive
		// the activity's window.
		if (dialog != null)
			dialog.dismiss();
	}
}
