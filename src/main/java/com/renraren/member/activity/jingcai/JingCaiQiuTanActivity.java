/*
 * Shows a paged list of recommendation entries in a pinned-section pull-to-refresh list, plus a
 * fund total, both loaded by Volley POST requests. refresh() spins the refresh icon and calls
 * initDataByHttp, which on a background thread asks for the first "next" page and the fund;
 * ParsingJSON then replaces dataList and resets the page counters. Pulling down runs getPrevData,
 * which prepends a "prev" page and keeps the old first row in view; reaching the bottom runs
 * getNextData, which appends a "next" page. New rows reach the screen through initDataByDB, which
 * calls updateDataView to hide the loading layout and hand dataList to the adapter. The
 * isPrevLoadding and isNextLoadding flags allow one request per direction at a time, and location
 * tracks where the refreshed page starts so the back-to-today button can scroll there.
 */
package com.renraren.member.activity.jingcai;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.activity.MainActivity;
import com.renraren.member.adapter.jingcai.JingCaiQiuTanAdapter;
import com.renraren.member.bean.GuessexpertFundBean;
import com.renraren.member.bean.JingCaiQiuTanBean;
import com.renraren.member.bean.RecommendInfoBean;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.helper.ListViewHelper;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.PLToast;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.renraren.member.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 竞彩球探
 */
public class JingCaiQiuTanActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Application singleton whose addToRequestQueue sends every Volley request made here.
     */
    private MyApplication mainapplication = MyApplication.getInstance();

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance, so an
     * older activity being destroyed cannot null out a newer one.
     */
    public static JingCaiQiuTanActivity jingCaiQiuTanActivity = null;

    //原始数据封装
    private List<JingCaiQiuTanBean> dataList = new ArrayList<>();

    private JingCaiQiuTanAdapter adapter;

    /**
     * Set before a next-page or previous-page request is queued and cleared in both its success
     * and error callbacks, so repeated scroll or pull events cannot stack duplicate requests.
     */
    boolean isNextLoadding = false;
    boolean isPrevLoadding = false;
    /**
     * Both counters start at -1 and a full refresh resets them to -1. A non-empty first page
     * raises nextPage to 0, so the next bottom load asks for page 1; prevPage stays -1, so the
     * first pull-down asks for page 0.
     */
    int nextPage = -1;
    int prevPage = -1;
    /**
     * Index of the first row of the page loaded by refresh: 0 after a refresh, then raised by the
     * number of rows each prepend adds, e.g. 0 becomes 12 after 12 rows are prepended.
     */
    private int location = 0; // 记录用户上滑多少

    private PullToRefreshPinnedSectionListView pullToRefreshPinnedSectionListView;
    private ListView listView;
    private CircleImageView people_img;
    View go_jijin_detail;

    /**
     * Filled by the fund response (request type 2); only its total is shown, in tv_total_fund.
     */
    GuessexpertFundBean guessFunBean;
    TextView tv_total_fund;
    /**
     * Acts both as the tap target that reruns refresh() and as the view that spins while the first
     * page loads.
     */
    View refresh_layout;
    private FrameLayout loadingLayout;
    /**
     * Footer row shown only while a next-page request is in flight; hidden by both callbacks of
     * getLastDataPost and by the first-page callbacks.
     */
    private View moreView;// 下方加载更多的View
    private View tvBack2Today; // 返回今日

    private JSONObject jObj;

    /**
     * Avatar options: cached in memory and on disk, with the default portrait shown while loading
     * and on failure; RGB_565 uses 2 bytes per pixel instead of 4.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.portrait_img).showImageOnFail(R.drawable.portrait_img).bitmapConfig(Bitmap.Config.RGB_565).build();


    /**
     * Messages with what 2 make the adapter redraw on the thread that created this activity; any
     * other what is ignored.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch ( msg.what ) {
                case 2:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
            }
        }
    };

    @SuppressWarnings("unused")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static reference is set before the views exist, so callers that reach it during
        // initView see a partly built screen.
        jingCaiQiuTanActivity = this;
        setContentView(R.layout.fragment_jingcai_qiutan);
        Util.clearTheHeadLines(this,"content_guess_index");

        // initView must run before refresh(), because refresh and the response callbacks use
        // refresh_layout, loadingLayout, moreView and the list without null checks.
        initView();
        refresh();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the prompt icon that initView added to the shared list, so the global list
        // does not keep a view of a destroyed activity.
        GlobalConstants.ALLPrompt.remove(findViewById(R.id.promp_img));
        if (jingCaiQiuTanActivity == this) {
            jingCaiQiuTanActivity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
        // Reruns on every resume, so a login or logout done elsewhere updates the avatar on
        // return; a null or empty avatar URL falls back to the default image.
        if (!needLogin()) {
            people_img.setBorderWidth(2);
            if (GlobalConstants.USER_AVATAR != null && !GlobalConstants.USER_AVATAR.equals("")) {
                ImageLoader.getInstance().displayImage(GlobalConstants.USER_AVATAR, people_img, options);
            } else {
                people_img.setImageResource(R.drawable.navigation_bar_img);
            }
        } else {
            people_img.setBorderWidth(0);
            people_img.setImageResource(R.drawable.data_center_people_icon);
        }
    }

    /**
     * @category 刷新
     */
    public void listViewAutoRefresh() {
        // Does nothing until initView has created the list.
        if (pullToRefreshPinnedSectionListView != null) {
            pullToRefreshPinnedSectionListView.setRefreshing(true);
        }
    }


    public void initView() {
        findViewById(R.id.people_icon).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ClickEvent.add(JingCaiQiuTanActivity.this,"ClickShowLeft");
                // The activity must be hosted inside MainActivity, since getParent() is cast
                // without a check; the message carries "search" = "1" to its searchHandler.
                MainActivity t = (MainActivity) getParent();
                Message message = new Message();
                Bundle b = new Bundle();
                b.putString("search", "1");
                message.setData(b);
                t.searchHandler.sendMessage(message);
            }
        });
        go_jijin_detail = findViewById(R.id.go_jijin_detail);
        go_jijin_detail.setOnClickListener(this);
        tv_total_fund = (TextView) findViewById(R.id.tv_total_fund);

        //推送图标
        GlobalConstants.ALLPrompt.add((ImageView) findViewById(R.id.promp_img));
        // Visibility follows the shared isShowPrompr flag at creation time.
        if (GlobalConstants.isShowPrompr){
            findViewById(R.id.promp_img).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.promp_img).setVisibility(View.GONE);
        }

        // 回到今日比赛
        tvBack2Today = findViewById(R.id.tv_back_2_today);
        tvBack2Today.setOnClickListener(new MyOnClickListener());



        // 显示刷新
        refresh_layout = findViewById(R.id.refresh_layout);
        refresh_layout.setOnClickListener(this);
        loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);
        /*****加载中布局*****/

        pullToRefreshPinnedSectionListView = (PullToRefreshPinnedSectionListView) findViewById(R.id.pull_refresh_list);
        // The proxy is requested for the start (pull-down) header only, so these labels do not
        // apply to the end of the list.
        pullToRefreshPinnedSectionListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        pullToRefreshPinnedSectionListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        pullToRefreshPinnedSectionListView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开后刷新数据...");

        //listview
        listView = pullToRefreshPinnedSectionListView.getRefreshableView();
        ((PinnedSectionListView) listView).setShadowVisible(true);

        // 添加底部
        moreView = LayoutInflater.from(this).inflate(R.layout.xlistview_footer, null);
        TextView xlistview_footer_hint_textview = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
        xlistview_footer_hint_textview.setVisibility(View.VISIBLE);
        ProgressBar xlistview_footer_progressbar = (ProgressBar) moreView.findViewById(R.id.xlistview_footer_progressbar);
        xlistview_footer_progressbar.setVisibility(View.VISIBLE);
        // The footer is added before setAdapter, which older ListView versions require, then
        // hidden until getNextData shows it.
        listView.addFooterView(moreView);
        moreView.setVisibility(View.GONE);

        // 监听 设置回到加载更多及滑动监听
        ListViewHelper listViewHelper = new ListViewHelper(listView);
        listViewHelper.setOnLoadMoreListener(new MyOnLoadMoreListener());
        listViewHelper.setOnScrollListener(new MyOnScrollListener());

        // 适配器
        adapter = new JingCaiQiuTanAdapter(this);
        // The adapter starts with the same list object as dataList; after dataList is reassigned,
        // the adapter only sees the new list through updateDataView.
        adapter.setData(dataList);
        pullToRefreshPinnedSectionListView.setAdapter(adapter);

        // 监听 设置
        pullToRefreshPinnedSectionListView.setOnRefreshListener(new MyOnRefreshListener());
        people_img = (CircleImageView) findViewById(R.id.people_img);
        tranGroupAndChild(findViewById(R.id.people_icon));
    }

    @Override
    public void initDataByHttp() {
        super.initDataByDB();
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(JingCaiQiuTanActivity.this);
                try {
                JSONObject jObj = new JSONObject();
                jObj.put("page_type", "next");
                jObj.put("page_no", "0");
                String url = Util.getUploadTokenURL(jObj,"/api/v2_2/recommend/get");
                getDataPost(url, jObj, 1); // 获取线上（失败则调用本地json）

                String  urlGuessexpert = Util.getUploadTokenURL(jObj,"/api/v2_2/guessexpert/fund");
                getDataPost(urlGuessexpert, jObj, 2);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();
    }


    /**
     * @category 加载服务器上一页
     */
    public void getPrevData() {
        try {
            // The flag is cleared only by getRefreshDataPost's callbacks. Page numbers count up
            // from prevPage, e.g. 0 on the first pull after a refresh, then 1.
            if (!isPrevLoadding) {
                isPrevLoadding = true;
                JSONObject jObj = new JSONObject();
                jObj.put("page_type", "prev");
                jObj.put("page_no", prevPage+1);
                String url = Util.getUploadTokenURL(jObj,"/api/v2_2/recommend/get");
                getRefreshDataPost(url, jObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * @category 加载服务器下一页
     */
    public void getNextData() {
        try {
            if (!isNextLoadding) {
                // The footer is shown before the request is queued and hidden again by either
                // callback. The page asked for is nextPage + 1, e.g. 1 right after a refresh that
                // returned rows.
                moreView.setVisibility(View.VISIBLE);
                isNextLoadding = true;
                JSONObject jObj = new JSONObject();
                jObj.put("page_type", "next");
                jObj.put("page_no", nextPage+1);
                String url = Util.getUploadTokenURL(jObj,"/api/v2_2/recommend/get");
                getLastDataPost(url, jObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @category 显示数据
     */
    @Override
    public void updateDataView() {
        super.updateDataView();
        // An empty or null dataList is replaced by a fresh empty list, so the adapter never
        // receives null. Any exception from the adapter is swallowed, so the list simply stays as
        // it was.
        loadingLayout.setVisibility(View.GONE);
        try {
            if (dataList != null && dataList.size() > 0) {
                adapter.setData(dataList);

            } else {
                adapter.setData(new ArrayList<JingCaiQiuTanBean>());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.refresh_layout: // 刷新
                // Reruns the full first-page load, which replaces the list and resets paging.
                refresh();
                break;
            case R.id.go_jijin_detail:
                // Opens the expert ranking screen with activity_type "fund_double".
                Intent intent = new Intent(context,JingcaiExpertsRankActivity.class);
                intent.putExtra("activity_type","fund_double");
                startActivity(intent);
                break;




            default:

                break;
        }
    }


    /* 刷新操作 */
    public void refresh() {
        // Spins about the view's centre for 1000 ms per turn and repeats 100 times (101 turns), so
        // the spin normally ends when the first-page callback calls clearAnimation rather than by
        // running out.
        RotateAnimation animation = new RotateAnimation(0f, 365f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(100);
        if (refresh_layout != null) {
            refresh_layout.startAnimation(animation);
        }
        initDataByHttp();
    }



    // 回到今日比赛
    private final class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (R.id.tv_back_2_today == v.getId()) {
                // Jumps back to the first row of the refreshed page, which sits lower in the list
                // once earlier pages have been prepended.
                listView.setSelection( location );
                tvBack2Today.setVisibility(View.GONE);
            }
        }
    }

    private final class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            if (adapter != null) {
                // The header's last-updated label gets the current date and time in abbreviated
                // form before the previous page is requested.
                String label = DateUtils.formatDateTime(
                        JingCaiQiuTanActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);// 下拉刷新
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                getPrevData();
            } else {
                // With no adapter yet, the refresh is ended at once so the header does not stay
                // stuck in its refreshing state.
                pullToRefreshPinnedSectionListView.onRefreshComplete();
            }
        }
    }

    /**
     * @category 设置滚动条
     */
    private final class MyOnScrollListener implements android.widget.AbsListView.OnScrollListener {
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                // 当不滚动时 判断用户滚动多少
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    //如果超过6则显示
                    if (location - listView.getFirstVisiblePosition() > 6 || location - listView.getFirstVisiblePosition() < -6) {
                        tvBack2Today.setVisibility(View.VISIBLE);
                    } else {
                        tvBack2Today.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Applies the same 6-row test on every scroll callback, so the button also updates
            // while the list is still moving.
            if(location - firstVisibleItem > 6||location - firstVisibleItem < -6) {
                tvBack2Today.setVisibility(View.VISIBLE);
            }else{
                tvBack2Today.setVisibility(View.GONE);
            }
        }
    }



    // 显示更多
    private final class MyOnLoadMoreListener implements ListViewHelper.OnLoadMoreListener {

        @Override
        public void onLoadMore() {
            // Loads nothing before initView has created the adapter.
            if (adapter != null) {
                getNextData();
            }
        }
    }

    /**
     * @category 解析本地数据
     */
    @Override
    public void initDataByDB() {
        super.initDataByDB();
        // Re-renders the current dataList; this is the shared step every response handler uses to
        // redraw the list.
        updateDataView();
    }


    /**
     * @category 初始化数据
     */
    public List<JingCaiQiuTanBean> initItemBean(JSONObject jsonObject) {
        List<JingCaiQiuTanBean> ret = null;
        try {
            // Reads data.list from the response; any parse failure is caught below. A failure
            // before ret is created returns null, and a failure partway through the loop returns
            // the rows built so far.
            List<JingCaiQiuTanBean> temp = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), JingCaiQiuTanBean.class);
            ret = new ArrayList<>();
            for (int i = 0; i < temp.size(); i++) {
                JingCaiQiuTanBean cgb = temp.get(i);
                // Each recommendation becomes a type 1 header row followed by one type 0 row per
                // match. For example, entries with 3 and 1 matches give 6 rows: H, m, m, m, H, m.
                cgb.type = 1;
                ret.add(cgb);

                if( cgb!=null ) {
                    ArrayList<RecommendInfoBean> bgList = cgb.getMatch();
                    for (int j = 0; j < bgList.size(); j++) {
                        // Each match row is a clone of the header bean with matchItem set to the
                        // clone's own j-th match, so the adapter can read both the entry fields
                        // and the match.
                        JingCaiQiuTanBean itemCGB =(JingCaiQiuTanBean)cgb.clone();
                        itemCGB.type = 0;
                        RecommendInfoBean gb =  itemCGB.getMatch().get(j);
                        itemCGB.matchItem = gb;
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
     * The type argument selects what the response means: 1 is the first list page, 2 is the fund
     * total. Only type 1 stops the refresh UI. A type 1 error redraws the existing dataList, and a
     * type 2 error is ignored.
     */
    private void getDataPost(String url, JSONObject obj, final int type) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(this) {
            @Override
            public void onResponseData(JSONObject jsonObject) {
                if (1 == type) {
                    pullToRefreshPinnedSectionListView.onRefreshComplete();
                    moreView.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    refresh_layout.clearAnimation();
                }
                ParsingJSON(jsonObject, type);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("aaa", "error");
                if (1 == type) {
                    pullToRefreshPinnedSectionListView.onRefreshComplete();
                    refresh_layout.clearAnimation();
                    moreView.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    initDataByDB();
                }
            }
        }) {
            // Sends no extra headers, unlike the paging requests, which set JSON Accept and
            // Content-Type.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };
        mainapplication.addToRequestQueue(request);
    }

    /**
     * @param jsonObject
     * @category 解析线上Json数据
     */
    @SuppressWarnings("finally")
    private void ParsingJSON(JSONObject jsonObject, int type) {
        switch (type) {
            case 1:
                try {
                    int result = jsonObject.getInt("errcode");
                    if (result == HttpConstans.RESPONSE_STATUS_SUCESS) { // CODE_1
                        // A successful first-page response clears the list and the paging state
                        // before parsing. So an empty or missing list leaves the screen empty with
                        // a toast, while a failed errcode keeps the old rows.
                        prevPage = -1;
                        nextPage = -1;
                        dataList = dataList == null ? new ArrayList<JingCaiQiuTanBean>() : dataList;
                        dataList.clear();
                        if (jsonObject.getJSONObject("data").has("list")) {
                            List<JingCaiQiuTanBean> prevList = initItemBean(jsonObject);
                            if (prevList != null && prevList.size() > 0) {
                                // nextPage goes from -1 to 0, and location returns to 0 because
                                // the refreshed page now starts at the top.
                                nextPage++;
                                dataList = prevList;
                                location = 0;
                                initDataByDB();
                            } else {
                                PLToast.showShort(this,"没有更多了.");
                            }
                        } else {
                            PLToast.showShort(this,"没有更多了.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs even after a JSONException, so the list is redrawn on every first-page
                    // response.
                    initDataByDB();
                }
                break;
            case 2:
                try {
                    int result = jsonObject.getInt("errcode");
                    if (result == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        guessFunBean = JSON.parseObject(jsonObject.getJSONObject("data").toString(),GuessexpertFundBean.class);
                        if (guessFunBean != null) {
                            // The total is turned into text by string concatenation, so a numeric
                            // total shows as its plain string form.
                            tv_total_fund.setText(guessFunBean.getTotal_fund()+"");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            default:
                break;
        }

    }

    // 刷新
    private void getRefreshDataPost(String url, JSONObject obj) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(this) {
            @Override
            public void onResponseData(JSONObject jsonObject) {
                pullToRefreshPinnedSectionListView.onRefreshComplete();
                isPrevLoadding = false;
                loadingLayout.setVisibility(View.GONE);

                // Stays -1 unless rows are prepended; then it holds the index the old first row
                // moved to.
                int selectionIndex = -1;
                try {
                    int result = jsonObject.getInt("errcode");
                    if (result == HttpConstans.RESPONSE_STATUS_SUCESS) { // CODE_1
                        LogUtils.i("JingCaiQiuTanBean" + jsonObject.toString());
                        if (jsonObject.getJSONObject("data").has("list")) {
                            List<JingCaiQiuTanBean> prevList = initItemBean(jsonObject);
                            if (prevList != null && prevList.size() > 0) {
                                prevPage++;
                                dataList = dataList == null ? new ArrayList<JingCaiQiuTanBean>(): dataList;
                                // Prepending N rows shifts every existing row down by N. For
                                // example, with 10 rows added, the old row 0 is at index 10, which
                                // becomes the selection and is also added to location.
                                dataList.addAll(0,prevList);
                                selectionIndex = prevList.size();
                                location=  location+prevList.size();
                            } else {
                                PLToast.showShort(JingCaiQiuTanActivity.this,"没有更多了.");
                            }
                        } else {
                            PLToast.showShort(JingCaiQiuTanActivity.this,"没有更多了.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Redraws first and then restores the selection, so the rows the user was
                    // reading stay in view instead of the new page taking the top.
                    initDataByDB();
                    if (-1 != selectionIndex) {
                        listView.setSelection(selectionIndex);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("aaa", "error");
                pullToRefreshPinnedSectionListView.onRefreshComplete();
                loadingLayout.setVisibility(View.GONE);
                isPrevLoadding = false;
                // The list is redrawn unchanged, and the flag reset lets the next pull try again.
                initDataByDB();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Declares a JSON body and reply for the paging requests.
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        mainapplication.addToRequestQueue(request);
    }

    // 加载下一页
    private void getLastDataPost(String url, JSONObject obj) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(this) {

            @Override
            public void onResponseData(JSONObject jsonObject) {
                moreView.setVisibility(View.GONE);
                // The flag is reset as soon as any reply arrives, so a failed errcode or a parse
                // error still allows the next bottom load.
                isNextLoadding = false;

                try {
                    int result = jsonObject.getInt("errcode");
                    if (result == HttpConstans.RESPONSE_STATUS_SUCESS) { // CODE_1
                        if (jsonObject.getJSONObject("data").has("list")) {
                            List<JingCaiQiuTanBean> lastList = initItemBean(jsonObject);
                            if (lastList != null && lastList.size() > 0) {
                                nextPage++;
                                dataList = dataList == null ? new ArrayList<JingCaiQiuTanBean>() : dataList;
                                // Rows are appended, so the current scroll position and location
                                // stay valid without adjusting the selection.
                                dataList.addAll(lastList);
                                initDataByDB();
                            } else {
                                PLToast.showShort(JingCaiQiuTanActivity.this,"没有更多了.");
                            }
                        } else {
                            PLToast.showShort(JingCaiQiuTanActivity.this,"没有更多了.");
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
                isNextLoadding = false;
                // Redraws the current rows; nextPage is unchanged, so the same page is asked for
                // again on the next bottom load.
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


}
