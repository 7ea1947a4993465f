/*
 * Reuses the parent's grid cells for files stored on this device.
 */
package com.renronix.android.attachment;

import android.content.Context;

import java.util.List;

/** A grid cell per file on this device: the image for images, else the name. */
public class LocalAttachmentGridAdapter extends FileGridAdapter {

    public LocalAttachmentGridAdapter(List<FileInfo> files, Context context) {
        super(files, context);
    }

    @Override
    protected String imageUri(FileInfo file) {
        return "file://" + file.path;
    }
}
