/*
 * Sets up process-wide services when the app starts: the logging config, the app directory on
 * mounted external storage, a shared Universal Image Loader singleton and the mobile ads SDK. The
 * loader is kept in a static field so adapters can reach it through getImageLoader().
 * createDisplayOptions() supplies the defaults for both the loader configuration and PhotoAdapter.
 */
package com.garlano.easydraw;

import android.app.Application;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.garlano.easydraw.util.ImageStorage;
import com.garlano.easydraw.util.Logger;
import com.google.android.gms.ads.MobileAds;

public class EasyDrawApplication extends Application {
	private final static String TAG = EasyDrawApplication.class.getSimpleName();
	
	/**
	 * Null until onCreate() has run initImageLoader(), so callers of getImageLoader() depend on
	 * the Application having started first.
	 */
	private static ImageLoader imageLoader;
	
	public static ImageLoader getImageLoader () {
		return imageLoader;
	}
	
	/**
	 * RGB_565 stores two bytes per pixel, and images are cached on disk only, not in memory.
	 */
	public static DisplayImageOptions createDisplayOptions(){
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_load_fail)
				.showImageForEmptyUri(R.drawable.image_load_fail)
				.cacheInMemory(false)
				.delayBeforeLoading(10)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer()).build();
	}
	
	private void initImageLoader () {
		ImageLoaderConfiguration configuration = createLoaderConfig(createDisplayOptions());
		
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(configuration);
	}
	
	/**
	 * The LRU memory cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes.
	 */
	public ImageLoaderConfiguration createLoaderConfig(DisplayImageOptions options) {
		return new ImageLoaderConfiguration.Builder(getApplicationContext())
				.memoryCache(new LruMemoryCache(50 * 1024 * 1024))
				.defaultDisplayImageOptions(options).build();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// A failure while loading the log configuration is only logged, so startup continues.
		try {
			Logger.loadLogConfig(this);
		} catch (Throwable e) {
			Logger.error(TAG, e.toString());
		}
		
		if (ImageStorage.isExternalStorageMounted()) {
			ImageStorage.getAppDirectory();
		}
		
		initImageLoader();
		
		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		imageLoader.destroy();
		initImageLoader();
	}
	
}
