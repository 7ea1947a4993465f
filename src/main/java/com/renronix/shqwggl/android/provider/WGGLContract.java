/*
 * Defines the content URI scheme and the column names for the base_data table, which WGGLDatabase
 * creates and SyncBaseDataService fills. BaseData joins these columns with the _ID column from
 * BaseColumns and builds item and directory URIs from the authority.
 */
package com.renronix.shqwggl.android.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class WGGLContract {
    public static final String CONTENT_AUTHORITY = "com.renronix.shqwggl.android.provider.WGGLProvider";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://"
            + CONTENT_AUTHORITY);

    /**
     * Column names shared by WGGLDatabase's CREATE TABLE and SyncBaseDataService's insert
     * statement; the interface is package-private, so only this package sees it.
     */
    interface BaseDataColumns {
        String TYPE = "base_data_type";
        String CODE = "base_data_code";
        String NAME = "base_data_name";
        String EXTRA_1 = "base_data_extra_1";
        String EXTRA_2 = "base_data_extra_2";
    }

    public static class BaseData implements BaseDataColumns, BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(WGGLDatabase.Tables.BASE_DATA).build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.jsdld."
                + WGGLDatabase.Tables.BASE_DATA;
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.jsdld."
                + WGGLDatabase.Tables.BASE_DATA;

        /**
         * Appends id as one more path segment, so buildUri("7") gives CONTENT_URI followed by /7.
         */
        public static Uri buildUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }

        /**
         * Returns path segment 1, which is the id in a URI made by buildUri because segment 0 is
         * base_data; a URI with fewer than two segments throws IndexOutOfBoundsException.
         */
        public static String getId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }
}
