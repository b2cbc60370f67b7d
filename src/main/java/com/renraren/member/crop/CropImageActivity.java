/*
 * Runs the crop screen that Crop starts: onCreate reads the output Uri, max size, aspect and
 * circle extras, decodes the source image downsampled and EXIF-rotated, and hands it to
 * CropImageView. The view owns the frame; saveCrop asks it for the frame in bitmap pixels, cuts
 * that part out of the same decoded bitmap, scales it to fit maxX by maxY and writes it as JPEG to
 * output. A decode or write failure ends with RESULT_CANCELED.
 */
package com.renraren.member.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.renraren.member.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crop screen opened by {@link Crop}: shows the source image with a crop frame; "done" writes
 * the framed part (scaled down to the max size, if one is set) as JPEG to the output Uri and
 * returns RESULT_OK with that Uri; "cancel" returns RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {

	/**
	 * Longest side allowed after sampling; the sample size doubles until both sides fit, so a
	 * 5000x3000 image takes sample 4 and decodes near 1250x750.
	 */
	private static final int MAX_DECODE = 2048;
	private CropImageView cropView;
	private Bitmap bitmap;
	private Uri output;
	private int maxX, maxY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop__activity_crop);
		cropView = (CropImageView) findViewById(R.id.crop_image);
		Intent intent = getIntent();
		output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// 0, the value when the extra is missing, means no size cap; saveCrop scales only when
		// both are above 0.
		maxX = intent.getIntExtra(Crop.EXTRA_MAX_X, 0);
		maxY = intent.getIntExtra(Crop.EXTRA_MAX_Y, 0);
		bitmap = decode(intent.getData());
		// A missing output Uri is handled like an unreadable image, since saveCrop would have
		// nowhere to write.
		if (bitmap == null || output == null) {
			Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		cropView.setImage(bitmap, intent.getIntExtra(Crop.EXTRA_ASPECT_X, 0), intent.getIntExtra(Crop.EXTRA_ASPECT_Y, 0),
				intent.getBooleanExtra(Crop.EXTRA_CIRCLE, false));
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveCrop();
			}
		});
	}

	private Bitmap decode(Uri source) {
		if (source == null) {
			return null;
		}
		InputStream in = null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the size and consumes the stream, which is why it is
			// reopened for the real decode.
			o.inJustDecodeBounds = true;
			in = getContentResolver().openInputStream(source);
			BitmapFactory.decodeStream(in, null, o);
			in.close();
			int sample = 1;
			while (o.outWidth / sample > MAX_DECODE || o.outHeight / sample > MAX_DECODE) {
				sample *= 2;
			}
			o = new BitmapFactory.Options();
			o.inSampleSize = sample;
			in = getContentResolver().openInputStream(source);
			Bitmap b = BitmapFactory.decodeStream(in, null, o);
			// Only file Uris give a path EXIF can read; other schemes decode unrotated.
			int rotation = rotationOf(source);
			if (b != null && rotation != 0) {
				Matrix m = new Matrix();
				m.postRotate(rotation);
				// The rotated copy replaces b, so the crop view and getCropRect work in rotated
				// pixels.
				b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
			}
			return b;
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	private static int rotationOf(Uri source) {
		if (!"file".equals(source.getScheme()) || source.getPath() == null) {
			return 0;
		}
		try {
			int o = new ExifInterface(source.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			return o == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
					: o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
		} catch (IOException e) {
			return 0;
		}
	}

	private void saveCrop() {
		Rect r = cropView.getCropRect();
		if (r.width() <= 0 || r.height() <= 0) {
			return;
		}
		// getCropRect has already clipped r to the bitmap, so this cut stays inside bitmap.
		Bitmap out = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
		if (maxX > 0 && maxY > 0 && (out.getWidth() > maxX || out.getHeight() > maxY)) {
			// One factor for both sides keeps the crop's shape: a 1000x500 cut with a 400x400 cap
			// gets s = 0.4 and becomes 400x200.
			float s = Math.min((float) maxX / out.getWidth(), (float) maxY / out.getHeight());
			out = Bitmap.createScaledBitmap(out, Math.max(1, Math.round(out.getWidth() * s)), Math.max(1, Math.round(out.getHeight() * s)), true);
		}
		OutputStream os = null;
		try {
			os = getContentResolver().openOutputStream(output);
			out.compress(Bitmap.CompressFormat.JPEG, 90, os);
			os.flush();
			// RESULT_OK is set only after compress and flush returned without throwing.
			setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
		} finally {
			close(os);
		}
		finish();
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
