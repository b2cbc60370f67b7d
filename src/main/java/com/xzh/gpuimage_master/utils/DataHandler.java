package com.xzh.gpuimage_master.utils;

import android.graphics.Bitmap;

import com.xzh.gpuimage_master.model.FilterEffect;
import com.xzh.gpuimage_master.utils.GPUImageFilterTools.FilterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared data of the picture editor: the filter strip's entries, in display order (index 0 is the unfiltered
 * picture), and bitmap clean-up.
 */
public class DataHandler {
	public static List<FilterEffect> filters = new ArrayList<FilterEffect>();

	static {
		for (FilterType type : FilterType.values()) {
			filters.add(new FilterEffect(type.title, type));
		}
	}

	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
