/*
 * Shows the achievement screen for the user in GlobalConstants.USER_ID: a header with level,
 * experience, login total and progress toward the next level, above a paged list of achievement
 * log entries. onCreate builds the views in initView, then initData starts a background thread
 * that posts two requests, the summary (type 1) and the first log page (type 2). getDataPost sends
 * each POST through the application's request queue; each success hides the loading overlay and
 * hands the JSON and its type to ParsingJSON, which fills the header, replaces the list or appends
 * to it. Scrolling near the list end calls onLoadMore, which requests the next page (type 3), one
 * request at a time, guarded by isLoadding and page, while the same scroll handler fades the title
 * bar in as the header leaves the screen.
 */
package com.renraren.member.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.adapter.MyAchievementAdapter;
import com.renraren.member.bean.MyAchievementBean;
import com.renraren.member.bean.MyAchievementListBean;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.activity.InfoActivity;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.view.SpringProgressView;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.renraren.member.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的成就
 */
public class MyAchievementDetailsActivity extends BaseActivity {
    private LinearLayout close;
    private LinearLayout help_img;
    private TextView title_name;
    private XListView showData;
    private FrameLayout loadingLayout;
    private RelativeLayout linear_top;
    private ImageView linear_top_bg;
    private RelativeLayout achievement_bg_two;//获得智慧球的背景
    private ImageView head;//头像
    private TextView IQ_name;//昵称
    private TextView ball_IQ_text;//智慧球经验值
    private TextView login_number_text;//登陆时长
    private TextView next_level_text;//下一等级
    private TextView next_experience_text;//下一等级的经验
    private SpringProgressView pb_progressbar;//进度
    private MyAchievementAdapter adapter;
    /**
     * Index of the last log page loaded successfully; the first load uses page_no 0 and each
     * load-more asks for page + 1, so this only advances after a type 3 success.
     */
    int page = 0;
    View headView;
    private String TAG=MyAchievementDetailsActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myahievement_layout);
        // Views must exist before initData, because the response handlers write into the header
        // views and the adapter.
        BaseActivity.tranGroupAndChild(findViewById(R.id.main));
        initView();
        initData();
    }

    private void initData() {
        // Token refresh and request setup run off the UI thread; the summary request is queued
        // before the first log page, but the responses may arrive in either order because each is
        // handled by its type alone.
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(MyAchievementDetailsActivity.this);
                // Type 1 has no body, so the summary is fetched with a null JSON object; the token
                // URL is built from a null object too.
                getDataPost(Util.getUploadTokenURL(null, "/api/v2_2/user/achievement"), null, 1);
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("per_page", "10");
                    // The first page is always page_no 0, matching the reset of page to 0 when the
                    // type 2 response succeeds.
                    obj.put("page_no", "" + 0);
                    obj.put("user_id", "" + GlobalConstants.USER_ID);
                    getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/user/achievement/log"), obj, 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();

    }

    private void initView() {
        showData = (XListView) findViewById(R.id.show_data);
        showData.setPullRefreshEnable(false);//是否可以下拉
        showData.setPullLoadEnable(false);//是否可以上拉
        showData.setXListViewListener(xListViewListener);
        // 将头布局加载到listview中
        headView = LayoutInflater.from(this).inflate(R.layout.layout_my_achievement_title, null);
        tranGroupAndChild(headView);
        showData.addHeaderView(headView);
        adapter = new MyAchievementAdapter(this);
        // An empty list is set before setAdapter so the adapter has data before the first page
        // arrives.
        adapter.setData(new ArrayList<>());
        showData.setAdapter(adapter);
        linear_top_bg = (ImageView) findViewById(R.id.linear_top_bg);
        linear_top = (RelativeLayout) findViewById(R.id.linear_top);
        pb_progressbar = (SpringProgressView) findViewById(R.id.pb_progressbar);
        close = (LinearLayout) findViewById(R.id.close);
        help_img = (LinearLayout) findViewById(R.id.help_img);
        loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);

        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText(Util.getStringForXml(R.string.my_achiecenment_details_title));
        head = (ImageView) headView.findViewById(R.id.head);
        IQ_name = (TextView) headView.findViewById(R.id.IQ_name);
        ball_IQ_text = (TextView) headView.findViewById(R.id.ball_IQ_text);
        login_number_text = (TextView) headView.findViewById(R.id.login_number_text);
        next_level_text = (TextView) headView.findViewById(R.id.next_level_text);
        next_experience_text = (TextView) headView.findViewById(R.id.next_experience_text);
        achievement_bg_two = (RelativeLayout) headView.findViewById(R.id.achievement_bg_two);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.help_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickEvent.add(MyAchievementDetailsActivity.this,"openLevelNote");//等级说明
                Intent intent=new Intent();
                intent.setClass(MyAchievementDetailsActivity.this, InfoActivity.class);
                // The alias extra tells InfoActivity which text to show for the level explanation.
                intent.putExtra("alias", "week_desc");
                startActivity(intent);
            }
        });


        showData.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //接近列表底部时加载更多
                if (firstVisibleItem > 0) {
                    //最多可显示的个数，如果显示到了最后一个就判断是否需要加载
                    if (totalItemCount - 5 <= firstVisibleItem + visibleItemCount) {
                        xListViewListener.onLoadMore();
                    }
                }

                //控制背景透明度
                int distance_top_background = linear_top.getHeight() * 3;
                int distance_header = getScrollY();
                //如果ListView向上滑动，最先滑出屏幕的不是ListView本分的Item
                if (firstVisibleItem == 1 || firstVisibleItem == 0) {
                    if (distance_header > distance_top_background && distance_header > 0) {
                        if (linear_top_bg.getVisibility() != View.VISIBLE) {
                            linear_top_bg.setVisibility(View.VISIBLE);
                        }
                        linear_top_bg.setAlpha(1.0f);
                        title_name.setAlpha(1.0f);
                    } else {
                        // Alpha is scroll offset over fade distance, e.g. 75 / 150 = 0.5; the
                        // clamp keeps it at 1 or below.
                        float bili = (float) distance_header / distance_top_background;
                        if (bili > 1) {
                            bili = 1;
                        }
                        linear_top_bg.setAlpha(bili);
                        title_name.setAlpha(bili);
                    }
                } else {
                    if (linear_top_bg.getVisibility() != View.VISIBLE) {
                        linear_top_bg.setVisibility(View.VISIBLE);
                    }
                    linear_top_bg.setAlpha(1.0f);
                    title_name.setAlpha(1.0f);
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Colours are applied in onResume, so a skin change made elsewhere shows when the user
        // comes back.
        UiTool.setBackgroundColor(this, linear_top_bg);//设置标题栏背景色
        String clubTop = Util.getSkinTemplateBean(this).getNavigation_bar_background_color_top();
        // The header background is only recoloured when the skin defines a top navigation colour;
        // Color.parseColor throws on a string it cannot parse.
        if (clubTop != null) {
            achievement_bg_two.setBackgroundColor(Color.parseColor(clubTop));//设置头部背景色
        }
    }
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener(){
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
            // isLoadding stays true until the type 3 response or an error clears it, so scroll
            // events that fire in between start no extra thread.
            if (!isLoadding) {
                isLoadding = true;
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Util.updateToken(MyAchievementDetailsActivity.this);
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("per_page", "10");
                            // The page number sent is page + 1, e.g. after the first load page is
                            // 0 and this asks for page_no 1.
                            obj.put("page_no", "" + (page+1));
                            obj.put("user_id", "" + GlobalConstants.USER_ID);
                            getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/user/achievement/log"), obj, 3);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                thread.start();
            }
        }
    };

    private void ParsingJSON(JSONObject jsonObject,int type) {
        switch (type){
            case 1://我的成就
                try {
                    Log.i("aaa",jsonObject.toString());
                    // A non-success errcode leaves the header as it was, with no message; a
                    // missing field throws JSONException, which is only logged.
                    if(jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // The data object is re-parsed with fastjson into MyAchievementBean;
                        // bean.getNext() must be non-null for the next-level lines below.
                        MyAchievementBean bean = JSON.parseObject(jsonObject.getJSONObject("data").toString(),MyAchievementBean.class);
                        Util.setLevelImg(bean.getIcon(), head);
                        IQ_name.setText(""+bean.getName());//等级名称;
                        // Each line is built as HTML with a grey label and a coloured value, and
                        // Html.fromHtml turns it into styled text.
                        String str_ball_IQ = "<font color=\"#979797\" >"+Util.getStringForXml(R.string.my_achiecenment_exp)+"  </font><font color=\"#FFFFFF\" >  " + bean.getExperience() + "</font>";
                        ball_IQ_text.setText(Html.fromHtml(str_ball_IQ));//经验值:
                        String str_login_number = "<font color=\"#979797\" >"+Util.getStringForXml(R.string.login_text)+"  </font><font color=\"#FFFFFF\" >  " + bean.getLogin_total() + Util.getStringForXml(R.string.my_achiecenment_text_day)+"</font>";
                        login_number_text.setText(Html.fromHtml(str_login_number));//登录时长:
                        String str_next_level = "<font color=\"#979797\" >"+Util.getStringForXml(R.string.my_achiecenment_next_level)+"  </font><font color=\"#CCAB26\" >  " + bean.getNext().getName() + "</font>";
                        next_level_text.setText(Html.fromHtml(str_next_level));//下一等级:
                        String str_next_experience = "<font color=\"#CCAB26\" >" + bean.getExperience() + "</font><font color=\"#979797\" >/" + bean.getNext().getExperience() + "</font>";
                        next_experience_text.setText(Html.fromHtml(str_next_experience));//经验值
                        // The progress value is scaled by 100 and truncated to an int, e.g. 0.375
                        // becomes 37.
                        pb_progressbar.setCurrentCount((int) (bean.getNext().getProgress() * 100.0));//进度条百分比
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2://第一次加载
                try {
                    if(jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // A successful first load resets the paging counter and replaces all list
                        // data, so the list holds only page 0.
                        page = 0;
                        List<MyAchievementListBean> itemData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), MyAchievementListBean.class);
                        adapter.setData(itemData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3://加载更多
                try {
                    if(jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // page advances only on success, so a failed page is asked for again by
                        // the next load-more.
                        page++;
                        List<MyAchievementListBean> itemData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), MyAchievementListBean.class);
                        adapter.addData(itemData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The loading flag and the list footer are reset after every type 3 response,
                // whether or not it succeeded or parsed.
                isLoadding = false;
                showData.stopXListView();
                break;
            default:
                break;
        }
    }

    private void getDataPost(String URL,JSONObject obj,final int type){
        // CheckResponse receives the success; onResponseData is what this screen gets, and it
        // always hides the loading overlay before parsing.
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,URL,obj,new CheckResponse<JSONObject>(this){
            @Override
            public void onResponseData(JSONObject response) {
                loadingLayout.setVisibility(View.GONE);
                ParsingJSON(response,type);
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("aaa","error");
                Log.e(TAG, "VolleyError:" + volleyError.toString());
                try {
                    // networkResponse is null when no HTTP reply was received, which is why the
                    // NullPointerException is caught here.
                    byte[] htmlBodyBytes = volleyError.networkResponse.data;
                    Log.e(TAG,  new String(htmlBodyBytes),volleyError);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An error for any request type clears the overlay, the list footer and
                // isLoadding, so a failed load-more can be retried by scrolling.
                loadingLayout.setVisibility(View.GONE);
                showData.stopXListView();
                isLoadding = false;
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Each request sends JSON headers so the server reads the body as UTF-8 JSON.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        // mainapplication comes from BaseActivity; the queue runs the request, and the listeners
        // above handle its result.
        mainapplication.addToRequestQueue(request);
    }
    /**
     * Shared by the scroll listener, onLoadMore, ParsingJSON and the error listener to allow only
     * one load-more at a time.
     */
    boolean isLoadding = false;


    public int getScrollY() {
        int height = 0;
        // Only the first attached child is used; with no children, such as before layout, the
        // offset is 0.
        View c = showData.getChildAt(0);
        if (c == null) {
            return 0;
        } else {
            int firstVisiblePosition = showData.getFirstVisiblePosition();
            int top = c.getTop();

            // The result is the first child's top edge negated minus the first visible position,
            // e.g. top -40 at position 1 gives 40 - 1 = 39.
            height = -top - firstVisiblePosition;
        }
        return height;
    }
}
