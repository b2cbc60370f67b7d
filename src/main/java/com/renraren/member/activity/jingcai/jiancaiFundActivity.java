/*
 * Shows a fund summary screen with per-round rows and the matches of each round, plus a share
 * panel. On creation it posts three requests for the fund totals, the first page of rounds and the
 * share texts. Each request is tagged with a type code that getDataPost's callback passes to
 * ParsingJSON, which dispatches on it. Round rows built by addView register their match container
 * in allShowGame under the round string, so that type 3 responses can be routed back to that
 * container by addGameView. A container's tag marks a pending match request, and clearRoundPending
 * resets it after either outcome. Share texts fill public fields that showShare checks before
 * toggling the ShareView, whose callbacks build per-platform ShareSDK parameters.
 */
package com.renraren.member.activity.jingcai;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.bean.GuessexpertFundBean;
import com.renraren.member.bean.GuessexpertRoundFundBean;
import com.renraren.member.bean.GuessexpertRoundGuessBean;
import com.renraren.member.bean.GuessexpertRoundGuessExpertBean;
import com.renraren.member.bean.GuessexpertShareBean;
import com.renraren.member.callback.SharePlatformActionListener;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.Util;
import com.renraren.member.view.ShareView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ShareView.ClickShareAction to receive the panel's platform buttons, and
 * PlatformActionListener so that SharePlatformActionListener can forward share results back here.
 */
public class jiancaiFundActivity extends BaseActivity implements ShareView.ClickShareAction , PlatformActionListener {
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy only while it
     * still points at this object, so destroying an older instance never wipes a newer one.
     */
    public static jiancaiFundActivity jiancaiFundActivity_2;
    private TextView total_fund;
    private TextView count;
    private TextView hit;

    private LinearLayout showData;
    private FrameLayout loadingLayout;
    /**
     * Maps a round string to that row's match container; filled by addView and read by addGameView
     * and clearRoundPending. A repeated round value overwrites the earlier entry, so its matches
     * land in the last row carrying it.
     */
    HashMap<String,LinearLayout> allShowGame = new HashMap<String,LinearLayout>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiancai_fund);
        BaseActivity.tranGroupAndChild(findViewById(R.id.layout_jiancai_fund_head));
        jiancaiFundActivity_2 = this;

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (jiancaiFundActivity_2 == this) {
            jiancaiFundActivity_2 = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied in onResume rather than onCreate, so the color is read again every time the
        // screen returns to the foreground; Color.parseColor throws IllegalArgumentException for a
        // string it cannot parse.
        findViewById(R.id.linear_head).setBackgroundColor(Color.parseColor(Util.getTeamMapColor(this)));
    }

    private void initData() {
        loadingLayout.setVisibility(View.GONE);

        try {
            // Type 1 is the fund summary, sent with no body.
            getDataPost(Util.getUploadTokenURL(null,"/api/v2_2/guessexpert/fund"), null, 1 , null);
            JSONObject jObj = new JSONObject();
            // Asks for the first page of 20 rounds, with page_no counted from 0 as sent here.
            jObj.put("per_page","20");
            jObj.put("page_no","0");
            // Type 2 responses build the round rows, which in turn issue the type 3 match
            // requests, so matches can never arrive before their row exists.
            getDataPost(Util.getUploadTokenURL(jObj,"/api/v2_2/guessexpert/round/fund"), jObj, 2, null);

            JSONObject jObj4 = new JSONObject();
            jObj4.put("type","fund");
            // Type 4 fills the share fields; the three requests run concurrently and touch
            // separate views, so their answer order does not matter.
            getDataPost(Util.getUploadTokenURL(jObj4,"/api/v2_2/guessexpert/config"), jObj4, 4 , null);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void initView() {
        total_fund = (TextView) findViewById(R.id.total_fund);
        count = (TextView) findViewById(R.id.count);
        hit = (TextView) findViewById(R.id.hit);
        showData = (LinearLayout) findViewById(R.id.showData);
        loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);

        view_share = findViewById(R.id.view_share);
        mShareView = (ShareView) findViewById(R.id.share_View);
        mShareView.setEnabled(true);
        mShareView.setShareInterface(this);
        // Keeps the overlay view_share visible exactly while the panel is showing.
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

        // Tapping the overlay outside the panel closes it.
        view_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareView.isShow())
                    mShareView.dismiss();
            }
        });


    }


    /**
     * Routes a response by its type code: 1 fills the three summary labels, 2 builds round rows, 3
     * adds the matches of str_Round, and 4 stores the share texts. Any other code is ignored. A
     * missing "data" object or "list" array raises a JSONException that is logged, leaving the
     * views unchanged.
     */
    private void ParsingJSON(JSONObject jsonObject,int type,String str_Round){
        String data ;
        switch (type){
            case 1:
                try {
                    data = jsonObject.getJSONObject("data").toString();
                    GuessexpertFundBean guessexpertFundBean = JSON.parseObject(data,GuessexpertFundBean.class);
                    total_fund.setText(guessexpertFundBean.getTotal_fund());
                    count.setText(guessexpertFundBean.getCount());
                    hit.setText(guessexpertFundBean.getHit());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    String list = jsonObject.getJSONObject("data").getJSONArray("list").toString();
                    List<GuessexpertRoundFundBean> itemData = JSON.parseArray(list,GuessexpertRoundFundBean.class);
                    addView(itemData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    String list = jsonObject.getJSONObject("data").getJSONArray("list").toString();
                    List<GuessexpertRoundGuessBean> itemData = JSON.parseArray(list,GuessexpertRoundGuessBean.class);
                    addGameView(str_Round,itemData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    data = jsonObject.getJSONObject("data").toString();
                    GuessexpertShareBean guessexpertShareBean = JSON.parseObject(data,GuessexpertShareBean.class);
                    shareTitle = guessexpertShareBean.getShare_title();
                    shareContent = guessexpertShareBean.getShare_desc();
                    shareContent_Sina = guessexpertShareBean.getShare_desc_weibo();
                    shareUrl = guessexpertShareBean.getShare_url();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }



    /**
     * Inflates one row per round in list order, fills its labels and wires its expand/collapse
     * button; an empty list adds nothing.
     */
    private void addView(List<GuessexpertRoundFundBean> itemData){
        for (int i = 0; i < itemData.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_jiancai_fund_item, null);
            final TextView round = (TextView) view.findViewById(R.id.round);
            TextView win_count = (TextView) view.findViewById(R.id.win_count);
            TextView total_fund = (TextView) view.findViewById(R.id.total_fund);
            TextView round_fund = (TextView) view.findViewById(R.id.round_fund);

            final TextView show_btn_text = (TextView) view.findViewById(R.id.show_btn_text);
            final LinearLayout show_btn = (LinearLayout) view.findViewById(R.id.show_btn);
            final LinearLayout showGame = (LinearLayout) view.findViewById(R.id.showGame);

            // Registered before any match request is sent, so the response always finds its
            // container.
            allShowGame.put(itemData.get(i).getRound(),showGame);


            round.setText("第" + itemData.get(i).getRound() + "轮");
            win_count.setText(itemData.get(i).getWin_count() + "场次");
            total_fund.setText(itemData.get(i).getTotal_fund());
            round_fund.setText(itemData.get(i).getRound_fund() + "元");
            // Final copy captured by the click listener and by the request, so each row asks for
            // its own round.
            final String str_Round = itemData.get(i).getRound();

            // Only the first row starts expanded and loads its matches at once. The button tag
            // holds an autoboxed Integer, 1 for expanded and 0 for collapsed, which is why
            // getTag().equals(1) compares values.
            if(i == 0){
                show_btn.setTag(1);
                show_btn_text.setText("↑收起详情↑");
                try {
                    JSONObject jObj2 = new JSONObject();
                    jObj2.put("round", "" + str_Round);
                    // Marked pending before the request goes out, so collapsing and reopening this
                    // row while it loads sends no second request.
                    showGame.setTag(Boolean.TRUE);
                    getDataPost(Util.getUploadTokenURL(jObj2,"/api/v2_2/guessexpert/round/guess"), jObj2, 3 , str_Round);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                show_btn.setTag(0);
                show_btn_text.setText("↓展开详情↓");
            }

            show_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: a fresh second row has tag 0, so the first tap sets it to 1, shows
                    // the container and requests its matches; a second tap sets it back to 0 and
                    // hides it.
                    if(show_btn.getTag().equals(1)){
                        show_btn.setTag(0);
                        show_btn_text.setText("↓展开详情↓");
                        showGame.setVisibility(View.GONE);
                    }else{
                        show_btn.setTag(1);
                        show_btn_text.setText("↑收起详情↑");

                        // Matches are fetched only while the container is still empty and no
                        // request for it is pending. A round that was loaded before is just shown
                        // again, with no new request.
                        showGame.setVisibility(View.VISIBLE);
                        if(showGame.getChildCount() == 0 && showGame.getTag() == null){
                            try {
                                JSONObject jObj2 = new JSONObject();
                                jObj2.put("round","" + str_Round);
                                // The pending mark is cleared in both the success and error
                                // callbacks, so a failed load leaves the container empty and
                                // unmarked; collapsing and expanding again then retries it.
                                showGame.setTag(Boolean.TRUE);
                                getDataPost(Util.getUploadTokenURL(jObj2,"/api/v2_2/guessexpert/round/guess"), jObj2, 3 , str_Round);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

            BaseActivity.tranGroupAndChild(view);
            // Rows are appended below any already present, in response order.
            showData.addView(view);
        }

    }




    /**
     * Inflates one item per match of a round and appends it to the container registered for
     * str_Round. Each item shows the kickoff time, the team names, logos and score, and up to two
     * rows of expert avatars, and it opens the rank screen when tapped.
     */
    private void addGameView(final String str_Round , List<GuessexpertRoundGuessBean> data) {
        for (int i = 0; i < data.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_jiancai_fund_game_item, null);
            TextView date = (TextView) view.findViewById(R.id.date);
            TextView home_name = (TextView) view.findViewById(R.id.home_name);
            ImageView home_logo = (ImageView) view.findViewById(R.id.home_logo);
            TextView is_delay = (TextView) view.findViewById(R.id.is_delay);
            TextView goal = (TextView) view.findViewById(R.id.goal);
            ImageView away_logo = (ImageView) view.findViewById(R.id.away_logo);
            TextView away_name = (TextView) view.findViewById(R.id.away_name);
            LinearLayout expert_list = (LinearLayout) view.findViewById(R.id.expert_list);
            LinearLayout expert_list_one = (LinearLayout) view.findViewById(R.id.expert_list_one);
            LinearLayout expert_list_two = (LinearLayout) view.findViewById(R.id.expert_list_two);
            LinearLayout onclick_linear = (LinearLayout) view.findViewById(R.id.onclick_linear);
            final GuessexpertRoundGuessBean itemData = data.get(i);
            //日期
            String d = itemData.getDate() + ' ' + itemData.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date currentTime_2 = sdf.parse(d);
                // Date.getMonth() is zero-based
                String month = bijiao(currentTime_2.getMonth() + 1);
                String str_date = bijiao(currentTime_2.getDate());
                String hours = bijiao(currentTime_2.getHours());
                String minutes = bijiao(currentTime_2.getMinutes());
                date.setText(month + "-" + str_date + " " + hours + ":" + minutes);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            home_name.setText("" + itemData.getHome_name());

            // Home logo requested at a square size from tranWidth(50), with the team placeholder
            // shown while loading and on failure.
            Glide.with(this)
                    .load(Util.getImageALiUrl(itemData.getHome_logo(),tranWidth(50),tranWidth(50)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.logo_team)
                    .error(R.drawable.logo_team)
                    .into(home_logo);

            // A delay flag of exactly "1" shows the delay marker in place of the score; calling
            // equals on the literal also handles a null flag. Otherwise goals 2 and 1 print as
            // 2:1.
            if("1".equals(itemData.getIs_delay())){
                is_delay.setVisibility(View.VISIBLE);
                goal.setVisibility(View.GONE);
            }else{
                is_delay.setVisibility(View.GONE);
                goal.setVisibility(View.VISIBLE);
                goal.setText(itemData.getHome_goal() + ":" + itemData.getAway_goal());
            }

            Glide.with(this)
                    .load(Util.getImageALiUrl(itemData.getAway_logo(),tranWidth(50),tranWidth(50)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.logo_team)
                    .error(R.drawable.logo_team)
                    .into(away_logo);
            away_name.setText("" + itemData.getAway_name());


            if(itemData.getExpert_list() != null && itemData.getExpert_list().size() > 0){
                expert_list.setVisibility(View.VISIBLE);
                // The second row shows only when there are more than 8 experts: 8 gives 8/8 = 1.0,
                // one row, while 9 gives 1.125, two rows.
                if(1.000000 < (double)itemData.getExpert_list().size() / (double)8){
                    expert_list_one.setVisibility(View.VISIBLE);
                    expert_list_two.setVisibility(View.VISIBLE);
                } else{
                    expert_list_one.setVisibility(View.VISIBLE);
                    expert_list_two.setVisibility(View.GONE);
                }
                // Experts 0 to 7 go to the first row and 8 to 15 to the second; from index 16 on
                // they are not shown.
                for (int j = 0; j < itemData.getExpert_list().size(); j++) {
                    if(j < 8){
                        addHeadView(itemData.getExpert_list().get(j) , expert_list_one);
                    }else if(j < 16){
                        addHeadView(itemData.getExpert_list().get(j) , expert_list_two);
                    }
                }
            }else{
                expert_list.setVisibility(View.GONE);
            }


            // The match id is sent under both "id" and "match_id", together with a fixed
            // activity_type.
            onclick_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(jiancaiFundActivity.this, JingcaiExpertsRankActivity.class);
                    intent.putExtra("id", itemData.getMatch_id());
                    intent.putExtra("match_id", itemData.getMatch_id());
                    intent.putExtra("activity_type", "recommend_double");
                    startActivity(intent);
                }
            });

            BaseActivity.tranGroupAndChild(view);
            allShowGame.get(str_Round).addView(view);
        }
    }


    /**
     * Loads one expert avatar into a circular image sized by tranWidth(54), with the portrait
     * placeholder while loading and on failure, and appends it to the given row.
     */
    private void addHeadView(GuessexpertRoundGuessExpertBean expert , LinearLayout showLinear) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_jiancai_fund_game_headview, null);
        final ImageView headView = (ImageView) view.findViewById(R.id.headView);


        Glide.with(this)
                .load(Util.getImageALiUrl(expert.getExpert_avatar(),tranWidth(54),tranWidth(54)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.portrait_img)
                .error(R.drawable.portrait_img)
                .transform(new GlideCircleTransform(this))
                .into(headView);

        showLinear.addView(view);
    }

    /**
     * Posts obj as the JSON body (none when null) to the signed address, and carries type and
     * str_Round through the callbacks so the response can be parsed and routed. The request goes
     * to the application-wide queue, so callbacks arrive later on Volley's delivery thread.
     */
    private void getDataPost(String REQUEST_ADDRESS, JSONObject obj , final int type  , final String str_Round) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, REQUEST_ADDRESS, obj, new CheckResponse<JSONObject>(this) {
            @Override
            public void onResponseData(JSONObject jsonObject) {
                loadingLayout.setVisibility(View.GONE);
                //数据解析完成
                ParsingJSON(jsonObject,type,str_Round);
                // Cleared after parsing, so the round stays marked pending while its match views
                // are added.
                clearRoundPending(type, str_Round);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //获取数据出错
                Log.i("aaa","error");
                loadingLayout.setVisibility(View.GONE);
                // Clearing on error as well lets a later expand retry the round.
                clearRoundPending(type, str_Round);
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
        mainapplication.addToRequestQueue(request);
    }





    /**
     * Only type 3 requests carry a round; other types and rounds missing from the map are skipped.
     */
    private void clearRoundPending(int type, String str_Round) {
        if (type == 3 && allShowGame.get(str_Round) != null) {
            allShowGame.get(str_Round).setTag(null);
        }
    }

    //转换日期显示
    private String bijiao(int aa){
        String a = "";
        if(aa < 10){
            a = "0" + aa;
        }else{
            a = "" + aa;
        }
        return a;
    }







    //分享相关代码

    public String shareTitle;
    public String shareContent;
    public String shareContent_Sina;
    public String shareUrl;
    public String shareImg;
    /**
     * 分享面板
     */
    private ShareView mShareView;
    private View view_share;


    @Override
    public void onCancel(Platform arg0, int arg1) {


    }

    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        // Reached through SharePlatformActionListener, whose listener each share method sets to
        // this activity.
        ToastUtil.shortNormal(this, Util.getStringForXml(R.string.share_success));


    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {


    }

    @Override
    public void shareCancel() {

    }

    @Override
    public void shareFriend() {//微信朋友圈
        // Each share method logs a click event, fills SinaWeibo.ShareParams as the parameter
        // holder for its platform, and attaches a SharePlatformActionListener built with shareUrl.
        // This one targets the WechatMoments platform as a web page share through setUrl.
        ClickEvent.add(this, "shareBeauty", "type", "wechatSession");
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        sp.setText(shareContent);
        sp.setImageUrl(shareImg);
        sp.setUrl(shareUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this,shareUrl);
        spa.setListener(this);
        wechat.setPlatformActionListener(spa);
        wechat.share(sp);
    }

    @Override
    public void shareQzone() {//空间
        // QZone gets the link through setTitleUrl rather than setUrl.
        ClickEvent.add(this, "shareBeauty", "type", "Qzone");
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        sp.setTitleUrl(shareUrl);
        sp.setText(shareContent);
        sp.setImageUrl(shareImg);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this,shareUrl);
        spa.setListener(this);
        qzone.setPlatformActionListener(spa);
        qzone.share(sp);
    }

    @Override
    public void shareQQ() {//qq
        // QQ likewise takes the link through setTitleUrl, and it fetches its platform with the
        // activity as context.
        ClickEvent.add(this, "shareBeauty", "type", "");
        SinaWeibo.ShareParams qq = new SinaWeibo.ShareParams();
        qq.setTitle(shareTitle);
        qq.setTitleUrl(shareUrl);
        qq.setText(shareContent);
        qq.setImageUrl(shareImg);
        Platform qqq = ShareSDK.getPlatform(this, QQ.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this,shareUrl);
        spa.setListener(this);
        qqq.setPlatformActionListener(spa);
        qqq.share(qq);
    }

    @Override
    public void shareSina() {//新浪微博
        ClickEvent.add(this, "shareBeauty", "type", "sina");
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        // Weibo uses its own description field instead of shareContent.
        String content = shareContent_Sina;
        sp.setText(content);
        sp.setImageUrl(shareImg);
        sp.setTitleUrl(shareUrl);
        Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this,shareUrl);
        spa.setListener(this);
        weibo.setPlatformActionListener(spa);
        weibo.share(sp);
    }

    @Override
    public void shareWechat() {//微信好友
        // Targets the Wechat platform as a web page share, using setUrl and SHARE_WEBPAGE as in
        // shareFriend.
        ClickEvent.add(this, "shareBeauty", "type", "wechatTimeline");
        SinaWeibo.ShareParams wechat = new SinaWeibo.ShareParams();
        wechat.setTitle(shareTitle);
        wechat.setText(shareContent);
        wechat.setImageUrl(shareImg);
        wechat.setUrl(shareUrl);
        wechat.setShareType(Platform.SHARE_WEBPAGE);
        Platform weixin = ShareSDK.getPlatform(this, Wechat.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this,shareUrl);
        spa.setListener(this);
        weixin.setPlatformActionListener(spa);
        weixin.share(wechat);
    }

    /**
     * 展示分享条
     */
    public void showShare() {
        // A tap does nothing while any of the four share texts is null or empty, as happens before
        // the type 4 response arrives or after it fails; otherwise each call toggles the panel.
        if (shareTitle == null || "".equals(shareTitle) ||
                shareContent == null || "".equals(shareContent) ||
                shareContent_Sina == null || "".equals(shareContent_Sina) ||
                shareUrl == null || "".equals(shareUrl)) {
            return ;
        } else {
            if (mShareView.isShow())
                mShareView.dismiss();
            else
                mShareView.show();
        }
    }
}
