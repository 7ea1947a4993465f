/*
 * Fetches event-type statistics from the server once, on create, and shows them in two swipeable
 * tabs, a bar chart and a pie chart, with landscape forced on resume. StaticsTask posts the access
 * token, parses the reply into the msg field and calls changeView. changeView finds the fragment
 * of the current tab and hands it the bar or pie data. A tab change calls changeView again with
 * navItemPosition, which stays 0 in this code, so both tabs draw from the same msg.
 */
package com.renronix.shqwggl.android.ui;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.renronix.android.utils.LogUtils;
import com.renronix.shqwggl.android.R;
import com.renronix.shqwggl.android.api.ServerConstants;
import com.renronix.shqwggl.android.message.EventStaticsMessage;
import com.renronix.shqwggl.android.ui.statics.BarFragment;
import com.renronix.shqwggl.android.ui.statics.PieFragment;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.HashMap;

public class EventTypeStaticActivity extends BaseActivity {

	protected static final String TAG = "EventTypeStaticActivity";

	private EventStaticsMessage msg;
	private ViewPager mViewPager;
	private PagerSlidingTabStrip tabs;
	private StaticPagerAdapter mAdapter;
	protected int navItemPosition = 0;
	private ProgressDialog typeStaticProgressDialog;

	class StaticPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * The order must match getItem: position 0 is the bar chart and position 1 is the pie
		 * chart.
		 */
		private String[] TITLES = { "柱状图", "饼状图" };

		public StaticPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment f = null;
			switch (position) {
			case 0:
				f = new BarFragment();
				break;
			case 1:
				f = new PieFragment();
				break;
			// ViewPager asks only for positions below getCount, which is 2, so null is not
			// returned here.
			default:
				break;
			}
			return f;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_detail);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mAdapter = new StaticPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		tabs.setIndicatorColor(getResources().getColor(R.color.item_background_pressed));
		tabs.setViewPager(mViewPager);
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The selected position is not used; changeView reads the current item from the
				// pager itself.
				changeView(navItemPosition);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		actionBar.setTitle("事件统计");
		actionBar.setDisplayShowTitleEnabled(true);
		new StaticsTask().execute();
	}

	protected void changeView(int position) {
		int currentItem = mViewPager.getCurrentItem();
		// instantiateItem returns the fragment the adapter already holds for this position, or
		// creates one, so this also works for a page that has not been shown yet.
		Fragment f = (Fragment) mAdapter.instantiateItem(mViewPager, currentItem);
		EventStaticsMessage msg = getChartBeanList(position);
		// Both chart lists must be present; otherwise nothing is drawn and the fragment keeps what
		// it showed before.
		if (msg != null && msg.typesBar != null && msg.typesPie != null) {
			if (f instanceof PieFragment) {
				((PieFragment) f).showPie(msg.typesPie);
			} else if (f instanceof BarFragment) {
				((BarFragment) f).showBar(msg.typesBar);
			}
		}
	}

	/**
	 * Only position 0 yields the fetched message; any other position yields null, and changeView
	 * then does nothing. Before StaticsTask finishes, msg is null for every position.
	 */
	protected EventStaticsMessage getChartBeanList(int position) {
		EventStaticsMessage message = null;
		if (msg != null) {
			switch (position) {
			case 0:
				message = msg;
				break;
			default:
				break;
			}
		}
		return message;
	}

	private class StaticsTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			typeStaticProgressDialog = new ProgressDialog(EventTypeStaticActivity.this);
			typeStaticProgressDialog.setMessage("正在请求数据，请稍候……");
			typeStaticProgressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String str = null;
			try {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("access_token", accessToken);
				HttpRequest request = HttpRequest.post(ipPort + ServerConstants.EVENT_STATICS).form(data);
				if (request.code() == 200) {
					str = request.body();
				}
			} catch (Exception e) {
				LogUtils.E("统计异常", e);
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			if (typeStaticProgressDialog != null) {
				typeStaticProgressDialog.dismiss();
			}
			if (result == null) {
				Crouton.showText(EventTypeStaticActivity.this, "无法连接服务器", Style.ALERT);
			} else {
				Gson gson = new Gson();
				// The parsed reply is stored in the field, so later tab changes can redraw from it
				// without a new request.
				msg = gson.fromJson(result, EventStaticsMessage.class);
				changeView(navItemPosition);
			}
		}
	}

	@Override
	protected void onResume() {
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from outliving the activity if it is destroyed while
		// the request is running.
		if (typeStaticProgressDialog != null) {
			typeStaticProgressDialog.dismiss();
		}
	}

}
