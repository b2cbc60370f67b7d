/*
 * Shows the live data tab of a match, hosted by an InGameActivity or a JingCaiActivity, from which
 * onAttach copies the match and team ids. onCreateView builds one XListView with header and footer
 * views for the event timeline, live sources, a three-way support vote, guesses and both line-ups.
 * loadJsonData then posts match info, text live, support, guess and live-source requests from a
 * worker thread. Answers go to MyResponse (match info or timeline) or to MyResponse2, which
 * switches on a request code. The timeline is placed by hand in a FrameLayout, with card tops from
 * calculateHight's running left and right column state. support_value is shared between the vote
 * click, the match info and the support answers, so updateSupportValue can highlight the chosen
 * option.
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
import android.text.format.DateUtils;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.ShowGifActivity;
import com.renraren.member.activity.game.AfterGameActivity;
import com.renraren.member.activity.game.InGameActivity;
import com.renraren.member.activity.jingcai.JingCaiActivity;
import com.renraren.member.adapter.CazyGuessAdapter;
import com.renraren.member.adapter.baseadapter.SelectVideoAdapter;
import com.renraren.member.adapter.baseadapter.game.AfterGameDataAdapter;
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
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.Util;
import com.renraren.member.util.ViewUtil;
import com.renraren.member.util.jsonutil.JsonGameUtil;
import com.renraren.member.view.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.renraren.member.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 比赛进行中-数据
 */
@SuppressLint("InflateParams")
public class InGameDataFragment extends BaseFragment {
    /**
     * Kept from onAttach; the instanceof checks on it decide which of inGameActivity or
     * jingCaiActivity is set, and the other stays null.
     */
    private Activity activity;
    private AfterGameDataAdapter adapter;
    private InGameActivity inGameActivity;
    private JingCaiActivity jingCaiActivity;
    private XListView xListView;
    private String URLType = "0";
    private ImageView ivPostLeft, ivPostCenter, ivPostRight;
    private TextView ivPostLeft_text, ivPostCenter_text, ivPostRight_text;
    private TextView tv_post_left, tv_post_center, tv_post_right;
    private CircularProgressBar cpbLeft, cpbCenter, cpbRight;
    /**
     * One listener for the three vote buttons, which it tells apart by view id.
     */
    MyOnClickListener myclick = new MyOnClickListener();
    /**
     * Set true on each attach and cleared by the first loadJsonData, so the match info request
     * goes out once per attach while the other requests repeat on every load.
     */
    private boolean canLoadMatchInfo;
    /**
     * Body of the latest vote, rebuilt on each click before the worker thread that posts it reads
     * it.
     */
    JSONObject jsonObjectSupport;
    private String matchId;
    /**
     * matchType is filled only from an InGameActivity host and picks the tab selected once match
     * info arrives.
     */
    public String homeTeamId, awayTeamId, matchType;
    /**
     * options gives team logos a logo_empty fallback and options2 gives the match cover a
     * default_hometeam_bg fallback; both are built in onAttach.
     */
    private DisplayImageOptions options2, options;
    /**
     * Kept as fields so the timeline answer can hide or show them as a group.
     */
    View headView, time_line_footView, footOneView;
    FrameLayout show_timeline;
    /**
     * Events from the last non-empty text-live answer; calculateHight reads the previous entry to
     * spot a change of team.
     */
    List<ImageTextNewsBean> list;
    private LinearLayout guess_data, layout_guess_data, to_guess;
    LinearLayout layout_video_list;
    /**
     * Live sources from the last code-3 answer; null until one arrives, which keeps
     * liveSourceClick from opening an empty dialog.
     */
    List<VideoBean> listVideoBean;
    View layout_xiaoqiu;
    String listVideoTitle;
    TextView tv_live_name;

    private SelectVideoDialog selectVideoDialog;
    private SelectVideoAdapter selectAdapter;
    /**
     * Last known vote: "3", "1" or "0" from a click, or the server's support_value from match
     * info; the code-6 and code-4 answers reapply it through updateSupportValue.
     */
    String support_value;

    /**
     * Builds the two image option sets and copies the match, home and away team ids from the host;
     * for a host that is neither InGameActivity nor JingCaiActivity they stay null. It also
     * registers for tab changes and pushes the current isChildOnTop to the host's floating title.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Re-armed on every attach, so a reattached fragment fetches the match header again.
        canLoadMatchInfo = true;

        // Both sets cache in memory and on disk, decode as RGB_565 and fade in over 100 ms; only
        // the fallback drawable differs.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.logo_empty).showImageForEmptyUri(R.drawable.logo_empty).displayer(new FadeInBitmapDisplayer(100)).build();
        options2 = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.default_hometeam_bg).showImageForEmptyUri(R.drawable.default_hometeam_bg).displayer(new FadeInBitmapDisplayer(100)).build();

        this.activity = activity;
        if (activity instanceof InGameActivity) {
            inGameActivity = (InGameActivity) activity;
            matchId = inGameActivity.matchId;
            awayTeamId = inGameActivity.awayTeamId;
            homeTeamId = inGameActivity.homeTeamId;
            matchType = inGameActivity.matchType;
            inGameActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
            inGameActivity.addOnFragmentSelectedListener(new MyOnFragmentSelectedListener());
        } else if (activity instanceof JingCaiActivity) {
            jingCaiActivity = (JingCaiActivity) activity;
            matchId = jingCaiActivity.ribean.getMatch_id();
            awayTeamId = jingCaiActivity.ribean.getAway_team_id();
            homeTeamId = jingCaiActivity.ribean.getHome_team_id();
            jingCaiActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
            jingCaiActivity.addOnFragmentSelectedListener(new MyOnFragmentSelectedListener());
        }
    }

    /**
     * Inflates and fills the view only the first time; later calls return the same rootView. Under
     * an InGameActivity the host's shared isFragmentLoaded flag lets only the first creation that
     * sees it clear start a load, and that creation sets it; other hosts always load.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_game_after_data, null);
            initView();
            if (activity instanceof InGameActivity) {
                if (!inGameActivity.isFragmentLoaded) {
                    inGameActivity.isFragmentLoaded = true;
                    loadJsonData();
                }
            } else {
                loadJsonData();
            }
        }
        // A cached rootView may still sit in the container of an earlier view, and a View can have
        // only one parent, so it is detached before being returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Builds the list's fixed parts in display order: data header, timeline header, timeline
     * footer, live-source footer, vote footer, guess footer, then the home and away line-ups. The
     * adapter is set after every header and footer has been added, which older ListView versions
     * require. matchId and the team ids must already be set by onAttach, because the line-up
     * views, the adapter and the source adapter take them here.
     */
    @Override
    public void initView() {

        xListView = (XListView) rootView.findViewById(R.id.xlv);
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        xListView.setXListViewListener(new MyIXListViewListener());
        xListView.setOnScrollListener(new MyOnScrollListener());

        headView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_game_after_data, null);
        BaseActivity.tranGroupAndChild(headView);
        xListView.addHeaderView(headView);

        View headView_time_line = LayoutInflater.from(getActivity()).inflate(R.layout.layout_timeline_view, null);
        show_timeline = (FrameLayout) headView_time_line.findViewById(R.id.show_timeline);
        BaseActivity.tranGroupAndChild(show_timeline);
        xListView.addHeaderView(headView_time_line);

        // The timeline footer is the after-game layout: its end time reads "进行中" and its match and
        // guess sections are hidden.
        time_line_footView = LayoutInflater.from(getActivity()).inflate(R.layout.footview_game_after_data, null);
        View layout_bisai = time_line_footView.findViewById(R.id.layout_bisai);
        LinearLayout layout_guess = (LinearLayout) time_line_footView.findViewById(R.id.layout_guess);
        layout_xiaoqiu = time_line_footView.findViewById(R.id.layout_xiaoqiu);
        LinearLayout layout = (LinearLayout) time_line_footView.findViewById(R.id.endTime_btn);
        TextView endTime = (TextView) time_line_footView.findViewById(R.id.endTime);
        endTime.setText("进行中");
        layout_bisai.setVisibility(View.GONE);
        layout_guess.setVisibility(View.GONE);
        View layout_time_info = time_line_footView.findViewById(R.id.layout_time_info);
        BaseActivity.tranGroupAndChild(layout_time_info);
        xListView.addFooterView(time_line_footView);

        // Live-source row; the code-3 answer removes it from the list again when there are no
        // sources.
        footOneView = LayoutInflater.from(getActivity()).inflate(R.layout.in_game_foot_one_layout, null);
        BaseActivity.tranGroupAndChild(footOneView);
        tv_live_name = (TextView) footOneView.findViewById(R.id.tv_live_name);
        layout_video_list = (LinearLayout) footOneView.findViewById(R.id.layout_video_list);

        layout_video_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liveSourceClick();
            }
        });
        xListView.addFooterView(footOneView);

        // The three vote buttons and their progress rings; the buttons give way to the rings once
        // a vote is known.
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.in_game_foot_layout, null);
        ivPostLeft = (ImageView) footView.findViewById(R.id.iv_post_left);
        ivPostCenter = (ImageView) footView.findViewById(R.id.iv_post_center);
        ivPostRight = (ImageView) footView.findViewById(R.id.iv_post_right);

        ivPostLeft_text = (TextView) footView.findViewById(R.id.cpb_left_text);
        ivPostCenter_text = (TextView) footView.findViewById(R.id.cpb_center_text);
        ivPostRight_text = (TextView) footView.findViewById(R.id.cpb_right_text);

        tv_post_left = (TextView) rootView.findViewById(R.id.tv_post_left);
        tv_post_center = (TextView) rootView.findViewById(R.id.tv_post_center);
        tv_post_right = (TextView) rootView.findViewById(R.id.tv_post_right);

        ivPostLeft.setOnClickListener(myclick);
        ivPostCenter.setOnClickListener(myclick);
        ivPostRight.setOnClickListener(myclick);

        cpbLeft = (CircularProgressBar) footView.findViewById(R.id.cpb_left);
        cpbCenter = (CircularProgressBar) footView.findViewById(R.id.cpb_center);
        cpbRight = (CircularProgressBar) footView.findViewById(R.id.cpb_right);
        xListView.addFooterView(footView);

        // Guess section, filled by the code-7 answer; tapping to_guess opens GuessActivity and
        // finishes the host.
        View guessView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_guess_info, null);
        layout_guess_data = (LinearLayout) guessView.findViewById(R.id.layout_guess_data);
        guess_data = (LinearLayout) guessView.findViewById(R.id.guess_data);
        to_guess = (LinearLayout) guessView.findViewById(R.id.to_guess);
        to_guess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), GuessActivity.class));
                getActivity().finish();
            }

        });
        xListView.addFooterView(guessView);

        // Each formation view gets the match and one team id; the home one is added first, so it
        // sits above the away one.
        GameFormationView  homeGameFormation =new GameFormationView(getActivity());
        homeGameFormation.init(matchId,homeTeamId);
        xListView.addFooterView(homeGameFormation);

        GameFormationView  awayGameFormation =new GameFormationView(getActivity());
        awayGameFormation.init(matchId,awayTeamId);
        xListView.addFooterView(awayGameFormation);


        adapter = new AfterGameDataAdapter(getActivity());
        adapter.awayTeamId = awayTeamId;
        adapter.homeTeamId = homeTeamId;
        xListView.setAdapter(adapter);

        // The dialog starts empty; the code-3 answer fills selectAdapter and attaches it, and
        // liveSourceClick opens it.
        selectVideoDialog = new SelectVideoDialog(getActivity());
        selectAdapter = new SelectVideoAdapter(getActivity(), matchId);
        selectVideoDialog.setScaleWidth(1.00f);
        selectAdapter.setDialog(selectVideoDialog);
    }

    /**
     * Fires one load round on a new thread: the match info request only while canLoadMatchInfo is
     * set, then text live, guesses, support info and live sources, each posted as JSON with its
     * own handler. Under an InGameActivity the very first round shows no loading dialog, because
     * isStartDataDiglog is only set here; every later round shows it, and the text-live answer or
     * any error dismisses it.
     */
    private void loadJsonData() {
        if (activity instanceof InGameActivity) {
            if (inGameActivity.isStartDataDiglog) {
                dialogShow(dialogLoading, getActivity());
            } else {
                inGameActivity.isStartDataDiglog = true;
            }
        }
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                // The token is refreshed before any URL is built, on this worker thread rather
                // than the main thread.
                Util.updateToken(getActivity());
                if (canLoadMatchInfo) {//加载顶部比赛信息
                    canLoadMatchInfo = false;

                    JSONObject jsonObjectMatchInfo = new JSONObject();
                    JsonUtil.put(jsonObjectMatchInfo, "match_id", matchId);
                    // Each request in this class builds its URL from the body and path with
                    // Util.getUploadTokenURL and sends JSON Accept and Content-Type headers.
                    final String url = Util.getUploadTokenURL(jsonObjectMatchInfo, "/api/v2_2/data/match/info");
                    JsonObjectRequest request = new JsonObjectRequest(JsonRequest.Method.POST, url, jsonObjectMatchInfo, new MyResponse(true, getActivity()), new MyErrorListener()) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            HashMap<String, String> headers = new HashMap();
                            headers.put("Accept", "application/json");
                            headers.put("Content-Type", "application/json; charset=UTF-8");
                            return headers;
                        }
                    };
                    mainapplication.addToRequestQueue(request);
                }
                // 加载页面数据
                JSONObject jsonObject = new JSONObject();
                JsonUtil.put(jsonObject, "match_id", matchId);

                // "loadDownRefresh" asks for the previous page and "loadUpMore" for the next;
                // "loadFirst" or any other value sends no page_type.
                if ("loadDownRefresh".equals(loadType)) {
                    JsonUtil.put(jsonObject, "page_type", "prev");
                } else if ("loadUpMore".equals(loadType)) {
                    JsonUtil.put(jsonObject, "page_type", "next");
                }

                final String url = Util.getUploadTokenURL(jsonObject, "/api/v2_2/data/match/text_live");
                JsonObjectRequest request = new JsonObjectRequest(JsonRequest.Method.POST, url, jsonObject, new MyResponse(false, getActivity()), new MyErrorListener()) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap();
                        headers.put("Accept", "application/json");
                        headers.put("Content-Type", "application/json; charset=UTF-8");
                        return headers;
                    }
                };
                mainapplication.addToRequestQueue(request);

                JSONObject jsonObject2 = new JSONObject();
                JsonUtil.put(jsonObject2, "res_name", "match");
                JsonUtil.put(jsonObject2, "res_id", matchId);

                final String url2 = Util.getUploadTokenURL(jsonObject2, "/api/v2_2/support/info");
                JsonObjectRequest request2 = new JsonObjectRequest(JsonRequest.Method.POST, url2, jsonObject2, new MyResponse2(6, getActivity()), new MyErrorListener()) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap();
                        headers.put("Accept", "application/json");
                        headers.put("Content-Type", "application/json; charset=UTF-8");
                        return headers;
                    }
                };
                // The guess request is queued here, before the support request; each answer has
                // its own handler, so their order of arrival does not matter.
                showGuessInfoByHttp();
                mainapplication.addToRequestQueue(request2);

                // request live sources
                JSONObject jsonObject3 = new JSONObject();
                JsonUtil.put(jsonObject3, "match_id", matchId);
                // The answer to this request is handled as code 3 in MyResponse2.
                JsonUtil.put(jsonObject3, "type", 1);

                final String url3 = Util.getUploadTokenURL(jsonObject3, "/api/v2_2/live/source");
                JsonObjectRequest request3 = new JsonObjectRequest(JsonRequest.Method.POST, url3, jsonObject3, new MyResponse2(3, getActivity()), new MyErrorListener()) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap();
                        headers.put("Accept", "application/json");
                        headers.put("Content-Type", "application/json; charset=UTF-8");
                        return headers;
                    }
                };
                mainapplication.addToRequestQueue(request3);
            }

        });
        th.start();
    }

    /**
     * Posts the match id to the guess endpoint; its code-7 answer rebuilds the guess cards. Unlike
     * loadJsonData it does not call Util.updateToken first and queues from whatever thread calls
     * it.
     */
    public void showGuessInfoByHttp() {
        JSONObject jsonObject = new JSONObject();
        JsonUtil.put(jsonObject, "match_id", matchId);

        final String url = Util.getUploadTokenURL(jsonObject, "/api/v2_2/guess/info");

        JsonObjectRequest request2 = new JsonObjectRequest(JsonRequest.Method.POST, url, jsonObject, new MyResponse2(7, getActivity()), new MyErrorListener()) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        mainapplication.addToRequestQueue(request2);
    }

    /**
     * Pull handlers: each sets loadType, which picks page_type in loadJsonData and the
     * empty-result toast in MyResponse.
     */
    protected final class MyIXListViewListener implements XListView.IXListViewListener {

        @Override
        public void onRefresh() {
            // 刷新当前页面
            String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // The label is the current date and time, abbreviated, shown as the last refresh time.
            xListView.setRefreshTime(label);
            loadType = "loadDownRefresh";
            loadJsonData();
        }

        @Override
        public void onLoadMore() {
            // 加载当前页数据
            loadType = "loadUpMore";
            loadJsonData();
        }

    }

    /**
     * Shared by every request in this class: it ends the list's pull state, dismisses the loading
     * dialog and, under an InGameActivity host, stops the refresh animation. No message is shown
     * and nothing is retried.
     */
    private final class MyErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {

            xListView.stopXListView();
            dialogDismiss(dialogLoading);
            if (activity instanceof InGameActivity) {
                inGameActivity.refresh.clearAnimation();
            }
        }
    }

    private final class MyOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // True only while position 0 is the first visible item.
            isChildOnTop = (firstVisibleItem == 0);
            // The flag reaches the floating title only for a JingCaiActivity host, or for an
            // AfterGameActivity host while tab 0 is selected.
            if (activity instanceof AfterGameActivity) {
                if (index == 0) {
                    inGameActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
                }
            } else if (activity instanceof JingCaiActivity) {
                jingCaiActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
            }
        }
    }

    /**
     * Handles two answers by flag: true for match info, which fills the host header and the vote
     * state, false for text live, which rebuilds the timeline.
     */
    private final class MyResponse extends CheckResponse<JSONObject> {
        private boolean isLoadMatchInfo;

        public MyResponse(boolean isLoadMatchInfo, android.content.Context mContext) {
            super(mContext);
            this.isLoadMatchInfo = isLoadMatchInfo;
        }

        @Override
        public void onResponseData(JSONObject jsonObject) {
            if (isLoadMatchInfo) {
                // Header fields are written only under an InGameActivity host; the vote state
                // after this block is applied for any host.
                JSONObject jsonObject_data = JsonUtil.getJsonObject(jsonObject, "data");
                if (activity instanceof InGameActivity) {
                    ImageLoader.getInstance().displayImage(JsonUtil.getString(jsonObject_data, "match_cover"), inGameActivity.floatTitleLayout.getTopBackground(), options2);
                    ViewUtil.setText2TextView(inGameActivity.tvAnimLeft, JsonUtil.getString(jsonObject_data, "home_team_name"));
                    ViewUtil.setText2TextView(inGameActivity.tvAnimRight, JsonUtil.getString(jsonObject_data, "away_team_name"));
                    ViewUtil.setText2TextView(inGameActivity.tvAnimRight, JsonUtil.getString(jsonObject_data, "away_team_name"));
                    ViewUtil.setText2TextView(inGameActivity.title_time, JsonUtil.getString(jsonObject_data, "date") + " " + JsonUtil.getString(jsonObject_data, "week"));
                    ViewUtil.setText2TextView(inGameActivity.tv_left_goal, JsonUtil.getString(jsonObject_data, "home_goal"));
                    ViewUtil.setText2TextView(inGameActivity.tv_right_goal, JsonUtil.getString(jsonObject_data, "away_goal"));

                    // Once the header is filled, "score" selects the default tab and "news" tab 2;
                    // an exception from the tab switch is printed and ignored.
                    if (matchType != null && matchType.equals("score")) {
                        if (activity instanceof InGameActivity) {
                            inGameActivity.floatTitleLayout.seleced();
                        }
                    } else if (matchType != null && matchType.equals("news")) {
                        try {
                            if (activity instanceof InGameActivity) {
                                inGameActivity.floatTitleLayout.selecedForIndex(2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    // Title, for league "A": round_title "B" gives "A-B"; no round_title with
                    // round 5 gives "A - 第5轮"; round 0 or less gives "A" alone.
                    if (jsonObject_data.has("round_title") && JsonUtil.getString(jsonObject_data, "round_title") != null && !"".equals(JsonUtil.getString(jsonObject_data, "round_title"))) {
                        ViewUtil.setText2TextView(inGameActivity.tvAnimCenterTitle, JsonUtil.getString(jsonObject_data, "league_name") + "-" + JsonUtil.getString(jsonObject_data, "round_title"));
                    } else {
                        if (JsonUtil.getInt(jsonObject_data, "round") > 0) {
                            ViewUtil.setText2TextView(inGameActivity.tvAnimCenterTitle, JsonUtil.getString(jsonObject_data, "league_name") + " - 第" + JsonUtil.getInt(jsonObject_data, "round") + "轮");
                        } else {
                            ViewUtil.setText2TextView(inGameActivity.tvAnimCenterTitle, JsonUtil.getString(jsonObject_data, "league_name"));
                        }
                    }

                    ImageLoader.getInstance().displayImage(JsonUtil.getString(jsonObject_data, "home_team_logo"), inGameActivity.ivAnimLeft, options);
                    ImageLoader.getInstance().displayImage(JsonUtil.getString(jsonObject_data, "away_team_logo"), inGameActivity.ivAnimRight, options);

                }
                // The server's current vote is kept so the later support answers reapply the same
                // highlight.
                support_value = JsonUtil.getString(jsonObject_data, "support_value");
                updateSupportValue(support_value);

                // When is_support is "1" the buttons are swapped for the rings, as after a vote.
                if ("1".equals(JsonUtil.getString(jsonObject_data, "is_support"))) {
                    ivPostLeft.setVisibility(View.GONE);
                    ivPostCenter.setVisibility(View.GONE);
                    ivPostRight.setVisibility(View.GONE);
                    cpbLeft.setVisibility(View.VISIBLE);
                    cpbCenter.setVisibility(View.VISIBLE);
                    cpbRight.setVisibility(View.VISIBLE);
                }

            } else {// load match data

                // Loading ends here whatever the list holds.
                dialogDismiss(dialogLoading);
                if (activity instanceof InGameActivity) {
                    inGameActivity.refresh.clearAnimation();
                }
                // The raw answer is written through Cache.saveTmpFile before it is parsed.
                Cache.saveTmpFile(jsonObject.toString());

                JSONObject data = JsonUtil.getJsonObject(jsonObject, "data");
                JSONArray jsonArray_list = JsonUtil.getJsonArray(data, "list");
                // A missing or empty list hides the whole timeline block; a toast appears only for
                // the two pull types, so a first load shows none.
                if (JsonUtil.isArrayEmpty(jsonArray_list)) {
                    if ("loadDownRefresh".equals(loadType)) {
                        ToastUtil.shortAtCenter(getActivity(), "已是最新数据");
                    } else if ("loadUpMore".equals(loadType)) {
                        ToastUtil.shortAtCenter(getActivity(), "没有更多数据");
                    }
                    show_timeline.setVisibility(View.GONE);
                    headView.setVisibility(View.GONE);
                    time_line_footView.setVisibility(View.GONE);
                    layout_xiaoqiu.setVisibility(View.GONE);
                } else {
                    // A list that parses to nothing is treated like an empty one.
                    list = JsonGameUtil.getListgameAfterData(jsonArray_list);

                    if (list != null && list.size() > 0) {
                        show_timeline.setVisibility(View.VISIBLE);
                        headView.setVisibility(View.VISIBLE);
                        time_line_footView.setVisibility(View.VISIBLE);
                        layout_xiaoqiu.setVisibility(View.VISIBLE);
                    } else {
                        show_timeline.setVisibility(View.GONE);
                        headView.setVisibility(View.GONE);
                        time_line_footView.setVisibility(View.GONE);
                        layout_xiaoqiu.setVisibility(View.GONE);
                    }

                    // Every load here asks for the whole timeline (the pulls are off), so the rows and
                    // columns start again.
                    show_timeline.removeAllViews();
                    leftMargin = leftHeight = rightMargin = rightHeight = 0;
                    // Each event becomes one card in the FrameLayout, placed by the top margin of
                    // its allView from calculateHight.
                    for (int i = 0; list != null && i < list.size(); i++) {
                        ImageTextNewsBean bean = list.get(i);
                        View view = null;

                        // Layout and card height follow the side and whether a second player is
                        // named: one player 124, or 287 with a gif cover; two players 214, or 377
                        // with a gif. The gif always adds 163, and beanType records the layout, 0
                        // to 3.
                        if (homeTeamId.equals(bean.team_id) && TextUtils.isEmpty(bean.relation_player_name))

                        {// 只有一个球员的主队
                            bean.beanType = 0;
                            view = LayoutInflater.from(getContext()).inflate(R.layout.layour_item_game_timeline_one, null);
                            if (TextUtils.isEmpty(bean.gif_img_cover)) {
                                bean.setHeight(124);
                            } else {
                                bean.setHeight(287);
                            }


                        } else if (homeTeamId.equals(bean.team_id) && !TextUtils.isEmpty(bean.relation_player_name))

                        {// 有两个球员的主队

                            bean.beanType = 1;
                            view = LayoutInflater.from(getContext()).inflate(R.layout.layour_item_game_timeline_two, null);
                            if (TextUtils.isEmpty(bean.gif_img_cover)) {
                                bean.setHeight(214);
                            } else {
                                bean.setHeight(377);
                            }

                        } else if (awayTeamId.equals(bean.team_id) && TextUtils.isEmpty(bean.relation_player_name))

                        {// 只有一个队员的客队
                            bean.beanType = 2;
                            view = LayoutInflater.from(getContext()).inflate(R.layout.layour_item_game_timeline_three, null);
                            if (TextUtils.isEmpty(bean.gif_img_cover)) {
                                bean.setHeight(124);
                            } else {
                                bean.setHeight(287);
                            }
                        } else if (awayTeamId.equals(bean.team_id) && !TextUtils.isEmpty(bean.relation_player_name))

                        {// 有两个球员的客队
                            bean.beanType = 3;
                            view = LayoutInflater.from(getContext()).inflate(R.layout.layour_item_game_timeline_four, null);
                            if (TextUtils.isEmpty(bean.gif_img_cover)) {
                                bean.setHeight(214);
                            } else {
                                bean.setHeight(377);
                            }
                        }


                        // An event whose team_id matches neither team gets no card and no
                        // calculateHight call, but it stays in list and is read as the previous
                        // entry by the next event.
                        if (view == null) {
                            continue;
                        }
                        ImageView iv_logo_large = (ImageView) view.findViewById(R.id.iv_logo_large);
                        ImageView gif_img = (ImageView) view.findViewById(R.id.gif_img);
                        ImageView iv_player_status = (ImageView) view.findViewById(R.id.iv_player_status);
                        TextView show_dianqiu = (TextView) view.findViewById(R.id.show_dianqiu);
                        TextView tv_player_name = (TextView) view.findViewById(R.id.tv_player_name);
                        TextView tv_scale = (TextView) view.findViewById(R.id.tv_scale);
                        TextView tv_center_time = (TextView) view.findViewById(R.id.tv_center_time);
                        RelativeLayout gif_rl = (RelativeLayout) view.findViewById(R.id.gif_rl);
                        LinearLayout.LayoutParams params_rl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        // gif_rl gets a negative top margin from BaseActivity.tranHightMinus(-20).
                        int top_neg =BaseActivity.tranHightMinus(-20);
                        params_rl.setMargins(0, top_neg, 0, 0);
                        gif_rl.setLayoutParams(params_rl);

                        // Two-player layouts also pass the second name and status views;
                        // one-player layouts pass null for them.
                        if (TextUtils.isEmpty(bean.relation_player_name)) { // 只有一个球员
                            showOnlineView(bean, tv_scale, show_dianqiu, tv_player_name, iv_player_status, null, null, iv_logo_large, gif_img, tv_center_time, gif_rl);

                        } else {// 两个球员的信息
                            ImageView iv_player_status_2 = (ImageView) view.findViewById(R.id.iv_player_status_2);
                            TextView tv_player_name_2 = (TextView) view.findViewById(R.id.tv_player_name_2);
                            showOnlineView(bean, tv_scale, show_dianqiu, tv_player_name, iv_player_status, tv_player_name_2, iv_player_status_2, iv_logo_large, gif_img, tv_center_time, gif_rl);
                        }


                        BaseActivity.tranGroupAndChild(view);
                        LinearLayout allView = (LinearLayout) view.findViewById(R.id.allView);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // calculateHight works in the units given to setHeight above;
                        // BaseActivity.tranHeight converts the result before it becomes the
                        // margin.
                        int top = BaseActivity.tranHeight(calculateHight(i, bean));
                        params.setMargins(0, top, 0, 0);
                        allView.setLayoutParams(params);
                        show_timeline.addView(view);
                    }

                }


            }
        }

    }

    /**
     * Records the selected tab in index, which the scroll listener reads. canLoad lets the
     * floating-title update run only on the first matching selection: tab 0 for an
     * AfterGameActivity host, tab 2 for a JingCaiActivity host.
     */
    private final class MyOnFragmentSelectedListener implements OnFragmentSelectedListener {

        @Override
        public void onFragmentSelected(int indexSelected) {

            index = indexSelected;
            if (activity instanceof AfterGameActivity) {

                if (indexSelected == 0 && canLoad) {
                    canLoad = false;

                    inGameActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
                }
            } else if (activity instanceof JingCaiActivity && 2 == indexSelected) {
                if (canLoad) {
                    canLoad = false;

                    jingCaiActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
                }

            }
        }

    }

    /**
     * Vote click. Without a login it opens LoginActivity with type "InGame" and sends nothing.
     * Otherwise the left, center and right buttons send "3", "1" and "0", the same codes
     * updateSupportValue shows as win, flat and lose.
     */
    private final class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            jsonObjectSupport = new JSONObject();

            if (BaseActivity.needLogin()) {
                Intent in = new Intent();
                in.putExtra("type", "InGame");
                in.setClass(getActivity(), LoginActivity.class);
                startActivity(in);
            } else {
                if (R.id.iv_post_left == v.getId()) {
                    JsonUtil.put(jsonObjectSupport, "value", "3");
                    // support_value changes before the request returns, so the code-4 answer
                    // highlights this choice.
                    support_value = "3";
                } else if (R.id.iv_post_center == v.getId()) {
                    JsonUtil.put(jsonObjectSupport, "value", "1");
                    support_value = "1";
                } else if (R.id.iv_post_right == v.getId()) {
                    JsonUtil.put(jsonObjectSupport, "value", "0");
                    support_value = "0";
                }
                JsonUtil.put(jsonObjectSupport, "res_name", "match");
                JsonUtil.put(jsonObjectSupport, "res_id", matchId);

                URLType = "0";
                // Posted from a worker thread after Util.updateToken, like the loads; the code-4
                // answer swaps the buttons for the result rings.
                Thread th = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Util.updateToken(getActivity());
                        final String url = Util.getUploadTokenURL(jsonObjectSupport, "/api/v2_2/support/add");
                        JsonObjectRequest request = new JsonObjectRequest(JsonRequest.Method.POST, url, jsonObjectSupport, new MyResponse2(4, getActivity()), new MyErrorListener()) {
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                HashMap<String, String> headers = new HashMap();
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

    /**
     * Dispatches on the code each request passes: 3 live sources, 6 support ratios, 4 vote result,
     * 7 guesses; any other code does nothing.
     */
    private final class MyResponse2 extends CheckResponse<JSONObject> {
        private int gameRequestTypeType;

        public MyResponse2(int gameRequestTypeType, Context mContext) {
            super(mContext);
            this.gameRequestTypeType = gameRequestTypeType;
        }

        @Override
        public void onResponseData(JSONObject jsonObject) {
            if (3 == gameRequestTypeType) {
                try {
                    // fastjson maps data onto VideoListBean; a missing data object throws
                    // JSONException, which is printed and leaves the previous listVideoBean in
                    // place.
                    VideoListBean videoListBean = JSON.parseObject(jsonObject.getJSONObject("data").toString(), VideoListBean.class);
                    listVideoBean = videoListBean.getList();
                    listVideoTitle = videoListBean.getTitle();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (listVideoBean != null && listVideoBean.size() > 0) {
                    if (inGameActivity != null) {
                        inGameActivity.game_video_btn.setVisibility(View.VISIBLE);
                    }

                    // The label shows at most two names: sources A, B and C give "A,B", a single
                    // source gives "A".
                    String str_tv_live_name = null;
                    if (listVideoBean != null && listVideoBean.size() >= 2) {
                        str_tv_live_name = listVideoBean.get(0).name + "," + listVideoBean.get(1).name;
                    } else if (listVideoBean != null && listVideoBean.size() == 1) {
                        str_tv_live_name = listVideoBean.get(0).name;
                    }
                    tv_live_name.setText("" + str_tv_live_name);

                    // The adapter is cleared before refilling, so repeated loads do not stack
                    // sources.
                    selectAdapter.clear();
                    selectAdapter.addItem(listVideoBean);
                    selectVideoDialog.setTitle(listVideoTitle);
                    selectVideoDialog.setAdapter(selectAdapter);
                } else {

                    // With no sources the live-source row leaves the list and the host's video
                    // button is hidden.
                    xListView.removeFooterView(footOneView);

                    if (inGameActivity != null) {
                        inGameActivity.game_video_btn.setVisibility(View.GONE);
                    }
                }
            } else if (6 == gameRequestTypeType) {
                try {
                    updateSupportValue(support_value);
                    JSONArray jsonArray = JsonUtil.getJsonArray(jsonObject, "data");
                    String str = jsonArray.toString();
                    // Example: data [0.5,0.3,0.2] becomes "0.5,0.3,0.2", split into three parts
                    // shown as 50, 30 and 20 and set as ring progress; the int cast truncates, so
                    // 0.335 shows 33. The array must hold at least three numbers, in left, center,
                    // right order; any failure here is printed and leaves the rings as they were.
                    str = str.substring(str.indexOf("[") + 1, str.indexOf("]"));
                    String[] sd;
                    sd = str.split(",");
                    ivPostLeft_text.setText("" + (int) (Float.parseFloat(sd[0]) * 100));
                    ivPostCenter_text.setText("" + (int) (Float.parseFloat(sd[1]) * 100));
                    ivPostRight_text.setText("" + (int) (Float.parseFloat(sd[2]) * 100));
                    cpbLeft.setProgress(Float.parseFloat(sd[0]) * 100);
                    cpbCenter.setProgress(Float.parseFloat(sd[1]) * 100);
                    cpbRight.setProgress(Float.parseFloat(sd[2]) * 100);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (4 == gameRequestTypeType) {
                // The same three ratios as code 6, sent back after a vote; the buttons give way to
                // the rings before the values are set.
                updateSupportValue(support_value);
                JSONArray jsonArray = JsonUtil.getJsonArray(jsonObject, "data");
                String str = jsonArray.toString();
                str = str.substring(str.indexOf("[") + 1, str.indexOf("]"));
                String[] sd;
                sd = str.split(",");
                ivPostLeft.setVisibility(View.GONE);
                ivPostCenter.setVisibility(View.GONE);
                ivPostRight.setVisibility(View.GONE);
                cpbLeft.setVisibility(View.VISIBLE);
                cpbCenter.setVisibility(View.VISIBLE);
                cpbRight.setVisibility(View.VISIBLE);
                ivPostLeft_text.setText("" + (int) (Float.parseFloat(sd[0]) * 100));
                ivPostCenter_text.setText("" + (int) (Float.parseFloat(sd[1]) * 100));
                ivPostRight_text.setText("" + (int) (Float.parseFloat(sd[2]) * 100));
                cpbLeft.setProgress(Float.parseFloat(sd[0]) * 100);
                cpbCenter.setProgress(Float.parseFloat(sd[1]) * 100);
                cpbRight.setProgress(Float.parseFloat(sd[2]) * 100);

            } else if (7 == gameRequestTypeType) {
                // Stays null if parsing fails, which the finally block reads as no guesses.
                List<GuessBean> guess = null;
                try {
                    guess = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("guess").toString(), GuessBean.class);
                    Log.d("List<GuessBean>", "List<GuessBean>:" + jsonObject.toString());

                    guess_data.removeAllViews();

                    if (guess != null) {
                        for (int i = 0; i < guess.size(); i++) {
                            GuessBean temp = guess.get(i);
                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.guess_item, null);
                            TextView guessInfo = (TextView) view.findViewById(R.id.guessInfo);
                            TextView guess_title = (TextView) view.findViewById(R.id.guess_title);
                            guess_title.setText(temp.getTitle());

                            LinearLayout guess_count3 = (LinearLayout) view.findViewById(R.id.guess_count3);
                            // Only status "0" shows guess_count3.
                            if ("0".equals(temp.getGuess_status())) {
                                guess_count3.setVisibility(View.VISIBLE);
                            } else {
                                guess_count3.setVisibility(View.GONE);
                            }

                            ArrayList<GuessBean.Item> item = temp.getItem();
                            if (item != null) {
                                int itemSize = item.size();
                                // initItemLayout fills the option views of this card; the loop
                                // below only builds the summary text.
                                CazyGuessAdapter.initItemLayout(getActivity(), view, -1, temp);

                                String use_gold = "";

                                for (int j = 0; j < itemSize; j++) {
                                    GuessBean.Item tempItem = item.get(j);

                                    // Only options the user staked gold on (user_score not 0) add
                                    // a line, joined with <br/>. Status "0" gives pick and stake,
                                    // "1" adds a waiting note, "99" adds the gold won, and any
                                    // other status adds nothing.
                                    if (tempItem.getUser_score() != 0) {

                                        if ("0".equals(temp.getGuess_status())) {
                                            use_gold += ((use_gold.length() == 0) ? "" : "<br/>") + "您已经选择:“" + "<b><font color=\"#777777\" >" + tempItem.getName() + "-" + tempItem.getValue() + " </font></b>" + "”,竞猜投入:" + "<b><font color=\"#777777\" >" + tempItem.getUser_score() + "金币</font></b>";
                                        } else if ("1".equals(temp.getGuess_status())) {
                                            use_gold += ((use_gold.length() == 0) ? "" : "<br/>") + "您已经选择:“" + "<b><font color=\"#777777\" >" + tempItem.getName() + "-" + tempItem.getValue() + " </font></b>" + "”,竞猜投入:" + "<b><font color=\"#777777\" >" + tempItem.getUser_score() + "金币</font></b>" + "，等待开奖中...";
                                        } else if ("99".equals(temp.getGuess_status())) {
                                            use_gold += ((use_gold.length() == 0) ? "" : "<br/>") + "您已经选择:“" + "<b><font color=\"#777777\" >" + tempItem.getName() + "-" + tempItem.getValue() + " </font></b>" + "”,竞猜投入:" + "<b><font color=\"#777777\" >" + tempItem.getUser_score() + "金币</font></b>，赢得" + "<b><font color=\"#777777\" >" + tempItem.getUser_get_score() + "金币</font></b>";
                                        }
                                    }
                                }

                                // guessInfo keeps its layout text when the user has no stake on
                                // this guess.
                                if (use_gold.length() != 0) {
                                    guessInfo.setText(Html.fromHtml(use_gold));
                                }
                            }


                            BaseActivity.tranGroupAndChild(view);
                            guess_data.addView(view);
                        }
                    }
                } catch (Exception e) {
                    // Any failure hides the section and drops the cards built so far.
                    layout_guess_data.setVisibility(View.GONE);
                    guess_data.removeAllViews();
                } finally {
                    // finally runs last, so visibility follows the parsed list: a non-empty list
                    // shows the section even when a later step threw.
                    if (guess != null && guess.size() > 0) {
                        layout_guess_data.setVisibility(View.VISIBLE);
                    } else {
                        layout_guess_data.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    /**
     * Highlights one of three labels: "3" the left with the win color and bold win text, "1" the
     * center as flat, "0" the right as lose; the other two turn led_text_black. Any other value,
     * null included, changes nothing.
     */
    public void updateSupportValue(String supportValue) {
        if ("0".equals(supportValue)) {
            tv_post_left.setTextColor(getResources().getColor(R.color.led_text_black));
            tv_post_center.setTextColor(getResources().getColor(R.color.led_text_black));
            tv_post_right.setTextColor(getResources().getColor(R.color.match_support_lose));

            String bold_text = "<b><font style=\"font-weight:bold;\">" + Util.getStringForXml(R.string.match_support_value_lose) + "</font></b>";
            tv_post_right.setText(Html.fromHtml(bold_text));
        } else if ("1".equals(supportValue)) {
            tv_post_left.setTextColor(getResources().getColor(R.color.led_text_black));
            tv_post_right.setTextColor(getResources().getColor(R.color.led_text_black));
            tv_post_center.setTextColor(getResources().getColor(R.color.match_support_flat));

            String bold_text = "<b><font style=\"font-weight:bold;\">" + Util.getStringForXml(R.string.match_support_value_flat) + "</font></b>";
            tv_post_center.setText(Html.fromHtml(bold_text));
        } else if ("3".equals(supportValue)) {
            tv_post_center.setTextColor(getResources().getColor(R.color.led_text_black));
            tv_post_right.setTextColor(getResources().getColor(R.color.led_text_black));
            tv_post_left.setTextColor(getResources().getColor(R.color.match_support_win));

            String bold_text = "<b><font style=\"font-weight:bold;\">" + Util.getStringForXml(R.string.match_support_value_win) + "</font></b>";
            tv_post_left.setText(Html.fromHtml(bold_text));
        }
    }

    /**
     * Logs the "atchInfoSegment" click event on each resume and reloads from the first page when
     * GlobalConstants.isRefreshInGame is set; the flag is cleared first, so one setting gives one
     * reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        ClickEvent.add(getActivity(), "atchInfoSegment");
        if (GlobalConstants.isRefreshInGame) {
            GlobalConstants.isRefreshInGame = false;
            loadType = "loadFirst";
            loadJsonData();
        }
    }

    /**
     * Public full reload: "loadFirst" sends no page_type, and MyResponse rebuilds the timeline
     * from scratch.
     */
    public void mainRefresh() {
        loadType = "loadFirst";
        loadJsonData();
    }

    /**
     * Fills one timeline card from its event. The second-player views are null for one-player
     * layouts and are passed on to ViewUtil.setText2TextView as they are. event_type and q_id are
     * compared with equals, so they must be non-null.
     */
    private void showOnlineView(final ImageTextNewsBean bean, TextView tv_scale, TextView show_dianqiu, TextView tvPlayerName, ImageView iv_player_status, TextView tvPlayerName2, ImageView iv_player_status_2, final ImageView ivLogoLarge, final ImageView gif_img, TextView tvCenterTime, RelativeLayout gif_rl) {
        ViewUtil.setText2TextView(tvPlayerName, bean.player_name);
        ViewUtil.setText2TextView(tvPlayerName2, bean.relation_player_name);
        // The note label is cleared first because only matching goal events set it.
        if (show_dianqiu != null) {
            show_dianqiu.setText("");
        }

        ViewUtil.setText2TextView(tvCenterTime, bean.minute);
        // Event type "16" shows the score as home:away, e.g. 2:1, with the game_goal icon; q_id
        // "9" swaps in the penalty icon and "(点球)", and "28" adds "(乌龙)" beside the normal goal
        // icon.
        if (bean.event_type.equals("16"))

        {
            if (tv_scale != null) {
                tv_scale.setVisibility(View.VISIBLE);
                tv_scale.setText(bean.home_goal + ":" + bean.away_goal);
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
            if (tv_scale != null) {
                // INVISIBLE rather than GONE, so the score keeps its space in the layout.
                tv_scale.setVisibility(View.INVISIBLE);
            }
        }

        // Event type "17" icons: q_id "31" game_yellow, "32" game_yorr, anything else game_red.
        if (bean.event_type.equals("17"))

        {

            if (bean.q_id.equals("31")) {
                iv_player_status.setBackgroundResource(R.drawable.game_yellow);
            } else if (bean.q_id.equals("32")) {
                iv_player_status.setBackgroundResource(R.drawable.game_yorr);
            } else {
                iv_player_status.setBackgroundResource(R.drawable.game_red);
            }

        }

        // Event type "18": with two player views the names swap, relation_player_name in the first
        // slot with replace_up and player_name in the second with replace_down; one-player cards
        // only get replace_up.
        if (bean.event_type.equals("18"))

        {
            ViewUtil.setText2TextView(tvPlayerName, bean.player_name);
            iv_player_status.setBackgroundResource(R.drawable.replace_up);
            if (iv_player_status_2 != null) {
                ViewUtil.setText2TextView(tvPlayerName2, bean.player_name);
                ViewUtil.setText2TextView(tvPlayerName, bean.relation_player_name);
                iv_player_status_2.setBackgroundResource(R.drawable.replace_down);

            }
        }
        // Without gif_img_cover the picture block is hidden; otherwise Glide loads the cover URL
        // with "@.jpg" appended, caching everything and showing pictures_no while loading or on
        // error.
        if (TextUtils.isEmpty(bean.gif_img_cover)) {
            ivLogoLarge.setVisibility(View.GONE);
            gif_img.setVisibility(View.GONE);
            gif_rl.setVisibility(View.GONE);
        } else {
            gif_img.setVisibility(View.VISIBLE);
            ivLogoLarge.setVisibility(View.VISIBLE);
            gif_rl.setVisibility(View.VISIBLE);
            String Str_url = bean.gif_img_cover;
            Str_url = Str_url + "@.jpg";
            Glide.with(getContext()).load(Str_url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.pictures_no).error(R.drawable.pictures_no).into(ivLogoLarge);
        }

        // Set even when the picture is hidden; the tap opens ShowGifActivity with bean.getGif(),
        // and the "" + turns a null value into the text "null".
        ivLogoLarge.setOnClickListener(new View.OnClickListener() {//进球gif
            @Override
            public void onClick(View v) {
                ClickEvent.add(getActivity(), "clickMatchGif");
                Intent in = new Intent();
                in.putExtra("url", "" + bean.getGif());
                in.setClass(getContext(), ShowGifActivity.class);
                startActivity(in);
            }
        });

    }

    /**
     * Column state for calculateHight: each margin is the top of the last card placed on that
     * side, each height its bottom. All four are reset to 0 before every rebuild.
     */
    int leftMargin = 0, leftHeight = 0, rightMargin = 0, rightHeight = 0;

    /**
     * Returns the top of event i: away events go in the right column, all others in the left. An
     * event from the same team as the previous one stacks under its own column. After a team
     * change, an away card sits beside the last home card unless the right column already reaches
     * lower; a home card starts under the right column's bottom unless the left one reaches lower.
     * Example, heights home 124, away 124, home 214: tops 0, 0, then 124.
     */
    private int calculateHight(int i, ImageTextNewsBean itemData) {

        if (itemData.team_id != null && awayTeamId.equals(itemData.team_id)) {
            // The first event starts at 0 on its side; this relies on the reset before the loop.
            if (i == 0) {
                rightMargin = rightMargin + 0;
                rightHeight = itemData.getHeight();
            } else {
                if (list.get(i - 1).getTeam_id().equals(itemData.getTeam_id())) {
                    rightMargin = rightHeight + 0;
                    rightHeight = rightMargin + itemData.getHeight();
                } else {
                    // On equal bottoms the away card takes the top of the last home card.
                    if (rightHeight + 0 > leftHeight) {
                        rightMargin = rightHeight + 0;
                        rightHeight = rightMargin + itemData.getHeight();
                    } else {
                        rightMargin = leftMargin + 0;
                        rightHeight = rightMargin + itemData.getHeight();
                    }
                }
            }
            return rightMargin;
        } else {
            if (i == 0) {
                leftMargin = leftMargin + 0;
                leftHeight = itemData.getHeight();
            } else {
                if (list.get(i - 1).getTeam_id().equals(itemData.getTeam_id())) {
                    leftMargin = leftHeight + 0;
                    leftHeight = leftMargin + itemData.getHeight();
                } else {
                    // On equal bottoms the home card starts at the right column's bottom.
                    if (leftHeight + 0 > rightHeight) {
                        leftMargin = leftHeight + 0;
                        leftHeight = leftMargin + itemData.getHeight();
                    } else {
                        leftMargin = rightHeight + 0;
                        leftHeight = leftMargin + itemData.getHeight();
                    }
                }
            }

            return leftMargin;
        }

    }

    /**
     * Opens the source dialog from the bottom only after a live-source answer has set
     * listVideoBean; before that a tap does nothing.
     */
    public void liveSourceClick() {
        if (listVideoBean != null) {
            selectVideoDialog.show(BaseDialog.AnimType.bottom2top);
        }
    }
}
