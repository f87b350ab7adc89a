package com.almeza.app;

import android.app.Application;

import com.almeza.Cache.ImageCache;
import com.almeza.Cache.ImageFetcher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: sets up both image loaders, the app's own ImageFetcher and Universal Image
 * Loader behind UILUtils.
 */
public class BaseApp extends Application {

	private ImageFetcher imageFetcher;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		imageFetcher = new ImageFetcher(this);
		imageFetcher.setImageCache(ImageCache.getInstance(this));
	}

	public ImageFetcher getImageFetcher() {
		return imageFetcher;
	}
}
