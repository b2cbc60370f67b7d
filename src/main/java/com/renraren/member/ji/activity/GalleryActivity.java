/*
 * Full-screen preview of a list of image paths, with removal. path is a copy of the "path" extra,
 * and position tracks the page shown; the page listener and removals both keep it in step.
 * showCount refreshes the "n/total" counter and the submit label from both values. The pager
 * adapter builds one Glide-loaded ImageView per path and reports POSITION_NONE, so
 * notifyDataSetChanged rebuilds every page. Removing the last remaining picture, or pressing
 * submit, returns the list through sendResult.
 */
package com.renraren.member.ji.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renraren.member.R;

import java.util.ArrayList;

/**
 * 图片预览: pages through the chosen pictures of the "path" extra, opened on "ID". The current
 * picture can be removed; "完成" returns the remaining list as "path" with result code 1, back
 * leaves the choice as it was. "maxCount" is the most pictures the caller takes.
 */
public class GalleryActivity extends Activity implements View.OnClickListener {
	private ArrayList<String> path = new ArrayList<String>();
	private ViewPager pager;
	private GalleryAdapter adapter;
	private TextView choiceNum;
	private Button send_button;
	private int maxCount;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_gallery);
		Intent intent = getIntent();
		if (intent.getStringArrayListExtra("path") != null) {
			// A new ArrayList, so removals here never touch the list inside the Intent.
			path = new ArrayList<String>(intent.getStringArrayListExtra("path"));
		}
		// Without "maxCount" the limit defaults to the number of pictures passed in, so 3 pictures
		// show "3/3".
		maxCount = intent.getIntExtra("maxCount", path.size());
		// "ID" takes precedence over "position", and both fall back to 0.
		position = intent.getIntExtra("ID", intent.getIntExtra("position", 0));
		// An out-of-range start is reset to 0, and so is any start when the list is empty.
		if (position < 0 || position >= path.size()) {
			position = 0;
		}
		choiceNum = (TextView) findViewById(R.id.choiceNum);
		send_button = (Button) findViewById(R.id.send_button);
		findViewById(R.id.gallery_back).setOnClickListener(this);
		findViewById(R.id.gallery_del).setOnClickListener(this);
		send_button.setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.gallery01);
		adapter = new GalleryAdapter();
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				position = page;
				showCount();
			}
		});
		// Selecting page 0 when it is already current fires no onPageSelected, so showCount is
		// also called directly below.
		pager.setCurrentItem(position);
		showCount();
	}

	private void showCount() {
		// An empty list shows no counter; otherwise the count is 1-based, so position 1 of 4
		// pictures shows "2/4".
		choiceNum.setText(path.isEmpty() ? "" : (position + 1) + "/" + path.size());
		send_button.setText("完成(" + path.size() + "/" + maxCount + ")");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gallery_back:
			finish();
			break;
		case R.id.gallery_del:// 删除当前图片
			if (!path.isEmpty()) {
				// Removes by index, the picture currently shown.
				path.remove(position);
				if (path.isEmpty()) {
					// With nothing left to preview, the empty list is returned at once as the
					// result.
					sendResult();
					return;
				}
				adapter.notifyDataSetChanged();
				// Removing the last page steps back one: removing index 3 of 4 leaves 3 items and
				// position 2. Otherwise the same index now shows the following picture.
				position = Math.min(position, path.size() - 1);
				pager.setCurrentItem(position);
				showCount();
			}
			break;
		case R.id.send_button:
			sendResult();
			break;
		default:
			break;
		}
	}

	private void sendResult() {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("path", path);
		// The result code is 1, not RESULT_OK.
		setResult(1, intent);
		finish();
	}

	private class GalleryAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return path.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/** Pages are rebuilt after a removal, so no page keeps a removed picture. */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int i) {
			ImageView image = new ImageView(GalleryActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			Glide.with(GalleryActivity.this).load(path.get(i)).placeholder(R.mipmap.imageselector_photo).into(image);
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int i, Object object) {
			container.removeView((View) object);
		}
	}
}
