/*
 * Shows a team ranking list ordered by seat for one league. It is fetched from the server when the
 * view is first created and again on pull-to-refresh. Both paths post the same request body to the
 * team data endpoint. The success callback parses the returned list into TeamListBean objects and
 * hands it to the adapter, and the error callback falls back to initDataByDB. A successful reply
 * is only held in dataList and the adapter, not stored.
 */
package com.renraren.member.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.R;
import com.renraren.member.adapter.DataAttendanceAdapter;
import com.renraren.member.bean.TeamListBean;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.util.Util;
import com.renraren.member.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据中心出席榜
 */
public class DataAttendanceFragment extends BaseFragment {
    private XListView xListView;
    DataAttendanceAdapter adapter;
    private TextView no_data;
    private FrameLayout loadingLayout;
    private LinearLayout no_data_img, head_layout;
    private String league_id; //联赛类型
    private List<TeamListBean> dataList = new ArrayList<TeamListBean>();
    /**
     * Sent as the order field of each request.
     */
    private String type = "seat";
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            //初始化数据请求
            try {
                JSONObject jObj = new JSONObject();
                jObj.put("order", type);
                jObj.put("league_id", "" + league_id);
                jObj.put("per_page", "0");
                jObj.put("page_no", "0");
                getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/data/team/get"), jObj);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        @Override
        public void onLoadMore() {
            // Load-more is disabled in initView, so this only resets the footer.
            xListView.stopLoadMore();
        }
    };

    public DataAttendanceFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built and the request sent only on the first call. Later calls return the
        // same view without fetching again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.data_center_fragment_layout, null);
            Bundle at = getArguments();
            if (at != null)
            {
                league_id = at.getString("leagueId");
            }
            initView();
            // Loading starts at once, without waiting for the fragment to become visible.
            initDataByHttp();
        }
        return rootView;
    }

    @Override
    public void initDataByHttp() {
        super.initDataByHttp();
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("order", type);
            jObj.put("league_id", "" + league_id);
            jObj.put("per_page", "0");
            jObj.put("page_no", "0");
            getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/data/team/get"), jObj);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void initView() {
        head_layout = (LinearLayout) rootView.findViewById(R.id.head_layout);
        // The header is shown and its content added before the list is set up.
        head_layout.setVisibility(View.VISIBLE);
        head_layout.addView(LayoutInflater.from(getActivity()).inflate(R.layout.data_attendance_head_view, head_layout, false));
        no_data = (TextView) rootView.findViewById(R.id.no_data);
        loadingLayout = (FrameLayout) rootView.findViewById(R.id.loadingLayout);
        no_data_img = (LinearLayout) rootView.findViewById(R.id.no_data_img);
        xListView = (XListView) rootView.findViewById(R.id.show_data);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(xListViewListener);
        xListView.setVisibility(View.VISIBLE);
        // The adapter starts with an empty list so the list view can be shown before the reply
        // arrives.
        adapter = new DataAttendanceAdapter(getContext());
        adapter.setData(new ArrayList<TeamListBean>());
        xListView.setAdapter(adapter);
    }

    private void getDataPost(String url, JSONObject obj) {
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(getActivity()) {
            @Override
            public void onResponseData(JSONObject response) {
                try {
                    // Only a success errcode replaces dataList and the adapter data. Other codes,
                    // or a malformed body, leave the current rows in place.
                    if (response.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        xListView.stopRefresh();
                        loadingLayout.setVisibility(View.GONE);
                        dataList = JSON.parseArray(response.getJSONObject("data").getJSONArray("list").toString(), TeamListBean.class);
                        adapter.setData(dataList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // These run after any outcome of the parse, so the refresh header and loading
                // overlay close once a reply arrives.
                xListView.stopLoadMore();
                xListView.stopRefresh();
                loadingLayout.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("aaa", "error" + error);
                loadingLayout.setVisibility(View.GONE);
                xListView.stopRefresh();
                // On a network error, the list falls back to initDataByDB.
                initDataByDB();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Marks the request body as JSON for the server.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type",
                        "application/json; charset=UTF-8");
                return headers;
            }
        };
        mainapplication.addToRequestQueue(req);
    }
}
