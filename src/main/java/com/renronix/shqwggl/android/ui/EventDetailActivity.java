/*
 * Fetches one event's detail reply off the main thread and, on success, writes it as text into
 * four views. These hold the general info with its sign and stop state, the flow steps, the
 * handling records, and the ordered handling steps. Codes for event type and warning level become
 * names through BaseDataUtil, and each doAlls entry goes through SheQingUtil before display.
 */
package com.renronix.shqwggl.android.ui;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.renronix.android.event.bean.EventBean;
import com.renronix.android.utils.LogUtils;
import com.renronix.android.utils.StringUtil;
import com.renronix.shqwggl.android.R;
import com.renronix.shqwggl.android.api.ServerConstants;
import com.renronix.shqwggl.android.bean.EventProBean;
import com.renronix.shqwggl.android.message.EventDetailMessage;
import com.renronix.shqwggl.android.util.BaseDataUtil;
import com.renronix.shqwggl.android.util.SheQingUtil;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Read-only detail of the event whose detail_id the intent carries, from event/event_detail.
 */
@SuppressLint("SimpleDateFormat")
public class EventDetailActivity extends BaseActivity {

	private TextView infoView, flowsView, prosView, stepsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_info);
		infoView = (TextView) findViewById(R.id.event_detail_info);
		flowsView = (TextView) findViewById(R.id.event_detail_flows);
		prosView = (TextView) findViewById(R.id.event_detail_pros);
		stepsView = (TextView) findViewById(R.id.event_detail_steps);
		// The way extra defaults to 0 when absent and is sent as text, since every form value is a
		// string.
		new DetailTask().execute(getIntent().getStringExtra("detail_id"),
				String.valueOf(getIntent().getIntExtra("way", 0)));
	}

	private void show(EventDetailMessage msg) {
		StringBuilder sb = new StringBuilder();
		EventBean info = msg.info;
		// Each section is added only when the reply carries it, so a partial reply still shows
		// what it has.
		if (info != null) {
			sb.append("标题：").append(info.title)
					.append("\n事件类型：").append(BaseDataUtil.getEvent(this, info.eventType))
					.append("\n预警级别：").append(BaseDataUtil.getWarning(this, info.warningLevel))
					.append("\n地点：").append(info.address)
					.append("\n内容：").append(info.content)
					.append("\n上报人：").append(info.reportPerson);
			// reportTime is epoch milliseconds as text; it is skipped when empty and otherwise
			// shown as yyyy-MM-dd HH:mm in the device's default zone.
			if (!StringUtil.isNull(info.reportTime)) {
				sb.append("\n上报时间：").append(new SimpleDateFormat("yyyy-MM-dd HH:mm")
						.format(new Date(Long.parseLong(info.reportTime))));
			}
		}
		if (msg.sign != null) {
			sb.append("\n签收：").append(msg.sign.isSign ? "已签收" : "未签收")
					.append(" ").append(msg.sign.levelName).append(" ").append(msg.sign.info);
		}
		if (!StringUtil.isNull(msg.stopInfo)) {
			sb.append("\n终止：").append(msg.stopInfo);
		}
		infoView.setText(sb);

		// Each later section starts its own builder, so its label shows even when that list is
		// missing.
		sb = new StringBuilder("流程：");
		if (msg.flows != null) {
			// TextUtils.join uses each flow entry's toString and puts arrows between them.
			sb.append(TextUtils.join(" → ", msg.flows));
		}
		flowsView.setText(sb);

		sb = new StringBuilder("处理过程：");
		if (msg.proList != null) {
			// Every handling record takes four lines; doType 1 reads as finished and any other
			// value as not finished, and the attachment count appears only when files is present.
			for (EventProBean p : msg.proList) {
				sb.append("\n").append(p.title).append("（").append(p.person).append("）")
						.append("\n受理：").append(p.time1).append(" 执行：").append(p.time2)
						.append("\n首次完成：").append(p.time3).append(" 最终完成：").append(p.time4)
						.append("\n").append(p.info).append(" ")
						.append(p.doType == 1 ? "整改完成" : "整改未完成");
				if (p.files != null) {
					sb.append(" 附件").append(p.files.size()).append("个");
				}
			}
		}
		prosView.setText(sb);

		sb = new StringBuilder("办理步骤：");
		if (msg.doAlls != null) {
			for (int i = 0; i < msg.doAlls.length; i++) {
				// The first step gets no leading arrow, so three steps read as a → b → c.
				sb.append(i == 0 ? "" : " → ").append(SheQingUtil.getDoTypeInfo(msg.doAlls[i]));
			}
		}
		stepsView.setText(sb);
	}

	private class DetailTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String str = null;
			try {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("access_token", accessToken);
				data.put("detail_id", params[0]);
				data.put("way", params[1]);
				HttpRequest request = HttpRequest.post(ipPort + ServerConstants.EVENT_DETAIL_URL).form(data);
				// Only a 200 status yields a body; other statuses and exceptions return null,
				// which onPostExecute treats like an empty reply.
				if (request.code() == 200) {
					str = request.body();
				}
			} catch (Exception e) {
				LogUtils.E("事件详情异常", e);
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			if (StringUtil.isNull(result)) {
				Crouton.showText(EventDetailActivity.this, "无法连接服务器", Style.ALERT);
				return;
			}
			EventDetailMessage msg = new Gson().fromJson(result, EventDetailMessage.class);
			if ("200".equals(msg.code)) {
				show(msg);
			} else {
				Crouton.showText(EventDetailActivity.this, msg.msg, Style.ALERT);
			}
		}
	}
}
