/*
 * Shows the login screen, checks the typed account and password, posts them to the server and then
 * loads the user's profile for one department before opening the main screen. A login click runs
 * checkData and then UserLoginTask; a good reply either opens the department dialog or, when
 * exactly one department comes back, goes straight to UserInfoTask, which stores the profile,
 * starts SyncBaseDataService and hands over to MainActivity. All requests are built on the
 * inherited ipPort, which the change-server dialog can replace. Saved login state goes through the
 * inherited sharedPreferences.
 */
package com.renronix.shqwggl.android.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renronix.android.utils.LogUtils;
import com.renronix.android.utils.StringUtil;
import com.renronix.shqwggl.android.Contract;
import com.renronix.shqwggl.android.R;
import com.renronix.shqwggl.android.api.ServerConstants;
import com.renronix.shqwggl.android.bean.CommonBean;
import com.renronix.shqwggl.android.message.UserInfoMessage;
import com.renronix.shqwggl.android.message.UserLoginMessage;
import com.renronix.shqwggl.android.provider.SyncBaseDataService;
import com.renronix.shqwggl.android.ui.fragment.DepartDialog;
import com.renronix.shqwggl.android.util.NetUtil;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {

	public static final String TAG = "LoginActivity";
	private ProgressDialog loginProgressDialog;
	private ProgressDialog infoProgressDialog;
	private EditText login_user_edit;
	private EditText login_passwd_edit;
	private CheckBox login_save_pass;
	private CheckBox login_auto;
	private Button login_btn;
	private TextView changeButton;
	private EditText ipEditText;
	private Button okButton;
	private Button cancelButton;
	private View view;
	/**
	 * Filled by checkData when the button is clicked, and written to preferences only after the
	 * server accepts the login.
	 */
	private String mUsername;
	private String mPassword;
	private RelativeLayout unconnect_layout_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// This banner is handed to NetUtil.warnWin whenever the connectivity receiver fires.
		unconnect_layout_login = (RelativeLayout) findViewById(R.id.unconnect_layout_login);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		login_btn = (Button) findViewById(R.id.login_btn);
		changeButton = (TextView) findViewById(R.id.login_change);
		login_user_edit = (EditText) findViewById(R.id.login_user_edit);
		login_passwd_edit = (EditText) findViewById(R.id.login_passwd_edit);
		login_save_pass = (CheckBox) findViewById(R.id.login_save_pass);
		login_auto = (CheckBox) findViewById(R.id.login_auto);
		// Both boxes are hidden but still get their stored state below, so the values saved on
		// login carry over from the last session.
		login_save_pass.setVisibility(View.GONE);
		login_auto.setVisibility(View.GONE);
		String username = sharedPreferences.getString(Contract.USERNAME, "");
		String password = sharedPreferences.getString(Contract.PASSWORD, "");
		boolean savePassword = sharedPreferences.getBoolean(Contract.SAVE_PASSWORD, false);
		boolean autoLogin = sharedPreferences.getBoolean(Contract.AUTO_LOGIN, false);
		// On first run, or when nothing is stored, the default server is used and saved, so later
		// requests and the change dialog always have a base address.
		if (StringUtil.isNull(ipPort)) {
			ipPort = ServerConstants.BASE_SERVER;
			sharedPreferences.edit().putString(Contract.IP_PORT, ipPort).commit();
		}
		login_save_pass.setChecked(savePassword);
		login_user_edit.setText(username);
		login_passwd_edit.setText(password);
		login_auto.setChecked(autoLogin);
		login_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkData()) {
					new UserLoginTask().execute();
				}
			}
		});
		changeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChangeDialog();
			}
		});
		// Unchecking save-password also clears auto-login, and checking auto-login sets
		// save-password, so auto-login is never saved without the password flag.
		login_save_pass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) {
					login_auto.setChecked(false);
				}
			}
		});
		login_auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					login_save_pass.setChecked(true);
				}
			}
		});
	}

	///////////////////////////////////////// change server ip
	private Dialog changeServerDialog;

	/**
	 * A fresh view and dialog are built on each call, and changeServerDialog is reassigned, so the
	 * button handlers always dismiss the dialog now on screen.
	 */
	private void showChangeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
		view = LayoutInflater.from(LoginActivity.this).inflate(R.layout.view_change_server, null);
		TextView tvIp = (TextView) view.findViewById(R.id.tv_ip_show);
		ipEditText = (EditText) view.findViewById(R.id.edit_ip);
		okButton = (Button) view.findViewById(R.id.btn_change);
		cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		if (StringUtil.isNull(ipPort)) {
			tvIp.setText("当前服务器网址：" + ipPort);
		} else {
			tvIp.setText("当前服务器网址：" + ipPort.substring(7, ipPort.length()));
		}
		// 确定按钮点击事件
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String ipString = ipEditText.getText().toString().trim();
				if (ipString == null || ipString.equals("")) {
					ipEditText.setError("请输入有效的IP地址");
					ipEditText.setFocusable(true);
				} else if (ipCheck(ipString)) {
					// Only a bare dotted address passes ipCheck, so the scheme is added here
					// before the value is saved and used as the request base.
					ipString = "http://" + ipString;
					sharedPreferences.edit().putString(Contract.IP_PORT, ipString).commit();
					ipPort = ipString;
					Crouton.showText(LoginActivity.this, "切换IP成功", Style.INFO);
					changeServerDialog.dismiss();
				} else {
					ipEditText.setError("IP地址不合法！");
					ipEditText.setFocusable(true);
				}
			}
		});
		// 取消点击事件
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeServerDialog.dismiss();
			}
		});
		builder.setTitle("切换服务器IP");
		builder.setView(view);
		changeServerDialog = builder.create();
		changeServerDialog.show();
	}

	public boolean ipCheck(String text) {
		String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
		return text.matches(regex);
	}

	/**
	 * Returns false and marks the empty fields when either input is empty. The username is checked
	 * last, so if both are empty the focus goes to the username field.
	 */
	public boolean checkData() {
		login_user_edit.setError(null);
		login_passwd_edit.setError(null);
		mUsername = login_user_edit.getText().toString();
		mPassword = login_passwd_edit.getText().toString();
		boolean cancel = false;
		View focusView = null;
		if (TextUtils.isEmpty(mPassword)) {
			login_passwd_edit.setError(getString(R.string.hint_input_password));
			focusView = login_passwd_edit;
			cancel = true;
		}
		if (TextUtils.isEmpty(mUsername)) {
			login_user_edit.setError(getString(R.string.hint_input_account));
			focusView = login_user_edit;
			cancel = true;
		}
		if (cancel) {
			focusView.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * The department the user picks, together with userId, is passed straight to a new
	 * UserInfoTask.
	 */
	public void showDepartDialog(CommonBean[] departs, String userId) {
		DepartDialog departDialog = new DepartDialog(LoginActivity.this, departs, userId, new DepartDialog.ItemSelectedListener() {

			@Override
			public void onItemSelected(String userId, String departId) {
				new UserInfoTask().execute(userId, departId);
			}
		});
		Dialog myDialog = departDialog.createDepartsDialog();
		myDialog.show();
	}

	// ////////////////////// 【网络状态检测】///////////////////////
	@Override
	protected void checkNet() {
		// Registers the receiver below through NetUtil; onDestroy unregisters it.
		NetUtil.broadcastReceiverRegister(this, connectionReceiver_login);
	}

	public BroadcastReceiver connectionReceiver_login = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent arg1) {
			NetUtil.warnWin(unconnect_layout_login, context);
		}
	};

	/**
	 * Takes two arguments in order, user id then department id, and posts them as the form fields
	 * user_id and depart_id.
	 */
	class UserInfoTask extends AsyncTask<String, Void, UserInfoMessage> {

		@Override
		protected void onPreExecute() {
			infoProgressDialog = new ProgressDialog(LoginActivity.this);
			infoProgressDialog.setMessage("正在获取用户信息，请稍候……");
			infoProgressDialog.show();
		}

		@Override
		protected UserInfoMessage doInBackground(String... params) {
			UserInfoMessage message = null;
			try {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("user_id", params[0]);
				data.put("depart_id", params[1]);
				HttpRequest httpRequest = HttpRequest.post(ipPort + ServerConstants.USER_INFO_URL).form(data);
				String json = httpRequest.body();
				Gson gson = new Gson();
				// Any network or parsing exception is logged and leaves message null, which
				// onPostExecute reports as a connection failure.
				message = gson.fromJson(json, UserInfoMessage.class);
			} catch (Exception e) {
				LogUtils.E("登录异常", e);
			}
			return message;
		}

		@Override
		protected void onPostExecute(UserInfoMessage msg) {
			if (infoProgressDialog != null) {
				infoProgressDialog.dismiss();
			}
			// Success is judged only by a non-empty accessToken; a parsed reply without one is
			// treated like a failed request.
			if (msg != null && !TextUtils.isEmpty(msg.accessToken)) {
				// Caches the profile and role flags under Contract keys in a single commit, so the
				// token and department are stored before the sync service and MainActivity start.
				sharedPreferences.edit().putString(Contract.ACCESS_TOKEN, msg.accessToken).putString(Contract.USER_PHONE, msg.userPhone).putString(Contract.DEPART_NAME, msg.departName).putString(Contract.NAME, msg.userName).putInt(Contract.IS_USER_ADMIN, msg.isUserAdmin).putInt(Contract.IS_GRID, msg.isGird).putInt(Contract.IS_PARTY, msg.isParty).putInt(Contract.IS_XC, msg.isXC).putInt(Contract.DEPART_TYPE, msg.departType).putInt(Contract.IS_IDCAER_SHOW, msg.userIdcard).putInt(Contract.STATE, msg.state).putString(Contract.SORTALL, msg.sortAll).putString(Contract.DEPART_ID, msg.departId).commit();
				Intent service = new Intent(LoginActivity.this, SyncBaseDataService.class);
				service.putExtra("accessToken", msg.accessToken);
				service.putExtra("ipPort", ipPort);
				// The service gets the token and server address through extras rather than reading
				// them back from preferences.
				startService(service);
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, MainActivity.class);
				startActivity(intent);
				// Finishing removes the login screen from the back stack, so Back from
				// MainActivity does not return here.
				finish();
			} else {
				Crouton.showText(LoginActivity.this, "无法连接服务器", Style.ALERT);
			}
		}

	}

	/**
	 * Posts the current field text as username and password; a reply is passed on only when the
	 * HTTP status is 200.
	 */
	private class UserLoginTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loginProgressDialog = new ProgressDialog(LoginActivity.this);
			loginProgressDialog.setMessage("正在登录，请稍候……");
			loginProgressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String body = null;
			try {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("username", login_user_edit.getText().toString());
				data.put("password", login_passwd_edit.getText().toString());
				// The 5000 ms limit covers only connecting; a timeout, a non-200 status or any
				// exception leaves body null.
				HttpRequest httpRequest = HttpRequest.post(ipPort + ServerConstants.USER_LOGIN_URL).connectTimeout(5000).form(data);
				if (httpRequest.code() == 200) {
					body = httpRequest.body();
				}
			} catch (Exception e) {
				LogUtils.E("登录异常", e);
			}
			return body;
		}

		@Override
		protected void onPostExecute(String result) {
			if (loginProgressDialog != null) {
				loginProgressDialog.dismiss();
			}
			// A null result means a failed request, a timeout or a non-200 status, and all of
			// these show the same connection message.
			if (result == null) {
				Crouton.showText(LoginActivity.this, "无法连接服务器", Style.ALERT);
				return;
			}
			Gson gson = new Gson();
			UserLoginMessage msg = null;
			try {
				// A malformed body is logged and leaves msg null, which falls through to the
				// parse-failure message below.
				msg = gson.fromJson(result, UserLoginMessage.class);
			} catch (JsonSyntaxException e) {
				LogUtils.E("登录异常", e);
			}
			if (msg != null) {
				// The login result is read from the code field in the JSON body, compared as a
				// string, apart from the HTTP status checked earlier.
				if ("200".equals(msg.code)) {
					SharedPreferences.Editor edit = sharedPreferences.edit();
					// the password is kept only while 记住密码 is checked
					edit.putString(Contract.USERNAME, mUsername).putString(Contract.PASSWORD, login_save_pass.isChecked() ? mPassword : "").putString(Contract.USER_ID, msg.userId).putString(Contract.LOGIN_JSON, result).putBoolean(Contract.SAVE_PASSWORD, login_save_pass.isChecked()).putBoolean(Contract.AUTO_LOGIN, login_auto.isChecked()).commit();
					// When the server asks for a department choice, the dialog supplies it.
					// Otherwise the login continues only if exactly one department is returned,
					// and its key is used; zero, null or several departments end with the error
					// message.
					if (msg.selectDepart) {
						showDepartDialog(msg.departs, msg.userId);
					} else {
						CommonBean[] departs = msg.departs;
						if (departs != null && departs.length == 1) {
							new UserInfoTask().execute(msg.userId, departs[0].key);
						} else {
							Crouton.showText(LoginActivity.this, "用户名密码错误", Style.ALERT);
						}
					}
				} else {
					// For any server code other than "200", the server's own msg text is shown to
					// the user.
					Crouton.showText(LoginActivity.this, msg.msg, Style.ALERT);
				}
			} else {
				Crouton.showText(LoginActivity.this, "解析失败", Style.ALERT);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered by checkNet and closes any progress dialog still
		// showing, so neither is left attached to the destroyed activity.
		if (null != connectionReceiver_login) {
			unregisterReceiver(connectionReceiver_login);
		}
		if (loginProgressDialog != null) {
			loginProgressDialog.dismiss();
		}
		if (infoProgressDialog != null) {
			infoProgressDialog.dismiss();
		}
	}
}
