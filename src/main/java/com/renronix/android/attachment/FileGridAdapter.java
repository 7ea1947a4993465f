/*
 * Fills a grid with one fixed-size square cell per FileInfo. Image types get a cropped ImageView
 * that the shared ImageLoader fills asynchronously, and every other file gets a TextView showing
 * its name. Subclasses choose where an image is loaded from by overriding imageUri, which getView
 * calls for each image cell.
 */
package com.renronix.android.attachment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** A grid cell per file: an image is shown through ImageLoader, any other file by its name. */
public class FileGridAdapter extends BaseAdapter {
    private List<FileInfo> fileList;
    private Context context;

    public FileGridAdapter(List<FileInfo> fileList, Context context) {
        this.fileList = fileList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return fileList.size();
    }

    @Override
    public FileInfo getItem(int position) {
        return fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileInfo file = getItem(position);
        // The cell side is 80 density-independent pixels turned into real pixels, e.g. 80 × 2.0 =
        // 160 px on a density-2 screen.
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        // A fresh view is built on every call and convertView is never reused, so an image cell is
        // never handed back as a text cell or the reverse.
        if (FileUtil.isImage(file.type)) {
            ImageView image = new ImageView(context);
            image.setLayoutParams(new AbsListView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(imageUri(file), image);
            return image;
        }
        TextView text = new TextView(context);
        text.setLayoutParams(new AbsListView.LayoutParams(size, size));
        text.setText(file.name);
        return text;
    }

    /** Where ImageLoader fetches an image file from: here the file's path is a URL. */
    protected String imageUri(FileInfo file) {
        return file.path;
    }
}
