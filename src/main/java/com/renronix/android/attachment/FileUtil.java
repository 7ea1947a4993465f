/*
 * Classifies a MIME type as an image by its prefix; null counts as not an image.
 */
package com.renronix.android.attachment;

public class FileUtil {

    /** Whether a file of this MIME type (as "image/jpeg") is an image. */
    public static boolean isImage(String type) {
        return type != null && type.startsWith("image/");
    }
}
