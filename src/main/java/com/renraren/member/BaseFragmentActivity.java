/*
 * Base for the app's fragment activities. The constructor pulls the shared request queue, a Gson
 * and the config URL from MyApplication. onCreate then registers the activity in
 * MyApplication.allActivity, which onDestroy undoes, and branches on AppStatusManager's status.
 * Subclasses drive loading by sending UPDATE_DATA_VIEW, INIT_DATA_BY_DB or INIT_DATA_BY_HTTP to
 * mHandler, which calls the matching empty hook they override. onResume and onPause report the
 * activity to MobclickAgent, and also the page when mPageName is set.
 */
package com.renraren.member;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renraren.member.activity.MainActivity;
import com.renraren.member.callback.CommonOnKeyListener;
import com.renraren.member.constant.AppStatusConstant;
import com.renraren.member.constant.What;
import com.renraren.member.ji.app.AppStatusManager;
import com.renraren.member.util.ActivityUtil;
import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends FragmentActivity {
	/**
	 * Read once when the class loads, so MyApplication.onCreate must already have stored the
	 * singleton, or this holds null.
	 */
	public static MyApplication mainapplication = MyApplication.getInstance();
	/**
	 * Empty by default, which turns off the page tracking in onResume and onPause; a subclass sets
	 * a page name to turn it on.
	 */
	public String mPageName = "";
	protected Context context;
	protected Dialog dialogLoading;
	public boolean isFragmentLoaded;
	public RequestQueue mQueue;
	public Gson gson;
	public String URL;
	public String lastUserId;
	protected String loadType;
	protected int pageindex = 1;

	/**
	 * Shared image options: cached in memory and on disk, portrait_img shown while loading and on
	 * failure, decoded as RGB_565 at 2 bytes per pixel instead of the 4 of ARGB_8888.
	 */
	public DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.showImageOnLoading(R.drawable.portrait_img)
			.showImageOnFail(R.drawable.portrait_img)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Runs before onCreate, so these fields are filled under every app status; the queue is the
	 * application's single shared instance, while getGson hands back a new Gson.
	 */
	public BaseFragmentActivity() {
		super();
		mQueue = MyApplication.getInstance().getRequestQueue();
		gson = MyApplication.getGson();
		URL = GlobalConstants.getConfigUrl();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added before the status check, so even a page opened while force-killed is in the list
		// that MyApplication.colseApp finishes.
		MyApplication.allActivity.add(this);
		// STATUS_FORCE_KILLED sends the user back through MainActivity; STATUS_NORMAL sets up this
		// page
		switch (AppStatusManager.getInstance().getAppStatus()) {
		case AppStatusConstant.STATUS_FORCE_KILLED:
			protectApp();
			break;
		// Only STATUS_NORMAL sets context, loadType and the loading dialog. Under any other status
		// they stay null, so subclass code that uses them must allow for that.
		case AppStatusConstant.STATUS_NORMAL:
			context = this;
			loadType = "loadFirst";
			isFragmentLoaded = false;
			initDialogLoading();
			break;
		default:
			break;
		}
	}

	protected void protectApp() {
		// Tells MainActivity to restart through the key_home_action extra; this activity is not
		// finished here.
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("key_home_action", AppStatusConstant.ACTION_RESTART_APP);
		startActivity(intent);
	}

	/**
	 * Builds the loading dialog shown while data is fetched.
	 */
	private void initDialogLoading() {
		// Needs context, so this may run only after the STATUS_NORMAL branch sets it; the Activity
		// cast holds because context is this activity.
		dialogLoading = new Dialog(context, R.style.dialog_loading);
		dialogLoading.setContentView(R.layout.loading_circle_orange);
		// The back key can cancel the dialog but a touch outside cannot; key events go to
		// CommonOnKeyListener with the dismissKillActivity type.
		dialogLoading.setCancelable(true);
		dialogLoading.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialogLoading.setCanceledOnTouchOutside(false);
		dialogLoading.setOnKeyListener(new CommonOnKeyListener((Activity)context,
				CommonOnKeyListener.OnKeyType.dismissKillActivity));
	}

	public void dialogShow(Dialog dialog, Context context) {
		// When the context is null or ActivityUtil reports it off the foreground, the call does
		// nothing, as it does for a null dialog.
		if (null != context && ActivityUtil.isActivityOnForeground(context)) {
			if (null != dialog)
				dialog.show();
		}
	}

	public void dialogDismiss(Dialog dialog) {
		if (null != dialog)
			dialog.dismiss();
	}

	/** From an upload's thread, when the picture could not be stored: closes the upload dialog and says so. */
	public void uploadFailed(final Dialog dialog) {
		// Posted to the UI thread because the dialog and the toast may only be touched there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialogDismiss(dialog);
				Toast.makeText(BaseFragmentActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// onPause ends the same page name, so mPageName should not change between the two calls.
		if (!"".equals(mPageName)) {
			MobclickAgent.onPageStart(mPageName);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (!"".equals(mPageName)) {
			MobclickAgent.onPageEnd(mPageName);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		MyApplication.allActivity.remove(this);
	}

	// hooks invoked from mHandler
	public void initDataByHttp() {
	}

	public void updateDataView() {
	}

	public void initDataByDB() {
	}

	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the activity, normally
	 * the main thread, so the hooks run there whichever thread sends the message.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only UPDATE_DATA_VIEW, INIT_DATA_BY_DB and INIT_DATA_BY_HTTP reach a hook; any other what
			// value is ignored.
			switch (msg.what) {
			case What.UPDATE_DATA_VIEW:
				updateDataView();
				break;
			case What.INIT_DATA_BY_DB:
				initDataByDB();
				break;
			case What.INIT_DATA_BY_HTTP:
				initDataByHttp();
				break;
			default:
				break;
			}
		}
	};
}
