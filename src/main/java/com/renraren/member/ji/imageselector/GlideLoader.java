/*
 * Loads an image path into an ImageView with Glide, centre-cropped, showing the selector's
 * placeholder picture until the load completes.
 */
package com.renraren.member.ji.imageselector;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renraren.member.R;

/**
 * ImageLoader for the image selector backed by Glide.
 */
public class GlideLoader implements ImageLoader {

	/**
	 * The loader is stored in the Serializable ImageConfig, so it carries its own serial version.
	 */
	private static final long serialVersionUID = 1L;

	@Override
	public void displayImage(Context context, String path, ImageView imageView) {
		Glide.with(context).load(path).placeholder(R.mipmap.imageselector_photo).centerCrop().into(imageView);
	}
}
