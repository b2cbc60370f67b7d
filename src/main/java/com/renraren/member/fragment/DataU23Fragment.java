/*
 * Lists a league's players for the request type "u23_play", fetched from the server as soon as the
 * view is first built. Unlike the cached ranking pages, a successful reply is parsed straight into
 * dataList and handed to the adapter, and nothing is written to a cache. A network or server error
 * stops the refresh, hides the spinner and falls back to initDataByDB. dataList is shared by the
 * reply handler and the row click handler, which maps list positions onto it.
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

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.R;
import com.renraren.member.activity.girlfriend.PlayersDetailsActivity;
import com.renraren.member.adapter.DataU23Adapter;
import com.renraren.member.bean.PlayerListBean;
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

public class DataU23Fragment extends BaseFragment
{
    /**
     * Sent as the request "type" to the player data endpoint.
     */
    private String type = "u23_play";
    private XListView xListView;
    private FrameLayout loadingLayout;
    /**
     * Read from the "leagueId" argument; a missing value is posted as the text "null".
     */
    private String league_id;
    private TextView no_data;
    private LinearLayout no_data_img;
    // 用于保存从本地获取或者是服务器上获取的json数据
    private List<PlayerListBean> dataList = new ArrayList<PlayerListBean>();
    private LinearLayout head_layout;
    DataU23Adapter adapter;

    /**
     * 重写此方法，获取从Activity中传来的参数
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        // Only the first call inflates, reads arguments and sends the request; later calls return
        // the same view without reloading.
        if(rootView==null)
        {
            rootView = inflater.inflate(R.layout.data_center_fragment_layout, null);
            Bundle args = getArguments();
            if (null != args)
            {
                league_id = args.getString("leagueId");
            }
            initView();
            // The request starts at creation whether or not the page is visible and whether or not
            // a network exists.
            initDataByHttp();
        }

        return rootView;
    }

    @Override
    public void initView()
    {
        head_layout=(LinearLayout) rootView.findViewById(R.id.head_layout);
        // The header is shown at once, before any rows arrive.
        head_layout.setVisibility(View.VISIBLE);
        View head = LayoutInflater.from(getActivity()).inflate(R.layout.data_u23_head_view,head_layout, false);
        head_layout.addView(head);

        no_data = (TextView) rootView.findViewById(R.id.no_data);
        loadingLayout = (FrameLayout) rootView.findViewById(R.id.loadingLayout);
        no_data_img=(LinearLayout)rootView.findViewById(R.id.no_data_img);
        xListView = (XListView) rootView.findViewById(R.id.show_data);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(xListViewListener);
        xListView.setVisibility(View.VISIBLE);
        // The adapter starts empty, and rows reach it only through the success handler.
        adapter = new DataU23Adapter(getContext());
        adapter.setData(new ArrayList<PlayerListBean>());
        xListView.setAdapter(adapter);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            // Positions line up with dataList because the success handler gives the adapter that
            // same list. Only rows whose have_third_data is "1" open the details page, with the id
            // passed as a string extra.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id)
            {
                // position 0 is the list header, so items start at 1
                if (dataList.get(i - 1).getHave_third_data() != null && "1".equals(dataList.get(i - 1).getHave_third_data()))
                {
                    Intent intent = new Intent();
                    intent.putExtra("id", dataList.get(i - 1).getId() + "");
                    intent.setClass(getActivity(), PlayersDetailsActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initDataByHttp()
    {
        super.initDataByHttp();
        try
        {
            // The body carries only type and league_id, with no paging or region fields.
            JSONObject jObj = new JSONObject();
            jObj.put("type", type);
            jObj.put("league_id", league_id + "");
            getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/data/player/get"), jObj);

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    // 监听器
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener()
    {
        @Override
        public void onRefresh()
        {
            // Builds the same body as initDataByHttp, but does not go through super.initDataByHttp
            // as initDataByHttp does.
            try
            {
                JSONObject jObj = new JSONObject();
                jObj.put("type", type);
                jObj.put("league_id", league_id + "");
                getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/data/player/get"), jObj);

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadMore()
        {
            // Load-more is disabled, so it ends at once.
            xListView.stopLoadMore();
        }
    };

    /**
     * send data
     * @param url
     * @param jobj
     */
    private void getDataPost(String url, JSONObject jobj)
    {
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST, url, jobj,
                new CheckResponse<JSONObject>(getActivity())
                {
                    @Override
                    public void onResponseData(JSONObject response)
                    {
                        try
                        {
                            // On any other code, the list stays as it was.
                            if (response.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS)
                            {
                                // Uses fastjson to parse data.list from the reply into
                                // PlayerListBean objects, and replaces dataList with the result. A
                                // missing data or list key throws JSONException, and the old list
                                // stays in place.
                                dataList = JSON.parseArray(
                                        response.getJSONObject("data").getJSONArray("list")
                                                .toString(),
                                        PlayerListBean.class);
                                adapter.setData(dataList);
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        // These run after the try whatever the errcode or parse result, so the
                        // refresh header and spinner stop once any reply arrives.
                        xListView.stopRefresh();
                        loadingLayout.setVisibility(View.GONE);
                        xListView.stopLoadMore();
                    }
                }, new Response.ErrorListener()
                {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // On error the refresh and spinner stop before initDataByDB runs.
                        Log.i("aaa", "error" + error);
                        xListView.stopRefresh();
                        loadingLayout.setVisibility(View.GONE);
                        initDataByDB();

                    }

                })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                // Same JSON Accept and Content-Type headers as the other data pages.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        // Queued on the application's request queue; the listeners run later, when the reply or
        // error arrives.
        mainapplication.addToRequestQueue(jsonObjRequest);
    }
}
