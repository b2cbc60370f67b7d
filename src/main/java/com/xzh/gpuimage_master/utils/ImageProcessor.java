package com.xzh.gpuimage_master.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Saves an edited picture: preProcess runs on the calling (main) thread and returns the picture, a worker thread
 * writes it as a JPEG into the Temp folder of external storage, and postResult gets the file's path on the main
 * thread (null when there was no picture or it could not be written).
 */
public abstract class ImageProcessor {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public abstract Bitmap preProcess();

	public abstract void postResult(String path);

	/** savedPaths receives the path of the written file. */
	public void process(final List<String> savedPaths) {
		final Bitmap bitmap = preProcess();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String path = save(bitmap);
				if (path != null && savedPaths != null) {
					savedPaths.add(path);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						postResult(path);
					}
				});
			}
		}).start();
	}

	private static String save(Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "Temp");
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return null;
		}
		File file = new File(dir, "edit_" + System.currentTimeMillis() + "_" + bitmap.hashCode() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				return null;
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
