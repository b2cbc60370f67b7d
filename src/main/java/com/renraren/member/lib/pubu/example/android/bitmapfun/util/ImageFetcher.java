package com.renraren.member.lib.pubu.example.android.bitmapfun.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads picture URLs into ImageViews, decoded at most imageSize pixels on each side, with a
 * placeholder while loading. While "exit tasks early" is set no new downloads start and views only
 * get the placeholder.
 */
public class ImageFetcher {
	private final Context mContext;
	private final int mImageSize;
	private int mLoadingImage;
	private boolean mExitTasksEarly = false;

	public ImageFetcher(Context context, int imageSize) {
		mContext = context.getApplicationContext();
		mImageSize = imageSize;
	}

	public void setLoadingImage(int resId) {
		mLoadingImage = resId;
	}

	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
	}

	public void loadImage(Object data, ImageView imageView) {
		if (data == null || mExitTasksEarly) {
			Glide.clear(imageView);
			if (mLoadingImage != 0)
				imageView.setImageResource(mLoadingImage);
			return;
		}
		Glide.with(mContext).load(String.valueOf(data)).diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(mLoadingImage).error(mLoadingImage).override(mImageSize, mImageSize)
				.dontTransform().into(imageView);
	}
}
