/*
 * Shows a league's team standings in an expandable list with every group held open, with a
 * knockout bracket view as the list header and a no-data image when neither has content. Loading
 * is lazy: the first time the fragment is both built and visible, lazy() shows the locally cached
 * rows, then posts a request from a worker thread if a network is available. A successful response
 * is saved to the database and the list is re-read from there, so the screen only ever shows
 * cached rows. Pull-down refresh and onRefresh repeat the request, and the bracket view reports
 * back through back().
 */
package com.renraren.member.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.adapter.CupExpandableListViewAdapter;
import com.renraren.member.bean.CupTeamBean;
import com.renraren.member.bean.db.impl.SqlDBTeamListBeanJSON;
import com.renraren.member.callback.callback;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.NetUtil;
import com.renraren.member.ji.view.KnockoutView;
import com.renraren.member.util.Util;
import com.renraren.member.view.MyExpandableListView;
import com.renraren.member.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the list-refresh listener and the callback that the KnockoutView reaches through
 * back().
 */
@SuppressWarnings("deprecation")
public class EuroCupDataRankFragment extends BaseFragment implements XListView.IXListViewListener,callback {

    private final static String TAG = "EuroCupDataRankFragment";
    private MyApplication mainapplication = MyApplication.getInstance();
    MyExpandableListView expendlist;
    KnockoutView knockout;
    public FrameLayout loadingLayout;
    LinearLayout no_data_img;
    private JSONObject jObj;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private ScrollView scrollView;
    /**
     * Taken from the fragment arguments; league_id also keys the bracket view, and league_id,
     * order and region together key both the request and the cached rows.
     */
    private String league_id;
    private String Rank_league_id;
    private String region;
    /**
     * Sort key sent with every request and used to look cached rows up; nothing in this class
     * changes it.
     */
    private String order = "score";
    private CupExpandableListViewAdapter adapter;
    /**
     * Replaced, not mutated, by each database read, which is why updateDataView hands the list to
     * the adapter again.
     */
    private List<CupTeamBean> dataList = new ArrayList<CupTeamBean>();
    private String match_type;
    /**
     * Set once the bracket view calls back(); from then on the no-data image stays hidden even
     * when both lists are empty.
     */
    boolean knockoutFlag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // rootView is built only once, so later calls return the same view with its loaded state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.data_center_eurocup_layout, null);
            Bundle b = getArguments();
            if (b != null) {
                league_id = b.getString("leagueId");
                Rank_league_id = b.getString("Rank_league_id");
                region = b.getString("region");
                match_type = b.getString("match_type");
                ClickEvent.add(getActivity(), "leagueSegmentClick", "leagueId", "" + league_id, "type", region);

            }
            initView();
            // isPrepared must be set before lazy(), which does nothing until the views exist and
            // the page is visible.
            isPrepared = true;
            lazy();
        }


        return rootView;
    }

    @Override
    public void initView() {

        loadingLayout = (FrameLayout) rootView.findViewById(R.id.loadingLayout);
        no_data_img = (LinearLayout) rootView.findViewById(R.id.no_data_img);
        expendlist = (MyExpandableListView) rootView.findViewById(R.id.expendlist);
        expendlist.setGroupIndicator(null);
        // The bracket needs league_id, so initView must run after the arguments are read; it
        // becomes a header row above every group.
        knockout=new KnockoutView(getActivity());
        knockout.init(league_id);
        knockout.setCallBack(this);
        expendlist.addHeaderView(knockout);

        // Stays visible until updateDataView first runs and hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        adapter = new CupExpandableListViewAdapter(getActivity());
        adapter.setData(dataList);
        expendlist.setAdapter(adapter);
        // 屏蔽GroupView的点击事件
        expendlist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes group clicks, so the groups that updateDataView expands
                // can't be collapsed by the user.
                return true;
            }
        });

        pullToRefreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pullToRefreshScrollView);
        // Only pull-down is enabled; onPullUpToRefresh is left empty.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        pullToRefreshScrollView.setOnRefreshListener(new MyOnRefreshListener());
        scrollView = pullToRefreshScrollView.getRefreshableView();
    }

    /**
     * Runs the first load at most once, from whichever of onCreateView and setUserVisibleHint
     * makes both flags true last. Example: a page created off-screen has isPrepared true but
     * isVisible false, so nothing loads until the user swipes to it.
     */
    public void lazy() {
        if (isPrepared && isVisible) {
            if (!isInit) {
                initDataByDB();
                // The cache is shown before the request so rows appear offline; a network state of
                // 0 skips the request and leaves only cached rows.
                if (NetUtil.getNetworkState(getActivity()) != 0) {
                    initDataByHttp();
                }
                isInit = true;
            }
        }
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
    public void initDataByHttp() {
        super.initDataByHttp();
        // The full loading view only covers an empty screen; a refresh over existing rows relies
        // on the pull-to-refresh indicator.
        if (dataList == null || dataList.size()<=0){
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }
        //加载新数据
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Token update and URL building run off the main thread, and the request is
                    // queued from here.
                    Util.updateToken(getActivity());
                    jObj = new JSONObject();
                    jObj.put("league_id", "" + league_id);
                    jObj.put("order", order);
                    // Paging values are fixed at 0; onLoadMore is empty, so this single request is
                    // the only one ever made.
                    jObj.put("per_page", "0");
                    jObj.put("page_no", "0");
                    jObj.put("region", "" + region);
                    getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/data/team/get"), jObj);//开始上传
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }).start();
    }
    @Override
    public void initDataByDB() {
        super.initDataByDB();
        // Looks up with the same three keys that saveAndDelete stores under, so rows saved for one
        // league, order and region come back only for that combination.
        dataList = SqlDBTeamListBeanJSON.findCupTeamBeanList(league_id, order,region);
        updateDataView();
    }
    @Override
    public void updateDataView() {
        super.updateDataView();
        try {
            updateNoDataImg();
            // The adapter is updated when either the table or the bracket has content; with both
            // empty the previous adapter data stays. Any exception is swallowed so that
            // loadingLayout is still hidden below.
            if ((dataList!=null && dataList.size() > 0) ||knockout.getList()!=null&& knockout.getList().size()>0){
                adapter.setData(dataList);
                adapter.notifyDataSetChanged();

                // Every group is expanded after each update, since group clicks can't open them.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    expendlist.expandGroup(i);
                }
            }

        }catch (Exception e){

        }
        loadingLayout.setVisibility(View.GONE);
    }
    public void updateNoDataImg(){
        try {
            boolean isShowDataEmptyImg = true;
            // The && binds tighter than ||, so the image hides when back() has run, when the table
            // has rows, or when the bracket has a non-empty list; e.g. an empty table with a
            // filled bracket still shows the list.
            if (knockoutFlag || (dataList!=null && dataList.size() > 0) ||knockout.getList()!=null&& knockout.getList().size()>0) {
                isShowDataEmptyImg = false;
            }
            if (isShowDataEmptyImg) {
                no_data_img.setVisibility(View.VISIBLE);
            } else {
                expendlist.setVisibility(View.VISIBLE);
                no_data_img.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Refresh handler for the scroll view; only pull-down does anything, by repeating the request.
     */
    private final class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            initDataByHttp();
        }
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

        }

    }
    private void getDataPost(String url, JSONObject jobj) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jobj,
                new CheckResponse<JSONObject>(getActivity()) {
                    @Override
                    public void onResponseData(JSONObject jsonObject) {
                        try {
                            boolean success = jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS ? true : false;
                            if (success) {//加入缓存数据库
                                // Only a success errcode touches the cache: the raw response text
                                // is stored under league, order and region, and initDataByDB then
                                // reads it back and redraws.
                                SqlDBTeamListBeanJSON.saveAndDelete(league_id, order, region, jsonObject.toString());
                                initDataByDB();
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        // Runs whatever the errcode, so a rejected response still stops the
                        // loading view and the refresh indicator.
                        loadingLayout.setVisibility(View.GONE);
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "/api/data/team/get onErrorResponse");
                        // On a network error the cached rows are redrawn, which also hides the
                        // loading view through updateDataView.
                        initDataByDB();
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        mainapplication.addToRequestQueue(jsonObjectRequest);
    }
    /**
     * Scrolls to the top, then after a 500 ms delay puts the pull-to-refresh view into its
     * refreshing state.
     */
    public void Refresh() {
        if (scrollView != null) {
            scrollView.setScrollY(0);
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                pullToRefreshScrollView.setRefreshing();
            }
        }, 500);
    }
    @Override
    public void onRefresh() {
        DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // adapter is non-null only after initView, so a call before the views exist is ignored;
        // otherwise both the table and the bracket reload.
        if (adapter != null) {
            initDataByHttp();
            knockout.init(league_id);
        }


    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void back() {
        // Called by the bracket view; the flag keeps the list showing even when the table itself
        // is empty.
        knockoutFlag = true;
        updateNoDataImg();
    }
}
