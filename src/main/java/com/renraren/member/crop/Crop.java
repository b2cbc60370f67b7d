package com.renraren.member.crop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

/**
 * Starts the crop screen for an image Uri; the cropped image is written to the output Uri and
 * comes back to onActivityResult with {@link #REQUEST_CROP}. {@link #pickImage} opens the
 * system gallery, answering with {@link #REQUEST_PICK}.
 */
public class Crop {

	public static final int REQUEST_CROP = 6709;
	public static final int REQUEST_PICK = 9162;

	static final String EXTRA_ASPECT_X = "aspect_x";
	static final String EXTRA_ASPECT_Y = "aspect_y";
	static final String EXTRA_MAX_X = "max_x";
	static final String EXTRA_MAX_Y = "max_y";
	static final String EXTRA_CIRCLE = "circle_crop";

	private final Intent cropIntent;

	public Crop(Uri source) {
		cropIntent = new Intent();
		cropIntent.setData(source);
	}

	public Crop output(Uri output) {
		cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		return this;
	}

	/** true: round (1:1) crop frame, as used for avatars. */
	public Crop setCropType(boolean circle) {
		cropIntent.putExtra(EXTRA_CIRCLE, circle);
		return this;
	}

	public Crop withAspect(int x, int y) {
		cropIntent.putExtra(EXTRA_ASPECT_X, x);
		cropIntent.putExtra(EXTRA_ASPECT_Y, y);
		return this;
	}

	public Crop withMaxSize(int width, int height) {
		cropIntent.putExtra(EXTRA_MAX_X, width);
		cropIntent.putExtra(EXTRA_MAX_Y, height);
		return this;
	}

	public void start(Activity activity) {
		cropIntent.setClass(activity, CropImageActivity.class);
		activity.startActivityForResult(cropIntent, REQUEST_CROP);
	}

	public static Uri getOutput(Intent result) {
		return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
	}

	public static void pickImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		try {
			activity.startActivityForResult(intent, REQUEST_PICK);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "没有可用的相册", Toast.LENGTH_SHORT).show();
		}
	}
}
