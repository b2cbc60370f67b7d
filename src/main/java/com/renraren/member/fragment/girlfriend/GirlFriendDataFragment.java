/*
 * Shows a server-side list in a grid inside a pull-to-refresh scroll view, with two headers that
 * pick and flip the sort order. A fresh load (initData) asks for page 0 and a pull-up asks for the
 * next page. Both build their request on a worker thread and pass it to getDataPost, which queues
 * a Volley POST and hands the reply to ParsingJSON. A type 1 reply replaces allData and resets
 * page; a type 2 reply appends and advances page. The sort flags and strings are shared by both
 * request builders, and loadGeneration keeps a stale next-page reply from being appended.
 */
package com.renraren.member.fragment.girlfriend;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.activity.girlfriend.GirlFriendActivity;
import com.renraren.member.adapter.GirlFriendDataAdapter;
import com.renraren.member.bean.GirlFriendDataBean;
import com.renraren.member.bean.MenuTagBean;
import com.renraren.member.callback.OnFragmentSelectedListener;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.fragment.BaseFragment;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.util.Util;
import com.renraren.member.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GirlFriendDataFragment extends BaseFragment implements View.OnClickListener {

    /**
     * isLoadding is true while a next-page request is in flight. onPullUpToRefresh sets it, and
     * the response or error handler clears it, so only one next-page request runs at a time.
     */
    boolean isInitData = false, isLoadding = false;
    private LinearLayout time_linear, rank_linear;
    private TextView time_text, rank_text;
    private ImageView time_image, rank_image;
    private NoScrollGridView show_data;
    private GirlFriendActivity girlFriendActivity;
    private GirlFriendDataAdapter adapter;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private ScrollView scrollView;
    private List<GirlFriendDataBean> allData = new ArrayList<GirlFriendDataBean>();
    /**
     * pageNumber is the index in the activity's tab list of the tab with module "gf" and type
     * "list", and stays 0 if none matches. page is the last page number merged into allData, and a
     * fresh load sets it to 0.
     */
    private int pageNumber, page = 0;
    /**
     * loadGeneration counts fresh loads. loadMoreGeneration records its value when a next-page
     * request starts, so a next page from before a fresh load is not appended.
     */
    private int loadGeneration = 0, loadMoreGeneration = 0;
    /**
     * The click handlers keep at most one of isTime and isRank true. Requests send time_sort only
     * while isTime is set and level_sort only while isRank is set, each as "0" or "1".
     */
    private boolean isTime = true, isRank = false;
    private String time_sort = "0", level_sort = "1";


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a GirlFriendActivity host gets the selection listener and a computed pageNumber.
        // Under any other host girlFriendActivity stays null.
        if (activity instanceof GirlFriendActivity) {
            girlFriendActivity = (GirlFriendActivity) activity;
            girlFriendActivity.addOnFragmentSelectedListener(new MyOnFragmentSelectedListener());
            List<MenuTagBean> allTab = girlFriendActivity.allTab;
            // The loop does not stop at the first match, so the last matching tab decides
            // pageNumber.
            for (int i = 0; i < allTab.size(); i++) {
                if ("gf".equals(allTab.get(i).getModule()) && "list".equals(allTab.get(i).getType())) {
                    pageNumber = i;
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept across view recreation, so inflating, wiring and the first load happen
        // once, and later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_girlfriend_data, null);
            BaseActivity.tranGroupAndChild(rootView);
            initView();
            initData();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The scroll position resets on every visibility change. scrollView is null until initView
        // has run.
        if (scrollView != null) {
            scrollView.setScrollY(0);
        }
        // Each time the fragment becomes visible a new fresh load starts, in addition to the one
        // from onCreateView.
        if (getUserVisibleHint()) {
            initData();
        }
    }

    public void initData() {
        // This is raised on the calling thread before the worker starts. A next-page request that
        // began earlier then holds an older generation, and its reply is dropped.
        loadGeneration++;
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(getActivity());
                JSONObject jObj = new JSONObject();
                try {
                    jObj.put("per_page", "10");
                    // A fresh load always asks for page "0" with 10 items. All parameters are sent
                    // as strings.
                    jObj.put("page_no", "0");
                    if (isTime) {
                        jObj.put("time_sort", time_sort + "");
                    }
                    if (isRank) {
                        jObj.put("level_sort", level_sort + "");
                    }
                    getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/data/gf/list"), jObj, 1);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
        th.start();
    }

    @Override
    public void initView() {
        time_linear = (LinearLayout) rootView.findViewById(R.id.time_linear);
        rank_linear = (LinearLayout) rootView.findViewById(R.id.rank_linear);

        time_text = (TextView) rootView.findViewById(R.id.time_text);
        rank_text = (TextView) rootView.findViewById(R.id.rank_text);
        time_image = (ImageView) rootView.findViewById(R.id.time_image);
        rank_image = (ImageView) rootView.findViewById(R.id.rank_image);

        time_linear.setOnClickListener(this);
        rank_linear.setOnClickListener(this);
        show_data = (NoScrollGridView) rootView.findViewById(R.id.show_data);
        adapter = new GirlFriendDataAdapter(getActivity());
        // Starting with an empty list gives the grid a valid adapter before the first reply
        // arrives.
        adapter.setData(new ArrayList<GirlFriendDataBean>());
        show_data.setAdapter(adapter);
        show_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        pullToRefreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pullToRefreshScrollView);
        // In BOTH mode a pull-down runs onPullDownToRefresh, which is a fresh load, and a pull-up
        // runs onPullUpToRefresh, which loads the next page.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        // The inner ScrollView is kept so setUserVisibleHint can scroll it back to the top.
        scrollView = pullToRefreshScrollView.getRefreshableView();
        pullToRefreshScrollView.setOnRefreshListener(new MyOnRefreshListener());
    }

    /**
     * Type 1 replaces the list and type 2 appends to it. A non-success errcode leaves the list and
     * page unchanged. A missing field throws JSONException, which is only printed. The refresh
     * indicator is stopped in every case.
     */
    private void ParsingJSON(JSONObject jsonObject, int type) {
        switch (type) {
            case 1:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // allData becomes the newly parsed list, so later appends extend this
                        // list, not the old one.
                        allData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), GirlFriendDataBean.class);
                        adapter.setData(allData);
                        page = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                pullToRefreshScrollView.onRefreshComplete();
                break;
            case 2:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        List<GirlFriendDataBean> itemData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), GirlFriendDataBean.class);
                        // Example: after a fresh load page is 0, a pull-up asks for page_no "1",
                        // and this success sets page to 1, so the next pull asks for "2". An empty
                        // list still advances page.
                        page++;
                        allData.addAll(itemData);
                        adapter.setData(allData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                pullToRefreshScrollView.onRefreshComplete();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Clicking the active header flips its direction. Clicking the inactive one makes it
        // active with its default direction ("0" for time, "1" for rank) and greys out the other.
        // Every click then starts a fresh load.
        switch (view.getId()) {
            case R.id.time_linear:
                rank_image.setImageResource(R.drawable.beautiful_vote_paixu);
                rank_text.setTextColor(Color.parseColor("#979797"));
                rank_text.setText("排名从高到低");
                isRank = false;

                time_text.setTextColor(Color.parseColor("#5AA059"));
                if (isTime) {
                    // Example: time is active with "0"; one click sets "1" and the up icon, and a
                    // second click sets "0" and the down icon again.
                    if ("0".equals(time_sort)) {
                        time_text.setText("更新时间倒序");
                        time_sort = "1";
                        time_image.setImageResource(R.drawable.beautiful_vote_up);
                    } else {
                        time_text.setText("更新时间正序");
                        time_sort = "0";
                        time_image.setImageResource(R.drawable.beautiful_vote_down);
                    }
                } else {
                    isTime = true;
                    time_text.setText("更新时间正序");
                    time_sort = "0";
                    time_image.setImageResource(R.drawable.beautiful_vote_down);
                }
                initData();

                break;
            case R.id.rank_linear:
                time_image.setImageResource(R.drawable.beautiful_vote_paixu);
                time_text.setTextColor(Color.parseColor("#979797"));
                time_text.setText("更新时间正序");
                isTime = false;
                rank_text.setTextColor(Color.parseColor("#5AA059"));
                // The rank toggle mirrors the time toggle with the defaults reversed: level_sort
                // starts at "1", and a click on the active rank header switches it to "0".
                if (isRank) {
                    if ("1".equals(level_sort)) {
                        rank_text.setText("排名从低到高");
                        level_sort = "0";
                        rank_image.setImageResource(R.drawable.beautiful_vote_up);
                    } else {
                        rank_text.setText("排名从高到低");
                        level_sort = "1";
                        rank_image.setImageResource(R.drawable.beautiful_vote_down);
                    }
                } else {
                    isRank = true;
                    rank_text.setText("排名从高到低");
                    level_sort = "1";
                    rank_image.setImageResource(R.drawable.beautiful_vote_down);
                }
                initData();

                break;
            default:
                break;
        }
    }

    /**
     * The obj is posted as the JSON body. type selects how the reply is handled: 1 for a fresh
     * load, 2 for a next page.
     */
    private void getDataPost(String url, final JSONObject obj, final int type) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(getActivity()) {
            @Override
            public void onResponseData(JSONObject jsonObject) {
                // Fresh-load replies are always parsed. A next-page reply is parsed only if no
                // fresh load has started since it was sent. Example: loadGeneration is 3, a
                // pull-up records 3, a pull-down raises it to 4, and the page-1 reply is dropped.
                if (type != 2 || loadMoreGeneration == loadGeneration) {
                    ParsingJSON(jsonObject, type);
                }
                // isLoadding is cleared even when the reply was dropped, so a later pull-up can
                // start.
                if (type == 2) {
                    isLoadding = false;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("aaa", "error");
                if (type == 2) {
                    isLoadding = false;
                }
                // On error the indicator is stopped for both types, and the list and page stay as
                // they were.
                pullToRefreshScrollView.onRefreshComplete();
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
        mainapplication.addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Every selection stores the selected index in index. Only when this fragment's tab is
     * selected and canLoad is set does it clear canLoad and pass isChildOnTop to the activity's
     * floatTitleLayout.
     */
    private final class MyOnFragmentSelectedListener implements OnFragmentSelectedListener {
        @Override
        public void onFragmentSelected(int indexSelected) {
            index = indexSelected;
            if (pageNumber == indexSelected) {
                if (canLoad) {
                    canLoad = false;
                    girlFriendActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
                }

            }
        }
    }

    private final class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            initData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // A pull-up while a next-page request is in flight starts no new request.
            if (!isLoadding) {
                isLoadding = true;
                // This records the current fresh-load generation, which is compared in getDataPost
                // when the reply arrives.
                loadMoreGeneration = loadGeneration;
                Thread th = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Util.updateToken(getActivity());
                        JSONObject jObj = new JSONObject();
                        try {
                            jObj.put("per_page", "10");
                            // page is read when the worker runs. Example: page 2 gives page_no
                            // "3".
                            jObj.put("page_no", (page + 1) + "");
                            if (isTime) {
                                jObj.put("time_sort", time_sort + "");
                            }
                            if (isRank) {
                                jObj.put("level_sort", level_sort + "");
                            }
                            getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/data/gf/list"), jObj, 2);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
                th.start();
            }
        }
    }

}
