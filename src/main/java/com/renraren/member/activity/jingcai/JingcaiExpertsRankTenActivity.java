/*
 * Shows a ranked list of experts fetched from the server and lets the user share that ranking to
 * social platforms. onCreate builds the list and the share panel, then initData starts a
 * background thread that refreshes the token and posts two requests: one for the list sorted by
 * hit rate in descending order, and one for the share texts. Every response goes through
 * getDataPost into ParsingJSON, which switches on a type code. Code 1 fills allData and the
 * adapter, code 2 fills the share fields, and code 3 shows or hides the banner image. showShare
 * opens the panel only after the code-2 fields are filled, and each share method reads those same
 * fields.
 */
package com.renraren.member.activity.jingcai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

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
import com.renraren.member.adapter.JingcaiExpertsRankAdapter;
import com.renraren.member.bean.GuessExpertBean;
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

public class JingcaiExpertsRankTenActivity extends BaseActivity implements View.OnClickListener, ShareView.ClickShareAction, PlatformActionListener {
    /**
     * Banner image whose visibility depends on the "path" value in a type-3 response.
     */
    private ImageView ada_image;
    /**
     * Points at the most recently created instance. It is assigned in onCreate and cleared in
     * onDestroy while it still points at that instance.
     */
    public static JingcaiExpertsRankTenActivity jingcaiExpertsRankTenActivity;
    private ListView show_data;
    /**
     * Rows behind the list; the item click handler indexes into it by position, so it must be the
     * same list the adapter shows, which the type-1 parse ensures by passing one list to both.
     */
    private List<GuessExpertBean> allData;
    JingcaiExpertsRankAdapter adapter;
    private String page_type = "0";
    /**
     * These stay null until a successful type-2 response; showShare checks all of them except
     * shareImg before opening the panel.
     */
    public String shareTitle, shareContent, shareContent_Sina, shareImg, shareUrl;
    private View view_share;
    private ShareView mShareView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_jingcai_experts_rank);
        tranGroupAndChild(findViewById(R.id.allView));
        // Set before initView and initData so the static reference is available as soon as the
        // screen starts loading.
        jingcaiExpertsRankTenActivity = this;
        // Starts empty so a click can't hit a null list; clicks are only possible once the adapter
        // has rows, which come from the same list assigned in ParsingJSON.
        allData = new ArrayList<>();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
    }

    @Override
    protected void onDestroy() {
        if (jingcaiExpertsRankTenActivity == this) {
            jingcaiExpertsRankTenActivity = null;
        }
        super.onDestroy();
    }

    private void initData() {
        // The network work runs off the main thread, and the token refresh finishes before either
        // URL is built. The two requests are queued without waiting on each other, so their
        // responses may arrive in any order; that is harmless because they write separate fields.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(JingcaiExpertsRankTenActivity.this);
                try {
                    JSONObject jObj = new JSONObject();
                    jObj.put("order", "desc");
                    jObj.put("sort", "guess_hit_rate");
                    jObj.put("type", "ranking");
                    getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/guessexpert/get"), jObj, 1);

                    JSONObject jObj1 = new JSONObject();
                    jObj1.put("type", "expert_top_10");
                    getDataPost(Util.getUploadTokenURL(jObj1, "/api/v2_2/guessexpert/config"), jObj1, 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();
    }

    private void initView() {
        show_data = (ListView) findViewById(R.id.show_data);
        show_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent in = new Intent();
                in.putExtra("id", "" + allData.get(i).getId());
                in.setClass(JingcaiExpertsRankTenActivity.this,
                        ExpertsDetailsActivity.class);
                startActivity(in);
            }
        });
        adapter = new JingcaiExpertsRankAdapter(this);
        // The adapter gets its own empty list so it has data before the type-1 response replaces
        // it.
        adapter.setData(new ArrayList<GuessExpertBean>());
        show_data.setAdapter(adapter);
        ada_image = (ImageView) findViewById(R.id.ada_image);
        view_share = findViewById(R.id.view_share);
        mShareView = (ShareView) findViewById(R.id.share_View);
        mShareView.setEnabled(true);
        // Routes the panel's platform buttons to the ClickShareAction methods below (shareSina,
        // shareWechat and so on).
        mShareView.setShareInterface(this);
        // The dim overlay view_share follows the panel's visibility, and tapping the overlay
        // dismisses the panel.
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
     * Only the close button is handled, and it ends the activity; any other id falls through
     * without effect.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
        }
    }

    /**
     * Posts obj as a JSON body and hands the parsed reply to ParsingJSON with the given type code.
     * The error listener is empty, so a failed request leaves the earlier state in place: an empty
     * list, or null share fields, in which case showShare does nothing. Volley delivers responses
     * on the main thread by default, which is why ParsingJSON can update views directly.
     */
    private void getDataPost(final String url, JSONObject obj, final int type) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(this) {
            @Override
            public void onResponseData(JSONObject jsonObject) {
                ParsingJSON(jsonObject, type);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        mainapplication.addToRequestQueue(request);
    }

    /**
     * A reply is used only when errcode equals the success constant; other codes are ignored
     * silently. A missing key throws JSONException, which is caught and printed, and the previous
     * state is kept.
     */
    private void ParsingJSON(JSONObject jsonObject, int type) {
        switch (type) {
            case 1:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // data.list is parsed with fastjson into beans. The result replaces
                        // allData and is handed to the adapter as the same list, so click
                        // positions and rows stay aligned.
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
                        GuessexpertShareBean guessexpertShareBean = JSON.parseObject(jsonObject.getJSONObject("data").toString(), GuessexpertShareBean.class);
                        shareTitle = guessexpertShareBean.getShare_title();
                        shareContent = guessexpertShareBean.getShare_desc();
                        // Weibo gets its own description text, which shareSina uses in place of
                        // shareContent.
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
                        // The image is hidden when "path" is absent or empty and otherwise loaded
                        // with Glide. For example, {"data":{"path":""}} hides it, while a
                        // non-empty URL makes it visible and starts the load.
                        if (jsonObject.getJSONObject("data").has("path")) {
                            String path = jsonObject.getJSONObject("data").getString("path");
                            if (path == null || "".equals(path)) {
                                ada_image.setVisibility(View.GONE);
                            } else {
                                ada_image.setVisibility(View.VISIBLE);
                                Glide.with(this).load(path).into(ada_image);
                            }

                        } else {
                            ada_image.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public void onCancel(Platform platform, int action) {

    }

    /**
     * Shows a short success toast; the cancel and error callbacks do nothing.
     */
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        ToastUtil.shortNormal(this,
                Util.getStringForXml(R.string.share_success));
    }

    public void onError(Platform platform, int action, Throwable t) {

    }

    /**
     * Weibo takes the title URL and the Weibo-specific text, not shareContent.
     */
    public void shareSina() {
        ClickEvent.add(this, "shareBeauty", "type", "sina");
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        String content = shareContent_Sina;
        sp.setText(content);
        sp.setImageUrl(shareImg);
        sp.setTitleUrl(shareUrl);
        Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this,
                shareUrl);
        spa.setListener(this);
        weibo.setPlatformActionListener(spa);
        weibo.share(sp);
    }

    /**
     * Shares to the WeChat platform as a web page, so the link is set with setUrl and the share
     * type is SHARE_WEBPAGE.
     */
    public void shareWechat() {
        ClickEvent.add(this, "shareBeauty", "type", "wechatTimeline");
        SinaWeibo.ShareParams wechat = new SinaWeibo.ShareParams();
        wechat.setTitle(shareTitle);
        wechat.setText(shareContent);
        wechat.setImageUrl(shareImg);
        wechat.setUrl(shareUrl);
        wechat.setShareType(Platform.SHARE_WEBPAGE);
        Platform weixin = ShareSDK.getPlatform(this, Wechat.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this,
                shareUrl);
        spa.setListener(this);
        weixin.setPlatformActionListener(spa);
        weixin.share(wechat);
    }

    /**
     * Same web-page share as shareWechat but sent to WeChat Moments, with the platform looked up
     * without a context.
     */
    public void shareFriend() {
        ClickEvent.add(this, "shareBeauty", "type", "wechatSession");
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        sp.setText(shareContent);
        sp.setImageUrl(shareImg);
        sp.setUrl(shareUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this,
                shareUrl);
        spa.setListener(this);
        wechat.setPlatformActionListener(spa);
        wechat.share(sp);
    }

    /**
     * QQ and QZone use setTitleUrl for the link, like Weibo, rather than the web-page share type.
     */
    public void shareQQ() {
        ClickEvent.add(this, "shareBeauty", "type", "");
        SinaWeibo.ShareParams qq = new SinaWeibo.ShareParams();
        qq.setTitle(shareTitle);
        qq.setTitleUrl(shareUrl);
        qq.setText(shareContent);
        qq.setImageUrl(shareImg);
        Platform qqq = ShareSDK.getPlatform(this, QQ.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this,
                shareUrl);
        spa.setListener(this);
        qqq.setPlatformActionListener(spa);
        qqq.share(qq);
    }

    public void shareQzone() {
        ClickEvent.add(this, "shareBeauty", "type", "Qzone");
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        sp.setTitleUrl(shareUrl);
        sp.setText(shareContent);
        sp.setImageUrl(shareImg);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this,
                shareUrl);
        spa.setListener(this);
        qzone.setPlatformActionListener(spa);
        qzone.share(sp);
    }

    public void shareCancel() {

    }

    /**
     * The panel toggles only when title, content, Weibo content and URL are all non-null and
     * non-empty. For example, a tap before the type-2 response arrives finds shareTitle null and
     * does nothing. Once the fields are set, a tap shows the panel if it is hidden and dismisses
     * it if it is shown.
     */
    public void showShare() {
        if (shareTitle == null || "".equals(shareTitle) || shareContent == null || "".equals(shareContent) || shareContent_Sina == null || "".equals(shareContent_Sina) || shareUrl == null || "".equals(shareUrl)) {

        } else {
            if (mShareView.isShow()) {
                mShareView.dismiss();
            } else {
                mShareView.show();
            }
        }
    }
}
