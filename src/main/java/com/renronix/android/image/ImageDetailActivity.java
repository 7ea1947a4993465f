/*
 * FileGridUtil builds the extras this screen reads. A missing index falls back to the first URL,
 * and the image is loaded asynchronously into a bare ImageView that fills the window.
 */
package com.renronix.android.image;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Shows image_urls[image_index] full screen. */
public class ImageDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        setContentView(imageView);
        String url = getIntent().getStringArrayListExtra("image_urls")
                .get(getIntent().getIntExtra("image_index", 0));
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
