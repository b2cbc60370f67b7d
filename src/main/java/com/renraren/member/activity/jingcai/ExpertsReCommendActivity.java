/*
 * Shows the expert-recommendation screen for one match, picked by the "match_id" intent extra.
 * onCreate binds the views, then initData starts a background thread that refreshes a token and
 * queues three POST requests. Each response carries its type number into ParsingJSON, which fills
 * the match summary (ribean, then updateDataView), the expert grid (allData and the adapter) or
 * the share texts. Tapping a team logo opens HomeTeamActivity and tapping a grid item opens
 * ExpertsDetailsActivity. showShare toggles the ShareView only once all share texts have arrived,
 * and the five share methods pass those fields to a ShareSDK platform.
 */
package com.renraren.member.activity.jingcai;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.activity.HomeTeamActivity;
import com.renraren.member.bean.GuessExpertBean;
import com.renraren.member.bean.GuessexpertShareBean;
import com.renraren.member.bean.RecommendInfoBean;
import com.renraren.member.callback.SharePlatformActionListener;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.adapter.ExpertsReCommendAdapter;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.NoScrollGridView;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.Util;
import com.renraren.member.view.ShareView;
import com.renraren.member.view.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家推荐
 */
public class ExpertsReCommendActivity extends BaseActivity implements View.OnClickListener, ShareView.ClickShareAction, PlatformActionListener {

    /**
     * Points at the most recently created instance. onCreate overwrites it, and onDestroy
     * clears it while it still points at the instance being destroyed.
     */
    public static ExpertsReCommendActivity expertsReCommendActivity;
    /**
     * The three rings and their labels show expert_win (left), expert_flat (center) and
     * expert_loss (right) as whole percentages; updateDataView sets them.
     */
    CircularProgressBar cpbLeft, cpbRight, cpbCenter;
    TextView cpb_left_text, cpb_right_text, cpb_center_text;
    TextView view6_jingcai_datetime;//联赛时间
    TextView view6_text_status;//比赛进程
    TextView view6_tv_anim_left;//左边球队名
    TextView view6_tv_anim_right;//右边球队名
    ImageView view6_iv_anim_left;//左边球队图片
    ImageView view6_iv_anim_right;//右边球队图片
    /**
     * Filled from ribean in updateDataView. Until then they stay null, so onClick ignores logo
     * taps made before the first info response.
     */
    public String homeTeamId;
    public String awayTeamId;
    ImageView left_status_icon;
    ImageView center_status_icon;
    ImageView right_status_icon;
    NoScrollGridView substituteGridView;
    ExpertsReCommendAdapter adapter;
    /**
     * ParsingJSON case 2 replaces the whole list and the adapter gets the same list. The grid's
     * item click indexes it by position, so the two must stay in step.
     */
    private List<GuessExpertBean> allData = new ArrayList<GuessExpertBean>();
    View layout_data;
    /**
     * Sent as "" + match_id, so a missing extra goes out as the text "null" rather than an empty
     * field.
     */
    String match_id;
    String id;
    /**
     * initData shows it while ribean is still null. The first updateDataView hides it, and so does
     * the error listener of any request.
     */
    public FrameLayout loadingLayout;
    /**
     * These five fields are read by the share methods. The guessexpert/config response (type 3)
     * fills every one of them except shareImg. showShare requires title, content, Weibo content
     * and URL to be non-empty.
     */
    public String shareTitle;
    public String shareContent;
    public String shareContent_Sina;
    public String shareUrl;
    public String shareImg;
    /**
     * Stays null until an info response with a success errcode arrives. Once it is set, a later
     * initData call leaves the loading overlay hidden.
     */
    public RecommendInfoBean ribean;
    private View view_share;
    private ShareView mShareView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experts_recommend);
        BaseActivity.tranGroupAndChild(findViewById(R.id.main));
        // Published before initView and initData run.
        expertsReCommendActivity = this;
        id = getIntent().getStringExtra("id");
        match_id = getIntent().getStringExtra("match_id");
        initView();
        initData();
    }

    /**
     * Runs only after case 1 of ParsingJSON has stored ribean. Team ids, icons, status texts,
     * logos and rings all come from that one bean, so a repeated info response simply redraws
     * everything.
     */
    @Override
    public void updateDataView() {
        super.updateDataView();
        loadingLayout.setVisibility(View.GONE);
        if (ribean != null) {
            homeTeamId = ribean.getHome_team_id();
            awayTeamId = ribean.getAway_team_id();
            String resultStr = ribean.getResultStr();
            // The result code picks which one of the three status icons shows: 1 left, 2 center, 3
            // right. Any other value, such as 0, hides all three.
            if (1 == ribean.getResult()) {
                left_status_icon.setVisibility(View.VISIBLE);
                center_status_icon.setVisibility(View.GONE);
                right_status_icon.setVisibility(View.GONE);
            } else if (2 == ribean.getResult()) {
                left_status_icon.setVisibility(View.GONE);
                center_status_icon.setVisibility(View.VISIBLE);
                right_status_icon.setVisibility(View.GONE);
            } else if (3 == ribean.getResult()) {
                left_status_icon.setVisibility(View.GONE);
                center_status_icon.setVisibility(View.GONE);
                right_status_icon.setVisibility(View.VISIBLE);
            } else {
                left_status_icon.setVisibility(View.GONE);
                center_status_icon.setVisibility(View.GONE);
                right_status_icon.setVisibility(View.GONE);
            }
            // Status "1" shows the status text plus league, round and time in dark text. "2" adds
            // the score "home:away" and drops the time. "3" also appends resultStr in grey. Any
            // other status leaves both text views as they were.
            if ("1".equals(ribean.getStatus())) {
                view6_text_status.setText(ribean.getText_status());
                view6_text_status.setTextColor(Color.parseColor("#272727"));
                view6_jingcai_datetime.setText(ribean.getLeague_name() + "-" + ribean.getRound() + "轮 " + ribean.getTime());
            } else if ("2".equals(ribean.getStatus())) {
                view6_text_status.setText(ribean.getText_status() + " " + ribean.getHome_goal() + ":" + ribean.getAway_goal());
                view6_text_status.setTextColor(Color.parseColor("#272727"));
                view6_jingcai_datetime.setText(ribean.getLeague_name() + "-" + ribean.getRound() + "轮 ");
            } else if ("3".equals(ribean.getStatus())) {
                view6_text_status.setText(ribean.getText_status() + " " + ribean.getHome_goal() + ":" + ribean.getAway_goal() + " " + resultStr);
                view6_text_status.setTextColor(Color.parseColor("#676767"));
                view6_jingcai_datetime.setText(ribean.getLeague_name() + "-" + ribean.getRound() + "轮 ");
            }
            view6_tv_anim_left.setText(ribean.getHome_team_name());
            view6_tv_anim_right.setText(ribean.getAway_team_name());
            Glide.with(getApplicationContext()).load(ribean.getAway_team_logo()).placeholder(R.drawable.logo_team).centerCrop().into(view6_iv_anim_right);
            Glide.with(getApplicationContext()).load(ribean.getHome_team_logo()).placeholder(R.drawable.logo_team).centerCrop().into(view6_iv_anim_left);
            // The fractions become rounded percentages. For example, expert_win 0.456 gives
            // Math.round(45.6) = 46, shown as "46" and set as the ring's progress.
            int left = Math.round(ribean.getExpert_win() * 100);
            int center = Math.round(ribean.getExpert_flat() * 100);
            int right = Math.round(ribean.getExpert_loss() * 100);
            cpb_left_text.setText(left + "");
            cpb_center_text.setText(center + "");
            cpb_right_text.setText(right + "");
            cpbLeft.setProgress(left);
            cpbCenter.setProgress(center);
            cpbRight.setProgress(right);
        }
    }

    /**
     * Must run before initData, because initData and the request error listener use loadingLayout
     * and the adapter created here.
     */
    private void initView() {
        loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);
        cpb_left_text = (TextView) findViewById(R.id.cpb_left_text);
        cpb_right_text = (TextView) findViewById(R.id.cpb_right_text);
        cpb_center_text = (TextView) findViewById(R.id.cpb_center_text);
        cpbLeft = (CircularProgressBar) findViewById(R.id.cpb_left);
        cpbCenter = (CircularProgressBar) findViewById(R.id.cpb_center);
        cpbRight = (CircularProgressBar) findViewById(R.id.cpb_right);
        view6_jingcai_datetime = (TextView) findViewById(R.id.view6_jingcai_datetime);
        view6_text_status = (TextView) findViewById(R.id.view6_text_status);
        view6_tv_anim_left = (TextView) findViewById(R.id.view6_tv_anim_left);
        view6_tv_anim_right = (TextView) findViewById(R.id.view6_tv_anim_right);
        view6_iv_anim_left = (ImageView) findViewById(R.id.view6_iv_anim_left);
        view6_iv_anim_right = (ImageView) findViewById(R.id.view6_iv_anim_right);
        view6_iv_anim_left.setOnClickListener(this);
        view6_iv_anim_right.setOnClickListener(this);
        left_status_icon = (ImageView) findViewById(R.id.left_status_icon);
        center_status_icon = (ImageView) findViewById(R.id.center_status_icon);
        right_status_icon = (ImageView) findViewById(R.id.right_status_icon);
        substituteGridView = (NoScrollGridView) findViewById(R.id.substituteGridView);
        adapter = new ExpertsReCommendAdapter(context);
        substituteGridView.setAdapter(adapter);
        findViewById(R.id.go_experts).setOnClickListener(this);
        substituteGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The guard stops taps before case 2 has filled the list. position comes from the
                // grid, whose adapter holds the same list.
                if (null != allData && allData.size() > 0) {
                    Intent in = new Intent();
                    in.putExtra("id", allData.get(position).getId());
                    in.setClass(ExpertsReCommendActivity.this, ExpertsDetailsActivity.class);
                    startActivity(in);
                }
            }
        });
        view_share = findViewById(R.id.view_share);
        mShareView = (ShareView) findViewById(R.id.share_View);
        mShareView.setEnabled(true);
        mShareView.setShareInterface(this);
        // view_share is a backdrop that is shown and hidden together with the share panel. Tapping
        // the backdrop closes the panel.
        mShareView.setOnShareStatusListener(new ShareView.onShareStatusListener() {
            @Override
            public void onShow() {
                view_share.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDismiss() {
                view_share.setVisibility(View.GONE);
            }
        });
        view_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareView.isShow()) {
                    mShareView.dismiss();
                }
            }
        });
    }

    /**
     * Handles the two team logos and the expert-ranking entry. Both logos open the same screen
     * with type "1" and differ only in which team id they pass.
     */
    @Override
    public void onClick(View view) {
        Intent in;
        switch (view.getId()) {
            case R.id.view6_iv_anim_left:
                // homeTeamId is empty or null until the info response arrives, and a tap in that
                // window does nothing.
                if (homeTeamId != null && !"".equals(homeTeamId)) {
                    in = new Intent();
                    in.setClass(ExpertsReCommendActivity.this, HomeTeamActivity.class);
                    in.putExtra("type", "1");
                    in.putExtra("ID", "" + homeTeamId);
                    startActivity(in);
                }
                break;
            case R.id.view6_iv_anim_right:
                if (awayTeamId != null && !"".equals(awayTeamId)) {
                    in = new Intent();
                    in.setClass(ExpertsReCommendActivity.this, HomeTeamActivity.class);
                    in.putExtra("type", "1");
                    in.putExtra("ID", "" + awayTeamId);
                    startActivity(in);
                }
                break;
            case R.id.go_experts:
                Intent intent = new Intent(this, JingcaiExpertsRankActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Network work runs off the main thread. Util.updateToken runs first, so the three URLs are
     * built after it.
     */
    public void initData() {
        if (ribean == null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        // The three requests are queued in the order 1, 2, 3, but their responses can arrive in
        // any order. Each handler writes its own fields, so the order does not matter.
        Thread th = new Thread(new Runnable() {

            @Override
            public void run() {
                // 获取Token值
                Util.updateToken(ExpertsReCommendActivity.this);
                // A JSONException from any put skips the requests that follow it in this run.
                JSONObject obj;
                try {
                    obj = new JSONObject();
                    obj.put("match_id", "" + match_id);
                    obj.put("type", "desc");
                    // Each URL is built from the same object that becomes that request's POST
                    // body.
                    final String json = Util.getUploadTokenURL(obj, "/api/v2_2/recommend/info");
                    getDataPost(json, obj, 1);
                    // A fresh object is made for each request, so keys from the info request do
                    // not leak into the expert-list body or URL.
                    obj = new JSONObject();
                    obj.put("sort", "guess_hit_rate");
                    obj.put("order", "asc");
                    obj.put("type", "match");
                    obj.put("match_id", "" + match_id);
                    final String json2 = Util.getUploadTokenURL(obj, "/api/v2_2/guessexpert/get");
                    getDataPost(json2, obj, 2);
                    JSONObject jObj = new JSONObject();
                    jObj.put("type", "expert_recommend");
                    jObj.put("match_id", "" + match_id);
                    final String json_config = Util.getUploadTokenURL(jObj, "/api/v2_2/guessexpert/config");
                    getDataPost(json_config, jObj, 3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();
    }

    /*解析*/
    private void ParsingJSON(JSONObject jsonObject, int type) {
        switch (type) {
            case 1:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        ribean = JSON.parseObject(jsonObject.getJSONObject("data").toString(), RecommendInfoBean.class);
                        updateDataView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    // Replaces allData as a whole. The item click handler and the adapter then
                    // both use this new list.
                    allData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), GuessExpertBean.class);
                    adapter.setData(allData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    // Copies four of the share fields. shareImg is not touched here.
                    GuessexpertShareBean guessexpertShareBean = JSON.parseObject(jsonObject.getJSONObject("data").toString(), GuessexpertShareBean.class);
                    shareTitle = guessexpertShareBean.getShare_title();
                    shareContent = guessexpertShareBean.getShare_desc();
                    shareContent_Sina = guessexpertShareBean.getShare_desc_weibo();
                    shareUrl = guessexpertShareBean.getShare_url();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private void getDataPost(String url, JSONObject obj, final int type) {
        // Sends obj as a JSON POST body. type is captured so the response reaches the matching
        // branch of ParsingJSON. The error listener hides the loading overlay, so a failed
        // request does not leave it showing.
        JsonObjectRequest jObjectRequest = new JsonObjectRequest(Request.Method.POST,
                url, obj, new CheckResponse<JSONObject>(this) {
            @Override
            public void onResponseData(JSONObject jsonObject) {
                ParsingJSON(jsonObject, type);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadingLayout.setVisibility(View.GONE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A new map is built on every call. It declares JSON for both the request body and
                // the accepted response.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        // Goes onto the application-wide request queue held by mainapplication. Responses come
        // back through the listeners above.
        mainapplication.addToRequestQueue(jObjectRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps a newer instance's reference when an older instance is destroyed after
        // it.
        if (expertsReCommendActivity == this) {
            expertsReCommendActivity = null;
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
    }

    /**
     * Reached through SharePlatformActionListener, which each share method points back at this
     * activity with setListener(this).
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        ToastUtil.shortNormal(this, Util.getStringForXml(R.string.share_success));
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    /**
     * Weibo uses the separate shareContent_Sina text and links through setTitleUrl. Any share
     * field that has not been filled yet is passed as null.
     */
    @Override
    public void shareSina() {
        ClickEvent.add(this, "shareBeauty", "type", "sina");
        // The same parameter class is used for every platform below; only the Platform instance
        // chosen by name differs.
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        String content = shareContent_Sina;
        sp.setText(content);
        sp.setImageUrl(shareImg);
        sp.setTitleUrl(shareUrl);
        Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
        spa.setListener(this);
        weibo.setPlatformActionListener(spa);
        weibo.share(sp);
    }

    /**
     * Shares as a webpage (SHARE_WEBPAGE) with setUrl. The shareFriend method below does the same
     * but targets WechatMoments.
     */
    @Override
    public void shareWechat() {
        ClickEvent.add(this, "shareBeauty", "type", "wechatTimeline");
        SinaWeibo.ShareParams wechat = new SinaWeibo.ShareParams();
        wechat.setTitle(shareTitle);
        wechat.setText(shareContent);
        wechat.setImageUrl(shareImg);
        wechat.setUrl(shareUrl);
        wechat.setShareType(Platform.SHARE_WEBPAGE);
        Platform weixin = ShareSDK.getPlatform(this, Wechat.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
        spa.setListener(this);
        weixin.setPlatformActionListener(spa);
        weixin.share(wechat);
    }

    @Override
    public void shareFriend() {
        // Same parameters as shareWechat; only the platform name and the logged click type differ.
        ClickEvent.add(this, "shareBeauty", "type", "wechatSession");
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        sp.setText(shareContent);
        sp.setImageUrl(shareImg);
        sp.setUrl(shareUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
        spa.setListener(this);
        wechat.setPlatformActionListener(spa);
        wechat.share(sp);
    }

    /**
     * QQ and QZone link through setTitleUrl instead of setUrl and set no share type.
     */
    @Override
    public void shareQQ() {
        ClickEvent.add(this, "shareBeauty", "type", "");
        SinaWeibo.ShareParams qq = new SinaWeibo.ShareParams();
        qq.setTitle(shareTitle);
        qq.setTitleUrl(shareUrl);
        qq.setText(shareContent);
        qq.setImageUrl(shareImg);
        Platform qqq = ShareSDK.getPlatform(this, QQ.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
        spa.setListener(this);
        qqq.setPlatformActionListener(spa);
        qqq.share(qq);
    }

    @Override
    public void shareQzone() {
        // Records the click under "Qzone" before sharing, as the other methods do with their own
        // type values.
        ClickEvent.add(this, "shareBeauty", "type", "Qzone");
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        sp.setTitleUrl(shareUrl);
        sp.setText(shareContent);
        sp.setImageUrl(shareImg);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
        spa.setListener(this);
        qzone.setPlatformActionListener(spa);
        qzone.share(sp);
    }

    @Override
    public void shareCancel() {

    }

    /**
     * All four share texts must be non-empty, which in practice means the config response
     * succeeded. Otherwise the call does nothing. When they are set, each call toggles the panel:
     * it opens it if hidden and closes it if shown.
     */
    public void showShare() {
        if (shareTitle != null && !"".equals(shareTitle) && shareContent != null && !"".equals(shareContent)) {
            if (shareContent_Sina != null && !"".equals(shareContent_Sina)) {
                if (shareUrl != null && !"".equals(shareUrl)) {
                    if (mShareView.isShow()) {
                        mShareView.dismiss();
                    } else {
                        mShareView.show();
                    }
                }
            }
        }
    }
}
