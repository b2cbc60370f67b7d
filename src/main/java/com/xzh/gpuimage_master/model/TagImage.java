package com.xzh.gpuimage_master.model;

import java.io.Serializable;

/**
 * An edited picture: Pic is its url or file path, localPath the saved file, filterType the index of the filter
 * picked for it (into DataHandler.filters). Passed between screens as the "extra_data" extra.
 */
public class TagImage implements Serializable {
	private static final long serialVersionUID = 1L;
	public String Pic;
	public String localPath;
	public int filterType;
}
