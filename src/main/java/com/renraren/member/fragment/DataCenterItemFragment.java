/*
 * Shows a league's data-centre tabs by reading the cached tab list for the league from the local
 * database, turning each tab's module and type into a child fragment page, and binding those pages
 * to a ViewPager with a tab indicator. Loading is lazy: once the view exists and the fragment is
 * visible, lazy loads the cache and, when the network check passes, posts a request. A successful
 * response replaces the cached JSON and triggers another database load, so pages are only ever
 * built from the database and the network only refreshes it. refreshPage lets the host reload
 * whichever page is currently shown.
 */
package com.renraren.member.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.bean.DataItemTabBean;
import com.renraren.member.bean.db.impl.SqlDBDataItemTabBeanJSON;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.fragment.game.GameFragment;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.NetUtil;
import com.renraren.member.ji.view.TabPageIndicatorTest;
import com.renraren.member.pageradapter.MyPageAdapter;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataCenterItemFragment extends BaseFragment {

    private static final String TAG = "DataCenterItemFragment";
    /**
     * Each of these holds the most recently created child page of its kind; every rebuild in
     * updateDataView overwrites them, and refreshPage reaches pages through the adapter rather
     * than through these fields.
     */
    private DataAssistsFragment DataAssists;
    private DataShooterFragment DataShooter;
    private DataRankFragment DataRank;
    private DataScheduleFragment DataSchedule;
    DataWorthFragment DataWorth;
    /**
     * Request body of the most recent network load, rebuilt on each initDataByHttp call.
     */
    private JSONObject jObj;
    /**
     * Child pages in pager order, cleared and refilled by every updateDataView call and then
     * handed to the adapter.
     */
    private List<Fragment> listFragment = new ArrayList<>();
    private View view;
    private String LeagueName;
    /**
     * Argument bundle shared as a field by most branches of updateDataView; the match-match, U23
     * and seat branches declare a local of the same name instead.
     */
    Bundle bunble;
    /**
     * Read from the LeagueId argument; it keys the database cache and the request body, goes into
     * child page arguments, and for the values 9 and 1 selects EuroCupDataRankFragment for
     * team-score tabs.
     */
    private String league_id;
    TabPageIndicatorTest indicator;
    private ViewPager viewPager;
    private MyPageAdapter pagerAdapter;
    private EuroCupDataRankFragment euroDataRank;
    /**
     * Application singleton whose addToRequestQueue sends the request built in getDataPost.
     */
    private MyApplication mainapplication = MyApplication.getInstance();
    private String style = "";
    private String match_type;
    /**
     * Tab descriptors from the database; the lookup result replaces this list wholesale, and
     * updateDataView skips building when it is null.
     */
    private List<DataItemTabBean> dataList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent; the fragment framework attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.data_centet_item_layout, null);
        //接收传来的值
        Bundle at = getArguments();
        // Without arguments, league_id, LeagueName and match_type stay null, so the request body
        // carries the text "null" and page names contain "null".
        if (at != null) {
            league_id = at.getString("LeagueId");
            LeagueName = at.getString("LeagueName");
            match_type = at.getString("match_type");
        }
        initView();
        // isPrepared must be set before lazy runs, because a visibility hint that arrived before
        // the view existed set isVisible but could not load anything; this call catches that case.
        isPrepared = true;
        lazy();
        // Runs whether or not the fragment is visible, so cached tabs appear at once; when lazy
        // has just loaded, the pages are rebuilt a second time.
        initDataByDB();

        return view;
    }

    /**
     * Loads at most once per isInit cycle, and only after the view is built and the fragment is
     * shown to the user.
     */
    public void lazy() {
        if (isPrepared && isVisible) {
            if (!isInit) {
                initDataByDB();
                // The request is skipped when getNetworkState returns 0; the cached pages then
                // stay as they are.
                if(NetUtil.getNetworkState(getActivity())!=0) {
                    initDataByHttp();
                }
                // isInit is set as soon as the request is queued, not when it succeeds, so a
                // failed request is not repeated by later visibility changes.
                isInit = true;
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back from the superclass, so isVisible always mirrors the value the
        // framework just stored.
        if (this.getUserVisibleHint()) {
            isVisible = true;
            lazy();
        } else {
            isVisible = false;
        }
    }


    @Override
    public void initDataByHttp() {
        try {
            jObj = new JSONObject();
            // Concatenating with an empty string sends league_id as text, so a null id becomes
            // "null" rather than a JSON null.
            jObj.put("league_id", "" + league_id);
            // Util builds the full URL for this API path from the same body; the body is then
            // posted as JSON.
            getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/menu/data"), jObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDataView() {
        // Titles are collected in parallel with listFragment so that tab labels line up with
        // pages.
        List<String> titles = new ArrayList<>();
        // Cleared first, so a second database load replaces the pages instead of appending
        // duplicates.
        listFragment.clear();
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                // Page count before this tab, used below to tell whether the tab produced a page.
                int pagesBefore = listFragment.size();
                // The key joins module and type, so a tab with module "team" and type "score"
                // yields "team-score".
                if (generateType(dataList.get(i).getModule(), dataList.get(i).getType()).equals("team-region-score")) {
                    euroDataRank = new EuroCupDataRankFragment();
                    euroDataRank.mPageName = "数据_"+LeagueName+"_"+dataList.get(i).getName();
                    bunble = new Bundle();
                    bunble.putString("leagueId", league_id);
                    bunble.putString("Rank_league_id", league_id);
                    bunble.putString("region", "" + dataList.get(i).getRegion());
                    bunble.putString("match_type", match_type);
                    euroDataRank.setArguments(bunble);
                    listFragment.add(euroDataRank);
                } else if (generateType(dataList.get(i).getModule(), dataList.get(i).getType()).equals("team-score")) {
                    // For league ids 9 and 1, a team-score tab uses the same
                    // EuroCupDataRankFragment as team-region-score; every other league gets
                    // DataRankFragment.
                    if ("9".equals(league_id) || "1".equals(league_id)) {
                        euroDataRank = new EuroCupDataRankFragment();
                        euroDataRank.mPageName = "数据_"+LeagueName+"_"+dataList.get(i).getName();
                        bunble = new Bundle();
                        bunble.putString("leagueId", league_id);
                        bunble.putString("Rank_league_id", league_id);
                        bunble.putString("region", "" + dataList.get(i).getRegion());
                        bunble.putString("match_type", match_type);
                        euroDataRank.setArguments(bunble);
                        listFragment.add(euroDataRank);
                    } else {
                        DataRank = new DataRankFragment();
                        DataRank.mPageName = "数据_"+LeagueName+"_"+dataList.get(i).getName();
                        bunble = new Bundle();
                        bunble.putString("leagueId", league_id);
                        bunble.putString("Rank_league_id", league_id);
                        bunble.putString("region", "" + dataList.get(i).getRegion());
                        bunble.putString("match_type", match_type);
                        DataRank.setArguments(bunble);
                        listFragment.add(DataRank);
                    }
                } else if (generateType(dataList.get(i).getModule(), dataList.get(i).getType()).equals("player-goal")) {
                    DataShooter = new DataShooterFragment();
                    DataShooter.mPageName = "数据_"+LeagueName+"_"+dataList.get(i).getName();
                    bunble = new Bundle();
                    bunble.putString("leagueId", league_id);
                    bunble.putString("Rank_league_id", league_id);
                    bunble.putString("region", "" + dataList.get(i).getRegion());
                    bunble.putString("match_type", match_type);
                    DataShooter.setArguments(bunble);
                    listFragment.add(DataShooter);
                } else if (generateType(dataList.get(i).getModule(), dataList.get(i).getType()).equals("player-assist")) {
                    DataAssists = new DataAssistsFragment();
                    DataAssists.mPageName = "数据_"+LeagueName+"_"+dataList.get(i).getName();
                    bunble = new Bundle();
                    bunble.putString("leagueId", league_id);
                    bunble.putString("Rank_league_id", league_id);
                    bunble.putString("region", "" + dataList.get(i).getRegion());
                    bunble.putString("match_type", match_type);
                    DataAssists.setArguments(bunble);
                    listFragment.add(DataAssists);
                } else if (generateType(dataList.get(i).getModule(), dataList.get(i).getType()).equals("player-market")) {
                    DataWorth = new DataWorthFragment();
                    DataWorth.mPageName = "数据_"+LeagueName+"_"+dataList.get(i).getName();
                    bunble = new Bundle();
                    bunble.putString("leagueId", league_id);
                    bunble.putString("Rank_league_id", league_id);
                    bunble.putString("region", "" + dataList.get(i).getRegion());
                    bunble.putString("match_type", match_type);
                    DataWorth.setArguments(bunble);
                    listFragment.add(DataWorth);
                } else if (generateType(dataList.get(i).getModule(), dataList.get(i).getType()).equals("match-data")) {
                    DataSchedule = new DataScheduleFragment();
                    DataSchedule.mPageName = "数据_"+LeagueName+"_"+dataList.get(i).getName();
                    bunble = new Bundle();
                    bunble.putString("leagueId", league_id);
                    bunble.putString("Rank_league_id", league_id);
                    bunble.putString("region", "" + dataList.get(i).getRegion());
                    bunble.putString("match_type", match_type);
                    DataSchedule.setArguments(bunble);
                    listFragment.add(DataSchedule);
                } else if (generateType(dataList.get(i).getModule(), dataList.get(i).getType()).equals("match-match")) {
                    // Match pages receive the tab's res_id, res_name and region instead of the
                    // league id.
                    GameFragment fragment = new GameFragment();
                    fragment.mPageName = "数据_"+LeagueName+"_"+dataList.get(i).getName();
                    Bundle bunble = new Bundle();
                    bunble.putString("res_id", "" + dataList.get(i).getRes_id());
                    bunble.putString("res_name", "" + dataList.get(i).getRes_name());
                    bunble.putString("region", "" + dataList.get(i).getRegion());
                    bunble.putString("match_type", match_type);
                    fragment.setArguments(bunble);
                    listFragment.add(fragment);
                } else if (generateType(dataList.get(i).getModule(), dataList.get(i).getType()).equals("player-u23_play")) {
                    // The U23 page, like the seat page below, receives only the league id.
                    DataU23Fragment fragment = new DataU23Fragment();
                    fragment.mPageName = "数据_"+LeagueName+"_"+dataList.get(i).getName();
                    Bundle bunble = new Bundle();
                    bunble.putString("leagueId", "" + league_id);
                    fragment.setArguments(bunble);
                    listFragment.add(fragment);
                } else if (generateType(dataList.get(i).getModule(), dataList.get(i).getType()).equals("team-seat")) {
                    DataAttendanceFragment fragment = new DataAttendanceFragment();
                    fragment.mPageName = "数据_"+LeagueName+"_"+dataList.get(i).getName();
                    Bundle bunble = new Bundle();
                    bunble.putString("leagueId", "" + league_id);
                    fragment.setArguments(bunble);
                    listFragment.add(fragment);
                }
                // A title is added only when the tab produced a page, so tabs with an unrecognised
                // key are dropped without shifting the labels.
                if (listFragment.size() > pagesBefore) {
                    titles.add(dataList.get(i).getName());
                }
            }

            // The adapter receives the rebuilt list and titles before it is notified, and the
            // indicator is attached only afterwards so it reads the new page count and titles.
            pagerAdapter.setListFragment(listFragment);
            pagerAdapter.setTitls(titles);
            pagerAdapter.notifyDataSetChanged();
            indicator.setViewPager(viewPager);
            indicator.setVisibility(View.VISIBLE);
            indicator.notifyDataSetChanged();
        }
    }

    @Override
    public void initView() {
        indicator = (TabPageIndicatorTest) view.findViewById(R.id.indicator);
        viewPager = (ViewPager) view.findViewById(R.id.show_data);
        // The child fragment manager keeps the tab pages nested under this fragment's lifecycle.
        pagerAdapter = new MyPageAdapter(getChildFragmentManager());
        // Starts with an empty page list so the pager has a working adapter before any data is
        // loaded.
        pagerAdapter.setListFragment(new ArrayList<Fragment>());
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Reloads the visible page by casting the adapter's current fragment to the class that
     * updateDataView created for that tab's key.
     */
    public void refreshPage() {
        if (viewPager != null) {
            // The pager position is used directly as an index into dataList.
            int showPage = viewPager.getCurrentItem();
            if (generateType(dataList.get(showPage).getModule(), dataList.get(showPage).getType()).equals("team-region-score")) {
                ((EuroCupDataRankFragment) pagerAdapter.getCurrentFragment()).Refresh();
            }
            // The two league checks are complementary, so exactly one refresh call runs for a
            // team-score page.
            if (generateType(dataList.get(showPage).getModule(), dataList.get(showPage).getType()).equals("team-score")) {
                if ("9".equals(league_id) || "1".equals(league_id)) {
                    ((EuroCupDataRankFragment) pagerAdapter.getCurrentFragment()).Refresh();
                }
                if (!"9".equals(league_id) && !"1".equals(league_id)) {
                    ((DataRankFragment) pagerAdapter.getCurrentFragment()).listViewAutoRefresh();
                }
            }
            if (generateType(dataList.get(showPage).getModule(), dataList.get(showPage).getType()).equals("player-goal")) {
                ((DataShooterFragment) pagerAdapter.getCurrentFragment()).listViewAutoRefresh();
            }
            if (generateType(dataList.get(showPage).getModule(), dataList.get(showPage).getType()).equals("player-assist")) {
                ((DataAssistsFragment) pagerAdapter.getCurrentFragment()).listViewAutoRefresh();
            }
            if (generateType(dataList.get(showPage).getModule(), dataList.get(showPage).getType()).equals("player-market")) {
                ((DataWorthFragment) pagerAdapter.getCurrentFragment()).listViewAutoRefresh();
            }
            // Pages keyed match-match, player-u23_play and team-seat are not refreshed here.
            if (generateType(dataList.get(showPage).getModule(), dataList.get(showPage).getType()).equals("match-data")) {
                ((DataScheduleFragment) pagerAdapter.getCurrentFragment()).listViewAutoRefresh();
            }
        }
    }

    /**
     * Builds the key compared by updateDataView and refreshPage, for example "player" and "goal"
     * give "player-goal".
     */
    private String generateType(String module, String type) {
        String typeName = module + "-" + type;
        return typeName;
    }

    @Override
    public void initDataByDB() {
        // The lock is an interned string literal, so all instances of this fragment share it, and
        // database reads plus page rebuilds do not interleave.
        synchronized ("DataCenterItemFragment") {
            // Reads the tab list cached for this league; the result replaces dataList before the
            // pages are rebuilt.
            dataList = SqlDBDataItemTabBeanJSON.findDataItemTabBeanList(league_id);
            updateDataView();
        }
    }

    /**
     * Posts the body to the URL; on success the response becomes the new database cache, and on
     * failure only a log line is written.
     */
    private void getDataPost(String url, JSONObject obj) {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, obj,
                new CheckResponse<JSONObject>(getActivity()) {
                    @Override
                    public void onResponseData(JSONObject jsonObject) {
                        Log.i("aaa", "jsonObject 22222222>>" + jsonObject);
                        try {
                            // Responses whose errcode differs from the success constant are
                            // ignored, and a response without errcode lands in the JSONException
                            // handler.
                            if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {

                                // The whole response is stored as text under league_id, and the
                                // reload then rebuilds the pages from that stored copy.
                                SqlDBDataItemTabBeanJSON.saveAndDelete(league_id, jsonObject.toString());
                                initDataByDB();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures leave dataList and the pages untouched, and lazy does not retry because
                // isInit is already set.
                Log.i("aaa", "error");
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Both headers declare JSON, matching the JSON body sent by JsonObjectRequest.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };


        // Adding request to request queue
        mainapplication.addToRequestQueue(jsonObjReq);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the page list and the root view releases the child fragments and views this
        // fragment referenced.
        listFragment.clear();
        view = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // indicator is null until onCreateView has run initView, hence the check.
        if (indicator != null) {
            indicator.updateColor();
        }
    }
}
