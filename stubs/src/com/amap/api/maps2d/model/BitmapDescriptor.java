// Stand-in for an AMap marker image: a bitmap, or a drawable resource resolved when first drawn.
package com.amap.api.maps2d.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
	private Bitmap bitmap;
	private final int resId;

	BitmapDescriptor(Bitmap bitmap, int resId) {
		this.bitmap = bitmap;
		this.resId = resId;
	}

	/** The image, or null when the resource cannot be decoded. */
	public Bitmap getBitmap(Context context) {
		if (bitmap == null && resId != 0) bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		return bitmap;
	}
}
