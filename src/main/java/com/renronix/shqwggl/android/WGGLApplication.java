/*
 * Runs once per process before any screen opens, setting up logging and the shared ImageLoader
 * that the image grids and ImageDetailActivity rely on.
 */
package com.renronix.shqwggl.android;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.renronix.android.utils.LogUtils;

public class WGGLApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.init(this);
        // Done here so that every later displayImage call finds the loader already configured.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
