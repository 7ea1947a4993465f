/*
 * Looks up a content URI in the media provider and returns its file path, display name and MIME
 * type as one FileInfo, or null when nothing answers. The image and audio lookups differ only in
 * which MediaStore column constants they ask for, and both go through the shared query routine.
 */
package com.renronix.android.attachment;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class AttachmentUtil {

    public static FileInfo getImageInfo(Context context, Uri uri) {
        return query(context, uri, new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE});
    }

    public static FileInfo getAudioInfo(Context context, Uri uri) {
        return query(context, uri, new String[]{MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.MIME_TYPE});
    }

    private static FileInfo query(Context context, Uri uri, String[] projection) {
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Columns come back in projection order, so index 0 is the path, 1 the name and 2 the
            // type; only the first row is read.
            return new FileInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2));
        } finally {
            cursor.close();
        }
    }
}
