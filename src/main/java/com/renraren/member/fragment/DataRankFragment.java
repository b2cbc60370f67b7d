/*
 * Shows a league's team ranking in a pull-to-refresh list, reading a cached JSON response from the
 * local database first and then refreshing it over the network. Loading is lazy: lazy() runs once
 * the view is built and the fragment is visible, shows the cache through initDataByDB and
 * updateDataView, and sends the first request if a network is present. A successful response in
 * getDataPost replaces the cache, and the list is redrawn from that cache, while any HTML body in
 * the response is rendered in a WebView footer. onLoadMore fetches the next page through
 * getLastDataPost and appends it to the adapter, tracked by page and isLoadding.
 */
package com.renraren.member.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.BaseActivity;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.activity.HomeTeamActivity;
import com.renraren.member.adapter.DataRankAdapter;
import com.renraren.member.bean.TeamListBean;
import com.renraren.member.bean.db.impl.SqlDBTeamListBeanJSON;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.NetUtil;
import com.renraren.member.ji.view.KnockoutView;
import com.renraren.member.script.BaseJavascriptInterFace;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.Util;
import com.renraren.member.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lazy-load flags isPrepared, isVisible and isInit, and rootView, are inherited from
 * BaseFragment and shared with lazy() and setUserVisibleHint.
 */
public class DataRankFragment extends BaseFragment {
	private MyApplication mainapplication;
	private XListView xListView;
	private DataRankAdapter adapter;

	LinearLayout head_layout;
	private String league_id;
	private String region;
	private String Rank_league_id;
	/**
	 * Sent as the sort key in every request and also used with league_id and region as the cache
	 * key, so changing it reads and writes a different cache entry.
	 */
	private String order = "score";// 排序选择，默认 score
	private String match_type;// 赛事规则类型
	KnockoutView knockout;
	private JSONObject jObj;
	private List<TeamListBean> dataList;
	View layout_body;
	WebView webView;
	String htmlContent;
	private TextView no_data;// 没有数据提示
	/**
	 * Set when a next-page request is sent and cleared by both of its callbacks, so only one
	 * load-more request is in flight at a time.
	 */
	boolean isLoadding = false;
	/**
	 * Last page number appended; reset to 0 by a successful full refresh.
	 */
	int page = 0;
	private FrameLayout loadingLayout;// 加载动画视图


	/**
	 * dataList starts as an empty list rather than null, so the size checks before the first cache
	 * read see zero items.
	 */
	public DataRankFragment(){
		mainapplication = MyApplication.getInstance();
		dataList = new ArrayList<TeamListBean>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// rootView is kept across view recreation, so arguments are read, views are set up and
		// lazy() is tried only on the first call; later calls return the same view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.data_center_fragment_layout, null);
			Bundle at = getArguments();
			if (at != null) {
				league_id = at.getString("leagueId");
				Rank_league_id = at.getString("Rank_league_id");
				region = at.getString("region");
				match_type = at.getString("match_type");
				ClickEvent.add(getActivity(), "leagueSegmentClick","leagueId", ""+ league_id,"type",region);
			}
			initView();
			// The loading overlay stays visible until updateDataView or the error callback hides
			// it.
			loadingLayout.setVisibility(View.VISIBLE);
			// Must be set before lazy(), whose condition needs the views to exist.
			isPrepared = true;
			//初始化数据
			lazy();
		}
		return rootView;
	}

	@Override
	public void initView() {
		no_data = (TextView) rootView.findViewById(R.id.no_data);
		xListView = (XListView) rootView.findViewById(R.id.show_data);
		xListView.setPullRefreshEnable(true);
		// The list itself does not trigger paging, so onLoadMore runs only if something else calls
		// it.
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(xListViewListener);

		// 添加html
		layout_body = LayoutInflater.from(
				getActivity()).inflate(
				R.layout.view_html_textview, null);
		webView = (WebView) layout_body.findViewById(R.id.webView);

		BaseActivity.tranGroupAndChild(layout_body);

		// The footer holding the WebView is shown or hidden per response, depending on whether the
		// data carries a body.
		xListView.addFooterView(layout_body);

		adapter = new DataRankAdapter(this.getActivity());
		adapter.setData(new ArrayList<TeamListBean>());
		xListView.setAdapter(adapter);

		head_layout = (LinearLayout) rootView.findViewById(R.id.head_layout);

		head_layout.setVisibility(View.VISIBLE);
		head_layout.addView(LayoutInflater.from(
				this.getActivity())
				.inflate(R.layout.data_rank_head_view, head_layout, false));

		// 加载动画视图
		loadingLayout = (FrameLayout) rootView
				.findViewById(R.id.loadingLayout);

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 跳转到球队主页
				if (dataList == null || position - 1 >= dataList.size()) {
					return;
				}
				ClickEvent.add(getActivity(),"communityListClickNotHomeTeam",
						"teamId",""+dataList.get(position-1).getId());
				ClickEvent.add(getActivity(),"leagueOpenTeam");

				dataList.get(position-1).getId();
				// Opens the team page only for an id that is non-null, non-empty and not "0".
				if(dataList.get(position-1).getId() != null && !"".equals(dataList.get(position-1).getId())&& !"0".equals(dataList.get(position-1).getId())) {
					Intent in = new Intent();
					in.setClass(getActivity(), HomeTeamActivity.class);
					in.putExtra("type", "1");
					in.putExtra("ID", ""+dataList.get(position-1).getId());
					startActivity(in);
				}

			}
		});

	}


	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {

			ClickEvent.add(getActivity(),"refreshLeagueIntegral");

			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			xListView.setRefreshTime(label);
			// A refresh before initView has created the adapter just stops the refresh animation.
			if (adapter != null) {
				initDataByHttp();
			} else {
				xListView.stopXListView();// 停止刷新;
			}
		}

		@Override
		public void onLoadMore() {
			try {
				// With nothing listed yet, a load-more request falls back to a full first-page
				// reload.
				if(dataList != null && dataList.size() != 0){
					if(!isLoadding){
						isLoadding = true;
						JSONObject jsonObject = new JSONObject();
						JSONObject jObj = new JSONObject();
						jObj.put("league_id", "" + league_id);
						jObj.put("order", order);
						jObj.put("per_page", "0");
						// Asks for the page after the last one appended: after a refresh page is
						// 0, so "1" is requested, and page only advances when that page returns
						// items.
						jObj.put("page_no", "" + (page + 1));
						jObj.put("region", "" + region);
						getLastDataPost(Util.getUploadTokenURL(jObj,
								"/api/v2_2/data/team/get"), jObj);
					}
				}else{
					initDataByHttp();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	};



	/**
	 * Stores the HTML body, configures the WebView and loads a local template page; the body is
	 * injected only after that page has finished loading.
	 */
	public void initWebView(String htmlString) {
		// Assigned before loadUrl because onPageFinished reads this field to fill the page.
		this.htmlContent = htmlString;

		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// 设置与Js交互的权限
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDisplayZoomControls(false);
		final Context myApp = getActivity();
		// Page scripts reach this bridge object under the name "imagelistner".
		webView.addJavascriptInterface(new DataRankFragment.JavascriptInterface(myApp),
				"imagelistner");
		webView.setWebViewClient(new MyWebViewClient());

		webView.loadUrl("file:///android_asset/"
				+ "index_no_css.html");

	}

	/**
	 * Bridge object handed to page scripts; beyond BaseJavascriptInterFace it only keeps the
	 * context and two fields of its own.
	 */
	public class JavascriptInterface extends BaseJavascriptInterFace {
		private Context context;
		ArrayList<String> urls2 = new ArrayList<String>();
		boolean haveClick = false;

		public JavascriptInterface(Context context) {
			super(context);
			this.context = context;
		}

	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);

			// 转义后作为 JS 字符串参数传入
			String safeContent = htmlContent == null ? null : htmlContent
					.replace("\\", "\\\\").replace("'", "\\'")
					.replace("\n", "\\n").replace("\r", "\\r");
			// Calls the template page's updataBody function with the stored body, then sets the
			// page background colour.
			webView.loadUrl("javascript:updataBody('" + safeContent + "')");
			webView.loadUrl("javascript:updateBackgroundColor('#EAEAEA')");
			webView.invalidate();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/**
	 * 懒加载，布局如果隐藏，则初始化数据不进行，等待切换到当前布局时执行的加载逻辑
	 */
	public void lazy() {
		// Runs once: it needs the view prepared, the fragment visible and no earlier load.
		if (isPrepared && isVisible && !isInit) {
			initDataByDB();
			int netWorkState = NetUtil.getNetworkState(getActivity());
			// The cached list is shown either way; the HTTP request is sent only when NetUtil
			// reports a state other than 0.
			if (netWorkState != 0) {
				initDataByHttp();
			}
			// Marked done even without network, so later visibility changes do not repeat the
			// load; refreshing is then left to pull-to-refresh.
			isInit = true;
		}
	}


	//用户切换界面的时候决定是否刷新数据
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming visible retries lazy(), which covers the case where the view was built while
		// the fragment was hidden.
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
		// The full-screen loading overlay is shown only when nothing is listed, so a
		// pull-to-refresh over cached rows keeps them on screen.
		if(dataList == null || dataList.size() <= 0){
			if(loadingLayout != null){
				loadingLayout.setVisibility(View.VISIBLE);
			}
		}
		try {
			jObj = new JSONObject();
			jObj.put("league_id", ""+ league_id);
			jObj.put("order", order);
			jObj.put("per_page", "0");
			jObj.put("page_no", "0");
			jObj.put("region", "" + region);
			getDataPost(Util.getUploadTokenURL(jObj,
					"/api/v2_2/data/team/get"), jObj);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}


	/**
	 * 初始化数据 by DB
	 */
	@Override
	public void initDataByDB() {
		super.initDataByDB();
		// Reads the cached team list for the current league, sort order and region, then redraws.
		dataList = SqlDBTeamListBeanJSON.findTeamListBeanList(league_id,order,region);
		updateDataView();
	}


	/**
	 * 更新数据UI
	 */
	@Override
	public void updateDataView() {
		super.updateDataView();
		// Called both after the cache read and after a network response, so the overlay always
		// ends here.
		loadingLayout.setVisibility(View.GONE);
		try {
			if (dataList != null && dataList.size() > 0) {
				head_layout.setVisibility(View.VISIBLE);
				xListView.setVisibility(View.VISIBLE);
				adapter.setData(dataList);

				no_data.setVisibility(View.GONE);
			} else {
				// An empty result clears the adapter and shows the no-data hint instead of leaving
				// stale rows.
				adapter.setData(new ArrayList<TeamListBean>());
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
						xListView.stopXListView();
						try {
							if (jsonObject
									.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
								// A successful full reload starts paging over from the first page.
								page = 0;
								// The whole response is stored as the new cache entry, and the
								// list is then rebuilt by re-reading it, so the screen always
								// shows cached data.
								SqlDBTeamListBeanJSON.saveAndDelete(league_id,order,region,
										jsonObject.toString());
								initDataByDB();
								// The footer WebView is shown only when the response data has a
								// body field.
								if (jsonObject.getJSONObject(
										"data").has(
										"body")) {
									initWebView(jsonObject.getJSONObject(
											"data")
											.getString("body"));
									layout_body.setVisibility(View.VISIBLE);
								}else{
									layout_body.setVisibility(View.GONE);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Log.i("aaa", "error");
						xListView.stopXListView();// 停止刷新;

						// On a network error the cached list, if any, is shown again.
						loadingLayout.setVisibility(View.GONE);
						initDataByDB();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Both requests send and accept JSON with a UTF-8 body.
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			}
		};
		mainapplication.addToRequestQueue(jsonRequest);
	}


	private void getLastDataPost(String url, JSONObject jObj) {
		JsonObjectRequest jsonRequest = new JsonObjectRequest(
				Request.Method.POST, url, jObj,
				new CheckResponse<JSONObject>(getActivity()) {
					@Override
					public void onResponseData(JSONObject jsonObject) {
						xListView.stopXListView();// 停止刷新;
						// Cleared before parsing, so a failed parse does not block later load-more
						// requests.
						isLoadding = false;
						try {
							if (jsonObject
									.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
								// The next page's list is parsed into beans and appended to the
								// adapter; dataList itself is left as it was.
								List<TeamListBean> lastList = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(),TeamListBean.class);
								if(lastList != null && lastList.size() > 0){
									page = page + 1;
									adapter.addData(lastList);
								}else{
									// An empty page leaves page unchanged, so the next load-more
									// asks for the same page again.
									ToastUtil.shortNormal( getActivity(), "没有更多了.");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.i("aaa", "error");
				xListView.stopXListView();// 停止刷新;
				isLoadding = false;
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			}
		};
		mainapplication.addToRequestQueue(jsonRequest);
	}



}
