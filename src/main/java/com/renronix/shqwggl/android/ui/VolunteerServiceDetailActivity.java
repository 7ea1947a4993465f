/*
 * Shows one volunteer service log. The row's own fields appear at once, then DetailTask replaces
 * them with the server's detail and fills the attachment grid and member list. GradeTask sends
 * back the scores picked in that list. Both tasks go through the shared post helper, which adds
 * the access token and turns any failure into null.
 */
package com.renronix.shqwggl.android.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.renronix.android.attachment.FileGridAdapter;
import com.renronix.android.utils.DateUtils;
import com.renronix.android.utils.LogUtils;
import com.renronix.android.utils.StringUtil;
import com.renronix.shqwggl.android.R;
import com.renronix.shqwggl.android.api.ServerConstants;
import com.renronix.shqwggl.android.bean.LogBean;
import com.renronix.shqwggl.android.message.BaseMessage;
import com.renronix.shqwggl.android.message.LogInfoMessage;
import com.renronix.shqwggl.android.message.SignListMessage;
import com.renronix.shqwggl.android.ui.adapter.SignListAdapter;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.Date;
import java.util.HashMap;

/**
 * A log passed as the serializable extra "bean": its details and signed members from
 * party/list_detail, and the scores chosen for the members posted to party/grade.
 */
public class VolunteerServiceDetailActivity extends BaseActivity {

	/**
	 * The log passed in by the list; its id is the key for both requests.
	 */
	private LogBean bean;
	private TextView sidView, targetView, dateView, contentView, resultView;
	private GridView filesView;
	private ListView signListView;
	private View submitView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_detail);
		bean = (LogBean) getIntent().getSerializableExtra("bean");
		sidView = (TextView) findViewById(R.id.log_detail_sid);
		targetView = (TextView) findViewById(R.id.log_detail_target);
		dateView = (TextView) findViewById(R.id.log_detail_date);
		contentView = (TextView) findViewById(R.id.log_detail_content);
		resultView = (TextView) findViewById(R.id.log_detail_result);
		filesView = (GridView) findViewById(R.id.log_detail_files);
		signListView = (ListView) findViewById(R.id.log_detail_signs);
		submitView = findViewById(R.id.log_detail_submit);
		// The row's own data shows until the details arrive.
		targetView.setText("服务对象：" + bean.duixiang);
		// beginDate and endDate are epoch milliseconds as text, shown here as day-only dates.
		dateView.setText("服务时间：" + DateUtils.formatD(new Date(Long.parseLong(bean.beginDate)))
				+ " 至 " + DateUtils.formatD(new Date(Long.parseLong(bean.endDate))));
		contentView.setText("服务内容：" + bean.neirong);
		// The submit button posts whatever scores the member list holds at that moment; a
		// successful detail load is what enables it.
		submitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new GradeTask().execute();
			}
		});
		// Started after the row's own data is shown, so the screen is never blank while the reply
		// is awaited.
		new DetailTask().execute();
	}

	/** Posts the form with the access token to url; the body of a 200 answer, else null. */
	private String post(String url, HashMap<String, String> data) {
		try {
			// The caller's map is changed in place, so the token goes out with every form; this
			// runs on a background thread from doInBackground.
			data.put("access_token", accessToken);
			HttpRequest request = HttpRequest.post(ipPort + url).form(data);
			if (request.code() == 200) {
				return request.body();
			}
		} catch (Exception e) {
			LogUtils.E("日志详情异常", e);
		}
		return null;
	}

	class DetailTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("id", bean.id);
			return post(ServerConstants.LOG_DETAIL_URL, data);
		}

		@Override
		protected void onPostExecute(String result) {
			// An empty or null body covers both a failed connection and a non-200 status.
			if (StringUtil.isNull(result)) {
				Crouton.showText(VolunteerServiceDetailActivity.this, "无法连接服务器", Style.ALERT);
				return;
			}
			Gson gson = new Gson();
			// Any code other than "200" stops here, leaving the row's own data on screen and the
			// submit button unchanged.
			LogInfoMessage info = gson.fromJson(result, LogInfoMessage.class);
			if (!"200".equals(info.code)) {
				Crouton.showText(VolunteerServiceDetailActivity.this, info.msg, Style.ALERT);
				return;
			}
			sidView.setText("编号：" + info.sid);
			targetView.setText("服务对象：" + info.target);
			dateView.setText("服务时间：" + info.serviceDate);
			contentView.setText("服务内容：" + info.content);
			resultView.setText("服务结果：" + info.result);
			// The attachment grid is made visible only when at least one file came back; otherwise
			// it keeps its layout visibility.
			if (info.fileList != null && !info.fileList.isEmpty()) {
				filesView.setVisibility(View.VISIBLE);
				filesView.setAdapter(new FileGridAdapter(info.fileList,
						VolunteerServiceDetailActivity.this));
			}
			// The signed members come in the same reply; the adapter starts its resultList.
			SignListMessage signs = gson.fromJson(result, SignListMessage.class);
			// Gson reads the member list from the zhiyuanList field of that same body.
			signListView.setAdapter(new SignListAdapter(VolunteerServiceDetailActivity.this,
					signs.zhiyuanList));
			submitView.setEnabled(true);
		}
	}

	class GradeTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			HashMap<String, String> data = new HashMap<String, String>();
			// The same log id as in the detail request ties these scores to this log.
			data.put("id", bean.id);
			// [{"id":signId,"zscore":"00"|"01"|"02"}, ...], one entry per signed member.
			data.put("result", new Gson().toJson(SignListAdapter.resultList));
			return post(ServerConstants.LOG_SCORE_URL, data);
		}

		@Override
		protected void onPostExecute(String result) {
			if (StringUtil.isNull(result)) {
				Crouton.showText(VolunteerServiceDetailActivity.this, "无法连接服务器", Style.ALERT);
				return;
			}
			BaseMessage msg = new Gson().fromJson(result, BaseMessage.class);
			// Success is reported with a fixed text and failure with the server's own message.
			Toast.makeText(VolunteerServiceDetailActivity.this,
					"200".equals(msg.code) ? "评分成功" : msg.msg, Toast.LENGTH_SHORT).show();
		}
	}
}
