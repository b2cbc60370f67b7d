/*
 * Shows a grid of points-mall goods, sorted by score in either direction and optionally filtered
 * by the user's usable points, with pull-down to reload and pull-up to load more. Each request is
 * built as a JSON object, turned into a URL by Util.getUploadTokenURL and posted through
 * getDataPost. The type code it carries (1 first page, 2 next page, 3 user info) routes the reply
 * in ParsingJSON. allData and page track what the adapter shows: type 1 replaces both, and type 2
 * appends and advances page. The flags isInData and isLoadding make clicks and pulls wait until
 * the request in flight is answered or fails.
 */
package com.renraren.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.adapter.IntegralMallAdapter;
import com.renraren.member.bean.IntegralMalListBean;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.renraren.member.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralMallActivity extends BaseActivity implements
		View.OnClickListener {

	private NoScrollGridView show_data;
	private IntegralMallAdapter adapter;
	private LinearLayout orderType_linear, userScore_linear;
	private ImageView orderType_image, userScore_image;
	private TextView orderType_text, gold_count;
	private PullToRefreshScrollView pullToRefreshScrollView;
	/**
	 * Kept in the same order as the adapter so a grid position maps to a goods id on click; a
	 * first-page reply replaces it and a next-page reply appends to it.
	 */
	private List<IntegralMalListBean> allData = new ArrayList<IntegralMalListBean>();
	/**
	 * Index of the last page loaded; the next pull-up asks for page + 1.
	 */
	private int page = 0;// 默认页数
	/**
	 * Set when a pull-up request starts and cleared by its reply or error, so repeated pulls send
	 * only one request.
	 */
	boolean isLoadding = false;
	/**
	 * Set by the sort toggle and cleared by the type 1 reply or error; while it is true, both
	 * header toggles ignore clicks.
	 */
	boolean isInData = false;
	/**
	 * Sent as the order field; the sort toggle flips it between desc and asc.
	 */
	private String orderType = "desc";
	boolean sendConis = false;// 是否按用户积分筛选
	/**
	 * Filled from the user info reply; until that reply arrives, the filter sends 0.
	 */
	int coinsNumber = 0;// 获得用户的积分个数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_mall);
		BaseActivity.tranGroupAndChild(findViewById(R.id.main));
		// The views must exist before initData, because its replies write to the adapter and the
		// points label.
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
	}

	private void initData() {
		// The token refresh runs off the main thread before the goods URL is built. Page 0 with 10
		// items is requested no matter how many pages were loaded.
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				Util.updateToken(IntegralMallActivity.this);
				try {
					JSONObject jObj = new JSONObject();
					jObj.put("sort", "score");
					jObj.put("order", "" + orderType);
					jObj.put("per_page", "10");
					jObj.put("page_no", "0");
					// user_score is included only while the filter is on.
					if (sendConis) {
						jObj.put("user_score", "" + coinsNumber);
					}
					getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/goods/get"),
							jObj, 1);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}
		});
		th.start();

		// The user info request goes out at once on the calling thread, without waiting for the
		// token refresh above.
		try {
			JSONObject obj2 = new JSONObject();
			obj2.put("user_id", "" + GlobalConstants.USER_ID);
			getDataPost(Util.getUploadTokenURL(obj2, "/api/v2_2/user/info"), obj2, 3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
		// BOTH enables pull-down (reload the first page) and pull-up (load the next page).
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshScrollView.setOnRefreshListener(new MyOnRefreshListener());

		show_data = (NoScrollGridView) findViewById(R.id.show_data);
		adapter = new IntegralMallAdapter(this);
		// The grid starts empty until the first type 1 reply arrives.
		adapter.setData(new ArrayList<IntegralMalListBean>());
		show_data.setAdapter(adapter);

		orderType_linear = (LinearLayout) findViewById(R.id.orderType_linear);
		orderType_text = (TextView) findViewById(R.id.orderType_text);
		orderType_image = (ImageView) findViewById(R.id.orderType_image);
		orderType_linear.setOnClickListener(this);

		userScore_linear = (LinearLayout) findViewById(R.id.userScore_linear);
		userScore_linear.setOnClickListener(this);
		userScore_image = (ImageView) findViewById(R.id.userScore_image);
		gold_count = (TextView) findViewById(R.id.gold_count);

		show_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Reads the id from allData rather than the adapter, so allData must match the
				// grid order.
				intent.putExtra("goods_id", allData.get(position).getId());
				intent.setClass(IntegralMallActivity.this, GoodsDetailsActivity.class);
				startActivity(intent);
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orderType_linear:
			if (!isInData) {
				// The current direction is read back from the label text, so these strings must
				// match the ones set below exactly.
				if (orderType_text.getText().toString().equals("积分从高到低")) {
					orderType_text.setText("积分从低到高");
					orderType_image.setBackgroundResource(R.drawable.beautiful_vote_down);
					orderType = "asc";
				} else {
					orderType_text.setText("积分从高到低");
					orderType_image.setBackgroundResource(R.drawable.beautiful_vote_up);
					orderType = "desc";
				}
				isInData = true;
				// initData reloads page 0 in the new order and also fetches user info again.
				initData();
			}

			break;
		case R.id.userScore_linear:
			if (!isInData) {
				if (sendConis) {
					sendConis = false;
					userScore_image.setBackgroundResource(R.drawable.integral_mall_circle);
				} else {
					userScore_image.setBackgroundResource(R.drawable.integral_mall_circle_check);
					sendConis = true;
				}
				// Sends the same first-page request as initData but skips the user info call;
				// isInData is not set here.
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						Util.updateToken(IntegralMallActivity.this);
						try {
							JSONObject jObj = new JSONObject();
							jObj.put("sort", "score");
							jObj.put("order", "" + orderType);
							jObj.put("per_page", "10");
							jObj.put("page_no", "0");
							if (sendConis) {
								jObj.put("user_score", "" + coinsNumber);
							}
							getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/goods/get"),
									jObj, 1);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				});
				th.start();

			}
			break;
		default:
			break;

		}
	}

	/**
	 * Dispatches on the request type. For types 1 and 2 the refresh spinner is stopped even when
	 * errcode is not success or a field is missing.
	 */
	private void ParsingJSON(JSONObject jsonObject, int type) {
		switch (type) {
		case 1:
			try {
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					List<IntegralMalListBean> itemData = JSON
							.parseArray(
									jsonObject.getJSONObject("data").getJSONArray("list").toString(),
									IntegralMalListBean.class);
					// Resetting page keeps the next pull-up at page_no 1.
					page = 0;
					allData = itemData;
					adapter.setData(itemData);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pullToRefreshScrollView.onRefreshComplete();
			break;
		case 2:
			try {
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					List<IntegralMalListBean> itemData = JSON
							.parseArray(
									jsonObject.getJSONObject("data").getJSONArray("list").toString(),
									IntegralMalListBean.class);
					// Example: after a first-page load page is 0, so a pull-up asks for page_no 1
					// and on success page becomes 1, and the next pull-up asks for 2. A failed
					// page leaves page unchanged, so the same page is asked for again.
					page++;
					allData.addAll(itemData);
					adapter.addData(itemData);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pullToRefreshScrollView.onRefreshComplete();
			break;
		case 3:
			try {
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					int use_socre = 0;
					try {
						// use_score arrives as a string; a missing field or a non-numeric value
						// leaves 0.
						use_socre = Integer.parseInt(jsonObject.getJSONObject("data")
								.getJSONObject("score").getString("use_score"));
					} catch (Exception e) {
					}
					coinsNumber = use_socre;
					gold_count.setText(use_socre + "");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}

	}

	/**
	 * Posts obj as the JSON body; type selects both the parse branch and which busy flag is
	 * cleared afterwards.
	 */
	private void getDataPost(String url, JSONObject obj, final int type) {
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj,
				new CheckResponse<JSONObject>(this) {

					@Override
					public void onResponseData(JSONObject jsonObject) {
						Log.i("aaa", "" + jsonObject);
						ParsingJSON(jsonObject, type);
						// Flags are cleared only after parsing, so a toggle cannot start during
						// the update.
						if (type == 1)
							isInData = false;
						if (type == 2)
							isLoadding = false;
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Log.i("aaa", "error");
						if (type == 1)
							isInData = false;
						if (type == 2)
							isLoadding = false;
						// Errors never reach ParsingJSON, so the spinner for list requests is
						// stopped here.
						if (type == 1 || type == 2)
							pullToRefreshScrollView.onRefreshComplete();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				// Declares a JSON body and asks for a JSON reply.
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			}
		};

		mainapplication.addToRequestQueue(request);
	}

	private final class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// 先下拉
			initData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// 先上拉的刷新机制
			if (!isLoadding) {
				// Set before the thread starts, so a second pull during the request is ignored.
				isLoadding = true;
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						Util.updateToken(IntegralMallActivity.this);
						try {
							JSONObject jObj = new JSONObject();
							jObj.put("sort", "score");
							jObj.put("order", "" + orderType);
							jObj.put("per_page", "10");
							// page is read when the thread runs, not when the pull happened.
							jObj.put("page_no", "" + (page + 1));
							if (sendConis) {
								jObj.put("user_score", "" + coinsNumber);
							}
							getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/goods/get"),
									jObj, 2);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				});
				th.start();
			}
		}
	}
}
