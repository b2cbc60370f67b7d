/*
 * Shows a points-mall goods grid with pull-to-refresh, a sort toggle and a column toggle, along
 * with the user's current score. Each load builds a JSON body on a new background thread and
 * passes it to getDataPost, which queues a Volley POST tagged with a type: 1 for the first page, 2
 * for the next page and 3 for user info. Responses go to ParsingJSON by that type. The success and
 * error listeners both clear the isInData and isLoadding guards. allData is the list that paging
 * appends to and that item clicks index into.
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
import com.renraren.member.ji.activity.InfoActivity;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.view.LoadingTitleDialog;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.renraren.member.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分商城
 *
 */
public class GoodsShopActivity extends BaseActivity implements View.OnClickListener{
	private PullToRefreshScrollView pullToRefreshScrollView = null;
	private NoScrollGridView show_data;
	private IntegralMallAdapter adapter;
	private LinearLayout orderType_linear;
	private TextView orderType_text;
	private ImageView orderType_image;
	private LinearLayout show_type_linear;
	private TextView show_type_text;
	/**
	 * Replaced as a whole by a type-1 response and extended by type-2 responses; item clicks read
	 * from it by grid position.
	 */
	private List<IntegralMalListBean>	allData = new ArrayList<IntegralMalListBean>();
	private TextView gold_count;// 金币总数
	private LinearLayout no_data_img;
	/**
	 * Zero-based index of the last page loaded. A type-1 response resets it to 0, and each
	 * successful type-2 response adds 1.
	 */
	private int	page = 0;
	View btn_go_order;
	// 用户积分
	private TextView userScore_text;
	
	/**
	 * Blocks a second pull-up request until the type-2 success or error listener clears it.
	 */
	boolean isLoadding = false;
	
	/**
	 * Set when the sort toggle starts a reload and cleared by the type-1 success or error
	 * listener, so further taps are ignored while the reload runs.
	 */
	boolean isInData = false;//当前是否正在数据里
	
	/**
	 * Sent as the "order" field of both page requests; the sort toggle flips it between "asc" and
	 * "desc".
	 */
	private String orderType = "asc";
	/**
	 * 1 selects two columns and 2 selects three columns, as set by the column toggle; it is also
	 * passed to the adapter.
	 */
	private int showType = 2;
	LoadingTitleDialog loadTitleDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_mall);
		BaseActivity.tranGroupAndChild(findViewById(R.id.main));
		ClickEvent.add(this, "openMallList");
		Util.clearTheHeadLines(this, "gold_index");
		// initView must run before initData, because the type-1 response writes into the adapter,
		// the grid and no_data_img that initView creates.
		initView();
		initData();
	}
	/**
	 * 获得初始化数据
	 */
	private void initData()
	{
		// The dialog is created once and reused on later reloads.
		if(loadTitleDialog == null)
		{
			loadTitleDialog = new LoadingTitleDialog(this, "加载中");
		}
		// The loading dialog appears only while the list is empty, so a pull-down refresh over
		// existing items shows none. The type-1 listeners dismiss it either way.
		if(allData == null || allData.size() == 0)
		{
			dialogShow(loadTitleDialog, this);
		}
		Thread th = new Thread(new Runnable() {
			
			@Override
			public void run() {
				Util.updateToken(GoodsShopActivity.this);
				JSONObject jObj = new JSONObject();
				try {
					jObj.put("sort", "score");
					jObj.put("order", ""+orderType);
					jObj.put("per_page", "10");
					// The first-page request always asks for page 0, which matches ParsingJSON
					// resetting page to 0 for type 1.
					jObj.put("page_no", "0");
					getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/goods/get"), jObj, 1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		th.start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
		// Runs only when logged in, and on every resume, so the score is fetched again after
		// returning from other screens such as recharge or orders.
		if(!needLogin())
		{
			Thread th = new Thread(new Runnable() {
				
				@Override
				public void run() {
					Util.updateToken(GoodsShopActivity.this);
					try {
						JSONObject obj2 = new JSONObject();
						obj2.put("user_id", ""+GlobalConstants.USER_ID);
						getDataPost(Util.getUploadTokenURL(obj2, "/api/v2_2/user/info"), obj2,
								3);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			th.start();
		}
	}
	
	private void initView()
	{
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
		// BOTH enables pull-down, which reloads the first page, and pull-up, which loads the next
		// page; MyOnRefreshListener handles both.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		btn_go_order = findViewById(R.id.btn_go_order);
		btn_go_order.setOnClickListener(this);
		userScore_text = (TextView) findViewById(R.id.userScore_text);
		no_data_img = (LinearLayout) findViewById(R.id.no_data_img);
		pullToRefreshScrollView.setOnRefreshListener(new MyOnRefreshListener());
		show_data = (NoScrollGridView) findViewById(R.id.show_data);
		
		adapter = new IntegralMallAdapter(this);
		adapter.setShowType(showType);
		// The grid starts empty until the type-1 response fills it.
		adapter.setData(new ArrayList<IntegralMalListBean>());
		show_data.setAdapter(adapter);
		orderType_linear = (LinearLayout) findViewById(R.id.orderType_linear);
		orderType_text = (TextView) findViewById(R.id.orderType_text);
		orderType_image = (ImageView) findViewById(R.id.orderType_image);
		orderType_linear.setOnClickListener(this);
		show_type_linear = (LinearLayout) findViewById(R.id.show_type_linear);
		show_type_text = (TextView) findViewById(R.id.show_type_text);
		show_type_linear.setOnClickListener(this);
		gold_count = (TextView) findViewById(R.id.gold_count);
		
		show_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in = new Intent();
				// The grid position indexes allData directly, so allData must stay in step with
				// the list the adapter displays.
				in.putExtra("goods_id", allData.get(position).getId());
				in.setClass(GoodsShopActivity.this, GoodsDetailsActivity.class);
				startActivity(in);
			}
		});
		
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.make_gole).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(needLogin())
				{
					Intent in = new Intent();
					in.setClass(GoodsShopActivity.this, LoginActivity.class);
					startActivity(in);
				}else
				{
					Intent in = new Intent();
					in.setClass(GoodsShopActivity.this, InfoActivity.class);
					in.putExtra("alias", "week_desc");
					startActivity(in);
				}
			}
		});
		findViewById(R.id.go_recharge).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(needLogin())
				{
					Intent in = new Intent();
					in.setClass(GoodsShopActivity.this, LoginActivity.class);
					startActivity(in);
				}else
				{
					ClickEvent.add(GoodsShopActivity.this, "MallListToRecharge");
					Intent in = new Intent();
					in.setClass(GoodsShopActivity.this, PayActivity.class);
					startActivity(in);
				}
			}
		});
		findViewById(R.id.help_img).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(needLogin())
				{
					Intent in = new Intent();
					in.setClass(GoodsShopActivity.this, LoginActivity.class);
					startActivity(in);
				}else
				{
					Intent in = new Intent();
					in.setClass(GoodsShopActivity.this, InfoActivity.class);
					in.putExtra("alias", "week_desc");
					startActivity(in);
				}
			}
		});
		
	}
	@Override
	public void onClick(View v) {
		// Each action that needs an account sends a logged-out user to LoginActivity instead.
		switch (v.getId()) {
		case R.id.btn_go_order:
			if(needLogin())
			{
				Intent in = new Intent();
				in.setClass(this, LoginActivity.class);
				startActivity(in);
			}else
			{
				Intent in = new Intent();
				in.setClass(this, MyOrderActivity.class);
				startActivity(in);
			}
			break;
		case R.id.orderType_linear:
			if(!isInData)
			{
				// The new order is chosen from the current label text. If the label reads
				// high-to-low, the list switches to ascending; any other text switches to
				// descending.
				if(orderType_text.getText().toString().equals("积分从高到低"))
				{
					orderType_text.setText("积分从低到高");
					orderType_image.setBackgroundResource(R.drawable.beautiful_vote_up);
					orderType = "asc";
				}else
				{
					orderType_text.setText("积分从高到低");
					orderType_image.setBackgroundResource(R.drawable.beautiful_vote_down);
					orderType = "desc";
				}
				// Setting isInData before initData stops repeated taps from starting overlapping
				// reloads.
				isInData = true;
				initData();
				
			}
			break;
		case R.id.show_type_linear:
			// Example: with showType 1 (two columns), a tap sets showType to 2, switches to three
			// columns and relabels the toggle.
			if(1 == showType)
			{
				showType = 2;
				show_data.setNumColumns(3);
				show_type_text.setText("三个一行");
			}else
			{
				showType = 1;
				show_data.setNumColumns(2);
				show_type_text.setText("两个一行");
			}
			// A new adapter is built over the current allData, so the loaded items are shown again
			// with the item layout for the new showType.
			adapter = new IntegralMallAdapter(this);
			adapter.setShowType(showType);
			adapter.setData(allData);
			show_data.setAdapter(adapter);
			break;

		default:
			break;
		}
		
	}
	/**
	 * 解析json
	 * 
	 * @param jsonObject
	 * @param type
	 */
	private void ParsingJSON(JSONObject jsonObject,int type) {
		switch (type) {
		case 1:
			try {
				// If errcode is not a success, the current list stays as it is; only page is reset
				// and the refresh spinner stopped.
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					// A success response with no "list" is treated as empty: the placeholder image
					// is shown and the list is cleared.
					if(jsonObject.getJSONObject("data").has("list"))
					{
						List<IntegralMalListBean> itemData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), IntegralMalListBean.class);
						allData = itemData;
						adapter.setShowType(showType);
						adapter.setData(itemData);
						no_data_img.setVisibility(View.GONE);
					}else
					{
						no_data_img.setVisibility(View.VISIBLE);
						allData = new ArrayList<IntegralMalListBean>();
						adapter.setData(allData);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}finally
			{
				// The reset is in finally, so page returns to 0 even when parsing throws.
				page = 0;
			}
			// This sits outside the try, so the pull-to-refresh spinner stops even after a JSON
			// error.
			pullToRefreshScrollView.onRefreshComplete();
			break;
		case 2:
			
			try {
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					// A missing "list" throws, so page is not incremented and the same page is
					// requested on the next pull-up.
					List<IntegralMalListBean> itemData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), IntegralMalListBean.class);
					// Example: after the first load page is 0, the pull-up asks for page_no "1",
					// and success sets page to 1.
					page++;
					allData.addAll(itemData);
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pullToRefreshScrollView.onRefreshComplete();
			break;
		case 3:
			try {
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					// 读取 data.score.use_score，解析失败时为 0
					int use_socre = 0;
					try {
						// use_score is read as a string and parsed. Any failure along this path,
						// such as a missing key or text that is not a number, gives 0.
						use_socre = Integer.parseInt(jsonObject.getJSONObject("data").getJSONObject("score").getString("use_score"));
					} catch (Exception e) {
						use_socre = 0;
					}
					coinsNumber = use_socre;
					gold_count.setText(use_socre+"");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Holds the score from the most recent successful user-info response.
	 */
	int coinsNumber = 0;
	
	/**
	 * 通过post方式获取提交数据
	 */
	private void getDataPost(String url, JSONObject obj,final int type) {
		CheckResponse<JSONObject> listener = new CheckResponse<JSONObject>(GoodsShopActivity.this) {
			@Override
			public void onResponseData(JSONObject jsonObject) {
				Log.i("aaa", jsonObject + "");
				
				ParsingJSON(jsonObject,type);
				// Clearing the flags after ParsingJSON means a new load cannot start until the
				// current response has been applied.
				if(type == 1)
				{
					isInData = false;
					dialogDismiss(loadTitleDialog);
				}
				if(type == 2)
				{
					isLoadding = false;
				}
			}
		};
		// 实现 错误监听
		Response.ErrorListener errorlistener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.i("aaa", "error");
				// Only page loads are tied to a pull gesture, so a failed type-3 request leaves
				// the spinner alone.
				if(type == 1 || type == 2) pullToRefreshScrollView.onRefreshComplete();
				if(type == 1)
				{
					isInData = false;
					dialogDismiss(loadTitleDialog);
				}
				if(type == 2)
				{
					isLoadding = false;
				}
			}
		};
		JsonObjectRequest myReq = new JsonObjectRequest(Request.Method.POST, url, obj, listener, errorlistener) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// The request sends and accepts JSON, matching the JSONObject body.
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			}

		};
		mainapplication.addToRequestQueue(myReq);
	}
	
	private final class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// Pull-down has no guard flag; it always reloads the first page.
			initData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// The flag is set on the UI thread before the worker starts, so a second pull-up
			// during the request is ignored.
			if (isLoadding == false) {
				isLoadding = true;
				Thread th = new Thread(new Runnable() {
					
					@Override
					public void run() {
						Util.updateToken(GoodsShopActivity.this);
						JSONObject jObj = new JSONObject();
						try {
							jObj.put("sort", "score");
							jObj.put("order", ""+orderType);
							jObj.put("per_page", "10");
							// Asks for the page after the last one loaded. Page numbers in the
							// request body are sent as strings.
							jObj.put("page_no", ""+(page+1));
							getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/goods/get"), jObj, 2);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				th.start();
			}
		}
	}
	
}
