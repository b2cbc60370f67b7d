/*
 * Shows the pre-match data page for one match inside either a BeforeGameActivity or a
 * JingCaiActivity host. onAttach copies the match and team ids from the host and builds the image
 * options and the live-source dialog. onCreateView inflates the layout once and calls
 * loadJsonData, which queues six Volley POSTs from a worker thread, each tagged with a load type.
 * MyResponse then switches on that tag to fill the header, recent results, live sources, support
 * rates and guesses. Support presses go through viewClick, and the fields support_value,
 * listVideoBean and the map coordinates carry state between listeners and replies.
 */
package com.renraren.member.fragment.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.game.BeforeGameActivity;
import com.renraren.member.activity.jingcai.JingCaiActivity;
import com.renraren.member.activity.map.MapDetailsActivity;
import com.renraren.member.adapter.CazyGuessAdapter;
import com.renraren.member.adapter.baseadapter.SelectVideoAdapter;
import com.renraren.member.bean.GuessBean;
import com.renraren.member.bean.VideoBean;
import com.renraren.member.bean.VideoListBean;
import com.renraren.member.callback.OnFragmentSelectedListener;
import com.renraren.member.dialog.BaseDialog;
import com.renraren.member.dialog.SelectVideoDialog;
import com.renraren.member.fragment.BaseFragment;
import com.renraren.member.helper.HourTimer;
import com.renraren.member.ji.activity.GuessActivity;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.listener.NoDoubleClickListener;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.view.GameFormationView;
import com.renraren.member.ji.view.GuessGoldDialog;
import com.renraren.member.util.JsonUtil;
import com.renraren.member.util.Util;
import com.renraren.member.util.ViewUtil;
import com.renraren.member.view.floattitlelayout.ObservableScrollView;
import com.renraren.member.view.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 赛前数据
 */
@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class BeforeGameDataFragment extends BaseFragment {

	// Holds the host. Most branches test it with instanceof, because only the matching typed field
	// below (beforeGameActivity or jingCaiActivity) is assigned in onAttach; the other stays null.
	private Activity activity;// 使用时请注意判断所在的Activity
	private BeforeGameActivity beforeGameActivity;
	private LinearLayout zhichi_layout;
	// The support-image touch listener calls requestDisallowInterceptTouchEvent on this view, so a
	// press on an image is not taken over as a scroll gesture.
	ObservableScrollView scrollView;
	private ImageView ivPostLeft, ivPostCenter, ivPostRight;
	private TextView tv_post_left, tv_post_center, tv_post_right;
	private CircularProgressBar cpbLeft, cpbCenter, cpbRight;
	// options is used for the team logos and falls back to logo_empty; options2 is used for the
	// match cover and falls back to default_hometeam_bg.
	private DisplayImageOptions options;
	private DisplayImageOptions options2;
	private JingCaiActivity jingCaiActivity;

	// Set in onAttach from the host. They are read by every request body, the map click listeners
	// and the two GameFormationView instances, so they must be assigned before initView runs.
	private String matchId;
	private String homeTeamId;
	private String awayTeamId;

	// 主客队标识颜色
	private ImageView home_map, away_map, btn_support_zhan;
	private LinearLayout home_ll, away_ll;
	// 主客队信息
	private TextView home_team_name, home_flag_count, away_team_name, btn_support, away_flag_count, ivPostLeft_text,
			ivPostCenter_text, ivPostRight_text;
	// 参赛阵容
	LinearLayout gameFromationLayout;
	// 距离开赛时间
	private MyHourTimer hourTimer;
	private TextView tvHour, tvMinute, tvSecond;

	// 最近赛况
	private LinearLayout history_linear;
	// layout_guess_data is made visible only when the type 7 reply holds at least one guess.
	// guess_data receives one inflated guess_item row per guess.
	private LinearLayout layout_guess_data, guess_data;
	private LinearLayout to_guess;
	private RelativeLayout map_rel;

	// Filled by the type 3 reply with the live-source list. It is opened from viewClick (video
	// list or time info) or from liveSourceClick.
	private SelectVideoDialog selectVideoDialog;
	private SelectVideoAdapter adapter;

	/**
	 * 第一次触摸
	 */
	boolean FlagisFirst = true;

	// Touch handler for the three support buttons. The first ACTION_DOWN while FlagisFirst is true
	// calls viewClick, and every later ACTION_UP calls viewClick.
	View.OnTouchListener ontou = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent arg1) {

			// Asks the parent scroll view not to intercept, so the DOWN/UP sequence reaches this
			// listener instead of being consumed as a scroll.
			scrollView.requestDisallowInterceptTouchEvent(true);

			switch (arg1.getAction()) {

			case MotionEvent.ACTION_DOWN:
				Log.d("TAG", "ACTION_DOWN.............");

				// FlagisFirst is cleared at the first release and never set again here, so only
				// the first press ever acts on ACTION_DOWN.
				if (FlagisFirst) {
					viewClick(v);
				}

				break;
			case MotionEvent.ACTION_UP:
				Log.d("TAG", "ACTION_UP.............");

				// Each release after the first posts a support choice for the touched view, through viewClick.
				if (FlagisFirst) {
					FlagisFirst = false;
				} else {
					viewClick(v);
				}

				break;
			case MotionEvent.ACTION_MOVE:
				Log.d("TAG", "ACTION_MOVE.............");

				break;
			case MotionEvent.ACTION_CANCEL:
				Log.d("TAG", "ACTION_CANCEL.............");

				break;
			default:
				break;
			}

			// Returning false does not consume the event, so the view's own touch handling still
			// runs after this listener.
			return false;
		}
	};

	private String URLType = "0";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The result-icon id lists are created here so they exist before initView appends the five
		// home and five away ids.
		listIvHomeResult = new ArrayList<Integer>();
		listIvAwayResult = new ArrayList<Integer>();

		options2 = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.default_hometeam_bg)
				.showImageForEmptyUri(R.drawable.default_hometeam_bg).displayer(new FadeInBitmapDisplayer(100)).build();

		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.logo_empty)
				.showImageForEmptyUri(R.drawable.logo_empty).displayer(new FadeInBitmapDisplayer(100)).build();

		// Each host registers a MyOnFragmentSelectedListener and immediately pushes the current
		// isChildOnTop to its floating title layout. The two hosts expose the ids differently:
		// fields on BeforeGameActivity, the ribean getters on JingCaiActivity.
		if (activity instanceof BeforeGameActivity) {
			this.beforeGameActivity = (BeforeGameActivity) activity;
			beforeGameActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
			this.beforeGameActivity.addOnFragmentSelectedListener(new MyOnFragmentSelectedListener());

			this.matchId = beforeGameActivity.matchId;
			this.homeTeamId = beforeGameActivity.homeTeamId;
			this.awayTeamId = beforeGameActivity.awayTeamId;

		} else if (activity instanceof JingCaiActivity) {
			this.jingCaiActivity = (JingCaiActivity) activity;
			jingCaiActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
			this.jingCaiActivity.addOnFragmentSelectedListener(new MyOnFragmentSelectedListener());

			this.matchId = jingCaiActivity.ribean.getMatch_id();
			this.homeTeamId = jingCaiActivity.ribean.getHome_team_id();
			this.awayTeamId = jingCaiActivity.ribean.getAway_team_id();
		}

		// The dialog and adapter are rebuilt on every attach. The adapter is created after the ids
		// are read, because it receives matchId.
		selectVideoDialog = new SelectVideoDialog(activity);
		selectVideoDialog.setScaleWidth(1f);
		this.activity = activity;

		adapter = new SelectVideoAdapter(getActivity(), this.matchId);
		adapter.setDialog(selectVideoDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated and wired only once and then cached in rootView. Under
		// BeforeGameActivity, the host's isFragmentLoaded flag limits the initial load to the
		// first creation; under any other host, every fresh inflation triggers loadJsonData.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_game_before_data, null);

			initView();
			if (activity instanceof BeforeGameActivity) {
				if (!beforeGameActivity.isFragmentLoaded) {
					beforeGameActivity.isFragmentLoaded = true;
					loadJsonData();
				}
			} else {
				loadJsonData();
			}
		}

		// A cached rootView may still be attached to the previous container. Android throws
		// IllegalStateException when a view that already has a parent is added again, so it is
		// detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void initView() {
		zhichi_layout = (LinearLayout) rootView.findViewById(R.id.zhichi_layout);
		scrollView = (ObservableScrollView) rootView.findViewById(R.id.sv);

		ivPostLeft = (ImageView) rootView.findViewById(R.id.iv_post_left);
		ivPostCenter = (ImageView) rootView.findViewById(R.id.iv_post_center);
		ivPostRight = (ImageView) rootView.findViewById(R.id.iv_post_right);
		// Both views share myclick, which routes to viewClick; there they open the live-source
		// dialog instead of posting a support vote.
		for (View v : new View[] {rootView.findViewById(R.id.layout_video_list), rootView.findViewById(R.id.game_time_info)}) v.setOnClickListener(myclick);

		ivPostLeft_text = (TextView) rootView.findViewById(R.id.cpb_left_text);
		ivPostCenter_text = (TextView) rootView.findViewById(R.id.cpb_center_text);
		ivPostRight_text = (TextView) rootView.findViewById(R.id.cpb_right_text);

		tv_post_left = (TextView) rootView.findViewById(R.id.tv_post_left);
		tv_post_center = (TextView) rootView.findViewById(R.id.tv_post_center);
		tv_post_right = (TextView) rootView.findViewById(R.id.tv_post_right);

		history_linear = (LinearLayout) rootView.findViewById(R.id.history_linear);
		layout_guess_data = (LinearLayout) rootView.findViewById(R.id.layout_guess_data);
		guess_data = (LinearLayout) rootView.findViewById(R.id.guess_data);
		to_guess = (LinearLayout) rootView.findViewById(R.id.to_guess);

		btn_support = (TextView) rootView.findViewById(R.id.btn_support);
		btn_support_zhan = (ImageView) rootView.findViewById(R.id.btn_support_zhan);

		map_rel = (RelativeLayout) rootView.findViewById(R.id.map_rel);

		// Opens the map details for GlobalConstants.HOME_TEAM_ID without x/y extras, unlike the
		// two team map images below.
		btn_support.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent in = new Intent();
				in.setClass(getActivity(), MapDetailsActivity.class);
				in.putExtra("teamId", GlobalConstants.HOME_TEAM_ID);
				in.putExtra("addType", "game");
				startActivity(in);
			}
		});

		home_map = (ImageView) rootView.findViewById(R.id.home_map);
		away_map = (ImageView) rootView.findViewById(R.id.away_map);

		home_team_name = (TextView) rootView.findViewById(R.id.home_team_name);
		home_flag_count = (TextView) rootView.findViewById(R.id.home_flag_count);
		away_team_name = (TextView) rootView.findViewById(R.id.away_team_name);
		away_flag_count = (TextView) rootView.findViewById(R.id.away_flag_count);

		// home_x and home_y come from the type 0 reply, so a tap before that reply arrives sends
		// null coordinates.
		home_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent in = new Intent();
				in.setClass(getActivity(), MapDetailsActivity.class);
				in.putExtra("teamId", homeTeamId);
				in.putExtra("addType", "game");
				in.putExtra("x", home_x);
				in.putExtra("y", home_y);
				startActivity(in);
			}
		});
		away_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent in = new Intent();
				in.setClass(getActivity(), MapDetailsActivity.class);
				in.putExtra("teamId", awayTeamId);
				in.putExtra("addType", "game");
				in.putExtra("x", away_x);
				in.putExtra("y", away_y);
				startActivity(in);
			}
		});

		home_ll = (LinearLayout) rootView.findViewById(R.id.home_ll);
		away_ll = (LinearLayout) rootView.findViewById(R.id.away_ll);

		BaseActivity.tranGroupAndChild(rootView.findViewById(R.id.map_rel));
		BaseActivity.tranGroupAndChild(rootView.findViewById(R.id.btn_support));
		BaseActivity.tranGroupAndChild(rootView.findViewById(R.id.btn_support_zhan));
		BaseActivity.tranGroupAndChild(rootView.findViewById(R.id.zhan1));

		to_guess.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), GuessActivity.class));

			}
		});

		// All three support images share ontou rather than an OnClickListener, so their votes are
		// driven by the first-touch logic in that listener.
		ivPostLeft.setOnTouchListener(ontou);
		ivPostCenter.setOnTouchListener(ontou);
		ivPostRight.setOnTouchListener(ontou);

		tvHour = (TextView) rootView.findViewById(R.id.tv_hour);
		tvMinute = (TextView) rootView.findViewById(R.id.tv_minute);
		tvSecond = (TextView) rootView.findViewById(R.id.tv_second);

		cpbLeft = (CircularProgressBar) rootView.findViewById(R.id.cpb_left);
		cpbCenter = (CircularProgressBar) rootView.findViewById(R.id.cpb_center);
		cpbRight = (CircularProgressBar) rootView.findViewById(R.id.cpb_right);

		scrollView.setOnScrollListener(new ObservableScrollListener());

		// The order matters: position i in each list is drawn from code[i] in the result loop of
		// MyResponse. Five ids per side match the five-slot code array.
		listIvHomeResult.add(R.id.iv_home_1);
		listIvHomeResult.add(R.id.iv_home_2);
		listIvHomeResult.add(R.id.iv_home_3);
		listIvHomeResult.add(R.id.iv_home_4);
		listIvHomeResult.add(R.id.iv_home_5);
		listIvAwayResult.add(R.id.iv_away_1);
		listIvAwayResult.add(R.id.iv_away_2);
		listIvAwayResult.add(R.id.iv_away_3);
		listIvAwayResult.add(R.id.iv_away_4);
		listIvAwayResult.add(R.id.iv_away_5);
		// Both result rows and the history section stay hidden until a type 1 or type 2 reply
		// contains at least one entry.
		this.rootView.findViewById(R.id.layout_home).setVisibility(View.GONE);
		this.rootView.findViewById(R.id.layout_away).setVisibility(View.GONE);
		history_linear.setVisibility(View.GONE);

		// 参赛阵容
		gameFromationLayout = (LinearLayout) rootView.findViewById(R.id.gameFromationLayout);
		// Cleared first, then filled with the home formation followed by the away formation, each
		// built from matchId and its own team id.
		gameFromationLayout.removeAllViews();
		GameFormationView homeGameFormation = new GameFormationView(getActivity());
		homeGameFormation.init(matchId, homeTeamId);
		gameFromationLayout.addView(homeGameFormation);

		GameFormationView awayGameFormation = new GameFormationView(getActivity());
		awayGameFormation.init(matchId, awayTeamId);
		gameFromationLayout.addView(awayGameFormation);

	}

	// Checks login before anything else. The video-list and time-info views open the source dialog
	// only when the loaded list is non-empty. The three support images map to a vote value: left
	// "3" (home win), center "1" (draw), right "0" (away win). That value is posted to
	// support/add, and the reply is handled as load type 4.
	public void viewClick(View v) {
		if (BaseActivity.needLogin()) {
			Intent in = new Intent();
			in.putExtra("type", "BeforeGame");
			in.setClass(getActivity(), LoginActivity.class);
			startActivity(in);
		} else {
			// A new body is built on every press. It is kept in a field because the worker thread
			// below reads it after viewClick returns.
			jsonObjectSupport = new JSONObject();

			if (R.id.layout_video_list == v.getId() || R.id.game_time_info == v.getId()) {
				if (null != listVideoBean && listVideoBean.size() > 0) {
					selectVideoDialog.show(BaseDialog.AnimType.bottom2top);
				}

			} else {
				if (R.id.iv_post_left == v.getId()) {// 赛前判断用户如果是选择客队胜则值为0，平为1，主队为3
					ClickEvent.add(getActivity(), "supportClick", "matchId", matchId + "", "type", "3");

					JsonUtil.put(jsonObjectSupport, "value", "3");
					// The chosen value is remembered so that the type 4 reply can highlight the
					// matching column through updateSupportValue and updateSupportText.
					support_value = "3";
				} else if (R.id.iv_post_center == v.getId()) {
					ClickEvent.add(getActivity(), "supportClick", "matchId", matchId + "", "type", "1");

					JsonUtil.put(jsonObjectSupport, "value", "1");
					support_value = "1";
				} else if (R.id.iv_post_right == v.getId()) {
					ClickEvent.add(getActivity(), "supportClick", "matchId", matchId + "", "type", "0");

					JsonUtil.put(jsonObjectSupport, "value", "0");
					support_value = "0";
				}

				JsonUtil.put(jsonObjectSupport, "res_name", "match");
				JsonUtil.put(jsonObjectSupport, "res_id", matchId);
				URLType = "0";
				// Token update and URL building run on a worker thread. The request is only queued
				// here; Volley delivers MyResponse or MyErrorListener on the main thread.
				Thread th = new Thread(new Runnable() {

					@Override
					public void run() {
						Util.updateToken(getActivity());
						// The URL is built from the same JSON object that is posted as the body.
						String url = Util.getUploadTokenURL(jsonObjectSupport, "/api/v2_2/support/add");
						JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObjectSupport,
								new MyResponse(4, getActivity()), new MyErrorListener()) {

							@Override
							public Map<String, String> getHeaders() throws AuthFailureError {
								// Every request in this class sends these two JSON headers through
								// the same anonymous override.
								HashMap<String, String> headers = new HashMap<String, String>();
								headers.put("Accept", "application/json");
								headers.put("Content-Type", "application/json; charset=UTF-8");
								return headers;
							}
						};
						mainapplication.addToRequestQueue(request);
					}
				});
				th.start();
			}

		}
	}

	JSONObject jsonObjectSupport;

	private final class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			viewClick(v);
		}
	}

	// A single shared click listener, attached in initView to the video-list and time-info views.
	MyOnClickListener myclick = new MyOnClickListener();

	@Override
	public void onResume() {
		super.onResume();
		ClickEvent.add(getActivity(), "atchInfoSegment");

		// A one-shot global flag: it is cleared before reloading, so each time it is set causes
		// one full reload on the next resume.
		if (GlobalConstants.isRefreshBeforeGame) {
			GlobalConstants.isRefreshBeforeGame = false;
			loadJsonData();

		}
	}

	// Public entry point for the host to refetch all six data blocks.
	public void mainRefresh() {
		loadJsonData();
	}

	// Under BeforeGameActivity, the first call only sets isStartDataDiglog, and later calls show
	// the loading dialog. In this class the dialog is dismissed by the type 3 reply and by
	// MyErrorListener.
	private void loadJsonData() {
		if (activity instanceof BeforeGameActivity) {
			if (beforeGameActivity.isStartDataDiglog) {
				dialogShow(dialogLoading, getActivity());
			} else {
				beforeGameActivity.isStartDataDiglog = true;
			}
		}
		Thread th = new Thread(new Runnable() {

			@Override
			public void run() {
				Util.updateToken(getActivity());
				// Iterations 0 to 5 map to load types 0, 1, 2, 3, 6 and 7; type 4 is used by the
				// support/add reply in viewClick. Replies can arrive in any order. Types 4 and 6
				// read support_value, which the type 0 reply sets, so a type 6 reply that arrives
				// first passes null and updateSupportValue changes nothing.
				for (int i = 0; i < 6; i++) {
					String url = "";
					JSONObject jsonObject = new JSONObject();
					// 0:比赛信息 1:主队赛果信息 2:客队赛果信息 3:直播源信息 6:支持率信息 7:竞猜信息
					int loadType = 0;
					if (i == 0) {
						loadType = 0;
						JsonUtil.put(jsonObject, "match_id", matchId);
						url = Util.getUploadTokenURL(jsonObject, "/api/v2_2/data/match/info");
					} else if (i == 1) {
						loadType = 1;
						JsonUtil.put(jsonObject, "team_id", homeTeamId);
						url = Util.getUploadTokenURL(jsonObject, "/api/v2_2/data/match/record");
					} else if (i == 2) {
						loadType = 2;
						JsonUtil.put(jsonObject, "team_id", awayTeamId);
						url = Util.getUploadTokenURL(jsonObject, "/api/v2_2/data/match/record");
					} else if (i == 3) { // 直播源
						loadType = 3;
						JsonUtil.put(jsonObject, "match_id", matchId);
						JsonUtil.put(jsonObject, "type", 1);
						url = Util.getUploadTokenURL(jsonObject, "/api/v2_2/live/source");
					} else if (i == 4) {
						loadType = 6;
						JsonUtil.put(jsonObject, "res_name", "match");
						JsonUtil.put(jsonObject, "res_id", matchId);
						url = Util.getUploadTokenURL(jsonObject, "/api/v2_2/support/info");
					} else if (i == 5) {
						loadType = 7;
						JsonUtil.put(jsonObject, "match_id", matchId);
						url = Util.getUploadTokenURL(jsonObject, "/api/v2_2/guess/info");
					}

					// Each request gets its own MyResponse carrying its load type, which is how
					// one callback class tells the six replies apart.
					JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new MyResponse(
							loadType, getActivity()), new MyErrorListener()) {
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

			}
		});
		th.start();
	}

	// Handles every reply in this class by switching on gameRequestTypeType: 0 match info, 1/2
	// team records, 3 live sources, 4 vote result, 6 support rates, 7 guesses, 10 ignored. A null
	// body skips all of it, including the final refresh-animation reset.
	private final class MyResponse extends CheckResponse<JSONObject> {
		public MyResponse(int gameRequestTypeType, Context mContext) {
			super(mContext);
			this.gameRequestTypeType = gameRequestTypeType;
		}

		private int gameRequestTypeType;

		@Override
		public void onResponseData(JSONObject jsonObject) {
			String homeTeamLogo = "";
			String awayTeamLogo = "";
			if (jsonObject != null) {
				if (gameRequestTypeType == 10) {
					// 不做处理
				} else if (4 == gameRequestTypeType) {
					try {

						// The rates are read from the text of the data array. With data
						// [0.5,0.25,0.25], the text between the brackets splits into
						// {"0.5","0.25","0.25"}, which gives rings at 50, 25 and 25. Index 0 is
						// the left (home) column, 1 the draw and 2 the right (away). A short or
						// unparsable array ends in the catch after the views already changed here.
						updateSupportValue(support_value);

						JSONArray jsonArray = JsonUtil.getJsonArray(jsonObject, "data");
						String str = jsonArray.toString();
						str = str.substring(str.indexOf("[") + 1, str.indexOf("]"));
						String[] sd = str.split(",");

						// After a vote reply, the images are replaced by the rate rings.
						ivPostLeft.setVisibility(View.GONE);
						ivPostCenter.setVisibility(View.GONE);
						ivPostRight.setVisibility(View.GONE);
						cpbLeft.setVisibility(View.VISIBLE);
						cpbCenter.setVisibility(View.VISIBLE);
						cpbRight.setVisibility(View.VISIBLE);

						updateSupportText(support_value, sd);

						cpbLeft.setProgress(Float.parseFloat(sd[0]) * 100);
						cpbCenter.setProgress(Float.parseFloat(sd[1]) * 100);
						cpbRight.setProgress(Float.parseFloat(sd[2]) * 100);
						return;
					} catch (Exception e) {

						e.printStackTrace();
						return;
					}
				} else if (6 == gameRequestTypeType) {
					try {
						JSONArray jsonArray = JsonUtil.getJsonArray(jsonObject, "data");

						updateSupportValue(support_value);

						String str = jsonArray.toString();
						str = str.substring(str.indexOf("[") + 1, str.indexOf("]"));
						String[] sd = str.split(",");

						updateSupportText(support_value, sd);

						cpbLeft.setProgress(Float.parseFloat(sd[0]) * 100);
						cpbCenter.setProgress(Float.parseFloat(sd[1]) * 100);
						cpbRight.setProgress(Float.parseFloat(sd[2]) * 100);
						return;
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}

				} else if (gameRequestTypeType == 0) {
					try {
						JSONObject jsonObject_data = JsonUtil.getJsonObject(jsonObject, "data");

						JsonUtil.getString(jsonObject_data, "time_left");
						homeTeamLogo = JsonUtil.getString(jsonObject_data, "home_team_logo");
						awayTeamLogo = JsonUtil.getString(jsonObject_data, "away_team_logo");
						// The host's header (cover, team names, time, title line, date) is filled
						// only under BeforeGameActivity; under JingCaiActivity only this
						// fragment's own views change.
						if (activity instanceof BeforeGameActivity) {

							ImageLoader.getInstance().displayImage(
									JsonUtil.getString(jsonObject_data, "match_cover"),
									beforeGameActivity.floatTitleLayout.getTopBackground(), options2);

							ViewUtil.setText2TextView(beforeGameActivity.tvAnimLeft,
									JsonUtil.getString(jsonObject_data, "home_team_name"));
							ViewUtil.setText2TextView(beforeGameActivity.tvAnimRight,
									JsonUtil.getString(jsonObject_data, "away_team_name"));

							ViewUtil.setText2TextView(beforeGameActivity.tvAnimRight,
									JsonUtil.getString(jsonObject_data, "away_team_name"));
							ViewUtil.setText2TextView(beforeGameActivity.tvAnimCenterTime,
									JsonUtil.getString(jsonObject_data, "time"));

							// The title is built in one of three ways. With a non-empty
							// round_title it reads league-round_title. Otherwise, a round of 0 or
							// less shows only the league name, and for example round 5 shows the
							// league name followed by " - 第5轮".
							if (jsonObject_data != null && jsonObject_data.has("round_title")
									&& JsonUtil.getString(jsonObject_data, "round_title") != null
									&& !"".equals(JsonUtil.getString(jsonObject_data, "round_title"))) {

								ViewUtil.setText2TextView(beforeGameActivity.tvAnimCenterTitle, JsonUtil.getString(
										jsonObject_data, "league_name")
										+ "-" + JsonUtil.getString(jsonObject_data, "round_title"));
							} else {
								if (JsonUtil.getInt(jsonObject_data, "round") <= 0) {
									ViewUtil.setText2TextView(beforeGameActivity.tvAnimCenterTitle,
											JsonUtil.getString(jsonObject_data, "league_name"));
								} else {
									ViewUtil.setText2TextView(beforeGameActivity.tvAnimCenterTitle,
											JsonUtil.getString(jsonObject_data, "league_name") + " - 第"
													+ JsonUtil.getInt(jsonObject_data, "round") + "轮");
								}
							}

							ViewUtil.setText2TextView(beforeGameActivity.title_time, JsonUtil.getString(jsonObject_data,
									"date")
									+ " "
									+ JsonUtil.getString(jsonObject_data, "week"));

						}
						// 是否支持 0没有，1有
						String showType = JsonUtil.getString(jsonObject_data, "is_support");
						// When is_support is "1" the user has already voted, so the rings are
						// shown. Any other value shows the three vote images and leaves the rings
						// as they are.
						if (showType.equals("1")) {
							ivPostLeft.setVisibility(View.GONE);
							ivPostCenter.setVisibility(View.GONE);
							ivPostRight.setVisibility(View.GONE);
							cpbLeft.setVisibility(View.VISIBLE);
							cpbCenter.setVisibility(View.VISIBLE);
							cpbRight.setVisibility(View.VISIBLE);
						} else {
							ivPostLeft.setVisibility(View.VISIBLE);
							ivPostCenter.setVisibility(View.VISIBLE);
							ivPostRight.setVisibility(View.VISIBLE);
						}

						// The server's stored vote replaces any value set locally by viewClick.
						support_value = JsonUtil.getString(jsonObject_data, "support_value");
						updateSupportValue(support_value);

						String home_pricture = JsonUtil.getString(jsonObject_data, "home_map_url");
						String away_pricture = JsonUtil.getString(jsonObject_data, "away_map_url");
						String home_team_name_str = JsonUtil.getString(jsonObject_data, "home_team_name");
						String away_team_name_str = JsonUtil.getString(jsonObject_data, "away_team_name");
						String home_flag_count_str = JsonUtil.getString(jsonObject_data, "home_flag_count");
						String away_flag_count_str = JsonUtil.getString(jsonObject_data, "away_flag_count");
						String home_color = JsonUtil.getString(jsonObject_data, "home_color");
						String away_color = JsonUtil.getString(jsonObject_data, "away_color");
						// Stored for the home_map and away_map click listeners, which pass them as
						// the x and y extras.
						home_x = JsonUtil.getString(jsonObject_data, "home_x");
						home_y = JsonUtil.getString(jsonObject_data, "home_y");
						away_x = JsonUtil.getString(jsonObject_data, "away_x");
						away_y = JsonUtil.getString(jsonObject_data, "away_y");

						// The map, flag and support-button block is shown only when the names,
						// flag counts and colours all pass Util.isNotNull; otherwise the whole
						// block is hidden.
						if (Util.isNotNull(home_team_name_str) && Util.isNotNull(away_team_name_str)
								&& Util.isNotNull(home_team_name_str) && Util.isNotNull(home_flag_count_str)
								&& Util.isNotNull(away_flag_count_str) && Util.isNotNull(home_color)
								&& Util.isNotNull(away_color)) {
							rootView.findViewById(R.id.zhan1).setVisibility(View.VISIBLE);
							rootView.findViewById(R.id.zhan2).setVisibility(View.VISIBLE);
							map_rel.setVisibility(View.VISIBLE);
							btn_support.setVisibility(View.VISIBLE);
							btn_support_zhan.setVisibility(View.VISIBLE);
						} else {
							rootView.findViewById(R.id.zhan1).setVisibility(View.GONE);
							rootView.findViewById(R.id.zhan2).setVisibility(View.GONE);
							map_rel.setVisibility(View.GONE);
							btn_support.setVisibility(View.GONE);
							btn_support_zhan.setVisibility(View.GONE);
						}

						Glide.with(getActivity()).load(home_pricture).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.placeholder_news_list).error(R.drawable.placeholder_news_list)
								.into(home_map);

						Glide.with(getActivity()).load(away_pricture).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.placeholder_news_list).error(R.drawable.placeholder_news_list)
								.into(away_map);

						home_team_name.setText("" + home_team_name_str);
						away_team_name.setText("" + away_team_name_str);
						home_flag_count.setText("" + home_flag_count_str);
						away_flag_count.setText("" + away_flag_count_str);

						// The backgrounds must be GradientDrawable shapes, and Color.parseColor
						// throws on a malformed colour string. Either failure jumps to the catch
						// and skips the support-button setup below.
						GradientDrawable home_bgShape = (GradientDrawable) home_ll.getBackground();
						home_bgShape.setColor(Color.parseColor(home_color));

						GradientDrawable away_bgShape = (GradientDrawable) away_ll.getBackground();
						away_bgShape.setColor(Color.parseColor(away_color));

						GradientDrawable btn_bgShape = (GradientDrawable) btn_support.getBackground();

						// The support button names whichever side of this match equals
						// GlobalConstants.HOME_TEAM_ID and takes that side's colour. When neither
						// side matches, the button and its icon are hidden.
						if (GlobalConstants.HOME_TEAM_ID != null && GlobalConstants.HOME_TEAM_ID.equals(homeTeamId)) {
							btn_support_zhan.setVisibility(View.VISIBLE);
							btn_support.setText("支持" + JsonUtil.getString(jsonObject_data, "home_team_name"));
							btn_bgShape.setColor(Color.parseColor(home_color));
						} else {
							if (GlobalConstants.HOME_TEAM_ID != null
									&& GlobalConstants.HOME_TEAM_ID.equals(awayTeamId)) {
								btn_support_zhan.setVisibility(View.VISIBLE);
								btn_support.setText("支持" + JsonUtil.getString(jsonObject_data, "away_team_name"));
								btn_bgShape.setColor(Color.parseColor(away_color));

							} else {
								btn_support_zhan.setVisibility(View.GONE);
								btn_support.setVisibility(View.GONE);
							}

						}

					} catch (Exception e) {

						e.printStackTrace();
					}

				} else if (3 == gameRequestTypeType) {

					// Dismissed on the live-source reply, before any parsing, so a parse failure
					// below still closes the dialog.
					dialogDismiss(dialogLoading);

					// 获取直播源
					try {
						VideoListBean videoListBean = JSON.parseObject(jsonObject.getJSONObject("data").toString(),
								VideoListBean.class);
						// A non-empty list shows the host's live button (BeforeGameActivity only),
						// stores the list for the dialog checks and replaces the adapter contents.
						// A null or empty list hides the button and leaves listVideoBean as it
						// was.
						if (videoListBean.getList() != null && videoListBean.getList().size() > 0) {

							if (beforeGameActivity != null) {
								beforeGameActivity.game_live_btn.setVisibility(View.VISIBLE);
							}
							listVideoBean = videoListBean.getList();
							adapter.clear();
							adapter.addItem(listVideoBean);
							selectVideoDialog.setTitle(videoListBean.getTitle());
							selectVideoDialog.setAdapter(adapter);
						} else {
							if (beforeGameActivity != null) {
								beforeGameActivity.game_live_btn.setVisibility(View.GONE);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (7 == gameRequestTypeType) {
					List<GuessBean> guess = null;
					try {
						guess = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("guess").toString(),
								GuessBean.class);
						Log.d("List<GuessBean>", "List<GuessBean>:" + jsonObject.toString());

						// Cleared before rebuilding, so repeated loads or showGuessInfoByHttp
						// calls do not stack duplicate rows.
						guess_data.removeAllViews();
						if (guess != null && guess.size() > 0) {
							for (int i = 0; i < guess.size(); i++) {
								GuessBean temp = guess.get(i);

								View view = LayoutInflater.from(getActivity()).inflate(R.layout.guess_item, null);

								TextView guessInfo = (TextView) view.findViewById(R.id.guessInfo);

								TextView guess_title = (TextView) view.findViewById(R.id.guess_title);

								guess_title.setText(temp.getTitle());

								LinearLayout guess_count3 = (LinearLayout) view.findViewById(R.id.guess_count3);

								// The option buttons are shown only for guess_status "0"; every
								// other status hides them.
								if ("0".equals(temp.getGuess_status())) {
									guess_count3.setVisibility(View.VISIBLE);
								} else {
									guess_count3.setVisibility(View.GONE);
								}
								ArrayList<GuessBean.Item> item = temp.getItem();
								if (item != null && item.size() > 0) {
									int itemSize = item.size();
									CazyGuessAdapter.initItemLayout(getActivity(), view, -1, temp);

									String use_gold = "";
									for (int j = 0; j < itemSize; j++) {
										final GuessBean.Item tempItem = item.get(j);
										// 判断是否竞猜
										if (tempItem.getUser_score() != 0) {// 已经选择
											if ("0".equals(temp.getGuess_status())) {
												use_gold += ((use_gold.length() == 0) ? "" : "<br/>")
														+ "您已经选择:“"
														+ "<b><font color=\"#777777\" >"
														+ tempItem.getName()
														+ "-"
														+ tempItem.getValue()
														+ " "
														+ "</font></b>"
														+ "”,竞猜投入:"
														+ "<b><font color=\"#777777\" >"
														+ tempItem.getUser_score()
														+ "金币</font></b>";
											} else if ("1".equals(temp.getGuess_status())) {
												use_gold += ((use_gold.length() == 0) ? "" : "<br/>")
														+ "您已经选择:“"
														+ "<b><font color=\"#777777\" >"
														+ tempItem.getName()
														+ "-"
														+ tempItem.getValue()
														+ " "
														+ "</font></b>"
														+ "”,竞猜投入:"
														+ "<b><font color=\"#777777\" >"
														+ tempItem.getUser_score()
														+ "金币</font></b>，等待开奖中...";
											} else if ("99".equals(temp.getGuess_status())) {// 中奖
												use_gold += ((use_gold.length() == 0) ? "" : "<br/>")
														+ "您已经选择:“"
														+ "<b><font color=\"#777777\" >"
														+ tempItem.getName()
														+ "-"
														+ tempItem.getValue()
														+ " "
														+ "</font></b>"
														+ "”,竞猜投入:"
														+ "<b><font color=\"#777777\" >"
														+ tempItem.getUser_score()
														+ "金币</font></b>，"
														+ "赢得"
														+ "<b><font color=\"#777777\" >"
														+ tempItem.getUser_get_score()
														+ "金币</font></b>";
											}

										}
									}
									// When nothing was picked, the guess description is shown as
									// plain text instead. guessInfo is set only when the guess has
									// items.
									if (use_gold.length() != 0) {
										guessInfo.setText(Html.fromHtml(use_gold));
									} else {
										guessInfo.setText(temp.getDesc());
									}

								}
								BaseActivity.tranGroupAndChild(view);
								guess_data.addView(view);
							}
						}
					} catch (Exception e) {
						// finally runs after this catch as well, so the section ends up visible
						// whenever guess parsed to a non-empty list, even if building a row
						// failed. zhichi_layout is made visible in both outcomes.
						layout_guess_data.setVisibility(View.GONE);
						guess_data.removeAllViews();
					} finally {
						if (guess != null && guess.size() > 0) {
							layout_guess_data.setVisibility(View.VISIBLE);
							zhichi_layout.setVisibility(View.VISIBLE);
						} else {
							layout_guess_data.setVisibility(View.GONE);
							zhichi_layout.setVisibility(View.VISIBLE);
						}
					}

				} else {
					// Handles types 1 and 2 (and any other type not matched above). Unfilled slots
					// keep "-1" and are drawn invisible. For example, ["3","0"] gives code
					// {"3","0","-1","-1","-1"}: a win icon, a lose icon, then three hidden slots.
					// More than five entries overflow code and end in the catch.
					try {
						JSONArray jsonArray = JsonUtil.getJsonArray(jsonObject, "data");
						// 胜负关系
						String[] code = { "-1", "-1", "-1", "-1", "-1" };
						int i = 0;
						for (; jsonArray != null && i < jsonArray.length(); i++) {
							code[i] = JsonUtil.getString(jsonArray, i);
						}

						// Only a non-empty record reveals its team row and the shared history
						// section, so one team having data is enough to show the section.
						if (1 == gameRequestTypeType) {
							if (jsonArray != null && jsonArray.length() > 0) {
								rootView.findViewById(R.id.layout_home).setVisibility(View.VISIBLE);
								history_linear.setVisibility(View.VISIBLE);
							}
						} else if (2 == gameRequestTypeType) {
							if (jsonArray != null && jsonArray.length() > 0) {
								rootView.findViewById(R.id.layout_away).setVisibility(View.VISIBLE);
								history_linear.setVisibility(View.VISIBLE);
							}
						}

						for (i = 0; i < code.length; i++) {
							ImageView iv;
							// Type 1 draws into the home icon ids; any other type in this branch
							// uses the away ids.
							if (1 == gameRequestTypeType) {
								iv = (ImageView) rootView.findViewById(listIvHomeResult.get(i));
							} else {
								iv = (ImageView) rootView.findViewById(listIvAwayResult.get(i));
							}
							iv.setVisibility(View.VISIBLE);
							if ("3".equals(code[i])) {
								iv.setImageResource(R.drawable.ic_game_before_data_result_win);
							} else if ("1".equals(code[i])) {
								iv.setImageResource(R.drawable.ic_game_before_data_result_draw);
							} else if ("0".equals(code[i])) {
								iv.setImageResource(R.drawable.ic_game_before_data_result_lose);
							} else {
								iv.setVisibility(View.INVISIBLE);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Logos are applied after the branch, using the values captured inside the type 0
				// try. homeTeamLogo and awayTeamLogo stay empty for every other type, which is why
				// this is guarded by type 0.
				if (gameRequestTypeType == 0) {
					try {
						ImageLoader.getInstance().displayImage(homeTeamLogo, (ImageView) rootView.findViewById(R.id.iv_home),
								options);
						ImageLoader.getInstance().displayImage(awayTeamLogo, (ImageView) rootView.findViewById(R.id.iv_away),
								options);
						if (activity instanceof BeforeGameActivity) {
							ImageLoader.getInstance().displayImage(homeTeamLogo, beforeGameActivity.ivAnimLeft, options);
							ImageLoader.getInstance().displayImage(awayTeamLogo, beforeGameActivity.ivAnimRight, options);
						}
					} catch (Exception e) {

						e.printStackTrace();
					}

				}
				// The host's refresh animation is cleared after every non-null reply of any type.
				if (activity instanceof BeforeGameActivity) {
					beforeGameActivity.refresh.clearAnimation();
				}
			}

		}
	}

	/**
	 * 支持率信息更新
	 * 
	 * @param sd
	 */
	public void updateSupportText(String supportValue, String[] sd) {
		// Writes each rate as a whole percent truncated by the int cast, for example 0.25 becomes
		// 25. The column the user chose is bolded: "3" left, "1" center, "0" right. Any other
		// value, including null, leaves all three texts unchanged.
		if ("0".equals(supportValue)) {
			ivPostLeft_text.setText("" +(int) (Float.parseFloat(sd[0]) * 100));
			ivPostCenter_text.setText("" +(int) (Float.parseFloat(sd[1]) * 100));
			String bold_text = "<b><font style=\"font-weight:bold;\">" + (int) (Float.parseFloat(sd[2]) * 100)
					+ "</font></b>";
			ivPostRight_text.setText(Html.fromHtml(bold_text));
		} else if ("1".equals(supportValue)) {
			ivPostLeft_text.setText("" + (int) (Float.parseFloat(sd[0]) * 100));
			String bold_text = "<b><font style=\"font-weight:bold;\">" + (int) (Float.parseFloat(sd[1]) * 100)
					+ "</font></b>";
			ivPostCenter_text.setText(Html.fromHtml(bold_text));
			ivPostRight_text.setText("" + (int) (Float.parseFloat(sd[2]) * 100));
		} else if ("3".equals(supportValue)) {
			String bold_text = "<b><font style=\"font-weight:bold;\">" + (int) (Float.parseFloat(sd[0]) * 100)
					+ "</font></b>";
			ivPostLeft_text.setText(Html.fromHtml(bold_text));
			ivPostCenter_text.setText(""+(int) (Float.parseFloat(sd[1]) * 100));
			ivPostRight_text.setText(""+(int) (Float.parseFloat(sd[2]) * 100));
		}
	}

	/**
	 * 支持值 0客胜，1平，3主胜
	 * 
	 * @param supportValue
	 */
	public void updateSupportValue(String supportValue) {
		// The chosen column's label gets its result colour and bold text, and the chosen ring gets
		// 3dp widths. The other two labels turn black. Values other than "0", "1" and "3",
		// including null, change nothing.
		if ("0".equals(supportValue)) {
			// 0 客胜
			tv_post_left.setTextColor(getResources().getColor(R.color.led_text_black));
			tv_post_center.setTextColor(getResources().getColor(R.color.led_text_black));
			tv_post_right.setTextColor(getResources().getColor(R.color.match_support_lose));
			cpbRight.setBackgroundProgressBarWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
					getResources().getDisplayMetrics()));
			cpbRight.setProgressBarWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources()
					.getDisplayMetrics()));
			String bold_text = "<b><font style=\"font-weight:bold;\">"
					+ Util.getStringForXml(R.string.match_support_value_lose) + "</font></b>";
			tv_post_right.setText(Html.fromHtml(bold_text));
		} else if ("1".equals(supportValue)) {
			// 1 平
			tv_post_left.setTextColor(getResources().getColor(R.color.led_text_black));
			tv_post_right.setTextColor(getResources().getColor(R.color.led_text_black));
			tv_post_center.setTextColor(getResources().getColor(R.color.match_support_flat));
			cpbCenter.setBackgroundProgressBarWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
					getResources().getDisplayMetrics()));
			cpbCenter.setProgressBarWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources()
					.getDisplayMetrics()));
			String bold_text = "<b><font style=\"font-weight:bold;\">"
					+ Util.getStringForXml(R.string.match_support_value_flat) + "</font></b>";
			tv_post_center.setText(Html.fromHtml(bold_text));
		} else if ("3".equals(supportValue)) {
			// 3 主赢
			tv_post_center.setTextColor(getResources().getColor(R.color.led_text_black));
			tv_post_right.setTextColor(getResources().getColor(R.color.led_text_black));
			tv_post_left.setTextColor(getResources().getColor(R.color.match_support_win));
			cpbLeft.setBackgroundProgressBarWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
					getResources().getDisplayMetrics()));
			cpbLeft.setProgressBarWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources()
					.getDisplayMetrics()));
			String bold_text = "<b><font style=\"font-weight:bold;\">"
					+ Util.getStringForXml(R.string.match_support_value_win) + "</font></b>";
			tv_post_left.setText(Html.fromHtml(bold_text));
		}
	}

	// Shared between viewClick, the type 0 reply and the type 4/6 replies. Also holds the team map
	// coordinates read by the map listeners.
	String support_value;
	String home_x;
	String home_y;
	String away_x;
	String away_y;

	/**
	 * 界面显示时，科队回调界面显示
	 */
	private final class MyOnFragmentSelectedListener implements OnFragmentSelectedListener {
		@Override
		public void onFragmentSelected(int indexSelected) {
			index = indexSelected;
			if (activity instanceof BeforeGameActivity) {
				if (indexSelected == 0 && canLoad) {
					canLoad = false;
					beforeGameActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
				}
			} else if (activity instanceof JingCaiActivity) {
				if (2 == indexSelected && canLoad) {
					canLoad = false;
					jingCaiActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
				}
			}
		}
	}

	// Only the loading dialog is dismissed on failure; the views keep whatever a previous reply
	// put there.
	private final class MyErrorListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			dialogDismiss(dialogLoading);
		}
	}

	private List<Integer> listIvHomeResult;
	private List<Integer> listIvAwayResult;

	// Countdown whose per-second tick writes the remaining hours, minutes and seconds as plain
	// numbers into the three text views.
	private final class MyHourTimer extends HourTimer {
		public MyHourTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished, int percent) {
		}

		@Override
		public void onTick(int hour, int minute, int second, int percent) {
			tvHour.setText(hour + "");
			tvMinute.setText(minute + "");
			tvSecond.setText(second + "");
		}

		@Override
		public void onFinish() {
		}
	}

	private final class ObservableScrollListener implements ObservableScrollView.OnScrollListener {
		@Override
		public void onScroll(ScrollView scrollView, int x, int y, int oldx, int oldy) {
			// isChildOnTop is true only when the scroll position is exactly 0. It is forwarded to
			// the host's title layout only while this fragment's tab is the selected one.
			isChildOnTop = (scrollView.getScrollY() == 0);
			if (activity instanceof BeforeGameActivity) {
				if (index == 0) {
					beforeGameActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
				}
			} else if (activity instanceof JingCaiActivity) {
				if (index == 2) {
					jingCaiActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
				}
			}
		}
	}

	// Refreshes only the guess section, with a single type 7 request identical to the sixth one in
	// loadJsonData. No loading dialog is shown for it.
	public void showGuessInfoByHttp() {
		Thread th = new Thread(new Runnable() {

			@Override
			public void run() {
				Util.updateToken(getActivity());
				{
					String url = "";
					JSONObject jsonObject = new JSONObject();
					int loadType = 7;
					JsonUtil.put(jsonObject, "match_id", matchId);
					url = Util.getUploadTokenURL(jsonObject, "/api/v2_2/guess/info");

					JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new MyResponse(
							loadType, getActivity()), new MyErrorListener()) {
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

			}
		});
		th.start();
	}

	// Builds one choice button per item into guess_count3. display_rule 1 gives equal-weight
	// horizontal buttons with a 16-unit left margin after the first. Rule 2 gives full-width
	// vertical buttons with a 20-unit top margin after the first. Any other rule keeps the
	// horizontal layout, the current orientation and the single initial params for every button.
	// The item whose position equals index gets the pressed style; for example, index 1 of three
	// items highlights the second.
	public void initItemLayout(View parentView, int index, GuessBean temp) {
		if (temp == null) {
			return;
		}
		// 1是横向显示，2是竖向显示
		int display_rule = temp.getDisplay_rule();
		ArrayList<GuessBean.Item> item = temp.getItem();
		LinearLayout guess_count3 = (LinearLayout) parentView.findViewById(R.id.guess_count3);
		guess_count3.removeAllViews();

		int layoutID = R.layout.btn_guess_item_choice_horizontal;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		if (1 == display_rule) {
			guess_count3.setOrientation(LinearLayout.HORIZONTAL);
			layoutID = R.layout.btn_guess_item_choice_horizontal;

		} else if (2 == display_rule) {
			guess_count3.setOrientation(LinearLayout.VERTICAL);
			layoutID = R.layout.btn_guess_item_choice_vertical;
		}
		for (int i = 0; i < item.size(); i++) {
			final GuessBean.Item tempItem = item.get(i);
			View view = LayoutInflater.from(getActivity()).inflate(layoutID, null);
			// A per-iteration copy of i, so the click listener captures this button's position;
			// the loop variable itself cannot be captured.
			int clickIndex = i;
			if (1 == display_rule) {
				params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				if (i != 0) {
					params.setMargins(BaseActivity.tranWidth(16), 0, 0, 0);
				}
			} else if (2 == display_rule) {
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				if (i != 0) {
					params.setMargins(0, BaseActivity.tranWidth(20), 0, 0);
				}
			}

			View choice_item = view.findViewById(R.id.choice_item);
			TextView itemName = (TextView) view.findViewById(R.id.tv_choice_item_title);
			TextView itemValue = (TextView) view.findViewById(R.id.tv_choice_item_number);

			if (index != i) {
				choice_item.setBackgroundResource(R.drawable.guess_dialog_button_item);
				itemName.setTextColor(Color.parseColor("#88C000"));
				itemValue.setTextColor(Color.parseColor("#88C000"));
			} else {
				choice_item.setBackgroundResource(R.drawable.guess_dialog_button_item_pree);
				itemName.setTextColor(Color.parseColor("#FAFAFA"));
				itemValue.setTextColor(Color.parseColor("#FAFAFA"));
			}
			itemName.setText(tempItem.getName());
			itemValue.setText(tempItem.getValue());
			final String Guess_item_id = item.get(i).getGuess_item_id();
			view.setOnClickListener(new NoDoubleClickListener(getActivity(), "") {
				@Override
				public void onNoDoubleClick(View v) {
					// Logged-out users are sent to login. Otherwise GuessGoldDialog opens with the
					// guess, the tapped position and that item's id.
					if (BaseActivity.needLogin()) {
						Intent in = new Intent();
						in.setClass(getActivity(), LoginActivity.class);
						getActivity().startActivity(in);
					} else {
						GuessGoldDialog bi = new GuessGoldDialog(getActivity(), temp, clickIndex, Guess_item_id);
						bi.show();
					}
				}
			});
			guess_count3.addView(view, params);
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		if (hourTimer != null) {
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the countdown if one exists, so its ticks stop writing to views after the
		// fragment is destroyed.
		if (hourTimer != null) {
			hourTimer.cancel();
		}
	}

	List<VideoBean> listVideoBean;

	// Called by the host. listVideoBean is assigned only from a non-empty type 3 list, so a
	// non-null check is enough to open a dialog that has entries.
	public void liveSourceClick() {
		// 显示直播源选择框
		if (null != listVideoBean) {
			selectVideoDialog.show(BaseDialog.AnimType.bottom2top);
		}
	}

}
