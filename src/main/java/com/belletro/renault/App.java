package com.belletro.renault;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Initialises the shared ImageLoader once, as the app starts, for every screen that shows photos.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity starts, so every displayImage call finds the loader already
        // initialised.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
