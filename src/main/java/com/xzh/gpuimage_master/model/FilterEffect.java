package com.xzh.gpuimage_master.model;

import com.xzh.gpuimage_master.utils.GPUImageFilterTools.FilterType;

/**
 * One entry of the filter strip: the name shown under the thumbnail and the filter type it applies.
 */
public class FilterEffect {
	private final String title;
	private final FilterType type;

	public FilterEffect(String title, FilterType type) {
		this.title = title;
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public FilterType getType() {
		return type;
	}
}
