/*
 * Stand-in for the speech service's dictation dialog (com.iflytek.cloud.ui), which no registry
 * serves: show() asks for the text to be typed and hands it to the listener as the last dictation
 * result, in the service's JSON shape {"ws":[{"cw":[{"w":"..."}]}]}.
 */
package com.iflytek.cloud.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.iflytek.cloud.RecognizerResult;

import org.json.JSONObject;

public class RecognizerDialog {

	private final Context context;
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, Object initListener) {
		this.context = context;
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void show() {
		final EditText input = new EditText(context);
		new AlertDialog.Builder(context).setTitle("请说话").setView(input)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String json = "{\"ws\":[{\"cw\":[{\"w\":"
								+ JSONObject.quote(input.getText().toString()) + "}]}]}";
						// Always exactly one result marked last, and onError is never called; the
						// service's dialog hands dictation on in several partial results before
						// the last.
						listener.onResult(new RecognizerResult(json), true);
					}
				}).setNegativeButton("取消", null).show();
	}
}
