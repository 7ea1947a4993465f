/*
 * Responds to a broadcast with a dialog over the newest activity AppManager tracks. The dialog
 * says loading base data failed and asks the user to sign in again. Its one button closes the
 * dialog and exits the app through AppManager.
 */
package com.renronix.shqwggl.android.revicer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.renronix.shqwggl.android.util.AppManager;

public class SyncBaseDataReceiver extends BroadcastReceiver {
    /**
     * Kept so the button listener, which runs after onReceive returns, can pass the application
     * context to exitApp.
     */
    private Context context;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // A dialog needs an activity's window: it shows on the newest live one, and with none the
        // app has nothing left to leave.
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("温馨提示");
        builder.setMessage("获取基础数据出现问题，请退出重新登录");
        // Back presses and outside taps cannot close it, so the exit button is the only way out.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AppManager.getAppManager().exitApp(SyncBaseDataReceiver.this.context.getApplicationContext());
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
