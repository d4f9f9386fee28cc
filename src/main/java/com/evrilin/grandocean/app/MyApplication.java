/*
 * Sets up the Universal Image Loader singleton once, when the application is created. This happens
 * before screens call ImageLoader.getInstance() to show images, as the cart adapter does.
 */
package com.evrilin.grandocean.app;

import android.app.Application;

import com.evrilin.grandocean.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		initImageLoader();
	}

	private void initImageLoader() {
		// Both missing URIs and failed loads show the default drawable, and loaded images are
		// cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.home_scroll_default)
				.showImageOnFail(R.drawable.home_scroll_default)
				.cacheInMemory(true).cacheOnDisc(true).build();
		// The disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes and 100 files, and debug
		// logging is on.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(options)
				.discCacheSize(50 * 1024 * 1024)
				.discCacheFileCount(100)
				.writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(configuration);
		
	}
	
}
