/*
 * Shows a paged list of matches grouped under date header rows and keeps today's date reachable.
 * Data is loaded lazily, only once the view exists and the fragment is visible: the locally stored
 * list is shown first, then a first-page request is sent. That first response is stored and shown
 * again through the same local path. Pull-to-refresh prepends earlier pages and load-more appends
 * later ones, each with its own page counter and in-flight flag. The position of today's row is
 * tracked so a back-to-today button can appear after the user scrolls far from it.
 */
package com.renraren.member.fragment.game;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.handmark.pulltorefresh.library.internal.PinnedSectionListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.activity.DataCenterActivity;
import com.renraren.member.activity.TeamGameActivity;
import com.renraren.member.adapter.baseadapter.game.GameAdapter;
import com.renraren.member.bean.db.impl.SqlDBGameListBeanJSON;
import com.renraren.member.bean.game.GameListBean;
import com.renraren.member.config.Cache;
import com.renraren.member.fragment.BaseFragment;
import com.renraren.member.helper.ListViewHelper;
import com.renraren.member.ji.http.ResponseParent;
import com.renraren.member.ji.http.XHttp;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.NetUtil;
import com.renraren.member.util.JsonUtil;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.Util;
import com.renraren.member.view.beworker.pinnedsectionlistview.Item;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赛事列表
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class GameFragment extends BaseFragment {
    private static final String TAG = "GameFragment";
    private View moreView;
    private ListView listView;
    public FrameLayout loadingLayout;
    private View tvBack2Today;
    /**
     * Number of earlier ("prev") pages already prepended; the next refresh request asks for
     * pageRefresh + 1.
     */
    private int pageRefresh = 0;
    /**
     * Number of later ("next") pages already appended; the next load-more request asks for
     * pageMore + 1.
     */
    private int pageMore = 0;
    private MyApplication mainapplication = MyApplication.getInstance();
    /**
     * List position of today's date row, used by the scroll checks and the back-to-today button;
     * shifted when rows are prepended.
     */
    private int location = 0;
    /**
     * List position selected whenever updateDataView runs; set during a first load to the row of
     * the server's default date.
     */
    private int ShowLocation = 0;
    boolean isUpLoadding = false;
    boolean isDownLoadding = false;
    /**
     * Today's id from the latest successful response; while it is null or empty, the back-to-today
     * button is never made visible.
     */
    String today_date_id = null;
    /**
     * Dates matched from the first-load list via Util.getTimes, compared against each entry's
     * "date" to set ShowLocation and location.
     */
    private String default_date_id_date;
    private String today_date_id_date;
    private String team_id = "0";
    /**
     * Request mode read by initDataByHttp and onSuccess: "loadFirst", "loadDownRefresh" or
     * "loadUpMore"; listeners set it just before calling initDataByHttp.
     */
    private String loadType;
    private String type = "match";
    private GameAdapter adapter;
    /**
     * Running row counter used while parsing a first-load response to compute ShowLocation and
     * location.
     */
    private int number = 0;
    //是否需要初始化
    private boolean isInit;
    //标志位：数据是否准备好、view是否加载完成(View的生命周期：先调用setUserVisibleHint()方法再调用onCreateView())
    private boolean isPrepared;
    //标志位：是否可见
    private boolean isVisible;
    /**
     * Rows last read from the local store, handed to the adapter by updateDataView.
     */
    private List<Item> listSection;
    /**
     * Filled from the fragment arguments and sent with every request; resId and resName also key
     * the local store.
     */
    public String resId;
    public String resName;
    public String region;
    public String name;
    /**
     * 首次加载时显示等待条
     */
    private boolean isLoadingLayout;
    private PullToRefreshPinnedSectionListView pullToRefreshPinnedSectionListView;

    /**
     * The layout is inflated only once; a later call returns the same rootView, so arguments and
     * views are not set up again.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_game, null);
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                resId = bundle.getString("res_id");
                resName = bundle.getString("res_name");
                region = bundle.getString("region");
                name = bundle.getString("name");
                ClickEvent.add(getActivity(), "leagueSegmentClick", "resId", resId + "", "resName", resName);
            }
            // A first load started from here shows the full loading overlay; refresh() turns this
            // off so a reload does not cover the list.
            isLoadingLayout = true;
            loadType = "loadFirst";// 第一次加载

            initView();

            // isPrepared must be set after initView, because lazy() uses the adapter and views
            // created there.
            isPrepared = true;
            // setUserVisibleHint can run before onCreateView, so lazy() is tried from both places
            // and runs in whichever call comes last.
            lazy(); // 如果 用户不可见自动不会执行lazy()
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ClickEvent.add(getActivity(), "atchInfoSegment");
    }

    /**
     * Records visibility and tries the lazy load each time the fragment becomes visible to the
     * user.
     */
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

    /**
     * 执行lazy的条件，参数依次为是否准备好，是否可见，是否需要重新加载
     */
    private void lazy() {
        // isInit makes this run at most once per fragment instance; later updates come only from
        // the refresh and load-more listeners or refresh().
        if (isPrepared && isVisible && !isInit) {
            initDataByDB();

            // The server request is skipped when NetUtil.getNetworkState returns 0, leaving only
            // the stored data on screen.
            if (NetUtil.getNetworkState(getActivity()) != 0) {
                initDataByHttp();//获取网络数据
            }

            isInit = true;
        }
    }

    /**
     * Reads the stored match list for the current type, team_id, resId and resName and shows it
     * immediately.
     */
    @Override
    public void initDataByDB() {
        super.initDataByDB();
        listSection = SqlDBGameListBeanJSON.findGameList(
                type, team_id, resId, resName);
        updateDataView();//显示数据库数据
    }

    /**
     * Replaces the adapter's rows with listSection and jumps to ShowLocation. Inside a
     * TeamGameActivity it also hides that activity's loading view and stops its refresh animation.
     */
    @Override
    public void updateDataView() {
        super.updateDataView();
        adapter.setData(listSection);
        listView.setSelection(ShowLocation);
        if (getActivity() instanceof TeamGameActivity && (TeamGameActivity) getActivity() != null && ((TeamGameActivity) getActivity()).refresh != null && ((TeamGameActivity) getActivity()).loadingLayout != null) {
            ((TeamGameActivity) getActivity()).loadingLayout.setVisibility(View.GONE);
            ((TeamGameActivity) getActivity()).refresh.clearAnimation();
        }
    }

    @Override
    public void initDataByHttp() {
        super.initDataByHttp();
        // Request body: fixed type and team_id plus the fragment arguments. region is added only
        // inside DataCenterActivity, and the paging fields depend on loadType.
        JSONObject params = new JSONObject();
        JsonUtil.put(params, "type", type);
        JsonUtil.put(params, "team_id", team_id);
        JsonUtil.put(params, "res_id", resId);
        JsonUtil.put(params, "res_name", resName);
        if (getActivity() instanceof DataCenterActivity) {
            JsonUtil.put(params, "region", region);
        }
        // A first load always asks for page 0 in the "next" direction, whatever pageRefresh and
        // pageMore hold.
        if ("loadFirst".equals(loadType)) {
            if (isLoadingLayout) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            JsonUtil.put(params, "page_no", "0");
            JsonUtil.put(params, "page_type", "next");
        } else if ("loadDownRefresh".equals(loadType)) {
            // A refresh request is dropped while isDownLoadding is set. The flag is cleared when
            // the refresh request finishes.
            if (isDownLoadding) {
                return;
            }
            isDownLoadding = true;
            // For example, after two refreshes pageRefresh is 2, so this asks for "prev" page 3.
            JsonUtil.put(params, "page_no", (pageRefresh + 1) + "");
            JsonUtil.put(params, "page_type", "prev");
        } else if ("loadUpMore".equals(loadType)) {
            // A load-more request is dropped while isUpLoadding is set. The flag is cleared when
            // the load-more request finishes.
            if (isUpLoadding) {
                return;
            }
            isUpLoadding = true;
            JsonUtil.put(params, "page_no", (pageMore + 1) + "");
            JsonUtil.put(params, "page_type", "next");
        }
        // The query string comes from Util.getUploadTokenURL built from the same params that are
        // also sent as the JSON body.
        String url = Util.getUploadTokenURL(params, "/api/v2_2/data/match/get");
        // The mode is captured at send time so endLoading clears the flag of the request that
        // finished, even if loadType changed meanwhile.
        final String requestType = loadType;

        RequestParams rp = new RequestParams("utf-8");
        try {
            rp.setBodyEntity(new StringEntity(params.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        rp.setContentType("applicatin/json");
        rp.addHeader("Content-Type",
                "application/json; charset=UTF-8");
        // Both callbacks reset the in-flight flag, hide the loading overlay and end the
        // pull-to-refresh animation before returning.
        XHttp.getInstance().sendPost(url, rp, new ResponseParent<String>(getActivity()) {
            @Override
            public void onFailure(HttpException error, String message) {
                // Clearing the flag on failure lets the user retry a refresh or load-more;
                // otherwise later requests of that kind would be dropped.
                endLoading(requestType);
                loadingLayout.setVisibility(View.GONE);
                pullToRefreshPinnedSectionListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The flag is cleared before parsing, so a malformed response does not block later
                // requests of the same kind.
                endLoading(requestType);
                check(responseInfo.result);
                JSONObject result = null;
                try {
                    result = new JSONObject(responseInfo.result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingLayout.setVisibility(View.GONE);
                    pullToRefreshPinnedSectionListView.onRefreshComplete();
                    return;
                }
                pullToRefreshPinnedSectionListView.onRefreshComplete();
                // The raw response is written with Cache.saveTmpFile before any list processing.
                Cache.saveTmpFile(result.toString());
                JSONObject jsonObject_data = JsonUtil.getJsonObject(result, "data");
                JSONArray jsonArray_list = JsonUtil.getJsonArray(jsonObject_data, "list");
                String default_date_id = JsonUtil.getString(jsonObject_data, "default_date_id");
                today_date_id = JsonUtil.getString(jsonObject_data, "today_date_id");
                // An empty first page clears the adapter and retries at once as a refresh ("prev"
                // page pageRefresh + 1), so earlier dates are shown instead of nothing.
                if ("loadFirst".equals(loadType) && (jsonArray_list == null || jsonArray_list.length() <= 0)) {
                    adapter.clear();
                    loadType = "loadDownRefresh";
                    initDataByHttp();
                } else {
                    if (getActivity() instanceof TeamGameActivity && (TeamGameActivity) getActivity() != null && ((TeamGameActivity) getActivity()).refresh != null && ((TeamGameActivity) getActivity()).loadingLayout != null) {
                        ((TeamGameActivity) getActivity()).loadingLayout.setVisibility(View.GONE);
                        ((TeamGameActivity) getActivity()).refresh.clearAnimation();
                    }
                    // New rows for this response only; the field of the same name holds the rows
                    // read from the local store.
                    List<Item> listSection = new ArrayList<>();
                    // body部分
                    int size = 0;
                    // Counts existing top headers removed during a refresh, so location is not
                    // shifted by rows that only replaced a removed one.
                    int removedHeaders = 0;
                    // An empty list here only tells the user: "已是最新数据" for a refresh, "没有更多数据" for
                    // load-more, which also hides the footer.
                    if (JsonUtil.isArrayEmpty(jsonArray_list)) {
                        if ("loadDownRefresh".equals(loadType)) {
                            ToastUtil.shortAtCenter(getActivity(), "已是最新数据");
                        } else if ("loadUpMore".equals(loadType)) {
                            ToastUtil.shortAtCenter(getActivity(), "没有更多数据");
                            moreView.setVisibility(View.GONE);
                        }
                        loadingLayout.setVisibility(View.GONE);
                    } else {
                        // Before numbering rows on a first load, the default and today ids are
                        // resolved against all dates in this response.
                        if ("loadFirst".equals(loadType)) {
                            number = 0;
                            List<String> data_list = new ArrayList<>();
                            for (int i = 0; i < jsonArray_list.length(); i++) {
                                JSONObject jsonObject_list = JsonUtil.getJsonObject(jsonArray_list, i);
                                String date = JsonUtil.getString(jsonObject_list, "date");
                                data_list.add(date);
                            }
                            default_date_id_date = Util.getTimes(default_date_id, data_list);
                            today_date_id_date = Util.getTimes(today_date_id, data_list);
                        }
                        // The count starts at 1, not 0. For example, two dates with 3 and 2
                        // matches number the first date 1 and the second 1 + 3 + 1 = 5.
                        number++;
                        for (int i = 0; i < jsonArray_list.length(); i++) {
                            JSONObject jsonObject_list = JsonUtil.getJsonObject(jsonArray_list, i);
                            String date = JsonUtil.getString(jsonObject_list, "date");
                            String week = JsonUtil.getString(jsonObject_list, "week");
                            // Header rows use type 1 and the title "date week"; size is this
                            // response's running row index, advanced for every header and match.
                            Item sectionBean = new Item(1, date + " " + week, i, size);
                            size++;

                            // 如果相同时间的话则不再添加
                            List<Item> dataList = adapter.getData();
                            // Scans the adapter's current rows: last_str_week ends as the last
                            // header title, and frist_str_week is set only if row 0 itself is a
                            // header.
                            String frist_str_week = "";
                            String last_str_week = "";
                            for (int k = 0; k < dataList.size(); k++) {
                                if (1 == dataList.get(k).type) {
                                    last_str_week = dataList.get(k).titleSection;
                                }
                                if (k == 0 && 1 == dataList.get(k).type) {
                                    frist_str_week = dataList.get(k).titleSection;
                                }
                            }
                            // A load-more page that starts on the same date as the list's last
                            // header adds no second header, so its matches continue under the
                            // existing one.
                            if ("loadUpMore".equals(loadType)) {// 向下加载更多
                                if (!new StringBuilder().append(date).append(" ").append(week).toString().equals(last_str_week)) {
                                    listSection.add(sectionBean);
                                }
                            } else if ("loadDownRefresh".equals(loadType)) {// 向上下拉刷新
                                // On a refresh, if the new page's last date equals the list's top
                                // header, the old top header is removed and this page's header is
                                // kept.
                                if (i == jsonArray_list.length() - 1 && new StringBuilder().append(date).append(" ").append(week).toString().equals(frist_str_week)) {
                                    adapter.getData().remove(0);
                                    removedHeaders++;
                                }
                                listSection.add(sectionBean);
                            } else {
                                listSection.add(sectionBean);
                            }
                            List<GameListBean> listGameInfo = JSON.parseArray(JsonUtil.getJsonArray(jsonObject_list, "match").toString(),
                                    GameListBean.class);
                            // Only a first load sets the scroll targets, to the header row of the
                            // default date and of today.
                            if ("loadFirst".equals(loadType)) {
                                if (JsonUtil.getString(jsonObject_list, "date").equals(default_date_id_date)) {
                                    ShowLocation = number;
                                }
                                if (JsonUtil.getString(jsonObject_list, "date").equals(today_date_id_date)) {
                                    location = number;
                                }
                            }
                            // Each match becomes a type 0 row carrying its GameListBean; the title
                            // and name strings are fixed placeholders with the index.
                            for (int j = 0; listGameInfo != null && j < listGameInfo.size(); j++) {
                                Item itemBean = new Item(0, "我是 子布局 " + j, i, size);
                                itemBean.gameListBean = listGameInfo.get(j);
                                itemBean.name = "名字 " + j;
                                size++;
                                listSection.add(itemBean);
                            }
                            // Moves the counter past this date's header and its matches, ready for
                            // the next date.
                            number = number + listGameInfo.size() + 1;
                        }
                        // A first load stores the whole response and then rebuilds the list from
                        // storage through initDataByDB, instead of using listSection.
                        if ("loadFirst".equals(loadType)) {// 列表页-滚动到当前日期
                            // 进行数据库本地缓存begin
                            SqlDBGameListBeanJSON.saveAndDelete(type, team_id, resId, resName, result.toString());
                            // 进行数据库本地缓存end
                            initDataByDB();
                        } else if ("loadDownRefresh".equals(loadType)) {
                            pageRefresh++;
                            adapter.addItem(listSection, 0);
                            // Selecting the first old row after the prepended block keeps the view
                            // on the rows the user was reading.
                            listView.setSelection(listSection.size());
                            // For example, today at row 10 with 8 new rows and one removed header
                            // moves to 10 + 8 - 1 = 17.
                            location += listSection.size() - removedHeaders;
                            isDownLoadding = false;
                        } else if ("loadUpMore".equals(loadType)) {
                            pageMore++;
                            adapter.addItem(listSection);
                            isUpLoadding = false;
                        }
                        loadingLayout.setVisibility(View.GONE);
                    }
                }
            }
        }, true);
    }

    /**
     * Only the two paged modes use in-flight flags; a first load has none to clear.
     */
    private void endLoading(String requestType) {
        if ("loadDownRefresh".equals(requestType)) {
            isDownLoadding = false;
        } else if ("loadUpMore".equals(requestType)) {
            isUpLoadding = false;
        }
    }

    @Override
    public void initView() {
        loadingLayout = (FrameLayout) rootView.findViewById(R.id.loadingLayout);
        tvBack2Today = rootView.findViewById(R.id.tv_back_2_today);
        tvBack2Today.setOnClickListener(new MyOnClickListener());
        pullToRefreshPinnedSectionListView = (PullToRefreshPinnedSectionListView) rootView.findViewById(R.id.pull_refresh_list);
        // Pull to refresh
        pullToRefreshPinnedSectionListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        pullToRefreshPinnedSectionListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        pullToRefreshPinnedSectionListView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开后刷新数据...");
        listView = pullToRefreshPinnedSectionListView.getRefreshableView();
        ((PinnedSectionListView) listView).setShadowVisible(false);
        // The footer's hint and progress bar are shown from the start; it is hidden only when a
        // load-more page comes back empty and shown again by refresh().
        moreView = LayoutInflater.from(getActivity()).inflate(R.layout.xlistview_footer, null);
        TextView xlistview_footer_hint_textview = (TextView) (moreView.findViewById(R.id.xlistview_footer_hint_textview));
        xlistview_footer_hint_textview.setVisibility(View.VISIBLE);
        ProgressBar xlistview_footer_progressbar = (ProgressBar) moreView.findViewById(R.id.xlistview_footer_progressbar);
        xlistview_footer_progressbar.setVisibility(View.VISIBLE);
        listView.addFooterView(moreView);
        moreView.setVisibility(View.VISIBLE);
        // ListViewHelper takes over the list's scroll callbacks, delivering both the load-more
        // trigger and the back-to-today checks.
        ListViewHelper listViewHelper = new ListViewHelper(listView);
        listViewHelper.setOnLoadMoreListener(new MyOnLoadMoreListener());
        listViewHelper.setOnScrollListener(new MyOnScrollListener());
        adapter = new GameAdapter(getActivity());
        pullToRefreshPinnedSectionListView.setAdapter(adapter);
        pullToRefreshPinnedSectionListView.setOnRefreshListener(new MyOnRefreshListener());
    }

    /**
     * Shows the back-to-today button when today's row is more than 6 rows from the first visible
     * row, and hides it otherwise.
     */
    private final class MyOnScrollListener implements
            AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView version, int state) {
            switch (state) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // When scrolling stops, the same check as onScroll is used: the button shows if
                    // today's row is more than 6 rows from the first visible row in either direction.
                    if ((location - listView.getFirstVisiblePosition()) > 6 || (location - listView.getFirstVisiblePosition()) < -6) {
                        if (today_date_id != null && !"".equals(today_date_id)) {
                            tvBack2Today.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tvBack2Today.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView version, int firstItem, int visibleItemCount, int totalItemCount) {
            // StartIndex 是从0开始的
            if ((location - firstItem) > 6 || (location - firstItem) < -6) {
                // For example, location 20 with first visible row 10 differs by 10, so the button
                // shows if today_date_id is set; if it is not set, the button keeps its current
                // state.
                if (today_date_id != null && !"".equals(today_date_id)) {
                    tvBack2Today.setVisibility(View.VISIBLE);
                }
            } else {
                tvBack2Today.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switches to "next" paging; repeated triggers while a request is pending are dropped in
     * initDataByHttp by isUpLoadding.
     */
    private final class MyOnLoadMoreListener implements ListViewHelper.OnLoadMoreListener {
        @Override
        public void onLoadMore() {
            if (adapter != null) {
                loadType = "loadUpMore";
                initDataByHttp();
            }
        }
    }

    private final class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            if (adapter != null) {
                // The last-updated label shows the date and time this refresh was started.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                loadType = "loadDownRefresh";
                initDataByHttp();
            } else {
                pullToRefreshPinnedSectionListView.onRefreshComplete();
            }
        }
    }

    /**
     * The back-to-today button scrolls to location, logs a click event and hides itself.
     */
    private final class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_back_2_today:// 回到顶端(回到当天)
                    ClickEvent.add(getActivity(), "matchListReturnToToday", "type", "" + name + "");
                    // Smooth-scrolls over 350 ms, then after 450 ms, once that animation has had
                    // time to finish, sets the selection to place today's row at the top directly.
                    listView.smoothScrollToPositionFromTop(location, 0, 350);
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(location);
                        }
                    }, 450);
                    tvBack2Today.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化刷新页面
     */
    public void refresh() {
        // Reloads from the first page: both page counters and the footer are reset, and the new
        // data is shown through the local store.
        loadType = "loadFirst";
        pageRefresh = 0;
        pageMore = 0;
        moreView.setVisibility(View.VISIBLE);
        loadType = "loadFirst";
        isLoadingLayout = false;
        // The new first-page request reads loadType "loadFirst" and, since isLoadingLayout is
        // false, leaves the loading overlay hidden.
        initDataByHttp();
        number = 0;
        // Unlike the scroll listener, this check uses the last visible row and only looks below
        // the screen, so the button is shown only when today's row lies more than 6 rows past it.
        if ((location - listView.getLastVisiblePosition()) > 6) {
            if (today_date_id != null && !"".equals(today_date_id)) {
                tvBack2Today.setVisibility(View.VISIBLE);
            }
        } else {
            tvBack2Today.setVisibility(View.GONE);
        }
    }
}
