/*
 * Returns this app's own directory on external storage for pictures or movies, creating it first
 * when it does not yet exist.
 */
package com.renronix.android.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SDCardUtils {

    /**
     * Both public getters only pick which standard Environment directory name is passed to dir.
     */
    public static File getCameraDir(Context context) {
        return dir(context, Environment.DIRECTORY_PICTURES);
    }

    public static File getVideoDir(Context context) {
        return dir(context, Environment.DIRECTORY_MOVIES);
    }

    private static File dir(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
