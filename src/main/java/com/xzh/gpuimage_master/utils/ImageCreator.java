package com.xzh.gpuimage_master.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a picture off the main thread and makes one thumbnail of it per entry of DataHandler.filters. preload runs
 * on the calling thread first; getDisplayImage and getSmallImage are called on the main thread with the results
 * (null and an empty list when the picture cannot be loaded).
 */
public abstract class ImageCreator {
	/** Longest side of a thumbnail, in pixels. */
	private static final int THUMB_SIZE = 160;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public abstract void preload();

	public abstract void getDisplayImage(Bitmap displayBitmap);

	public abstract void getSmallImage(List<Bitmap> modifiedBitmapList);

	/** uri in Universal Image Loader form: "drawable://id", "file:///path", "http://…". */
	public void loadImage(final String uri) {
		preload();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap display = ImageLoader.getInstance().loadImageSync(uri);
				final List<Bitmap> thumbs = new ArrayList<Bitmap>();
				if (display != null) {
					float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(display.getWidth(), display.getHeight()));
					int w = Math.max(1, Math.round(display.getWidth() * scale));
					int h = Math.max(1, Math.round(display.getHeight() * scale));
					for (int i = 0; i < DataHandler.filters.size(); i++) {
						Bitmap thumb = Bitmap.createScaledBitmap(display, w, h, true);
						// Each thumbnail is its own bitmap: the caller recycles them, not the loaded picture.
						thumbs.add(thumb == display ? display.copy(Bitmap.Config.ARGB_8888, false) : thumb);
					}
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						getDisplayImage(display);
						getSmallImage(thumbs);
					}
				});
			}
		}).start();
	}
}
