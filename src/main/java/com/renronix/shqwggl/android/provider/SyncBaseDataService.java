package com.renronix.shqwggl.android.provider;

import android.app.IntentService;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.renronix.shqwggl.android.Contract;
import com.renronix.shqwggl.android.api.ServerConstants;
import com.renronix.shqwggl.android.bean.CommonBean;
import com.renronix.shqwggl.android.message.SyncBaseDataMessage;
import com.renronix.shqwggl.android.revicer.SyncBaseDataReceiver;

import java.util.HashMap;
import java.util.List;

/**
 * Downloads base data and replaces the local base_data table; every failure is reported by
 * broadcasting the basedata.fail action.
 */
public class SyncBaseDataService extends IntentService {

    private SyncBaseDataReceiver syncBaseDataReceiver;

    public SyncBaseDataService() {
        // This name only labels the worker thread and differs from the class name.
        super("EventDataSyncService");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Registered here, before the intent is queued, so the receiver is already listening when
        // onHandleIntent broadcasts a failure; once per service, as onDestroy unregisters only one.
        if (syncBaseDataReceiver == null) {
            syncBaseDataReceiver = new SyncBaseDataReceiver();
            IntentFilter mIntentFilter = new IntentFilter(
                    Contract.BASE_DATA__FAIL_ACTION);
            registerReceiver(syncBaseDataReceiver, mIntentFilter);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String token = intent.getStringExtra("accessToken");
            String address = intent.getStringExtra("ipPort");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("access_token", token);
            // ipPort must hold only the scheme and host; the request goes to that host on port
            // 9191 at /mshqwggl/api/sync/data.
            HttpRequest request = HttpRequest.post(address
                    + ServerConstants.SYNC_DATA_URL).form(params);
            // code() sends the request; any status other than 200 counts as a failure.
            if (request != null && request.code() == 200) {
                String result = request.body();
                Gson gson = new Gson();
                SyncBaseDataMessage syncBaseDataMessage = gson.fromJson(
                        result,
                        SyncBaseDataMessage.class);
                if (syncBaseDataMessage != null && syncBaseDataMessage.getLists() != null) {
                    SQLiteDatabase db = new WGGLDatabase(this).getWritableDatabase();
                    // Old rows are deleted (in save's transaction) only after a non-null list has been
                    // parsed, so a failed download or save keeps the previous data, but an empty list
                    // still clears the table.
                    save(syncBaseDataMessage.getLists(), db);
                } else {
                    sendBroadcast(new Intent(Contract.BASE_DATA__FAIL_ACTION));
                }
            } else {
                sendBroadcast(new Intent(Contract.BASE_DATA__FAIL_ACTION));
            }
        } catch (Exception e) {
            // Network, parse and database errors all end here and produce the same fail broadcast.
            sendBroadcast(new Intent(Contract.BASE_DATA__FAIL_ACTION));
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens without any onStartCommand.
        if (syncBaseDataReceiver != null) {
            unregisterReceiver(syncBaseDataReceiver);
        }
    }

    /**
     * Replaces all rows in one transaction and then closes db, also when a row fails, so callers
     * must not use db afterwards.
     */
    private void save(List<CommonBean> list, SQLiteDatabase db) {
        String sql = "insert into " + WGGLDatabase.Tables.BASE_DATA + "("
                + WGGLContract.BaseDataColumns.TYPE + "," + WGGLContract.BaseDataColumns.CODE + ","
                + WGGLContract.BaseDataColumns.NAME + "," + WGGLContract.BaseDataColumns.EXTRA_1 + ","
                + WGGLContract.BaseDataColumns.EXTRA_2 + ")"
                + " values(?,?,?,?,?)";
        SQLiteStatement stat = db.compileStatement(sql);
        db.beginTransaction();
        try {
            db.delete(WGGLDatabase.Tables.BASE_DATA, null, null);
            for (CommonBean b : list) {
                stat.bindLong(1, b.type);
                // key and value go into NOT NULL columns; bindString rejects null, which rolls the
                // whole replacement back, and the exception reaches the catch in onHandleIntent.
                stat.bindString(2, b.key);
                stat.bindString(3, b.value);
                // Missing extras are stored as empty strings, not SQL NULL.
                stat.bindString(4, b.extra1 == null ? "" : b.extra1);
                stat.bindString(5, b.extra2 == null ? "" : b.extra2);
                stat.executeInsert();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }
}
