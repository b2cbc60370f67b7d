/*
 * Shows a league's match schedule one round at a time, with previous and next buttons in a header.
 * As in the ranking list, lazy() reads a cached JSON response keyed by league, type and region
 * and, if a network is present, posts a request for the current round. Each response, whether its
 * errcode signals success or not, and each network error ends by re-reading the cache, so
 * updateDataView renders from the stored JSON: it takes the previous and next round numbers, the
 * match list and the round title from it. The buttons change the round and reload, guarded by
 * isLoading and a second loading overlay.
 */
package com.renraren.member.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.adapter.DataScheduleAdapter;
import com.renraren.member.bean.MatchLiatBean;
import com.renraren.member.bean.db.impl.SqlDBTeamListBeanJSON;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.listener.NoDoubleClickListener;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.NetUtil;
import com.renraren.member.util.Util;
import com.renraren.member.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataScheduleFragment extends BaseFragment implements View.OnClickListener {
	private MyApplication mainapplication;
	private XListView xListView;
	private DataScheduleAdapter adapter;

	private LinearLayout head_layout;
	private String league_id;
	/**
	 * Sent as the request type and used with league_id and region as the cache key.
	 */
	private String type = "data";
	private String region;
	private String Rank_league_id;
	/**
	 * Round "0" is sent for the first load; for the previous and next rounds "0" means there is
	 * none, which hides that button and ignores its clicks.
	 */
	private String round = "0";
	private String next_round = "0"; // 下一轮
	private String previous_round = "0"; // 上一轮

	private TextView no_data, data_pre_text, data_round_text, data_next_text; // 没有数据提示

	private JSONObject jObj;
	private List<MatchLiatBean> dataList;
	private FrameLayout loadingLayout;// 加载动画视图


	/**
	 * dataList starts empty so the size check in initDataByHttp works before any cache read.
	 */
	public DataScheduleFragment(){
		mainapplication = MyApplication.getInstance();
		dataList = new ArrayList<MatchLiatBean>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// rootView is reused, so setup and the first lazy() call happen only when it is first
		// built.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.data_center_fragment_layout, null);
			Bundle at = getArguments();
			if (at != null) {
				league_id = at.getString("leagueId");
				Rank_league_id = at.getString("Rank_league_id");
				region = at.getString("region");
				ClickEvent.add(getActivity(), "leagueSegmentClick","leagueId", ""+ league_id,"type",region);
			}
			initView();
			// Must follow initView, because it attaches the click handler to the header buttons
			// found there.
			initListener();
			loadingLayout.setVisibility(View.VISIBLE);
			isPrepared = true;
			//初始化数据
			lazy();
		}
		return rootView;
	}


	private NoDoubleClickListener onDouble;
	private void initListener() {
		onDouble = new NoDoubleClickListener(getActivity(), 100, "") {
			@Override
			public void onNoDoubleClick(View v) {
				switch (v.getId()) {
					case R.id.data_pre_text:
						// For example, with prev_league_round 3 stored, this sets round to "3" and
						// posts a request for round 3; isLoading blocks further round clicks until
						// a callback clears it.
						if (isLoading == false && !"0".equals(previous_round)) {
							isLoading = true;
							round = previous_round;
							// This second overlay stays up until updateDataView hides it after the
							// response.
							loadingLayout2.setVisibility(View.VISIBLE);
							initDataByHttp();
						}
						break;
					case R.id.data_next_text:
						if (isLoading == false &&  !"0".equals(next_round)) {
							isLoading = true;
							round = next_round;
							loadingLayout2.setVisibility(View.VISIBLE);
							initDataByHttp();
						}
						break;
				}
			}
		};
		data_pre_text.setOnClickListener(onDouble);
		data_next_text.setOnClickListener(onDouble);
	}


	@Override
	public void initView() {
		head_layout = (LinearLayout) rootView.findViewById(R.id.head_layout);
		no_data = (TextView) rootView.findViewById(R.id.no_data);

		// The header is inflated against head_layout for its layout parameters but not attached,
		// then added explicitly.
		View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.data_schedule_head_view,
				head_layout, false);
		head_layout.addView(titleView);

		data_pre_text = (TextView) titleView.findViewById(R.id.data_pre_text);
		data_round_text = (TextView) titleView
				.findViewById(R.id.data_round_text);
		data_next_text = (TextView) titleView
				.findViewById(R.id.data_next_text);

		xListView = (XListView) rootView.findViewById(R.id.show_data);
		xListView.setPullRefreshEnable(true);
		// Paging is off; the schedule shows one whole round per request, and onLoadMore only stops
		// the footer.
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(xListViewListener);

		adapter = new DataScheduleAdapter(getActivity());
		adapter.setData(new ArrayList<MatchLiatBean>());
		xListView.setAdapter(adapter);

		// 加载动画视图
		loadingLayout = (FrameLayout) rootView
				.findViewById(R.id.loadingLayout);

		// Must be looked up here because updateDataView hides it without a null check.
		loadingLayout2 = (FrameLayout) rootView
				.findViewById(R.id.loadingLayout2);
	}


	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			ClickEvent.add(getActivity(),"refreshLeagueSchedule");
			initDataByHttp();
		}


		@Override
		public void onLoadMore() {
			xListView.stopLoadMore();// 停止加载更多
		}

	};


	/**
	 * 懒加载，布局如果隐藏，则初始化数据不进行，等待切换到当前布局时执行的加载逻辑
	 */
	public void lazy() {
		// Runs once, after the view exists and while visible; it shows the cache and then asks the
		// network for the current round.
		if (isPrepared && isVisible && !isInit) {
			initDataByDB();
			int netWorkState = NetUtil.getNetworkState(getActivity());
			if (netWorkState != 0) {
				initDataByHttp();
			}
			isInit = true;
		}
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

	// 自动刷新列表
	public void listViewAutoRefresh() {
		if (xListView != null) {
			xListView.startAutoRefresh();
		}
	}


	/**
	 * 初始化数据 by http
	 */
	@Override
	public void initDataByHttp() {
		super.initDataByHttp();
		// The full overlay appears only when nothing is listed yet; round switches use
		// loadingLayout2 instead.
		if(dataList == null || dataList.size() <= 0){
			if(loadingLayout != null){
				loadingLayout.setVisibility(View.VISIBLE);
			}
		}
		try {
			jObj = new JSONObject();
			jObj.put("type", type);
			jObj.put("res_name", "league");
			jObj.put("res_id", "" + league_id);
			// The round chosen by the header buttons, or "0" before any choice.
			jObj.put("round", "" + round);
			jObj.put("region", "" + region);
			getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/data/match/get"), jObj);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}


	/**
	 * Raw cached JSON for the current league, type and region; when it is null, parsing is skipped
	 * and the previous round values and list stay.
	 */
	String jsonStr;
	/**
	 * 初始化数据 by DB
	 */
	@Override
	public void initDataByDB() {
		super.initDataByDB();
		// The cache holds one entry per league, type and region, not per round, so this is the
		// last round fetched.
		jsonStr = SqlDBTeamListBeanJSON.findJSON(league_id,type,region);
		updateDataView();
	}


	/**
	 * 更新数据UI
	 */
	@Override
	public void updateDataView() {
		super.updateDataView();
		loadingLayout.setVisibility(View.GONE);
		loadingLayout2.setVisibility(View.GONE);
		try {
			if (jsonStr != null) {
				// For example, prev_league_round 2 and next_league_round 0 give previous_round "2"
				// and next_round "0", showing only the previous button.
				JSONObject jsonObject1 =  new JSONObject(jsonStr);
				JSONObject dbData = jsonObject1.getJSONObject("data");
				previous_round = "" + dbData.getInt("prev_league_round");
				next_round = "" + dbData.getInt("next_league_round");
				if (!previous_round.equals("0")) {
					data_pre_text.setVisibility(View.VISIBLE);
				} else {
					data_pre_text.setVisibility(View.GONE);
				}
				if (!next_round.equals("0")) {
					data_next_text.setVisibility(View.VISIBLE);
				} else {
					data_next_text.setVisibility(View.GONE);
				}
				// The stored list replaces dataList, so the list always matches the round last
				// cached.
				dataList = JSON.parseArray(dbData.getString("list"),MatchLiatBean.class);
				Log.i("aaa", "dataList   "+dataList.size());
				// A name in the data is shown as the round title; otherwise the title is built
				// from the first match's round, for example 第5轮 for round 5.
				if (dbData.has("name")
						&& dbData.getString("name") != null) {
					data_round_text.setText(""
							+ dbData.getString("name"));
				} else{
					if (dataList.size() > 0) {
						data_round_text.setText("第"
								+ dataList.get(0).getRound() + "轮");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			if (dataList != null && dataList.size() > 0) {
				head_layout.setVisibility(View.VISIBLE);
				xListView.setVisibility(View.VISIBLE);
				adapter.setData(dataList);
				no_data.setVisibility(View.GONE);
			} else {
				// With no matches the hint is shown and the adapter keeps whatever it held before.
				no_data.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
	}


	private void getDataPost(String url, JSONObject jObj) {
		JsonObjectRequest jsonRequest = new JsonObjectRequest(
				Request.Method.POST, url, jObj,
				new CheckResponse<JSONObject>(getActivity()) {
					@Override
					public void onResponseData(JSONObject jsonObject) {
						Log.e("aaa", "jsonObject>>" + jsonObject);
						// Only the refresh header is stopped here; the overlays are hidden by
						// updateDataView through initDataByDB.
						xListView.stopRefresh();// 停止刷新;
						try {
							if (jsonObject
									.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
								// A successful response overwrites the cache entry before it is
								// re-read; a failing errcode just re-shows the existing cache.
								SqlDBTeamListBeanJSON.saveAndDelete(league_id,type,region,jsonObject.toString());
								initDataByDB();
								isLoading = false;
							} else {
								initDataByDB();
								isLoading = false;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.i("aaa", "error");
				xListView.stopRefresh();// 停止刷新;
				// A network error hides the overlay and shows the cached round; isLoading is
				// cleared so the buttons work again.
				loadingLayout.setVisibility(View.GONE);
				initDataByDB();
				isLoading = false;
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Requests send and accept JSON with a UTF-8 body.
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			}
		};
		mainapplication.addToRequestQueue(jsonRequest);
	}

	private FrameLayout loadingLayout2;// 加载动画视图

	/**
	 * Shared between the round buttons and the response callbacks: set when a round switch starts,
	 * cleared when its response or error arrives.
	 */
	private boolean isLoading = false;

	@Override
	public void onClick(View arg0) {
	}

}
