package com.almeza.Cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The pictures loaded so far, by url, kept in memory up to an eighth of the heap.
 */
public class ImageCache {

	private static ImageCache instance;
	private final LruCache<String, Bitmap> memory;

	private ImageCache() {
		memory = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public Bitmap get(String url) {
		return memory.get(url);
	}

	public void put(String url, Bitmap bitmap) {
		memory.put(url, bitmap);
	}
}
