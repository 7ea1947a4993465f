/*
 * Shows a fixed alert dialog whose single button only dismisses it. It carries no arguments or
 * state.
 */
package com.renronix.android.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class LatestVersionDialog extends DialogFragment {

    /**
     * The framework recreates a DialogFragment through a public no-argument constructor, for
     * example after rotation.
     */
    public LatestVersionDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("自动更新")
                .setMessage("已经是最新版本")
                .setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dismiss();
                            }
                        }
                )
                .create();
    }
}
