/*
 * Shows the user's recharge orders in a paged pull-to-refresh list. Each load starts a new thread
 * that runs Util.updateToken and builds a JSON body with per_page and page_no. It then calls
 * getDataPost, which queues a Volley POST whose reply goes to ParsingJSON tagged with a request
 * type. Type 1 loads the first page and replaces allData; type 2 fetches the next page and appends
 * it. The page counter, allData and the isLoadding flag are shared by these callbacks, and
 * updateDataView runs after each reply or error to switch between the list, the loading view and
 * the empty image.
 */
package com.renraren.member.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.adapter.RechargeOrderListAdapter;
import com.renraren.member.bean.RechargeOrderListBean;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.PLToast;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.renraren.member.view.xlistview.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeOrderListActivity extends BaseActivity {

    private final String TAG = RechargeOrderListActivity.class.getSimpleName();
    XListView show_data;
    View loadingLayout;
    View no_data_img;
    RechargeOrderListAdapter adapter;
    /**
     * Index of the last page appended; set to 0 by every successful first-page load, and load-more
     * requests page + 1.
     */
    private int page;
    List<RechargeOrderListBean> allData;
    /**
     * Stops a second load-more from starting while one is in flight; set in onLoadMore, cleared in
     * the type 2 finally block and in the error handler.
     */
    boolean isLoadding = false;

    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
        // Stamps the current time on the list header, then reloads the first page; if no adapter
        // is set, it only ends the refresh animation.
        @Override
        public void onRefresh() {
            synchronized (TAG) {
                String label = DateUtils.formatDateTime( RechargeOrderListActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                show_data.setRefreshTime(label);
                if (adapter != null) {
                    initDataByHttp();
                } else {
                    show_data.stopRefresh();
                }
            }
        }

        // With data present, requests the next page unless one is already loading. With no data
        // there is nothing to page from, so the footer is stopped and a first-page load runs
        // instead.
        @Override
        public void onLoadMore() {

            if (allData != null && allData.size() != 0) {
                if (!isLoadding) {
                    isLoadding = true;
                    Thread th = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Util.updateToken(RechargeOrderListActivity.this);
                            JSONObject jObj = new JSONObject();
                            try {
                                jObj.put("per_page", "10");
                                // Example: after a refresh page is 0, so page_no "1" is sent; a
                                // non-empty reply raises page to 1, and the next call sends "2".
                                jObj.put("page_no", (page + 1) + "");
                                getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/recharge/orderlist"), jObj, 2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    th.start();
                }
            } else {
                show_data.stopLoadMore();
                initDataByHttp();
            }

        }


    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_order_list);
        initView();
        initDataByHttp();
    }

    private void initView() {
        no_data_img = findViewById(R.id.no_data_img);
        loadingLayout = findViewById(R.id.loadingLayout);
        show_data = (XListView) findViewById(R.id.show_data);
        show_data.setPullRefreshEnable(true);
        show_data.setPullLoadEnable(true);

        show_data.setXListViewListener(xListViewListener);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        adapter = new RechargeOrderListAdapter(this);
        show_data.setAdapter(adapter);
    }

    /**
     * The loading view is hidden on every call; the empty image shows only when allData is null or
     * empty.
     */
    @Override
    public void updateDataView() {
        super.updateDataView();
        loadingLayout.setVisibility(View.GONE);
        if (allData != null && allData.size() > 0) {
            no_data_img.setVisibility(View.GONE);
        } else {
            no_data_img.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Requests page 0 with 10 rows per page as type 1. The loading view appears only when no data
     * exists yet, so a pull-to-refresh over a filled list does not cover it.
     */
    @Override
    public void initDataByHttp() {
        super.initDataByHttp();
        if (allData == null || allData.size() <= 0) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                // The token update runs on this worker thread and finishes before the signed URL
                // is built from the body.
                Util.updateToken(RechargeOrderListActivity.this);
                JSONObject jObj = new JSONObject();
                try {
                    jObj.put("per_page", "10");
                    jObj.put("page_no", "0");
                    getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/recharge/orderlist"), jObj, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();
    }

    /**
     * Queues a JSON POST. Both callbacks capture type, so the reply or error is handled as a
     * first-page load (1) or a next-page load (2).
     */
    private void getDataPost(String url, JSONObject obj, final int type) {
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url,
                obj, new CheckResponse<JSONObject>(this) {

            @Override
            public void onResponseData(JSONObject response) {
                ParsingJSON(response, type);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Clearing the flag lets load-more be retried. Type 1 came from the initial load
                // or a refresh, so it stops the refresh animation; any other type stops the
                // load-more footer.
                isLoadding = false;
                if (type == 1) {
                    show_data.stopRefresh();
                } else {
                    show_data.stopLoadMore();
                }
                updateDataView();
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
        mainapplication.addToRequestQueue(req);
    }

    /**
     * Type 1 replaces allData only when errcode equals the success constant; otherwise the old
     * rows stay. Either way the finally block ends the refresh and updates the loading and empty
     * views.
     */
    private void ParsingJSON(JSONObject o, int type) {
        switch (type) {
            case 1:
                try {
                    if (o.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        page = 0;
                        allData = JSON.parseArray(o.getJSONObject("data").getJSONArray("list").toString(), RechargeOrderListBean.class);
                        adapter.setData(allData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    show_data.stopRefresh();
                    updateDataView();
                }
                break;
            // Type 2 appends only a non-empty page and only then advances page, so an empty reply
            // leaves the counter unchanged and shows a no-more-records toast. isLoadding is
            // cleared in finally, so a JSON error cannot lock load-more.
            case 2:
                try {
                    if (o.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        List<RechargeOrderListBean> lastData = JSON.parseArray(o.getJSONObject("data").getJSONArray("list").toString(), RechargeOrderListBean.class);
                        if (lastData != null && lastData.size() > 0) {
                            page++;
                            allData.addAll(lastData);
                            adapter.setData(allData);

                        } else {
                            PLToast.showShort(this, "没有更多记录了~");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    isLoadding = false;
                    updateDataView();
                }
                show_data.stopLoadMore();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
    }
}
