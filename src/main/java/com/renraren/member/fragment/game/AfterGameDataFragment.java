/*
 * Shows the post-match page for one match inside a host activity. onAttach reads the match and
 * team ids from the host, initView builds a list with stacked header and footer views, and
 * loadJsonData fires several POST requests. Every response goes through one response class, which
 * picks a branch by a numeric type id. The branches fill the host's title area, a two-column event
 * timeline, a statistics bar list, guess entries and a video-highlight picker; the timeline's
 * vertical positions come from margin and height fields shared across calls. The ids must be set
 * in onAttach before initView hands them to the formation views and the adapter.
 */
package com.renraren.member.fragment.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.activity.AllMatchDataActivity;
import com.renraren.member.activity.ShowGifActivity;
import com.renraren.member.activity.game.AfterGameActivity;
import com.renraren.member.activity.game.BeforeGameActivity;
import com.renraren.member.activity.jingcai.JingCaiActivity;
import com.renraren.member.adapter.CazyGuessAdapter;
import com.renraren.member.adapter.baseadapter.SelectVideoAdapter;
import com.renraren.member.adapter.baseadapter.game.AfterGameDataAdapter;
import com.renraren.member.bean.AfterMatchDataBean;
import com.renraren.member.bean.GuessBean;
import com.renraren.member.bean.VideoBean;
import com.renraren.member.bean.VideoListBean;
import com.renraren.member.bean.game.ImageTextNewsBean;
import com.renraren.member.callback.OnFragmentSelectedListener;
import com.renraren.member.config.Cache;
import com.renraren.member.dialog.BaseDialog;
import com.renraren.member.dialog.SelectVideoDialog;
import com.renraren.member.fragment.BaseFragment;
import com.renraren.member.ji.activity.GuessActivity;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.view.GameFormationView;
import com.renraren.member.util.JsonUtil;
import com.renraren.member.util.Util;
import com.renraren.member.util.ViewUtil;
import com.renraren.member.util.jsonutil.JsonGameUtil;
import com.renraren.member.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class AfterGameDataFragment extends BaseFragment {
	
	private XListView xListView ;
	private AfterGameDataAdapter adapter ;
	private Activity activity ;
	private JingCaiActivity jingCaiActivity;
	private AfterGameActivity afterGameActivity;
	private String matchId ;
	public String awayTeamId ;
	public String homeTeamId ;
	private LinearLayout show_data ;
	private LinearLayout layout_guess ;
	private TextView show_all ;
	TextView openTime ;
	TextView endTime ;
	private DisplayImageOptions options;
	private DisplayImageOptions options2;
	public String matchType ;
	View headView,footView,footOneView ;
	private SelectVideoDialog selectVideoDialog;
	private SelectVideoAdapter selectAdapter;
	View layout_bisai ;
	View layout_xiaoqiu ;
	LinearLayout layout_video_list ;
	TextView tv_live_name ;
	public String isSelect;
	private LinearLayout to_guess ;
	private LinearLayout guess_data ;
	View top_height_view;
	View top_height_bisai_view;
	private LinearLayout layout_guess_data;
	/**
	 * Raw text of the match-info response, forwarded to AllMatchDataActivity by the show_all
	 * click; it is null until that response arrives.
	 */
	private String str_jsonObject;
	/**
	 * Null until the video-source response is parsed; liveSourceClick opens the picker only once
	 * this is non-null.
	 */
	List<VideoBean> listVideoBean;
	String listVideoTitle ;
	View seat_count_layout  ;
	TextView tv_seat_count ;
	/**
	 * Timeline beans from the latest text_live response; calculateHight reads the previous entry's
	 * team id from here, so it must be assigned before the layout loop runs.
	 */
	List<ImageTextNewsBean> list;
	FrameLayout show_timeline ;
	/**
	 * Top offset of the most recently placed left-column timeline item, in design units before
	 * tranHeight conversion; the left column holds every item whose team id is not the away team.
	 * Only calculateHight writes it.
	 */
	int leftMargin = 0;
	int leftHeight = 0;//记录左边还有每个ITEM变化的高度
	/**
	 * Top offset of the most recently placed right-column (away team) timeline item; only
	 * calculateHight writes it.
	 */
	int rightMargin = 0;
	int rightHeight = 0;//记录右边还有每个ITEM变化的高度
	GameFormationView homeGameFormation ;
	GameFormationView awayGameFormation ;
	/**
	 * Set true on each attach and cleared by the first loadJsonData call, so the match-info
	 * request goes out at most once per attach while the other requests repeat on every call.
	 */
	private boolean canLoadMatchInfo;
	
	/**
	 * Builds two image option sets that differ only in their fallback drawable: options for team
	 * logos and options2 for the match cover. Then copies the match and team ids from whichever
	 * supported host the fragment is attached to. Under any other host the ids stay null.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		canLoadMatchInfo = true;
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnFail(R.drawable.logo_empty)
		.showImageForEmptyUri(R.drawable.logo_empty)
		// 没有图片资源时的图片
		.displayer(new FadeInBitmapDisplayer(100)).build();
		
		options2 = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnFail(R.drawable.default_hometeam_bg)
		.showImageForEmptyUri(R.drawable.default_hometeam_bg)
		// 没有图片资源时的图片
		.displayer(new FadeInBitmapDisplayer(100)).build();
		
		this.activity = activity ;
		
		// Only an AfterGameActivity host supplies matchType and isSelect; under a JingCaiActivity
		// host matchType stays null, so the matchType checks in the match-info branch never match
		// there.
		if(activity instanceof AfterGameActivity) {
			this.afterGameActivity = ((AfterGameActivity)activity);
			matchId = afterGameActivity.matchId;
			awayTeamId = afterGameActivity.awayTeamId;
			homeTeamId = afterGameActivity.homeTeamId;
			matchType = afterGameActivity.matchType;
			isSelect = afterGameActivity.isSelect ;
			// Pushes the current isChildOnTop to the host's floating title before any scroll event
			// has fired, then registers for tab selections, which drive index and canLoad.
			afterGameActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
			afterGameActivity.addOnFragmentSelectedListener(new MyOnFragmentSelectedListener());
		} else if(activity instanceof JingCaiActivity) {
			this.jingCaiActivity = ((JingCaiActivity)activity);
			matchId = jingCaiActivity.ribean.getMatch_id();
			awayTeamId = jingCaiActivity.ribean.getAway_team_id();
			homeTeamId = jingCaiActivity.ribean.getHome_team_id();
			jingCaiActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
			jingCaiActivity.addOnFragmentSelectedListener(new MyOnFragmentSelectedListener());
		}
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is inflated and initialised only once and then cached, so data that has
		// already loaded survives when the fragment's view is recreated; later calls only reuse
		// it.
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_game_after_data, null);
			initView();
			
			if(activity instanceof BeforeGameActivity) {
				if(afterGameActivity.isFragmentLoaded == false) {
					afterGameActivity.isFragmentLoaded = true;
					loadJsonData();
				}
			} else {
				loadJsonData();
			}
		}
		// A cached root view may still be attached to the container it was given earlier; it must
		// be detached first, because a View with a parent cannot be added to another one.
		ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Records an analytics event on every resume, not just the first display.
		ClickEvent.add(getActivity(), "atchInfoSegment");
	}
	/**
	 * The order of the addHeaderView and addFooterView calls sets the on-screen order. Headers:
	 * video strip, seat count, opening time, timeline. Footers: statistics and guess block, home
	 * formation, away formation, bottom spacer. They are all added before setAdapter, which older
	 * platform versions require.
	 */
	@Override
	public void initView() {
		xListView = (XListView)rootView.findViewById(R.id.xlv);
		// Both pull gestures are turned off, so this list never triggers paging itself.
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(false);
		xListView.setOnScrollListener(new MyOnScrollListener());
		
		//------------------------------footOneView-------------------------------
		footOneView = LayoutInflater.from(getActivity()).inflate(R.layout.in_game_foot_one_layout, null);
		// tranGroupAndChild is applied to each inflated block before it is added to the list.
		BaseActivity.tranGroupAndChild(footOneView);
		tv_live_name = (TextView) footOneView.findViewById(R.id.tv_live_name);
		TextView iv_zhibo_title = (TextView) footOneView.findViewById(R.id.iv_zhibo_title);
		iv_zhibo_title.setText("视频集锦");
		layout_video_list = (LinearLayout) footOneView.findViewById(R.id.layout_video_list);
		layout_video_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				liveSourceClick();
			}
		});
		// This header is removed later by the video-source branch unless a JingCaiActivity host
		// has videos to show.
		xListView.addHeaderView(footOneView);
		
		//------------------------------seat_count_layout-------------------------------
		seat_count_layout = LayoutInflater.from(getActivity()).inflate(R.layout.game_seat_count_layout, null);
		View seat_count_info = seat_count_layout.findViewById(R.id.seat_count_info);
		BaseActivity.tranGroupAndChild(seat_count_info);
		tv_seat_count = (TextView) seat_count_layout.findViewById(R.id.tv_seat_count);
		xListView.addHeaderView(seat_count_layout);
		// Kept hidden until the match-info response reports a positive seat count.
		seat_count_layout.setVisibility(View.GONE);
		
		
		//------------------------------headView-------------------------------
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_game_after_data, null);
		BaseActivity.tranGroupAndChild(headView);
		openTime = (TextView) headView.findViewById(R.id.openTime);
		this.xListView.addHeaderView(headView);
		
		//-----------------------time_line------------------------------------------
		View headView_time_line = LayoutInflater.from(getActivity()).inflate(R.layout.layout_timeline_view, null);
		show_timeline = (FrameLayout) headView_time_line.findViewById(R.id.show_timeline);
		BaseActivity.tranGroupAndChild(show_timeline);
		this.xListView.addHeaderView(headView_time_line);
		
		//------------------------------footview-------------------------------
		
		footView = LayoutInflater.from(getActivity()).inflate(R.layout.footview_game_after_data, null);

		layout_xiaoqiu = footView.findViewById(R.id.layout_xiaoqiu);
		layout_bisai = footView.findViewById(R.id.layout_bisai);
		top_height_view = footView.findViewById(R.id.top_height_view);
		top_height_bisai_view = footView.findViewById(R.id.top_height_bisai_view);
		layout_guess = (LinearLayout) footView.findViewById(R.id.layout_guess);
		
		show_data = (LinearLayout) footView.findViewById(R.id.show_data);
		show_all = (TextView) footView.findViewById(R.id.show_all);
		endTime = (TextView) footView.findViewById(R.id.endTime);
		
		// The end label is fixed to the finished-match text, because this fragment only covers
		// completed matches.
		endTime.setText("已完赛");
		
		LinearLayout layout= (LinearLayout)footView.findViewById(R.id.endTime_btn);
		
		View layout_time_info = footView.findViewById(R.id.layout_time_info);
		BaseActivity.tranGroupAndChild(layout_time_info);
		
		// Passes the match id and the raw match-info JSON. If the match-info response has not
		// arrived yet, str_jsonObject is still null.
		show_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickEvent.add(getActivity(), "statisticDetailClick", "matchId", "" + matchId);
				ClickEvent.add(getActivity(), "matchInfoGuess");
				Intent in = new Intent();
				in.putExtra("match_id", matchId);
				in.putExtra("str_jsonObject", str_jsonObject);
				in.setClass(getActivity(), AllMatchDataActivity.class);
				startActivity(in);
			}
		});
		
		this.xListView.addFooterView(footView);
		
		//-------------------竞猜部分------------------------------------------
		View guessView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_guess_info, null);
		// This local variable hides the field of the same name: the field points to footView's
		// spacer, while this one is guessView's spacer, which stays hidden for good. The guess
		// branch later toggles only the field's view.
		View top_height_view = guessView.findViewById(R.id.top_height_view);
		top_height_view.setVisibility(View.GONE);
		layout_guess_data = (LinearLayout) guessView.findViewById(R.id.layout_guess_data);
		layout_guess_data.setVisibility(View.GONE);
		top_height_view.setVisibility(View.GONE);
		guess_data = (LinearLayout) guessView.findViewById(R.id.guess_data);
		to_guess = (LinearLayout) guessView.findViewById(R.id.to_guess);
		// Opens GuessActivity and finishes the host, so the user does not return to this page with
		// back.
		to_guess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),GuessActivity.class));
				getActivity().finish();
			}
		});
		layout_guess.addView(guessView);
		
		
		//-----------------------------阵容信息--------------------------------
		 homeGameFormation = new GameFormationView(getActivity()) ;
		 homeGameFormation.init(matchId,homeTeamId) ;
		 xListView.addFooterView(homeGameFormation) ;
		 
		 awayGameFormation = new GameFormationView(getActivity()) ;
		 awayGameFormation.init(matchId, awayTeamId) ;
		 xListView.addFooterView(awayGameFormation) ;
		
		// The adapter gets the same team ids, so it can tell the two sides apart.
		adapter = new AfterGameDataAdapter(getActivity());
		adapter.awayTeamId = awayTeamId ;
		adapter.homeTeamId = homeTeamId ;
		xListView.setAdapter(adapter);
		
		//选择视频
		selectVideoDialog = new SelectVideoDialog(getActivity());
        selectAdapter = new SelectVideoAdapter(getActivity(),matchId);
        selectAdapter.setDialog(selectVideoDialog);
        selectVideoDialog.setScaleWidth(1.0f);

        View bottomHeight = new View(getActivity());
        // This adds a 20-design-unit spacer after the last footer.
        AbsListView.LayoutParams params= new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, BaseActivity.tranWidth(20));
        bottomHeight.setLayoutParams(params);
        xListView.addFooterView(bottomHeight);
	}

	/**
	 * Builds up to five POST requests, each with match_id in a JSON body and a URL derived from
	 * that same object by Util.getUploadTokenURL. Volley runs them asynchronously and they may
	 * finish in any order; each response branch writes its own views. The one shared dependency is
	 * that the timeline branch reads homeTeamId and awayTeamId.
	 */
	private void loadJsonData() {
		if(canLoadMatchInfo) {
			// The flag is cleared before the request is queued, so the match info is not requested
			// again even if this request fails.
			canLoadMatchInfo = false;
	        JSONObject jsonObjectMatchInfo = new JSONObject() ;
	        JsonUtil.put(jsonObjectMatchInfo, "match_id", matchId) ;
	        String urlMatchInfo = Util.getUploadTokenURL(jsonObjectMatchInfo, "/api/v2_2/data/match/info") ;
	        JsonObjectRequest requestMatchInfo = new JsonObjectRequest(Method.POST, urlMatchInfo,jsonObjectMatchInfo ,
					new MyResponse(1,getActivity()) ,new MyErrorListener()) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>() ;
					headers.put("Accept", "application/json");
			        headers.put("Content-Type", "application/json; charset=UTF-8");  
					return headers;
				}
			};
		    mainapplication.addToRequestQueue(requestMatchInfo) ;
		}

        JSONObject jsonObjectTimeLine = new JSONObject() ;
        JsonUtil.put(jsonObjectTimeLine, "match_id", matchId) ;
		// page_type is added only when loadType, inherited from the base fragment, is one of these
		// two values; otherwise the server gets no page_type at all.
		if("loadDownRefresh".equals(loadType)) {
			JsonUtil.put(jsonObjectTimeLine, "page_type", "prev") ;
		} else if("loadUpMore".equals(loadType)) {
			JsonUtil.put(jsonObjectTimeLine, "page_type", "next") ;
		}
        String urlTimeLine = Util.getUploadTokenURL(jsonObjectTimeLine, "/api/v2_2/data/match/text_live") ;
        JsonObjectRequest requestTimeLine = new JsonObjectRequest(Method.POST, urlTimeLine,jsonObjectTimeLine ,
				new MyResponse(2,getActivity()) ,new MyErrorListener()) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>() ;
				headers.put("Accept", "application/json");
		        headers.put("Content-Type", "application/json; charset=UTF-8");  
				return headers;
			}
		};
	    mainapplication.addToRequestQueue(requestTimeLine) ;
		
	    
	   
	    
	    JSONObject jsonObjectMatchData = new JSONObject() ;
        JsonUtil.put(jsonObjectMatchData, "match_id", matchId) ;
        // The statistics request sends type as the string "1", while the video request below sends
        // type as the integer 2.
        JsonUtil.put(jsonObjectMatchData, "type", "1") ;
        String urlMatchData = Util.getUploadTokenURL(jsonObjectMatchData, "/api/v2_2/data/match/data") ;
        JsonObjectRequest requestMatchData = new JsonObjectRequest(Method.POST, urlMatchData,jsonObjectMatchData ,
				new MyResponse(3,getActivity()) ,new MyErrorListener()) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>() ;
				headers.put("Accept", "application/json");
		        headers.put("Content-Type", "application/json; charset=UTF-8");  
				return headers;
			}
		};
	    mainapplication.addToRequestQueue(requestMatchData) ;
	    
	    // The guess and video requests live in separate public methods, so each can be sent again
	    // without reloading the rest.
	    showGuessInfoByHttp();
	    showVedioInfoByHttp();
	}
	
	/**
	 * Taps before the video response has arrived do nothing, because listVideoBean is still null.
	 */
	public void liveSourceClick(){
		if (listVideoBean != null) {
			selectVideoDialog.show(BaseDialog.AnimType.bottom2top);
		}
	}
	
	public void showGuessInfoByHttp() {
		JSONObject jsonObject = new JSONObject() ;
    	JsonUtil.put(jsonObject, "match_id", matchId) ;
    	String url = Util.getUploadTokenURL(jsonObject, "/api/v2_2/guess/info") ;
    	// Type id 7 sends this response to the guess branch.
    	JsonObjectRequest request2 = new JsonObjectRequest(Method.POST, url, jsonObject, new MyResponse(7,getActivity()) ,new MyErrorListener())  {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers1 = new HashMap<String, String>() ;
				headers1.put("Accept", "application/json");
		        headers1.put("Content-Type", "application/json; charset=UTF-8");
		        
				return headers1;
			}
    	};
    	mainapplication.addToRequestQueue(request2) ;
	}
	
	//视频集锦
	public void showVedioInfoByHttp() {
		JSONObject jsonObject = new JSONObject() ;
    	JsonUtil.put(jsonObject, "match_id", matchId) ;
    	JsonUtil.put(jsonObject, "type", 2) ;
    	String url = Util.getUploadTokenURL(jsonObject, "/api/v2_2/live/source") ;
    	// Type id 4 sends this response to the video-highlight branch.
    	JsonObjectRequest request2 = new JsonObjectRequest(Method.POST, url, jsonObject, new MyResponse(4,getActivity()) ,new MyErrorListener())  {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers1 = new HashMap<String, String>() ;
				headers1.put("Accept", "application/json");
		        headers1.put("Content-Type", "application/json; charset=UTF-8");
		        
				return headers1;
			}
    	};
    	mainapplication.addToRequestQueue(request2) ;
	}
	/**
	 * One handler class serves all five requests; typeID picks the branch: 1 match info, 2
	 * timeline, 3 statistics, 7 guesses, 4 videos. A response with any other id is ignored.
	 */
	private final class MyResponse extends CheckResponse<JSONObject> {
		private int typeID;
		public MyResponse(int typeID,Context mContext) {
			super(mContext);
			this.typeID = typeID ;
		}
		@Override
		public void onResponseData(JSONObject jsonObject) {
			if(typeID == 1) {
				// The raw response is stored before parsing so the "show all" screen can reparse
				// it.
				str_jsonObject = jsonObject.toString() ;
				JSONObject jsonObject_data = JsonUtil.getJsonObject(jsonObject, "data");
				try {
					if(jsonObject_data.has("time"))
					openTime.setText(jsonObject_data.get("time") + " 开赛");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// A seat_count that is missing from the number parse or not numeric leaves 0. For
				// example "1200" shows the header with 1200, while "0" or "abc" removes it from
				// the list.
				if(jsonObject_data.has("seat_count")) {
					int seat_count = 0 ;
					try {
						seat_count = Integer.parseInt(jsonObject_data.getString("seat_count"));
					} catch (NumberFormatException e) {
					} catch (JSONException e) {
					}
					tv_seat_count.setText(seat_count + "");
					if(seat_count > 0)
						seat_count_layout.setVisibility(View.VISIBLE);
					else {
						xListView.removeHeaderView(seat_count_layout);
						seat_count_layout.setVisibility(View.GONE);
					}
				}
				//比赛对阵对阵球队数据
				if(activity instanceof AfterGameActivity){
					ImageLoader.getInstance().displayImage(JsonUtil.getString(jsonObject_data, "match_cover"),
							afterGameActivity.floatTitleLayout.getTopBackground(), options2);
					ViewUtil.setText2TextView(afterGameActivity.tvAnimLeft,JsonUtil.getString(jsonObject_data, "home_team_name"));
					ViewUtil.setText2TextView(afterGameActivity.tvAnimRight,JsonUtil.getString(jsonObject_data, "away_team_name"));
					ViewUtil.setText2TextView(afterGameActivity.tvAnimRight,JsonUtil.getString(jsonObject_data, "away_team_name"));
					// The centre title is "league-round_title" when round_title is non-empty.
					// Otherwise it is just the league name when round is 0 or less, and "league -
					// 第N轮" when round is positive; for example round 5 gives "league - 第5轮".
					if(jsonObject_data.has("round_title") && JsonUtil.getString(jsonObject_data, "round_title") != null && !"".equals(JsonUtil.getString(jsonObject_data, "round_title"))){
						ViewUtil.setText2TextView(afterGameActivity.tvAnimCenterTitle,
								JsonUtil.getString(jsonObject_data, "league_name") +"-" + JsonUtil.getString(jsonObject_data, "round_title"));
					}else{
						if(JsonUtil.getInt(jsonObject_data, "round") <= 0){
							ViewUtil.setText2TextView(afterGameActivity.tvAnimCenterTitle,
									JsonUtil.getString(jsonObject_data, "league_name"));
						}else{
							ViewUtil.setText2TextView(afterGameActivity.tvAnimCenterTitle,
								JsonUtil.getString(jsonObject_data, "league_name") +" - " + "第" + JsonUtil.getInt(jsonObject_data, "round") + "轮");
						}
					}

					// A league_id of 3 or 6, or matchType "score", calls seleced() on the floating
					// title. Otherwise matchType "news" selects index 2. Any exception from the
					// cast or the call is printed and does not stop the rest of this branch.
					if(3 == JsonUtil.getInt(jsonObject_data, "league_id") || 6 == JsonUtil.getInt(jsonObject_data, "league_id") ||
							(matchType != null && matchType.equals("score"))){
						try{
							((AfterGameActivity)getActivity()).floatTitleLayout.seleced();
						}catch(Exception e){
							e.printStackTrace();
						}
					}else{
						if(matchType != null && matchType.equals("news")){

							try{
								((AfterGameActivity)getActivity()).floatTitleLayout.selecedForIndex(2);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}

					// The header date line joins the date and weekday fields with a space.
					ViewUtil.setText2TextView(afterGameActivity.title_time,JsonUtil.getString(jsonObject_data, "date") + " "+ JsonUtil.getString(jsonObject_data, "week"));

					ViewUtil.setText2TextView(afterGameActivity.tv_left_goal,JsonUtil.getString(jsonObject_data, "home_goal"));
					ViewUtil.setText2TextView(afterGameActivity.tv_right_goal,JsonUtil.getString(jsonObject_data, "away_goal"));

					ImageLoader.getInstance().displayImage(JsonUtil.getString(jsonObject_data, "home_team_logo"),afterGameActivity.ivAnimLeft, options);
					ImageLoader.getInstance().displayImage( JsonUtil.getString(jsonObject_data, "away_team_logo"),afterGameActivity.ivAnimRight, options);
				}
			} else if(typeID == 2) {
			//进球数据
				dialogDismiss(dialogLoading);
				// The raw timeline response is saved with Cache.saveTmpFile before parsing.
				Cache.saveTmpFile(jsonObject.toString()) ;
				 JSONArray jsonArray_list = JsonUtil.getJsonArray(JsonUtil.getJsonObject(jsonObject, "data"), "list") ;
				 list = JsonGameUtil.getListgameAfterData(jsonArray_list) ;
			
				// Each event gets one of four layouts, chosen by side (home or away team id) and
				// by whether a related player is present. The design-unit height is 124 for one
				// player and 214 with a related player, plus 163 when a gif cover exists (287 or
				// 377). These heights feed calculateHight.
				for (int i = 0; (list != null && i < list.size()); i++) {
					ImageTextNewsBean bean = list.get(i);
					View view = null;
					if(homeTeamId.equals(bean.team_id) && TextUtils.isEmpty(bean.relation_player_name)) {
						bean.beanType = 0;
						view = LayoutInflater.from(getContext()).inflate(R.layout.layour_item_game_timeline_one,null);
						if(TextUtils.isEmpty(bean.gif_img_cover)) {
							bean.setHeight(124);
						} else {
							bean.setHeight(287);
						}
					} else if(homeTeamId.equals(bean.team_id) && !TextUtils.isEmpty(bean.relation_player_name)) {
						bean.beanType = 1;
						view = LayoutInflater.from(getContext()).inflate(R.layout.layour_item_game_timeline_two,null);
						if(TextUtils.isEmpty(bean.gif_img_cover)) {
							bean.setHeight(214);
						} else {
							bean.setHeight(377);
						}
					} else if(awayTeamId.equals(bean.team_id) && TextUtils.isEmpty(bean.relation_player_name)) {
						bean.beanType = 2;
						view = LayoutInflater.from(getContext()).inflate(R.layout.layour_item_game_timeline_three,null);
						if(TextUtils.isEmpty(bean.gif_img_cover)) {
							bean.setHeight(124);
						} else {
							bean.setHeight(287);
						}
					} else if(awayTeamId.equals(bean.team_id) && !TextUtils.isEmpty(bean.relation_player_name)) {
						bean.beanType = 3;
						view = LayoutInflater.from(getContext()).inflate(R.layout.layour_item_game_timeline_four,null);
						if(TextUtils.isEmpty(bean.gif_img_cover)) {
							bean.setHeight(214);
						} else {
							bean.setHeight(377);
						}
					}
					
					// An event whose team_id matches neither team gets no view and no layout slot.
					// The next item still compares itself with it as its predecessor in
					// calculateHight.
					if(view == null) {
						continue;
					}
					ImageView iv_logo_large = (ImageView) view.findViewById(R.id.iv_logo_large);
					ImageView gif_img = (ImageView) view.findViewById(R.id.gif_img);
					ImageView iv_player_status = (ImageView) view.findViewById(R.id.iv_player_status);
					TextView show_dianqiu = (TextView) view.findViewById(R.id.show_dianqiu);
					TextView tv_player_name  = (TextView) view.findViewById(R.id.tv_player_name);
					TextView tv_scale  = (TextView) view.findViewById(R.id.tv_scale);
					TextView tv_center_time  = (TextView) view.findViewById(R.id.tv_center_time);
					RelativeLayout gif_rl  = (RelativeLayout) view.findViewById(R.id.gif_rl);
					LinearLayout.LayoutParams params_rl= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					// A negative top margin of -20 design units, converted by tranHightMinus,
					// pulls the gif block up over the content above it.
					int top_neg = BaseActivity.tranHightMinus(-20);
					params_rl.setMargins(0, top_neg, 0, 0);
					gif_rl.setLayoutParams(params_rl);
					
					// Single-player layouts have no second name and icon, so nulls are passed;
					// showOnlineView null-checks those two before using them.
					if(TextUtils.isEmpty(bean.relation_player_name)) {
						 showOnlineView(bean,tv_scale, show_dianqiu, tv_player_name,iv_player_status,null,null,iv_logo_large, gif_img, tv_center_time, gif_rl);
					} else {
						ImageView iv_player_status_2 = (ImageView) view.findViewById(R.id.iv_player_status_2);
						TextView tv_player_name_2  = (TextView) view.findViewById(R.id.tv_player_name_2);
						 showOnlineView(bean,tv_scale, show_dianqiu, tv_player_name,iv_player_status, tv_player_name_2,iv_player_status_2,iv_logo_large, gif_img, tv_center_time, gif_rl);
					}
					
					BaseActivity.tranGroupAndChild(view);
					LinearLayout allView = (LinearLayout) view.findViewById(R.id.allView);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// Every item is stacked in the same FrameLayout, so its position comes only
					// from this top margin. The margin is calculateHight's design-unit offset
					// converted by tranHeight.
					int top = BaseActivity.tranHeight(calculateHight(i,bean));
					params.setMargins(0, top, 0, 0);
					allView.setLayoutParams(params);
					show_timeline.addView(view);
				}
				// An empty or missing list removes the opening-time header from the list and hides
				// the timeline; a non-empty list shows the timeline header and the related footer
				// sections.
				if(list != null && list.size() > 0) {
					show_timeline.setVisibility(View.VISIBLE);
					headView.setVisibility(View.VISIBLE);
					layout_xiaoqiu.setVisibility(View.VISIBLE);
					footView.setVisibility(View.VISIBLE);
				} else {
					show_timeline.setVisibility(View.GONE);
					xListView.removeHeaderView(headView);
					layout_xiaoqiu.setVisibility(View.GONE);
					headView.setVisibility(View.GONE);
				}
			} else if(typeID == 3) {
				//数据部分
				try {
					// fastjson maps each element of the data array to an AfterMatchDataBean. A
					// missing array raises JSONException, which the catch below turns into a
					// hidden section.
					List<AfterMatchDataBean> matchData = JSON.parseArray(jsonObject.getJSONArray("data").toString(), AfterMatchDataBean.class);
					if(matchData.size() > 0) {
						layout_bisai.setVisibility(View.VISIBLE);
						top_height_bisai_view.setVisibility(View.VISIBLE);
						for (int i = 0; i < matchData.size(); i++) {
							View view = LayoutInflater.from(getActivity()).inflate(
									R.layout.footview_game_after_item, null);
							TextView foot_home_value = (TextView) view
									.findViewById(R.id.foot_home_value);
							TextView foot_away_value = (TextView) view
									.findViewById(R.id.foot_away_value);
							TextView foot_name = (TextView) view
									.findViewById(R.id.foot_name);
							ImageView home_hui = (ImageView) view
									.findViewById(R.id.home_hui);
							ImageView home_green = (ImageView) view
									.findViewById(R.id.home_green);
							ImageView away_blue = (ImageView) view
									.findViewById(R.id.away_blue);
							ImageView away_hui = (ImageView) view
									.findViewById(R.id.away_hui);
							View zhan = view
									.findViewById(R.id.zhan);

							// Only the last statistics row shows its zhan spacer.
							if (i == (matchData.size() - 1)) {
								zhan.setVisibility(View.VISIBLE);
							}

							// Possession arrives as a fraction and is scaled by 100 and truncated,
							// so 0.587 shows as 58%. Every other statistic is truncated to an int,
							// so 3.9 shows as 3.
							if (matchData.get(i).getField().equals("possession_percentage")) {
								float showHome_value_f = matchData.get(i)
										.getHome_value() * 100;
								foot_home_value.setText(((int) showHome_value_f)
										+ "%");
								float foot_away_value_f = matchData.get(i)
										.getAway_value() * 100;
								foot_away_value.setText(((int) foot_away_value_f)
										+ "%");
							} else {
								foot_home_value.setText(""
										+ ((int) matchData.get(i).getHome_value()));
								foot_away_value.setText(""
										+ ((int) matchData.get(i).getAway_value()));
							}
							
							foot_name.setText(""+matchData.get(i).getName());
							// Four bars split each row by weight. For home 6 and away 4:
							// home_green gets 60 and home_hui 40 from jisuanHome, and away_blue
							// gets 40 and away_hui 60 from jisuanAway.
							jisuanHome(matchData.get(i).getHome_value(),
									matchData.get(i).getAway_value(), 2, home_hui);
							jisuanHome(matchData.get(i).getHome_value(),
									matchData.get(i).getAway_value(), 1, home_green);
							jisuanAway(matchData.get(i).getHome_value(),
									matchData.get(i).getAway_value(), 1, away_blue);
							jisuanAway(matchData.get(i).getHome_value(),
									matchData.get(i).getAway_value(), 2, away_hui);
							show_data.addView(view);
						}
					} else {
						layout_bisai.setVisibility(View.GONE);
						top_height_bisai_view.setVisibility(View.GONE);
					}
				}  catch (JSONException e) {
					e.printStackTrace();
					layout_bisai.setVisibility(View.GONE);
					top_height_bisai_view.setVisibility(View.GONE);
				}
				
			} else if(7 == typeID) {
				//竞猜
				List<GuessBean> guess = null; 
				try {
					guess = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("guess").toString(),GuessBean.class);
					Log.d("List<GuessBean>", "List<GuessBean>:" + jsonObject.toString());
					
					// Old entries are cleared first, so a repeated guess response replaces the
					// list instead of appending to it.
					guess_data.removeAllViews();
					if(guess != null) {
						for (int i = 0; i < guess.size(); i++) {
							GuessBean temp = guess.get(i);
							View view = LayoutInflater.from(getActivity()).inflate(R.layout.guess_item,null);
							TextView guessInfo = (TextView) view.findViewById(R.id.guessInfo);
							TextView guess_title = (TextView) view.findViewById(R.id.guess_title);
							guess_title.setText(temp.getTitle()) ;
							
							LinearLayout guess_count3 = (LinearLayout) view.findViewById(R.id.guess_count3);
							// The guess_count3 block appears only when the guess status is "0".
							if("0".equals(temp.getGuess_status()))
								guess_count3.setVisibility(View.VISIBLE);
							else 
								guess_count3.setVisibility(View.GONE);
							
							ArrayList<GuessBean.Item> item = temp.getItem() ;
							if(item != null && item.size()> 0) {
								int itemSize = item.size() ;
								CazyGuessAdapter.initItemLayout(getActivity(), view,-1, temp);
								String use_gold = "";
								for (int j = 0; j < itemSize; j++) {
									GuessBean.Item tempItem = item.get(j) ;
									// Only items the user has staked on (a non-zero user score)
									// add a line; the lines are joined with <br/>. Status "0"
									// shows the pick and the stake, "1" adds a waiting note, "99"
									// adds the winnings, and any other status adds nothing.
									if(tempItem.getUser_score() != 0) {
										if("0".equals(temp.getGuess_status())) {
											use_gold += (use_gold.length()==0?"":"<br/>")
													+ "您已经选择:“"+"<b><font color=\"#777777\" >"
													+ tempItem.getName() + "-" + tempItem.getValue()+ " </font></b>"
													+ "”,竞猜投入:" + "<b><font color=\"#777777\" >"
													+ tempItem.getUser_score() + "金币</font></b>";
										} else if("1".equals(temp.getGuess_status())) {
											use_gold += (use_gold.length()==0?"":"<br/>")
													+ "您已经选择:“" + "<b><font color=\"#777777\" >"
													+ tempItem.getName() + "-" + tempItem.getValue()+ " </font></b>"
													+ "”,竞猜投入:" + "<b><font color=\"#777777\" >"
													+ tempItem.getUser_score() + "金币</font></b>" + "，等待开奖中...";
										} else if("99".equals(temp.getGuess_status())) {
											use_gold += (use_gold.length()==0?"":"<br/>")
													+ "您已经选择:“" + "<b><font color=\"#777777\" >"
													+ tempItem.getName() + "-" + tempItem.getValue()+ " </font></b>"
													+ "”,竞猜投入:" + "<b><font color=\"#777777\" >"
													+ tempItem.getUser_score() + "金币</font></b>" + "，赢得" + "<b><font color=\"#777777\" >"
													+ tempItem.getUser_get_score() + "金币</font></b>";
										}
									}
								}
								// When no line was built, guessInfo keeps whatever text the layout
								// gave it.
								if(use_gold.length() != 0)
									guessInfo.setText(Html.fromHtml(use_gold));
							}
							BaseActivity.tranGroupAndChild(view);
							guess_data.addView(view);
						}
					}
					
					
				} catch (Exception e) {
					layout_guess_data.setVisibility(View.GONE);
					top_height_view.setVisibility(View.GONE);
					guess_data.removeAllViews();
				}finally{
					// The finally block runs after the catch too, so the final visibility depends
					// only on whether guess was parsed as a non-empty list. These calls toggle the
					// field's spacer in footView.
					if(guess != null && guess.size() > 0) {
						layout_guess_data.setVisibility(View.VISIBLE);
						top_height_view.setVisibility(View.VISIBLE);
					} else {
						layout_guess_data.setVisibility(View.GONE);
						top_height_view.setVisibility(View.GONE);
					}
				}
			}  else if(4 == typeID) {
				// 视频集锦
				try {
					VideoListBean videoListBean= JSON.parseObject(jsonObject.getJSONObject("data").toString(), VideoListBean.class);
					listVideoBean = videoListBean.getList();
					listVideoTitle = videoListBean.getTitle();
					// When videos exist, the in-list header is removed unless the host is
					// JingCaiActivity, and an AfterGameActivity host gets its video button shown
					// instead.
					if(listVideoBean != null && listVideoBean.size() > 0){
						if(jingCaiActivity == null)
							xListView.removeHeaderView(footOneView);
						if (afterGameActivity != null)
							afterGameActivity.game_video_btn.setVisibility(View.VISIBLE);
						String str_tv_live_name = "" ;
						if(listVideoBean != null && listVideoBean.size() >= 0) {	
							// Names are joined with commas and no trailing separator; for example
							// "A" and "B" give "A,B".
							for (int i = 0; i < listVideoBean.size(); i++) {
								str_tv_live_name +=listVideoBean.get(i).getName();
								if(i != (listVideoBean.size()-1))
									str_tv_live_name += "," ; 
							}
						}
						tv_live_name.setText("" + str_tv_live_name);
						// The adapter is cleared and refilled before it is attached, so a repeated
						// response does not duplicate entries.
						selectAdapter.clear();
						selectAdapter.addItem(listVideoBean);
                        selectVideoDialog.setTitle(listVideoTitle);
						selectVideoDialog.setAdapter(selectAdapter);
					} else {
						// With no videos the header is removed for every host, and the host button
						// is hidden.
						xListView.removeHeaderView(footOneView);
						if (afterGameActivity != null)
							afterGameActivity.game_video_btn.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Handles a failure of any of the five requests: the list's refresh state is stopped and the
	 * loading dialog dismissed. The views affected keep their initial state.
	 */
	private final class MyErrorListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			xListView.stopXListView();
			dialogDismiss(dialogLoading);
		}
	}

	/**
	 * 根据listview的滚动位置，选择显示是否显示浮动View的逻辑
	 */
	private final class MyOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// The list counts as at its top only while the first row (the video header or whatever
			// header is now first) is the first visible item.
			isChildOnTop = (firstVisibleItem == 0);
			if(activity instanceof AfterGameActivity) {
				// The floating title is updated only while index, set by
				// MyOnFragmentSelectedListener, is 0.
				if(index == 0) {
					afterGameActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
				}
			} else if(activity instanceof JingCaiActivity) {
				if(index == 0) {
					jingCaiActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
				}
			}
			
		}
	}
	
	/**
	 * Stores the selected tab index for the scroll listener. While canLoad is true, selecting tab
	 * 0 under AfterGameActivity or tab 2 under JingCaiActivity pushes isChildOnTop once and clears
	 * canLoad.
	 */
	private final class MyOnFragmentSelectedListener implements OnFragmentSelectedListener {
		@Override
		public void onFragmentSelected(int indexSelected) {
			Log.i("aaa", "indexSelected》》"+indexSelected);
			index = indexSelected;
			if(activity instanceof AfterGameActivity) {
				if(indexSelected == 0 && canLoad == true) {
					canLoad = false;
						afterGameActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
				}
			} else if(activity instanceof JingCaiActivity) {
				if(2 == indexSelected && canLoad == true) {
					canLoad = false;
					jingCaiActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
				}
			}
		}

    }
	
	/**
	 * Splits 100 weight points by the home share: type 1 gets the home share, any other type the
	 * remainder. Truncation puts rounding loss in the remainder, so 1 and 2 give 33 and 67. When
	 * both values are 0, the division gives NaN, which casts to 0, so the weights are 0 and 100.
	 */
	private  void jisuanHome(float home,float away,int type,ImageView iv) {
		float jisuan_float = home/(home+away);
		int home_int =(int) (jisuan_float*100);
		int away_int = 100-home_int ;
		if(type == 1) {
			ViewGroup.LayoutParams param = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,home_int);
			iv.setLayoutParams(param);
		} else {
			ViewGroup.LayoutParams param = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,away_int);
			iv.setLayoutParams(param);
		
		}
	}
	/**
	 * The same as jisuanHome, but the share is the away value's; type 1 gets the away share and
	 * any other type the remainder.
	 */
	private  void jisuanAway(float home,float away,int type,ImageView iv) {
		float jisuan_float = away/(home+away);
		int home_int =(int) (jisuan_float*100);
		int away_int = 100-home_int ;
		if(type == 1) {
			ViewGroup.LayoutParams param = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,home_int);
			iv.setLayoutParams(param);
		} else {
			ViewGroup.LayoutParams param = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,away_int);
			iv.setLayoutParams(param);
		
		}
	}

	/**
	 * 显示比分、换人、进球等事件
	 */
	private void showOnlineView(ImageTextNewsBean bean,TextView tv_scale,TextView show_dianqiu,TextView tvPlayerName,ImageView iv_player_status,TextView tvPlayerName2,ImageView iv_player_status_2,ImageView ivLogoLarge, ImageView gif_img , TextView tvCenterTime, RelativeLayout gif_rl) {
		ViewUtil.setText2TextView(tvPlayerName, bean.player_name) ;
		ViewUtil.setText2TextView(tvPlayerName2, bean.relation_player_name) ;
		
		// The label is cleared first, so it stays blank unless a goal event sets it below.
		if(show_dianqiu != null)
			show_dianqiu.setText("");
		  ViewUtil.setText2TextView(tvCenterTime, bean.minute) ;
		 
		if (bean.event_type.equals("16")) {
			
			if(tv_scale != null) {
				tv_scale.setVisibility(View.VISIBLE);
				tv_scale.setText(""+bean.home_goal + ":"+bean.away_goal);
			}
			
			if (bean.q_id.equals("9")) {
				show_dianqiu.setText("(点球)");
				iv_player_status.setBackgroundResource(R.drawable.ic_game_in_data_dq);
			} else {
				iv_player_status.setBackgroundResource(R.drawable.game_goal);
			}
			if (bean.q_id.equals("28")) {
				show_dianqiu.setText("(乌龙)");
			}
		} else {
			// INVISIBLE rather than GONE keeps the space of the score line, so layouts stay
			// aligned.
			if(tv_scale != null) {
				tv_scale.setVisibility(View.INVISIBLE);
			}
		}

		if (bean.event_type.equals("17")) {
			if (bean.q_id.equals("31")) {
				iv_player_status.setBackgroundResource(R.drawable.game_yellow);
			} else if (bean.q_id.equals("32")) {
				iv_player_status.setBackgroundResource(R.drawable.game_yorr);
			} else {
				// Any q_id other than 31 or 32 under event type 17 falls back to the red drawable.
				iv_player_status.setBackgroundResource(R.drawable.game_red);
			}
		}
		if (bean.event_type.equals("18")) {
			ViewUtil.setText2TextView(tvPlayerName, bean.player_name) ;
			iv_player_status.setBackgroundResource(R.drawable.replace_up);
			// In two-player layouts the names are swapped: the first line gets
			// relation_player_name with the up arrow, and the second gets player_name with the
			// down arrow.
			if(iv_player_status_2 != null) {
				ViewUtil.setText2TextView(tvPlayerName2, bean.player_name) ;
				ViewUtil.setText2TextView(tvPlayerName, bean.relation_player_name) ;
				iv_player_status_2.setBackgroundResource(R.drawable.replace_down);
			}
		}
		
		if(TextUtils.isEmpty(bean.gif_img_cover)) {
			ivLogoLarge.setVisibility(View.GONE);
			gif_img.setVisibility(View.GONE);
			gif_rl.setVisibility(View.GONE);
		} else {
			gif_img.setVisibility(View.VISIBLE);
			ivLogoLarge.setVisibility(View.VISIBLE);
			gif_rl.setVisibility(View.VISIBLE);
			String Str_url = bean.gif_img_cover;
			// "@.jpg" is appended to the cover URL before Glide loads it; pictures_no is shown
			// while loading and on error.
			Str_url = Str_url + "@.jpg";
			Glide.with(getContext()).load(Str_url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.pictures_no).error(R.drawable.pictures_no).into(ivLogoLarge);
		}
		// The click listener is attached even when the cover is hidden; it sends the bean's gif
		// URL to ShowGifActivity.
		ivLogoLarge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ClickEvent.add(getActivity(), "clickMatchGif") ;
				Intent in = new Intent();
				in.putExtra("url", "" + bean.getGif());
				in.setClass(getContext(), ShowGifActivity.class);
				startActivity(in);
			}
		});
	}
	
	
	/**
	 * Returns the top offset of a timeline item and advances the shared column state; items must
	 * be passed in list order. Away items go in the right column and all others in the left. Each
	 * Height field holds the bottom edge of its column. An item on the same team as the previous
	 * one sits under its own column's bottom. A side switch starts under whichever column is
	 * lower, so nothing is placed above the other side's last event.
	 */
	private int calculateHight(int i,ImageTextNewsBean itemData) {
		int top = 0 ;
		if(itemData.team_id != null && awayTeamId.equals(itemData.team_id)) {
			// For the first item the margin is left as it is (0 on a fresh fragment) and the
			// column bottom becomes the item height.
			if(i == 0) {
				rightMargin += 0;
				rightHeight = itemData.getHeight();
			} else if (list.get(i - 1).getTeam_id().equals(itemData.getTeam_id())) {
					rightMargin = rightHeight + 0;
					rightHeight = rightMargin + itemData.getHeight();
			} else {
				// Example: home 124 (i=0) gives top 0 and left bottom 124. Away 214 (i=1) switches
				// sides; 0 is not above 124, so it gets top 124 and right bottom 338. Home 287
				// (i=2) switches back and gets top 338.
				if ((0 + rightHeight) > leftHeight) {
					rightMargin = rightHeight + 0;
					rightHeight = rightMargin + itemData.getHeight();
				} else {
					rightMargin = leftHeight + 0;
					rightHeight = rightMargin + itemData.getHeight();
				}
			}
			top = rightMargin ;
		} else {
			if(i == 0) {
				leftMargin += 0;
				leftHeight = itemData.getHeight();
			} else if(list.get(i - 1).getTeam_id().equals(itemData.getTeam_id())) {
				leftMargin = leftHeight + 0;
				leftHeight = leftMargin + itemData.getHeight();
			} else {
				// Mirror of the right-column rule: a side switch starts the left item under the
				// lower of the two column bottoms.
				if ((0 + leftHeight) > rightHeight) {
					leftMargin = leftHeight + 0;
					leftHeight = leftMargin + itemData.getHeight();
				} else {
					leftMargin = rightHeight + 0;
					leftHeight = leftMargin + itemData.getHeight();
				}
			}
			top = leftMargin ;
		}
		return top ;
	}
}
