/*
 * Lets the user build a list of attachments, shown in a grid, and hands that list back to the
 * calling screen when Back is pressed. The list starts from any FileInfo items passed in the
 * "files" extra. Four buttons start a system camera, video recorder, image picker or sound
 * recorder with startActivityForResult, and onActivityResult appends whatever comes back. For
 * camera and video, temp holds the target file between the launch and the result. Both the list
 * and temp are saved across recreation. A long press offers to delete an item through
 * DeleteFileDialog.
 */
package com.renronix.android.attachment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.renronix.android.R;
import com.renronix.android.fragment.DeleteFileDialog;
import com.renronix.android.utils.DateUtils;
import com.renronix.android.utils.SDCardUtils;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class MediaChooserActivity extends FragmentActivity {

    /**
     * The one list the grid adapter is built from; every change here is followed by
     * notifyDataSetChanged so the grid redraws.
     */
    private ArrayList<FileInfo> files = new ArrayList<FileInfo>();
    ArrayList<FileInfo> extraFiles;
    private LocalAttachmentGridAdapter mGridAdapter;
    /**
     * Each request code tells onActivityResult which launch a result belongs to;
     * REQUEST_PICK_AUDIO is also used for sound recording.
     */
    public static final int REQUEST_PICK_PICTURE = 2001;
    public static final int REQUEST_CAPTURE_PICTURE = 2002;
    public static final int REQUEST_PICK_AUDIO = 2003;
    public static final int REQUEST_CAPTURE_VIDEO = 2004;
    /**
     * The FileInfo for the camera or video capture in progress, set at launch and added on
     * RESULT_OK; it is not cleared afterwards.
     */
    private FileInfo temp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachment);

        // Uses the same "files" key that onBackPressed writes, so a caller can pass a previous
        // result straight back in.
        extraFiles = getIntent().getParcelableArrayListExtra("files");
        if (extraFiles != null && !extraFiles.isEmpty()) {
            files.addAll(extraFiles);
        }
        if (savedInstanceState != null) {
            // recreated, as while the camera was in front: the list as it was and the pending capture
            files = savedInstanceState.getParcelableArrayList("files");
            temp = savedInstanceState.getParcelable("temp");
        }

        GridView gridView = (GridView) findViewById(R.id.gridView);
        mGridAdapter = new LocalAttachmentGridAdapter(files, this);
        gridView.setAdapter(mGridAdapter);
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final FileInfo file = (FileInfo) parent.getItemAtPosition(position);
                DeleteFileDialog f = DeleteFileDialog.newInstance(file, new DeleteFileDialog.DeleteListener() {
                    @Override
                    public void onDelete(FileInfo file) {
                        // List.remove(Object) matches by equals and removes only the first match;
                        // if nothing matches, the list is left unchanged.
                        files.remove(file);
                        mGridAdapter.notifyDataSetChanged();
                    }
                });
                f.show(getSupportFragmentManager(), "DeleteFileDialog");
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });

        Button btnCaptureAudio = (Button) findViewById(R.id.btn_capture_audio);
        Button btnCapturePicture = (Button) findViewById(R.id.btn_capture_picture);
        Button btnCaptureVideo = (Button) findViewById(R.id.btn_capture_video);
        Button btnPickPicture = (Button) findViewById(R.id.btn_pick_picture);

        btnCaptureAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureAudio();
            }
        });
        btnCapturePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capturePicture();
            }
        });
        btnCaptureVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureVideo();
            }
        });
        btnPickPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPicture();
            }
        });
    }

    protected void capturePicture() {
        File dir = SDCardUtils.getCameraDir(this);

        // The name has one-second resolution, so two captures in the same second get the same file
        // name.
        String name = "IMG_" + DateUtils.formatP(new Date(), "yyyyMMdd_HHmmss") + ".jpg";
        File imgOut = new File(dir, name);

        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A file URI's getPath is the absolute path of imgOut, which is also where the camera is
        // told to write.
        Uri uri = Uri.fromFile(imgOut);
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(imageCaptureIntent, REQUEST_CAPTURE_PICTURE);
        // temp is set before any result can arrive, because onActivityResult is delivered later on
        // the main thread.
        temp = new FileInfo(uri.getPath(), name, "image/jpeg");
    }

    protected void captureVideo() {
        Intent videoRecordIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // A null result means no installed app handles the action; an alert is shown instead of
        // launching.
        if (videoRecordIntent.resolveActivity(getPackageManager()) != null) {
            File dir = SDCardUtils.getVideoDir(this);

            String name = "VIDEO_" + DateUtils.formatP(new Date(), "yyyyMMdd_HHmmss") + ".mp4";
            File videoOut = new File(dir, name);

            Uri uri = Uri.fromFile(videoOut);
            videoRecordIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(videoRecordIntent, REQUEST_CAPTURE_VIDEO);
            temp = new FileInfo(uri.getPath(), name, "video/mp4");
        } else {
            Crouton.showText(this, "无可用的系统录像设备", Style.ALERT);
        }
    }

    protected void pickPicture() {
        startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "选择图片"), REQUEST_PICK_PICTURE);
    }

    protected void captureAudio() {
        Intent audioRecordIntent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        if (audioRecordIntent.resolveActivity(getPackageManager()) != null) {
            // No output location is given, so the recorder's URI is read from the result Intent's
            // data.
            startActivityForResult(audioRecordIntent, REQUEST_PICK_AUDIO);
        } else {
            Crouton.showText(this, "无可用的系统录音设备", Style.ALERT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        FileInfo fileInfo;
        switch (requestCode) {
            case REQUEST_PICK_PICTURE:
                if (resultCode == RESULT_OK && data != null) {
                    // A null FileInfo from the lookup is skipped, so a pick that cannot be
                    // resolved adds nothing.
                    fileInfo = AttachmentUtil.getImageInfo(this, data.getData());
                    if (fileInfo != null) {
                        files.add(fileInfo);
                        mGridAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case REQUEST_CAPTURE_PICTURE:
                if (resultCode == RESULT_OK) {
                    // The result Intent is not read here, since the file already went to the
                    // EXTRA_OUTPUT path recorded in temp.
                    files.add(temp);
                    mGridAdapter.notifyDataSetChanged();
                }
                break;
            case REQUEST_PICK_AUDIO:
                if (resultCode == RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    fileInfo = AttachmentUtil.getAudioInfo(this, uri);
                    if (fileInfo != null) {
                        files.add(fileInfo);
                        mGridAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case REQUEST_CAPTURE_VIDEO:
                if (resultCode == RESULT_OK) {
                    files.add(temp);
                    mGridAdapter.notifyDataSetChanged();
                }
                break;
            default:
                // Other request codes, such as those from fragments, are passed to the base class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("files", files);
        outState.putParcelable("temp", temp);
    }

    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        // The result is always RESULT_OK and holds the current list, including deletions, even
        // when nothing changed.
        bundle.putParcelableArrayList("files", files);
        Intent mIntent = new Intent();
        mIntent.putExtras(bundle);
        setResult(RESULT_OK, mIntent);
        // setResult must come before this call, because the base handler finishes the activity.
        super.onBackPressed();
    }
}
