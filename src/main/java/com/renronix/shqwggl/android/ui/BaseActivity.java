/*
 * Serves as the parent activity for the app's screens. onCreate loads the stored access token and
 * server address from private preferences, enables the action bar's up arrow, registers with
 * AppManager and warns when the network is down; onDestroy unregisters again. Each resume and
 * pause is reported to the Umeng analytics agent. Subclasses also get date pickers that write
 * formatted dates into EditText fields, optionally keeping a start/end pair in order, plus an
 * opt-in iFlytek dictation setup.
 */
package com.renronix.shqwggl.android.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.EditText;

import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.renronix.android.utils.DateUtils;
import com.renronix.android.utils.StringUtil;
import com.renronix.shqwggl.android.Contract;
import com.renronix.shqwggl.android.util.AppManager;
import com.renronix.shqwggl.android.util.DateUtil;
import com.renronix.shqwggl.android.util.NetUtil;
import com.umeng.analytics.MobclickAgent;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.Calendar;
import java.util.Locale;

public class BaseActivity extends ActionBarActivity {
    protected ActionBar                actionBar;

    protected SharedPreferences        sharedPreferences;

    /**
     * Read once in onCreate and empty when nothing is stored under the key; a later change to the
     * preferences does not reach an activity already created.
     */
    protected String                   accessToken;

    protected String                   ipPort;

    /**
     * Stays null, like mIat, until a subclass calls initSpeech.
     */
    protected RecognizerDialog         iatDialog;

    protected SpeechRecognizer         mIat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.setDebugMode(true);
        sharedPreferences = this.getSharedPreferences(Contract.SHARE_FILE_NAME, Context.MODE_PRIVATE);
        accessToken = sharedPreferences.getString(Contract.ACCESS_TOKEN, "");
        ipPort = sharedPreferences.getString(Contract.IP_PORT, "");

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Registering here and removing in onDestroy lets AppManager hand out a live activity, as
        // SyncBaseDataReceiver does for its dialog.
        AppManager.getAppManager().addActivity(this);
        checkNet();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate just finishes this activity, returning to whatever
            // lies beneath it on the back stack.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * 选择日期dialog
     * @param editText 当前日期输出的EditText
     */
    protected void showDateDialog(final EditText editText) {
        // The picker opens on today's date, and the chosen day is written into this same Calendar,
        // so today's time of day is kept. DatePicker months are zero-based like Calendar.MONTH:
        // picking March gives monthOfYear 2, stored unchanged as MONTH 2.
        final Calendar c = Calendar.getInstance(Locale.CHINA);
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                    int dayOfMonth) {
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate(editText, c);
            }
        }, c.get(Calendar.YEAR), // 传入年份
           c.get(Calendar.MONTH), // 传入月份
           c.get(Calendar.DAY_OF_MONTH) // 传入天数
        ).show();
    }

    /**
     * 选择日期dialog<br>
     * 并且在选择的日期不符合要求的时候进行交换
     * @param startDate 开始时间
     * @param endDate 结束时间
     * @param isStart 开始时间或者结束时间标记，true为开始时间
     */
    protected void showDateTimeDialog(final EditText startDate,
            final EditText endDate, final boolean isStart) {
        final Calendar c = Calendar.getInstance(Locale.CHINA);
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            // Per-dialog flag: only the first onDateSet call on this listener does anything, and
            // any later call is ignored.
            boolean fire = false;

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                    int dayOfMonth) {
                if (!fire) {
                    fire = true;
                    c.set(Calendar.YEAR, year);
                    c.set(Calendar.MONTH, monthOfYear);
                    c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // The picked date goes into the field chosen by isStart. If the other field
                    // already holds text and DateUtil.compare_date returns false for (start, end),
                    // the two fields swap texts, so the new date can end up in the other field.
                    if (isStart) {
                        updateDate(startDate, c);
                        if (!StringUtil.isNull(endDate.getText().toString())) {
                            if (!DateUtil.compare_date(startDate
                                    .getText().toString(), endDate.getText()
                                    .toString())) {
                                String temp = startDate.getText().toString();
                                startDate.setText(endDate.getText().toString());
                                endDate.setText(temp);
                            }
                        }
                    } else {
                        updateDate(endDate, c);
                        if (!StringUtil.isNull(startDate.getText().toString())) {
                            if (!DateUtil.compare_date(startDate
                                    .getText().toString(), endDate.getText()
                                    .toString())) {
                                String temp = startDate.getText().toString();
                                startDate.setText(endDate.getText().toString());
                                endDate.setText(temp);
                            }
                        }
                    }
                }
            }
        }, c.get(Calendar.YEAR), // 传入年份
           c.get(Calendar.MONTH), // 传入月份
           c.get(Calendar.DAY_OF_MONTH) // 传入天数
        ).show();
    }

    protected void updateDate(EditText view, Calendar c) {
        view.setText(DateUtils.formatD(c.getTime()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every subclass reports this same page name, and onPageStart here pairs with onPageEnd in
        // onPause.
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);   //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

    /**
     * 检查手机网络
     */
    protected void checkNet(){
        // Only shows an alert banner; onCreate carries on without a network.
        if (!NetUtil.checkNet(this)) {
            Crouton.showText(this, "网络连接不可用，请检查网络设置", Style.ALERT);
        }
    }

    /**
     * 初始化语音听写
     */
    protected void initSpeech() {
        // Must run before mIat or iatDialog are used. It sets dictation to the iat domain in
        // Chinese, Mandarin accent.
        mIat = SpeechRecognizer.createRecognizer(this, null);
        mIat.setParameter("domain", "iat");
        mIat.setParameter("language", "zh_cn");
        mIat.setParameter("accent", "mandarin ");
        iatDialog = new RecognizerDialog(this, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes addActivity from onCreate so AppManager stops tracking this destroyed activity.
        AppManager.getAppManager().finishActivity(this);
    }
}
