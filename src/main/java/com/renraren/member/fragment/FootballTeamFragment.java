/*
 * Shows a team's staff and players in one list split into two groups: rank ids in rank_id_first
 * are marked type "1" and those in rank_id_second type "2", and a tap opens a coach or player
 * details screen by that mark. Cached rows from SqlDBFootBallTeamBeanJSON are shown first, then
 * the first group is requested; once its reply arrives, successful or not, the second group is
 * requested, while a network error ends the chain. Each successful reply is also written back to
 * the cache. The host must be HomeTeamActivity, which supplies the team id and receives the list's
 * top-of-list state while tab 3 is selected.
 */
package com.renraren.member.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.activity.HomeTeamActivity;
import com.renraren.member.activity.girlfriend.CoachDetailsActivity;
import com.renraren.member.activity.girlfriend.PlayersDetailsActivity;
import com.renraren.member.adapter.FootBallTeamAdapter;
import com.renraren.member.bean.FootBallTeamBean;
import com.renraren.member.bean.db.impl.SqlDBFootBallTeamBeanJSON;
import com.renraren.member.callback.OnFragmentSelectedListener;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.util.Util;
import com.renraren.member.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class FootballTeamFragment extends BaseFragment {


    private XListView xListView;
    private FootBallTeamAdapter adapter;
    private List<FootBallTeamBean> allData = new ArrayList<FootBallTeamBean>();
    private MyApplication mainapplication = MyApplication.getInstance();
    /**
     * Set in onAttach; used for the floating title layout and fragment selection callbacks.
     */
    private HomeTeamActivity homeTeamActivity;
    /**
     * Copied from the host's ID once at attach time, so it must already be set then; every cache
     * lookup and request uses it.
     */
    private String team_id;
    /**
     * Sent as "type" in the first request and used as the cache key; the second request sends the
     * literal "team" instead.
     */
    private String playerType = "team";//team 教练 player球员
    private String rank_id_first = "1,2";//1 主教练，2 助理教练，3队长，4 守门员，5 前锋，6 后卫
    private String rank_id_second = "3,4,5,6";//1 主教练，2 助理教练，3队长，4 守门员，5 前锋，6 后卫

    public FootballTeamFragment() {
        // Required empty public constructor
    }

    /**
     * Casting throws ClassCastException under any other host. A new selection listener is
     * registered on each attach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        homeTeamActivity = (HomeTeamActivity) activity;
        homeTeamActivity.addOnFragmentSelectedListener(new MyOnFragmentSelectedListener());
        team_id = homeTeamActivity.ID;
        Log.i("aaa", "FootballTeamFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs only on the first inflate, and always before initDataByDB below, so the
        // adapter exists when cached rows are loaded.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.football_team_layout, null);
            initView();
        }
        //缓存的rootView需要判断是否已经被加过parent，
        //如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Cached rows are shown before the network request is queued, so the list is not blank
        // while waiting.
        initDataByDB();
        initDataByHttp();
        return rootView;
    }

    @Override
    public void initDataByDB() {
        super.initDataByDB();

        // Clearing first keeps rows from doubling when the view is re-created and this runs again.
        allData.clear();
        List<FootBallTeamBean> temp1 = SqlDBFootBallTeamBeanJSON.findFootBallTeamBeanList(playerType, team_id, rank_id_first);
        if (temp1 != null) {
            for (int i = 0; i < temp1.size(); i++) {
                // The type tag decides which details screen a tap opens and which rows the second
                // network reply replaces.
                temp1.get(i).setType("1");
                allData.add(temp1.get(i));
            }
            // The adapter gets the size of the first group only. The network path sets it again
            // when the second reply arrives.
            adapter.setTeamNumber(temp1.size());
        }

        List<FootBallTeamBean> temp2 = SqlDBFootBallTeamBeanJSON.findFootBallTeamBeanList(playerType, team_id, rank_id_second);
        if (temp2 != null) {
            for (int i = 0; i < temp2.size(); i++) {
                temp2.get(i).setType("2");
                allData.add(temp2.get(i));
            }
        }
        // Example: 2 cached coaches and 11 cached players give 13 rows in that order, with team
        // number 2.
        adapter.setData(allData);
    }

    @Override
    public void initDataByHttp() {
        super.initDataByHttp();
        initData();
    }

    @Override
    public void initView() {
        xListView = (XListView) rootView.findViewById(R.id.show_data);
        // Refresh is enabled, but listener.onRefresh only stops the animation, so a pull does not
        // reload; load-more is off.
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(listener);
        xListView.setOnScrollListener(new MyOnScrollListener());
        adapter = new FootBallTeamAdapter(rootView.getContext());
        adapter.setData(new ArrayList<FootBallTeamBean>());
        xListView.setAdapter(adapter);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The clicked position is one ahead of allData, so row 1 opens allData[0]. Type
                // "1" rows open CoachDetailsActivity, all others PlayersDetailsActivity, each
                // given the row id as a string.
                if (allData.get(position - 1).getType().equals("1")) {
                    // int rank_id  1 主教练，2 助理教练，3队长，4 守门员，5 前锋，6 后卫
                    Intent intent = new Intent();
                    intent.putExtra("id", allData.get(position - 1).getId() + "");
                    intent.setClass(getActivity(), CoachDetailsActivity.class);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent();
                    intent.putExtra("id", allData.get(position - 1).getId() + "");
                    intent.setClass(getActivity(), PlayersDetailsActivity.class);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Does nothing until initView has created the list.
     */
    public void listViewAutoRefresh() {
        if (xListView != null) {
            xListView.startAutoRefresh();
        }
    }

    private XListView.IXListViewListener listener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            xListView.stopRefresh();
        }

        @Override
        public void onLoadMore() {
            xListView.stopLoadMore();
        }
    };

    /**
     * Builds and queues the first-group request on the calling thread; ParsingJSON's case 1 queues
     * the second.
     */
    private void initData() {
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("type", playerType);
            jObj.put("team_id", team_id + "");
            jObj.put("rank_id", rank_id_first + "");
            String url = Util.getUploadTokenURL(jObj, "/api/v2_2/data/player/get");
            getDataPost(url, jObj, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the parsed first group; case 2 parses into its own local list.
     */
    List<FootBallTeamBean> itemData = new ArrayList<FootBallTeamBean>();

    /**
     * Runs on the main thread with a reply CheckResponse has passed on.
     */
    private void ParsingJSON(JSONObject jsonObject, int type) {
        switch (type) {
            case 1: {
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // Cleared only on a successful first-group reply. Otherwise the cached
                        // first-group rows stay and the second reply replaces only its own group.
                        allData.clear();
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray array = data.getJSONArray("list");
                        itemData = JSON.parseArray(array.toString(), FootBallTeamBean.class);
                        // Saves the whole reply under this group's key, replacing what was cached
                        // for it.
                        SqlDBFootBallTeamBeanJSON.saveAndDelete(playerType, team_id, rank_id_first, jsonObject.toString());
                        for (int i = 0; i < itemData.size(); i++) {
                            FootBallTeamBean itemBean = itemData.get(i);
                            itemBean.setType("1");
                            allData.add(itemBean);
                            xListView.setFocusable(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Outside the success check, so the second group is requested even when the first
                // reply carries an error code or fails to parse.
                try {
                    JSONObject jObj = new JSONObject();
                    jObj.put("type", "team");
                    jObj.put("team_id", team_id + "");
                    jObj.put("rank_id", rank_id_second + "");
                    String url = Util.getUploadTokenURL(jObj, "/api/v2_2/data/player/get");
                    getDataPost(url, jObj, 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 2: {
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {

                        JSONObject dataj = jsonObject.getJSONObject("data");
                        JSONArray array = dataj.getJSONArray("list");
                        List<FootBallTeamBean> itemData = JSON.parseArray(array.toString(), FootBallTeamBean.class);
                        SqlDBFootBallTeamBeanJSON.saveAndDelete(playerType, team_id, rank_id_second, jsonObject.toString());
                        // Walking backwards keeps indexes valid while type-"2" rows are removed,
                        // and teamNumber counts the kept rows. Example: 2 coaches and 5 old
                        // players give teamNumber 2, then 6 new players are appended for 8 rows.
                        int teamNumber = 0;
                        for (int i = allData.size() - 1; i >= 0; i--) {
                            if ("2".equals(allData.get(i).getType())) {
                                allData.remove(i);
                            } else {
                                teamNumber++;
                            }
                        }
                        for (int i = 0; i < itemData.size(); i++) {
                            FootBallTeamBean itemBean = itemData.get(i);
                            itemBean.setType("2");
                            allData.add(itemBean);
                        }
                        adapter.setTeamNumber(teamNumber);
                        // The only network step that hands allData to the adapter; case 1 only
                        // fills it.
                        adapter.setData(allData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * A failed request is only logged with no retry, so a failure of the first group means the
     * second is never requested.
     */
    private void getDataPost(String url, JSONObject param, final int type) {
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, param,
                new CheckResponse<JSONObject>(getActivity()) {
                    @Override
                    public void onResponseData(JSONObject jsonObject) {
                        ParsingJSON(jsonObject, type);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("aaa", "error");
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }

        };
        mainapplication.addToRequestQueue(jsObjRequest);
    }

    /**
     * 首页选择处理回调
     */
    private final class MyOnFragmentSelectedListener implements OnFragmentSelectedListener {

        /**
         * index is kept for the scroll listener. When tab 3 is selected while canLoad is still
         * true, the current top state is pushed to the floating title layout once and canLoad is
         * cleared.
         */
        @Override
        public void onFragmentSelected(int indexSelected) {
            index = indexSelected;
            if (3 == indexSelected && canLoad) {
                canLoad = false;
                homeTeamActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
            }
        }

    }

    private final class MyOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The top state reaches the host's floating title only while tab 3 is selected; in
            // other tabs it is only stored.
            isChildOnTop = firstVisibleItem == 0;
            if (index == 3) {
                homeTeamActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
            }
        }
    }
}
