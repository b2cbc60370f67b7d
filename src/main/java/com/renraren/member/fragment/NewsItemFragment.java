/*
 * Shows one news channel as a pull-to-refresh list whose header holds rotating ads, a single image
 * ad, a strip of recommended matches and a row of shortcut buttons. The channel key (leagueId,
 * type, module) comes from the host activity in onAttach or from "main" arguments in initView, and
 * every request body carries it. Content is read first from the local database cache in
 * initDataByDB, then from POST requests sent by initDataByHttp, onRefresh and onLoadMore.
 * getDataPost tags each request with a numeric code, and ParsingJSON switches on that code to
 * update the adapter, the header views and the cache. Loading waits until the view exists and the
 * page is visible, and the list's top position is reported back to the host activity's floating
 * title.
 */
package com.renraren.member.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.activity.GOTeamGameActivity;
import com.renraren.member.activity.HomeTeamActivity;
import com.renraren.member.activity.MainActivity;
import com.renraren.member.activity.ShowNewsItemActivity;
import com.renraren.member.activity.girlfriend.GirlFriendActivity;
import com.renraren.member.adapter.NewsItemAdapter;
import com.renraren.member.bean.AdsListBean;
import com.renraren.member.bean.MenuTagBean;
import com.renraren.member.bean.NewsListBean;
import com.renraren.member.bean.RecommendBean;
import com.renraren.member.bean.RecommendListBean;
import com.renraren.member.bean.ScoreInfoBean;
import com.renraren.member.bean.TheheadLinesBean;
import com.renraren.member.bean.db.impl.SqlDBAdsListBean;
import com.renraren.member.bean.db.impl.SqlDBNewGameListBean;
import com.renraren.member.bean.db.impl.SqlDBNewsListBean;
import com.renraren.member.callback.OnFragmentSelectedListener;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.constant.RequestCode;
import com.renraren.member.ji.callback.Refreshable;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.listener.AdsClickListener;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.NetUtil;
import com.renraren.member.lib.glide.transformations.GlideRoundTransform;
import com.renraren.member.mostbeautiful.BeautifulActivity;
import com.renraren.member.pageradapter.NewItemPagerAdapter;
import com.renraren.member.util.UIUtils;
import com.renraren.member.util.Util;
import com.renraren.member.view.OverScrollableScrollView;
import com.renraren.member.view.viewpager.AutoScrollViewPager;
import com.renraren.member.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯/社区各个频道 fragment
 */
@SuppressLint("CutPasteId")
public class NewsItemFragment extends BaseFragment implements
        OverScrollableScrollView.OverScrollController, Refreshable {
    /**
     * Also serves as the lock object for onRefresh, getDataPost and initDataByDB, so those blocks
     * never run at the same time on one instance.
     */
    private final String TAG = NewsItemFragment.class.getSimpleName();
    /**
     * The channel key: leagueId is sent as "value", type as "type" and module as "module" in each
     * content and ads request, and the same three values key the database cache.
     */
    private String leagueId, type, module;
    /**
     * Application singleton whose request queue carries every request built in getDataPost.
     */
    private MyApplication mainapplication;
    private Context mContext;
    private XListView xListView;
    private NewsItemAdapter adapter;
    public FrameLayout loadingLayout;
    /**
     * Current news rows shown by the adapter; it is replaced on a first-page load or refresh,
     * appended to on later pages, and may become null after a failed cache parse.
     */
    private List<NewsListBean> allData = new ArrayList<NewsListBean>();
    /**
     * Header carousel ads, loaded from the cache or from a type 4 response; initTitleAds may
     * append copies to this same list.
     */
    private List<AdsListBean> adsData;

    private HomeTeamActivity homeTeamActivity;
    private BeautifulActivity beautifulActivity;
    private GirlFriendActivity girlFriendActivity;
    /**
     * page is the index of the last content page loaded, reset to 0 by every first-page load;
     * onLoadMore asks for page + 1. total is stored from each first-page response.
     */
    private int page = 0, total;
    LinearLayout no_data_img;
    private LinearLayout show_Btn, show_Btn_linear, show_game;
    private HorizontalScrollView show_game_scroll;
    View layout_ada_img;
    AdsListBean ads;
    LinearLayout dotLayout;
    FrameLayout adaLayout;
    AutoScrollViewPager auto_scroll;
    ImageView ada_image, game_line;
    private Activity AttachActivity;
    /**
     * Index of the host tab that this fragment claimed in onAttach; it is compared with the
     * selected page index to decide whether this fragment is the visible one.
     */
    private int animation_page;
    private Button again_btn;
    private RelativeLayout again_rel;
    LayoutInflater inflater;
    /**
     * True while a next-page request (code 2) is in flight, so that further scroll triggers are
     * ignored until its response or error clears it.
     */
    boolean isLoadding = false;

    @Override
    public void onAttach(Activity activity) {
        // Keeps the host activity so that later calls can branch on its concrete type; the
        // listener callbacks and the request building all read AttachActivity.
        super.onAttach(activity);
        this.AttachActivity = activity;
        // A team host always gets channel type "2", module "team" and the activity's ID as
        // leagueId, and this fragment counts as selected at page 0.
        if (activity instanceof HomeTeamActivity) {
            this.homeTeamActivity = (HomeTeamActivity) activity;
            this.homeTeamActivity
                    .addOnFragmentSelectedListener(new MyOnFragmentSelectedListener());
            this.leagueId = homeTeamActivity.ID;
            this.type = "2";
            this.module = "team";

        }
        if (activity instanceof BeautifulActivity) {
            this.beautifulActivity = (BeautifulActivity) activity;
            this.beautifulActivity
                    .addOnFragmentSelectedListener(new MyOnFragmentSelectedListener());

            List<MenuTagBean> allTab = beautifulActivity.allTab;
            // Each new fragment claims the first tab whose module is "tag", whose type is "2" and
            // which is not yet enabled, then marks it enabled. For example, with tabs A, B and C
            // all matching, the first fragment takes A (animation_page 0) and the second takes B
            // (animation_page 1).
            if (allTab != null && allTab.size() > 0) {
                for (int i = 0; i < allTab.size(); i++) {
                    if ("tag".equals(allTab.get(i).getModule())
                            && "2".equals(allTab.get(i).getType())
                            && !allTab.get(i).isEnable()) {
                        beautifulActivity.allTab.get(i).setEnable(true);
                        this.animation_page = i;
                        this.leagueId = allTab.get(i).getValue();
                        this.type = allTab.get(i).getType();
                        this.module = allTab.get(i).getModule();
                        break;
                    }
                }
            }
        }
        // Same tab claiming as for the beautiful host; the return ends onAttach just as the break
        // above ends the loop, since nothing follows.
        if (activity instanceof GirlFriendActivity) {
            this.girlFriendActivity = (GirlFriendActivity) activity;
            this.girlFriendActivity
                    .addOnFragmentSelectedListener(new MyOnFragmentSelectedListener());

            List<MenuTagBean> allTab = girlFriendActivity.allTab;
            if (allTab != null && allTab.size() > 0) {
                for (int i = 0; i < allTab.size(); i++) {
                    if ("tag".equals(allTab.get(i).getModule())
                            && "2".equals(allTab.get(i).getType())
                            && !allTab.get(i).isEnable()) {
                        girlFriendActivity.allTab.get(i).setEnable(true);
                        this.animation_page = i;
                        this.leagueId = allTab.get(i).getValue();
                        this.type = allTab.get(i).getType();
                        this.module = allTab.get(i).getModule();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Only grabs the application singleton; the channel key is filled in later by onAttach or
     * initView.
     */
    public NewsItemFragment() {
        this.mainapplication = MyApplication.getInstance();
    }

    /**
     * Registered with the host activity in onAttach so that the fragment learns which page index
     * is selected.
     */
    private final class MyOnFragmentSelectedListener implements
            OnFragmentSelectedListener {

        @Override
        public void onFragmentSelected(int indexSelected) {
            // Stores the selected index so that MyOnScrollListener can tell whether this fragment
            // is the visible page.
            NewsItemFragment.this.index = indexSelected;
            if (AttachActivity instanceof HomeTeamActivity) {
                // When this fragment's page is selected and canLoad is set, the current
                // top-of-list state is pushed to the floating title once and canLoad is cleared,
                // so later selections do not repeat it until canLoad is set again.
                if (indexSelected == 0 && canLoad) {
                    canLoad = false;
                    homeTeamActivity.floatTitleLayout
                            .setChildOnTop(isChildOnTop);
                }
            } else if (AttachActivity instanceof BeautifulActivity) {
                if (animation_page == indexSelected && canLoad) {
                    canLoad = false;
                    beautifulActivity.floatTitleLayout
                            .setChildOnTop(isChildOnTop);
                }
            } else if (AttachActivity instanceof GirlFriendActivity) {
                if (animation_page == indexSelected && canLoad) {
                    canLoad = false;
                    girlFriendActivity.floatTitleLayout
                            .setChildOnTop(isChildOnTop);
                }
            }
        }
    }

    /**
     * Reports whether the list is scrolled to its very top to the host activity's floating title
     * layout, but only while this fragment is the selected page.
     */
    private final class MyOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            Log.d("dc", "firstVisibleItem = " + firstVisibleItem);
            // The first position in the list is the header view, so the list counts as on top only
            // while that header row is the first visible item.
            isChildOnTop = firstVisibleItem == 0;
            if (AttachActivity instanceof HomeTeamActivity) {
                // Team hosts treat page 0 as this fragment; the other two hosts compare against
                // animation_page, and every branch also checks that the activity and its floating
                // layout exist before touching them.
                if (index == 0 && homeTeamActivity != null && homeTeamActivity.floatTitleLayout != null) {
                    homeTeamActivity.floatTitleLayout
                            .setChildOnTop(isChildOnTop);
                }
            } else if (AttachActivity instanceof BeautifulActivity) {
                if (index == animation_page && beautifulActivity != null && beautifulActivity.floatTitleLayout != null) {
                    beautifulActivity.floatTitleLayout
                            .setChildOnTop(isChildOnTop);
                }
            } else if (AttachActivity instanceof GirlFriendActivity) {
                if (index == animation_page && girlFriendActivity != null && girlFriendActivity.floatTitleLayout != null) {
                    girlFriendActivity.floatTitleLayout
                            .setChildOnTop(isChildOnTop);
                }
            }
        }
    }

    /**
     * isPrepared is set once the view is built, isVisible follows the user-visible hint, and
     * isInit marks that the one-time cache plus network load has run.
     */
    private boolean isInit, isVisible, isPrepared;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        // The root view is built only once per fragment instance, so initView, the click event and
        // the first lazy call run only on the first onCreateView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.news_fragment_layout, null);
            // Records a "newsSegmentClick" event carrying the channel key each time the view is
            // first built.
            ClickEvent.add(mContext, "newsSegmentClick", "module", module, "newsType", type, "valueString", leagueId);
            initView();
            isPrepared = true;
            // Covers the case where the visible hint arrived before the view existed; lazy loads
            // now only if isVisible is already true.
            lazy();
        }
        // 由于每次都会调用onCreateView() 会造成第二次加载Fragment时页面不正确
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 通过ViewPager的监听,加载数据
     */
    public void lazy() {
        // When the one-time load is skipped, a beautiful host still starts a pull refresh and a
        // ShowNewsItemActivity host still reloads over HTTP, so for those hosts each later
        // visibility change or view creation refreshes the list.
        if (!isPrepared || !isVisible || isInit) {// 如果还没有初始化完成 返回
            if (AttachActivity instanceof BeautifulActivity)
                listViewAutoRefresh();
            if (AttachActivity instanceof ShowNewsItemActivity)
                initDataByHttp();
            return;
        }
        // The cache is shown first so that the list has content before any response arrives.
        initDataByDB();
        // With any network state other than 0 the HTTP load follows; with 0 only the cached data
        // is shown.
        if (NetUtil.getNetworkState(getActivity()) != 0) {
            initDataByHttp();
        }
        // Marks the load as done so that later visibility changes do not load again through this
        // path.
        isInit = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            lazy();
        } else {
            isVisible = false;
        }
    }

    @Override
    public void initView() {
        Bundle at = getArguments();
        // Arguments with pageType "main" override whatever channel key onAttach set from the host
        // activity.
        if (at != null) {
            if ((at.getString("pageType") != null)
                    && at.getString("pageType").equals("main")) {
                this.leagueId = at.getString("LeagueId");
                this.type = at.getString("type");
                this.module = at.getString("module");
            }
        }
        this.no_data_img = (LinearLayout) rootView
                .findViewById(R.id.no_data_img);
        this.again_rel = (RelativeLayout) rootView
                .findViewById(R.id.again_rel);
        this.again_btn = (Button) rootView.findViewById(R.id.again_btn);
        // The retry panel's button repeats the full HTTP load, including showing the loading
        // overlay again.
        again_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initDataByHttp();
            }
        });
        // mContext is set here and is used by the adapter, Glide and the view builders below.
        mContext = getActivity();
        loadingLayout = (FrameLayout) rootView.findViewById(R.id.loadingLayout);
        xListView = (XListView) rootView.findViewById(R.id.show_data);
        // Enables both pull-to-refresh and load-more; both are handled by xListViewListener.
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setOnScrollListener(new MyOnScrollListener());
        xListView.setXListViewListener(xListViewListener);
        ImageView zhan_ball = (ImageView) rootView
                .findViewById(R.id.zhan_ball);
        // Adjusts this view and its children with BaseActivity.tranGroupAndChild; the same call is
        // applied to each inflated header part below.
        BaseActivity.tranGroupAndChild(zhan_ball);
        // The header holds the ad carousel, the image ad, the match strip and the button row, and
        // each part stays hidden or empty until its data arrives.
        View headView = inflater.inflate(R.layout.news_item_title_layout, null);
        dotLayout = (LinearLayout) headView.findViewById(R.id.dotLayout);
        adaLayout = (FrameLayout) headView.findViewById(R.id.adaLayout);
        BaseActivity.tranGroupAndChild(adaLayout);
        adaLayout.setVisibility(View.GONE);
        auto_scroll = (AutoScrollViewPager) headView
                .findViewById(R.id.auto_scroll);
        layout_ada_img = headView.findViewById(R.id.layout_ada_img);
        ada_image = (ImageView) headView.findViewById(R.id.ada_image);
        BaseActivity.tranGroupAndChild(ada_image);
        show_game_scroll = (HorizontalScrollView) headView
                .findViewById(R.id.show_game_scroll);
        show_game = (LinearLayout) headView.findViewById(R.id.show_game);
        show_Btn = (LinearLayout) headView.findViewById(R.id.show_Btn);
        show_Btn_linear = (LinearLayout) headView
                .findViewById(R.id.show_Btn_linear);
        BaseActivity.tranGroupAndChild(show_Btn_linear);
        show_Btn_linear.setVisibility(View.GONE);
        game_line = (ImageView) headView.findViewById(R.id.game_line);
        show_game.removeAllViews();
        // The header is added before setAdapter, which ListView requires on older Android
        // releases.
        xListView.addHeaderView(headView);
        adapter = new NewsItemAdapter(mContext, this, getActivity());
        xListView.setAdapter(adapter);
        xListView.setFocusable(false);
        // This listener replaces the one set above and passes each scroll on to it.
        xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // A MyOnScrollListener instance is kept here so that top-of-list reporting still runs
            // under the replacement listener.
            private final MyOnScrollListener topListener = new MyOnScrollListener();

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                topListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // Preloading starts only once the list has scrolled past the header row.
                if (firstVisibleItem > 0) {
                    // Fires only when exactly five rows remain below the visible window. For
                    // example, with totalItemCount 25, firstVisibleItem 12 and visibleItemCount 8,
                    // 25 - 5 equals 12 + 8 and onLoadMore runs. When the list already has data,
                    // repeated hits are dropped by isLoadding.
                    if (totalItemCount - 5 == firstVisibleItem
                            + visibleItemCount) {
                        xListViewListener.onLoadMore();
                    }
                }
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Refetches the headline buttons on every resume; isShowTopBtn sends nothing unless this
        // is the top channel and a device id is set.
        isShowTopBtn();
    }

    public void listViewAutoRefresh() {
        // Does nothing until initView has created the list, which lazy relies on when it calls
        // this before the view exists.
        if (xListView != null) {
            xListView.startAutoRefresh();
        }
    }


    @Override
    public boolean canScrollUp() {
        return mCanScrollUp;
    }

    private boolean mCanScrollUp = false;

    /**
     * Handles pull-to-refresh and load-more from the list: refresh re-requests the first page and
     * the header data, and load-more requests the next page.
     */
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            synchronized (TAG) {
                // Formats the current moment with abbreviated date and time as the list's
                // last-refresh label.
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                xListView.setRefreshTime(label);
                // A beautiful host is also told to refresh itself whenever this list refreshes.
                if (AttachActivity instanceof BeautifulActivity) {
                    beautifulActivity.refresh();
                }
                if (adapter != null) {
                    try {
                        // Refresh uses code 3, so ParsingJSON clears the adapter and refills it
                        // without writing the database cache, unlike the code 1 first load.
                        JSONObject jObj = new JSONObject();
                        jObj.put("type", "" + type);
                        jObj.put("module", "" + module);
                        jObj.put("value", "" + leagueId);
                        jObj.put("per_page", "10");
                        jObj.put("page_no", "0");
                        getDataPost(Util.getUploadTokenURL(jObj,
                                        "/api/v2_2/content/get"),
                                jObj, 3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Beautiful and girlfriend hosts never request the carousel ads here, so their
                    // header carousel keeps whatever the cache supplied.
                    if (!(AttachActivity instanceof BeautifulActivity)
                            && !(AttachActivity instanceof GirlFriendActivity))
                        try {
                            JSONObject jObj = new JSONObject();
                            jObj.put("module", "" + module);
                            jObj.put("value", "" + leagueId);
                            getDataPost(Util.getUploadTokenURL(jObj,
                                            "/api/v2_2/ads/get"),
                                    jObj, 4);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    try {
                        // Only channel type "1" shows the recommended match strip, which is
                        // requested with the fixed type "index".
                        if ("1".equals(type)) {
                            JSONObject jObj = new JSONObject();
                            jObj.put("type", "index");
                            getDataPost(Util.getUploadTokenURL(jObj,
                                            "/api/v2_2/data/match/recommend"), jObj,
                                    5);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    isShowTopBtn();
                } else {
                    // Without an adapter, no request is sent, so the refresh indicator is stopped
                    // at once instead of waiting for a response.
                    xListView.stopRefresh();
                }
            }
        }

        @Override
        public void onLoadMore() {
            try {
                // With no rows yet, load-more behaves like a first load: code 1 replaces the list
                // and writes the cache, and isLoadding is neither checked nor set on this path.
                if (null == allData || allData.size() == 0) {
                    JSONObject jObj = new JSONObject();
                    jObj.put("type", "" + type);
                    jObj.put("module", "" + module);
                    jObj.put("value", "" + leagueId);
                    jObj.put("per_page", "10");
                    jObj.put("page_no", "0");
                    getDataPost(Util.getUploadTokenURL(jObj,
                            "/api/v2_2/content/get"), jObj, 1);
                } else {
                    if (isLoadding)
                        return;
                    isLoadding = true;
                    JSONObject jObj = new JSONObject();
                    jObj.put("type", "" + type);
                    jObj.put("module", "" + module);
                    jObj.put("value", "" + leagueId);
                    jObj.put("per_page", "10");
                    // Asks for the page after the last one loaded; for example, after a fresh load
                    // page is 0, so page_no is "1", and a non-empty reply raises page to 1.
                    jObj.put("page_no", (page + 1) + "");
                    getDataPost(Util.getUploadTokenURL(jObj,
                            "/api/v2_2/content/get"), jObj, 2);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    @SuppressWarnings("unchecked")
    private void ParsingJSON(JSONObject jsonObject, int requestType) {
        switch (requestType) {
            case 1:

                try {
                    // A non-success errcode skips the update, but stopLoadMore below still runs so
                    // that the footer does not stay in its loading state.
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        page = 0;
                        total = jsonObject.getJSONObject("data").getInt("total");
                        allData = JSON.parseArray(
                                jsonObject.getJSONObject("data")
                                        .getJSONArray("list").toString(),
                                NewsListBean.class);
                        // The raw list JSON is stored under the channel key, and initDataByDB
                        // reads it back with findJSON under the same key.
                        SqlDBNewsListBean.saveAndDelete(
                                jsonObject.getJSONObject("data")
                                        .getJSONArray("list").toString(), type,
                                module, leagueId);
                        adapter.setData(allData);
                        updateDataView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                xListView.stopLoadMore();
                break;
            case 2:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        List<NewsListBean> lastData = JSON
                                .parseArray(
                                        jsonObject.getJSONObject("data")
                                                .getJSONArray("list").toString(),
                                        NewsListBean.class);
                        // page moves forward only when the reply has rows, so an empty reply
                        // leaves the next request asking for the same page_no and shows the "no
                        // more data" toast.
                        if (lastData != null && lastData.size() > 0) {
                            page++;
                            allData.addAll(lastData);
                            adapter.setData(allData);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(mContext, "没有数据了", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                xListView.stopLoadMore();
                break;
            case 3:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        page = 0;
                        total = jsonObject.getJSONObject("data").getInt("total");
                        allData = JSON.parseArray(
                                jsonObject.getJSONObject("data")
                                        .getJSONArray("list").toString(),
                                NewsListBean.class);

                        // Clears and refills the adapter instead of calling setData, and writes
                        // nothing to the cache.
                        adapter.clear();
                        adapter.addData(allData);
                        updateDataView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                xListView.stopRefresh();
                break;
            case 4:
                try {
                    // Ads replies are parsed without an errcode check.
                    adsData = JSON.parseArray(
                            jsonObject.getJSONObject("data")
                                    .getJSONArray("list").toString(),
                            AdsListBean.class);
                    if (adsData != null) {
                        // Stamps each ad with this channel's leagueId and module, the same pair
                        // used to save it here and to read it back with SqlDBAdsListBean.findAll.
                        for (int i = 0; i < adsData.size(); i++) {
                            adsData.get(i).setLeagueId(leagueId);
                            adsData.get(i).setParentModule(module);
                        }
                    }
                    SqlDBAdsListBean.saveAndDelete(adsData, module, leagueId);
                    initTitleAds();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // Caches the whole response under the channel type, and initDataByDB reads
                        // it back with findNewGameList(type).
                        SqlDBNewGameListBean.saveAndDelete(type,
                                jsonObject.toString());
                        RecommendListBean allRecommendList = JSON
                                .parseObject(
                                        jsonObject.getJSONObject("data")
                                                .toString(),
                                        RecommendListBean.class);
                        initHeanGame(allRecommendList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        ads = JSON.parseObject(
                                jsonObject.getJSONObject("data").toString(),
                                AdsListBean.class);
                        // Showing the image ad hides the line under the match strip.
                        layout_ada_img.setVisibility(View.VISIBLE);
                        game_line.setVisibility(View.GONE);
                        layout_ada_img.setOnClickListener(new AdsClickListener(
                                getActivity(), ads, "2"));
                        // Loads the ad image centre-cropped and then rounded with a 2dp corner
                        // radius on all corners; any exception from the ad data or the loader is
                        // caught and printed.
                        Glide.with(mContext).load(ads.getPath())
                                .transform(new CenterCrop(getActivity()), new GlideRoundTransform(getContext(), UIUtils.dip2px(getContext(), 2.0F), 0, GlideRoundTransform.CornerType.ALL)).into(ada_image);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        List<TheheadLinesBean> TheheadLines = JSON.parseArray(
                                jsonObject.getJSONObject("data")
                                        .getJSONArray("list").toString(),
                                TheheadLinesBean.class);
                        if (BaseActivity.getDisplayWidth() == 0
                                || 750 >= BaseActivity.getDisplayWidth()) {
                        }
                        // The button row is made visible and then rebuilt from scratch with one
                        // button per headline item.
                        show_Btn_linear.setVisibility(View.VISIBLE);
                        show_Btn.removeAllViews();
                        for (int i = 0; i < TheheadLines.size(); i++)
                            initBtn(TheheadLines.get(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply hides the whole button row.
                    show_Btn_linear.setVisibility(View.GONE);
                }
            default:
                break;
        }
    }

    /**
     * Builds one shortcut button from a headline item: icon, name, an optional badge, an optional
     * highlight frame, and a click that opens the item's target and logs the tap.
     */
    private void initBtn(final TheheadLinesBean itemData) {
        View TheheadLinesView = inflater.inflate(R.layout.news_top_btn_item, null);
        BaseActivity.tranGroupAndChild(TheheadLinesView);
        RelativeLayout btn_Rel = (RelativeLayout) TheheadLinesView.findViewById(R.id.btn_Rel);
        ImageView btn_img = (ImageView) TheheadLinesView.findViewById(R.id.btn_img);
        TextView btn_name = (TextView) TheheadLinesView.findViewById(R.id.btn_name);
        TextView qipao = (TextView) TheheadLinesView.findViewById(R.id.qipao);
        TextView qipao_english = (TextView) TheheadLinesView.findViewById(R.id.qipao_english);
        ImageView btn_img_bg = (ImageView) TheheadLinesView
                .findViewById(R.id.btn_img_bg);
        // A null, empty or "0" number hides both badges.
        if (itemData.getNumber() == null || "".equals(itemData.getNumber()) || "0".equals(itemData.getNumber())) {
            qipao_english.setVisibility(View.GONE);
            qipao.setVisibility(View.GONE);
        } else {
            String qipaoNumber = itemData.getNumber();
            // matches() requires the whole string to be one ASCII letter, so "N" goes to the
            // letter badge while "12" or "ab" go to the numeric badge.
            Pattern p = Pattern.compile("[a-zA-Z]");
            p.matcher(qipaoNumber);
            if (p.matcher(qipaoNumber).matches()) {
                qipao_english.setVisibility(View.VISIBLE);
                qipao_english.setText("" + qipaoNumber);
            } else {
                qipao.setVisibility(View.VISIBLE);
                qipao.setText("" + qipaoNumber);
            }
        }
        btn_name.setText("" + itemData.getName());
        Glide.with(mContext).load(itemData.getIcon())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.logo_team).error(R.drawable.logo_team)
                .into(btn_img);
        // The highlight frame appears only when the user does not need to log in, the item's
        // vcName equals the home-team link string and GlobalConstants.HOME_TEAM_ID is non-empty;
        // the icon is then resized to tranWidth(58) in both directions.
        if (!BaseActivity.needLogin()
                && (itemData.getVcName() != null && "app12thman://com.renraren.member.activity.HomeTeamActivity"
                .equals(itemData.getVcName()))
                && (null != GlobalConstants.HOME_TEAM_ID && !""
                .equals(GlobalConstants.HOME_TEAM_ID))) {
            btn_img_bg.setVisibility(View.VISIBLE);
            if (btn_img.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams flp = (ViewGroup.MarginLayoutParams) btn_img
                        .getLayoutParams();
                flp.width = BaseActivity.tranWidth(58);
                flp.height = BaseActivity.tranWidth(58);
            }
        } else
            btn_img_bg.setVisibility(View.GONE);
        btn_Rel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Util.startActivity receives vcName and message, and the tap is logged as
                // "HomeFunctionButton" with vc_name.
                Util.startActivity(getActivity(), itemData.getVcName(),
                        itemData.getMessage());
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("vc_name", "" + itemData.getVcName());
                ClickEvent.add(getActivity(), "HomeFunctionButton", data);
            }
        });
        show_Btn.addView(TheheadLinesView);
    }

    /**
     * Rebuilds the recommended match strip: an empty list leaves it empty, one match uses the
     * single-card layout, and two or more use compact cards followed by an end card that switches
     * MainActivity to its game section.
     */
    private void initHeanGame(RecommendListBean allRecommendList) {
        final List<RecommendBean> allRecommend = allRecommendList.getList();
        String default_id = allRecommendList.getDefault_id();
        show_game.removeAllViews();
        // The two checks together mean exactly one match.
        if (allRecommend.size() > 0 && allRecommend.size() < 2) {
            View game_one_view = inflater.inflate(
                    R.layout.news_item_title_game_one_layout, null);
            BaseActivity.tranGroupAndChild(game_one_view);
            initGameView(game_one_view, allRecommend.get(0));
            show_game.addView(game_one_view);
        } else if (allRecommend.size() > 1 && allRecommend.size() >= 2) {
            int number = 0;
            for (int i = 0; i < allRecommend.size(); i++) {
                View game_two_view = inflater.inflate(
                        R.layout.news_item_title_game_two_layout, null);
                // number ends as the index of the last match whose id equals default_id, or 0 when
                // none matches or default_id is null.
                if (default_id != null) {
                    try {
                        if (default_id.equals(allRecommend.get(i).getMatch_id())) {
                            number = i;
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
                BaseActivity.tranGroupAndChild(game_two_view);
                initGameView(game_two_view, allRecommend.get(i));
                show_game.addView(game_two_view);
            }
            View end_view = inflater.inflate(R.layout.news_item_title_game_end,
                    null);
            LinearLayout loadMoreBtn = (LinearLayout) end_view
                    .findViewById(R.id.loadMoreBtn);
            loadMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.sInstance.selectGame();
                }
            });
            BaseActivity.tranGroupAndChild(end_view);
            show_game.addView(end_view);
            // Scrolls so that the default match starts at the left edge, assuming each card is
            // tranWidth(418) wide; for example, a default match at index 2 gives a scroll of 2 ×
            // tranWidth(418).
            show_game_scroll.setScrollX(BaseActivity.tranWidth(418) * number);
        }
    }

    /**
     * Fills one match card from a recommended match and makes it open the match screen when its
     * status allows.
     */
    private void initGameView(View view, final RecommendBean itemData) {
        TextView data_league_name = (TextView) view
                .findViewById(R.id.data_league_name);
        TextView live_img = (TextView) view.findViewById(R.id.live_img);
        TextView quiz_img = (TextView) view.findViewById(R.id.quiz_img);
        TextView video_img = (TextView) view.findViewById(R.id.video_img);
        TextView game_img = (TextView) view.findViewById(R.id.game_img);
        TextView home_team_name = (TextView) view
                .findViewById(R.id.home_team_name);
        TextView away_team_name = (TextView) view
                .findViewById(R.id.away_team_name);
        ImageView home_team_logo = (ImageView) view
                .findViewById(R.id.home_team_logo);
        ImageView away_team_logo = (ImageView) view
                .findViewById(R.id.away_team_logo);
        TextView data_league_type = (TextView) view
                .findViewById(R.id.data_league_type);
        TextView data_league_score = (TextView) view
                .findViewById(R.id.data_league_score);
        // A round other than null, "" or "0" is appended in the form "<league>-第<round>轮", for
        // example "<league>-第3轮" for round 3.
        if (itemData.getRound() == null || "".equals(itemData.getRound()) || "0".equals(itemData.getRound())) {
            data_league_name.setText("" + itemData.getLeague_name());
        } else {
            data_league_name.setText(itemData.getLeague_name() + "-第"
                    + itemData.getRound() + "轮");
        }
        // Each feature badge is shown only when its flag is exactly "1".
        if (itemData.getIs_guess() != null && "1".equals(itemData.getIs_guess()))
            quiz_img.setVisibility(View.VISIBLE);
        else
            quiz_img.setVisibility(View.GONE);
        if (itemData.getIs_video() != null && "1".equals(itemData.getIs_video()))
            video_img.setVisibility(View.VISIBLE);
        else
            video_img.setVisibility(View.GONE);
        if (itemData.getIs_data_live() != null
                && "1".equals(itemData.getIs_data_live()))
            game_img.setVisibility(View.VISIBLE);
        else
            game_img.setVisibility(View.GONE);
        if (itemData.getIs_video_live() != null
                && "1".equals(itemData.getIs_video_live()))
            live_img.setVisibility(View.VISIBLE);
        else
            live_img.setVisibility(View.GONE);
        home_team_name.setText("" + itemData.getHome_team_name());
        away_team_name.setText("" + itemData.getAway_team_name());
        Glide.with(mContext).load(itemData.getHome_team_logo())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.logo_team).error(R.drawable.logo_team)
                .into(home_team_logo);
        Glide.with(mContext).load(itemData.getAway_team_logo())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.logo_team).error(R.drawable.logo_team)
                .into(away_team_logo);
        // Status "1" shows the week and kick-off time, "2" shows "进行中" and "3" shows "已完赛", the
        // last two with a home:away score; a null or empty status leaves both texts as inflated.
        if (itemData.getStatus() == null || "".equals(itemData.getStatus())) {
        } else {
            if ("1".equals(itemData.getStatus())) {
                data_league_type.setText("" + itemData.getWeek());
                data_league_score.setText("" + itemData.getTime());
            }
            if ("2".equals(itemData.getStatus())) {
                data_league_type.setText("进行中");
                data_league_score.setText(itemData.getHome_goal() + ":"
                        + itemData.getAway_goal());// 主队比分：客队比分
            }
            if ("3".equals(itemData.getStatus())) {
                data_league_type.setText("已完赛");
                data_league_score.setText(itemData.getHome_goal() + ":"
                        + itemData.getAway_goal());// 主队比分：客队比分
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matches with a null, empty or "0" status do not respond to taps; every other
                // status opens GOTeamGameActivity with the match id.
                if (itemData.getStatus() == null
                        || "".equals(itemData.getStatus())
                        || "0".equals(itemData.getStatus())) {

                } else {
                    Intent in = new Intent();
                    in.setClass(getActivity(), GOTeamGameActivity.class);
                    in.putExtra("matchId", itemData.getMatch_id());
                    mContext.startActivity(in);
                }
            }
        });
    }

    /**
     * Builds the header carousel from adsData, with one dot per distinct ad, and hides the
     * carousel when there are no ads.
     */
    private void initTitleAds() {
        if (adsData.size() > 0) {

            adaLayout.setVisibility(View.VISIBLE);
            boolean startAutoScroll = true;
            final NewItemPagerAdapter pagerAdapter = new NewItemPagerAdapter();

            final List<View> dotViewsList = new ArrayList<View>();
            dotLayout.removeAllViews();
            // The dot count is taken before the copies below are added, so the dots always stand
            // for the distinct ads.
            final int defaultSize = adsData.size();
            for (int i = 0; i < defaultSize; i++) {
                ImageView view = new ImageView(mContext);
                AdsListBean ab = adsData.get(i);
                view.setTag(ab);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageView dotView = new ImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin = BaseActivity.tranWidth(9);
                dotLayout.addView(dotView, params);
                if (i == 0) {
                    dotView.setBackgroundResource(R.drawable.point_focus);
                } else {
                    dotView.setBackgroundResource(R.drawable.point_normal);
                }
                dotViewsList.add(dotView);
            }
            // 广告太少时复制几份，让轮播能循环滑动
            if (1 == adsData.size()) {
                adsData.add(adsData.get(0));
                adsData.add(adsData.get(0));
                startAutoScroll = false;
                dotLayout.setVisibility(View.INVISIBLE);

            } else if (2 == adsData.size()) {
                adsData.add(adsData.get(0));
                adsData.add(adsData.get(1));
                dotLayout.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < adsData.size(); i++) {
                final AdsListBean alb = adsData.get(i);
                View view = inflater.inflate(R.layout.item, null);
                BaseActivity.tranGroupAndChild(view);
                ImageView gallery_image = (ImageView) view
                        .findViewById(R.id.gallery_image);
                TextView news_title = (TextView) view
                        .findViewById(R.id.news_title);
                // The image URL is built from the ad's path with the screen width and
                // tranHeight(307) as its size.
                String pricture = Util.getImageALiUrl(
                        adsData.get(i).getPath(), BaseActivity.width,
                        BaseActivity.tranHeight(307));
                Glide.with(MyApplication.getInstance()).load(pricture)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ads_title_img)
                        .error(R.drawable.ads_title_img).into(gallery_image);
                String newsTitle = adsData.get(i).getTitle();
                // A blank title only hides the text view; setText still runs and shows "null" text
                // space if the view is made visible later.
                if (null == newsTitle || "".equals(newsTitle.trim())) {
                    news_title.setVisibility(View.INVISIBLE);
                }
                news_title.setText("" + newsTitle);
                pagerAdapter.setData(view);
                view.setOnClickListener(new AdsClickListener(getActivity(), alb, ""
                        + alb.getAction_alias()));
            }
            auto_scroll.setAdapter(pagerAdapter);
            // The start index is always a multiple of defaultSize, so the first dot is already
            // correct; for example, two ads make four pages, the start is 400, and 400 % 2 is 0.
            auto_scroll.setCurrentItem(adsData.size() * 100);
            // Pages advance every 3000 ms while auto scroll is running.
            auto_scroll.setInterval(3000L);
            if (startAutoScroll) {
                auto_scroll.startAutoScroll();
            }

            auto_scroll.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int pos) {
                    for (int i = 0; i < dotViewsList.size(); i++) {
                        // Maps any pager position to a distinct ad; for example, with two ads,
                        // position 401 lights dot 1 and 402 lights dot 0.
                        if (i == pos % defaultSize) {
                            dotViewsList.get(i).setBackgroundResource(
                                    R.drawable.point_focus);
                        } else {
                            dotViewsList.get(i).setBackgroundResource(
                                    R.drawable.point_normal);
                        }
                    }

                }

                @Override
                public void onPageScrollStateChanged(int pos) {

                }

            });

        } else {
            adaLayout.setVisibility(View.GONE);
        }

    }


    /**
     * The type parameter here is the request code handed to ParsingJSON, not the channel type
     * field of the same name.
     */
    private void getDataPost(String url, JSONObject obj, final int type) {
        synchronized (TAG) {
            // Posts obj as the JSON body; responses pass through CheckResponse before
            // onResponseData runs, and Volley delivers both callbacks on the main thread.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj,
                    new CheckResponse<JSONObject>(getActivity()) {
                        @Override
                        public void onResponseData(JSONObject jsonObject) {
                            ParsingJSON(jsonObject, type);
                            // The loading overlay shown by initDataByHttp is hidden only after the
                            // code 1 reply, and isLoadding is cleared only after the code 2 reply,
                            // in both cases once ParsingJSON has run.
                            if (type == 1)
                                loadingLayout.setVisibility(View.GONE);
                            if (type == 2)
                                isLoadding = false;
                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.i("aaa", "onErrorResponse  error   " + type);
                    if (type == 2) {
                        isLoadding = false;
                    }
                    // A failed first load hides the overlay and shows the retry panel only when
                    // neither news rows nor ads are on screen, for example when the cache was
                    // empty.
                    if (type == 1) {
                        loadingLayout.setVisibility(View.GONE);
                        if (((allData != null && allData.size() > 0) || (adsData != null && adsData
                                .size() > 0))) {
                            again_rel.setVisibility(View.GONE);
                        } else {
                            again_rel.setVisibility(View.VISIBLE);
                        }
                    }
                    // Every failure, whatever its code, stops both the refresh and load-more
                    // indicators.
                    xListView.stopXListView();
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
    }

    @Override
    public void refresh(int type) {

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void initDataByDB() {
        super.initDataByDB();

        synchronized (TAG) {
            // page goes back to 0 because the cached list is treated as the first page.
            page = 0;
            String json = SqlDBNewsListBean.findJSON(type, module, leagueId);
            try {
                // An unparsable cache entry leaves allData null, which onLoadMore treats as empty
                // and answers with a code 1 first-page request.
                allData = JSON.parseArray(json, NewsListBean.class);
            } catch (Exception e) {
                allData = null;
            }
            if (null != allData) {
                adapter.setData(allData);
            }
            // initTitleAds runs for any non-null ads list, including an empty one, which hides the
            // carousel.
            adsData = SqlDBAdsListBean.findAll(module, leagueId);
            if (adsData != null) {
                initTitleAds();
            }

            RecommendListBean recommendList = SqlDBNewGameListBean
                    .findNewGameList(type);
            if (null != recommendList) {
                initHeanGame(recommendList);
            }
            updateDataView();
        }


    }

    @Override
    public void updateDataView() {
        super.updateDataView();
        if ((allData != null && allData.size() > 0)
                || (adsData != null && adsData.size() > 0)) {
            no_data_img.setVisibility(View.GONE);
        } else {
            no_data_img.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initDataByHttp() {
        super.initDataByHttp();

        // Stays visible until the code 1 reply or its error arrives in getDataPost.
        loadingLayout.setVisibility(View.VISIBLE);
        if (!(AttachActivity instanceof BeautifulActivity)) {
            try {
                JSONObject jObj = new JSONObject();
                jObj.put("module", "" + module);
                jObj.put("value", "" + leagueId);
                getDataPost(Util.getUploadTokenURL(jObj,
                                "/api/v2_2/ads/get"), jObj, 4);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("type", "" + type);
            jObj.put("module", "" + module);
            jObj.put("value", "" + leagueId);
            jObj.put("per_page", "10");
            jObj.put("page_no", "0");
            getDataPost(Util.getUploadTokenURL(jObj,
                    "/api/v2_2/content/get"), jObj, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if ("1".equals(type)) {
                JSONObject jObj = new JSONObject();
                jObj.put("type", "index");
                getDataPost(Util.getUploadTokenURL(jObj,
                        "/api/v2_2/data/match/recommend"), jObj, 5);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Only the channel with type "1", leagueId "1" and module "top" shows the image ad
            // "index-ad-1" and the headline buttons.
            if ("1".equals(type) && "1".equals(leagueId) && "top".equals(module)) {
                JSONObject jObj = new JSONObject();
                jObj.put("alias", "index-ad-1");
                getDataPost(Util.getUploadTokenURL(jObj,
                                "/api/v2_2/ads/resources"), jObj,
                        6);
                // The headline request is sent only when a device id is known, and it is passed as
                // push_id.
                if (null != GlobalConstants.GETDEVICEID
                        && !"".equals(GlobalConstants.GETDEVICEID)) {
                    JSONObject jObj1 = new JSONObject();
                    jObj1.put("push_id", "" + GlobalConstants.GETDEVICEID);
                    getDataPost(Util.getUploadTokenURL(jObj1,
                            "/api/v2_2/content/theheadlines"),
                            jObj1, 7);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Repeats the headline-button request of initDataByHttp for the top channel; onResume and
     * onRefresh call it so that the buttons and their badges are fetched again.
     */
    private void isShowTopBtn() {
        try {
            if ("1".equals(type) && "1".equals(leagueId) && "top".equals(module)) {
                if (null != GlobalConstants.GETDEVICEID
                        && !"".equals(GlobalConstants.GETDEVICEID)) {
                    JSONObject jObj1 = new JSONObject();
                    jObj1.put("push_id", "" + GlobalConstants.GETDEVICEID);
                    getDataPost(Util.getUploadTokenURL(jObj1,
                            "/api/v2_2/content/theheadlines"),
                            jObj1, 7);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are acted on only when the started screen returned RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // UPDATE_REFEREE returns a referee score for a match in the list.
                case RequestCode.UPDATE_REFEREE:
                    // The adapter updates the row for match_id with the returned referee score.
                    ScoreInfoBean sib = (ScoreInfoBean) data.getSerializableExtra("referee");
                    String match_id = data.getStringExtra("match_id");
                    if (null != adapter) {
                        adapter.updateRefereeScore(match_id, sib);
                    }
                    break;

                case 1:
                    // Request code 1 returns vote percentages for content_id; a missing percentage
                    // extra reads as 0, and nothing happens while the list is empty.
                    if (null != allData && allData.size() > 0) {
                        String cid = data.getStringExtra("content_id");
                        double leftPer = data.getDoubleExtra("leftPercentage", 0);
                        double rightPer = data.getDoubleExtra("rightPercentage", 0);
                        if (null != adapter) {
                            adapter.updatePercentage(cid, leftPer, rightPer);
                        }
                    }
                    break;
            }
        }
    }
}
