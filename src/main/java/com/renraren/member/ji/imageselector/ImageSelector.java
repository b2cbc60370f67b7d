package com.renraren.member.ji.imageselector;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the picking screen. The chosen paths come back to onActivityResult (RESULT_OK, the
 * config's request code) as the String ArrayList extra {@link #EXTRA_RESULT}.
 */
public class ImageSelector {

	public static final String EXTRA_RESULT = "select_result";
	static final String EXTRA_CONFIG = "config";

	public static void open(Activity activity, ImageConfig config) {
		Intent intent = new Intent(activity, ImageSelectorActivity.class);
		intent.putExtra(EXTRA_CONFIG, config);
		activity.startActivityForResult(intent, config.requestCode);
	}
}
