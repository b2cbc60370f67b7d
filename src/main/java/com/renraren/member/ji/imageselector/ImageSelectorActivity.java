/*
 * Lets the user pick images from the device's media store, with the config taken from the Intent;
 * a missing config closes the screen. The image list is queried on a worker thread and swapped in
 * on the UI thread. selected starts from the config's pathList and changes as cells are tapped.
 * Every exit with a choice goes through returnResult, which puts the paths under
 * ImageSelector.EXTRA_RESULT with RESULT_OK. The crop path detours through the crop screen, and
 * cropFile is kept in the instance state so the result survives this activity being recreated
 * meanwhile.
 */
package com.renraren.member.ji.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renraren.member.R;
import com.renraren.member.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picking screen: a grid of the device's images (MediaStore, newest first). Single mode returns
 * the tapped image at once (cropped first when the config asks for it); multi mode toggles up to
 * the maximum and returns the selection with the submit button.
 */
public class ImageSelectorActivity extends Activity {

	private ImageConfig config;
	private final List<String> images = new ArrayList<String>();
	private final ArrayList<String> selected = new ArrayList<String>();
	private TextView submit;
	private ImageAdapter adapter;
	private File cropFile;
	private static final String KEY_CROP_FILE = "imageselector_crop_file";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored first, so onActivityResult after a recreation still knows where the crop was
		// written.
		if (savedInstanceState != null && savedInstanceState.getString(KEY_CROP_FILE) != null) {
			cropFile = new File(savedInstanceState.getString(KEY_CROP_FILE));
		}
		setContentView(R.layout.imageselector_activity);
		config = (ImageConfig) getIntent().getSerializableExtra(ImageSelector.EXTRA_CONFIG);
		if (config == null) {
			finish();
			return;
		}
		// Paths passed in start selected even when they are not among the loaded images, and they
		// count toward the limit.
		selected.addAll(config.pathList);
		findViewById(R.id.layout_title).setBackgroundColor(config.titleBgColor);
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setTextColor(config.titleTextColor);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		submit = (TextView) findViewById(R.id.submit);
		submit.setTextColor(config.titleSubmitTextColor);
		// The submit button exists only in multi mode; in single mode a tap returns at once.
		submit.setVisibility(config.mutiSelect ? View.VISIBLE : View.GONE);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty selection returns nothing; updateSubmit also disables the button then.
				if (!selected.isEmpty()) {
					returnResult(selected);
				}
			}
		});
		GridView grid = (GridView) findViewById(R.id.gridview);
		adapter = new ImageAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onImageClick(images.get(position));
			}
		});
		// Set before the images load, because the label already counts the paths preselected from
		// the config.
		updateSubmit();
		loadImages();
	}

	private void loadImages() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<String> found = new ArrayList<String>();
				Cursor c = null;
				try {
					// Only rows with a size above zero, newest first by date added; the DATA
					// column gives the file path.
					c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.SIZE + ">0", null,
							MediaStore.Images.Media.DATE_ADDED + " DESC");
					while (c != null && c.moveToNext()) {
						String path = c.getString(0);
						// Rows whose file no longer exists on disk are skipped.
						if (path != null && new File(path).exists()) {
							found.add(path);
						}
					}
				} catch (RuntimeException e) {
					// A failed query leaves the list empty or partial instead of ending the
					// thread; the cursor is closed either way.
					e.printStackTrace();
				} finally {
					if (c != null) {
						c.close();
					}
				}
				// The list the adapter reads changes only on the UI thread, directly before
				// notifyDataSetChanged.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						images.clear();
						images.addAll(found);
						adapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}

	private void onImageClick(String path) {
		if (!config.mutiSelect) {
			if (config.crop) {
				// Crops go to the app's external cache folder unless filePath names a folder under
				// external storage; the folder is created when missing.
				File dir = config.filePath == null ? getExternalCacheDir()
						: new File(Environment.getExternalStorageDirectory(), config.filePath);
				// getExternalCacheDir can return null when storage is unavailable, and mkdirs is
				// skipped then.
				if (dir != null) {
					dir.mkdirs();
				}
				// The timestamp gives each crop its own file name.
				cropFile = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
				new Crop(Uri.fromFile(new File(path))).output(Uri.fromFile(cropFile)).start(this);
			} else {
				ArrayList<String> one = new ArrayList<String>();
				one.add(path);
				returnResult(one);
			}
			return;
		}
		// Tapping a selected image always removes it, even at the limit. A new image is refused
		// once the count reaches maxSize, so a 10th pick with maxSize 9 only shows the toast.
		if (selected.contains(path)) {
			selected.remove(path);
		} else if (selected.size() >= config.maxSize) {
			Toast.makeText(this, "最多选择" + config.maxSize + "张图片", Toast.LENGTH_SHORT).show();
			return;
		} else {
			selected.add(path);
		}
		updateSubmit();
		// Every cell is redrawn so the selection marks match the list.
		adapter.notifyDataSetChanged();
	}

	private void updateSubmit() {
		submit.setText("完成(" + selected.size() + "/" + config.maxSize + ")");
		submit.setEnabled(!selected.isEmpty());
	}

	private void returnResult(ArrayList<String> paths) {
		Intent data = new Intent();
		data.putStringArrayListExtra(ImageSelector.EXTRA_RESULT, paths);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (cropFile != null) {
			outState.putString(KEY_CROP_FILE, cropFile.getAbsolutePath());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful crop returns; a cancelled crop leaves this screen open for another
		// pick.
		if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK && cropFile != null) {
			ArrayList<String> one = new ArrayList<String>();
			one.add(cropFile.getAbsolutePath());
			returnResult(one);
		}
	}

	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.imageselector_item_image, parent, false);
			}
			// Each cell is a square a third of the grid's width; before layout the width is 0 and
			// the inflated size stays.
			int size = parent.getWidth() / 3;
			if (size > 0) {
				convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			}
			String path = images.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			ImageView mark = (ImageView) convertView.findViewById(R.id.img);
			config.imageLoader.displayImage(ImageSelectorActivity.this, path, image);
			// The selection mark is hidden in single mode, where nothing stays selected.
			mark.setVisibility(config.mutiSelect ? View.VISIBLE : View.GONE);
			mark.setImageResource(selected.contains(path) ? R.mipmap.imageselector_selected : R.mipmap.imageselector_select_photo);
			return convertView;
		}
	}
}
