/*
 * SQLiteOpenHelper for shqwggl.db, which holds the single base_data table; SyncBaseDataService
 * opens it writable to replace every row in one transaction.
 */
package com.renronix.shqwggl.android.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class WGGLDatabase extends SQLiteOpenHelper {
    /**
     * Raising this number makes onUpgrade run on existing installs.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DB_NAME = "shqwggl.db";

    interface Tables {
        String BASE_DATA = "base_data";
    }

    public WGGLDatabase(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Code and name are NOT NULL, so a null key or value in SyncBaseDataService makes its
        // bindString fail and its transaction roll back; because _ID is AUTOINCREMENT, ids keep
        // rising across full replacements and are never reused.
        db.execSQL("CREATE TABLE " + Tables.BASE_DATA + "("
                + BaseColumns._ID + "  INTEGER PRIMARY KEY AUTOINCREMENT,"
                + WGGLContract.BaseDataColumns.TYPE + "  INTEGER,"
                + WGGLContract.BaseDataColumns.CODE + "  TEXT NOT NULL ,"
                + WGGLContract.BaseDataColumns.NAME + "  TEXT NOT NULL,"
                + WGGLContract.BaseDataColumns.EXTRA_1 + " TEXT,"
                + WGGLContract.BaseDataColumns.EXTRA_2 + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        // Drops and recreates the table, so any upgrade discards all stored base data until the
        // next sync fills it again.
        db.execSQL("DROP TABLE IF EXISTS " + Tables.BASE_DATA);
        onCreate(db);
    }
}
