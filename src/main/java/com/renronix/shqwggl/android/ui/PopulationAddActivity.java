/*
 * Collects a new resident's name, id card number and grid, and posts them to the server, either on
 * their own or as a family member of an already recorded household head. The grid and its four
 * area ids come either from TreeActivity, started for result with request code 0, or from the
 * head's record fetched after a successful add. AddTask submits the form. On a "200" reply,
 * showDialog offers to keep adding members, and a yes starts HuZhuInfoTask with the reply's msg
 * field. The head's model, the chosen relation key and the visibility of the head and relation
 * rows are shared state that decides which relation fields the submit sends.
 */
package com.renronix.shqwggl.android.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.renronix.android.utils.LogUtils;
import com.renronix.android.utils.StringUtil;
import com.renronix.shqwggl.android.R;
import com.renronix.shqwggl.android.api.ServerConstants;
import com.renronix.shqwggl.android.bean.HuZhuInfoModel;
import com.renronix.shqwggl.android.bean.RelativeModel;
import com.renronix.shqwggl.android.gridtree.TreeActivity;
import com.renronix.shqwggl.android.message.BaseMessage;
import com.renronix.shqwggl.android.ui.adapter.RelativeAdapter;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.HashMap;

public class PopulationAddActivity extends BaseActivity {
	/**
	 * Head record of the household being extended. It is non-null only between a successful
	 * HuZhuInfoTask and the "否" choice, and while it is set AddTask can send its id and name with
	 * the relation.
	 */
	private HuZhuInfoModel huZhuInfoModel;
	private EditText nameView;
	private EditText sfzhView;
	private EditText hzView;
	private EditText sswgView;
	private Spinner relativeSpinner;
	/**
	 * Key of the selected relation as a string; for example, the entry with key 23 gives "23". It
	 * is empty when nothing is selected or after the "否" choice.
	 */
	private String relativeStr = "";
	private ArrayList<RelativeModel> relativeList;
	private TableRow huzhuTableRow;
	private TableRow relativeTableRow;
	/**
	 * Area ids sent with every submit. They stay null until the grid picker returns or a head
	 * record is loaded.
	 */
	public String qxId;
	public String bscId;
	public String sqId;
	public String wgId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_population_add);
		nameView = (EditText) findViewById(R.id.name);
		sfzhView = (EditText) findViewById(R.id.sfzh);
		hzView = (EditText) findViewById(R.id.hz);
		sswgView = (EditText) findViewById(R.id.sswg);
		relativeSpinner = (Spinner) findViewById(R.id.spinner);
		huzhuTableRow = (TableRow) findViewById(R.id.tr_huzhu);
		relativeTableRow = (TableRow) findViewById(R.id.tr_relative);
		// AddTask reads relativeStr rather than the spinner, so this listener is the only path
		// from the spinner choice to the submitted relation.
		relativeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				relativeStr = ((RelativeModel) relativeSpinner.getAdapter()
						.getItem(position)).getKey()
						+ "";

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				relativeStr = "";

			}
		});

		// Both rows start hidden, which puts the form in standalone mode: AddTask checks the head
		// row's visibility to choose between the fixed relation "02" and the selected relation.
		huzhuTableRow.setVisibility(View.GONE);
		relativeTableRow.setVisibility(View.GONE);
		Button sswgBtn = (Button) findViewById(R.id.sswg_btn);
		Button submitBtn = (Button) findViewById(R.id.btn_save);
		Button resetBtn = (Button) findViewById(R.id.btn_reset);
		sswgBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the keyboard before the picker opens, using the focused view's window
				// token.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				Intent intent = new Intent(PopulationAddActivity.this,
						TreeActivity.class);
				// Request code 0 is the code onActivityResult matches to copy the picked grid name
				// and ids.
				startActivityForResult(intent, 0);

			}
		});
		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A failed check leaves error marks on the fields and starts no request.
				if (checkData()) {
					new AddTask().execute();
				}

			}
		});
		resetBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resetData();

			}
		});

		// The list must be built before the adapter, which receives it at construction.
		createRelativeData();
		RelativeAdapter relativeAdapter = new RelativeAdapter(this,
				relativeList);
		relativeSpinner.setAdapter(relativeAdapter);

	}

	/**
	 * Marks every empty required field with an error and returns false if any was empty. Checks
	 * run grid, then id card, then name, so when several are empty the last failing check decides
	 * which field gets focus. For example, id card and name both empty puts focus on name. The
	 * head field hzView is not checked.
	 */
	private boolean checkData() {
		boolean cancel = false;
		View focusView = null;
		String name = nameView.getText().toString();
		String sfzh = sfzhView.getText().toString();
		String sswg = sswgView.getText().toString();
		if (TextUtils.isEmpty(sswg)) {
			sswgView.setError("所属网格不能为空..");
			focusView = sswgView;
			cancel = true;
		}
		if (TextUtils.isEmpty(sfzh)) {
			sfzhView.setError("身份证号不能为空..");
			focusView = sfzhView;
			cancel = true;
		}
		if (TextUtils.isEmpty(name)) {
			nameView.setError("姓名不能为空..");
			focusView = nameView;
			cancel = true;
		}
		if (cancel) {
			// There was an error; focus the first form field with an error.
			focusView.requestFocus();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Clears the four text fields only. huZhuInfoModel, relativeStr and the row visibility are
	 * untouched, so after a reset in family-member mode the next submit still links to the same
	 * head.
	 */
	protected void resetData() {
		nameView.setText("");
		sfzhView.setText("");
		hzView.setText("");
		sswgView.setText("");
	}

	/**
	 * Fixed relation table with keys 10 to 99. Keys 10, 20, 30, 40, 50, 60, 70 and 80 are created
	 * with true, and every other key, 90 included, with false. The first entry, key 10, is the one
	 * HuZhuInfoTask selects.
	 */
	private void createRelativeData() {
		relativeList = new ArrayList<RelativeModel>();
		relativeList.add(new RelativeModel(10, "配偶", true));
		relativeList.add(new RelativeModel(11, "夫", false));
		relativeList.add(new RelativeModel(12, "妻", false));
		relativeList.add(new RelativeModel(20, "子", true));
		relativeList.add(new RelativeModel(21, "独生子", false));
		relativeList.add(new RelativeModel(22, "长子", false));
		relativeList.add(new RelativeModel(23, "次子", false));
		relativeList.add(new RelativeModel(24, "三子", false));
		relativeList.add(new RelativeModel(25, "四子", false));
		relativeList.add(new RelativeModel(26, "五子", false));
		relativeList.add(new RelativeModel(27, "养子或继子", false));
		relativeList.add(new RelativeModel(28, "女婿", false));
		relativeList.add(new RelativeModel(29, "其他子", false));
		relativeList.add(new RelativeModel(30, "女", true));
		relativeList.add(new RelativeModel(31, "独生女", false));
		relativeList.add(new RelativeModel(32, "长女", false));
		relativeList.add(new RelativeModel(33, "二女", false));
		relativeList.add(new RelativeModel(34, "三女", false));
		relativeList.add(new RelativeModel(35, "四女", false));
		relativeList.add(new RelativeModel(36, "五女", false));
		relativeList.add(new RelativeModel(37, "养女", false));
		relativeList.add(new RelativeModel(38, "儿媳", false));
		relativeList.add(new RelativeModel(39, "其他女儿", false));
		relativeList.add(new RelativeModel(40, "孙子、孙女或外孙子、外孙女", true));
		relativeList.add(new RelativeModel(41, "孙子", false));
		relativeList.add(new RelativeModel(42, "孙女", false));
		relativeList.add(new RelativeModel(43, "外孙子", false));
		relativeList.add(new RelativeModel(44, "外孙女", false));
		relativeList.add(new RelativeModel(45, "孙媳妇或外孙媳妇", false));
		relativeList.add(new RelativeModel(46, "孙女婿或外孙女婿", false));
		relativeList.add(new RelativeModel(47, "曾孙子或外曾孙子", false));
		relativeList.add(new RelativeModel(48, "曾孙女或外曾孙女", false));
		relativeList.add(new RelativeModel(49, "其他孙子、孙女或外孙子、外孙女",
				false));
		relativeList.add(new RelativeModel(50, "父母", true));
		relativeList.add(new RelativeModel(51, "父亲", false));
		relativeList.add(new RelativeModel(52, "母亲", false));
		relativeList.add(new RelativeModel(53, "公公", false));
		relativeList.add(new RelativeModel(54, "婆婆", false));
		relativeList.add(new RelativeModel(55, "岳父", false));
		relativeList.add(new RelativeModel(56, "岳母", false));
		relativeList.add(new RelativeModel(57, "继父或养父", false));
		relativeList.add(new RelativeModel(58, "继母或养母", false));
		relativeList.add(new RelativeModel(59, "其他父母关系", false));
		relativeList.add(new RelativeModel(60, "祖父母或外祖父母", true));
		relativeList.add(new RelativeModel(61, "祖父", false));
		relativeList.add(new RelativeModel(62, "祖母", false));
		relativeList.add(new RelativeModel(63, "外祖父", false));
		relativeList.add(new RelativeModel(64, "外祖母", false));
		relativeList.add(new RelativeModel(65, "配偶的祖父母或外祖父母", false));
		relativeList.add(new RelativeModel(66, "曾祖父", false));
		relativeList.add(new RelativeModel(67, "曾祖母", false));
		relativeList.add(new RelativeModel(68, "配偶的曾祖父母", false));
		relativeList.add(new RelativeModel(69, "其他祖父母或外祖父母关系", false));
		relativeList.add(new RelativeModel(70, "兄弟姐妹", true));
		relativeList.add(new RelativeModel(71, "兄", false));
		relativeList.add(new RelativeModel(72, "嫂", false));
		relativeList.add(new RelativeModel(73, "弟", false));
		relativeList.add(new RelativeModel(74, "弟媳", false));
		relativeList.add(new RelativeModel(75, "姐姐", false));
		relativeList.add(new RelativeModel(76, "姐夫", false));
		relativeList.add(new RelativeModel(77, "妹妹", false));
		relativeList.add(new RelativeModel(78, "妹夫", false));
		relativeList.add(new RelativeModel(79, "其他兄弟姐妹", false));
		relativeList.add(new RelativeModel(80, "其他", true));
		relativeList.add(new RelativeModel(81, "伯父", false));
		relativeList.add(new RelativeModel(82, "伯母", false));
		relativeList.add(new RelativeModel(83, "叔父", false));
		relativeList.add(new RelativeModel(84, "婶母", false));
		relativeList.add(new RelativeModel(85, "舅父", false));
		relativeList.add(new RelativeModel(86, "舅母", false));
		relativeList.add(new RelativeModel(87, "姨父", false));
		relativeList.add(new RelativeModel(88, "姨母", false));
		relativeList.add(new RelativeModel(89, "姑父", false));
		relativeList.add(new RelativeModel(90, "姑母", false));
		relativeList.add(new RelativeModel(91, "堂兄弟、堂姐妹", false));
		relativeList.add(new RelativeModel(92, "表兄弟、表姐妹", false));
		relativeList.add(new RelativeModel(93, "侄子", false));
		relativeList.add(new RelativeModel(94, "侄女", false));
		relativeList.add(new RelativeModel(95, "外甥", false));
		relativeList.add(new RelativeModel(96, "外甥女", false));
		relativeList.add(new RelativeModel(97, "其他亲属", false));
		relativeList.add(new RelativeModel(98, "保姆", false));
		relativeList.add(new RelativeModel(99, "非亲属", false));
	}

	/**
	 * Shows a progress dialog, posts the form in the background, and reports the JSON reply on the
	 * UI thread.
	 */
	private class AddTask extends AsyncTask<Void, Void, String> {
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(PopulationAddActivity.this);
			dialog.setMessage("正在提交，请稍候……");
			dialog.show();

		}

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			try {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("name", nameView.getText().toString());
				data.put("id_card", sfzhView.getText().toString());
				// With the head row hidden, the resident is filed with relation "02". With it
				// shown, relation, huzhuId and huzhuName are sent only when a head is loaded and a
				// relation is selected; otherwise no relation key is added at all.
				if (huzhuTableRow.getVisibility() == View.GONE) {
					// 不属于任何户主的普通居民
					data.put("relation", "02");
				} else {
					if (huZhuInfoModel != null && !relativeStr.equals("")) {
						data.put("relation", relativeStr);
						data.put("huzhuId", huZhuInfoModel.getId());
						data.put("huzhuName", huZhuInfoModel.getName());
					}
				}
				data.put("wg_name", sswgView.getText().toString());
				data.put("qx_id", qxId);
				data.put("bsc_id", bscId);
				data.put("sq_id", sqId);
				data.put("wg_id", wgId);
				// accessToken and ipPort are not declared in this class and come from
				// BaseActivity.
				data.put("access_token", accessToken);
				HttpRequest httpRequest = HttpRequest.post(ipPort
						+ ServerConstants.POPULATION_ADD_URL);
				httpRequest.form(data);
				// body() performs the request and returns the reply text; any exception lands in
				// the catch below.
				result = httpRequest.body();
			} catch (Exception e) {
				// result stays null, which onPostExecute reports as 采集失败 on the UI thread
				LogUtils.E("采集异常", e);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed before the reply is examined, so a failed request never
			// leaves the progress dialog on screen.
			if (dialog != null) {
				dialog.dismiss();
			}

			if (!StringUtil.isNull(result)) {
				Gson gson = new Gson();
				// A non-empty reply is parsed as BaseMessage. Code "200" means success, and any
				// other code shows the server's msg as an alert.
				BaseMessage msg = gson.fromJson(result, BaseMessage.class);
				if ("200".equals(msg.code)) {
					// 采集成功
					showDialog(msg);
				
				} else {
					Crouton.showText(PopulationAddActivity.this, msg.msg,
							Style.ALERT);
				}

			} else {

				Crouton.showText(PopulationAddActivity.this, "采集失败",
						Style.ALERT);
			}
		}
	}

	/**
	 * Asks whether to add another family member. "是" passes msg.msg to HuZhuInfoTask as the id it
	 * posts to fetch the head's record. "否" clears the form and leaves family mode, so the next
	 * submit is standalone again.
	 */
	private void showDialog(final BaseMessage msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				PopulationAddActivity.this);
		builder.setTitle("提示");
		builder.setMessage("添加成功,是否继续添加家庭成员？");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new HuZhuInfoTask().execute(msg.msg);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Does the same clearing as resetData, plus hiding the rows and dropping the head
				// and relation, which returns AddTask to the "02" branch.
				huzhuTableRow.setVisibility(View.GONE);
				relativeTableRow.setVisibility(View.GONE);
				nameView.setText("");
				sfzhView.setText("");
				hzView.setText("");
				sswgView.setText("");
				huZhuInfoModel = null;
				relativeStr = "";
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Fetches the head's record by id and switches the form into family-member mode.
	 */
	private class HuZhuInfoTask extends AsyncTask<String, Void, String> {
		private ProgressDialog infoDialog;

		@Override
		protected void onPreExecute() {
			infoDialog = new ProgressDialog(PopulationAddActivity.this);
			infoDialog.setMessage("正在获取户主信息，请稍候……");
			infoDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			// Only HttpRequestException is caught here, whereas AddTask catches every Exception.
			try {
				HashMap<String, String> data = new HashMap<String, String>();
				// params[0] is the only argument read; showDialog calls execute with exactly one
				// string.
				data.put("id", params[0]);
				// 发送id到服务器，返回户主信息
				HttpRequest httpRequest = HttpRequest.post(ipPort
						+ ServerConstants.POPULATION_HUZHU__INFO_URL);
				httpRequest.form(data);
				result = httpRequest.body();
			} catch (HttpRequest.HttpRequestException e) {
				// result stays null, which onPostExecute reports on the UI thread
				LogUtils.E("获取户主信息失败", e);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (infoDialog != null) {
				infoDialog.dismiss();
			}
			if (!StringUtil.isNull(result)) {
				Gson gson = new Gson();
				// The reply is read as the head record. Its grid name and four area ids replace
				// whatever the picker set, so the member is filed in the head's grid.
				huZhuInfoModel = gson.fromJson(result, HuZhuInfoModel.class);
				nameView.setText("");
				sfzhView.setText("");
				hzView.setText(huZhuInfoModel.getName());
				sswgView.setText(huZhuInfoModel.getArea());
				qxId = huZhuInfoModel.getQxid();
				bscId = huZhuInfoModel.getBscid();
				sqId = huZhuInfoModel.getSqid();
				wgId = huZhuInfoModel.getWgid();
				// Showing the head row is what makes AddTask send the selected relation instead of
				// "02".
				huzhuTableRow.setVisibility(View.VISIBLE);
				relativeTableRow.setVisibility(View.VISIBLE);
				// Resets the relation choice to the first entry, key 10.
				relativeSpinner.setSelection(0);

			} else {
				Crouton.showText(PopulationAddActivity.this, "获取户主信息失败",
						Style.ALERT);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0, the grid picker, is handled. A cancelled pick keeps the previous
		// grid and ids.
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				sswgView.setText(data.getStringExtra("wg_name"));
				// The picker's district id is read under "qu_id", while AddTask sends it as
				// "qx_id".
				qxId = data.getStringExtra("qu_id");
				bscId = data.getStringExtra("bsc_id");
				sqId = data.getStringExtra("sq_id");
				wgId = data.getStringExtra("wg_id");
			}
			break;

		default:
			break;
		}

	}
}
