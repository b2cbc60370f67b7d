/*
 * Displays a gold ranking list fetched once when the screen opens. initData shows the loading view
 * and posts a type 1 request with no body. getDataPost hides the loading view on both reply and
 * error, and ParsingJSON loads data.list into RichListAdapter. Pull actions are switched off on
 * the list. The listener's refresh does nothing, and its load-more only sets isLoadding, which the
 * error handler clears.
 */
package com.renraren.member.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.adapter.RichListAdapter;
import com.renraren.member.bean.RankGoldBean;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.renraren.member.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RichListActivity extends BaseActivity {

    private FrameLayout loadingLayout;
    private XListView showData;
    private RichListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_list);
        tranGroupAndChild(findViewById(R.id.allView));
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
    }

    private void initData(){
        loadingLayout.setVisibility(View.VISIBLE);
        String url = Util.getUploadTokenURL(null, "/api/v2_2/rank/gold");
        getDataPost(url, null, 1);
    }

    private void initView() {
        loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);
        showData = (XListView) findViewById(R.id.show_data);
        showData.setPullRefreshEnable(false);
        showData.setPullLoadEnable(false);
        showData.setXListViewListener(xListViewListener);
        adapter = new RichListAdapter(this);
        // Gives the adapter an empty list before it is attached, so the list has data to show
        // until the reply arrives.
        adapter.setData(new ArrayList<RankGoldBean>());
        showData.setAdapter(adapter);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * No errcode check here: whatever comes back in data.list is shown. A reply without data or
     * list throws JSONException, which is printed, and the rows stay as they were.
     */
    private void ParsingJSON(JSONObject o, int type) {
        switch (type) {
            case 1:
                try {
                    List<RankGoldBean> itemData = JSON.parseArray(o.getJSONObject("data").getJSONArray("list").toString(), RankGoldBean.class);
                    adapter.setData(itemData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    private void getDataPost(String url, JSONObject obj, final int type) {
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url,
                obj, new CheckResponse<JSONObject>(this) {

            @Override
            public void onResponseData(JSONObject response) {
                // Hidden before parsing, so the loading view goes away even if parsing fails.
                loadingLayout.setVisibility(View.GONE);
                ParsingJSON(response, type);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("aaa", "error");
                // On error the loading view is hidden, the list animation is stopped and the flag
                // is cleared, leaving the screen usable with the rows it already had.
                loadingLayout.setVisibility(View.GONE);
                showData.stopXListView();
                isLoadding = false;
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
     * Set by onLoadMore and cleared only by the error handler in getDataPost.
     */
    boolean isLoadding = false;
    int page = 0;
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore() {
            if (!isLoadding) {
                isLoadding = true;
            }
        }
    };
}
