/*
 * Holds the settings of one image selector launch. The Builder starts from defaults: a black title
 * bar with white text, multi-select, at most 9 images, request code 1002 and no crop. Each setter
 * returns the Builder for chaining, and build() copies the values into final package-private
 * fields that ImageSelectorActivity and ImageSelector read. The object is Serializable so it can
 * travel in an Intent.
 */
package com.renraren.member.ji.imageselector;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Options of one image selector run, made with the fluent Builder and passed to the picking
 * screen in its Intent.
 */
public class ImageConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	final ImageLoader imageLoader;
	final int titleBgColor, titleSubmitTextColor, titleTextColor;
	final boolean mutiSelect, crop;
	final int maxSize;
	final ArrayList<String> pathList;
	final String filePath;
	final int requestCode;

	private ImageConfig(Builder b) {
		imageLoader = b.imageLoader;
		titleBgColor = b.titleBgColor;
		titleSubmitTextColor = b.titleSubmitTextColor;
		titleTextColor = b.titleTextColor;
		mutiSelect = b.mutiSelect;
		crop = b.crop;
		maxSize = b.maxSize;
		// A fresh copy, so later changes to the caller's list do not reach the config. A null list
		// becomes an empty one, which ImageSelectorActivity needs when it adds every path to its
		// selection.
		pathList = b.pathList == null ? new ArrayList<String>() : new ArrayList<String>(b.pathList);
		filePath = b.filePath;
		requestCode = b.requestCode;
	}

	public static class Builder {
		private final ImageLoader imageLoader;
		private int titleBgColor = Color.BLACK, titleSubmitTextColor = Color.WHITE, titleTextColor = Color.WHITE;
		private boolean mutiSelect = true, crop;
		private int maxSize = 9;
		private ArrayList<String> pathList;
		private String filePath;
		/**
		 * Passed to startActivityForResult by ImageSelector and returned to the caller's
		 * onActivityResult.
		 */
		private int requestCode = 1002;

		public Builder(ImageLoader imageLoader) {
			this.imageLoader = imageLoader;
		}

		public Builder titleBgColor(int color) {
			titleBgColor = color;
			return this;
		}

		public Builder titleSubmitTextColor(int color) {
			titleSubmitTextColor = color;
			return this;
		}

		public Builder titleTextColor(int color) {
			titleTextColor = color;
			return this;
		}

		public Builder singleSelect() {
			mutiSelect = false;
			return this;
		}

		public Builder mutiSelect() {
			mutiSelect = true;
			return this;
		}

		/** Crop the picked image; applies to single selection only. */
		public Builder crop() {
			crop = true;
			return this;
		}

		public Builder mutiSelectMaxSize(int maxSize) {
			this.maxSize = maxSize;
			return this;
		}

		/** Paths already chosen; they start selected. */
		public Builder pathList(ArrayList<String> pathList) {
			this.pathList = pathList;
			return this;
		}

		/** Folder (under external storage) for files the selector writes, such as crops. */
		public Builder filePath(String filePath) {
			this.filePath = filePath;
			return this;
		}

		public Builder requestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}

		public ImageConfig build() {
			return new ImageConfig(this);
		}
	}
}
