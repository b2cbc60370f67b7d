package com.renraren.member.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.constant.What;
import com.renraren.member.ji.view.LoadingTitleDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the app's fragments: keeps the inflated rootView, the lazy-load flags the pages use
 * (isPrepared: view built, isInit: first load done, canLoad / isChildOnTop / index: floating-title
 * sync of the selected page), paging counters, the loading dialog and the data hooks that mHandler
 * dispatches (0 update view, 2 load from the local DB, 3 load over HTTP), like the activities.
 */
public abstract class BaseFragment extends Fragment {

	protected MyApplication mainapplication = MyApplication.getInstance();
	public String mPageName = "";
	protected View rootView;
	protected Dialog dialogLoading;
	protected LoadingTitleDialog loadTitleDialog;
	protected boolean isPrepared, isInit;
	/** Whether the page is the one the user sees (pages set it from setUserVisibleHint). */
	protected boolean isVisible;
	protected boolean canLoad = true;
	protected boolean isChildOnTop = true;
	protected int index;
	/** "loadFirst", "loadDownRefresh" or "loadUpMore". */
	protected String loadType = "loadFirst";
	public String lastUserId;
	protected int pageMore, pageRefresh;

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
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

	/** Finds the views of rootView and wires them. */
	public abstract void initView();

	public void initDataByHttp() {
	}

	public void updateDataView() {
	}

	public void initDataByDB() {
	}

	// lifecycle hooks for pages that host views with their own lifecycle (maps)
	public void fragmentOnResume() {
	}

	public void fragmentOnPause() {
	}

	public void fragmentOnDestroy() {
	}

	public void fragmentOnSaveInstanceState(Bundle outState) {
	}

	/** The support library in use has no Fragment.getContext(); the hosting activity serves. */
	public Context getContext() {
		return getActivity();
	}

	/**
	 * The support library in use has no nested fragments either: a page's own pages are kept by
	 * the hosting activity's manager.
	 */
	public FragmentManager getChildFragmentManager() {
		return getFragmentManager();
	}

	/**
	 * With one manager, a page's fragment goes into the activity's first view of the pager's id: a pager of this view that
	 * repeats the id of one before it (the same page layout shown twice) gets an id of its own.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ownPagerIds(view);
	}

	private void ownPagerIds(View v) {
		View first = v instanceof android.support.v4.view.ViewPager && v.getId() != View.NO_ID && getActivity() != null
				? getActivity().findViewById(v.getId()) : null;
		if (first != null && first != v) v.setId(View.generateViewId());
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) ownPagerIds(((android.view.ViewGroup) v).getChildAt(i));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (mainapplication == null)
			mainapplication = MyApplication.getInstance();
		dialogLoading = new Dialog(activity, R.style.dialog_loading);
		dialogLoading.setContentView(R.layout.loading_circle_orange);
		dialogLoading.setCancelable(true);
		dialogLoading.setCanceledOnTouchOutside(false);
		dialogLoading.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!"".equals(mPageName))
			MobclickAgent.onPageStart(mPageName);
		fragmentOnResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (!"".equals(mPageName))
			MobclickAgent.onPageEnd(mPageName);
		fragmentOnPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		fragmentOnSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		dialogDismiss(dialogLoading);
		fragmentOnDestroy();
		super.onDestroy();
	}

	/** Shows the dialog while the hosting screen is alive (from any thread). */
	public void dialogShow(final Dialog dialog, Context context) {
		final Activity activity = context instanceof Activity ? (Activity) context : getActivity();
		if (dialog == null || activity == null || activity.isFinishing())
			return;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!activity.isFinishing() && !dialog.isShowing())
					dialog.show();
			}
		});
	}

	/** Closes the dialog if it is showing (from any thread). */
	public void dialogDismiss(final Dialog dialog) {
		if (dialog == null)
			return;
		Runnable close = new Runnable() {
			@Override
			public void run() {
				if (dialog.isShowing()) {
					try {
						dialog.dismiss();
					} catch (IllegalArgumentException e) {
						// window already detached from a closed screen
					}
				}
			}
		};
		Activity activity = getActivity();
		if (activity != null)
			activity.runOnUiThread(close);
		else
			mHandler.post(close);
	}
}
