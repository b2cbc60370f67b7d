/*
 * Shows a date-grouped, pinned-section list of matches for one team and resource, loaded from the
 * "/api/v2_2/data/match/get" endpoint. Each onCreateView first fills the list from the local cache
 * through SqlDBGameListBeanJSON, then posts a first-page request whose response replaces the cache
 * and is read back into the list. Pulling down posts "prev" pages numbered from pageRefresh and
 * prepends them, while load-more posts "next" pages numbered from pageMore and appends them. Two
 * busy flags keep at most one request of each kind in flight. A "back to today" view is shown
 * while the list sits more than six rows away from location.
 */
package com.renraren.member.fragment.game;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.activity.DataCenterActivity;
import com.renraren.member.activity.TeamGameActivity;
import com.renraren.member.adapter.baseadapter.game.GameAdapter;
import com.renraren.member.bean.db.impl.SqlDBGameListBeanJSON;
import com.renraren.member.bean.game.GameListBean;
import com.renraren.member.fragment.BaseFragment;
import com.renraren.member.helper.ListViewHelper;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.util.JsonUtil;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.Util;
import com.renraren.member.view.beworker.pinnedsectionlistview.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the paging counters, busy flags and query keys that every request here reads.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class NewGameFragment extends BaseFragment {
    /**
     * Each counter counts only non-empty pages added in its direction, and each request asks for
     * counter + 1. For example, after two successful pull-downs pageRefresh is 2, so the next pull
     * asks for page_no "3". refresh() resets both counters to 0.
     */
    private int pageRefresh = 0;
    private int pageMore = 0;

    /**
     * Application singleton whose request queue carries every Volley request made here.
     */
    private MyApplication mainapplication = MyApplication.getInstance();
    private View rootView;

    public FrameLayout loadingLayout;
    private PullToRefreshPinnedSectionListView pullToRefreshPinnedSectionListView;
    private ListView listView;
    private View tvBack2Today;

    private String loadType;
    /**
     * Filled from the fragment arguments on the first onCreateView. They stay null when no
     * arguments were given.
     */
    public String resId, resName,name,region;
    private int location = 0;
    private int ShowLocation = 0;
    private GameAdapter adapter;
    /**
     * isUpLoadding is true from queuing a load-more request until its response or error, and
     * onLoadMore does nothing while it is set. isDownLoadding plays the same role for pull-down
     * requests.
     */
    boolean isUpLoadding = false;
    boolean isDownLoadding = false;

    /**
     * These keys never change in this class, and they key both the request bodies and the cache
     * lookup and save, so cached rows and fetched rows describe the same query.
     */
    private String team_id = "0";
    private String type = "match";
    int number = 0;
    String default_date_id_date;
    String today_date_id_date;
    /**
     * Rows from the most recent pull-down response, as parsed by handleRefreshData.
     */
    List<Item> itemSection;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated, the arguments read and the widgets wired only once. Later calls
        // reuse the same rootView, so the adapter and listeners survive the fragment's view being
        // recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_game, null);

            Bundle arguments = getArguments();
            if (arguments != null) {
                resId = arguments.getString("res_id");
                resName = arguments.getString("res_name");
                region = arguments.getString("region");
                name = arguments.getString("name");
            }
            loadType = "loadFirst";
            initView();
        }
        // A reused rootView can still be attached to its old container, and returning a view that
        // already has a parent makes the framework throw an IllegalStateException when it adds it.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Runs on every onCreateView: cached rows appear at once, and the network reply then
        // overwrites them.
        initDataByDB();
        initDataByHttp();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ClickEvent.add(getActivity(),"atchInfoSegment");

    }

    /**
     * Rows read from the cache. Each initDataByDB call replaces the list as a whole.
     */
    private List<Item> listSection;

    @Override
    public void initDataByDB() {
        super.initDataByDB();
        // Also called from the first-page response, after the response has been saved, so the
        // screen always shows what the cache holds.
        listSection = SqlDBGameListBeanJSON.findGameList(type, team_id, resId, resName);
        updateDataView();
    }

    @Override
    public void updateDataView() {
        super.updateDataView();
        // setData replaces the adapter's whole content. Any rows prepended or appended by paging
        // are lost when this runs again.
        adapter.setData(listSection);
        listView.setSelection(ShowLocation + 1);

        // The host's spinner is stopped only when the host is a TeamGameActivity and both its
        // refresh and loadingLayout fields are set.
        if (getActivity() instanceof TeamGameActivity) {
            if ((TeamGameActivity) getActivity() != null) {
                if (((TeamGameActivity) getActivity()).refresh != null && ((TeamGameActivity) getActivity()).loadingLayout != null) {
                    ((TeamGameActivity) getActivity()).loadingLayout.setVisibility(View.GONE);
                    ((TeamGameActivity) getActivity()).refresh.clearAnimation();
                }
            }
        }

    }

    @Override
    public void initDataByHttp() {
        super.initDataByHttp();

        // The first page is always page_no "0" and carries no page_type. region is added only when
        // the host is a DataCenterActivity, and the same rule applies to the paging requests.
        JSONObject jsonObject = new JSONObject();
        JsonUtil.put(jsonObject, "type", type);
        JsonUtil.put(jsonObject, "team_id", team_id);
        JsonUtil.put(jsonObject, "res_id", resId);
        JsonUtil.put(jsonObject, "res_name", resName);
        JsonUtil.put(jsonObject, "page_no", "0");
        if (getActivity() instanceof DataCenterActivity){
            JsonUtil.put(jsonObject, "region", region);
        }

        // The URL is built from the body and the API path together, so the body must be complete
        // before this call.
        String url = Util.getUploadTokenURL(jsonObject, "/api/v2_2/data/match/get");
        getFirstPost(url, jsonObject);

    }

    @Override
    public void initView() {


        // Must run after rootView is inflated. It also creates the adapter, which updateDataView
        // uses, so it has to come before initDataByDB.
        loadingLayout = (FrameLayout) rootView.findViewById(R.id.loadingLayout);

        tvBack2Today = rootView.findViewById(R.id.tv_back_2_today);
        tvBack2Today.setOnClickListener(new MyOnClickListener());

        pullToRefreshPinnedSectionListView = (PullToRefreshPinnedSectionListView) rootView.findViewById(R.id.pull_refresh_list);

        // The labels are set for the top (pull-from-start) loading header only.
        pullToRefreshPinnedSectionListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        pullToRefreshPinnedSectionListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        pullToRefreshPinnedSectionListView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开后刷新数据...");

        listView = pullToRefreshPinnedSectionListView.getRefreshableView();
        // The helper on the inner ListView drives both load-more and the scroll listener that
        // toggles the back-to-today view.
        ListViewHelper listViewHelper = new ListViewHelper(listView);
        listViewHelper.setOnLoadMoreListener(new MyOnLoadMoreListener());
        listViewHelper.setOnScrollListener(new MyOnScrollListener());


        //创建适配器
        adapter = new GameAdapter(getActivity());
        pullToRefreshPinnedSectionListView.setAdapter(adapter);
        pullToRefreshPinnedSectionListView.setOnRefreshListener(new MyOnRefreshListener());

    }

    private final class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // The last-updated time is set on every pull, even when a request is already in flight
            // and none is sent.
            String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            if (!isDownLoadding) {
                JSONObject jsonObject = new JSONObject();
                JsonUtil.put(jsonObject, "type", type);
                JsonUtil.put(jsonObject, "team_id", team_id);
                JsonUtil.put(jsonObject, "res_id", resId);
                JsonUtil.put(jsonObject, "res_name", resName);
                // The page number follows the prepend counter. The first pull after a fresh load
                // asks for page_no "1" with page_type "prev".
                JsonUtil.put(jsonObject, "page_no", "" + (pageRefresh + 1));
                JsonUtil.put(jsonObject, "page_type", "prev");
                if (getActivity() instanceof DataCenterActivity){
                    JsonUtil.put(jsonObject, "region", region);
                }
                String url = Util.getUploadTokenURL(jsonObject, "/api/v2_2/data/match/get");
                getRefreshPost(url, jsonObject);
            }
        }
    }

    private final class MyOnLoadMoreListener implements ListViewHelper.OnLoadMoreListener {

        @Override
        public void onLoadMore() {

            // A second load-more is ignored until the pending one ends, so pageMore is never
            // raced.
            if (!isUpLoadding) {

                JSONObject jsonObject = new JSONObject();
                JsonUtil.put(jsonObject, "type", type);
                JsonUtil.put(jsonObject, "team_id", team_id);
                JsonUtil.put(jsonObject, "res_id", resId);
                JsonUtil.put(jsonObject, "res_name", resName);
                // Next pages are counted apart from prev pages. Both directions start again at
                // page 1 after refresh().
                JsonUtil.put(jsonObject, "page_no", "" + (pageMore + 1));
                JsonUtil.put(jsonObject, "page_type", "next");
                if (getActivity() instanceof DataCenterActivity){
                    JsonUtil.put(jsonObject, "region", region);
                }
                String url = Util.getUploadTokenURL(jsonObject, "/api/v2_2/data/match/get");
                getMorePost(url, jsonObject);

            }

        }

    }



    private final class MyOnScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                // Only the idle state changes the view; touch and fling scrolling are left to
                // onScroll.
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://手指滚动
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING://惯性滚动
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://停止滚动
                    // When scrolling stops, the same check as onScroll is used, measured against
                    // the first visible row in either direction.
                    if (location - listView.getFirstVisiblePosition() > 6 || location - listView.getFirstVisiblePosition() < -6) {
                        tvBack2Today.setVisibility(View.VISIBLE);
                    } else {
                        tvBack2Today.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Shown when the first visible row is more than six rows from location either way.
            // With location 0, a first visible row of 7 gives -7 < -6, so the view is shown; at 6
            // it gives -6, so the view is hidden.
            if (location - firstVisibleItem > 6 || location - firstVisibleItem < -6) {
                tvBack2Today.setVisibility(View.VISIBLE);
            } else {
                tvBack2Today.setVisibility(View.GONE);
            }
        }
    }

    private final class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_back_2_today:
                    // Logs the tap together with name, jumps to the row after location and hides
                    // the button until the next scroll check.
                    ClickEvent.add(getActivity(),"matchListReturnToToday","type","" +name);
                    listView.setSelection(location + 1);
                    tvBack2Today.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Resets both paging counters, re-requests page 0 and scrolls to the top. The request is
     * asynchronous, so the scroll and the visibility check below act on the rows shown before the
     * new page arrives. This check uses the last visible row and only one direction.
     */
    public void refresh() {
        loadType = "loadFirst";
        pageRefresh = 0;
        pageMore = 0;
        initDataByHttp();
        listView.setSelection(0);
        number = 0;
        if (location - listView.getLastVisiblePosition() > 6) {
            tvBack2Today.setVisibility(View.VISIBLE);
        } else {
            tvBack2Today.setVisibility(View.GONE);
        }
    }

    //第一次
    private void getFirstPost(String url, final JSONObject obj) {

        // The reply is written to the cache with saveAndDelete for the same four keys, then read
        // back through initDataByDB. The list is rebuilt from the cache rather than from the
        // parsed reply.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(getActivity()) {

            @Override
            public void onResponseData(JSONObject jsonObject) {

                SqlDBGameListBeanJSON.saveAndDelete(type, team_id, resId, resName, jsonObject.toString());

                initDataByDB();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // On failure only the loading layout is hidden, and any cached rows stay on
                // screen.
                loadingLayout.setVisibility(View.GONE);
                Log.i("aaa", "error");

            }
        }) {
            // All three requests declare JSON for both the body they send and the reply they
            // accept.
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

    //下拉刷新
    private void handleRefreshData(JSONObject jsonObject) {
        // The flag is cleared before parsing, so a later pull can start once any reply has come
        // back.
        isDownLoadding = false;
        itemSection = parsingJson(jsonObject);
        if (itemSection != null && itemSection.size() > 0) {
            pageRefresh++;
            // New rows go in at index 0. The list is then scrolled by minus the pull header's
            // height.
            adapter.addItem(itemSection, 0);
            listView.scrollBy(0, -pullToRefreshPinnedSectionListView.mHeaderLoadingView.getHeight());

        } else {
            // When the reply is empty, pageRefresh is left unchanged, so the next pull asks for
            // the same page again.
            ToastUtil.shortNormal(getActivity(), "已是最新数据");

        }
        loadingLayout.setVisibility(View.GONE);
        pullToRefreshPinnedSectionListView.onRefreshComplete();
    }

    private void getRefreshPost(String url, final JSONObject obj) {

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(getActivity()) {

            @Override
            public void onResponseData(JSONObject jsonObject) {
                handleRefreshData(jsonObject);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadingLayout.setVisibility(View.GONE);
                pullToRefreshPinnedSectionListView.onRefreshComplete();
                isDownLoadding = false;
                Log.i("aaa", "error");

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
        // The flag is set after queuing. Volley posts its callbacks to the main thread, so they
        // cannot clear the flag before this line runs.
        isDownLoadding = true;

    }

    //上拉加载
    private void getMorePost(String url, final JSONObject obj) {

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(getActivity()) {

            @Override
            public void onResponseData(JSONObject jsonObject) {
                isUpLoadding = false;
                List<Item> itemSection = parsingJson(jsonObject);
                if (itemSection != null && itemSection.size() > 0) {
                    // Only a non-empty page advances pageMore, and its rows are appended after the
                    // existing ones.
                    pageMore++;
                    adapter.addItem(itemSection);
                } else {
                    ToastUtil.shortNormal(getActivity(), "没有更多数据");
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Unlike the pull-down error path, there is no refresh header to complete here.
                loadingLayout.setVisibility(View.GONE);
                isUpLoadding = false;
                Log.i("aaa", "error");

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
        isUpLoadding = true;
    }

    //解析数据
    private List<Item> parsingJson(JSONObject jsonObject) {
        // Flattens data.list into rows. Each day adds one header Item of type 1 labelled "date
        // week", followed by one type 0 Item per match that carries its GameListBean. The third
        // argument is the day index and the fourth a running row index. For example, days with 2
        // and 1 matches give a header at 0, matches at 1 and 2, a header at 3 and a match at 4.
        JSONObject jsonObject_data = JsonUtil.getJsonObject(jsonObject, "data");
        JSONArray jsonArray_list = JsonUtil.getJsonArray(jsonObject_data, "list");
        JSONObject jsonObject_list;
        List<Item> listSection = new ArrayList<>();

        if (!JsonUtil.isArrayEmpty(jsonArray_list)) {
            JsonUtil.getString(jsonObject_data, "default_date_id");
            JsonUtil.getString(jsonObject_data, "today_date_id");

            int position = 0;

            for (int i = 0; i < jsonArray_list.length(); i++) {
                jsonObject_list = JsonUtil.getJsonObject(jsonArray_list, i);
                String date = JsonUtil.getString(jsonObject_list, "date");
                String week = JsonUtil.getString(jsonObject_list, "week");
                // 1: section header, 0: match item
                Item sectionBean = new Item(1, date+" "+week, i, position++);

                // fastjson maps each day's "match" array to GameListBean objects. If it yields
                // null, the day adds only its header row.
                List<GameListBean> listGameInfo = JSON.parseArray(JsonUtil.getJsonArray(jsonObject_list, "match").toString(), GameListBean.class);
                listSection.add(sectionBean);
                for (int j = 0; listGameInfo != null && j < listGameInfo.size(); j++) {
                    Item itemBean = new Item(0, "我是 子布局 "+j,i, position++);
                    itemBean.gameListBean = listGameInfo.get(j);
                    itemBean.name = "名字 "+j;
                    listSection.add(itemBean);
                }
            }

        } else {
            // An empty or missing list hides the loading layout and returns an empty list, so
            // callers see size 0 rather than null.
            loadingLayout.setVisibility(View.GONE);
            listSection = new ArrayList<>();
        }
        return listSection;
    }

}
