/*
 * Shows one image in a GPU-rendered view, applies the filter and quarter-turn rotations the host
 * asks for, and on save hands the host either the unchanged source URL or the path of a rendered
 * copy. The view is built once: init reads the intent of the statically stored activity, picks the
 * URL, finds the views, then Glide loads the full bitmap on a worker thread and mHandler sets it
 * on the view on the main thread. newInstance must run before the view is created, because init
 * reads the activity it stores, and a listener must be set before savePic, because every save
 * reports through it.
 */
package com.renraren.member.ji.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.renraren.member.R;
import com.xzh.gpuimage_master.model.TagImage;
import com.xzh.gpuimage_master.utils.DataHandler;
import com.xzh.gpuimage_master.utils.ImageProcessor;
import com.xzh.gpuimage_master.view.ProgressWheel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.Rotation;

public class GUIImageDetailFragment extends Fragment {
	/**
	 * Static, so it is shared by every instance and holds whichever activity the latest
	 * newInstance call passed.
	 */
	public static Activity activity;
	private String url;
	protected View rootView;
	GPUImageView mGPUImageView;
	private Activity mContext;
	ImageView test_img;
	ProgressWheel wheel;
	private final int TAG_REQUEST_CODE = 4;

	/**
	 * The URL itself reaches the fragment only through the "url" argument the caller sets, which
	 * initUrl reads when no TagImage extra is present.
	 */
	public static GUIImageDetailFragment newInstance(String imageUrl,
			Activity activity) {
		GUIImageDetailFragment f = new GUIImageDetailFragment();
		GUIImageDetailFragment.activity = activity;

		return f;
	}

	public GUIImageDetailFragment() {

	}

	private TagImage tagImage=new TagImage();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Caching rootView means a later onCreateView, after the pager drops and restores this
		// page, returns the same view without reloading the image.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_process_photo_layout2, null);
			mContext = GUIImageDetailFragment.activity;
			init();
		}
		return rootView;
	}

	private TagImage editTagImg=null;
	/**
	 * Order matters: initIntent sets editTagImg, which initUrl reads, and initView must fill
	 * mGPUImageView and wheel before the load result reaches mHandler.
	 */
	private void init() {
		initIntent();
		initUrl();
		initView();
		loadImage();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The index and the edit flag are recorded even when the filter is null or the view is not
	 * built yet; savePic treats index 0 as "no filter".
	 */
	public void setFilter(GPUImageFilter filter,int index) {
		adapterIndex=index;
		is_edit = true;

		if(filter!=null&&mGPUImageView!=null)
			mGPUImageView.setFilter(filter);
	}

    public int adapterIndex=0;
    private Bitmap currentBitmap;
    /**
     * Created with the fragment, on the thread that constructs it; what 1 carries the loaded
     * bitmap, what 2 means the load failed, and both hide the wheel.
     */
    Handler mHandler=new Handler(){
               @Override
               public void handleMessage(Message msg) {
                   super.handleMessage(msg);
                   switch (msg.what){
                       case 1:
                           Bitmap bitmap = (Bitmap) msg.obj;
                           mGPUImageView.setImage(bitmap);
                           wheel.setVisibility(View.GONE);
                           break;
                       case 2:
                           wheel.setVisibility(View.GONE);
                           break;
                   }
               }
           };
	private void loadImage() {
        Thread t = new Thread(new Runnable() {
               @Override
               public void run() {
                   try {
                       // get() blocks, which is why this runs on a worker thread. SIZE_ORIGINAL
                       // loads the full resolution. On interruption or failure the stack trace
                       // is printed and the wheel is hidden.
                       Bitmap bitmap = Glide.with(getActivity()).load(url).asBitmap()
                               .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                       // The bitmap goes through the handler because the GPU view and the wheel
                       // must be touched on the UI thread.
                       Message m=new Message();
                       m.obj = bitmap;
                       m.what = 1;
                       mHandler.sendMessage(m);

                   } catch (InterruptedException e) {
                       e.printStackTrace();
                       mHandler.sendEmptyMessage(2);
                   } catch (ExecutionException e) {
                       e.printStackTrace();
                       mHandler.sendEmptyMessage(2);
                   }
               }
           });
        t.start();
	}

	private void initUrl() {
		if(editTagImg!=null){
			if(!TextUtils.isEmpty(editTagImg.Pic)){
				if (editTagImg.Pic.startsWith("http://")||editTagImg.Pic.startsWith("https://")){
					url=editTagImg.Pic;
				}else {
					url = "file://" + editTagImg.Pic;
				}
			}
		}else {
			// getArguments() must have been set by the caller, or this line throws.
			url = "file://" + getArguments().getString("url");
		}
	}

	private void initIntent() {
		// Reads the stored activity's intent, so every page sees the same extra_data TagImage.
		editTagImg= (TagImage) activity.getIntent().getSerializableExtra("extra_data");
		objActivity=activity.getIntent().getSerializableExtra("data://DIARY_ACTIVITY_OBJ");
	}
	private Object objActivity;

	private void initView() {
		test_img = (ImageView) rootView.findViewById(R.id.test_img);
		mGPUImageView = (GPUImageView) rootView.findViewById(R.id.gpu_image);
		wheel = (ProgressWheel) rootView.findViewById(R.id.pb_web_loading);
	}

	private void initFilter(List<Bitmap> bitmapList) {
		if (editTagImg != null) {
		}
	}

	/**
	 * Position in the rotates cycle below; 0 is NORMAL.
	 */
	int radioIndex = 0;
	Rotation rotation = Rotation.NORMAL;

	/**
	 *  图片旋转
	 */
	public void rotateImg() {
		// Each call steps NORMAL, 270, 180, 90 and back: radioIndex 3 becomes 4, wraps to 0,
		// giving NORMAL.
		is_edit = true;
		Rotation[] rotates = new Rotation[] { Rotation.NORMAL,
				Rotation.ROTATION_270, Rotation.ROTATION_180, Rotation.ROTATION_90 };
		radioIndex++;
		if (radioIndex >= rotates.length) {
			radioIndex = 0;
		}
		rotation = rotates[radioIndex];
		// The rotation is set on the renderer directly, and requestRender redraws with it.
		mGPUImageView.getGPUImage().mRenderer.setRotation(rotation);
		mGPUImageView.requestRender();
	}

	public void savePic() {
		// Example: picking filter 2 then filter 0 without rotating sets is_edit but still takes
		// this shortcut, reporting the source URL as both arguments.
		if (!is_edit
				|| (adapterIndex == 0 && rotation == Rotation.NORMAL)) {
			listterner.process(url, url);
			return;
		}
		ImageProcessor processor = new ImageProcessor() {

			@Override
			public Bitmap preProcess() {
				wheel.setVisibility(View.VISIBLE);
				Bitmap preBitmap = null;
				try {
					// Reads back the currently rendered frame, filter and rotation included, for
					// the processor to write out.
					preBitmap = mGPUImageView.capture();
				} catch (InterruptedException e) {
					e.printStackTrace();
					preBitmap = currentBitmap;
				}
				return preBitmap;
			}

			@Override
			public void postResult(String finalPic) {

				wheel.setVisibility(View.GONE);
				// With an empty result the listener is not called, so the host's okCount does not
				// advance for this page.
				if(!TextUtils.isEmpty(finalPic)){

					// tagImage is a single per-fragment object, overwritten on each save.
					tagImage.Pic = finalPic;
					tagImage.filterType = adapterIndex;
					tagImage.localPath = finalPic;
					if (editTagImg == null) {
					}
					// The source URL comes first so the host can find this page's slot in its
					// list; the second argument is the new file path.
					listterner.process(url, tagImage.localPath);
				}
			}

		};
		processor.process(new ArrayList<>());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DataHandler.recycleBitmap(currentBitmap);
		if (mGPUImageView != null) {
			// Releases the GL surface the GPU view holds.
			mGPUImageView.recycleSurface();
		}
		System.gc();
	}

	public static interface FragmentInteraction {
		/**
		 * url is this fragment's source URL, f the result path, which equals url when nothing was
		 * changed.
		 */
		public void process(String url, String f);
	}

	private FragmentInteraction listterner;

	public FragmentInteraction getListterner() {
		return listterner;
	}

	public void setListterner(FragmentInteraction listterner) {
		this.listterner = listterner;
	}

	/**
	 * Set by setFilter and rotateImg and not reset anywhere shown.
	 */
	boolean is_edit=false;
}
