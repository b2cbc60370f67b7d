/*
 * Shows a server-ranked list of experts, where tapping a row opens that expert's detail screen,
 * and lets the ranking be shared to social platforms. onCreate reads the "type" extra and builds
 * the views, then initData starts a background thread that posts two requests: the ranking list
 * (tag 1) and the share texts (tag 2). When type is "recommend_double", initView also posts an ad
 * request (tag 3) and a fund request (tag 4) and shows a header row. getDataPost attaches the
 * integer tag to each request, and successful responses come back through ParsingJSON, which
 * branches on that tag to fill the adapter, the share fields, the ad image or the fund text.
 * showShare opens the share panel only after the tag 2 response has filled all four share strings.
 */
package com.renraren.member.activity.jingcai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.renraren.member.adapter.JingcaiExpertsRankAllAdapter;
import com.renraren.member.bean.GuessExpertBean;
import com.renraren.member.bean.GuessexpertFundBean;
import com.renraren.member.bean.GuessexpertShareBean;
import com.renraren.member.callback.SharePlatformActionListener;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.renraren.member.view.ShareView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家排行榜
 */
public class JingcaiExpertsRankAllActivity extends BaseActivity implements View.OnClickListener , ShareView.ClickShareAction , PlatformActionListener {


    /**
     * Holds the most recently created instance. It is overwritten in each onCreate and cleared
     * in onDestroy when it still refers to the destroyed instance.
     */
    public static JingcaiExpertsRankAllActivity jingcaiExpertsRankAllActivity;
    //专家数据
    private List<GuessExpertBean> allData;
    /**
     * Rows are matched to allData by position, so the adapter and allData must hold the same list.
     */
    private ListView show_data;
    JingcaiExpertsRankAllAdapter adapter;
    private ImageView ada_image; // 广告图

    private View view_share;
    private ShareView mShareView;
    //分享分享标题
    public String shareTitle ;
    //分享内容
    public String shareContent  ;
    //分享链接
    public String shareUrl ;
    //分享新浪微博内容
    public String shareContent_Sina ;
    public String shareImg ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_jingcai_experts_rank_all);
        tranGroupAndChild(findViewById(R.id.allView));
        // Set before the views and requests are created, so the static reference is available as
        // soon as onCreate has run.
        jingcaiExpertsRankAllActivity = this;
        // Starts empty so a lookup before the ranking arrives has a list to use; ParsingJSON case
        // 1 replaces it with the parsed list.
        allData = new ArrayList<>();

        // Must be read before initView, which uses it to decide whether to show the header and
        // load the ad and fund data.
        type=getIntent().getStringExtra("type");
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, not only at creation, so the top bar color is refreshed each
        // time the screen returns.
        UiTool.setBackgroundColor(this,findViewById(R.id.linear_top));
    }

    @Override
    protected void onDestroy() {
        // An older instance can be destroyed after a newer one's onCreate has run; the check keeps
        // that from clearing the newer reference.
        if (jingcaiExpertsRankAllActivity == this) {
            jingcaiExpertsRankAllActivity = null;
        }
        super.onDestroy();
    }

    /**
     * 加载数据
     */
    private void initData() {


        // Util.updateToken is called first on this thread, so both requests are built and queued
        // only after it returns.
        Thread th = new Thread( new Runnable() {
            @Override
            public void run() {
                Util.updateToken(JingcaiExpertsRankAllActivity.this);

                try {
                    JSONObject jObj = new JSONObject();
                    // Asks for experts in descending order of correct predictions, so the top
                    // entry has the highest hit count.
                    jObj.put("order", "desc");
                    jObj.put("sort", "guess_hit_rate_count"); // 命中量  预测准确总数
                    jObj.put("type", "ranking");  // 排行总榜
                    // Tag 1 routes this response to the list branch of ParsingJSON.
                    getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/guessexpert/get"), jObj, 1);

                    JSONObject jObj1 = new JSONObject();
                    jObj1.put("type", "expert_top_all");

                    // Tag 2 loads the share texts. If building the first request throws
                    // JSONException, this request is never sent and sharing stays unavailable.
                    getDataPost(Util.getUploadTokenURL(jObj1, "/api/v2_2/guessexpert/config"), jObj1, 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        th.start();


    }


    /**
     * 初始化控件
     */
    private void initView() {
        show_data = (ListView) findViewById(R.id.show_data);
        show_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent in = new Intent();
                // Position i indexes allData directly. The id goes out as a string, so id 42 is
                // sent as "42".
                in.putExtra("id", "" + allData.get(i).getId());
                in.setClass(JingcaiExpertsRankAllActivity.this, ExpertsDetailsActivity.class);
                startActivity(in);
            }
        });
        adapter = new JingcaiExpertsRankAllAdapter(this);
        // The adapter starts with its own empty list until ParsingJSON case 1 gives it the parsed
        // list.
        adapter.setData(new ArrayList<GuessExpertBean>());
        show_data.setAdapter(adapter);
        ada_image = (ImageView)findViewById(R.id.ada_image);

        view_share = findViewById(R.id.view_share);
        mShareView = (ShareView)findViewById(R.id.share_View);
        mShareView.setEnabled(true);
        mShareView.setShareInterface(this);
        // Keeps the dimming overlay in step with the share panel: it is shown when the panel shows
        // and hidden when the panel is dismissed.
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
        // Tapping the overlay outside the panel closes the panel.
        view_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mShareView.isShow()){
                    mShareView.dismiss();
                }
            }
        });
        tv_total_fund = (TextView) findViewById(R.id.tv_total_fund);
        showTitle= (RelativeLayout) findViewById(R.id.showTitle);
        // Hidden by default and shown only for the "recommend_double" type.
        showTitle.setVisibility(View.GONE);
        if("recommend_double".equals(type)){
            showTitle.setVisibility(View.VISIBLE);
            try {
                JSONObject jObj = new JSONObject();
                jObj.put("alias", "guess-expert-ad");
                // Tag 3 fetches the ad image. Unlike initData, this request is built here on the
                // main thread.
                getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/ads/resources"), jObj, 3);


                // The fund request has no body; tag 4 routes its total fund to the header text.
                getDataPost(Util.getUploadTokenURL(null, "/api/v2_2/guessexpert/fund"), null, 4);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The listener is always attached, but the header can only be tapped when it is visible.
        showTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent();
                in.setClass(JingcaiExpertsRankAllActivity.this, JingcaiExpertsRankActivity.class);
                in.putExtra("activity_type", "fund_double");
                startActivity(in);
            }
        });
    }
    private TextView tv_total_fund;
    private String type;
    private RelativeLayout showTitle;

    @Override
    public void onClick(View v) {
        // Only the close button is handled; clicks from any other view fall through and do
        // nothing.
        switch (v.getId())
        {
            case R.id.close:
                finish();
                break;
        }
    }

    /**
     * Sends a JSON POST. The success callback passes the response to ParsingJSON with the same
     * tag. The error listener is empty, so a failed request leaves the screen as it was.
     */
    private void getDataPost(String url, JSONObject obj, final int type) {
        JsonObjectRequest myJsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(this) {
            @Override
            public void onResponseData(JSONObject jsonObject) {
                ParsingJSON(jsonObject, type);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };

        // Volley delivers responses on the main thread, so ParsingJSON can update views directly.
        mainapplication.addToRequestQueue(myJsonObjectRequest);
    }

    /**
     * Each branch acts only when errcode equals the success constant; any other errcode leaves the
     * current state as it is. A JSONException is printed, and the branch stops where it failed.
     */
    private void ParsingJSON(JSONObject jsonObject, final int type) {
        switch (type) {
            case 1:
                try {
                     if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                         // The same parsed list becomes allData and the adapter's data, so clicked
                         // positions line up with the rows shown.
                         allData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), GuessExpertBean.class);
                         adapter.setData(allData);
                     }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case 2:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // These four strings are the ones showShare checks; until this response
                        // arrives, showShare returns without opening the panel.
                        GuessexpertShareBean guessexpertShareBean = JSON.parseObject(jsonObject.getJSONObject("data").toString(), GuessexpertShareBean.class);
                        shareTitle = guessexpertShareBean.getShare_title();
                        shareContent  = guessexpertShareBean.getShare_desc();
                        shareContent_Sina = guessexpertShareBean.getShare_desc_weibo();
                        shareUrl = guessexpertShareBean.getShare_url();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 3:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // If "path" is missing or empty, the ad is hidden; otherwise it is shown
                        // and loaded with Glide. A non-success errcode leaves the ad's visibility
                        // unchanged.
                        if(jsonObject.getJSONObject("data").has("path")){
                            String path = jsonObject.getJSONObject("data").getString("path");
                            if(path != null && ! "".equals(path)){
                                ada_image.setVisibility(View.VISIBLE);
                                Glide.with(this).load(path).into(ada_image);


                            }else {
                                ada_image.setVisibility(View.GONE);
                            }
                        }else{
                            ada_image.setVisibility(View.GONE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
             case 4:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // The extra catch-all below also covers failures other than JSONException
                        // during parsing. The fund is shown by string concatenation, so 1500
                        // displays as "1500".
                        GuessexpertFundBean guessFunBean = JSON.parseObject(jsonObject.getJSONObject("data").toString(), GuessexpertFundBean.class);
                        if(guessFunBean != null){
                            tv_total_fund.setText(""+guessFunBean.getTotal_fund());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
        }
    }


    @Override
    public void onCancel(Platform arg0, int arg1) {

    }
    /**
     * Reached through SharePlatformActionListener, which each share method links back to this
     * activity with setListener.
     */
    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> hashMap) {
        ToastUtil.shortNormal(JingcaiExpertsRankAllActivity.this, Util.getStringForXml(R.string.share_success));
    }
    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {

    }
    @Override
    public void shareSina() {
        // Each share method follows the same pattern: record a click event, build params from the
        // share fields, wrap this activity in a SharePlatformActionListener with shareUrl, then
        // share. Weibo alone uses shareContent_Sina and puts the link in the title URL.
        ClickEvent.add(this, "shareBeauty", "type", "sina");
        cn.sharesdk.sina.weibo.SinaWeibo.ShareParams sp = new cn.sharesdk.sina.weibo.SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        String content = shareContent_Sina;
        sp.setText(content);
        sp.setImageUrl(shareImg);
        sp.setTitleUrl(shareUrl);

        Platform weibo = ShareSDK.getPlatform(this, cn.sharesdk.sina.weibo.SinaWeibo.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
        spa.setListener(this);
        weibo.setPlatformActionListener(spa);
        weibo.share(sp);
    }
    @Override
    public void shareWechat() {
        ClickEvent.add(this, "shareBeauty", "type", "wechatTimeline");
        // Sends a web-page share (title, text, image and link) to the Wechat platform.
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
        ClickEvent.add(this, "shareBeauty", "type", "wechatSession");
        cn.sharesdk.sina.weibo.SinaWeibo.ShareParams sp = new cn.sharesdk.sina.weibo.SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        sp.setText(shareContent);
        sp.setImageUrl(shareImg);
        sp.setUrl(shareUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // Targets WechatMoments; this platform lookup is done without passing the activity.
        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
        spa.setListener(this);
        wechat.setPlatformActionListener(spa);
        wechat.share(sp);
    }

    @Override
    public void shareQQ() {
        ClickEvent.add(this, "shareBeauty", "type", "");
        cn.sharesdk.sina.weibo.SinaWeibo.ShareParams qq = new cn.sharesdk.sina.weibo.SinaWeibo.ShareParams();
        // Both the QQ and Qzone shares put the link in the title URL instead of setUrl.
        qq.setTitle(shareTitle);
        qq.setTitleUrl(shareUrl);
        qq.setText(shareContent);
        qq.setImageUrl(shareImg);
        Platform qqq = ShareSDK.getPlatform(this,QQ.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
        spa.setListener(this);
        qqq.setPlatformActionListener(spa);
        qqq.share(qq);
    }

    @Override
    public void shareQzone() {
        ClickEvent.add(this, "shareBeauty", "type", "Qzone");
        cn.sharesdk.sina.weibo.SinaWeibo.ShareParams sp = new cn.sharesdk.sina.weibo.SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        sp.setTitleUrl(shareUrl);
        sp.setText(shareContent);
        sp.setImageUrl(shareImg);
        // Like shareFriend, this looks up the platform without passing the activity.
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
     * Toggles the share panel, but only when the title, content, Weibo content and URL are all
     * non-null and non-empty; otherwise it does nothing, for example before the tag 2 response
     * arrives.
     */
    public void showShare() {
        if(shareTitle == null || "".equals(shareTitle)) {
            return;
        }
        if(shareContent == null || "".equals(shareContent)) {
            return;
        }
        if(shareContent_Sina == null || "".equals(shareContent_Sina)) {
            return;
        }
        if(shareUrl == null || "".equals(shareUrl)) {
            return;
        }
        if(mShareView.isShow()){
            mShareView.dismiss();
        }else{
            mShareView.show();
        }
    }

}
