/*
 * Shows one expert's profile and prediction record for the id passed in the launching intent.
 * After the views are bound, a worker thread queues three POST requests: one for the profile, one
 * for pending predictions and one for finished predictions. Each response is handed to ParsingJSON
 * with its type number. That method either fills the header statistics or appends one match card
 * per prediction, built by initView6. Scrolling fades the top bar and title in, in proportion to
 * the distance scrolled. The close button and the team logos on every card all report to the one
 * onClick, which tells them apart by view id.
 */
package com.renraren.member.activity.jingcai;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.activity.HomeTeamActivity;
import com.renraren.member.bean.RecommendInfoBean;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.renraren.member.view.MyScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the close button and for every card's team logos, and as the
 * scroll listener of the page's MyScrollView.
 */
public class ExpertsDetailsActivity extends BaseActivity implements View.OnClickListener,
        MyScrollView.OnScrollListener

{

    /**
     * Container for the pending-prediction cards. It and its heading show_Notout_text are shown
     * only when the pending list has at least one entry.
     */
    private LinearLayout show_Notout;
    private View show_Notout_text;

    /**
     * Container for the finished-prediction cards, paired with the heading show_out_text in the
     * same way as the pending section.
     */
    private LinearLayout show_out;
    private View show_out_text;
    /**
     * Bound to the same R.id.is_v view as is_v below, so both fields refer to one ImageView.
     */
    ImageView certification_img;

    public MyScrollView scrollView;

    private ImageView user_head, is_v;
    private TextView found_price,
            user_name;
    private TextView title_name, guess_hit_rate, guess_win, guess_hit_rate_count,
            guess_count, guess_win_text, guess_count_text;
    private TextView context;

    private LinearLayout title_ll;
    /**
     * Height of title_ll, re-read on every scroll event and used as the distance over which the
     * header fades in.
     */
    int height;
    ImageView linear_top_bg;

    String id;
    /**
     * Holds only the result text of the most recently built card, because each call to initView6
     * overwrites it.
     */
    String resultStr;

    /**
     * Team ids read from the tag of the last tapped logo, just before the team page is opened.
     */
    public String homeTeamId;
    public String awayTeamId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experts_details);
        BaseActivity.tranGroupAndChild(findViewById(R.id.main));
        // The expert id may be absent from the intent; it is later sent as "" + id in every
        // request body.
        id = getIntent().getStringExtra("id");

        // initView must run first, because the responses started by initData write into the views
        // it binds.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the header background through UiTool each time the screen comes back to the
        // front.
        UiTool.setBackgroundColor(this,linear_top_bg);
    }

    private void initView() {
        show_Notout_text = findViewById(R.id.show_Notout_text);
        show_Notout = (LinearLayout) findViewById(R.id.show_Notout);
        show_out_text = findViewById(R.id.show_out_text);
        show_out = (LinearLayout) findViewById(R.id.show_out);

        linear_top_bg = (ImageView) findViewById(R.id.linear_top_bg);
        scrollView = (MyScrollView) findViewById(R.id.scrollView);
        title_name = (TextView) findViewById(R.id.title_name);
        found_price = (TextView) findViewById(R.id.found_price);
        certification_img = (ImageView) findViewById(R.id.is_v);
        user_head = (ImageView) findViewById(R.id.user_head);
        user_name = (TextView) findViewById(R.id.user_name);
        context = (TextView) findViewById(R.id.team_name);
        is_v = (ImageView) findViewById(R.id.is_v);
        guess_hit_rate = (TextView) findViewById(R.id.guess_hit_rate);
        guess_win = (TextView) findViewById(R.id.guess_win);
        guess_hit_rate_count = (TextView) findViewById(R.id.guess_hit_rate_count);
        guess_count = (TextView) findViewById(R.id.guess_count);
        guess_win_text = (TextView) findViewById(R.id.guess_win_text);
        guess_count_text = (TextView) findViewById(R.id.guess_count_text);
        title_ll = (LinearLayout) findViewById(R.id.title_ll);

        // Title and top bar start fully transparent, so they appear only once the user scrolls.
        title_name.setAlpha(0f);
        linear_top_bg.setAlpha(0f);
        findViewById(R.id.close).setOnClickListener(this);
        scrollView.setOnScrollListener(this);
    }

    @Override
    public void onScroll(int scrollY) {
        // Read here rather than in initView, because a view's height is 0 until layout has run.
        height = title_ll.getHeight();

        Log.i("aaa", height + "");
        // Once the scroll passes the title block, the header is made visible and set to full
        // alpha.
        if (scrollY > height && scrollY > 0) {
            if (linear_top_bg.getVisibility() != View.VISIBLE) {
                linear_top_bg.setVisibility(View.VISIBLE);

            }
            linear_top_bg.setAlpha(1f);
            title_name.setAlpha(1f);
        } else {
            // The fade ratio is the scroll distance over the title height. For example, a title
            // height of 200 and scrollY of 50 give an alpha of 0.25. The ratio is capped at 1 as a
            // safeguard.
            float bili = (float) scrollY / (float) height;
            if (bili > 1) {
                bili = 1;

            }
            // 重置透明度,跟随滑动距离越明显
            linear_top_bg.setAlpha(bili);
            title_name.setAlpha(bili);
        }

    }

    @Override
    public void onClick(View v) {

        // Both logo cases launch HomeTeamActivity with the same type "1"; they differ only in
        // which tag key they read.
        switch (v.getId()) {

            case R.id.close:
                finish();
                break;
            case R.id.view6_iv_anim_left:
                // Opens the team page only when the matching team id is non-null and non-empty.
                // The team logos in every card built by initView6 route here through this
                // listener, each carrying its card's team id as a tag under its own view id (Glide
                // keeps the plain tag).
                homeTeamId = (String) v.getTag(R.id.view6_iv_anim_left);
                if (null != homeTeamId && !"".equals(homeTeamId)) {
                    Intent in = new Intent();
                    in.setClass(ExpertsDetailsActivity.this, HomeTeamActivity.class);
                    in.putExtra("type", "1");
                    // The team id is sent as the "ID" extra, next to type "1".
                    in.putExtra("ID", homeTeamId + "");
                    startActivity(in);
                }

                break;
            case R.id.view6_iv_anim_right:
                awayTeamId = (String) v.getTag(R.id.view6_iv_anim_right);
                if (null != awayTeamId && !"".equals(awayTeamId)) {
                    Intent in = new Intent();
                    in.setClass(ExpertsDetailsActivity.this, HomeTeamActivity.class);
                    in.putExtra("type", "1");
                    in.putExtra("ID", awayTeamId + "");
                    startActivity(in);
                }
                break;
        }
    }

    private void initData() {
        // The token refresh and all three requests run on a separate thread. The requests only
        // queue work, so responses can arrive in any order, and each one updates its own section
        // independently.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(ExpertsDetailsActivity.this);
                try {
                    JSONObject jObj = new JSONObject();
                    // The same id goes into all three bodies. Util.getUploadTokenURL builds each
                    // request URL from the body and the API path.
                    jObj.put("id", "" + id);
                    getDataPost(
                            Util.getUploadTokenURL(jObj,
                                    "/api/v2_2/guessexpert/info"), jObj, 1);

                    jObj = new JSONObject();
                    jObj.put("id", "" + id);
                    // result "0" asks for predictions still pending and is tagged type 2. The next
                    // body asks for result "1", the finished ones, as type 3.
                    jObj.put("result", "0");
                    getDataPost(
                            Util.getUploadTokenURL(jObj,
                                    "/api/v2_2/guessexpert/guess"), jObj, 2);

                    jObj = new JSONObject();
                    jObj.put("id", "" + id);
                    jObj.put("result", "1");
                    getDataPost(
                            Util.getUploadTokenURL(jObj,
                                    "/api/v2_2/guessexpert/guess"), jObj, 3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        th.start();
    }

    /**
     * 数据
     *
     * @param object
     * @param type   1 基本信息 2 未出结果 3 已出结果
     */
    private void ParsingJSON(JSONObject object, int type) {
        // The type matches the number given to getDataPost: 1 is the profile, 2 is pending
        // predictions, 3 is finished predictions.
        switch (type) {
            case 1:
                try {
                    // Any errcode other than the success constant leaves the views unchanged. A
                    // missing key throws a JSONException, which is caught and skips the rest of
                    // that case's updates.
                    if (object.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {

                        user_name.setText(object.getJSONObject("data").getString("name") + "");
                        title_name.setText(object.getJSONObject("data").getString("name") + "");
                        // Both hit rates arrive as doubles and are formatted by calculateShooting
                        // before display.
                        guess_hit_rate.setText(calculateShooting(object.getJSONObject("data").getDouble("guess_hit_rate")));
                        guess_hit_rate_count.setText(calculateShooting(object.getJSONObject("data").getDouble("guess_hit_rate_count")));
                        found_price.setText(object.getJSONObject("data").getString("total_fund"));
                        int guess_count_number = object.getJSONObject("data").getInt("guess_count");
                        int guess_win_number = object.getJSONObject("data").getInt("guess_win");
                        int guess_win_count_number = object.getJSONObject("data").getInt("guess_win_count");

                        // The certification badge is shown only when "desc" exists and is
                        // non-empty, and only then is the text set. Otherwise the badge is hidden
                        // and the text view keeps its previous content.
                        if (object.getJSONObject("data").has("desc")) {
                            if (object.getJSONObject("data").getString("desc") != null && !"".equals(object.getJSONObject("data").getString("desc"))) {
                                certification_img.setVisibility(View.VISIBLE);
                                context.setText("" + object.getJSONObject("data").getString("desc"));
                            } else {
                                certification_img.setVisibility(View.GONE);
                            }

                        } else {
                            certification_img.setVisibility(View.GONE);
                        }


                        // The recent-window label is capped at 10. For example, guess_count 7
                        // gives "近7场", while 15 gives "近10场". guess_win is set the same way in
                        // both branches.
                        if (guess_count_number >= 10) {
                            guess_win.setText("中" + guess_win_number);
                            guess_win_text.setText("近10场");
                        } else {
                            guess_win.setText("中" + guess_win_number);
                            guess_win_text.setText("近" + guess_count_number + "场");
                        }
                        // The all-time total comes from guess_count, and the all-time hits come
                        // from guess_win_count.
                        guess_count_text.setText("总" + guess_count_number);
                        guess_count.setText("中" + guess_win_count_number);
                        // The avatar is drawn as a circle via GlideCircleTransform, with the
                        // default portrait shown while loading and on error.
                        String avatar = object.getJSONObject("data").getString("avatar");
                        if (avatar != null) {
                            Glide.with(this).load(avatar)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存修改过的图片
                                    .placeholder(R.drawable.portrait_img)//设置图片
                                    .transform(new GlideCircleTransform(this))
                                    .error(R.drawable.portrait_img)
                                    .into(user_head);
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            //未结束的
            case 2:
                try {
                    if (object.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // The "data.list" array is re-serialised and parsed by fastjson into
                        // RecommendInfoBean objects, one card per element.
                        List<RecommendInfoBean> allData = JSON.parseArray(object.getJSONObject("data").getJSONArray("list").toString(), RecommendInfoBean.class);
                        // An empty list hides both the heading and the container, so no empty
                        // section is left on screen.
                        if (allData.size() > 0) {
                            show_Notout_text.setVisibility(View.VISIBLE);
                            show_Notout.setVisibility(View.VISIBLE);
                        } else {
                            show_Notout_text.setVisibility(View.GONE);
                            show_Notout.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < allData.size(); i++) {
                            RecommendInfoBean bean = allData.get(i);
                            show_Notout.addView(initView6(bean));
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //结束的
            case 3:
                try {
                    if (object.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        List<RecommendInfoBean> allData = JSON.parseArray(object.getJSONObject("data").getJSONArray("list").toString(), RecommendInfoBean.class);
                        // Clears earlier cards first, so a repeated response replaces the finished
                        // list instead of adding to it.
                        show_out.removeAllViews();
                        if (allData.size() > 0) {
                            show_out_text.setVisibility(View.VISIBLE);
                            show_out.setVisibility(View.VISIBLE);
                        } else {
                            show_out_text.setVisibility(View.GONE);
                            show_out.setVisibility(View.GONE);
                        }

                        for (int i = 0; i < allData.size(); i++) {
                            RecommendInfoBean bean = allData.get(i);
                            show_out.addView(initView6(bean));
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加载
     *
     * @param ribean
     * @return
     */
    private View initView6(RecommendInfoBean ribean) {
        // Each call inflates a fresh card, so the same layout can be added any number of times to
        // either section.
        View view = LayoutInflater.from(ExpertsDetailsActivity.this).inflate(R.layout.layout_experts_guess,
                null);
        TextView view6_jingcai_datetime = (TextView) view.findViewById(R.id.view6_jingcai_datetime);
        TextView view6_text_status = (TextView) view
                .findViewById(R.id.view6_text_status);
        TextView view6_tv_anim_left = (TextView) view.findViewById(R.id.view6_tv_anim_left);
        TextView view6_tv_anim_right = (TextView) view
                .findViewById(R.id.view6_tv_anim_right);

        ImageView view6_iv_anim_left = (ImageView) view
                .findViewById(R.id.view6_iv_anim_left);
        ImageView view6_iv_anim_right = (ImageView) view
                .findViewById(R.id.view6_iv_anim_right);
        // Both logos share this activity as listener, so clicks land in onClick by view id; the
        // tag kept under that id tells onClick which card's team was tapped.
        view6_iv_anim_left.setOnClickListener(this);
        view6_iv_anim_right.setOnClickListener(this);
        // Each logo carries its own card's team id under its own view id. onClick reads the tag
        // back with that same key.
        view6_iv_anim_left.setTag(R.id.view6_iv_anim_left, ribean.getHome_team_id());
        view6_iv_anim_right.setTag(R.id.view6_iv_anim_right, ribean.getAway_team_id());

        ImageView show_results = (ImageView) view.findViewById(R.id.show_results);
        //专家推荐结果
        TextView ic_center_split = (TextView) view.findViewById(R.id.ic_center_split);

        // The "hit" icon appears only for status "2". Status "1" and any other value leave the
        // icon invisible while still keeping its space.
        if ("1".equals(ribean.getStatus())) {
            show_results.setVisibility(View.INVISIBLE);
        } else if ("2".equals(ribean.getStatus())) {

            show_results.setVisibility(View.VISIBLE);
            show_results.setImageResource(R.drawable.jingcai_zhong);
        } else {
            show_results.setVisibility(View.INVISIBLE);
        }
        // Both the centre label's text and its background resource come from the bean.
        resultStr = ribean.getExpertsResultStr();
        ic_center_split.setText(resultStr);
        ic_center_split.setBackgroundResource(ribean.getResultId());

        // Match status "1" shows the status text plus league, round and kick-off time. "2" adds
        // the score. "3" adds the score and a result derived from the goals, in a lighter grey.
        // Any other status leaves these texts as the layout defines them.
        if ("1".equals(ribean.getMatch_status())) {
            view6_text_status.setText(ribean.getText_status());
            view6_text_status.setTextColor(Color.parseColor("#272727"));
            view6_jingcai_datetime.setText(ribean.getLeague_name() + "-" + ribean.getRound() + "轮 " + ribean.getTime());
        } else if ("2".equals(ribean.getMatch_status())) {
            view6_text_status.setText(ribean.getText_status() + " " + ribean.getHome_goal() + ":" + ribean.getAway_goal());
            view6_text_status.setTextColor(Color.parseColor("#272727"));
            view6_jingcai_datetime.setText(ribean.getLeague_name() + "-" + ribean.getRound() + "轮 ");
        } else if ("3".equals(ribean.getMatch_status())) {

            view6_text_status.setText("  " + ribean.getText_status() + " " + ribean.getHome_goal() + ":" + ribean.getAway_goal() +
                    " " + ribean.getResultByGoal());
            view6_text_status.setTextColor(Color.parseColor("#676767"));
            view6_jingcai_datetime.setText(ribean.getLeague_name() + "-" + ribean.getRound() + "轮 ");
        }
        // Team names are set for every status, outside the status branches.
        view6_tv_anim_left.setText(ribean.getHome_team_name());
        view6_tv_anim_right.setText(ribean.getAway_team_name());


        // Logos load through the application context, with a team placeholder shown until each
        // image arrives.
        Glide.with(getApplicationContext())
                .load(ribean.getAway_team_logo())
                .placeholder(R.drawable.logo_team)
                .centerCrop()
                .into(view6_iv_anim_right);

        Glide.with(getApplicationContext())
                .load(ribean.getHome_team_logo())
                .placeholder(R.drawable.logo_team)
                .centerCrop()
                .into(view6_iv_anim_left);

        return view;

    }

    /**
     * 网络请求
     *
     * @param url  地址
     * @param obj  参数
     * @param type 1 基本信息 2 未结束的竞猜 3 结束的竞猜
     */
    private void getDataPost(String url, JSONObject obj, int type) {

        // Sends obj as the JSON body of a POST. On success, CheckResponse's onResponseData routes
        // the reply to ParsingJSON with the type given here.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                url, obj, new CheckResponse<JSONObject>(ExpertsDetailsActivity.this) {
            @Override
            public void onResponseData(JSONObject jsonObject) {
                // type is captured from the enclosing call, so each request's reply is parsed by
                // the branch it was sent for.
                ParsingJSON(jsonObject, type);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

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
        // Requests go to the shared queue held by mainapplication rather than being run here.
        mainapplication.addToRequestQueue(request);
    }

    /**
     * 命中率处理
     */
    private String calculateShooting(double cs) {
        // The double is turned into its decimal string before being handed to Util.toPercent, and
        // the result is appended to "" to give a String.
        return Util.toPercent(String.valueOf(cs)) + "";
    }

}
