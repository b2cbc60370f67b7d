/*
 * Shows a paged list of news items about the two teams of a match, hosted by either an
 * AfterGameActivity or a JingCaiActivity. Pull-down refresh and pull-up load-more set loadType and
 * call loadJsonData, which posts a Volley JSON request. MyResponse then clears, appends or pages
 * the NewsItemAdapter according to that same loadType. Both response paths stop the list's refresh
 * state and hide the loading dialog. A scroll listener and a tab-selection listener share
 * isChildOnTop and index, so the host's floating title layout learns whether this list is at its
 * top only while this fragment is tab 2.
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
import com.renraren.member.activity.game.AfterGameActivity;
import com.renraren.member.activity.jingcai.JingCaiActivity;
import com.renraren.member.adapter.NewsItemAdapter;
import com.renraren.member.bean.NewsListBean;
import com.renraren.member.callback.OnFragmentSelectedListener;
import com.renraren.member.fragment.BaseFragment;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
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

public class AfterGameInfoStationFragment extends BaseFragment {

	private Activity activity;
	private AfterGameActivity afterGameActivity;
	private JingCaiActivity jingCaiActivity;
	private XListView xListView;
	private NewsItemAdapter adapter;

	/**
	 * Keeps a typed reference to whichever host it is and registers for tab-selection callbacks.
	 * Only the AfterGameActivity host gets the current isChildOnTop pushed at attach time.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		if (activity instanceof AfterGameActivity) {
			afterGameActivity = (AfterGameActivity) activity;
			afterGameActivity
					.addOnFragmentSelectedListener(new MyOnFragmentSelectedListener());
			afterGameActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
		}
		if (activity instanceof JingCaiActivity) {
			jingCaiActivity = (JingCaiActivity) activity;
			jingCaiActivity
					.addOnFragmentSelectedListener(new MyOnFragmentSelectedListener());
		}
	}

	/**
	 * Inflates and initialises the view once and reuses it on later calls. When hosted by
	 * JingCaiActivity it skips the first load here.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.fragment_game_after_info_station, null);
			initView();
			if (!(activity instanceof JingCaiActivity)) {
				loadJsonData();
			}
		}
		// A cached view may still sit in its old container; Android throws if a view with a parent
		// is added again, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		ClickEvent.add(getActivity(), "atchInfoSegment");
	}

	@Override
	public void initView() {
		xListView = (XListView) rootView.findViewById(R.id.xlv);

		// Enabling pull-load means onLoadMore can fire and request the next page.
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(new MyIXListViewListener(xListView));
		xListView.setOnScrollListener(new MyOnScrollListener());
		adapter = new NewsItemAdapter(getActivity(), this, getActivity());
		xListView.setAdapter(adapter);
	}

	/**
	 * Builds the request body from loadType. loadFirst and loadDownRefresh ask for page 0;
	 * loadUpMore asks for pageMore. For example, after a refresh sets pageMore to 1, load-more
	 * sends page_no 1, and a non-empty reply raises pageMore to 2.
	 */
	public void loadJsonData() {

		dialogShow(dialogLoading, getActivity());

		JSONObject jsonObject = new JSONObject();
		JsonUtil.put(jsonObject, "module", "team");
		JsonUtil.put(jsonObject, "append", "match_content");
		JsonUtil.put(jsonObject, "type", "2");
		JsonUtil.put(jsonObject, "per_page", "10");

		if ("loadFirst".equals(loadType)) {
			JsonUtil.put(jsonObject, "page_no", "0");
		} else if ("loadDownRefresh".equals(loadType)) {
			JsonUtil.put(jsonObject, "page_no", "0");
		} else if ("loadUpMore".equals(loadType)) {
			JsonUtil.put(jsonObject, "page_no", "" + pageMore);
		}

		// The value field carries both team ids joined as "home,away", taken from whichever host
		// is attached.
		if (activity instanceof AfterGameActivity) {
			JsonUtil.put(jsonObject, "value", afterGameActivity.homeTeamId
					+ "," + afterGameActivity.awayTeamId);
		} else {
			JsonUtil.put(jsonObject, "value", jingCaiActivity.homeTeamId + ","
					+ jingCaiActivity.awayTeamId);
		}

		String url = Util.getUploadTokenURL(jsonObject,
				"/api/v2_2/content/get");

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, url, jsonObject, new MyResponse(
						getActivity()), new MyErrorListener()) {
			// Overrides the headers so the server receives and returns JSON in UTF-8.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			}
		};

		mainapplication.addToRequestQueue(jsonObjectRequest);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 carries a content id and two percentages back; the adapter updates the
		// matching item, and any failure reading the extras is only printed.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				try {
					String cid = data.getStringExtra("content_id");
					double leftPer = data.getDoubleExtra("leftPercentage", 0);
					double rightPer = data.getDoubleExtra("rightPercentage", 0);
					if (null != adapter) {
						adapter.updatePercentage(cid, leftPer, rightPer);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	private final class MyErrorListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			xListView.stopXListView();
			dialogDismiss(dialogLoading);
		}
	}

	private final class MyResponse extends CheckResponse<JSONObject> {
		public MyResponse(Context context) {
			super(context);
		}

		@Override
		public void onResponseData(JSONObject response) {
			xListView.stopXListView();
			dialogDismiss(dialogLoading);

			JSONObject jsonObject_data = JsonUtil.getJsonObject(response,
					"data");

			JSONArray jsonArray_list = JsonUtil.getJsonArray(jsonObject_data,
					"list");

			// An empty list gives a toast for refresh or load-more and leaves the adapter
			// untouched; an empty first load shows nothing.
			if (JsonUtil.isArrayEmpty(jsonArray_list)) {
				if ("loadDownRefresh".equals(loadType)) {
					ToastUtil.shortAtCenter(getActivity(), "已是最新数据");

				} else if ("loadUpMore".equals(loadType)) {
					ToastUtil.shortAtCenter(getActivity(), "没有更多数据");
				}
			} else {
				List<NewsListBean> list = null;
				try {
					// The list is parsed again from the raw response with fastjson to build
					// NewsListBean objects.
					list = JSON.parseArray(
							response.getJSONObject("data").getJSONArray("list")
									.toString(), NewsListBean.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Refresh replaces the contents and resets pageMore to 1; load-more increments
				// pageMore only after a page actually arrived.
				if ("loadFirst".equals(loadType)) {
					adapter.addItem(list);
				} else if ("loadDownRefresh".equals(loadType)) {
					adapter.clear();
					adapter.addItem(list);
					pageMore = 1;
				} else if ("loadUpMore".equals(loadType)) {
					pageMore++;
					adapter.addItem(list);
				}
			}
		}
	}

	protected final class MyIXListViewListener implements XListView.IXListViewListener {
		private XListView xlistView;

		public MyIXListViewListener(XListView xlistView) {
			this.xlistView = xlistView;
		}

		@Override
		public void onRefresh() {
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			// 设置最近刷新的时间
			xlistView.setRefreshTime(label);

			// Setting loadType before loading matters because MyResponse reads the same field when
			// the reply arrives to decide how to merge.
			loadType = "loadDownRefresh";
			loadJsonData();
		}

		@Override
		public void onLoadMore() {
			loadType = "loadUpMore";
			loadJsonData();
		}
	}

	private final class MyOnScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// The list counts as on top only when its first adapter position is visible. The host
			// is told only while this fragment's tab (index 2) is selected.
			isChildOnTop = firstVisibleItem == 0;
			if (index == 2) {
				if (activity instanceof AfterGameActivity) {
					afterGameActivity.floatTitleLayout
							.setChildOnTop(isChildOnTop);
				} else {
					jingCaiActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
				}
			}
		}
	}

	private final class MyOnFragmentSelectedListener implements
			OnFragmentSelectedListener {

		@Override
		public void onFragmentSelected(int indexSelected) {
			// Stores the selected tab so the scroll listener can tell whether this fragment is
			// showing. On selecting tab 2 while canLoad is true, it clears canLoad and syncs the
			// floating title once; while canLoad stays false, later selections skip the sync.
			index = indexSelected;
			if (2 == indexSelected && canLoad) {
				canLoad = false;
				if (activity instanceof AfterGameActivity) {
					afterGameActivity.floatTitleLayout
							.setChildOnTop(isChildOnTop);
				} else {
					jingCaiActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
				}
			}
		}
	}

}
