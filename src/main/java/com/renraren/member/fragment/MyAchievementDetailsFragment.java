/*
 * Shows a user's achievement summary (experience value, locked score, total login days) in a list
 * header, with a paged achievement log below it, all loaded by JSON POST requests. initData
 * refreshes the token on a new thread and sends the user-info request (tag 1) and the first log
 * page (tag 2); onLoadMore sends the next page (tag 3). getDataPost queues each request, and its
 * callbacks pass responses to ParsingJSON, which uses the tag to fill the header, replace the
 * list, or append to it. page and isLoadding are shared by the load path and the callbacks, and
 * the scroll listener both triggers load-more and fades the title bar by the offset from
 * getScrollY.
 */
package com.renraren.member.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.adapter.PersonAchievementAdapter;
import com.renraren.member.bean.MyAchievementListBean;
import com.renraren.member.constant.HttpConstans;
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

public class MyAchievementDetailsFragment extends BaseFragment {


    /**
     * headsplit is the spacer header; getScrollY adds its height once it has scrolled off, so the
     * offset stays continuous.
     */
    View headView,headsplit;
    private ImageView linear_top_bg;
    private RelativeLayout linear_top;
    private TextView title_name;
    private XListView showData;
    private LinearLayout close,help_img;
    /**
     * Taken from the host activity's intent in onAttach and sent in the body of every request.
     */
    private String user_id;
    /**
     * Index of the last log page loaded. A first load asks for page_no 0 and resets this to 0;
     * each successful load-more increments it, so the next request asks for page + 1.
     */
    int page = 0;
    /**
     * Guards load-more: set before its thread starts and cleared by the tag 3 response or by any
     * error response.
     */
    boolean isLoadding = false;
    private TextView ball_IQ_text, lock_score;
    private TextView login_number_text;
    private FrameLayout loadingLayout;
    private PersonAchievementAdapter adapter;
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.drawable.portrait_img)
            .showImageOnFail(R.drawable.portrait_img)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();


    /**
     * Pull-to-refresh reloads the header and the first page; load-more fetches the page after
     * page.
     */
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            initData();
        }

        @Override
        public void onLoadMore() {
            // onScroll calls onLoadMore on every scroll event near the end, so this flag keeps one
            // load-more request in flight until its response or an error clears it.
            if (!isLoadding){
                isLoadding = true;
                // The token update and the URL building run on a new thread; getDataPost only
                // queues the request, and Volley delivers responses on the main thread.
                final Thread mThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Util.updateToken(getActivity());
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("per_page", "10");
                            // page only advances on a successful response, so a failed load asks
                            // for the same page again; after the first page (page 0) this asks for
                            // 1, and on success page becomes 1.
                            jsonObject.put("page_no", "" + (page+1));
                            jsonObject.put("user_id", user_id);
                            getDataPost(Util.getUploadTokenURL(jsonObject, "/api/v2_2/user/achievement/log"), jsonObject, 3);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                mThread.start();
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read here so that user_id is set before onCreateView's initData builds the request
        // bodies.
        user_id = activity.getIntent().getStringExtra("user_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is reused once inflated, so views are set up and the first load runs only the
        // first time this view is created.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_conins_layout, null);
            BaseActivity.tranGroupAndChild(rootView.findViewById(R.id.main));
            initView();
            initData();
        }
        return rootView;
    }


    private void initData() {
        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The token is refreshed first, and then each URL is built from its own request
                // body and API path.
                Util.updateToken(getActivity());
                try {
                    JSONObject userObj = new JSONObject();
                    userObj.put("user_id", user_id);
                    // The two requests are queued separately, so their responses may arrive in
                    // either order; tag 1 fills only the header and tag 2 only the list.
                    getDataPost(Util.getUploadTokenURL(userObj, "/api/v2_2/user/info"), userObj, 1);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("per_page", "10");
                    // The first page is numbered 0, which matches page being reset to 0 when this
                    // response succeeds.
                    jsonObject.put("page_no", "0");
                    jsonObject.put("user_id", user_id);
                    getDataPost(Util.getUploadTokenURL(jsonObject, "/api/v2_2/user/achievement/log"), jsonObject, 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        mThread.start();
    }

    @Override
    public void initView() {
        showData = (XListView) rootView.findViewById(R.id.show_data);
        showData.setPullRefreshEnable(true);
        showData.setPullLoadEnable(true);
        showData.setXListViewListener(xListViewListener);
        headsplit = LayoutInflater.from(getActivity()).inflate(R.layout.view_zhanwei_dip, null);
        // XListView's own refresh header sits at list position 0, so the spacer is at 1 and the
        // summary header at 2. The onScroll check on firstVisibleItem 0 to 2 relies on this order.
        showData.addHeaderView(headsplit);
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_user_achievement_title, null);
        View main = headView.findViewById(R.id.main);
        BaseActivity.tranGroupAndChild(main);
        showData.addHeaderView(headView);
        adapter = new PersonAchievementAdapter(getActivity());
        // Starts with an empty list so the adapter has data before the first response arrives.
        adapter.setData(new ArrayList<MyAchievementListBean>());
        showData.setAdapter(adapter);
        linear_top_bg = (ImageView) rootView.findViewById(R.id.linear_top_bg);
        linear_top = (RelativeLayout) rootView.findViewById(R.id.linear_top);
        close = (LinearLayout) rootView.findViewById(R.id.close);
        help_img = (LinearLayout) rootView.findViewById(R.id.help_img);
        loadingLayout = (FrameLayout) rootView.findViewById(R.id.loadingLayout);
        title_name = (TextView) rootView.findViewById(R.id.title_name);
        title_name.setText("我的成就");
        lock_score = (TextView) headView.findViewById(R.id.lock_score);
        ball_IQ_text = (TextView) headView.findViewById(R.id.ball_IQ_text);
        login_number_text = (TextView) headView.findViewById(R.id.login_number_text);

        showData.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads more only once the user has scrolled past the top. It fires when 5 or
                // fewer rows remain below the visible ones; for example, total 25, first 10 and 10
                // visible gives 20 <= 20.
                if (firstVisibleItem > 0) {
                    if (totalItemCount - 5 <= (firstVisibleItem + visibleItemCount)) {
                        xListViewListener.onLoadMore();
                    }
                }
                // The fade distance is three times the title bar's height; a 50 px bar gives h =
                // 150.
                int h = linear_top.getHeight()*3;
                int scy = getScrollY();
                // While a header row is at the top, the bar follows the scroll offset. Past
                // them it stays visible.
                if(firstVisibleItem <= 2){
                    if(scy > h && scy > 0){
                        if(linear_top_bg.getVisibility() != View.VISIBLE){
                            linear_top_bg.setVisibility(View.VISIBLE);
                        }
                        linear_top_bg.setAlpha(1.0f);
                        title_name.setAlpha(1.0f);
                    }else{
                        // Fade the title bar in as the header scrolls away
                        float bili = (float)scy/(float)h;
                        if(bili > 1.0f){
                            bili = 1.0f;
                        }
                        linear_top_bg.setAlpha(bili);
                        title_name.setAlpha(bili);
                    }
                }else{
                    // Once the headers have scrolled off, the bar is forced fully visible whatever
                    // the offset.
                    if(linear_top_bg.getVisibility() != View.VISIBLE){
                        linear_top_bg.setVisibility(View.VISIBLE);
                    }
                    linear_top_bg.setAlpha(1.0f);
                    title_name.setAlpha(1.0f);
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Applies the skin colour to the bar background on each resume.
        UiTool.setBackgroundColor(getActivity(), linear_top_bg);
        Util.getSkinTemplateBean(getActivity()).getNavigation_bar_background_color_top();
    }

    /**
     * Acts only when errcode equals the success constant; otherwise the views are left unchanged.
     * A JSONException is printed and ignored.
     */
    private void ParsingJSON(JSONObject jsonObject, final int tag) {

        switch (tag) {
            case 1:

                try {
                    Log.i("aaa",jsonObject.toString());
                    if (jsonObject.getInt("errcode") ==  HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // Reads data.exp.value, data.score.lock_score and data.login_total; the
                        // login total is shown with a day unit character appended.
                        String str_ball_IQ = jsonObject.getJSONObject("data").getJSONObject("exp").getString("value");
                        ball_IQ_text.setText(str_ball_IQ);
                        String str_lock_score = jsonObject.getJSONObject("data").getJSONObject("score").getString("lock_score");
                        lock_score.setText(str_lock_score);
                        String str_login_number =jsonObject.getJSONObject("data").getString("login_total")+"天";
                        login_number_text.setText(str_login_number);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    if (jsonObject.getInt("errcode") ==  HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // A successful first-page response resets page to 0, so after a refresh
                        // the next load-more asks for page 1 again.
                        page = 0;
                        List <MyAchievementListBean> itemData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), MyAchievementListBean.class);
                        // Replaces the whole list, so a refresh drops any pages appended before
                        // it.
                        adapter.setData(itemData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Stopped outside the try so the refresh indicator ends even on a non-success
                // errcode or a parse failure.
                showData.stopXListView();
                break;
            case 3:
                try {
                    if (jsonObject.getInt("errcode") ==  HttpConstans.RESPONSE_STATUS_SUCESS) {
                        page ++;
                        List <MyAchievementListBean> itemData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), MyAchievementListBean.class);
                        // Appends the new page after the rows already loaded.
                        adapter.addData(itemData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Cleared whatever the errcode, so a later scroll can retry load-more.
                isLoadding = false;
                showData.stopXListView();
                break;
        }
    }

    /**
     * Sends jsonObject as a POST body to url with JSON headers. Success goes through CheckResponse
     * into onResponseData, which hides the loading overlay and dispatches on tag. An error hides
     * the overlay, stops the list indicator and clears isLoadding whatever the tag.
     */
    private void getDataPost(String url, JSONObject jsonObject, final int tag) {
        JsonObjectRequest mJsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,

                new CheckResponse<JSONObject>(getActivity()) {
                    @Override
                    public void onResponseData(JSONObject response) {
                        // The loading overlay is hidden by whichever response arrives first.
                        loadingLayout.setVisibility(View.GONE);
                        ParsingJSON(response, tag);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.i("aaa", "error");
                        loadingLayout.setVisibility(View.GONE);
                        // An error for any tag stops the list indicator and clears the load-more
                        // flag, so pull or scroll can try again.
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
        // Called from the worker threads in initData and onLoadMore; this only queues the request,
        // and the network work and callbacks happen later.
        mainapplication.addToRequestQueue(mJsonRequest);
    }

    /**
     * Returns 0 when the list has no children. Otherwise it returns the first child's pixel offset
     * above the top plus the spacer row's height once the spacer has scrolled off; for example,
     * top -120 at position 2 with a 60 px spacer gives 180.
     */
    public  int getScrollY() {
        // Stays 0 when the list has no children yet, so the title bar fade starts fully
        // transparent.
        int scrollY = 0;
        View c = showData.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = showData.getFirstVisiblePosition();
            int top = c.getTop();
            scrollY = -top + (firstVisiblePosition > 1 ? headsplit.getHeight() : 0);
        }
        return scrollY;
    }
}
