/*
 * Form for submitting a work log with start and end dates, a type, content and an object, posted
 * with the access token to the log endpoint. The date fields start from the calendar c through
 * updateDate and are changed through showDateDialog. The add button checks that the content is not
 * blank and then runs AddTask, which reads the fields and sends them. AddTask finishes the
 * activity when the reply's code is "200". A long press on the content field opens the speech
 * dialog iatDialog, and recognizerDialogListener appends the recognized text to the content field.
 */
package com.renronix.shqwggl.android.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.renronix.android.utils.LogUtils;
import com.renronix.android.utils.StringUtil;
import com.renronix.shqwggl.android.R;
import com.renronix.shqwggl.android.api.ServerConstants;
import com.renronix.shqwggl.android.message.BaseMessage;
import com.renronix.shqwggl.android.util.JsonParser;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class LogAddActivity extends BaseActivity implements
		View.OnLongClickListener {

	private EditText et_startdate;
	private EditText et_enddate;
	private EditText et_type;
	private EditText et_content;
	private EditText et_object;
	private ProgressDialog addProgressDialog;
	private ProgressDialog handleProgressDialog;
	/**
	 * Current time in the China locale; both date fields start from it.
	 */
	private Calendar c = Calendar.getInstance(Locale.CHINA);
	/**
	 * Selects the field that receives recognized speech; 0 is the content field and is the only
	 * value ever set.
	 */
	private int SpeechType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_add);
		initSpeech();

		et_startdate = (EditText) findViewById(R.id.add_log_startdate);
		et_enddate = (EditText) findViewById(R.id.add_log_enddate);
		et_object = (EditText) findViewById(R.id.add_log_object);
		et_content = (EditText) findViewById(R.id.add_log_content);
		et_type = (EditText) findViewById(R.id.add_log_type);
		Button bt_add = (Button) findViewById(R.id.add_log_add);
		Button bt_reset = (Button) findViewById(R.id.add_log_reset);
		et_content.setOnLongClickListener(this);

		bt_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkData()) {
					new AddTask().execute();
				}
			}
		});

		bt_reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetData();
			}
		});

		// With no input type and no focus, a tap shows no keyboard and only reaches the click
		// listener that opens the date dialog.
		et_startdate.setInputType(InputType.TYPE_NULL);
		et_startdate.setFocusable(false);
		updateDate(et_startdate, c);

		et_startdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDateDialog(et_startdate);
			}
		});

		et_enddate.setInputType(InputType.TYPE_NULL);
		et_enddate.setFocusable(false);
		updateDate(et_enddate, c);

		et_enddate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDateDialog(et_enddate);
			}
		});
	}

	/**
	 * Only the content is required, and content made of whitespace alone counts as empty because
	 * of trim. On failure the error is shown on the field and the field takes focus.
	 */
	private boolean checkData() {
		String sContent = et_content.getText().toString().trim();
		boolean cancel = false;
		View focusView = null;
		if (TextUtils.isEmpty(sContent)) {
			et_content.setError("活动内容不能为空");
			focusView = et_content;
			cancel = true;
		}
		if (cancel) {
			focusView.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Leaves both dates as they are; only the three text fields are cleared.
	 */
	private void resetData() {
		et_object.setText("");
		et_content.setText("");
		et_type.setText("");
	}

	class AddTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			addProgressDialog = new ProgressDialog(LogAddActivity.this);
			addProgressDialog.setMessage("正在提交，请稍候……");
			addProgressDialog.show();
		}

		/**
		 * Content is sent untrimmed, because checkData trims it only to test for blankness; dates
		 * are sent as the text shown in the fields.
		 */
		@Override
		protected String doInBackground(String... params) {
			String str = null;
			try {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("beginDate", et_startdate.getText().toString());
				data.put("endDate", et_enddate.getText().toString());
				data.put("leixing", et_type.getText().toString());
				data.put("neirong", et_content.getText().toString());
				data.put("duixiang", et_object.getText().toString());
				data.put("access_token", accessToken);
				HttpRequest request = HttpRequest.post(
						ipPort + ServerConstants.LOG_ADD_URL).form(data);
				if (request.code() == 200) {
					str = request.body();
				}
			} catch (Exception e) {
				LogUtils.E("采集异常", e);
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			if (addProgressDialog != null) {
				addProgressDialog.dismiss();
			}
			if (!StringUtil.isNull(result)) {
				Gson gson = new Gson();
				BaseMessage msg = gson.fromJson(result, BaseMessage.class);
				// The HTTP status was already 200; success also needs the body's own code field to
				// be the string "200". Otherwise the server's msg is shown and the form stays
				// open.
				if ("200".equals(msg.code)) {
					Toast.makeText(LogAddActivity.this, "处理成功",
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(LogAddActivity.this, msg.msg,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Crouton.showText(LogAddActivity.this, "无法连接服务器",
						Style.ALERT);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Keeps an open dialog from outliving the activity if it is destroyed while a request is
		// running.
		if (addProgressDialog != null)
			addProgressDialog.dismiss();
		if (handleProgressDialog != null)
			handleProgressDialog.dismiss();
	}

	@Override
	public boolean onLongClick(View v) {
		// The listener is set again on every long press, before the dialog is shown.
		iatDialog.setListener(recognizerDialogListener);
		iatDialog.show();
		switch (v.getId()) {
		case R.id.add_log_content:
			SpeechType = 0;
			break;
		default:
			break;
		}
		// Returning false leaves the long press unconsumed, so the field's default long-press
		// handling runs as well.
		return false;
	}

	private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// Every result that arrives is appended at the end of the content, and the cursor is
			// then moved after it.
			String text = JsonParser.parseIatResult(results.getResultString());
			switch (SpeechType) {
			case 0:
				et_content.append(text);
				et_content.setSelection(et_content.length());
				break;
			default:
				break;
			}
		}

		@Override
		public void onError(SpeechError error) {
		}
	};

}
