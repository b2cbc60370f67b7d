/*
 * Shows a pull-to-refresh list of teams and a two-column grid of tag tiles. onCreate first fills
 * the list from the local database copy for league "0" and then starts network loads through
 * getDataPost. Each request carries a type code that ParsingJSON switches on: 1 fetches page 0 of
 * teams ordered by fans and replaces the database copy, 2 fetches tags and caches the raw JSON in
 * preferences, and 3 appends the next page. The load-more listener and the response callbacks
 * share page and isLoadding, so only one page request runs at a time.
 */
package com.renraren.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.adapter.TeamAdapter;
import com.renraren.member.bean.IntentBean;
import com.renraren.member.bean.TeamBean;
import com.renraren.member.bean.TeamTagBean;
import com.renraren.member.bean.db.impl.SqlDBTeamBeanJSON;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.activity.GuessActivity;
import com.renraren.member.ji.broadcastreceiver.TPBroadcastReceiver;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.NetUtil;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.mostbeautiful.BeautifulActivity;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.renraren.member.view.xlistview.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		TPBroadcastReceiver.netEventHandler {
	private static final String TAG = TeamActivity.class.getSimpleName();
	private XListView show_data;
	private TeamAdapter adapter;
	private List<TeamBean> allData;
	private RelativeLayout again_rel;
	private Button again_btn;
	ImageView to_guess_img;
	private FrameLayout loadingLayout;

	/**
	 * Set to the live instance in onCreate. This class never clears it.
	 */
	public static TeamActivity teamActivity;

	private List<TeamTagBean> allTag;
	private LinearLayout tag_get_layout;

	/**
	 * Index of the last team page merged in. initData and type-1 responses reset it to 0. It grows
	 * only when a type-3 response brings a non-empty list. Load-more always asks for page + 1.
	 */
	private int page = 0;
	/**
	 * Set before a type-3 request is posted and cleared in both the success and error callbacks
	 * for type 3. It stops a second load-more from firing while one is pending.
	 */
	boolean isLoadding = false;
	private XListView.IXListViewListener listener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			String label = DateUtils.formatDateTime(TeamActivity.this,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			show_data.setRefreshTime(label);
			// The refresh only re-requests when an adapter exists. Otherwise it stops the header
			// spinner so the list is not left refreshing.
			if (adapter != null) {
				initData();
			} else {
				show_data.stopRefresh();
			}
		}

		@Override
		public void onLoadMore() {
			try {
				// If no teams are loaded yet, load-more falls back to a full initial load instead
				// of requesting a later page.
				if (allData != null && allData.size() != 0) {
					if (!isLoadding) {
						isLoadding = true;
						JSONObject jObj = new JSONObject();
						jObj.put("league_id", "0");
						jObj.put("order", "fans");
						jObj.put("per_page", "20");
						// With page = 1 after one successful load-more, this sends page_no "2".
						jObj.put("page_no", (page + 1) + "");
						getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/data/team/get"), jObj, 3);
					}
				} else {
					initData();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_layout);

		teamActivity = this;
		initView();
		initDataByDB(true);
		initDataByHttp();
	}


	private void initData() {
		// The loading overlay covers the screen only when both lists are empty, so cached content
		// stays visible during a refresh.
		if ((allData == null || allData.size() <= 0)
				&& (allTag == null || allTag.size() <= 0)) {
			loadingLayout.setVisibility(View.VISIBLE);
		}

		page = 0;
		try {
			JSONObject jObj = new JSONObject();
			jObj.put("league_id", "0");
			jObj.put("order", "fans");
			jObj.put("per_page", "20");
			jObj.put("page_no", page + "");
			getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/data/team/get"), jObj, 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The team request and the tag request are independent and can complete in either order.
		// Each response updates only its own part of the screen.
		try {
			getDataPost(Util.getUploadTokenURL(null, "/api/v2_2/tag/get"), null, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	View linear_top;

	private void initView() {
		linear_top = findViewById(R.id.linear_top);
		linear_top.setVisibility(View.GONE);
		tag_get_layout = (LinearLayout) findViewById(R.id.tag_get_layout);
		again_rel = (RelativeLayout) findViewById(R.id.again_rel);
		again_btn = (Button) findViewById(R.id.again_btn);
		again_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initDataByHttp();
			}
		});

		to_guess_img = (ImageView) findViewById(R.id.to_guess_img);
		to_guess_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickEvent.add(TeamActivity.this, "communityOpenGuess");
				 Intent intent=new Intent(TeamActivity.this,GuessActivity.class);
				 startActivity(intent);
			}
		});

		show_data = (XListView) findViewById(R.id.show_data);
		show_data.setPullRefreshEnable(true);
		show_data.setPullLoadEnable(true);
		show_data.setXListViewListener(listener);
		show_data.setOnItemClickListener(this);
		adapter = new TeamAdapter(this);


		loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);
		findViewById(R.id.people_icon).setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				ClickEvent.add(TeamActivity.this, "ClickShowLeft");

				// Requires this activity to be embedded in MainActivity, because the search
				// request is sent through that parent's searchHandler.
				MainActivity ma = (MainActivity) getParent();

				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("search", "1");
				msg.setData(bundle);
				ma.searchHandler.sendMessage(msg);
			}
		});

		// The prompt image joins the shared GlobalConstants.ALLPrompt list, and onDestroy removes
		// it. Its starting visibility follows GlobalConstants.isShowPrompr.
		GlobalConstants.ALLPrompt.add((ImageView) findViewById(R.id.promp_img));
		if (GlobalConstants.isShowPrompr)
			findViewById(R.id.promp_img).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.promp_img).setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {

		ClickEvent.add(TeamActivity.this, "communityClickTeam");

		// Rows whose team id is "0" open nothing. Any other row opens HomeTeamActivity with type
		// "1" and the team's id.
		if (!allData.get(position - 1).getId().equals("0")) {
			ClickEvent.add(this, "communityListClickNotHomeTeam", "teamId",
					allData.get(position - 1).getId() + "");
			int headCount = show_data.getHeaderViewsCount(); // 获取头部
			Intent in = new Intent();
			in.setClass(TeamActivity.this, HomeTeamActivity.class);
			in.putExtra("type", "1");
			in.putExtra("ID", allData.get(position - headCount).getId()
					+ "");
			TeamActivity.this.startActivity(in);
		}

	}

	/**
	 * 解析数据
	 *
	 * @param type 1为初始化，
	 */
	private void ParsingJSON(JSONObject jsonObject, int type) {
		// State changes only when errcode equals RESPONSE_STATUS_SUCESS. A JSONException is
		// printed and still falls through to stopping the refresh or load-more indicator.
		switch (type) {
			case 1:
				try {
					if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
						page = 0;
						allData = JSON.parseArray(
								jsonObject.getJSONObject("data")
										.getJSONArray("list").toString(),
								TeamBean.class);

						// The raw list is written to the database for league "0". initDataByDB
						// then reloads allData from there, so the list shown is the stored copy
						// after pruning, not the array parsed just above.
						SqlDBTeamBeanJSON.saveAndDelete(jsonObject
								.getJSONObject("data").getJSONArray("list")
								.toString(), "0");
						initDataByDB();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				show_data.stopRefresh();
				break;
			case 2:
				try {
					if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
						// The whole response is cached under "tag_get". initTagView reads it back
						// from preferences, so the tags always render from the cache, the same way
						// they would offline.
						PreferenceUtils.setPrefString(TeamActivity.this,
								"tag_get",
								jsonObject == null ? "" : jsonObject
										.toString());
						initTagView();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				try {
					if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
						List<TeamBean> lastData = JSON.parseArray(
								jsonObject.getJSONObject("data")
										.getJSONArray("list").toString(),
								TeamBean.class);
						// An empty page leaves page unchanged and shows a toast, so the next
						// load-more asks for the same page again.
						if (lastData != null && lastData.size() > 0) {
							page++;
							allData.addAll(lastData);
							// Each appended page is pruned again, since it can bring id "0"
							// entries into the middle of the list.
							checkTeamType0();
							adapter.setData(allData);
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(TeamActivity.this, "没有数据了",
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				show_data.stopLoadMore();
				break;
		}

	}

	/**
	 * Removes the first entry with id "0" that is not the last element, then recurses until none
	 * is left before the end. Example: ids [A, 0, B, 0] become [A, B, 0] after one removal. The
	 * next pass finds only the trailing "0", which is kept.
	 */
	public void checkTeamType0() {
		boolean isflag = false;
		if (allData != null && allData.size() > 0) {
			for (int i = 0, size = allData.size(); i < size; i++) {
				if (size - 1 != i && allData.get(i).getId().equals("0")) {
					allData.remove(i);
					isflag = true;
					break;
				}
			}
		}
		if (isflag) {
			checkTeamType0();
		}
	}

	private void getDataPost(String url, JSONObject obj, int type) {
		// The type code is captured by both callbacks, so one method serves all three requests.
		// The headers send and accept JSON, and the request is queued on mainapplication.
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(TeamActivity.this) {
			@Override
			public void onResponseData(JSONObject jsonObject) {
				// Both the response and the error path hide the overlay. Both also reset
				// isLoadding for request type 3.
				loadingLayout.setVisibility(View.GONE);
				ParsingJSON(jsonObject, type);
				if (3 == type) {
					isLoadding = false;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				loadingLayout.setVisibility(View.GONE);
				Log.i("aaa", "error");
				show_data.stopXListView();
				if (3 == type) {
					isLoadding = false;
				}
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			}
		};
		mainapplication.addToRequestQueue(request);
	}

	long exitTime = 0;

	/**
	 * Back closes the side menu if it is open. Otherwise two presses within 2000 ms end the
	 * process. Example: a press at 10 000 ms shows the toast and stamps exitTime. A press at 11
	 * 500 ms (gap 1500) exits, but one at 12 500 ms (gap 2500) only toasts again. Because exitTime
	 * starts at 0, the first press always toasts.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			long currentTime = System.currentTimeMillis();
			if (MainActivity.resideMenu.isOpened()) {
				MainActivity.resideMenu.closeMenu();
			} else {

				if ((currentTime - exitTime) > 2000) {
					Toast.makeText(TeamActivity.this, "再按一次退出程序",
							Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					finish();
					System.exit(0);
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume and removed in onPause, so network changes reach this
		// activity only while it is in the foreground.
		TPBroadcastReceiver.mListeners.add(this);
		UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
	}

	@Override
	protected void onDestroy() {
		GlobalConstants.ALLPrompt.remove(findViewById(R.id.promp_img));
		super.onDestroy();
		TPBroadcastReceiver.mListeners.remove(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		TPBroadcastReceiver.mListeners.remove(this);
	}

	/**
	 * Counts calls per user in preferences. The count goes 0→1 and 1→2, returning true both times.
	 * Once it is above 1, the method returns false without writing.
	 */
	public boolean getNeedShowApply() {
		int showCount = PreferenceUtils.getPrefInt(TeamActivity.this,
				"apply_count" + GlobalConstants.USER_ID, 0);
		if (showCount > 1) {
			return false;
		} else {

			PreferenceUtils.setPrefInt(TeamActivity.this, "apply_count"
					+ GlobalConstants.USER_ID, ++showCount);
			return true;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * The isFirst argument is not read. This variant differs from the no-argument form only by
	 * calling updateDataView(true), which always hides the retry panel.
	 */
	public void initDataByDB(boolean isFirst) {
		super.initDataByDB();
		// Both initDataByDB variants lock on the same static TAG object, so their reload, prune
		// and display steps never interleave.
		synchronized (TAG) {
			allData = SqlDBTeamBeanJSON.findTeamBeanList("0");
			checkTeamType0();
			updateDataView(true);
		}
	}

	@Override
	public void initDataByDB() {
		super.initDataByDB();
		synchronized (TAG) {
			allData = SqlDBTeamBeanJSON.findTeamBeanList("0");
			checkTeamType0();
			updateDataView();
		}

	}

	private void initTagView() {
		String json = PreferenceUtils.getPrefString(TeamActivity.this,
				"tag_get", "");
		if (!"".equals(json)) {
			try {
				JSONObject jsonObj = new JSONObject(json);
				allTag = JSON.parseArray(
						jsonObj.getJSONArray("data").toString(),
						TeamTagBean.class);
				tag_get_layout.removeAllViews();
				tag_get_layout.setVisibility(View.GONE);
				if (allTag != null && allTag.size() > 0) {
					tag_get_layout.setVisibility(View.VISIBLE);
					// Two tiles per row, rounding up. Five tags give 5 / 2 + 1 = 3 rows, and the
					// last row holds one tile.
					int layoutCount = allTag.size()
							/ 2
							+ (allTag.size() % 2 == 0 ? 0 : 1);
					int dataIndex = 0;
					for (int layoutIndex = 0; layoutIndex < layoutCount; layoutIndex++) {
						LinearLayout tagLayout = new LinearLayout(this);
						tagLayout
								.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));
						tagLayout.setOrientation(LinearLayout.HORIZONTAL);
						for (int i = 0; i < 2; i++) {
							// Skips the empty second slot in the final row when the tag count is
							// odd.
							if (dataIndex < allTag.size()) {
								final TeamTagBean temp = allTag.get(dataIndex);
								dataIndex++;
								View view = LayoutInflater.from(
										TeamActivity.this).inflate(
										R.layout.tag_get_item_layout, null);
								tranGroupAndChild(view);
								ImageView img = (ImageView) view
										.findViewById(R.id.img);
								TextView title = (TextView) view
										.findViewById(R.id.title);
								Glide.with(this).load(temp.getImg()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img);
								title.setText(temp.getName() + "");
								view.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent otherIntent = new Intent();
										IntentBean ib = temp.getApp_extras();
										// A tag whose app_extras has a non-empty vcName is handed
										// to Util.startActivity. Otherwise its module picks
										// GuessActivity or BeautifulActivity. Any other module
										// leaves the intent without a component, so nothing
										// starts.
										if (ib != null && ib.getVcName() != null && !"".equals(ib.getVcName())) {
											Util.startActivity(TeamActivity.this, ib);

										} else {
											Bundle bundle = new Bundle();
											bundle.putSerializable("teamTagBean", temp);
											otherIntent.putExtras(bundle);

											if ("guess".equals(temp.getModule())) {
												// ...预测
												otherIntent.setClass(TeamActivity.this, GuessActivity.class);
											} else if ("tag".equals(temp.getModule())) {
												ClickEvent.add(TeamActivity.this, "communityRefreshMatch");
												Util.addAction(TeamActivity.this, "3");
												otherIntent.putExtra("type", "news");
												otherIntent.setClass(TeamActivity.this, BeautifulActivity.class);
											}
											if (otherIntent.getComponent() != null) {
												startActivity(otherIntent);
											}
										}
									}
								});
								// Each tile gets weight 1 at a scaled 360 × 162 size. The second
								// tile in a row also gets a scaled left margin of 5.
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										tranWidth(360), tranWidth(162), 1);
								params.gravity = Gravity.CENTER;
								if (i != 0) {
									params.leftMargin = tranWidth(5);
								}
								tagLayout.addView(view, params);
							}
						}
						tag_get_layout.addView(tagLayout);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While GlobalConstants.TOUCHBOOL is true, every touch is consumed here and never reaches
		// the views.
		if (GlobalConstants.TOUCHBOOL) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void updateDataView() {
		super.updateDataView();
		// The adapter is attached only when there is at least one team.
		if (allData != null && allData.size() > 0) {
			adapter.setData(allData);

			show_data.setAdapter(adapter);
		}
		// The retry panel appears only when both lists are null. An empty but non-null list still
		// hides it.
		if (allData == null && allTag == null) {
			again_rel.setVisibility(View.VISIBLE);
		} else {
			again_rel.setVisibility(View.GONE);
		}
	}

	public void updateDataView(boolean isFirst) {
		super.updateDataView();
		if (allData != null && allData.size() > 0) {
			adapter.setData(allData);
			show_data.setAdapter(adapter);
		}
		again_rel.setVisibility(View.GONE);
	}

	@Override
	public void initDataByHttp() {
		super.initDataByHttp();
		initData();
	}

	@Override
	public void onNetChange() {
		// 0 means no network connection
		if (NetUtil.getNetworkState(this) != 0
				&& (allData == null || allData.size() <= 0)) {
			initDataByHttp();
		}
	}

	public void reloadItem() {
		// Asks the list to start its automatic refresh if the view has been created.
		if (show_data != null) {
			show_data.startAutoRefresh();
		}
	}

}
