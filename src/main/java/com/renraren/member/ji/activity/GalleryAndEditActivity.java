/*
 * Pages through the chosen image paths, one GUIImageDetailFragment each, with a horizontal filter
 * strip and a rotate button that both act on the page at position. Send saves page 0 on the UI
 * thread, then a polling thread asks mHandler to save each following page once okCount shows the
 * previous one has reported back through process. process swaps each page's result path into path,
 * and when okCount reaches the number of paths it returns the list with result code 1 and
 * finishes. Back asks for confirmation only after a rotate or filter tap has set is_edit.
 */
package com.renraren.member.ji.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renraren.member.R;
import com.renraren.member.ji.zoom.ViewPagerFixed;
import com.renraren.member.util.Util;
import com.xzh.gpuimage_master.adapter.FilterAdapter;
import com.xzh.gpuimage_master.model.FilterEffect;
import com.xzh.gpuimage_master.utils.DataHandler;
import com.xzh.gpuimage_master.utils.GPUImageFilterTools;
import com.xzh.gpuimage_master.utils.ImageCreator;
import com.xzh.gpuimage_master.view.YmatouDialog;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class GalleryAndEditActivity extends FragmentActivity implements
		GUIImageDetailFragment.FragmentInteraction {
	private TextView positionTextView;
	private Button send_bt;
	private ImageButton back_bt;
	private TextView choiceNum;
	private Intent intent;
	private ViewPagerFixed pager;
	/**
	 * Starts from the "position" extra while the pager starts at "ID"; after that it follows the
	 * pager only through onPageSelected.
	 */
	private int position = 0;
	/**
	 * The original paths from the "path" extra; the adapter and path copy from it, and their sizes
	 * drive the counter and the arrows.
	 */
	private ArrayList<String> lastList = new ArrayList<String>();
	HListView filterListView;
	ImagePagerAdapter mAdapter;
	ImageView iv_arrow_left;
	ImageView iv_arrow_right;
	ImageView iv_img_rotate;
	/**
	 * Set by the rotate and filter taps; showAlert uses it to decide whether to ask before
	 * leaving.
	 */
	public boolean is_edit=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_gallery_and_edit);
		back_bt = (ImageButton) findViewById(R.id.gallery_back);
		send_bt = (Button) findViewById(R.id.send_button);
		iv_arrow_left = (ImageView) findViewById(R.id.iv_arrow_left);
		iv_arrow_right = (ImageView) findViewById(R.id.iv_arrow_right);
		choiceNum = (TextView) findViewById(R.id.choiceNum);
		iv_img_rotate = (ImageView) findViewById(R.id.iv_img_rotate);
		iv_img_rotate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mAdapter != null) {
					// Rotation goes to the fragment at position, the page onPageSelected last
					// reported.
					is_edit=true;
					ArrayList<GUIImageDetailFragment> fragments = mAdapter.fragmentList;
					GUIImageDetailFragment f = (GUIImageDetailFragment) mAdapter
							.getItem(position);
					f.rotateImg();
				}
			}
		});
		back_bt.setOnClickListener(new BackListener());
		send_bt.setOnClickListener(new GallerySendListener());
		alertDialog=new YmatouDialog(this);
		// Only CONFIRM finishes; any other click leaves the screen open.
		alertDialog.setOnClickListener(new YmatouDialog.OnClickButtonListener() {
			
			@Override
			public void onClick(View view, YmatouDialog.ClickType type) {
				if (type == YmatouDialog.ClickType.CONFIRM) {
					finish();
				}
			}
		});
		intent = getIntent();
		intent.getExtras();
		position = intent.getIntExtra("position", 0);
		lastList = intent.getStringArrayListExtra("path");
		initDataView();
		pager = (ViewPagerFixed) findViewById(R.id.gallery01);
		// Keeps up to 9 pages on each side attached, so pages edited earlier keep their views and
		// GPU state while the user looks at others.
		pager.setOffscreenPageLimit(9);
		pager.setOnPageChangeListener(pageChangeListener);
		mAdapter = new ImagePagerAdapter(getSupportFragmentManager(),
				lastList);
		pager.setAdapter(mAdapter);
		int id = 0;
		id = intent.getIntExtra("ID", 0);
		pager.setCurrentItem(id);
		initView();

		initDataView();
		loadImage();
	}

	public void initView() {
		filterListView = (HListView) findViewById(R.id.list_tools);
	}

	private void loadImage() {
		String imageUri = "drawable://" +R.drawable.template_sub;

		ImageCreator creator = new ImageCreator() {
			@Override
			public void preload() {
			}

			@Override
			public void getDisplayImage(Bitmap displayBitmap) {

			}

			@Override
			public void getSmallImage(List<Bitmap> modifiedBitmapList) {
				// The bitmap list delivered here becomes the filter strip.
				initFilter(modifiedBitmapList);

			}
		};
		creator.loadImage(imageUri);

	}

	private FilterAdapter adapter;
	/**
	 * Strip positions index DataHandler.filters directly, so the adapter's list and the filter
	 * list must share order; position 0 starts selected, and savePic reads index 0 as unfiltered.
	 */
	private void initFilter(final List<Bitmap> mList) {
		final List<FilterEffect> filters = DataHandler.filters;
		adapter = new FilterAdapter(this, mList);

			adapter.setSelected(0);
			adapter.setSelectFilter(0);
		filterListView.setAdapter(adapter);
		filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				is_edit=true;
				adapter.setSelectFilter(arg2);
				adapter.setSelected(arg2);
				FilterEffect e = filters.get(arg2);
				// A new filter object is built on every tap, for the current page only.
				GPUImageFilter filter = GPUImageFilterTools
						.createFilterForType(GalleryAndEditActivity.this, e.getType());
				if (mAdapter!=null){
					// getItem returns the instance in fragmentList, the one the pager shows, so
					// the filter reaches the page being shown.
					GUIImageDetailFragment f = (GUIImageDetailFragment) mAdapter.getItem(position);
					f.setFilter(filter,arg2);
				}
			}
		});

	};

	/**
	 * Brings the counter, send button and arrows up to date, and moves the strip selection to the
	 * shown page's adapterIndex, so paging back shows that page's filter; exceptions are printed
	 * and swallowed.
	 */
	public void initDataView() {
		try {
		isShowOkBt();
		if (mAdapter!=null&&adapter!=null) {
			ArrayList<GUIImageDetailFragment> fragments = mAdapter.fragmentList;
			if(fragments!=null && position < fragments.size()){
				adapter.setSelectFilter(fragments.get(position).adapterIndex);
				adapter.setSelected(fragments.get(position).adapterIndex);
			}
		}
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The thumbnails in the strip are recycled here and the list cleared, so the adapter must
		// not draw after this.
		if(adapter!=null&&adapter.getList()!=null){
			for (Bitmap b : adapter.getList()) {
				DataHandler.recycleBitmap(b);
			}
			adapter.getList().clear();
		}
		System.gc();
	}

	/**
	 * All fragments are built up front. getItem always returns the same instance for a position,
	 * the one the pager shows.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * The same list object as lastList, not a copy.
		 */
		public ArrayList<String> fileList;
		public ArrayList<GUIImageDetailFragment> fragmentList;


		public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
			super(fm);
			this.fileList = fileList;
			if (fileList != null) {
				fragmentList = new ArrayList<GUIImageDetailFragment>();
				for (int i = 0; i < fileList.size(); i++) {
					String url = fileList.get(i);

					GUIImageDetailFragment fragment = GUIImageDetailFragment
							.newInstance(url,GalleryAndEditActivity.this);
					fragment.setListterner(GalleryAndEditActivity.this);
					Bundle args = new Bundle();
					args.putString("url", url);
					fragment.setArguments(args);
					fragmentList.add(fragment);
				}
			}

		}

		@Override
		public int getCount() {
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		/** A recreated screen shows the pages the pager restored: those take the built ones' places. */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			GUIImageDetailFragment f = (GUIImageDetailFragment) super.instantiateItem(container, position);
			f.setListterner(GalleryAndEditActivity.this);
			fragmentList.set(position, f);
			return f;
		}
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		// Keeps position in step with the pager and refreshes the strip and indicators for the new
		// page.
		public void onPageSelected(int arg0) {
			position = arg0;
			initDataView();
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	};
	private class GallerySendListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Re-enabled only in process, once every page has reported.
			send_bt.setEnabled(false);

			if (mAdapter!=null) {
				final ArrayList<GUIImageDetailFragment> fragments = mAdapter.fragmentList;
				if (fragments!=null) {
					// Starts as a copy of lastList; process replaces entries in place with result
					// paths.
					path=new ArrayList<String>();

					for (int i = 0; i < lastList.size(); i++) {
						path.add(lastList
								.get(i));

					}
					// Page 0 saves on the UI thread. The thread below polls every 10 ms and asks
					// mHandler to save page i+1 once okCount reaches i+1. With 3 pages: okCount 1
					// triggers page 1, okCount 2 triggers page 2, then the loop ends at i == 2.
					fragments.get(0).savePic();
					// Save the remaining pages one after another, each once the previous one has reported back
					new Thread(new Runnable() {
						@Override
						public void run() {
							int i=0;
							// okCount is written on the UI thread by process; the loop keeps
							// polling until it reaches the value for the next page.
							while (i < fragments.size() - 1) {
								if (i == okCount - 1){
									i++;
									if(i<fragments.size()){
										Message m = new Message();
										m.what = 1;
										m.obj = i;
										mHandler.sendMessage(m);
									}
								}else {
									try {
										Thread.sleep(10);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}).start();
				}
			}
			new ArrayList<String>();

		}

	}

	/**
	 * volatile because the polling thread reads it while process writes it on the UI thread.
	 */
	volatile int okCount=0;
	public ArrayList<String> path = new ArrayList<String>();
	/**
	 * Created on the main thread with the activity, so savePic, which touches views, runs there.
	 */
	Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
					ArrayList<GUIImageDetailFragment> fragments = mAdapter.fragmentList;
					int i = (Integer) msg.obj;
					fragments.get(i).savePic();
                    break;
            }
        }
    };
	@Override
	public void process(String url, String path) {
		// Counted even when no entry matches.
		okCount++;
		for (int i = 0; i < GalleryAndEditActivity.this.path.size(); i++) {
			if(url.startsWith("file://")){
				url=url.substring(7);
			}
			if(path.startsWith("file://")){
				path=path.substring(7);
			}
			// The first match is replaced; a duplicate path then matches its second copy, since
			// the first now holds the result path, unless the two are equal.
			if (url.equals(GalleryAndEditActivity.this.path.get(i))) {
				GalleryAndEditActivity.this.path.set(i,
						path);
				break;
			}
		}
		// With 3 paths the third report makes okCount 3: it is reset to 0, the list goes back as
		// result code 1 and the screen finishes.
		if (okCount==GalleryAndEditActivity.this.path.size()) {
			send_bt.setEnabled(true);
			okCount=0;
			Intent intent = new Intent();
			intent.putStringArrayListExtra("path", GalleryAndEditActivity.this.path);
			GalleryAndEditActivity.this.setResult(1, intent);
			GalleryAndEditActivity.this.finish();
		}
	}
	public void isShowOkBt() {

		if (send_bt != null) {
			if (lastList.size() > 0) {
				// Example: position 1 of 5 pages shows "2/5".
				choiceNum.setText((position + 1) + "/" + lastList.size());
				send_bt.setPressed(true);
				send_bt.setClickable(true);
				// The text color comes from the skin template, parsed as a color string.
				send_bt.setTextColor(Color.parseColor(Util.getSkinTemplateBean(GalleryAndEditActivity.this).getTab_bar_background_text_color()));
			} else {
				send_bt.setPressed(false);
				send_bt.setClickable(false);
				send_bt.setTextColor(Color.parseColor("#E1E0DE"));
			}
		}

		// A single page hides both arrows; the first page hides left, the last hides right.
		if (lastList.size() == 1){
			iv_arrow_left.setVisibility(View.GONE);
			iv_arrow_right.setVisibility(View.GONE);
		} else {
			// Middle pages show both arrows.
			if(position == 0){
				iv_arrow_left.setVisibility(View.GONE);
				iv_arrow_right.setVisibility(View.VISIBLE);
			}else if(position == lastList.size() - 1){
				iv_arrow_left.setVisibility(View.VISIBLE);
				iv_arrow_right.setVisibility(View.GONE);
			}else {
				iv_arrow_left.setVisibility(View.VISIBLE);
				iv_arrow_right.setVisibility(View.VISIBLE);
			}
		}
	}

	private class BackListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			showAlert();
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isShowOkBt();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes through showAlert. Other keys reach default handling.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			showAlert();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private YmatouDialog alertDialog;
	private void showAlert(){
		// Unedited screens close at once; otherwise the dialog is shown anchored to back_bt, and
		// its confirm button finishes.
		if (!is_edit) {
			finish();
		}else {
			alertDialog.setTitle("放弃本次编辑？");
			alertDialog.setCancelName("取消");
			alertDialog.setSubmitName("确定");
			alertDialog.show(back_bt);
		}
	}
}
