/*
 * Loads a picture for an ImageView on a two-thread pool and hands it back on the main thread.
 * loadImage tags the view with the url, then either shows a hit from the ImageCache given to
 * setImageCache or shows the placeholder and queues download. The worker stores a decoded bitmap
 * in the cache before posting it. The posted step sets the bitmap only while the view's tag still
 * equals the url, so a view that was asked for another url meanwhile keeps the newer picture.
 */
package com.almeza.Cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a picture from its url into an ImageView, showing a placeholder meanwhile. A view that has
 * been given another url since keeps the newer picture.
 */
public class ImageFetcher {

	/**
	 * Static, so every ImageFetcher shares it and at most two downloads run at once across the
	 * app.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Null until setImageCache is called; while null, each load goes to the network and nothing is
	 * stored.
	 */
	private ImageCache imageCache;

	public ImageFetcher(Context context) {
	}

	public void setImageCache(ImageCache imageCache) {
		this.imageCache = imageCache;
	}

	public void loadImage(final String url, final ImageView imageView, int placeholderRes) {
		// Tagging comes first, even on a cache hit, so a download still running for an earlier url
		// sees the mismatch and leaves this picture alone.
		imageView.setTag(url);
		Bitmap cached = (imageCache == null || url == null) ? null : imageCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(placeholderRes);
		if (url == null || url.length() == 0) {
			return;
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				// download returns null on any exception or undecodable data, so a failure keeps
				// the placeholder and caches nothing.
				if (bitmap == null) {
					return;
				}
				if (imageCache != null) {
					imageCache.put(url, bitmap);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * Opens the url with 10-second connect and read timeouts and decodes the whole stream; the
	 * stream and the connection are closed whether decoding returns or throws.
	 */
	private static Bitmap download(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
