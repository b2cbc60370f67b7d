/*
 * Shows the signed-in user's guesses as a pull-to-refresh list with pinned sections, topped by a
 * weekly score panel. initDataByHttp queues two Volley posts through getDataPost: type 1 fetches
 * the first page of guesses and type 2 fetches the week's transcript, and ParsingJSON sends each
 * response to its own view update. initItemBean flattens each page into section rows and item
 * rows, and scrolling to the end appends the next page through getLastDataPost. A Timer posts
 * message 1 to mHandler every second, and the handler counts down each row's guess_end_time. The
 * first fetch is lazy: lazy() runs it once, and only after the view exists and the fragment is
 * visible.
 */
package com.renraren.member.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.handmark.pulltorefresh.library.internal.PinnedSectionListView;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.activity.MyReportCardActivity;
import com.renraren.member.adapter.CazyGuessAdapter;
import com.renraren.member.bean.CazyGuessBean;
import com.renraren.member.bean.GuessBean;
import com.renraren.member.bean.GuessTranscript;
import com.renraren.member.callback.callback;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.helper.ListViewHelper;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.NetUtil;
import com.renraren.member.ji.util.PLToast;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGuessFragment extends BaseFragment implements View.OnClickListener, callback {

    /**
     * Used here only for its Volley request queue, through addToRequestQueue.
     */
    private MyApplication mainapplication = MyApplication.getInstance();
    private CazyGuessAdapter adapter;
    /**
     * Flat row list: each section row (type 1) is followed by its item rows (type 0), as built by
     * initItemBean. A first-page load replaces it and a load-more appends to it.
     */
    private List<CazyGuessBean> dataList = new ArrayList<CazyGuessBean>();

    /**
     * Allows only one load-more request at a time; onLoadMore sets it and both callbacks of
     * getLastDataPost clear it.
     */
    boolean isLoadding = false;

    /**
     * Index of the last page loaded. It is reset to 0 after the first page loads and goes up by
     * one only when a load-more page returns rows, so the next request asks for page + 1; after
     * two good load-mores it is 2 and the next asks for "3".
     */
    int page = 0;
    private ListView listView;
    private View moreView;
    private PullToRefreshPinnedSectionListView pullToRefreshPinnedSectionListView;
    View layout_title_myguess;

    private Timer mTimer;

    private JSONObject jObj;

    public FrameLayout loadingLayout;

    /**
     * isPrepared becomes true once the view is built, isVisible follows the user-visible hint, and
     * isInit stops lazy() from fetching more than once.
     */
    private boolean isPrepared;
    private boolean isVisible;

    private boolean isInit;
    /**
     * Runs the view updates in order: 1 is the countdown tick, 2 is a plain redraw, and 4 to 6
     * expand, collapse or re-check the item rows.
     */
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // Each tick takes one second off every row's guess_end_time and stops at 0, so
                    // a value of 3 reads 2, 1, 0 and then stays at 0.
                    if(adapter != null) {
                        // Reads the adapter's own list. After updateDataView that is either
                        // dataList or a fresh empty list.
                        List<CazyGuessBean> temp = adapter.getDataList();
                        if (temp != null && temp.size() > 0) {
                            for (int i = 0; i < temp.size(); i++) {
                                if (temp.get(i).guess_end_time > 0) {
                                    temp.get(i).guess_end_time = temp.get(i).guess_end_time - 1;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 2:
                    if(adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // Only type 0 rows are expanded, because initItemBean sets guessItem only on those
                // rows. The button pair then swaps so that only the collapse button shows.
                case OPEN_ITEM:
                    if(dataList==null){
                        break;
                    }
                    try {
                        for (int i = 0; i < dataList.size(); i++) {
                            CazyGuessBean ccb = dataList.get(i);
                            if (ccb.type == 0) {
                                ccb.guessItem.setOpen(true);
                            }
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        btn_item_open.setVisibility(View.GONE);
                        btn_item_close.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Same as OPEN_ITEM but collapses every item row and shows only the expand button.
                case CLOSE_ITEM:
                    if(dataList==null){
                        break;
                    }
                    try {
                        for (int i = 0; i < dataList.size(); i++) {
                            CazyGuessBean ccb = dataList.get(i);
                            if (ccb.type == 0) {
                                ccb.guessItem.setOpen(false);
                            }
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        btn_item_open.setVisibility(View.VISIBLE);
                        btn_item_close.setVisibility(View.GONE);
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Shows the collapse button when every item row is open and the expand button
                // otherwise. With no item rows isAllOpen stays true, so the collapse button shows.
                case UPDATE_ACITON_FLAG:
                    if(dataList==null) {
                        btn_item_open.setVisibility(View.GONE);
                        btn_item_close.setVisibility(View.GONE);
                        break;
                    }
                    try {
                        boolean isAllOpen = true;
                        for (int i = 0; i < dataList.size(); i++) {
                            CazyGuessBean ccb = dataList.get(i);
                            if (ccb.type == 0&&(ccb.guessItem.isOpen()==false)) {
                                isAllOpen = false;
                                break;
                            }
                        }
                        if(isAllOpen){
                            btn_item_open.setVisibility(View.GONE);
                            btn_item_close.setVisibility(View.VISIBLE);
                        }else{
                            btn_item_open.setVisibility(View.VISIBLE);
                            btn_item_close.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Message codes for mHandler; codes 1 and 2 are written as plain literals.
     */
    private final int OPEN_ITEM = 4;
    private final int CLOSE_ITEM = 5;
    private final int UPDATE_ACITON_FLAG = 6;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across onCreateView calls, so setup runs only once and later calls
        // return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.myguess_layout, null);
            initView();
            BaseActivity.tranGroupAndChild(rootView);
            isPrepared = true;
            // Remembered so that onResume can tell when another user has signed in and reload.
            lastUserId = GlobalConstants.USER_ID;
            lazy();
        }

        // Stop the countdown timer of a previous view before starting a new one
        if (mTimer != null) {
            mTimer.cancel();
        }
        // A new Timer is made every time because a cancelled java.util.Timer cannot schedule tasks
        // again.
        mTimer = new Timer();
        setTimerTask();

        return rootView;
    }

    View btn_item_open;
    View btn_item_close;
    View headLayoutTag;

    @Override
    public void initView() {
        btn_item_close = rootView.findViewById(R.id.btn_item_close);
        btn_item_open = rootView.findViewById(R.id.btn_item_open);

        // Both toggle buttons post to mHandler, so the row changes run in turn with the countdown
        // ticks.
        btn_item_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.sendEmptyMessage(CLOSE_ITEM);
            }
        });
        btn_item_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.sendEmptyMessage(OPEN_ITEM);
            }
        });

        loadingLayout = (FrameLayout) rootView.findViewById(R.id.loadingLayout);

        pullToRefreshPinnedSectionListView = (PullToRefreshPinnedSectionListView) rootView.findViewById(R.id.pull_refresh_list);

        // The flags (true, false) pick the pull-down header only, so these labels apply to the
        // pull-to-refresh direction.
        pullToRefreshPinnedSectionListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        pullToRefreshPinnedSectionListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        pullToRefreshPinnedSectionListView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开后刷新数据...");

        listView = pullToRefreshPinnedSectionListView.getRefreshableView();

        ((PinnedSectionListView) listView).setShadowVisible(true);

        // The header holds the no-data placeholder, the weekly transcript panel and the section
        // title. Adding it as a list header makes it scroll with the rows.
        headLayoutTag = LayoutInflater.from(getActivity()).inflate(R.layout.layout_my_guess_info, null);
        no_data = (LinearLayout) headLayoutTag.findViewById(R.id.no_data);
        btn_go_detail = headLayoutTag.findViewById(R.id.btn_go_detail);
        btn_go_detail.setOnClickListener(this);
        btn_share = headLayoutTag.findViewById(R.id.btn_share);
        btn_share.setOnClickListener(this);
        layout_my_guess_info = headLayoutTag.findViewById(R.id.layout_my_guess_info);
        btn_pre_week = headLayoutTag.findViewById(R.id.btn_pre_week);
        btn_pre_week.setOnClickListener(this);
        btn_next_week = headLayoutTag.findViewById(R.id.btn_next_week);
        btn_next_week.setOnClickListener(this);
        tv_week_info = (TextView) headLayoutTag.findViewById(R.id.tv_week_info);
        tv_guess_count = (TextView) headLayoutTag.findViewById(R.id.tv_guess_count);
        tv_win_count = (TextView) headLayoutTag.findViewById(R.id.tv_win_count);
        tv_hit_rate = (TextView) headLayoutTag.findViewById(R.id.tv_hit_rate);

        layout_title_myguess = headLayoutTag.findViewById(R.id.layout_title_myguess);

        BaseActivity.tranGroupAndChild(headLayoutTag);

        listView.addHeaderView(headLayoutTag);

        // Footer spinner shown only while a load-more request is pending; it starts hidden.
        moreView = LayoutInflater.from(getActivity()).inflate(R.layout.xlistview_footer, null);
        TextView xlistview_footer_hint_textview = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
        xlistview_footer_hint_textview.setVisibility(View.VISIBLE);
        ProgressBar xlistview_footer_progressbar = (ProgressBar) moreView.findViewById(R.id.xlistview_footer_progressbar);
        xlistview_footer_progressbar.setVisibility(View.VISIBLE);

        listView.addFooterView(moreView);
        moreView.setVisibility(View.GONE);

        final ListViewHelper listViewHelper = new ListViewHelper(listView);
        // ListViewHelper passes load-more events to MyOnLoadMoreListener.
        listViewHelper.setOnLoadMoreListener(new MyOnLoadMoreListener());

        // The adapter starts out sharing dataList. setCall(this) makes this fragment the adapter's
        // callback, whose back() re-checks the toggle buttons.
        adapter = new CazyGuessAdapter(getActivity());
        adapter.setData(dataList);
        adapter.setCall(this);
        pullToRefreshPinnedSectionListView.setAdapter(adapter);
        pullToRefreshPinnedSectionListView.setOnRefreshListener(new MyOnRefreshListener());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            isVisible = true;
            lazy();
        } else {
            isVisible = false;
        }
    }

    private void lazy() {
        // isInit is set even when network state is 0 and nothing is fetched. Later visibility
        // changes therefore do not fetch again; only pull-to-refresh, load-more or a user change
        // in onResume call initDataByHttp.
        if (isPrepared && isVisible && !isInit) {
            if (NetUtil.getNetworkState(getActivity()) != 0)
                initDataByHttp();
            isInit = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks from being posted after the fragment is destroyed.
        mTimer.cancel();
    }

    @Override
    public void initDataByHttp() {
        super.initDataByHttp();

        // The full-screen loader shows only when there are no rows, so a refresh with rows already
        // shown keeps the list visible.
        if (dataList == null || dataList.size() <= 0) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        // The token update and the URL signing run on a worker thread; the request itself goes to
        // the Volley queue and its callbacks call ParsingJSON.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(getActivity());
                try {
                    JSONObject jObj = new JSONObject();
                    // First page: page_no "0" with 30 rows per page, matching page = 0 set on
                    // success.
                    jObj.put("per_page", "30");
                    jObj.put("page_no", "0");
                    jObj.put("type", "my");

                    String finalUrl = Util.getUploadTokenURL(jObj, "/api/v2_2/guess/my");

                    getDataPost(finalUrl, jObj, 1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();

        // first = true asks for the current week.
        getWeekInfo(true, 0);
    }

    /**
     * When first is true the body is null and the server picks the week; otherwise request_num
     * carries the week id taken from the transcript's last or next value. Responses are tagged
     * type 2.
     */
    public void getWeekInfo(final boolean first, final int request_num) {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(getActivity());
                try {
                    JSONObject jObj = new JSONObject();
                    if (first) {
                        jObj = null;
                    } else {
                        jObj.put("request_num", request_num);
                    }
                    String finalUrl = Util.getUploadTokenURL(jObj, "/api/v2_2/guess/transcript/week");
                    getDataPost(finalUrl, jObj, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();
    }

    @Override
    public void initDataByDB() {
        super.initDataByDB();

        updateDataView();
    }

    LinearLayout no_data;

    @Override
    public void updateDataView() {
        super.updateDataView();

        loadingLayout.setVisibility(View.GONE);
        try {
            if (dataList != null && dataList.size() > 0) {
                layout_title_myguess.setVisibility(View.VISIBLE);
                adapter.setData(dataList);
                no_data.setVisibility(View.GONE);
            } else {
                no_data.setVisibility(View.VISIBLE);
                layout_title_myguess.setVisibility(View.GONE);
                adapter.setData(new ArrayList<CazyGuessBean>());
            }
            back();
        } catch (Exception e) {
        }

    }

    @Override
    public void back() {
       mHandler.sendEmptyMessage(UPDATE_ACITON_FLAG);
    }

    /**
     * Turns data.list into flat rows. Each entry becomes a section row (type 1, positionSection =
     * its index), followed by one clone per guess (type 0) whose guessItem is that guess, marked
     * open. Entries with 2 and 0 guesses give [S0, I, I, S1]. An empty list gives an empty result,
     * and a parse failure gives null.
     */
    public List<CazyGuessBean> initItemBean(JSONObject jsonObject) {
        List<CazyGuessBean> ret = null;
        try {
            List<CazyGuessBean> temp = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), CazyGuessBean.class);
            ret = new ArrayList<CazyGuessBean>();
            for (int i = 0; i < temp.size(); i++) {
                CazyGuessBean cgb = temp.get(i);
                cgb.positionSection = i;
                cgb.type = 1;
                ret.add(cgb);
                if (cgb.getGuess() != null) {
                    ArrayList<GuessBean> bgList = cgb.getGuess();
                    for (int j = 0; j < bgList.size(); j++) {
                        // Each item row is a clone, so setting type and guessItem does not change
                        // the section row added just before it.
                        CazyGuessBean itemCGB = (CazyGuessBean) cgb.clone();
                        itemCGB.type = 0;
                        GuessBean gb = itemCGB.getGuess().get(j);
                        gb.setOpen(true);
                        itemCGB.guessItem = gb;
                        ret.add(itemCGB);
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * type picks the ParsingJSON branch: 1 for the guess list, 2 for the transcript. Both the
     * success path and the error path set guessLoad or logLoad.
     */
    private void getDataPost(String url, final JSONObject obj, final int type) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(getActivity()) {

            @Override
            public void onResponseData(JSONObject jsonObject) {
                if (1 == type) {
                    guessLoad = true;
                } else if (2 == type) {
                    logLoad = true;
                }
                ParsingJSON(jsonObject, type);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("aaa", "error");

                // On error the refresh is ended, the loader is hidden and the current dataList is
                // shown again, so a failed refresh keeps the old rows.
                pullToRefreshPinnedSectionListView.onRefreshComplete();

                loadingLayout.setVisibility(View.GONE);
                if (1 == type) {
                    guessLoad = true;
                } else if (2 == type) {
                    logLoad = true;
                }

                initDataByDB();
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

    /**
     * Set once the guess list (guessLoad) or the transcript (logLoad) request has finished,
     * whether it succeeded or failed.
     */
    boolean guessLoad;
    boolean logLoad;

    private void ParsingJSON(JSONObject jsonObject, int type) {
        switch (type) {
            // Only a success code replaces dataList. The finally block always redraws, so an error
            // code or a bad body still shows the old rows. If initItemBean returns null, dataList
            // becomes null and the no-data view shows.
            case 1:
                pullToRefreshPinnedSectionListView.onRefreshComplete();

                loadingLayout.setVisibility(View.GONE);

                try {
                    int errcode = jsonObject.getInt("errcode");

                    if (errcode == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        Log.i("CazyGuessBeanFragment", "CazyGuessBean:" + jsonObject.toString());

                        page = 0;
                        dataList = initItemBean(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    initDataByDB();
                }
                break;
            case 2:
                // ct is replaced only on success; the panel is refreshed either way, so it keeps
                // showing the previous week on failure.
                try {
                    int errcode = jsonObject.getInt("errcode");

                    if (errcode == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        ct = JSON.parseObject(jsonObject.getJSONObject("data").toString(), GuessTranscript.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    updateGuessTranscriptInfo();
                }
                break;
            default:
                break;
        }

    }

    TextView tv_week_info;
    TextView tv_guess_count;
    TextView tv_win_count;
    TextView tv_hit_rate;

    /**
     * Hides the panel when there is no transcript or no week log. The previous and next buttons
     * show only when last or next is non-zero.
     */
    private void updateGuessTranscriptInfo() {
        if (ct == null) {
            layout_my_guess_info.setVisibility(View.GONE);
        } else {
            layout_my_guess_info.setVisibility(View.VISIBLE);
            if (ct.getLast() == 0) {
                btn_pre_week.setVisibility(View.GONE);
            } else {
                btn_pre_week.setVisibility(View.VISIBLE);
            }
            if (ct.getNext() == 0) {
                btn_next_week.setVisibility(View.GONE);
            } else {
                btn_next_week.setVisibility(View.VISIBLE);
            }
            GuessTranscript.TranscriptLog weekLog = ct.getWeek_log();

            if (weekLog != null) {
                tv_week_info.setText("周数据 " + "(" + weekLog.getDate() + ")");
                tv_guess_count.setText(weekLog.getGuess_count() + "");
                tv_win_count.setText(weekLog.getWin_count() + "");
                // The hit rate is printed as it comes, with a percent sign added.
                tv_hit_rate.setText(weekLog.getHit_rate() + "%");
            } else {
                layout_my_guess_info.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Load-more version of getDataPost. Both callbacks first hide the footer and clear isLoadding
     * so the next scroll can ask again. page moves on only when rows come back, so an empty page
     * shows a toast and the next try asks for the same page.
     */
    private void getLastDataPost(String url, final JSONObject obj) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(getActivity()) {

            @Override
            public void onResponseData(JSONObject jsonObject) {

                moreView.setVisibility(View.GONE);
                isLoadding = false;

                try {
                    int errcode = jsonObject.getInt("errcode");
                    if (errcode == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        Log.i("CazyGuessBean", "LoadMore CazyGuessBean:" + jsonObject.toString());
                        if (jsonObject.getJSONObject("data").has("list")) {

                            List<CazyGuessBean> lastList = initItemBean(jsonObject);

                            if (lastList != null && lastList.size() > 0) {

                                page++;
                                // If dataList is null it is replaced with an empty list before the
                                // new page is appended.
                                dataList = (dataList == null) ? new ArrayList<CazyGuessBean>() : dataList;
                                dataList.addAll(lastList);
                                initDataByDB();
                            } else {
                                PLToast.showShort(getActivity(), "没有更多了.");
                            }
                        } else {
                            PLToast.showShort(getActivity(), "没有更多了.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("aaa", "error");

                moreView.setVisibility(View.GONE);
                isLoadding = false;
                // A failed page leaves page and dataList unchanged and only redraws.
                initDataByDB();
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

    View btn_go_detail;
    View btn_share;
    View layout_my_guess_info;
    View btn_pre_week;
    View btn_next_week;

    GuessTranscript ct;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_share:
                Intent iSales = new Intent(getActivity(), MyReportCardActivity.class);
                iSales.putExtra("action", MyReportCardActivity.ACTION_SHARE);
                startActivity(iSales);
                break;
            case R.id.btn_pre_week:
                if (ct != null && ct.getLast() != 0) {
                    getWeekInfo(false, ct.getLast());
                }
                break;
            case R.id.btn_next_week:
                if (ct != null && ct.getNext() != 0) {
                    getWeekInfo(false, ct.getNext());
                }
                break;
            case R.id.btn_go_detail:
                startActivity(new Intent(getActivity(), MyReportCardActivity.class));
                break;
        }
    }

    /**
     * Fetches the first page and the current week again, replacing the shown rows.
     */
    public void reloadItem() {

        initDataByHttp();

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A different signed-in user since the last check reloads everything. An exception
            // from the comparison is caught and nothing reloads.
            if (!lastUserId.equals(GlobalConstants.USER_ID)) {
                lastUserId = GlobalConstants.USER_ID;
                reloadItem();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Sets the last-updated label to the current date and time, then reloads the first
            // page. Without an adapter the refresh ends at once so the spinner does not stay.
            if (adapter != null) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                initDataByHttp();
            } else {
                pullToRefreshPinnedSectionListView.onRefreshComplete();
            }
        }

    }

    private final class MyOnLoadMoreListener implements ListViewHelper.OnLoadMoreListener {
        @Override
        public void onLoadMore() {
            if (adapter != null) {
                try {
                    // With no rows yet, a load-more falls back to a full first-page fetch instead
                    // of asking for page + 1.
                    if (dataList == null || dataList.size() == 0) {
                        initDataByHttp();
                    } else {
                        if (!isLoadding) {
                            moreView.setVisibility(View.VISIBLE);
                            isLoadding = true;

                            JSONObject jsonObject = new JSONObject();
                            JSONObject jObj = new JSONObject();
                            jObj.put("per_page", "30");
                            // Asks for the page after the last one loaded, with the same page size
                            // and type as the first-page request.
                            jObj.put("page_no", "" + (page + 1));
                            jObj.put("type", "my");
                            getLastDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/guess/my"), jObj);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setTimerTask() {
        // The first tick comes after 1 s and then every 1 s. The TimerTask runs on the Timer's
        // thread, so it only posts message 1 and mHandler does the countdown and the redraw.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);

            }
        }, 1000, 1000);
    }

}
