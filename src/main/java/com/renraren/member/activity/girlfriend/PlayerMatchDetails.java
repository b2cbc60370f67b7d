/*
 * Shows a player's per-match statistics as a paged list of table rows, fetched for the player and
 * year given in the launching intent. onCreate binds the views and starts the first load. initData
 * and the pull-up listener each build a JSON body on a worker thread and pass it to getDataPost.
 * getDataPost queues a POST whose response goes to ParsingJSON by a type code: 1 replaces the rows
 * and 2 appends them. ParsingJSON maps the returned list to beans and adds one row per bean
 * through addView, and the page counter and isLoadding flag are shared between request builders
 * and response handlers.
 */
package com.renraren.member.activity.girlfriend;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.bean.PlayerMatchItemBean;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.util.Util;
import com.renraren.member.view.SyncHorizontalScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerMatchDetails extends BaseActivity {

	private PullToRefreshScrollView pullToRefreshScrollView;
	private LinearLayout showData;
	/**
	 * Set when a load-more request starts and cleared when that request's response or error
	 * arrives, so repeated pull-ups do not queue parallel requests.
	 */
	boolean isLoadding = false;
	/**
	 * Zero-based index of the last page shown; reset to 0 by a full reload and advanced only when
	 * a load-more response reports success.
	 */
	private int page = 0;
	private String player_id;
	private String year;

	private RelativeLayout palyer_match_lose;
	private ImageView palyer_match_lose_img, palyer_match_lose_yin;

	SyncHorizontalScrollView HorizontalScrollView_1, HorizontalScrollView_2;
	/**
	 * Used for app indexing: connected in onStart and disconnected in onStop.
	 */
	private GoogleApiClient client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player_match);
		BaseActivity.tranGroupAndChild(findViewById(R.id.allView));

		// Both extras are later concatenated into the request body, so a missing extra is sent as
		// the text "null".
		player_id = getIntent().getStringExtra("player_id");
		year = getIntent().getStringExtra("year");

		// Views are bound before initData because the response handlers write into showData and
		// the pull-to-refresh view.
		initView();
		initData();

		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	private void initData() {
		// The token refresh and the signed URL are both done on this worker thread, keeping them
		// off the UI thread.
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				Util.updateToken(PlayerMatchDetails.this);
				try {
					JSONObject jObj = new JSONObject();
					jObj.put("player_id", "" + player_id);
					jObj.put("year", "" + year);
					// A full reload asks for page 0 with ten rows, matching the reset of page to 0
					// in ParsingJSON type 1.
					jObj.put("page_no", "0");
					jObj.put("per_page", "10");
					getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/data/player/single"), jObj, 1, null);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});
		th.start();
	}

	private void initView() {
		showData = (LinearLayout) findViewById(R.id.showData);

		palyer_match_lose = (RelativeLayout) findViewById(R.id.palyer_match_lose);
		palyer_match_lose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		palyer_match_lose_img = (ImageView) findViewById(R.id.palyer_match_lose_img);
		// Both drawables are recoloured with the team colour from Util and drawn slightly
		// translucent.
		palyer_match_lose_img.setImageBitmap(Util.setFlagColor(PlayerMatchDetails.this, Util.getTeamMapColor(PlayerMatchDetails.this), R.drawable.palyer_match_lose));
		palyer_match_lose_img.setAlpha(0.85f);
		palyer_match_lose_yin = (ImageView) findViewById(R.id.palyer_match_lose_yin);
		palyer_match_lose_yin.setImageBitmap(Util.setFlagColor(PlayerMatchDetails.this, Util.getTeamMapColor(PlayerMatchDetails.this), R.drawable.palyer_match_lose_yin));
		palyer_match_lose_yin.setAlpha(0.85f);

		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
		// BOTH enables pull-down (full reload) and pull-up (next page), handled by
		// MyOnRefreshListener.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshScrollView.setOnRefreshListener(new MyOnRefreshListener());

		HorizontalScrollView_1 = (SyncHorizontalScrollView) findViewById(R.id.HorizontalScrollView_1);
		HorizontalScrollView_2 = (SyncHorizontalScrollView) findViewById(R.id.HorizontalScrollView_2);
		// Each view is given the other, so the two scroll positions can be kept in step in either
		// direction.
		HorizontalScrollView_1.setScrollView(HorizontalScrollView_2);
		HorizontalScrollView_2.setScrollView(HorizontalScrollView_1);
	}

	public Action getIndexApiAction() {
		Thing object = new Thing.Builder().setName("PlayerMatchDetails Page").setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();
		return new Action.Builder(Action.TYPE_VIEW).setObject(object).setActionStatus(Action.STATUS_TYPE_COMPLETED).build();
	}

	@Override
	public void onStart() {
		super.onStart();
		client.connect();
		// Indexing starts after connect is requested, and onStop ends it before disconnecting,
		// mirroring this order.
		AppIndex.AppIndexApi.start(client, getIndexApiAction());
	}

	@Override
	public void onStop() {
		super.onStop();
		AppIndex.AppIndexApi.end(client, getIndexApiAction());
		client.disconnect();
	}

	private final class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// A pull-down reload does not check or set isLoadding.
			initData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// The flag is checked and set on the UI thread and cleared in getDataPost's listeners
			// once the type 2 request finishes.
			if (!isLoadding) {
				isLoadding = true;
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						Util.updateToken(PlayerMatchDetails.this);
						try {
							JSONObject jObj = new JSONObject();
							jObj.put("player_id", "" + player_id);
							jObj.put("year", "" + year);
							// Asks for the page after the last one loaded: after a reload page is
							// 0, so this sends page_no 1; on success page becomes 1 and the next
							// pull-up sends 2.
							jObj.put("page_no", "" + (page + 1));
							jObj.put("per_page", "10");
							getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/data/player/single"), jObj, 2, null);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				});
				th.start();
			}
		}
	}

	/**
	 * Type 1 replaces every row and resets page; type 2 appends and advances page. A non-success
	 * errcode leaves the list untouched, a missing field is caught as JSONException, and the
	 * refresh indicator is closed in both cases.
	 */
	private void ParsingJSON(JSONObject jsonObject, int type, String year) {
		switch (type) {
		case 1:
			try {
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					// The org.json array is turned back into text so fastjson can map each element
					// to a PlayerMatchItemBean.
					List<PlayerMatchItemBean> allData = JSON.parseArray((jsonObject.getJSONObject("data").getJSONArray("list").toString()), PlayerMatchItemBean.class);
					// Old rows are removed only after the new list parsed, so a malformed response
					// keeps the previous rows.
					showData.removeAllViews();
					page = 0;
					for (int i = 0; i < allData.size(); i++) {
						addView(allData.get(i), i);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pullToRefreshScrollView.onRefreshComplete();
			break;
		case 2:
			try {
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					List<PlayerMatchItemBean> allData = JSON.parseArray((jsonObject.getJSONObject("data").getJSONArray("list").toString()), PlayerMatchItemBean.class);
					// page advances even when the returned list is empty.
					page++;
					for (int i = 0; i < allData.size(); i++) {
						// Row indexes restart at 0 for each batch; with ten rows per request, an
						// even count, the striping keeps alternating across a full page boundary.
						addView(allData.get(i), i);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pullToRefreshScrollView.onRefreshComplete();
			break;

		// An unknown type neither renders rows nor closes the refresh indicator.
		default:
			break;
		}
	}

	/**
	 * The type code selects the handling in ParsingJSON and decides whether isLoadding is cleared;
	 * both callers pass null for year.
	 */
	private void getDataPost(final String url, JSONObject obj, final int type, final String year) {
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(this) {
			@Override
			public void onResponseData(JSONObject jsonObject) {
				// Parsing runs before the flag is cleared, so the rows of this page are added
				// before another pull-up can start.
				ParsingJSON(jsonObject, type, year);
				switch (type) {
				case 2:
					isLoadding = false;
					break;
				default:
					break;
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.i("aaa", "error");
				// ParsingJSON is not reached on a network error, so the indicator is closed here.
				pullToRefreshScrollView.onRefreshComplete();
				switch (type) {
				case 2:
					isLoadding = false;
					break;
				default:
					break;
				}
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
		// The call returns at once; the listeners above receive the result when the queued request
		// completes.
		mainapplication.addToRequestQueue(request);
	}

	private void addView(PlayerMatchItemBean itemData, int i) {
		View recordView = View.inflate(PlayerMatchDetails.this, R.layout.layout_player_match_item, null);
		BaseActivity.tranGroupAndChild(recordView);

		LinearLayout matchView = (LinearLayout) recordView.findViewById(R.id.matchView);
		// Even indexes get the first list colour and odd ones the second, giving striped rows.
		if (i % 2 == 0) {
			matchView.setBackgroundColor(getResources().getColor(R.color.listview_bg_one));
		} else {
			matchView.setBackgroundColor(getResources().getColor(R.color.listview_bg_two));
		}

		// 日期
		TextView match_date = (TextView) recordView.findViewById(R.id.match_date);
		// Only a trailing midnight time " 00:00:00" is removed; any other time text stays in the
		// date.
		String MatchData = itemData.getMatch_date().replace(" 00:00:00", "");
		// Concatenating with "" turns any value into text, so a null field is shown as "null".
		match_date.setText("" + MatchData);

		// 赛事名称
		TextView event = (TextView) recordView.findViewById(R.id.event);
		event.setText("" + itemData.getEvent());

		// 球队
		TextView team = (TextView) recordView.findViewById(R.id.team);
		team.setText("" + itemData.getTeam());

		// 对手
		TextView opponent_team = (TextView) recordView.findViewById(R.id.opponent_team);
		opponent_team.setText("" + itemData.getOpponent_team());

		// 比分
		TextView score = (TextView) recordView.findViewById(R.id.score);
		score.setText("" + itemData.getScore());

		// 出场时间
		TextView appearance_time = (TextView) recordView.findViewById(R.id.appearance_time);
		appearance_time.setText("" + itemData.getAppearance_time());

		// 进球
		TextView goal = (TextView) recordView.findViewById(R.id.goal);
		goal.setText("" + itemData.getGoal());

		// 助攻
		TextView assist = (TextView) recordView.findViewById(R.id.assist);
		assist.setText("" + itemData.getAssist());

		// 射门
		TextView shoot = (TextView) recordView.findViewById(R.id.shoot);
		shoot.setText("" + itemData.getShoot());

		// 射正
		TextView on_target = (TextView) recordView.findViewById(R.id.on_target);
		on_target.setText("" + itemData.getOn_target());

		// 犯规
		TextView foul = (TextView) recordView.findViewById(R.id.foul);
		foul.setText("" + itemData.getFoul());

		// 被犯规
		TextView get_foul = (TextView) recordView.findViewById(R.id.get_foul);
		get_foul.setText("" + itemData.getGet_foul());

		// 越位
		TextView offside = (TextView) recordView.findViewById(R.id.offside);
		offside.setText("" + itemData.getOffside());

		// 抢断
		TextView steals = (TextView) recordView.findViewById(R.id.steals);
		steals.setText("" + itemData.getSteals());

		// 解围
		TextView clearance = (TextView) recordView.findViewById(R.id.clearance);
		clearance.setText("" + itemData.getClearance());

		// 扑救
		TextView save = (TextView) recordView.findViewById(R.id.save);
		save.setText("" + itemData.getSave());

		// Rows are appended in response order below any rows already present.
		showData.addView(recordView);
	}

}
