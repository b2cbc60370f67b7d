/*
 * Shows a referee's matches in a list with pinned day headers, loaded page by page from the
 * refereelist endpoint. The first load runs once, after the view exists and the fragment is
 * visible: local data goes to the adapter first, then the first page is requested when a network
 * is present. Pulling down asks for an earlier ("prev") page and prepends it; reaching the end
 * asks for a later ("next") page and appends it. Every request is started from a new thread and
 * sent through getDataPost. The reply is routed to ParsingJSON by a type code, which flattens the
 * days with initItemBean and pushes allData back to the adapter.
 */
package com.renraren.member.fragment.referee;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.handmark.pulltorefresh.library.internal.PinnedSectionListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.renraren.member.R;
import com.renraren.member.adapter.referee.RefereeAdapter;
import com.renraren.member.bean.MatchBean;
import com.renraren.member.bean.RefereeListBean;
import com.renraren.member.bean.ScoreInfoBean;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.constant.RequestCode;
import com.renraren.member.fragment.BaseFragment;
import com.renraren.member.helper.ListViewHelper;
import com.renraren.member.ji.http.ResponseParent;
import com.renraren.member.ji.http.XHttp;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.NetUtil;
import com.renraren.member.ji.util.PLToast;
import com.renraren.member.util.JsonUtil;
import com.renraren.member.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RefereeFragment extends BaseFragment {
	
	private static final String TAG = "RefereeFragment";

	/**
	 * Only sent as the parameter of the return-to-today click event; nothing in this class assigns
	 * it.
	 */
	public String name;
	
	public String region;
	
	/**
	 * Sent in every request body together with referee_year; this class reads both fields but
	 * never sets them.
	 */
	public String referee_id;
	
	public String referee_year;

	public FrameLayout loadingLayout;
	
	private RefereeAdapter adapter;
	
	private View tvBack2Today;
	
	private PullToRefreshPinnedSectionListView pullToRefreshPinnedSectionListView;
	
	private ListView listView;
	
	private View moreView;

	/**
	 * Number of earlier pages prepended since the last first-page load; the next prev request asks
	 * for pageRefresh + 1.
	 */
	private int pageRefresh = 0;
	
	/**
	 * Number of later pages appended since the last first-page load; the next next request asks
	 * for pageMore + 1.
	 */
	private int pageMore = 0;
	

	private String default_date_id_date;
	private String today_date_id_date;
	
	private int number = 0; 
	
	private int location = 0;
	
	private int ShowLocation = 0;
	
	private boolean isPrepared;
	
	private boolean isVisible;
	
	private boolean isInit;
	
	private boolean isLoadingLayout;

	/**
	 * Flattened rows (day headers and match items) that updateDataView hands to the adapter.
	 */
	List<RefereeListBean> allData = new ArrayList<RefereeListBean>();

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        
		// The inflated view is kept and returned again on later calls, so views and listeners are
		// set up only once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_referee, null);
			getArguments();
			isLoadingLayout = true;
			// isPrepared must be true before lazy runs, because setUserVisibleHint can arrive
			// before the view exists and its lazy call then does nothing.
			isPrepared = true;
			initView();
			lazy();
		}
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		ClickEvent.add(getActivity(), "atchInfoSegment");
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true;
			lazy();
		} else {
			isVisible = false;
		}
	}
	
	private void lazy() {
		if (isPrepared && isVisible) {
			// isInit is set even when there is no network, so later visibility changes never retry
			// the automatic first load; refresh or a pull can still fetch.
			if (!isInit) {
				initDataByDB();
				if(NetUtil.getNetworkState(getActivity()) != 0){
					initDataByHttp();
				}
				isInit = true;
			}
		}
		
	}

	@Override
	public void initDataByDB() {
		super.initDataByDB();
		updateDataView();
	}
	

	@Override
	public void updateDataView() {
		super.updateDataView();
		adapter.setData(allData);
	}
	
	@Override
	public void initDataByHttp() {
		super.initDataByHttp();
		// The full-screen overlay appears only while the list is empty, so a reload over existing
		// rows shows no overlay.
		if (adapter == null || adapter.getData() == null || adapter.getData().size() <= 0) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
		Thread th = new Thread(new Runnable() {
			
			@Override
			public void run() {
				Util.updateToken(getActivity());
				try {
					// Both page counters restart at 0 because the first page replaces everything,
					// so later prev and next requests count from it again.
					pageRefresh = 0;
					pageMore = 0;
					JSONObject jObj = new JSONObject();
					
					JsonUtil.put(jObj, "referee_id", referee_id);
					JsonUtil.put(jObj, "referee_year", referee_year);
					JsonUtil.put(jObj, "page_type", "next");
					JsonUtil.put(jObj, "page_no", pageRefresh);
					
					getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/data/match/refereelist"), jObj, 1);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
		th.start();
	}


	/**
	 * Guards nextData and is cleared by the first-page and next-page handlers and on failure;
	 * isDownLoadding guards prevData and is cleared by the prev-page handler.
	 */
	boolean isUpLoadding = false;
	public void prevData() {
		super.initDataByHttp();
		if(isDownLoadding){
			return;
		}
		isDownLoadding = true;
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				Util.updateToken(getActivity());
				try {
					JSONObject jObj = new JSONObject();
					JsonUtil.put(jObj, "referee_id", referee_id);
					JsonUtil.put(jObj, "referee_year", referee_year);
					JsonUtil.put(jObj, "page_type", "prev");
					// The page number is sent as a string here, while the first-page request sends
					// the int pageRefresh, which is 0.
					JsonUtil.put(jObj, "page_no", ("" + (pageRefresh + 1)));
					
					getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/data/match/refereelist"), jObj, 2);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
		th.start();
	}


	boolean isDownLoadding = false;
	public void nextData() {
		super.initDataByHttp();
		if(isUpLoadding){
			return;
		}
		isUpLoadding = true;
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				Util.updateToken(getActivity());
				try {
					JSONObject jObj = new JSONObject();
					JsonUtil.put(jObj, "referee_id", referee_id);
					JsonUtil.put(jObj, "referee_year", referee_year);
					JsonUtil.put(jObj, "page_type", "next");
					JsonUtil.put(jObj, "page_no", ("" + (pageMore + 1)));
					
					getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/data/match/refereelist"), jObj, 3);
					
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
		th.start();
		
	}
	
	/**
	 * Sends obj as a UTF-8 JSON body to url; type (1 first page, 2 prev, 3 next) is kept by the
	 * callback and passed on to ParsingJSON.
	 */
	private void getDataPost(String url,JSONObject obj,final int type) {
		
		RequestParams rp = new RequestParams("utf-8");
		
		try {
			rp.setBodyEntity(new StringEntity(obj.toString(),"UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		rp.setContentType("applicatin/json");
		rp.addHeader("Content-Type", "application/json; charset=UTF-8");
		
		XHttp.getInstance().sendPost(url, rp, new ResponseParent<String>(getActivity()) {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On failure the rows stay as they were. Only the overlay, the pull indicator and
				// the busy flags are cleared.
				isUpLoadding = false;
				isDownLoadding = false;
				loadingLayout.setVisibility(View.GONE);
				pullToRefreshPinnedSectionListView.onRefreshComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// check is given the raw body before it is parsed; a body that is not a JSON
				// object only clears the busy flags and skips ParsingJSON.
				this.check(responseInfo.result);
				pullToRefreshPinnedSectionListView.onRefreshComplete();
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(responseInfo.result);
				} catch (JSONException e) {
					e.printStackTrace();
					isUpLoadding = false;
					isDownLoadding = false;
					return ;
				}
				ParsingJSON(jsonObject,type);
			}
		},true);
		
	}
	
	// type 1: first page, 2: previous page (pull to refresh), 3: next page (load more)
	private void ParsingJSON(JSONObject jsonObject,int type){
		switch (type) {
		case 1:
			// The adapter is emptied before parsing. The finally block then sets allData again, so
			// on an error or a non-success errcode the old rows return.
			adapter.clear();
			try {
				int okErrcode = jsonObject.getInt("errcode");
				if (okErrcode == HttpConstans.RESPONSE_STATUS_SUCESS) {
					JSONObject datajson = jsonObject.getJSONObject("data");
					JSONArray list1 = datajson.getJSONArray("list");
					List<RefereeListBean> t = null;
					if (list1. toString()!=null) {
						t=JSON.parseArray(list1. toString(), RefereeListBean.class);
						allData = initItemBean(t);
						// The test counts days, not flattened rows: a page with 7 days hides the
						// footer no matter how many matches those days hold.
						if(10 > t.size()){
							moreView.setVisibility(View.GONE);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				isUpLoadding = false;
				initDataByDB();
				loadingLayout.setVisibility(View.GONE);
			}
			
			break;
		case 2:
			// Stays -1 unless rows were prepended, so the list position is only moved when the
			// list actually grew at the top.
			int selectionIndex = -1;
			try {
				int okErrcode = jsonObject.getInt("errcode");
				if (okErrcode == HttpConstans.RESPONSE_STATUS_SUCESS) {
					JSONObject datajson = jsonObject.getJSONObject("data");
					JSONArray list1 = datajson.getJSONArray("list");
					List<RefereeListBean> t = null;
					if (list1.toString() != null) {
						t = JSON.parseArray(list1.toString(), RefereeListBean.class);
						if (t != null && t.size() > 0) {
							List<RefereeListBean> lastList = initItemBean(t);
							if (lastList != null && lastList.size() > 0) {
								pageRefresh++;
								allData = allData != null ? allData : new ArrayList<RefereeListBean>();
								allData.addAll(0, lastList);
								// New rows are inserted at index 0, so the previously first row
								// moves to lastList.size(). Example: 2 days with 3 matches each
								// give 8 rows, and selecting 8 keeps that old row in view.
								selectionIndex = lastList.size();
							} else {
								PLToast.showShort(getActivity(), "没有更多了.");
							}
						} else {
							PLToast.showShort(getActivity(), "没有更多了.");
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				isDownLoadding = false;
				initDataByDB();
				if (-1 != selectionIndex) {
					listView.setSelection(selectionIndex);
				}
				loadingLayout.setVisibility(View.GONE);
			}
			break;
		case 3:
			try {
				int okErrcode = jsonObject.getInt("errcode");
				if (okErrcode == HttpConstans.RESPONSE_STATUS_SUCESS) {
					JSONObject datajson = jsonObject.getJSONObject("data");
					JSONArray list1 = datajson.getJSONArray("list");
					List<RefereeListBean> t = null;
					if (list1 .toString() !=null) {
						t=JSON.parseArray(list1 .toString(), RefereeListBean.class);
						// An empty list from the server only shows the toast; the footer is hidden
						// only when flattening yields no rows.
						if(t != null && t.size() > 0){
							List<RefereeListBean> lastList = initItemBean(t);
							if(lastList != null && lastList.size() > 0){
								pageMore++;
								allData = allData != null ? allData : new ArrayList<RefereeListBean>();
								allData.addAll(lastList);
								initDataByDB();
							}else{
								PLToast.showShort(getActivity(), "没有更多了.");
								moreView.setVisibility(View.GONE);
							}
						}else{
							PLToast.showShort(getActivity(), "没有更多了.");
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				isUpLoadding = false;
				initDataByDB();
				loadingLayout.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	// Flattens each day into a section header followed by one item per match
	public List<RefereeListBean> initItemBean(List<RefereeListBean> temp){

		List<RefereeListBean> ret = null;
		try {
			// ret is created before the loop, so an exception part way through returns the rows
			// built so far instead of null.
			ret = new ArrayList<RefereeListBean>();
			int position = 0;
			for (int i = 0; i < temp.size(); i++) {
				RefereeListBean cgb = temp.get(i);
				if (cgb == null) {
					continue;
				}
				String s = cgb.date + " " + cgb.week;
				cgb.setSection(1, s, i, position++);
				ret.add(cgb);

				if (cgb.match != null) {
					ArrayList<MatchBean> bgList = cgb.match;
					for (int j = 0; j < bgList.size(); j++) {
						RefereeListBean itemCGB = (RefereeListBean) cgb
								.clone();
						 s = cgb.date + " " + cgb.week;
						itemCGB.setSection(0, s, i,
								position++);
						MatchBean gb = itemCGB.match.get(j);
						itemCGB.matchBean = gb;

						ret.add(itemCGB);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	

	public void initData() {

	}

	@Override
	public void initView() {
		loadingLayout = (FrameLayout) rootView.findViewById(R.id.loadingLayout);
		
		tvBack2Today = rootView.findViewById(R.id.tv_back_2_today);
		tvBack2Today.setOnClickListener(new MyOnClickListener());
		pullToRefreshPinnedSectionListView = (PullToRefreshPinnedSectionListView) rootView
				.findViewById( R.id.pull_refresh_list);

		pullToRefreshPinnedSectionListView.getLoadingLayoutProxy(true, false)
				.setPullLabel("下拉刷新...");
		pullToRefreshPinnedSectionListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新...");
		pullToRefreshPinnedSectionListView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("松开后刷新数据...");

		listView = pullToRefreshPinnedSectionListView.getRefreshableView();
		((PinnedSectionListView) listView).setShadowVisible(false);
		
		// The footer is added while the list is empty and starts visible; ParsingJSON hides it
		// once a page shows there is nothing more to load.
		moreView = LayoutInflater.from(getActivity()).inflate(R.layout.xlistview_footer,null); 
		TextView xlistview_footer_hint_textview = (TextView)moreView.findViewById(R.id.xlistview_footer_hint_textview);
		xlistview_footer_hint_textview.setVisibility(View.VISIBLE);
		ProgressBar xlistview_footer_progressbar = (ProgressBar)moreView.findViewById(R.id.xlistview_footer_progressbar);
		xlistview_footer_progressbar.setVisibility(View.VISIBLE);
		listView.addFooterView(moreView);
		moreView.setVisibility(View.VISIBLE);
		
		ListViewHelper listViewHelper = new ListViewHelper(listView);
		// Reaching the end of the list calls nextData through MyOnLoadMoreListener, and nextData
		// ignores the call while a next request is running.
		listViewHelper.setOnLoadMoreListener(new MyOnLoadMoreListener());
		listViewHelper.setOnScrollListener(new MyOnScrollListener());
		
		adapter = new RefereeAdapter(getActivity());
		pullToRefreshPinnedSectionListView.setAdapter(adapter);
		pullToRefreshPinnedSectionListView.setOnRefreshListener(new MyOnRefreshListener());

	}
	
	private final class MyOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};
	
	private final class MyOnLoadMoreListener implements ListViewHelper.OnLoadMoreListener{
		@Override
		public void onLoadMore() {
			if(adapter != null){
				nextData();
			}
		}
	}


	private final class MyOnRefreshListener implements
			PullToRefreshBase.OnRefreshListener<ListView> {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Without an adapter the refresh is closed at once so the pull indicator does not keep
			// spinning; otherwise it is closed by the response callbacks.
			if(adapter != null){
				// Stamps the pull header with the current date and time before the earlier page is
				// requested.
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						label);
				prevData();
			}else{
				pullToRefreshPinnedSectionListView.onRefreshComplete();
			}
			
		}
	}
	
	
	private final class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (R.id.tv_back_2_today == v.getId()) {
				ClickEvent.add(getActivity(), "matchListReturnToToday", "type", ""+name);
				// Reloads the first page, which replaces all prepended and appended pages, and
				// then hides the button.
				refresh();
				tvBack2Today.setVisibility(View.GONE);
			}
		}
	}

	public void refresh(){
		initDataByHttp();
		number = 0;
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Results with any other result code are ignored, and so are request codes other than
        // UPDATE_REFEREE.
        if(Activity.RESULT_OK == resultCode){
        	switch (requestCode) {
			// UPDATE_REFEREE returns an updated score for one match. It is applied in place without
			// reloading the list.
			case RequestCode.UPDATE_REFEREE:
				ScoreInfoBean sib = (ScoreInfoBean) data.getSerializableExtra("referee");
				String match_id = data.getStringExtra("match_id");
				if(adapter != null){
					adapter.updateRefereeScore(match_id, sib);
				}
				break;
			}
        }
	}
}
