/*
 * Asks the user to confirm deleting one attachment and, on the positive button, passes that same
 * FileInfo to the listener given to newInstance.
 */
package com.renronix.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.renronix.android.attachment.FileInfo;

public class DeleteFileDialog extends DialogFragment {

    public interface DeleteListener {
        void onDelete(FileInfo file);
    }

    private FileInfo file;
    private DeleteListener listener;

    public static DeleteFileDialog newInstance(FileInfo file, DeleteListener listener) {
        DeleteFileDialog f = new DeleteFileDialog();
        f.file = file;
        f.listener = listener;
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("删除 " + file.name + "？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog does nothing with the file itself, and removing it is left
                        // entirely to the listener; the cancel button has no listener, so it only
                        // closes the dialog.
                        listener.onDelete(file);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
