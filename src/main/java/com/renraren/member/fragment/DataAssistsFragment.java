/*
 * Shows a player ranking list for a league, cached in a local database and refreshed over HTTP.
 * The view is built once. Loading is lazy and runs only after the view is ready and the fragment
 * is visible. It first shows cached rows, then asks the server if the network state is non-zero. A
 * successful reply is written to the database and the list is read back from it, while a failed
 * reply just re-reads the cache. Tapping a row opens player details only for players flagged as
 * having third-party data.
 */
package com.renraren.member.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.activity.girlfriend.PlayersDetailsActivity;
import com.renraren.member.adapter.DataAssistsAdapter;
import com.renraren.member.bean.PlayerListBean;
import com.renraren.member.bean.db.impl.SqlDBTeamListBeanJSON;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.NetUtil;
import com.renraren.member.util.Util;
import com.renraren.member.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 助攻榜
 */
public class DataAssistsFragment extends BaseFragment {

    private MyApplication mainapplication = MyApplication.getInstance();
    private XListView xListView;
    private DataAssistsAdapter adapter;
    private TextView no_data;
    private FrameLayout loadingLayout;
    private LinearLayout head_layout;
    /**
     * Read from the fragment arguments. Together with type, league_id and region key both the
     * database cache and the request.
     */
    private String league_id,Rank_league_id,region;
    /**
     * Holds whatever the database last returned. The adapter and the click handler both index into
     * this list.
     */
    private List<PlayerListBean> dataList = new ArrayList<PlayerListBean>();
    /**
     * Fixed ranking type, sent as the request type and used as part of the cache key.
     */
    private String type = "assist";
    private JSONObject jObj;
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // Records an analytics click event before reloading from the server.
            ClickEvent.add(getActivity(),"refreshLeagueAssist");
            initDataByHttp();
        }

        @Override
        public void onLoadMore() {
            xListView.stopLoadMore();
        }
    };

    public DataAssistsFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read and the first load is triggered only on the first call. Later calls
        // reuse the same root view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.data_center_fragment_layout, null);
            Bundle at = getArguments();
            if (at != null)
            {
                league_id = at.getString("leagueId");
                Rank_league_id = at.getString("Rank_league_id");
                region = at.getString("region");
                ClickEvent.add(getActivity(),"leagueSegmentClick","leagueId",""+league_id,"type",region);
            }
            initView();
            loadingLayout.setVisibility(View.VISIBLE);
            // Marks the view as ready. lazy still waits for isVisible, which setUserVisibleHint
            // sets.
            isPrepared = true;
            lazy();
        }
        return rootView;
    }

    @Override
    public void initView() {
        head_layout = (LinearLayout) rootView.findViewById(R.id.head_layout);
        no_data = (TextView) rootView.findViewById(R.id.no_data);
        head_layout.addView(LayoutInflater.from(getActivity()).inflate(R.layout.data_assists_head_view, head_layout, false));
        xListView = (XListView) rootView.findViewById(R.id.show_data);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(xListViewListener);
        adapter = new DataAssistsAdapter(getActivity());
        adapter.setDataList(new ArrayList<PlayerListBean>());
        xListView.setAdapter(adapter);
        loadingLayout = (FrameLayout) rootView.findViewById(R.id.loadingLayout);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clicked position i maps to dataList index i-1, so the first data row is position
                // 1. Only players whose have_third_data is "1" open the details screen.
                if (dataList.get(i -1).getHave_third_data() != null&&"1".equals(dataList.get(i -1).getHave_third_data())) {//有第三方数据的球员才跳转详情
                    Intent intent = new Intent();
                    intent.putExtra("id", "" + dataList.get(i -1).getId());
                    intent.setClass(getActivity(), PlayersDetailsActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    public void lazy() {
        // Both flags are needed because setUserVisibleHint can arrive before the view exists.
        // isInit makes the load happen once per fragment instance.
        if (isPrepared && isVisible) {
            if (!isInit) {
                // Cached rows are shown first. The HTTP request runs only when NetUtil reports a
                // non-zero network state.
                initDataByDB();
                if (NetUtil.getNetworkState(getActivity())!=0)
                    initDataByHttp();
                isInit=true;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility is tracked so that lazy can run when the page becomes visible after the view
        // is ready.
        if (getUserVisibleHint()) {
            isVisible = true;
            lazy();
        } else {
            isVisible = false;
        }
    }

    public void listViewAutoRefresh(){
        // xListView is null until onCreateView has built the view, so calls before then do
        // nothing.
        if (xListView!=null){
            xListView.startAutoRefresh();
        }
    }

    @Override
    public void initDataByHttp() {
        super.initDataByHttp();
        // The loading overlay is shown only when there is nothing cached to display.
        if (null == dataList || dataList.size() <= 0)
            if (null != loadingLayout)
                loadingLayout.setVisibility(View.VISIBLE);
        try {
            jObj = new JSONObject();
            jObj.put("type", type);
            jObj.put("league_id", "" + league_id);
            // Only the first page of 30 players is requested, matching the disabled load-more.
            jObj.put("per_page", "30");
            jObj.put("page_no", "1");
            jObj.put("region", "" + region);
            getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/data/player/get"), jObj);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void initDataByDB() {
        super.initDataByDB();
        // Replaces dataList with the cached rows for this league, type and region, then refreshes
        // the views.
        dataList = SqlDBTeamListBeanJSON.findPlayerListBeanList(league_id, type,region);
        updateDataView();
    }

    @Override
    public void updateDataView() {
        super.updateDataView();
        // The overlay is hidden whether or not any rows came back.
        loadingLayout.setVisibility(View.GONE);
        try {
            if (dataList != null && dataList.size() > 0) {
                head_layout.setVisibility(View.VISIBLE);
                xListView.setVisibility(View.VISIBLE);
                adapter.setDataList(dataList);
                no_data.setVisibility(View.GONE);
            } else {
                // With no rows, the adapter gets an empty list and the no-data text is shown.
                adapter.setDataList(new ArrayList<PlayerListBean>());
                no_data.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    private void getDataPost(String url, JSONObject obj) {
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(getActivity()) {
            @Override
            public void onResponseData(JSONObject response) {
                // Refresh state and overlay are cleared before the errcode check, so they close
                // for success and error codes alike.
                xListView.stopXListView();
                loadingLayout.setVisibility(View.GONE);
                try {
                    if (response.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // The raw response is stored first and then read back through
                        // initDataByDB, so parsing happens on the database side.
                        SqlDBTeamListBeanJSON.saveAndDelete(league_id,type,region,response.toString());
                        initDataByDB();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("aaa", "error" + error);
                xListView.stopXListView();
                loadingLayout.setVisibility(View.GONE);
                // On failure, the cached data is shown again.
                initDataByDB();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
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
