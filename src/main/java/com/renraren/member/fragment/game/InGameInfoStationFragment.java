/*
 * Shows a paged list of news items for the two teams of the current game, fetched by POSTing a
 * JSON query through Volley and filled into a NewsItemAdapter. The host InGameActivity supplies
 * the team ids, the loading-dialog flag, the refresh view and the floating title layout, so
 * onAttach must run before any load. The loadType field decides both the page requested and how
 * the reply is merged: a pull-down refresh replaces the list, and load-more appends to it and
 * advances pageMore. Scroll and tab-selection listeners report to the floating title whether the
 * list sits at its top, but only while tab 2 is selected.
 */
package com.renraren.member.fragment.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.R;
import com.renraren.member.activity.game.InGameActivity;
import com.renraren.member.adapter.NewsItemAdapter;
import com.renraren.member.bean.NewsListBean;
import com.renraren.member.callback.OnFragmentSelectedListener;
import com.renraren.member.fragment.BaseFragment;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.util.JsonUtil;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.Util;
import com.renraren.member.view.xlistview.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InGameInfoStationFragment extends BaseFragment{
	
	private XListView xListView;
	
	private NewsItemAdapter adapter;

	private InGameActivity inGameActivity;
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means this fragment can only be attached to an InGameActivity; the listener
		// lets tab changes reach this fragment.
		inGameActivity = (InGameActivity) activity;
		inGameActivity.addOnFragmentSelectedListener(new MyOnFragmentSelectedListener());
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView survives view recreation, so inflation and the first load happen only once
		// rather than on every return to this tab.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_game_in_info_station, null);
			initView();
			loadJsonData();
		}
		// A cached view may still belong to the old container and cannot be added to a second
		// parent, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	@Override
	public void initView() {
		xListView = (XListView) rootView.findViewById(R.id.xlv);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(new MyIXListViewListener(xListView));
		xListView.setOnScrollListener(new MyOnScrollListener());
		adapter = new NewsItemAdapter(getActivity(), this, getActivity());
		xListView.setAdapter(adapter);
	}

	
	public void mainRefresh() {
		// Public entry for the host that behaves like a pull-down refresh: it stamps the refresh
		// time and reloads page 0.
		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
		xListView.setRefreshTime(label);
		loadType = "loadDownRefresh";
		loadJsonData();
	}
	
	private void loadJsonData() {
		// The first load skips the loading dialog and only sets the flag, so the dialog appears
		// only on later loads.
		if(inGameActivity.isStartStationDiglog){
			dialogShow(dialogLoading, getActivity());
		}else{
			inGameActivity.isStartStationDiglog=true;
		}
		
		JSONObject jsonObject = new JSONObject();
		JsonUtil.put(jsonObject, "module", "team");
		JsonUtil.put(jsonObject, "append", "match_content");
		JsonUtil.put(jsonObject, "type", "2");
		JsonUtil.put(jsonObject, "per_page", "10");
		// First load and refresh both ask for page 0; load-more asks for pageMore. After a
		// successful refresh sets pageMore to 1, load-more requests page 1, then page 2, and so
		// on.
		if ("loadFirst".equals(loadType)) {
			JsonUtil.put(jsonObject, "page_no", "0");
		} else if ("loadDownRefresh".equals(loadType)) {
			JsonUtil.put(jsonObject, "page_no", "0");
		} else if ("loadUpMore".equals(loadType)) {
			JsonUtil.put(jsonObject, "page_no", pageMore+"");
		}
		// Both team ids go in one comma-separated value, e.g. "12,34".
		JsonUtil.put(jsonObject, "value", inGameActivity.homeTeamId+","+inGameActivity.awayTeamId);

		String url = Util.getUploadTokenURL(jsonObject, "/api/v2_2/content/get");

		
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
				new MyResponse(getActivity()), new MyErrorListener()) {
					// These headers declare the body as UTF-8 JSON for the POST.
					public Map<String, String> getHeaders()
							throws AuthFailureError {
						HashMap<String, String> headers = new HashMap<String, String>();
						headers.put("Accept", "application/json");
						headers.put("Content-Type",
								"application/json; charset=UTF-8");
						return headers;
					}
				};
		mainapplication.addToRequestQueue(request);
	
	}

	protected final class MyIXListViewListener implements XListView.IXListViewListener {

		private XListView xlistView;

		public MyIXListViewListener(XListView xlistView) {
			this.xlistView = xlistView;
		}

		@Override
		public void onRefresh() {
			String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			xlistView.setRefreshTime(label);
			loadType = "loadDownRefresh";
			loadJsonData();

		}

		@Override
		public void onLoadMore() {
			loadType = "loadUpMore";
			loadJsonData();
		}
	}

	private final class MyResponse extends CheckResponse<JSONObject> {
		public MyResponse(Context context) {
			super(context);
		}

		@Override
		public void onResponseData(JSONObject jsonObject) {
			// The list footer/header, dialog and refresh animation are stopped before parsing, so
			// they end even when the reply is empty.
			xListView.stopXListView();
			dialogDismiss(dialogLoading);
			((InGameActivity) getActivity()).refresh.clearAnimation();
			JSONObject jsonObject_data = JsonUtil.getJsonObject(jsonObject,"data");
			JSONArray jsonArray_list = JsonUtil.getJsonArray(jsonObject_data,"list");
			// An empty page leaves the adapter and page counters unchanged and only shows a toast
			// for refresh or load-more; a first load shows nothing.
			if (JsonUtil.isArrayEmpty(jsonArray_list)) {
				if ("loadDownRefresh".equals(loadType)) {
					ToastUtil.shortAtCenter(getActivity(), "已是最新数据");
				} else if ("loadUpMore".equals(loadType)) {
					ToastUtil.shortAtCenter(getActivity(), "没有更多数据");
				}
			} else {
				List<NewsListBean> list = null;
				try {
					
					// The list is read again from the raw response and mapped to NewsListBean
					// objects with fastjson.
					list = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(),NewsListBean.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				if ("loadFirst".equals(loadType)) {
					adapter.addItem(list);
					
				} else if ("loadDownRefresh".equals(loadType)) {
					// A refresh replaces the whole list and resets paging, so the next load-more
					// fetches page 1.
					pageRefresh = 0;
					pageMore = 1;
					adapter.clear();
					adapter.addItem(list);
				} else if ("loadUpMore".equals(loadType)) {
					pageMore = pageMore + 1;
					adapter.addItem(list);
				}
				
				
			}
		}
	}

	/**
	 * On failure the same UI cleanup runs without a message; pageMore is untouched, so retrying
	 * load-more requests the same page.
	 */
	private final class MyErrorListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			xListView.stopXListView();
			dialogDismiss(dialogLoading);
			((InGameActivity) getActivity()).refresh.clearAnimation();
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request code 1 the result carries a content id and two percentages, defaulting to 0
		// when absent, which the adapter applies to the matching item.
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case 1:
				try {
					String cid = data.getStringExtra("content_id");
					double leftPer = data.getDoubleExtra("leftPercentage", 0);
					double rightPer = data.getDoubleExtra("rightPercentage", 0);
					if(adapter!=null){
						adapter.updatePercentage(cid,leftPer,rightPer);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	/**
	 * listview滚动监听
	 */
	private final class MyOnScrollListener implements android.widget.AbsListView.OnScrollListener{

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			// The list counts as at its top only when row 0 is the first visible row.
			isChildOnTop = firstVisibleItem==0;
			// The floating title is only told about this list while this fragment's tab, index 2,
			// is selected.
			if(index == 2){
				inGameActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
			}
		}
	}
	
	/**
	 * 选项卡监听
	 */
	private final class MyOnFragmentSelectedListener implements OnFragmentSelectedListener{

		@Override
		public void onFragmentSelected(int indexSelected) {
			// index is recorded on every tab change so the scroll listener knows whether this tab
			// is showing.
			index = indexSelected;
			// The top state is pushed on selecting tab 2 only while canLoad is true; clearing it
			// skips the push on later selections until canLoad is set again.
			if(2 == indexSelected && canLoad){
				canLoad = false;
				inGameActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
			}
		}
		
	}
}
