/*
 * Shows a league's player ranking for the request type "market". The rows are drawn from the local
 * cache and refreshed from the server. lazy runs the first load once the view is built and the
 * page is visible: it reads the cache through initDataByDB and, when a network is present, posts
 * the request. A successful reply is stored in the cache and read back, and an error rereads the
 * cache, so updateDataView is where the adapter is filled and the text empty-state is chosen.
 * dataList starts null and is replaced by each cache read, and the click handler guards that case.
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
import com.renraren.member.adapter.DataWorthAdapter;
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
 * 数据中心---数据分析---身价榜
 */
public class DataWorthFragment extends BaseFragment
{
    private XListView xListView;

    private FrameLayout loadingLayout;

    /**
     * Copied from the fragment arguments on first creation; league_id and region are both request
     * fields and parts of the cache key.
     */
    private String league_id, Rank_league_id, region;

    /**
     * Application singleton whose request queue sends the POST built in getDataPost.
     */
    private MyApplication mainapplication = MyApplication.getInstance();

    private LinearLayout head_layout;

    private TextView no_data;

    private DataWorthAdapter adapter;
    /**
     * Sent as the request "type", and used with league_id and region to store and look up cached
     * rows.
     */
    private String type = "market";
    /**
     * Null until the first cache read, so updateDataView and the click handler both check for
     * null.
     */
    private List<PlayerListBean> dataList;
    private JSONObject jObj;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        // Once rootView is set, later calls return it unchanged, so inflating, reading arguments
        // and the first load run only once.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.data_center_fragment_layout, null);
            Bundle args = getArguments();
            if (args != null)
            {
                league_id = args.getString("leagueId");
                Rank_league_id = args.getString("Rank_league_id");
                region = args.getString("region");
                // Logs the segment click; a missing league_id is logged as the text "null".
                ClickEvent.add(getActivity(), "leagueSegmentClick", "leagueId", league_id
                        + "", "type", region);
            }
            initView();
            // Set before lazy so that a page that is already visible loads now; otherwise
            // setUserVisibleHint starts the load later.
            isPrepared = true;
            lazy();
        }

        return rootView;
    }

    @Override
    public void initView()
    {
        head_layout = (LinearLayout) rootView.findViewById(R.id.head_layout);
        no_data = (TextView) rootView.findViewById(R.id.no_data);

        // Inflated with head_layout's layout parameters but not attached; addView attaches it.
        View head = LayoutInflater.from(getActivity())
                .inflate(R.layout.data_worth_head_view, head_layout, false);
        head_layout.addView(head);

        xListView = (XListView) rootView.findViewById(R.id.show_data);
        xListView.setPullRefreshEnable(true);
        // Paging is off because the request always asks for page 1, leaving only pull-to-refresh.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(xListViewListener);
        adapter = new DataWorthAdapter(getActivity());
        // The adapter starts on an empty list so it has data before the cache is read.
        adapter.setDataList(new ArrayList<PlayerListBean>());
        xListView.setAdapter(adapter);
        loadingLayout = (FrameLayout) rootView.findViewById(R.id.loadingLayout);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            // Returns early when no list has been read yet or the position falls past its end.
            // Example: with 5 rows, list position 6 maps to index 5 and is ignored.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id)
            {
                // position 0 is the list header, so items start at 1
                if (dataList == null || i - 1 >= dataList.size())
                {
                    return;
                }
                // Only rows whose have_third_data is exactly "1" open the details page, and other
                // rows ignore the click.
                if (dataList.get(i - 1).getHave_third_data() != null && "1".equals(
                        dataList.get(i - 1).getHave_third_data()))
                {
                    Intent intent = new Intent();
                    intent.putExtra("id", dataList.get(i - 1).getId() + "");
                    intent.setClass(getActivity(), PlayersDetailsActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Loads once only: it needs the view built, the page visible and no earlier load, and later
     * calls do nothing.
     */
    public void lazy()
    {
        if (isPrepared && isVisible && (!isInit))
        {
            initDataByDB();
            // Cached rows show first, and a network state of 0 skips the server request.
            if(NetUtil.getNetworkState(getActivity()) != 0)
            {
                initDataByHttp();
            }
            // Set even when the request was skipped, so only a pull refresh reaches the server
            // after this.
            isInit = true;

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        // May arrive before onCreateView, when isPrepared is still false, so lazy returns early
        // and the load happens there instead.
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint())
        {
            isVisible = true;
            lazy();
        }
        else
        {
            isVisible = false;
        }
    }

    public void listViewAutoRefresh()
    {
        // Guards calls made before initView has created the list.
        if (xListView != null)
        {
            xListView.startAutoRefresh();
        }
    }

    // 加载服务器上的数据
    @Override
    public void initDataByHttp()
    {
        super.initDataByHttp();
        // The spinner is shown only while no rows are held; dataList is still null before the
        // first cache read, which also counts as no rows.
        if (dataList == null || dataList.size() <= 0)
        {
            if (loadingLayout != null)
                loadingLayout.setVisibility(View.VISIBLE);
        }

        try
        {
            jObj = new JSONObject();
            jObj.put("type", type);
            jObj.put("league_id", league_id + "");
            // Always the first 30 rows, which matches the disabled load-more; missing arguments
            // are posted as "null" text.
            jObj.put("per_page", "30");
            jObj.put("page_no", "1");
            jObj.put("region", region + "");
            getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/data/player/get"), jObj);

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    // 加载本地数据
    @Override
    public void initDataByDB()
    {
        super.initDataByDB();
        // Replaces dataList with the cached rows for league_id, type and region; updateDataView
        // shows null or empty as the empty state.
        dataList = SqlDBTeamListBeanJSON.findPlayerListBeanList(league_id, type, region);
        // 更新UI
        updateDataView();
    }

    // 更新UI
    @Override
    public void updateDataView()
    {
        super.updateDataView();
        // The spinner is hidden on both branches, so every cache read ends the loading state.
        loadingLayout.setVisibility(View.GONE);

        try
        {
            // When rows are present the header, list and rows are shown and the text is hidden;
            // otherwise the adapter gets an empty list and no_data shows.
            if (dataList != null && dataList.size() > 0)
            {
                head_layout.setVisibility(View.VISIBLE);
                xListView.setVisibility(View.VISIBLE);
                adapter.setDataList(dataList);
                no_data.setVisibility(View.GONE);
            }
            else
            {
                adapter.setDataList(new ArrayList<PlayerListBean>());
                no_data.setVisibility(View.VISIBLE);
            }

        } catch (Exception e)
        {
        }
    }

    // 监听器
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener()
    {
        @Override
        public void onRefresh()
        {
            // Logs the refresh and reruns the full request, including the spinner check.
            ClickEvent.add(getActivity(), "refreshLeagueMarket");
            initDataByHttp();
        }

        @Override
        public void onLoadMore()
        {
            // Ends load-more at once because paging is disabled.
            xListView.stopLoadMore();
        }
    };

    /**
     * send data
     *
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
                        // The refresh header stops as soon as any reply arrives, before errcode is
                        // read.
                        xListView.stopRefresh();
                        try
                        {
                            if (response.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS)
                            {
                                // On success the spinner is hidden by updateDataView, reached
                                // through initDataByDB. Other codes hide it below and leave the
                                // cache and the list unchanged.
                                SqlDBTeamListBeanJSON.saveAndDelete(
                                        league_id, type, region,response.toString());
                                // 从本地拿取主页需要的数据
                                initDataByDB();
                            }
                            else
                            {
                                loadingLayout.setVisibility(View.GONE);
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener()
                {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // On error the spinner is hidden and the cache is reread, so either cached
                        // rows or the empty state show.
                        Log.i("aaa", "error" + error);
                        loadingLayout.setVisibility(View.GONE);
                        initDataByDB();
                    }
                })
        {
            // 将请求头的内容添加到map集合中
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                // Declares JSON both for the reply and for the UTF-8 request body.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        // Queued on the application-wide queue; Volley calls the listeners later on the main
        // thread.
        mainapplication.addToRequestQueue(jsonObjRequest);
    }
}
