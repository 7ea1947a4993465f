/*
 * Handles a tap on an attachment grid: an image opens ImageDetailActivity with every image path in
 * the list, and any other file goes to whichever app handles its type.
 */
package com.renronix.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renronix.android.attachment.FileInfo;
import com.renronix.android.attachment.FileUtil;
import com.renronix.android.image.ImageDetailActivity;

import java.util.ArrayList;

public class FileGridUtil {

    /**
     * Opens a tapped attachment: an image in ImageDetailActivity among the list's images, any other
     * file through a view intent for its type.
     */
    public static void gridItemClick(Context context, FileInfo file, ArrayList<FileInfo> fileList,
            int position) {
        if (FileUtil.isImage(file.type)) {
            ArrayList<String> urlList = new ArrayList<String>();
            // index is the tapped file's place among the images only. For [doc, imgA, imgB] and
            // position 2, urlList is [imgA, imgB] and index is 1, because non-image entries are
            // skipped.
            int index = 0;
            for (int i = 0; i < fileList.size(); i++) {
                if (FileUtil.isImage(fileList.get(i).type)) {
                    if (i == position) {
                        index = urlList.size();
                    }
                    urlList.add(fileList.get(i).path);
                }
            }
            Intent intent = new Intent(context, ImageDetailActivity.class);
            intent.putExtra("image_index", index);
            intent.putStringArrayListExtra("image_urls", urlList);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The stored path is handed over unchanged as the intent's data, together with the
            // file's MIME type.
            intent.setDataAndType(Uri.parse(file.path), file.type);
            context.startActivity(intent);
        }
    }
}
