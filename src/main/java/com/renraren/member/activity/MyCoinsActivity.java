/*
 * Shows a member's coin history as a paged list under a header with three score totals. initData
 * and the pull listener start worker threads that build request URLs with Util.getUploadTokenURL
 * and queue JSON POSTs through getDataPost. Each response reaches ParsingJSON with a status: 1
 * replaces the list with page 0, 2 appends the next page, and 3 fills the header from the user
 * info call. The page counter and isLoadding flag are shared by the scroll listener, onLoadMore
 * and the response handlers, so a new load more starts only after the previous one has been parsed
 * or has failed.
 */
package com.renraren.member.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.adapter.MyCoinsAdapter;
import com.renraren.member.bean.MyCoinsListBean;
import com.renraren.member.bean.UserInformationBean;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.activity.InfoActivity;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.renraren.member.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCoinsActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout close;
	private RelativeLayout achievement_bg_two;

	private LinearLayout help_img;
	/**
	 * Set by onLoadMore before it sends a request, and cleared when a load-more response is parsed
	 * or any request fails; while it is true, further load-more triggers do nothing.
	 */
	boolean isLoadding = false;

	/**
	 * Index of the last page appended. A refresh resets it to 0 and onLoadMore asks for page + 1,
	 * so after two successful load-mores the next request is page_no 3.
	 */
	int page = 0;
	private TextView use_coins_text;

	private TextView all_coins_text;

	private XListView showData;
	private MyCoinsAdapter adapter;
	private TextView title_name;

	private FrameLayout loadingLayout;
	private TextView now_coins_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_conins_layout);
		ClickEvent.add(this, "openMyCoin");
		tranGroupAndChild(findViewById(R.id.main));
		initView();

		initData();
	}

	private void initData() {
		// The token update and URL building run on a worker thread, and getDataPost only enqueues
		// the request. The score list (status 1) and the user info (status 3) are sent as separate
		// requests, so either may come back first. The info call is skipped when
		// GlobalConstants.USER_ID is null.
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				Util.updateToken(MyCoinsActivity.this);
				try {
					JSONObject jObj = new JSONObject();
					jObj.put("per_page", "10");
					jObj.put("page_no", "0");
					getDataPost(
							Util.getUploadTokenURL(jObj, "/api/v2_2/user/score"), jObj,
							1);
					if (GlobalConstants.USER_ID != null) {
						JSONObject jObj2 = new JSONObject();
						jObj2.put("user_id", GlobalConstants.USER_ID + "");
						getDataPost(Util.getUploadTokenURL(jObj2, "/api/v2_2/user/info"),
								jObj2, 3);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});
		th.start();
	}

	View headView;
	private RelativeLayout linear_top;
	private ImageView linear_top_bg;

	private void initView() {
		close = (LinearLayout) findViewById(R.id.close);
		help_img = (LinearLayout) findViewById(R.id.help_img);
		title_name = (TextView) findViewById(R.id.title_name);

		close.setOnClickListener(this);
		help_img.setOnClickListener(this);

		loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);
		linear_top = (RelativeLayout) findViewById(R.id.linear_top);
		linear_top_bg = (ImageView) findViewById(R.id.linear_top_bg);

		showData = (XListView) findViewById(R.id.show_data);
		// Both pull gestures start disabled. Loading more is driven by the scroll listener below,
		// and pull-to-load is switched on only after a refresh returns a full page.
		showData.setPullRefreshEnable(false);
		showData.setPullLoadEnable(false);
		showData.setXListViewListener(xListViewListener);

		// The header holds the three coin totals. Header and footer are added before setAdapter,
		// which older ListView versions require.
		headView = LayoutInflater.from(this).inflate(
				R.layout.layout_my_conins_title, null, false);
		tranGroupAndChild(headView);
		showData.addHeaderView(headView);
		View foot_view =  LayoutInflater.from(this).inflate(
				R.layout.activity_conins_head_layout, null, false);
		tranGroupAndChild(foot_view);
		showData.addFooterView(foot_view);
		achievement_bg_two = (RelativeLayout) headView
				.findViewById(R.id.achievement_bg_two);
		now_coins_text = (TextView) headView.findViewById(R.id.now_coins_text);
		all_coins_text = (TextView) headView.findViewById(R.id.all_coins_text);
		use_coins_text = (TextView) headView.findViewById(R.id.use_coins_text);

		adapter = new MyCoinsAdapter(this);
		adapter.setData(new ArrayList<MyCoinsListBean>());
		showData.setAdapter(adapter);
		showData.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Loads more once five or fewer rows remain below the visible ones, e.g. 25
				// total, first 10, 10 visible. A fling past that point still triggers it.
				// isLoadding stops repeated callbacks from sending duplicate requests, and
				// firstVisibleItem > 0 skips the unscrolled start.
				if (firstVisibleItem > 0
						&& totalItemCount - 5 <= firstVisibleItem
								+ visibleItemCount) {
					xListViewListener.onLoadMore();
				}

				// Fades the top bar and title in while the header rows are on screen: alpha is
				// getScrollY divided by three bar heights, capped at 1. With a 150px bar the
				// divisor is 450, so a scroll of 225 gives alpha 0.5. Once the first visible row
				// is past position 1, both stay fully opaque.
				int height = linear_top.getHeight() * 3;
				final int scy = getScrollY();
				if (firstVisibleItem == 1 || firstVisibleItem == 0) {
					if (scy > height && scy > 0) {
						if (linear_top_bg.getVisibility() != View.VISIBLE)
							linear_top_bg.setVisibility(ImageView.VISIBLE);
						linear_top_bg.setAlpha(1.0f);
						title_name.setAlpha(1.0f);
					} else {

						float bili = (float) scy / (float) height;
						if (bili > 1.0f)
							bili = 1.0f;
						linear_top_bg.setAlpha(bili);
						title_name.setAlpha(bili);

					}
				} else {
					if (linear_top_bg.getVisibility() != View.VISIBLE)
						linear_top_bg.setVisibility(ImageView.VISIBLE);
					linear_top_bg.setAlpha(1.0f);
					title_name.setAlpha(1.0f);
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skin colors are reapplied on every resume. The header background takes the skin's top
		// navigation color only when the template supplies one.
		UiTool.setBackgroundColor(this, linear_top_bg);
		String first = Util.getSkinTemplateBean(MyCoinsActivity.this)
				.getNavigation_bar_background_color_top();
		if (first != null) {
			achievement_bg_two.setBackgroundColor(Color.parseColor(first));
		}

	}

	/**
	 * Estimates the scroll distance from the first visible child as -top minus its adapter
	 * position, or 0 when no child is laid out. For example, top -120 at position 1 gives 119.
	 * onScroll uses it only while position 0 or 1 is first, so the position term stays small.
	 */
	public int getScrollY() {
		View c = showData.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = showData.getFirstVisiblePosition();
		int top = c.getTop();

		return -top
				- firstVisiblePosition;
	}

	/**
	 * 解析从后台传送过来的数据
	 * 
	 * @param jsonObject
	 *            收到的对象
	 * @param status
	 *            状态（status=1 刷新 status=2加载更多）
	 */
	private void ParsingJSON(JSONObject jsonObject, int status) {

		// Status 3 handles the user info response. A non-success errcode leaves the list and page
		// unchanged. A JSONException is only printed, and the list view is still stopped
		// afterwards.
		switch (status) {
		// 处理刷新
		case 1:

			try {

				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					page = 0;
					
					List<MyCoinsListBean> itemData = JSON
							.parseArray(jsonObject.getJSONObject("data")
									.getJSONArray("list").toString(),
									MyCoinsListBean.class);

					adapter.setData(itemData);
					// More than 9 items means a full page of 10 came back, so pull-to-load is
					// enabled; a shorter page turns it off.
					if (itemData != null && itemData.size() > 9) {
						showData.setPullLoadEnable(true);
					} else {
						showData.setPullLoadEnable(false);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();

			}
			showData.stopXListView();
			break;
		// 处理加载更多
		case 2:

			try {
				
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					page++;
					List<MyCoinsListBean> itemData = JSON
							.parseArray(jsonObject.getJSONObject("data")
									.getJSONArray("list").toString(),
									MyCoinsListBean.class);
					adapter.addData(itemData);
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This runs after the try, so a failed parse or a non-success errcode still lets the
			// next load more go out.
			isLoadding = false;
			showData.stopXListView();

			break;
			
		case 3:
			try {
				
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					UserInformationBean bean = JSON
							.parseObject(
									jsonObject.getJSONObject("data")
											.toString(),
									UserInformationBean.class);
					// The header shows use_score as the current value, and score and lock_score
					// after the two labels, each grouped with commas by priceText. The two
					// labelled values are wrapped in white font tags and rendered by
					// Html.fromHtml.
					now_coins_text.setText(priceText(bean.getScore().getUse_score()+""));

					String str_all_coins = "获得：<font color=\"#ffffff\" >"+priceText(bean.getScore().getScore())+"</font>";
					all_coins_text.setText(Html.fromHtml(str_all_coins));
					
					String use_coins_coins = "消耗：<font color=\"#ffffff\" >"+priceText(bean.getScore().getLock_score())+"</font>";
					use_coins_text.setText(Html.fromHtml(use_coins_coins));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}

	}

	/**
	 * 处理通过post取到的数据
	 * 
	 * @param url
	 * @param obj
	 * @param status
	 *            （状态：status=1刷新 status=2加载更多）
	 */
	private void getDataPost(String url, JSONObject obj, final int status) {
		// Both listeners hide the loading overlay. On success the body goes to ParsingJSON with
		// the caller's status. On failure the pull indicators are stopped and isLoadding is
		// cleared, so load more can be retried.
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,
				url, obj, new CheckResponse<JSONObject>(this) {
					@Override
					public void onResponseData(JSONObject jsonObject) {
						loadingLayout.setVisibility(View.GONE);
						ParsingJSON(jsonObject, status);
					}


				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Log.i("aaa", "error");
						loadingLayout.setVisibility(View.GONE);
						showData.stopXListView();
						isLoadding = false;
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			};
		};
		mainapplication.addToRequestQueue(jsObjRequest);
	}

	/**
	 * 实现刷新加载更多功能
	 */
	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			Thread th = new Thread(new Runnable() {

				@Override
				public void run() {
					Util.updateToken(MyCoinsActivity.this);
					try {
						JSONObject jObj = new JSONObject();
						jObj.put("per_page", "10");
						jObj.put("page_no", 0 + "");
						getDataPost(
								Util.getUploadTokenURL(jObj, "/api/v2_2/user/score"),
								jObj, 1);
						
						if (GlobalConstants.USER_ID != null) {
							JSONObject jObj2 = new JSONObject();
							jObj2.put("user_id", GlobalConstants.USER_ID + "");
							getDataPost(Util.getUploadTokenURL(jObj2, "/api/v2_2/user/info")
									,jObj2, 3);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			th.start();
		}

		// 实现加载更多功能
		@Override
		public void onLoadMore() {

			// The check and the flag are set on the calling thread before the worker starts, so
			// scroll callbacks that arrive in the meantime are ignored.
			if (!isLoadding) {
				isLoadding = true;

				Thread th = new Thread(new Runnable() {

					@Override
					public void run() {
						Util.updateToken(MyCoinsActivity.this);
						try {
							JSONObject jObj = new JSONObject();
							jObj.put("per_page", "10");
							jObj.put("page_no", (page + 1) + "");
							getDataPost(
									Util.getUploadTokenURL(jObj, "/api/v2_2/user/score"),
									jObj, 2);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				th.start();
			}

		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.close:

			finish();

			break;
		case R.id.help_img:
			if(needLogin()){
				Intent in = new Intent();
				in.setClass(this, LoginActivity.class);
				startActivity(in);
			}else{
				Intent in = new Intent();
				in.setClass(this, InfoActivity.class);
				in.putExtra("alias", "week_desc");
				startActivity(in);
			}
			
			break;

		default:
			break;
		}

	}
	
	/**
	 * Adds a comma every three digits from the right. It reverses the string, cuts it into chunks
	 * of three joined by commas, then reverses it back: 1234567 becomes 7654321, then 765,432,1,
	 * then 1,234,567. For 123 the loop yields 321, and the trailing comma is stripped. An empty
	 * string returns empty.
	 */
	private String priceText(String price) {
		String sPrice = price;
		sPrice = (new StringBuilder(sPrice).reverse()).toString();
		String retstr = "";
		for (int i = 0; i < sPrice.length(); i++) {
			if (i * 3 + 3 > sPrice.length()) {
				retstr += sPrice.substring(i * 3, sPrice.length());
				break;
			}
			retstr += sPrice.substring(i * 3, i * 3 + 3) + ",";
		}
		if (retstr.endsWith(",")) {
			retstr = retstr.substring(0, retstr.length() - 1);
		}
		return (new StringBuilder(retstr).reverse()).toString();
	}
}
