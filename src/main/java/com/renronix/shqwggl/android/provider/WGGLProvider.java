/*
 * Exposes the base_data table of WGGLDatabase read-only through content URIs. The UriMatcher sorts
 * each URI into the whole table or a single row, query runs the matching SQLite query, and every
 * write call throws. The database helper is created in onCreate, and its readable database is
 * fetched again on each query.
 */
package com.renronix.shqwggl.android.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Answers queries on base_data and base_data/<id> from WGGLDatabase; SyncBaseDataService writes
 * the table directly, so nothing writes through here.
 */
public class WGGLProvider extends ContentProvider {

	private static final int BASE_DATA = 1;
	private static final int BASE_DATA_ID = 2;

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		MATCHER.addURI(WGGLContract.CONTENT_AUTHORITY, WGGLDatabase.Tables.BASE_DATA, BASE_DATA);
		MATCHER.addURI(WGGLContract.CONTENT_AUTHORITY, WGGLDatabase.Tables.BASE_DATA + "/*", BASE_DATA_ID);
	}

	private WGGLDatabase database;

	@Override
	public boolean onCreate() {
		database = new WGGLDatabase(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		switch (MATCHER.match(uri)) {
			case BASE_DATA:
				return database.getReadableDatabase().query(WGGLDatabase.Tables.BASE_DATA, projection, selection,
						selectionArgs, null, null, sortOrder);
			case BASE_DATA_ID:
				// For a single row, the caller's selection and selectionArgs are not used; the row
				// is picked by _ID equal to the id read from the URI, passed as a bound argument.
				return database.getReadableDatabase().query(WGGLDatabase.Tables.BASE_DATA, projection,
						BaseColumns._ID + "=?", new String[] { WGGLContract.BaseData.getId(uri) }, null, null, sortOrder);
			default:
				throw new IllegalArgumentException("Unknown uri: " + uri);
		}
	}

	@Override
	public String getType(Uri uri) {
		switch (MATCHER.match(uri)) {
			case BASE_DATA:
				return WGGLContract.BaseData.CONTENT_TYPE;
			case BASE_DATA_ID:
				return WGGLContract.BaseData.CONTENT_ITEM_TYPE;
			default:
				throw new IllegalArgumentException("Unknown uri: " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("read only: " + uri);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read only: " + uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read only: " + uri);
	}
}
