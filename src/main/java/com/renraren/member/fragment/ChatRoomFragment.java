/*
 * Shows a list of comments for the JingCaiActivity item it is attached to, and lets the user open
 * an input screen to add one. onResume starts a worker thread that refreshes the token and posts a
 * page_no 0 request. Pull-to-refresh posts the next page number instead. Both go through
 * getDataPost, whose Volley callback hands the response to ParsingJSON with a type code: 1
 * replaces the adapter's data, and 2 adds to it and advances page. Each fetched batch is reversed
 * before display, and isLoadding stops a second pull from starting while one is in flight.
 */
package com.renraren.member.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.jingcai.JingCaiActivity;
import com.renraren.member.activity.jingcai.JingcaiInputActivity;
import com.renraren.member.adapter.ChatRoomAdapter;
import com.renraren.member.bean.NewsReplyBean;
import com.renraren.member.callback.OnFragmentSelectedListener;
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

public class ChatRoomFragment extends BaseFragment {
    private XListView show_data;
    ChatRoomAdapter adapter;
    LinearLayout btn_bottom;
    Intent in;
    /**
     * Counts pages fetched by pull-to-refresh since the last full load. A type 1 response resets
     * it to 0, and each successful type 2 response raises it by 1.
     */
    int page = 0; //页面
    /**
     * Set when a pull-to-refresh starts and cleared by the type 2 response handler or by the error
     * listener. A second pull does nothing until the first one finishes.
     */
    boolean isLoadding = false; //是否正在加载
    /**
     * Host activity, set in onAttach. Its id is sent as res_id in every request and passed to the
     * input screen.
     */
    JingCaiActivity activity;
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            if (!isLoadding) {
                isLoadding = true;
                Thread th = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The token refresh runs on this worker thread before
                        // Util.getUploadTokenURL signs the request URL.
                        Util.updateToken(getActivity());
                        try {
                            JSONObject jObj = new JSONObject();
                            jObj.put("res_name", "content_guess");
                            jObj.put("res_id", "" + activity.id);
                            jObj.put("per_page", "10");
                            // Worked example: after a full load page is 0, so the first pull asks
                            // for page 1. On success page becomes 1, and the next pull asks for
                            // page 2.
                            jObj.put("page_no", "" + (page + 1));
                            // Type 2 makes ParsingJSON add the result to the current list rather
                            // than replace it.
                            getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/comment/get"), jObj, 2);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
                th.start();
            }
        }

        @Override
        public void onLoadMore() {
            // Load-more is disabled in initView, so this only resets the footer state.
            show_data.stopXListView();
        }
    };

    public ChatRoomFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a JingCaiActivity host is kept. Request building and the input button both read
        // activity.id, so this fragment needs that host.
        if (activity instanceof JingCaiActivity) {
            this.activity = (JingCaiActivity) activity;
            this.activity.addOnFragmentSelectedListener(new MyOnFragmentSelectedListener());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused, but initView runs on every call. Each view
        // pass therefore builds a new adapter that starts with an empty list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_chat_room, null);
        }
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the input screen reloads the first page.
        initData();
    }

    @Override
    public void initView() {
        btn_bottom = (LinearLayout) rootView.findViewById(R.id.btn_bottom);
        show_data = (XListView)rootView.findViewById(R.id.show_data);
        show_data.setPullRefreshEnable(true);
        show_data.setPullLoadEnable(false);
        show_data.setXListViewListener(xListViewListener);
        adapter = new ChatRoomAdapter(getActivity());
        adapter.setData(new ArrayList<NewsReplyBean>());
        show_data.setAdapter(adapter);
        btn_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                in = new Intent();
                // Users who need to log in go to LoginActivity. Others open JingcaiInputActivity
                // with the item id as a string extra.
                if (BaseActivity.needLogin()) {
                    in.setClass(getActivity(), LoginActivity.class);
                    startActivity(in);
                }else {
                    in.putExtra("id", ""+activity.id);
                    in.setClass(getActivity(), JingcaiInputActivity.class);
                    startActivity(in);
                }
            }
        });
    }

    public void initData() {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(getActivity());
                try {
                    JSONObject jObj = new JSONObject();
                    jObj.put("res_name", "content_guess");
                    jObj.put("res_id", "" + activity.id);
                    jObj.put("per_page", "10");
                    jObj.put("page_no", "0");
                    // Type 1 means the response replaces the whole list and resets page. This path
                    // neither sets nor checks isLoadding.
                    getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/comment/get"), jObj, 1);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
        th.start();
    }

    /**
     * 解析
     *
     * @param jsonObject
     * @param type
     */
    private void ParsingJSON(JSONObject jsonObject, int type) {
        // Type 1 handles the initial load and type 2 handles a pull-to-refresh. Any other value is
        // ignored.
        switch (type) {
            case 1:
                try {
                    // Only a success errcode updates the list. A missing key or malformed data
                    // raises JSONException, which is logged and leaves the list as it was.
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        List<NewsReplyBean> allData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), NewsReplyBean.class);
                        adapter.setData(daoxu(allData));
                        // Moves the selection to the index equal to the number of items loaded,
                        // for example 10 for a full page of 10.
                        show_data.setSelection(allData.size());
                        page = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        List<NewsReplyBean> itemdata = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), NewsReplyBean.class);
                        adapter.addData(daoxu(itemdata));
                        show_data.setSelection(0);
                        // page advances only on a success response, so after a failed pull the
                        // next pull asks for the same page number.
                        page++;
                        show_data.setSelection(itemdata.size());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs whatever the errcode, so the refresh header closes and isLoadding is
                // cleared for the next pull.
                show_data.stopXListView();
                isLoadding = false;
                break;
            default:
                break;
        }
    }

    private void getDataPost(String url, JSONObject obj, final int type) {
        // CheckResponse wraps the success callback. The type captured here tells ParsingJSON how
        // to merge the result into the list.
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(getActivity()) {
            @Override
            public void onResponseData(JSONObject response) {
                ParsingJSON(response, type);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error, the refresh indicator is closed and the loading
                // flag is cleared so another pull can start. The list is left unchanged.
                show_data.stopXListView();
                isLoadding = false;
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Both headers declare the JSON body that the callers build.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type",
                        "application/json; charset=UTF-8");
                return headers;
            }


        };
        mainapplication.addToRequestQueue(req);
    }

    //倒叙
    private List<NewsReplyBean> daoxu(List<NewsReplyBean> allData) {
        // Builds a new list from the last element backwards, so [a, b, c] becomes [c, b, a]. An
        // empty input gives an empty list, and the argument itself is not modified.
        List<NewsReplyBean> daoxu = new ArrayList<NewsReplyBean>();
        for (int i = 0; i < allData.size(); i++) {
            daoxu.add(allData.get(allData.size() - (i + 1)));
        }
        return daoxu;
    }

    private final class MyOnFragmentSelectedListener implements OnFragmentSelectedListener{

        @Override
        public void onFragmentSelected(int indexSelected) {
            // Records the selected tab index. When tab 1 is selected and canLoad is set, canLoad
            // is cleared, so the float title update runs once until canLoad is set again.
            index = indexSelected;
            if (1 == indexSelected&&canLoad) {
                canLoad = false;
                activity.floatTitleLayout.setChildOnTop(isChildOnTop);
            }
        }
    }
}
