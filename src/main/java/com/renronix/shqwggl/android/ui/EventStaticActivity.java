/*
 * Shows the server-rendered event statistics page in a WebView held in landscape, loading it with
 * the access token and routing every link tap itself. The WebViewClient sends links whose sortall
 * query value is 15 characters long to EventListActivity together with their departid. It appends
 * the access token to other links on the server's host and loads all remaining links unchanged.
 * The WebChromeClient drives a progress bar and its label, and the back key walks the WebView
 * history before leaving the activity.
 */
package com.renronix.shqwggl.android.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renronix.shqwggl.android.R;
import com.renronix.shqwggl.android.api.ServerConstants;

@SuppressLint("SetJavaScriptEnabled")
public class EventStaticActivity extends BaseActivity {

	protected static final String TAG = "EventStaticFragment";
	private WebView mWebView;
	private TextView txtview;
	private ProgressBar Pbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_event_statistics);
		txtview = (TextView) findViewById(R.id.tV1);
		Pbar = (ProgressBar) findViewById(R.id.pB1);
		mWebView = (WebView) findViewById(R.id.webview);
		actionBar = getSupportActionBar();
		actionBar.setTitle("事件统计");
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				String sortall = uri.getQueryParameter("sortall");
				// Only a sortall value of exactly 15 characters opens the native list; if departid
				// is missing, null is passed on as the department.
				if (sortall != null && sortall.length() == 15) {
					Intent intent = new Intent(EventStaticActivity.this, EventListActivity.class);
					intent.putExtra("depart_id", uri.getQueryParameter("departid"));
					startActivity(intent);
				} else if (isServerUri(uri)) {
					// The token is appended after "&", so this relies on the link already having a
					// query string.
					view.loadUrl(url + "&access_token=" + accessToken);
				} else {
					view.loadUrl(url);
				}
				// Returning true means the WebView never navigates by itself; every load goes
				// through one of the branches above.
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Shows the bar and label again when a new page starts loading after an earlier
				// one finished.
				if (progress < 100 && Pbar.getVisibility() == ProgressBar.GONE) {
					Pbar.setVisibility(ProgressBar.VISIBLE);
					txtview.setVisibility(View.VISIBLE);
				}
				Pbar.setProgress(progress);
				if (progress == 100) {
					Pbar.setVisibility(ProgressBar.GONE);
					txtview.setVisibility(View.GONE);
				}
			}
		});
		mWebView.loadUrl(ipPort + ServerConstants.EVENT_STATISCS_URL + "?access_token=" + accessToken);
	}

	/**
	 * Compares only the host part, ignoring case; if ipPort yields no host, every link counts as
	 * non-server and gets no token.
	 */
	private boolean isServerUri(Uri uri) {
		String serverHost = Uri.parse(ipPort + ":9191").getHost();
		return serverHost != null && serverHost.equalsIgnoreCase(uri.getHost());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forces landscape on every resume.
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

}
