/*
 * Shows a league's player ranking for the request type "goal" in a pull-to-refresh list whose rows
 * always come from the local cache. Loading is lazy: onCreateView and setUserVisibleHint both call
 * lazy, which runs the first load once the view is built, the page is visible and nothing has
 * loaded yet. That load reads the cache through initDataByDB and then, when a network is present,
 * posts to the server. A successful reply is written to the cache and read back, and an error
 * rereads the cache, so updateDataView is the one place that fills the adapter and picks the
 * empty-state view. dataList is shared by the cache read, the adapter and the row click handler.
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
import com.renraren.member.adapter.DataShooterAdapter;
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
 * 射手榜
 */
public class DataShooterFragment extends BaseFragment
{
    private XListView xListView;

    private FrameLayout loadingLayout;

    /**
     * Copied from the fragment arguments on first creation. league_id and region are both request
     * fields and parts of the cache key, while match_type only chooses which empty-state view to
     * show.
     */
    private String league_id, Rank_league_id, region, match_type;

    /**
     * Application singleton whose request queue sends the POST built in getDataPost.
     */
    private MyApplication mainapplication = MyApplication.getInstance();

    private LinearLayout head_layout;

    private TextView no_data;
    private LinearLayout no_data_img;
    private DataShooterAdapter adapter;
    /**
     * Sent as the request "type", and used with league_id and region to store and look up cached
     * rows.
     */
    private String type = "goal";
    // 用于保存从本地获取或者是服务器上获取的json数据
    private List<PlayerListBean> dataList = new ArrayList<PlayerListBean>();
    /**
     * Request body of the latest initDataByHttp call, rebuilt from scratch on every call.
     */
    private JSONObject jObj;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        // Once rootView is set, later calls return it as it is, so inflating, reading arguments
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
                match_type = args.getString("match_type");
                // Logs the segment click with league and region; league_id + "" gives the text
                // "null" when the argument is missing.
                ClickEvent.add(getActivity(), "leagueSegmentClick", "leagueId", league_id
                        + "", "type", region);
            }
            initView();
            // The spinner stays up until updateDataView hides it after a cache read.
            loadingLayout.setVisibility(View.VISIBLE);
            // isPrepared must be set before lazy, which checks it. If the page is not yet visible,
            // lazy does nothing now and setUserVisibleHint starts the load later.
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

        // Inflated against head_layout so it gets that parent's layout parameters, but not
        // attached; addView then attaches it.
        View head = LayoutInflater.from(getActivity()).inflate(R.layout.data_shooter_head_view,
                head_layout, false);
        head_layout.addView(head);

        xListView = (XListView) rootView.findViewById(R.id.show_data);
        // Only pull-to-refresh is used, and paging is off because the request always asks for page
        // 1.
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(xListViewListener);
        adapter = new DataShooterAdapter(getActivity());
        // The adapter starts on an empty list so the list can be shown before any data arrives.
        adapter.setData(new ArrayList<PlayerListBean>());
        xListView.setAdapter(adapter);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            // dataList is read at click time, so the handler sees whatever list the latest cache
            // read stored. Only players whose have_third_data is exactly "1" open a details page,
            // and other rows ignore the click.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id)
            {
                // position 0 is the list header, so items start at 1
                if (dataList.get(i - 1).getHave_third_data() != null && "1".equals(
                        dataList.get(i - 1).getHave_third_data()))
                {
                    Intent intent = new Intent();
                    // The id goes out as a string extra named "id"; getId() + "" turns whatever
                    // getId returns into text.
                    intent.putExtra("id", dataList.get(i - 1).getId() + "");
                    intent.setClass(getActivity(), PlayersDetailsActivity.class);
                    startActivity(intent);
                }
            }
        });


        loadingLayout = (FrameLayout) rootView.findViewById(R.id.loadingLayout);
        no_data_img=(LinearLayout)rootView.findViewById(R.id.no_data_img);

    }

    /**
     * Runs the first load only when the view exists, the page is visible and nothing has loaded
     * yet, so every later call is a no-op.
     */
    public void lazy()
    {
        if (isPrepared && isVisible && (!isInit))
        {
            // The cache is read first so stored rows show at once, and the network call then
            // updates them. A network state of 0 skips the request and leaves only the cached
            // rows.
            initDataByDB();
            if(NetUtil.getNetworkState(getActivity()) != 0)
            {
                initDataByHttp();
            }
            // Set even when the request was skipped, so becoming visible again does not retry;
            // after this only a pull refresh reaches the server.
            isInit = true;

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        // This can arrive before onCreateView. lazy then returns early because isPrepared is still
        // false, and the load happens in onCreateView instead.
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
        // The spinner is shown only while no rows are held, so a refresh of a filled list leaves
        // it hidden.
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
            // Fixed to the first 30 rows, which matches the disabled load-more. league_id and
            // region are posted as "null" text when they are missing.
            jObj.put("per_page", "30");
            jObj.put("page_no", "1");
            jObj.put("region", region + "");
            // Util.getUploadTokenURL builds the URL from the body and the API path, and the same
            // body is then posted.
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
        // Replaces dataList with the cached rows for league_id, type and region. updateDataView
        // treats a null or empty result as the empty state.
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
            // Example: three cached rows show the header and the list and hand all three rows to
            // the adapter, while zero rows or null take the else branch.
            if (dataList != null && dataList.size() > 0)
            {
                head_layout.setVisibility(View.VISIBLE);
                xListView.setVisibility(View.VISIBLE);
                adapter.setData(dataList);
                // League "9" with match_type "cup" uses the image empty-state no_data_img, and any
                // other pair uses the text no_data; the empty branch repeats the same test.
                if (league_id != null && match_type != null && league_id.equals("9") && match_type.equals("cup")){
                    no_data_img.setVisibility(View.GONE);
                }else {
                    no_data.setVisibility(View.GONE);
                }

            }
            else
            {
                // The adapter gets a fresh empty list rather than null, which clears rows left
                // from an earlier fill.
                adapter.setData(new ArrayList<PlayerListBean>());
                if (league_id != null && match_type != null && league_id.equals("9") && match_type.equals("cup")){
                    no_data_img.setVisibility(View.VISIBLE);
                }else {
                    no_data.setVisibility(View.VISIBLE);
                }
            }


        } catch (Exception e)
        {

        }
    }

    // 监听器
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener()
    {
        // Logs the refresh and reruns the full request; the response and error handlers end the
        // refresh animation.
        @Override
        public void onRefresh()
        {
            ClickEvent.add(getActivity(), "refreshLeagueShooter");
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
        // POSTs the JSON body. The success listener is a CheckResponse subclass, and its
        // onResponseData receives the reply.
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST, url, jobj,
                new CheckResponse<JSONObject>(getActivity())
                {
                    @Override
                    public void onResponseData(JSONObject response)
                    {
                        try
                        {
                            // Only the success code replaces the cache. Any other code leaves it
                            // as it was.
                            xListView.stopRefresh();
                            loadingLayout.setVisibility(View.GONE);
                            // getInt throws JSONException when errcode is missing. That exception
                            // is caught below, after the refresh and spinner have already been
                            // stopped.
                            if (response.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS)
                            {
                                // Stores the whole reply text under the league, type and region
                                // key, then rereads it, so the screen is drawn from the same cache
                                // that an offline start uses.
                                SqlDBTeamListBeanJSON.saveAndDelete(
                                        league_id, type, region, response.toString());
                                // 从本地拿取主页需要的数据
                                initDataByDB();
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
                        // On any network or server error the refresh stops, the spinner is hidden
                        // and the cache is reread, so either cached rows or the empty state show.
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
                // Declares JSON both for the reply and for the UTF-8 request body.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        // Queued on the application-wide queue. Volley calls the listeners later on the main
        // thread, which is why they can touch views directly.
        mainapplication.addToRequestQueue(jsonObjRequest);
    }
}
