/*
 * Robolectric tests of MediaChooserActivity. They cover opening it with a "files" list, deleting
 * an entry by long press, picking from a content provider, capturing a picture (also across
 * recreation), the messages shown when no recorder app exists, and LatestVersionDialog. Images
 * answers both a test authority and the media store authority. open builds the starting intent,
 * and started from AppTestSupport sets each activity up and has it destroyed after the test.
 */
package com.renronix.android.attachment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renronix.android.R;
import com.renronix.android.update.LatestVersionDialog;
import com.renronix.android.utils.SDCardUtils;
import com.renronix.shqwggl.android.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaChooserActivityTest extends AppTestSupport {

    /**
     * Answers content://test.images/N (row 1 is a picture, any other id finds nothing) and, as the
     * device's media store, the scan Android makes of a camera's file:// output.
     */
    public static class Images extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the method and its arguments, so every call gets the same media content uri
         * under EXTRA_STREAM.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/9"));
            return out;
        }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            // The cursor takes the caller's projection as its columns and addRow fills them in
            // order: path, name, type. The activity's projection must therefore have exactly three
            // columns in that order, or addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only id 1 yields a row. Id 2 returns an empty cursor, which the tests use as a
            // picked item that cannot be read.
            if ("1".equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{"/sdcard/DCIM/p1.jpg", "p1.jpg", "image/jpeg"});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Wraps the given files in the "files" list extra that the activity reads on start. With no
     * arguments it starts with an empty list.
     */
    private MediaChooserActivity open(FileInfo... files) {
        ArrayList<FileInfo> list = new ArrayList<>();
        for (FileInfo f : files) list.add(f);
        Intent intent = new Intent().putParcelableArrayListExtra("files", list);
        return started(Robolectric.buildActivity(MediaChooserActivity.class, intent));
    }

    private static GridView grid(Activity a) {
        return (GridView) a.findViewById(R.id.gridView);
    }

    @Test
    public void showsFilesDeletesOnConfirmAndReturnsTheRestOnBack() {
        MediaChooserActivity a = open(new FileInfo("/sdcard/a.jpg", "a.jpg", "image/jpeg"),
                new FileInfo("/sdcard/b.txt", "b.txt", "text/plain"));
        GridView grid = grid(a);
        // Both entries are shown: the image as an ImageView, and the text file by its name in a
        // TextView.
        assertEquals(2, grid.getChildCount());
        assertTrue(grid.getChildAt(0) instanceof ImageView);
        assertEquals("b.txt", ((TextView) grid.getChildAt(1)).getText().toString());

        // Calls the long-click listener directly for position 0, the image. idle then lets the
        // confirm dialog appear.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming removed the image, so only b.txt is left.
        assertEquals(1, grid.getAdapter().getCount());

        // Back must return the remaining list as the OK result under "files".
        a.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        List<FileInfo> back = shadowOf(a).getResultIntent().getParcelableArrayListExtra("files");
        assertEquals(1, back.size());
        assertEquals("b.txt", back.get(0).name);
    }

    @Test
    public void pickedImageIsReadFromTheResolverAndAnUnknownOneIsSkipped() {
        Robolectric.buildContentProvider(Images.class).create("test.images");
        MediaChooserActivity a = open();
        // Id 2 is picked first and finds no row, then id 1. Each pick goes through the chooser
        // intent that the button starts.
        for (String id : new String[]{"2", "1"}) {
            a.findViewById(R.id.btn_pick_picture).performClick();
            ShadowActivity.IntentForResult picked = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_CHOOSER, picked.intent.getAction());
            shadowOf(a).receiveResult(picked.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://test.images/" + id)));
        }
        // A result under REQUEST_PICK_AUDIO with the unreadable id 2, which must also add nothing.
        shadowOf(a).callOnActivityResult(MediaChooserActivity.REQUEST_PICK_AUDIO, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.images/2"))); // a recording it can't read
        // Only the row for id 1 was added, carrying the three column values from the cursor.
        assertEquals(1, grid(a).getAdapter().getCount());
        FileInfo f = (FileInfo) grid(a).getAdapter().getItem(0);
        assertEquals("/sdcard/DCIM/p1.jpg", f.path);
        assertEquals("p1.jpg", f.name);
        assertEquals("image/jpeg", f.type);
    }

    @Test
    public void capturedPictureIsAddedOnlyWhenTaken() {
        // Registered under MediaStore.AUTHORITY so that the activity's media store calls reach
        // Images.
        Robolectric.buildContentProvider(Images.class).create(MediaStore.AUTHORITY);
        ActivityController<MediaChooserActivity> controller = Robolectric.buildActivity(MediaChooserActivity.class);
        MediaChooserActivity a = started(controller);
        // The cancelled capture must add nothing and the OK one must add one entry, so the count
        // goes 0, then 1.
        for (int result : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            a.findViewById(R.id.btn_capture_picture).performClick();
            ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            shadowOf(a).receiveResult(camera.intent, result, null);
            assertEquals(result == Activity.RESULT_OK ? 1 : 0, grid(a).getAdapter().getCount());
        }
        FileInfo f = (FileInfo) grid(a).getAdapter().getItem(0);
        // The entry is named IMG_*.jpg, its path is that name inside the camera directory, and
        // that directory must exist.
        assertTrue(f.name.startsWith("IMG_") && f.name.endsWith(".jpg"));
        assertEquals(new File(SDCardUtils.getCameraDir(a), f.name).getPath(), f.path);
        assertTrue(SDCardUtils.getCameraDir(a).isDirectory());

        a.findViewById(R.id.btn_capture_picture).performClick();
        // recreate destroys the activity and builds a new one, so the pending capture must be kept
        // across recreation for the result to add a second entry.
        a = controller.recreate().get(); // the system may recreate the chooser while the camera is in front
        // The result goes straight to the new instance under REQUEST_CAPTURE_PICTURE, with no data
        // intent.
        shadowOf(a).callOnActivityResult(MediaChooserActivity.REQUEST_CAPTURE_PICTURE, Activity.RESULT_OK, null);
        assertEquals(2, grid(a).getAdapter().getCount());
        assertTrue(((FileInfo) grid(a).getAdapter().getItem(1)).name.startsWith("IMG_"));
    }

    @Test
    public void withoutRecorderAppsAudioAndVideoSaySo() {
        MediaChooserActivity a = open();
        a.findViewById(R.id.btn_capture_audio).performClick();
        a.findViewById(R.id.btn_capture_video).performClick();
        Set<String> seen = new HashSet<>();
        // The messages may appear and vanish over time, so the looper is advanced in 500 ms steps
        // for 10 s in all, and every text seen on screen is collected along the way.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            collect(a.getWindow().getDecorView(), seen);
        }
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("无可用的系统录音设备", "无可用的系统录像设备")));
        // Neither button may start an activity when no recorder app is available.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    /**
     * Walks the view tree depth first and adds the text of every TextView it meets.
     */
    private static void collect(View v, Set<String> texts) {
        if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    @Test
    public void latestVersionDialogSaysSoAndItsButtonDismissesIt() {
        MediaChooserActivity a = open();
        // Shown through the support fragment manager under the tag "latest". idle runs the pending
        // transaction so the dialog exists.
        new LatestVersionDialog().show(a.getSupportFragmentManager(), "latest");
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("已经是最新版本", shadowOf(dialog).getMessage().toString());
        // The negative button must both close the dialog and remove the fragment, so
        // findFragmentByTag then returns null.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(null, a.getSupportFragmentManager().findFragmentByTag("latest"));
    }
}
