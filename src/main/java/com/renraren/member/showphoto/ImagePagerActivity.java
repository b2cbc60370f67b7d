/*
 * Shows the image URLs from the launching intent in a full-screen ViewPager, with a
 * "position/total" label that follows the selected page. Each page is an ImageView that Glide
 * fills. A tap closes the screen. A long press loads the same URL again as a bitmap and passes it
 * to saveImageToGallery, which writes a JPEG under the public pictures folder and tells the media
 * scanner. The urls list is set once in onCreate, before the adapter is attached. After that, the
 * adapter and the label both read it.
 */
package com.renraren.member.showphoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.renraren.member.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 图片浏览: full-screen pager over the "image_urls" extra (String[] or ArrayList<String>), opened on
 * "image_index". A tap closes it; a long press saves the picture to the gallery.
 */
public class ImagePagerActivity extends Activity {
	private static final String EXTRA_IMAGE_URLS = "image_urls";
	private static final String EXTRA_IMAGE_INDEX = "image_index";

	private List<String> urls = new ArrayList<String>();
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		Intent intent = getIntent();
		// A String[] extra is tried first, and the ArrayList extra is read only when there is no
		// array. When neither is present, urls stays empty and the pager has no pages.
		String[] array = intent.getStringArrayExtra(EXTRA_IMAGE_URLS);
		if (array != null) {
			urls = Arrays.asList(array);
		} else if (intent.getStringArrayListExtra(EXTRA_IMAGE_URLS) != null) {
			urls = intent.getStringArrayListExtra(EXTRA_IMAGE_URLS);
		}
		int index = intent.getIntExtra(EXTRA_IMAGE_INDEX, 0);
		// An out-of-range start falls back to the first page. For example, index 5 with 3 URLs
		// opens page 0.
		if (index < 0 || index >= urls.size()) {
			index = 0;
		}
		indicator = (TextView) findViewById(R.id.indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImageAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		pager.setCurrentItem(index);
		// Sets the label for the starting page here rather than relying on the page-change
		// listener to report it.
		showIndicator(index);
	}

	private void showIndicator(int position) {
		// The label is 1-based: position 0 of 4 URLs shows "1/4". An empty list shows a blank
		// label.
		indicator.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
	}

	private class ImageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final String url = urls.get(position);
			ImageView image = new ImageView(ImagePagerActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// SOURCE keeps the original download in Glide's disk cache. The placeholder shows
			// until the image arrives.
			Glide.with(ImagePagerActivity.this).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.placeholder(R.drawable.picture_fang).into(image);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			image.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					save(url);
					// Returning true consumes the long press, so the tap listener does not also
					// close the screen.
					return true;
				}
			});
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are built fresh in instantiateItem, so destroying one only detaches its view.
			container.removeView((View) object);
		}
	}

	/** Loads the picture as a bitmap and stores it in the gallery. */
	private void save(String url) {
		// The bitmap arrives asynchronously and is saved in the callback. If the load fails,
		// nothing is saved and no toast appears.
		Glide.with(this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
				saveImageToGallery(ImagePagerActivity.this, bitmap, true);
			}
		});
	}

	/**
	 * Writes the bitmap as a JPEG into the pictures folder and tells the media scanner about it.
	 * Returns the file's path, or null when it could not be written; showMessage toasts the outcome.
	 */
	public static String saveImageToGallery(Context context, Bitmap bmp, boolean showMessage) {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				context.getPackageName());
		// The folder is named after the package, and the file after the current milliseconds, e.g.
		// 1496300000000.jpg.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		FileOutputStream fos = null;
		try {
			// A folder that cannot be created takes the same path as a failed write: logged,
			// optional toast, null result.
			if (!dir.isDirectory() && !dir.mkdirs()) {
				throw new IOException("cannot create " + dir);
			}
			fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			if (showMessage) {
				Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
			}
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only after a successful write, so the scanner is told only about complete files.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		if (showMessage) {
			Toast.makeText(context, "图片已保存至" + file.getParent(), Toast.LENGTH_SHORT).show();
		}
		return file.getAbsolutePath();
	}
}
