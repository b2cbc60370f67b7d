/*
 * Lists the member's orders ten per request, with pull-to-refresh and pull-to-load enabled from
 * the start. initData and the listener start worker threads that build order URLs and queue JSON
 * POSTs through getDataPost. ParsingJSON then handles status 1 by replacing the list and showing a
 * placeholder when nothing came back, and status 2 by appending the next page. The page counter
 * and isLoadding flag link onLoadMore to the response handlers.
 */
package com.renraren.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.adapter.MyOrderAdapter;
import com.renraren.member.bean.MyOrderListBean;
import com.renraren.member.constant.HttpConstans;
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

public class MyOrderActivity extends BaseActivity implements View.OnClickListener {

	private MyOrderAdapter adapter;
	private XListView show_data;
	private View help_img;
	private LinearLayout no_data_img;
	/**
	 * Follows the adapter's rows: a refresh replaces it and each load more extends it.
	 */
	private List<MyOrderListBean> allData = new ArrayList<MyOrderListBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		ClickEvent.add(this, "openMyOrder");
		initView();
		initData();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
	}

	private void initData() {
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				Util.updateToken(MyOrderActivity.this);
				try {
					JSONObject jObj = new JSONObject();
					jObj.put("per_page", "10");
					jObj.put("page_no", 0 + "");
					getDataPost(
							Util.getUploadTokenURL(jObj, "/api/v2_2/order/get"), jObj,
							1);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});
		th.start();
	}

	private void initView() {
		show_data = (XListView) findViewById(R.id.show_data);
		help_img = findViewById(R.id.help_img);
		help_img.setOnClickListener(this);
		show_data.setPullRefreshEnable(true);
		show_data.setPullLoadEnable(true);
		show_data.setXListViewListener(listener);

		adapter = new MyOrderAdapter(this);
		adapter.setData(new ArrayList<MyOrderListBean>());
		show_data.setAdapter(adapter);
		no_data_img = (LinearLayout) findViewById(R.id.no_data_img);
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Set when a load more starts and cleared only when its status 2 response or error arrives, so
	 * overlapping load-more requests are not sent.
	 */
	boolean isLoadding = false;
	private int page = 0;

	/**
	 * 解析从后台传送过来的数据
	 * 
	 * @param jsonObject
	 *            收到的对象
	 * @param status
	 *            状态（status=1 刷新 status=2加载更多）
	 */
	private void ParsingJSON(JSONObject jsonObject, int status) {

		// On refresh, a non-success errcode leaves the previous list and placeholder as they are,
		// while a JSONException shows the placeholder.
		switch (status) {
		// 处理刷新
		case 1:

			try {
				
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					
					List<MyOrderListBean> itemData = JSON
							.parseArray(jsonObject.getJSONObject("data")
									.getJSONArray("list").toString(),
									MyOrderListBean.class);
					
					// A null or empty list shows no_data_img; a later refresh that returns rows
					// hides it again.
					if (itemData != null && itemData.size() > 0){
						no_data_img.setVisibility(View.GONE);
					}else{
						no_data_img.setVisibility(View.VISIBLE);
					}

					allData = itemData;
					adapter.setData(itemData);
					// Reset after a successful refresh so the next load more asks for page_no 1.
					page = 0;
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
				no_data_img.setVisibility(View.VISIBLE);
			}
			show_data.stopXListView();
			break;
		// 处理加载更多
		case 2:

			try {
			
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					List<MyOrderListBean> itemData = JSON
							.parseArray(jsonObject.getJSONObject("data")
									.getJSONArray("list").toString(),
									MyOrderListBean.class);
					// page advances only after the list has parsed, so a failed parse makes the
					// next load more ask for the same page again.
					page++;
					allData.addAll(itemData);
					adapter.addData(itemData);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			show_data.stopXListView();

			break;
		default:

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
	private void getDataPost(String url, final JSONObject obj,
			final int status) {

		// Only status 2 touches isLoadding; on success it is cleared after ParsingJSON has run.
		// The header override marks the body and the expected reply as UTF-8 JSON.
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(
				Request.Method.POST, url, obj, new CheckResponse<JSONObject>(this) {
					@Override
					public void onResponseData(JSONObject jsonObject) {
						ParsingJSON(jsonObject, status);
						if (status == 2) {
							isLoadding = false;
						}
					}
					
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Log.i("aaa", "error");
						// For status 2 the flag is reset so load more can retry after a network
						// error; the list view is stopped for either status.
						if (status == 2) {
							isLoadding = false;
						}
						show_data.stopXListView();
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
	private XListView.IXListViewListener listener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			// Refresh reuses initData, which always asks for page_no 0.
			initData();
		}

		// 实现加载更多功能
		@Override
		public void onLoadMore() {

			// The flag is set on the calling thread before the worker starts, so load triggers
			// that come in the meantime are ignored.
			if (!isLoadding) {

				isLoadding = true;
				Thread th = new Thread(new Runnable() {

					@Override
					public void run() {
						Util.updateToken(MyOrderActivity.this);
						try {
							JSONObject jObj = new JSONObject();
							jObj.put("per_page", "10");
							jObj.put("page_no", (page + 1) + "");
							getDataPost(
									Util.getUploadTokenURL(jObj, "/api/v2_2/order/get"),
									jObj, 2);
						} catch (JSONException e1) {
							e1.printStackTrace();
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

		case R.id.help_img:
			// Passes the "feedback" event name to ClickEvent, then opens FeedBackActivity.
			ClickEvent.add(this, "feedback");
			Intent intent = new Intent();
			intent.setClass(MyOrderActivity.this, FeedBackActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
