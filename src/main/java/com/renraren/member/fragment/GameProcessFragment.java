/*
 * Shows a team's match schedule as a list of date sections with pinned headers, first from a local
 * database copy and then from an HTTP POST. A first load asks for page 0, stores the raw JSON in
 * the database and redraws from that copy. Pulling down asks for the next "prev" page and puts it
 * at the top, while scrolling to the end asks for the next "next" page and adds it at the bottom.
 * The inherited loadType field, set before each initDataByHttp call, picks both the request
 * parameters and how the response is merged. Scroll listeners show a back-to-today view whenever
 * today's row is more than 6 rows from the first visible one.
 */
package com.renraren.member.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.activity.HomeTeamActivity;
import com.renraren.member.adapter.baseadapter.game.GameAdapter;
import com.renraren.member.bean.db.impl.SqlDBGameProcessListBeanJSON;
import com.renraren.member.bean.game.GameListBean;
import com.renraren.member.callback.OnFragmentSelectedListener;
import com.renraren.member.config.Cache;
import com.renraren.member.helper.ListViewHelper;
import com.renraren.member.ji.callback.Refreshable;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.util.JsonUtil;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.Util;
import com.renraren.member.view.beworker.pinnedsectionlistview.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Refreshable, so refresh(int) restarts paging from page 0.
 */
public class GameProcessFragment extends BaseFragment implements Refreshable {

	private HomeTeamActivity homeTeamActivity;
	private PullToRefreshPinnedSectionListView pullToRefreshPinnedSectionListView;
	private GameAdapter adapter;
	private List<Item> listSection;
	private ListView listView;
	public FrameLayout loadingLayout;
	/**
	 * Count the pages loaded in each direction; each request asks for counter + 1, and a counter
	 * only grows after a non-empty response.
	 */
	private int pageRefresh = 0, pageMore = 0;
	private MyApplication mainapplication = MyApplication.getInstance();
	private View tvBack2Today;
	/**
	 * location is the list position of today's section and ShowLocation that of the default date;
	 * both are set only while parsing a first load.
	 */
	private int location = 0, ShowLocation = 0;
	String default_date_id_date, today_date_id_date;
	/**
	 * Busy flags that allow one request per direction at a time; they are set when a request is
	 * sent and cleared by the success or error listener.
	 */
	boolean isUpLoadding = false, isDownLoadding = false;
	private String team_id = "0", ID;
	/**
	 * Sent in every request and, with team_id, used as the key of the database copy.
	 */
	private String type = "match";
	/**
	 * Running row counter used while parsing a response; reset to 0 on a first load and kept
	 * growing by later pages.
	 */
	int number = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof HomeTeamActivity) {
			homeTeamActivity = (HomeTeamActivity) activity;
			homeTeamActivity.addOnFragmentSelectedListener(new MyOnFragmentSelectedListener());
			// ID is read at attach time; onCreateView copies it into team_id.
			ID = homeTeamActivity.ID;
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is kept across view recreations, so only the first inflate sets up the views.
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.fragment_game, null);
			initView();
		}
		team_id = ID;
		// rootView is reused, so it must leave its old parent first; adding a view that still has
		// a parent throws IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// startOver must run first, because it sets loadType to "loadFirst", which initDataByHttp
		// reads.
		startOver();
		initDataByDB();
		initDataByHttp();
		return rootView;
	}

	@Override
	public void initDataByDB() {
		super.initDataByDB();
		listSection = SqlDBGameProcessListBeanJSON.findGameList(type, team_id);
		updateDataView();
	}

	@Override
	public void updateDataView() {
		super.updateDataView();
		adapter.setData(listSection);
		// Scrolls to the default date's row found by the last first load, or to 0 before any has
		// been parsed.
		listView.setSelection(ShowLocation);
	}

	@Override
	public void initDataByHttp() {
		super.initDataByHttp();
		final JSONObject jsonObject = new JSONObject();
		JsonUtil.put(jsonObject, "type", type);
		JsonUtil.put(jsonObject, "team_id", team_id);
		// An unknown loadType sends neither page_no nor page_type.
		if ("loadFirst".equals(loadType)) {
			loadingLayout.setVisibility(View.VISIBLE);
			JsonUtil.put(jsonObject, "page_no", "0");
		} else if ("loadDownRefresh".equals(loadType)) {
			// An early return drops a second pull-down while one is still in flight.
			if (isDownLoadding) {
				return;
			}
			isDownLoadding = true;
			JsonUtil.put(jsonObject, "page_no", (pageRefresh + 1) + "");
			JsonUtil.put(jsonObject, "page_type", "prev");
		} else if ("loadUpMore".equals(loadType)) {
			if (isUpLoadding) {
				return;
			}
			isUpLoadding = true;
			JsonUtil.put(jsonObject, "page_no", (pageMore + 1) + "");
			JsonUtil.put(jsonObject, "page_type", "next");
		}
		String url = Util.getUploadTokenURL(jsonObject, "/api/v2_2/data/match/get");
		// MyResponse parses and merges the result; MyErrorListener only resets the loading state.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new MyResponse(getActivity()), new MyErrorListener()) {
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

	private final class MyOnFragmentSelectedListener implements OnFragmentSelectedListener {

		@Override
		public void onFragmentSelected(int indexSelected) {
			index = indexSelected;
			// Clearing canLoad stops this branch from running again on later selections of index 2
			// until canLoad is set true again.
			if (2 == indexSelected && canLoad) {
				canLoad = false;
				homeTeamActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
			}
		}
	}

	@Override
	public void initView() {
		loadingLayout = (FrameLayout) rootView.findViewById(R.id.loadingLayout);
		tvBack2Today = rootView.findViewById(R.id.tv_back_2_today);
		tvBack2Today.setOnClickListener(new MyOnClickListener());
		pullToRefreshPinnedSectionListView = (PullToRefreshPinnedSectionListView) rootView.findViewById(R.id.pull_refresh_list);
		// These labels apply only to the pull-from-start loading layout.
		pullToRefreshPinnedSectionListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		pullToRefreshPinnedSectionListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
		pullToRefreshPinnedSectionListView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开后刷新数据...");
		listView = pullToRefreshPinnedSectionListView.getRefreshableView();
		// ListViewHelper reports reaching the list end through MyOnLoadMoreListener, which asks
		// for the next page.
		final ListViewHelper listViewHelper = new ListViewHelper(listView);
		listViewHelper.setOnLoadMoreListener(new MyOnLoadMoreListener());
		listViewHelper.setOnScrollListener(new MyOnScrollListener());
		adapter = new GameAdapter(getActivity());
		pullToRefreshPinnedSectionListView.setAdapter(adapter);
		pullToRefreshPinnedSectionListView.setOnRefreshListener(new MyOnRefreshListener());
	}

	private final class MyOnLoadMoreListener implements ListViewHelper.OnLoadMoreListener {

		@Override
		public void onLoadMore() {
			loadType = "loadUpMore";
			initDataByHttp();
		}
	}

	private final class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// The label records the time of this pull so it is shown as the last update.
			String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			// 显示最后更新的时间
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			loadType = "loadDownRefresh";
			initDataByHttp();
		}
	}

	/**
	 * Starts over from page 0 with both page counters and busy flags cleared, so later pages count
	 * again from the first load.
	 */
	private void startOver() {
		loadType = "loadFirst";
		pageRefresh = 0;
		pageMore = 0;
		isUpLoadding = false;
		isDownLoadding = false;
	}

	@Override
	public void refresh(int type) {
		startOver();
		initDataByHttp();
		listView.setSelection(0);
		number = 0;
		// Here location is compared with the last visible row, not the first; for example,
		// location 20 and last visible 10 give 10 > 6, so the view is shown. The new request has
		// not answered yet, so location still holds its earlier value.
		if (location - listView.getLastVisiblePosition() > 6) {
			tvBack2Today.setVisibility(View.VISIBLE);
		} else {
			tvBack2Today.setVisibility(View.GONE);
		}
	}

	private final class MyOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 当不滚动时
				// Like onScroll, this checks whether today's row lies more than 6 rows above or
				// below the first visible one.
				if (location - listView.getFirstVisiblePosition() > 6 || location - listView.getFirstVisiblePosition() < -6) {
					tvBack2Today.setVisibility(View.VISIBLE);
				} else {
					tvBack2Today.setVisibility(View.GONE);
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				break;
			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Example: with location 30, a first visible row of 20 gives 10 > 6 and shows the
			// view, while 26 gives 4 and hides it.
			if (location - firstVisibleItem > 6 || location - firstVisibleItem < -6) {
				tvBack2Today.setVisibility(View.VISIBLE);
			} else {
				tvBack2Today.setVisibility(View.GONE);
			}
		}
	}

	private final class MyErrorListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Clears both busy flags, whichever request failed, so either direction can retry.
			loadingLayout.setVisibility(View.GONE);
			pullToRefreshPinnedSectionListView.onRefreshComplete();
			isUpLoadding = false;
			isDownLoadding = false;
		}
	}

	private final class MyResponse extends CheckResponse<JSONObject> {

		public MyResponse(Context context) {
			super(context);
		}

		@Override
		public void onResponseData(JSONObject jsonObject) {
			// Flags are cleared before parsing, so the next pull or scroll can request again even
			// when this page turns out empty.
			pullToRefreshPinnedSectionListView.onRefreshComplete();
			isUpLoadding = false;
			isDownLoadding = false;
			/********************************************
			 * Begin saving
			 *******************************************************************/
			Cache.saveTmpFile(jsonObject.toString());
			/********************************************
			 * End saving
			 *********************************************************************/
			JSONObject jsonObject_data = JsonUtil.getJsonObject(jsonObject, "data");
			final JSONArray jsonArray_list = JsonUtil.getJsonArray(jsonObject_data, "list");
			final List<Item> listSection = new ArrayList<Item>();
			int position = 0;
			// On an empty list the page counters stay unchanged, so the next request asks for the
			// same page number again.
			if (JsonUtil.isArrayEmpty(jsonArray_list)) {
				if ("loadDownRefresh".equals(loadType)) {
					ToastUtil.shortAtCenter(getActivity(), "已是最新数据");
				} else if ("loadUpMore".equals(loadType)) {
					ToastUtil.shortAtCenter(getActivity(), "没有更多数据");
				}
				loadingLayout.setVisibility(View.GONE);
				return;
			}
			// Util.getTimes matches each date id against the dates of this page, giving the dates
			// whose sections become ShowLocation and location.
			if ("loadFirst".equals(loadType)) {
				number = 0;
				String default_date_id = JsonUtil.getString(jsonObject_data, "default_date_id");
				String today_date_id = JsonUtil.getString(jsonObject_data, "today_date_id");
				List<String> data_list = new ArrayList<String>();
				for (int i = 0; i < jsonArray_list.length(); i++) {
					final JSONObject jsonObject_list = JsonUtil.getJsonObject(jsonArray_list, i);
					String date = JsonUtil.getString(jsonObject_list, "date");
					data_list.add(date);
				}
				default_date_id_date = Util.getTimes(default_date_id, data_list);
				today_date_id_date = Util.getTimes(today_date_id, data_list);
			}
			// number runs one ahead of the row index: with sections of 2 and 3 matches, the first
			// header gets number 1 and the second 1 + 3 = 4, while their positions in listSection
			// are 0 and 3.
			number++;
			for (int i = 0; i < jsonArray_list.length(); i++) {
				final JSONObject jsonObject_list = JsonUtil.getJsonObject(jsonArray_list, i);
				String date = JsonUtil.getString(jsonObject_list, "date");
				String week = JsonUtil.getString(jsonObject_list, "week");
				// 1 = section header
				Item sectionBean = new Item(1, date + " " + week, i, position++);
				// fastjson turns the section's "match" array into beans, one child row each.
				List<GameListBean> listGameInfo = JSON.parseArray(JsonUtil.getJsonArray(jsonObject_list, "match").toString(), GameListBean.class);
				listSection.add(sectionBean);
				if ("loadFirst".equals(loadType)) {
					if (JsonUtil.getString(jsonObject_list, "date").equals(default_date_id_date)) {
						ShowLocation = number;
					}
					if (JsonUtil.getString(jsonObject_list, "date").equals(today_date_id_date)) {
						location = number;
					}
				}
				for (int j = 0; listGameInfo != null && j < listGameInfo.size(); j++) {
					// 0 = regular item
					Item itemBean = new Item(0, "我是 子布局 " + j, i, position++);
					itemBean.gameListBean = listGameInfo.get(j);
					itemBean.name = "名字 " + j;
					listSection.add(itemBean);
				}
				number = number + listGameInfo.size() + 1;
			}
			// A first load saves the JSON, replacing the stored copy, and redraws from the
			// database, which also scrolls to ShowLocation.
			if ("loadFirst".equals(loadType)) {
				SqlDBGameProcessListBeanJSON.saveAndDelete(type, team_id, jsonObject.toString());
				initDataByDB();
			} else if ("loadDownRefresh".equals(loadType)) {
				pageRefresh++;
				adapter.addItem(listSection, 0);
				// New rows go on top, so selecting listSection.size() keeps the old first row in
				// view, and location moves down by the same amount; for example, 12 new rows move
				// location from 5 to 17.
				listView.setSelection(listSection.size());
				location = location + listSection.size();
				isDownLoadding = false;
			} else if ("loadUpMore".equals(loadType)) {
				pageMore++;
				// Rows added at the bottom leave location and ShowLocation unchanged.
				adapter.addItem(listSection);
				isUpLoadding = false;
			}
			loadingLayout.setVisibility(View.GONE);
		}
	}

	private final class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_back_2_today:
				// Jumps to today's row and hides the button until scrolling moves today more than
				// 6 rows away again.
				listView.setSelection(location);
				tvBack2Today.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
	}
}
