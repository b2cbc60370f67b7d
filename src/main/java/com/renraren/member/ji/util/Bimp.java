package com.renraren.member.ji.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Bimp {

	/** Longest side a picture for upload is decoded to, at most (a power-of-two downsampling). */
	private static final int MAX_SIDE = 1000;

	/** Decodes the picture file, halving its size until both sides are at most MAX_SIDE; null if unreadable. */
	public static Bitmap revitionImageSize(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
