/*
 * Shows a paged list of news items for the two teams of a match inside BeforeGameActivity,
 * fetching each page with a Volley POST. loadJsonData builds the request from loadType and
 * pageMore. The pull-to-refresh and load-more callbacks set loadType before calling it, and
 * MyResponse reads the same loadType to decide whether to replace or append adapter items and
 * whether to advance pageMore. Scroll position is passed to the activity's floating title layout
 * only while the selected tab index is 1. Results returned from another screen update an item's
 * percentages in the adapter.
 */
package com.renraren.member.fragment.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.R;
import com.renraren.member.activity.game.BeforeGameActivity;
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

public class BeforeGameInfoStationFragment extends BaseFragment{

	private XListView xListView;
	private NewsItemAdapter adapter;
	/**
	 * Set in onAttach. It supplies the team ids, the shared dialog flag and the floating title
	 * layout.
	 */
	private BeforeGameActivity beforeGameActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast fails with ClassCastException if the fragment is attached to any other
		// activity. Each attach registers a new selection listener.
		beforeGameActivity = (BeforeGameActivity) activity;
		beforeGameActivity
				.addOnFragmentSelectedListener(new MyOnFragmentSelectedListener());
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is kept across view recreations, so only the first call inflates the layout and
		// starts a load. Later calls reuse the existing list and its data.
		if (null == rootView) {
			rootView = inflater.inflate(
					R.layout.fragment_game_before_info_station, null);
			initView();
			loadJsonData();
		}

		// A cached rootView can still belong to the previous container. Returning it without
		// detaching it would make Android throw an error that the child already has a parent.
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
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(new MyIXListViewListener(xListView));
		xListView.setOnScrollListener(new MyOnScrollListener());

		adapter = new NewsItemAdapter(getActivity(), this, getActivity());
		xListView.setAdapter(adapter);
	}

	/**
	 * Runs the same steps as the pull-to-refresh callback, but can be called directly instead of
	 * through the list gesture.
	 */
	public void mainRefresh() {
		pageRefresh = 0;
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		xListView.setRefreshTime(label);
		loadType = "loadDownRefresh";
		loadJsonData();
	}

	private void loadJsonData() {
		// The first call skips the loading dialog and sets the flag, so only later requests show
		// the dialog.
		if(beforeGameActivity.isStartStationDiglog) {
			dialogShow(dialogLoading, getActivity());
		}else{
			beforeGameActivity.isStartStationDiglog = true;
		}
		JSONObject jsonObject = new JSONObject();
		JsonUtil.put(jsonObject, "module", "team");
		JsonUtil.put(jsonObject, "append", "match_content");

		JsonUtil.put(jsonObject, "type", "2");
		JsonUtil.put(jsonObject, "per_page", "10");

		// A first load and a refresh both ask for page 0. A load-more asks for pageMore: after a
		// refresh it is 1, then 2 after the next non-empty load-more. Any other loadType sends no
		// page_no.
		if ("loadFirst".equals(loadType)) {
			JsonUtil.put(jsonObject, "page_no", "0");
		} else if ("loadDownRefresh".equals(loadType)) {
			JsonUtil.put(jsonObject, "page_no", "0");
		} else if ("loadUpMore".equals(loadType)) {
			JsonUtil.put(jsonObject, "page_no", "" + pageMore);
		}
		// Sends both team ids joined by a comma, for example "12,34".
		JsonUtil.put(jsonObject, "value", beforeGameActivity.homeTeamId+","+beforeGameActivity.awayTeamId);

		// The URL is built from the request body as well as the path, so every field must be put
		// before this call.
		String url = Util.getUploadTokenURL(jsonObject,
				"/api/v2_2/content/get");
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Method.POST, url, jsonObject, new MyResponse(getActivity()),
				new MyErrorListener()) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("Accept", "application/json");
				map.put("Content-Type", "application/json; charset=UTF-8");
				return map;
			}
		};

		mainapplication.addToRequestQueue(jsonObjectRequest);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Missing extras default both percentages to 0. A null data intent is caught by the
			// surrounding try block.
			case 1:
				try {
					String cid = data.getStringExtra("content_id");
					double leftPer = data.getDoubleExtra("leftPercentage", 0);
					double rightPer = data.getDoubleExtra("rightPercentage", 0);
					if(adapter != null) {
						adapter.updatePercentage(cid, leftPer, rightPer);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	}
	
	private final class MyOnFragmentSelectedListener implements OnFragmentSelectedListener{
		@Override
		public void onFragmentSelected(int indexSelected) {
			index = indexSelected;
			// canLoad lets only the first selection of tab 1 push the stored top-of-list state to
			// the title layout. After that, scroll events keep it current.
			if(1 == indexSelected && canLoad) {
				canLoad = false;
				beforeGameActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
			}
		}}
	
	private final class MyOnScrollListener implements AbsListView.OnScrollListener{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			//判断xlv的第一个可显示的item的position，如果是0，说明显示的是第0个item，认为是滚动到顶
			isChildOnTop = firstVisibleItem == 0;
			// Only the tab at index 1 drives the floating title layout, so this list's scrolling
			// does not affect it while another tab is shown.
			if(index == 1) {
				beforeGameActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
			}
		}
	}

	private final class MyErrorListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Hides the dialog and ends the refresh or load-more indicator. The page counters stay
			// unchanged, so a retry asks for the same page.
			xListView.stopXListView();
			dialogDismiss(dialogLoading);
			xListView.stopXListView();
		}
	}

	private final class MyResponse extends CheckResponse<JSONObject> {
		public MyResponse(Context context) {
			super(context);
		}

		@Override
		public void onResponseData(JSONObject jsonObject) {
			dialogDismiss(dialogLoading);
			xListView.stopXListView();
			JSONObject jsonObject_data = JsonUtil.getJsonObject(jsonObject,
					"data");
			JSONArray jsonArray_list = JsonUtil.getJsonArray(jsonObject_data,
					"list");
			// An empty list leaves the adapter untouched. Only refresh and load-more show a toast;
			// a first load stays silent.
			if (JsonUtil.isArrayEmpty(jsonArray_list)) {
				if ("loadDownRefresh".equals(loadType)) {
					ToastUtil.shortAtCenter(getActivity(),
							"已是最新数据");
				} else if ("loadUpMore".equals(loadType)) {
					ToastUtil.shortAtCenter(getActivity(),
							"没有更多数据");
				}
			} else {
				List<NewsListBean> firstList = null;
				try {
					// Parses the same data.list array again with fastjson to turn it into
					// NewsListBean objects.
					firstList = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), NewsListBean.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("aaa", "MyResponse 进来了");
				if ("loadFirst".equals(loadType)) {
					adapter.addItem(firstList);
				} else if ("loadDownRefresh".equals(loadType)) {
					// Page 0 is now showing, so the next load-more must ask for page 1.
					pageRefresh = 0;
					pageMore = 1;
					adapter.clear();
					adapter.addItem(firstList);
				} else if ("loadUpMore".equals(loadType)) {
					// The counter moves only after a non-empty page arrives. An empty or failed
					// load-more therefore requests the same page again.
					pageMore++;
					adapter.addItem(firstList);
				}
			}
		}
	}

	protected final class MyIXListViewListener implements XListView.IXListViewListener {

		/**
		 * Holds the list passed in by initView, which is the same view as the fragment's
		 * xListView.
		 */
		private XListView xlistView;

		public MyIXListViewListener(XListView xlistView) {
			this.xlistView = xlistView;
		}

		@Override
		public void onRefresh() {
			pageRefresh = 0;
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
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
}
