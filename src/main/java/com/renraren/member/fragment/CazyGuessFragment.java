/*
 * Shows a pull-to-refresh list of guess entries, each followed by its guesses as separate rows.
 * Data is fetched by a JSON POST to the guess endpoint. The first page is requested on a worker
 * thread after the token is updated. Later pages are appended when the list scrolls to its footer.
 * Every response, good or failed, ends in updateDataView, which binds dataList to the adapter and
 * then queues a handler message that syncs the open/close buttons. A one-second Timer posts ticks
 * to mHandler, which counts down each row's guess_end_time and redraws, so the countdown shares
 * dataList with the network callbacks through the adapter.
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
import com.lidroid.xutils.util.LogUtils;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.activity.GoodsShopActivity;
import com.renraren.member.activity.RichListActivity;
import com.renraren.member.adapter.CazyGuessAdapter;
import com.renraren.member.bean.CazyGuessBean;
import com.renraren.member.bean.GuessBean;
import com.renraren.member.callback.callback;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.helper.ListViewHelper;
import com.renraren.member.ji.activity.GuessActivity;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.listener.NoDoubleClickListener;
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

public class CazyGuessFragment extends BaseFragment implements View.OnClickListener, callback
{
    /**
     * Value sent as the "type" field of each guess request; every request built here uses it.
     */
    public static final String GUESS_TYPE_INDEX ="index";

    public static final String GUESS_TYPE_MY ="my";

    /**
     * Application singleton that owns the Volley request queue every request here is added to.
     */
    private MyApplication mainapplication = MyApplication.getInstance();

    private CazyGuessAdapter adapter;

    private ListView listView;
    private PullToRefreshPinnedSectionListView pullToRefreshPinnedSectionListView;
    private FrameLayout loadingLayout;

    private LinearLayout no_data;
    private LinearLayout friend_help;

    private View moreView;

    /**
     * Flattened rows for the adapter: type 1 marks an entry header and type 0 marks one of its
     * guesses. A refresh replaces this list, while load-more appends to it.
     */
    private List<CazyGuessBean> dataList = new ArrayList<CazyGuessBean>();

    /**
     * Set while a load-more request is in flight, so scrolling cannot start a second one; both
     * load-more callbacks clear it.
     */
    boolean isLoadding = false;
    /**
     * Last page index loaded: reset to 0 by a full refresh and incremented only when a load-more
     * returns rows.
     */
    int page = 0;

    private JSONObject jObj;

    /**
     * Handler message codes; 1 is the timer tick and 2 is a plain redraw.
     */
    private final int OPEN_ITEM = 4;

    private final int CLOSE_ITEM = 5;

    private final int UPDATE_ACITON_FLAG = 6;

    private Timer mTimer;

    /**
     * Must run only after mTimer has been freshly created, because a cancelled Timer rejects new
     * tasks.
     */
    private void setTimerTask()
    {
        mTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                // The TimerTask runs on the Timer's own thread, so it touches no views and only
                // posts code 1 to mHandler.
                Message message = new Message();
                message.what = 1;
                CazyGuessFragment.this.mHandler.sendMessage(message);
            }
        }, 1000, 1000);
    }

    /**
     * Bound to the Looper of the thread that builds the fragment, so all list and button updates
     * below run on that thread.
     */
    public Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    if (adapter != null)
                    {
                        List<CazyGuessBean> temp = adapter.getDataList();
                        if (temp != null && temp.size() > 0)
                        {
                            // Counts down every row with time left and stops at 0, so one tick
                            // turns a value of 3 into 2, while 0 stays 0.
                            for (int i = 0; i < temp.size(); i++)
                            {
                                if (temp.get(i).guess_end_time > 0)
                                    temp.get(i).guess_end_time--;
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 2:
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    break;
                case OPEN_ITEM:
                    if (dataList != null)
                    {
                        try
                        {
                            // Only guess rows (type 0) carry a guessItem; entry header rows are
                            // skipped.
                            for (int i = 0; i < dataList.size(); i++)
                            {
                                CazyGuessBean ccb = dataList.get(i);
                                if (ccb.type == 0)
                                {
                                    ccb.guessItem.setOpen(true);
                                }
                            }
                            if (adapter != null)
                            {
                                adapter.notifyDataSetChanged();
                            }
                            btn_item_open.setVisibility(View.GONE);
                            btn_item_close.setVisibility(View.VISIBLE);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                    break;
                case CLOSE_ITEM:
                    if (dataList != null)
                    {
                        try
                        {
                            for (int i = 0; i < dataList.size(); i++)
                            {
                                CazyGuessBean ccb = dataList.get(i);
                                if (ccb.type == 0)
                                {
                                    ccb.guessItem.setOpen(false);
                                }
                            }
                            if (adapter != null)
                            {
                                adapter.notifyDataSetChanged();
                            }
                            btn_item_open.setVisibility(View.VISIBLE);
                            btn_item_close.setVisibility(View.GONE);

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    break;
                case UPDATE_ACITON_FLAG:
                    if (dataList != null)
                    {
                        try
                        {
                            // An empty list, or one with no guess rows, counts as all open, which
                            // shows the close button.
                            boolean allOpen = true;
                            for (int i = 0; i < dataList.size(); i++)
                            {
                                CazyGuessBean ccb = dataList.get(i);
                                if (ccb.type == 0)
                                {
                                    if (!ccb.guessItem.isOpen())
                                    {
                                        allOpen = false;
                                        break;
                                    }
                                }
                            }
                            if (allOpen)
                            {
                                btn_item_open.setVisibility(View.GONE);
                                btn_item_close.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                btn_item_open.setVisibility(View.VISIBLE);
                                btn_item_close.setVisibility(View.GONE);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        btn_item_open.setVisibility(View.GONE);
                        btn_item_close.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    View btn_item_close;

    View btn_item_open;

    View headLayoutTag;

    View iv_to_fuhao;

    View iv_to_jinbi;

    View yinying_split_up_line_shang;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The inflated view is kept and reused, so setup and the first fetch happen only on the
        // first call. lastUserId records who that data was loaded for.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.cazy_guess_layout, null);
            initView();
            BaseActivity.tranGroupAndChild(rootView);
            initDataByHttp();
            lastUserId = GlobalConstants.USER_ID;
        }
        // Runs on every call, including when the view is reused, so any old timer is cancelled
        // before a new one starts and only one countdown ticks.
        if (mTimer != null)
        {
            mTimer.cancel();
        }
        mTimer = new Timer();
        setTimerTask();
        return rootView;
    }

    @Override
    public void initView()
    {
        // Both buttons only post a message; the handler does the row updates and swaps which
        // button is visible.
        btn_item_close = rootView.findViewById(R.id.btn_item_close);
        btn_item_open = rootView.findViewById(R.id.btn_item_open);
        btn_item_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mHandler.sendEmptyMessage(CLOSE_ITEM);
            }
        });
        btn_item_open.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mHandler.sendEmptyMessage(OPEN_ITEM);
            }
        });
        loadingLayout = (FrameLayout) rootView.findViewById(R.id.loadingLayout);
        pullToRefreshPinnedSectionListView = (PullToRefreshPinnedSectionListView) rootView.findViewById(R.id.pull_refresh_list);
        // The three labels only apply to the pull-from-top indicator, since the proxy is requested
        // for the start only.
        pullToRefreshPinnedSectionListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        pullToRefreshPinnedSectionListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        pullToRefreshPinnedSectionListView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开后刷新数据...");

        listView = pullToRefreshPinnedSectionListView.getRefreshableView();
        ((PinnedSectionListView) listView).setShadowVisible(true);
        // The header is inflated without a parent and added as a list header, so it scrolls with
        // the rows.
        headLayoutTag = LayoutInflater.from(getActivity()).inflate(R.layout.layout_cazy_guess_tag, null);
        no_data = (LinearLayout) headLayoutTag.findViewById(R.id.no_data);
        friend_help = (LinearLayout) headLayoutTag.findViewById(R.id.friend_help);
        friend_help.setOnClickListener(new NoDoubleClickListener(getActivity())
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                //分享
                GuessActivity guess = (GuessActivity) (getActivity());
                if (guess.mShareView.isShow())
                {
                    guess.mShareView.dismiss();
                }
                else
                {
                    guess.mShareView.show();
                }
            }
        });
        iv_to_fuhao = headLayoutTag.findViewById(R.id.iv_to_fuhao);
        iv_to_jinbi = headLayoutTag.findViewById(R.id.iv_to_jinbi);
        yinying_split_up_line_shang = headLayoutTag.findViewById(R.id.yinying_split_up_line_shang);
        iv_to_jinbi.setOnClickListener(this);
        iv_to_fuhao.setOnClickListener(this);
        BaseActivity.tranGroupAndChild(headLayoutTag);
        listView.addHeaderView(headLayoutTag);

        // Set the Loading More list.
        {
            // The footer stays in the list but hidden; load-more makes it visible while a request
            // runs, and both callbacks hide it again.
            moreView = LayoutInflater.from(getActivity()).inflate(R.layout.xlistview_footer, null);
            TextView xlistview_footer_hint_textview = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
            xlistview_footer_hint_textview.setVisibility(View.VISIBLE);

            ProgressBar xlistview_footer_progressbar = (ProgressBar) moreView.findViewById(R.id.xlistview_footer_progressbar);
            xlistview_footer_progressbar.setVisibility(View.VISIBLE);

            listView.addFooterView(moreView);
            moreView.setVisibility(View.GONE);
            {
                // The helper calls MyOnLoadMoreListener when the list reaches its end.
                ListViewHelper listViewHelper = new ListViewHelper(listView);
                listViewHelper.setOnLoadMoreListener(new MyOnLoadMoreListener());
            }
        }

        adapter = new CazyGuessAdapter(getActivity());
        // The adapter gets the fragment's list object. updateDataView passes it again after every
        // response, because a refresh swaps dataList for a new list.
        adapter.setData(dataList);
        adapter.setCall(this);

        this.pullToRefreshPinnedSectionListView.setAdapter(adapter);
        this.pullToRefreshPinnedSectionListView.setOnRefreshListener(new MyOnRefreshListener());
    }

    @Override
    public void initDataByHttp()
    {
        super.initDataByHttp();

        // The full-screen loading view is shown only when nothing is displayed yet, so a refresh
        // over existing rows keeps them visible.
        if (dataList == null || dataList.size() <= 0)
        {
            loadingLayout.setVisibility(View.VISIBLE);
        }

        // updateToken runs off the UI thread before the signed URL is built. The request is queued
        // from this worker thread, and Volley delivers its callbacks on the main thread.
        Thread th = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Util.updateToken(getActivity());

                try
                {
                    // Always asks for page 0 with 30 rows; per_page and page_no are sent as
                    // strings. The same body is used to build the signed URL and as the POST
                    // payload.
                    jObj = new JSONObject();
                    jObj.put("per_page", "30");
                    jObj.put("page_no", "0");
                    jObj.put("type", GUESS_TYPE_INDEX);
                    getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/guess/get"), jObj);
                }
                catch (JSONException e1)
                {
                    e1.printStackTrace();
                }
            }
        });

        th.start();
    }

    @Override
    public void initDataByDB()
    {
        super.initDataByDB();

        updateDataView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // mTimer is created in onCreateView. Cancelling here stops the ticks so they no longer
        // post to the handler.
        mTimer.cancel();
    }

    @Override
    public void updateDataView()
    {
        super.updateDataView();
        // Any exception while binding is swallowed, so a failed bind leaves the list as it was.
        loadingLayout.setVisibility(View.GONE);
        try
        {
            if (dataList != null && dataList.size() > 0)
            {
                adapter.setData(dataList);
                yinying_split_up_line_shang.setVisibility(View.VISIBLE);
                no_data.setVisibility(View.GONE);
            }
            else
            {
                // A null or empty result becomes a fresh empty list, so the adapter never holds
                // null and the no-data view is shown.
                dataList = new ArrayList<CazyGuessBean>();
                adapter.setData(dataList);
                yinying_split_up_line_shang.setVisibility(View.GONE);
                no_data.setVisibility(View.VISIBLE);
            }
            // Button state is recalculated after every bind, through UPDATE_ACITON_FLAG.
            back();
        }
        catch (Exception e)
        {
        }

    }

    @Override
    public void onClick(View v)
    {
        Intent intent;
        switch (v.getId())
        {
            case R.id.iv_to_jinbi:
                intent = new Intent();
                intent.setClass(getActivity(), GoodsShopActivity.class);
                this.startActivity(intent);
                break;

            case R.id.iv_to_fuhao:
                intent = new Intent();
                intent.setClass(getActivity(), RichListActivity.class);
                this.startActivity(intent);
                break;
            default:
                break;
        }

    }

    @Override
    public void back()
    {
        // Also called back by the adapter, through the callback interface set in initView, so
        // changing one row's open state updates the buttons.
        mHandler.sendEmptyMessage(UPDATE_ACITON_FLAG);
    }

    public List<CazyGuessBean> initItemBean(JSONObject jsonObject)
    {
        // Returns null if parsing fails before the list is made. It returns the rows built so far
        // if a later step throws.
        List<CazyGuessBean> dataList = null;

        try
        {
            List<CazyGuessBean> temp;
            // Reads data.list from the response and maps each element to a bean; a missing data or
            // list throws and is caught below.
            temp = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), CazyGuessBean.class);
            dataList = new ArrayList<>();
            for (int i = 0; i < temp.size(); i++)
            {
                CazyGuessBean cgb = temp.get(i);
                // Example: entries A with two guesses and B with one give A, A·g0, A·g1, B, B·g0.
                // That is five rows, with positionSection 0, 0, 0, 1, 1.
                cgb.positionSection = i;
                cgb.type = 1;
                dataList.add(cgb);
                if (cgb.getGuess() != null)
                {
                    ArrayList<GuessBean> bgList = cgb.getGuess();
                    for (int j = 0; j < bgList.size(); j++)
                    {
                        // The clone is taken after positionSection is set, so each guess row
                        // carries its entry's section index. Guesses start open, so every row is
                        // expanded on each load.
                        CazyGuessBean itemCGB = (CazyGuessBean) cgb.clone();
                        itemCGB.type = 0;
                        GuessBean gb = itemCGB.getGuess().get(j);
                        gb.setOpen(true);
                        itemCGB.guessItem = gb;
                        dataList.add(itemCGB);
                    }
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return dataList;
    }

    private void getDataPost(String url, JSONObject obj)
    {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(getActivity())
        {
            @Override
            public void onResponseData(JSONObject jsonObject)
            {
                // Ends the pull spinner whether or not the response is a success.
                pullToRefreshPinnedSectionListView.onRefreshComplete();
                loadingLayout.setVisibility(View.GONE);

                try
                {
                    int status = jsonObject.getInt("errcode");
                    if (status == HttpConstans.RESPONSE_STATUS_SUCESS)
                    {
                        LogUtils.i("CazyGuessBean" + jsonObject.toString());
                        // A full fetch resets paging, so the next load-more asks for page 1 again.
                        page = 0;
                        // Replaces rather than appends. A null result, from failed parsing, is
                        // turned into an empty list by updateDataView.
                        dataList = initItemBean(jsonObject);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // Runs even when errcode is not a success or the JSON throws, so the loading
                    // view and buttons always update.
                    initDataByDB();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                Log.i("aaa", "error");
                pullToRefreshPinnedSectionListView.onRefreshComplete();
                loadingLayout.setVisibility(View.GONE);

                // On a network error the current rows are kept and redrawn.
                initDataByDB();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                // The same JSON headers are used for both the first-page and load-more requests.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };

        mainapplication.addToRequestQueue(jsonObjectRequest);
    }

    private void getLastDataPost(String url, JSONObject obj)
    {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(getActivity())
        {
            @Override
            public void onResponseData(JSONObject jsonObject)
            {
                // The footer and the in-flight flag are reset first, so every successful response
                // frees the next load-more, even one that is then rejected.
                moreView.setVisibility(View.GONE);
                isLoadding = false;

                try
                {
                    int status = jsonObject.getInt("errcode");
                    if (status == HttpConstans.RESPONSE_STATUS_SUCESS)
                    {
                        Log.i("CazyGuessBean", "LoadMore CazyGuessBean:" + jsonObject.toString());
                        // A response without data.list, or with an empty list, is taken as the end
                        // of paging; page is left unchanged and a short toast says there is
                        // nothing more.
                        if (jsonObject.getJSONObject("data").has("list"))
                        {
                            List<CazyGuessBean> lastList = initItemBean(jsonObject);
                            if (lastList != null && lastList.size() > 0)
                            {
                                // page moves forward only when rows arrive. For example, with page
                                // 1 a load-more asks for 2, and after it succeeds page becomes 2.
                                page = page + 1;

                                dataList = dataList == null ? new ArrayList<CazyGuessBean>() : dataList;

                                // New rows go after the existing ones. Their positionSection
                                // restarts at 0 for each page, because initItemBean numbers only
                                // its own response.
                                dataList.addAll(lastList);
                                initDataByDB();
                            }
                            else
                            {
                                PLToast.showShort(getActivity(), "没有更多了.");
                            }
                        }
                        else
                        {
                            PLToast.showShort(getActivity(), "没有更多了.");
                        }

                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                Log.i("aaa", "error");

                moreView.setVisibility(View.GONE);
                isLoadding = false;

                // On error the flag is cleared so the next scroll to the end retries the same page
                // number.
                initDataByDB();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };

        mainapplication.addToRequestQueue(jsonObjectRequest);
    }

    public void reloadItem()
    {
        initDataByHttp();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        try
        {
            // lastUserId is set on first inflate. If the current user has changed since then, the
            // whole list is fetched again; a null lastUserId throws here and is caught.
            if (!lastUserId.equals(GlobalConstants.USER_ID))
            {
                lastUserId = GlobalConstants.USER_ID;
                reloadItem();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private final class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>
    {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView)
        {
            if (adapter != null)
            {
                // Stamps the pull header with the current date and time before starting a full
                // page-0 fetch.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                initDataByHttp();
            }
            else
            {
                // Without an adapter no fetch starts, so the spinner is ended here to avoid it
                // spinning forever.
                pullToRefreshPinnedSectionListView.onRefreshComplete();
            }
        }
    }

    private final class MyOnLoadMoreListener implements ListViewHelper.OnLoadMoreListener
    {
        @Override
        public void onLoadMore()
        {
            if (adapter != null)
            {
                try
                {
                    // With nothing loaded, reaching the end starts a full first fetch rather than
                    // asking for a next page.
                    if (dataList == null || dataList.size() == 0)
                    {
                        initDataByHttp();
                    }
                    else
                    {
                        if (!isLoadding)
                        {
                            moreView.setVisibility(View.VISIBLE);
                            isLoadding = true;
                            new JSONObject();
                            // A local body for this request, separate from the jObj field used by
                            // the first-page fetch.
                            JSONObject jObj = new JSONObject();
                            jObj.put("per_page", "30");

                            // Requests the page after the last one loaded, for example page_no "1"
                            // right after a refresh.
                            jObj.put("page_no", "" + (page + 1));
                            jObj.put("type", GUESS_TYPE_INDEX);
                            getLastDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/guess/get"), jObj);
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

}
