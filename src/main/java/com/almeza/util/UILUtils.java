/*
 * One shared options object gives every display call the same placeholder for loading, for an
 * empty url and for a failure, and keeps loaded bitmaps in memory.
 */
package com.almeza.util;

import android.widget.ImageView;

import com.almeza.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows pictures through Universal Image Loader, which BaseApp sets up.
 */
public class UILUtils {

	private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_img1)
			.showImageForEmptyUri(R.drawable.default_img1)
			.showImageOnFail(R.drawable.default_img1)
			.cacheInMemory(true)
			.build();

	/**
	 * ImageLoader.getInstance() must already be initialised before the first call.
	 */
	public static void displayImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, OPTIONS);
	}
}
