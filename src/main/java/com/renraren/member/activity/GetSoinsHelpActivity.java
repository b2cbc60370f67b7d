/*
 * Shows a help screen that explains how to earn experience and coins, and lets the user share an
 * invitation through a sliding share panel. On creation it posts up to three JSON requests through
 * the getDataPost helper, tagged 1, 2 and 3. Each response is routed by its tag into ParsingJSON,
 * which either builds the action rows, stores the invitation share texts, or fills the title, the
 * invitation line and the coin rows. The five share methods read the fields that response 2
 * writes, so they send empty strings until it arrives. setCommunityText and getClickableSpan
 * together turn a template with {key} placeholders into text whose inserted values are colored by
 * Clickable spans.
 */
package com.renraren.member.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.bean.AlertAdapterBean;
import com.renraren.member.bean.GetIQBean;
import com.renraren.member.bean.GetSoninsHeipItemBean;
import com.renraren.member.bean.GetSoninsHelpBean;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the ShareView's share callback and as the listener registered on each
 * SharePlatformActionListener, so the share handlers and share outcomes both live here.
 */
public class GetSoinsHelpActivity extends BaseActivity implements ShareView.ClickShareAction, PlatformActionListener {

    private ShareView mShareView;
    private LinearLayout share_btn;
    private LinearLayout show_getIQ;
    private LinearLayout show_gold;
    private TextView title;
    private TextView subtitle;
    private TextView yaoqingma;

    /**
     * Invitation share content filled from response type 2. The fields start as empty strings so a
     * share made before that response still passes non-null values. shareContent_Sina is the
     * Weibo-specific text and is read only by shareSina.
     */
    private String shareTitle = "";
    private String shareContent = "";
    private String shareContent_Sina = "";
    private String shareImg = "";
    private String shareUrl = "";
    private View view_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_coins_layout);
        tranGroupAndChild(findViewById(R.id.main));
        // initView must run before initData, because the response handlers write into the views
        // that initView looks up.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
    }

    private void initData() {
        // Request 1 needs no user and no body, so it is sent right away on the calling thread,
        // with its URL built from the path alone.
        getDataPost(Util.getUploadTokenURL(null, "/api/v2_2/experience/action"), null, 1);
        // The token refresh and the two user-specific requests run on a separate thread.
        // Util.updateToken is called first so that it completes before the two URLs below are
        // built.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(GetSoinsHelpActivity.this);
                try {
                    // With no USER_ID, requests 2 and 3 are skipped. The share fields then stay
                    // empty, and the title, subtitle, invitation line and coin list stay unfilled.
                    if (GlobalConstants.USER_ID != null) {
                        JSONObject mObject = new JSONObject();
                        // Prefixing an empty string sends user_id as a string. The same object is
                        // passed both to getUploadTokenURL and as the POST body.
                        mObject.put("user_id", "" + GlobalConstants.USER_ID);
                        getDataPost(Util.getUploadTokenURL(mObject, "/api/v2_2/user/info"), mObject, 2);

                        // Request 3 gets its own object instead of reusing mObject, so each
                        // request owns its body.
                        JSONObject obj = new JSONObject();
                        obj.put("user_id", "" + GlobalConstants.USER_ID);
                        getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/experience/gold"), obj, 3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();
    }

    private void initView() {
        show_getIQ = (LinearLayout) findViewById(R.id.show_getIQ);
        yaoqingma = (TextView) findViewById(R.id.yaoqingma);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        yaoqingma = (TextView) findViewById(R.id.yaoqingma);

        title = (TextView) findViewById(R.id.title);
        subtitle = (TextView) findViewById(R.id.subtitle);

        show_gold = (LinearLayout) findViewById(R.id.show_gold);

        view_share = findViewById(R.id.view_share);

        share_btn = (LinearLayout) findViewById(R.id.share_btn);
        mShareView = (ShareView) findViewById(R.id.share_View);
        mShareView.setEnabled(true);
        mShareView.setShareInterface(this);
        // The overlay view_share is visible only while the panel is open, and tapping it closes
        // the panel, so a tap outside the panel dismisses it.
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

        // The button toggles the panel and logs a click event each time, before opening or closing
        // it.
        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickEvent.add(GetSoinsHelpActivity.this, "coinVcClickInvitateFriend");
                if (mShareView.isShow()) {
                    mShareView.dismiss();
                } else {
                    mShareView.show();
                }
            }
        });

    }

    /**
     * Routes a response by the tag given to getDataPost: 1 builds the action rows, 2 stores the
     * share texts, and 3 fills the header and coin rows. Each case acts only when errcode equals
     * the success constant. Any other code, or a missing key that raises JSONException, is only
     * logged.
     */
    private void ParsingJSON(JSONObject jsonObject, int type) {
        switch (type) {
            case 1:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // fastjson parses the data.list array into beans. Rows are appended to
                        // show_getIQ, so a second response of this type would add a second set of
                        // rows.
                        List<GetIQBean> allData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), GetIQBean.class);
                        for (int i = 0; i < allData.size(); i++) {
                            View view = LayoutInflater.from(this).inflate(R.layout.item_iq_achievement_help_layout, null);

                            LinearLayout IQ_linear = (LinearLayout) view.findViewById(R.id.IQ_linear);
                            TextView tv_alias = (TextView) view.findViewById(R.id.tv_alias);
                            TextView tv_score = (TextView) view.findViewById(R.id.tv_score);
                            TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);

                            // Even-index rows use #FAFAFA and odd ones #E0F7F7, so rows 0, 1 and 2
                            // come out light, tinted, light.
                            if (i % 2 == 0) {
                                IQ_linear.setBackgroundColor(Color.parseColor("#FAFAFA"));
                            } else {
                                IQ_linear.setBackgroundColor(Color.parseColor("#E0F7F7"));
                            }

                            // Concatenating with an empty string turns a null field into the text
                            // "null" instead of throwing.
                            tv_alias.setText("" + allData.get(i).getAlias());
                            tv_score.setText("" + allData.get(i).getScore());
                            tv_desc.setText("" + allData.get(i).getDesc());

                            tranGroupAndChild(view);

                            show_getIQ.addView(view);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // All five values come from data.invite_share. If getString throws on a
                        // missing key, the fields assigned before it keep their new values and the
                        // rest keep their old ones.
                        shareTitle = "" + jsonObject.getJSONObject("data").getJSONObject("invite_share").getString("title");
                        shareContent = "" + jsonObject.getJSONObject("data").getJSONObject("invite_share").getString("desc");
                        shareContent_Sina = "" + jsonObject.getJSONObject("data").getJSONObject("invite_share").getString("desc_weibo");
                        shareImg = "" + jsonObject.getJSONObject("data").getJSONObject("invite_share").getString("pic");
                        shareUrl = "" + jsonObject.getJSONObject("data").getJSONObject("invite_share").getString("url");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // Here data.list is a single object, not an array as in type 1. It is
                        // parsed into a bean holding the header texts, the invitation template and
                        // the coin explanation list.
                        GetSoninsHelpBean allData = JSON.parseObject(jsonObject.getJSONObject("data").getJSONObject("list").toString(), GetSoninsHelpBean.class);
                        title.setText("" + allData.getTitle());
                        subtitle.setText("" + allData.getSubtitle());
                        // The invitation line is built from the bean's info template and its
                        // parameter JSON.
                        setCommunityText(allData, yaoqingma);
                        // Rows use the same alternating colors as type 1, but with a layout that
                        // has no score column.
                        List<GetSoninsHeipItemBean> itemData = allData.getGold_explain();
                        for (int i = 0; i < itemData.size(); i++) {
                            View view = LayoutInflater.from(this).inflate(R.layout.item_iq_achievement_help_gold_layout, null);

                            LinearLayout IQ_linear = (LinearLayout) view.findViewById(R.id.IQ_linear);
                            TextView tv_alias = (TextView) view.findViewById(R.id.tv_alias);
                            TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);

                            if (i % 2 == 0) {
                                IQ_linear.setBackgroundColor(Color.parseColor("#FAFAFA"));
                            } else {
                                IQ_linear.setBackgroundColor(Color.parseColor("#E0F7F7"));
                            }

                            tv_alias.setText("" + itemData.get(i).getAlias());
                            tv_desc.setText("" + itemData.get(i).getDesc());

                            tranGroupAndChild(view);

                            show_gold.addView(view);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    // POST 方式
    private void getDataPost(String url, JSONObject obj, final int type) {
        // The final type is captured by the response callback so the shared handler knows which
        // request answered. The three requests can return in any order without harm, because each
        // case writes its own separate views and fields.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(this) {
            @Override
            public void onResponseData(JSONObject jsonObject) {
                ParsingJSON(jsonObject, type);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("aaa", "error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // These headers mark both the request body and the expected reply as JSON, with
                // the body in UTF-8.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        mainapplication.addToRequestQueue(jsObjRequest);
    }

    /**
     * 新浪分享
     */
    @Override
    public void shareSina() {
        // Each share logs a shareInviteFriends event with the user id and a platform tag before
        // building its parameters.
        ClickEvent.add(this, "shareInviteFriends", "user_id", "" + GlobalConstants.USER_ID, "type", "sina");
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        // Weibo gets its own text, desc_weibo, instead of the shared description.
        String content = shareContent_Sina;
        sp.setText(content);
        sp.setImageUrl(shareImg);
        // Weibo takes the link as a title URL, as QQ and Qzone do. The two WeChat methods instead
        // set url with SHARE_WEBPAGE.
        sp.setTitleUrl(shareUrl);

        Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
        // A new listener wrapping the share URL is made for each share, and this activity is
        // registered on it through setListener.
        SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
        spa.setListener(this);
        weibo.setPlatformActionListener(spa);
        weibo.share(sp);
    }

    /**
     * 微信分享
     */
    @Override
    public void shareWechat() {
        ClickEvent.add(this, "shareInviteFriends", "user_id", "" + GlobalConstants.USER_ID, "type", "wechatTimeline");
        SinaWeibo.ShareParams wechat = new SinaWeibo.ShareParams();
        wechat.setTitle(shareTitle);
        wechat.setText(shareContent);
        wechat.setImageUrl(shareImg);
        wechat.setUrl(shareUrl);
        // SHARE_WEBPAGE sends the share as a link card to shareUrl, carrying the title, text and
        // image.
        wechat.setShareType(Platform.SHARE_WEBPAGE);

        Platform weixin = ShareSDK.getPlatform(this, Wechat.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
        spa.setListener(this);
        weixin.setPlatformActionListener(spa);
        weixin.share(wechat);
    }

    /**
     * 微信朋友圈分享
     */
    @Override
    public void shareFriend() {
        ClickEvent.add(this, "shareInviteFriends", "user_id", "" + GlobalConstants.USER_ID, "type", "wechatSession");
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
     * QQ分享
     */
    @Override
    public void shareQQ() {
        ClickEvent.add(this, "shareInviteFriends", "user_id", "" + GlobalConstants.USER_ID, "type", "QQ");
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

    /**
     * Q空间分享
     */
    @Override
    public void shareQzone() {
        ClickEvent.add(this, "shareInviteFriends", "user_id", "" + GlobalConstants.USER_ID, "type", "Qzone");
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

    @Override
    public void onCancel(Platform platform, int i) {

    }

    /**
     * Shows a short success toast. The cancel and error handlers have empty bodies, so those
     * outcomes pass silently.
     */
    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        ToastUtil.shortNormal(this, "分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    /**
     * Fills the placeholders in the bean's info template from its parameter JSON, whose values are
     * objects read as AlertAdapterBean. For example, info "Your code is {code}" with parameter
     * {"code":{"value":"AB12"}} gives "Your code is AB12". The parameter string is parsed again in
     * getClickableSpan to color each inserted value. A malformed parameter raises JSONException,
     * which is caught and leaves the text view unchanged.
     */
    private void setCommunityText(GetSoninsHelpBean itemData, TextView textView) {
        try {
            JSONObject ob = new JSONObject(itemData.getParameter());
            String result = itemData.getInfo();
            Iterator<String> it = ob.keys();
            while (it.hasNext()) {// 遍历JSONObject
                final String key = it.next().toString();
                AlertAdapterBean value = JSON.parseObject(ob.getJSONObject(key).toString(), AlertAdapterBean.class);
                // replace swaps every occurrence of the placeholder, and a key with no matching
                // placeholder changes nothing.
                result = result.replace("{" + key + "}", "" + value.getValue());
            }
            textView.setText(getClickableSpan(result, itemData.getParameter()));
            // 开始响应点击事件
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // setMovementMethod makes the view focusable, so focus is switched off again to keep
            // the view from taking focus.
            textView.setFocusable(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 为参数值对应的文字设置颜色（无下划线）
     */
    private CharSequence getClickableSpan(String info, String parameter) {
        // Spans are set on the already filled text, so the code searches for each value rather
        // than for its placeholder.
        SpannableString spanableInfo = new SpannableString(info);
        try {
            JSONObject ob = new JSONObject(parameter);
            Iterator<String> it = ob.keys();
            List<Integer> all = new ArrayList<>();
            while (it.hasNext()) {// 遍历JSONObject
                String key = it.next().toString();
                AlertAdapterBean value = JSON.parseObject(ob.getJSONObject(key).toString(), AlertAdapterBean.class);

                // Continuing the example, "AB12" is found at index 13, so fend is 17 and
                // characters 13 to 16 are colored. indexOf finds only the first match, so each
                // value must appear in info. Equal values, or a value that also occurs earlier in
                // the text, all color that first match.
                int fstart = info.indexOf("" + value.getValue());

                if (all.contains(fstart)) {

                }

                View.OnClickListener onClick = null;
                onClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                    }
                };
                // 添加超链接
                int fend = fstart + value.getValue().length();
                // An absent or empty color falls back to #272727. Any other color string must be
                // one that Color.parseColor accepts, since it is parsed when the span is drawn.
                if (value.getColor() == null || "".equals(value.getColor())) {
                    spanableInfo.setSpan(new Clickable(onClick, "#272727"), fstart, fend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spanableInfo.setSpan(new Clickable(onClick, value.getColor()), fstart, fend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On JSONException the text is returned with whatever spans were set before the failure.
        return spanableInfo;
    }

    /**
     * Colors its range without an underline and passes taps on to the listener it was built with.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;
        private String color;

        public Clickable(View.OnClickListener listener, String color) {
            mListener = listener;
            this.color = color;
        }

        @Override
        public void onClick(View view) {
            mListener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The color string is parsed on every draw, not once in the constructor.
            ds.setColor(Color.parseColor(color));
            ds.setUnderlineText(false);
        }
    }
}
