/*
 * Shows a paged screen whose tabs come from a server menu, plus a panel for sharing to several
 * platforms. onCreate stores value and module from the Intent, wires the views in initView, then
 * initData posts a request through getDataPost. The reply reaches ParsingJSON, which builds one
 * fragment and title per recognised menu entry, attaches them to floatTitleLayout through the
 * adapter, and fills the share fields that the share methods later read. Page changes update
 * currentPosition, which dispatchTouchEvent and the more_menu visibility logic compare with
 * communityIndex. The share methods assume ParsingJSON has already filled the share fields; before
 * that they are null.
 */
package com.renraren.member.activity.girlfriend;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.BaseFragmentActivity;
import com.renraren.member.R;
import com.renraren.member.adapter.fragmentpageradapter.TitleFragmentPagerAdapter;
import com.renraren.member.bean.MenuTagBean;
import com.renraren.member.bean.ShareBean;
import com.renraren.member.bean.TeamTagBean;
import com.renraren.member.callback.OnFragmentSelectedListener;
import com.renraren.member.callback.SharePlatformActionListener;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.fragment.CommunityFragment;
import com.renraren.member.fragment.girlfriend.GirlFriendDataFragment;
import com.renraren.member.fragment.girlfriend.GirlFriendHotPictureFragment;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.view.GirlFriendMenu;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.renraren.member.view.ShareView;
import com.renraren.member.view.floattitlelayout.GirlFriendFloatTitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GirlFriendActivity extends BaseFragmentActivity implements ShareView.ClickShareAction, PlatformActionListener, View.OnClickListener {
    /**
     * Request code matched in onActivityResult: a RESULT_OK result with this code makes every
     * CommunityFragment in allList call reloadItem.
     */
    public static final int START_NEW_UOLOAD = 100;
    /**
     * Static, so each onCreate overwrites value and module for every instance, and more_menu
     * receives whatever the latest onCreate stored.
     */
    public static String value;
    public static String module;
    /**
     * float title
     */
    public GirlFriendFloatTitleLayout floatTitleLayout;

    /**
     * float title pager Adapter
     */
    TitleFragmentPagerAdapter adapter;
    /**
     * Fragments in page order; index i matches the title at index i handed to the adapter. This
     * initial list is replaced in initView, and ParsingJSON appends to that replacement.
     */
    private List<Fragment> allList = new ArrayList<Fragment>();
    /**
     * Stays 0 until a tag/"4" menu entry arrives, so until then (or if none arrives) page 0 is
     * treated as the community page for touch forwarding and menu visibility.
     */
    int communityIndex = 0;
    int currentPosition = 0;
    /**
     * Replaced wholesale by the parsed menu array in ParsingJSON.
     */
    public List<MenuTagBean> allTab = new ArrayList<MenuTagBean>();

    /**
     * Holds the X coordinate of the most recent ACTION_DOWN seen by dispatchTouchEvent.
     */
    public float startX;

    TeamTagBean ttb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.girlfriend_layout);
        Intent intent = getIntent();
        // A TeamTagBean extra takes priority; the plain "value" and "module" string extras are
        // read only when it is absent.
        ttb = (TeamTagBean) intent.getSerializableExtra("teamTagBean");
        if (ttb != null) {
            value = ttb.getValue();
            module = ttb.getModule();
        } else {
            value = intent.getStringExtra("value");
            module = intent.getStringExtra("module");
        }
        // Created before initView and initData so fragments can register through
        // addOnFragmentSelectedListener; if it were null, registrations would be silently dropped.
        listOnFragmentSelectedListener = new ArrayList<OnFragmentSelectedListener>();
        adapter = new TitleFragmentPagerAdapter(getSupportFragmentManager());
        Util.clearTheHeadLines(this, "g_index");
        // initView must run before initData, because ParsingJSON uses floatTitleLayout, btn_share
        // and the adapter created above.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the title bar, indicator and menu colours on every resume rather than once in
        // onCreate.
        UiTool.setBackgroundColor(this, findViewById(R.id.title_ll));
            if(floatTitleLayout!=null&&floatTitleLayout.indicator!=null){
                floatTitleLayout.indicator.updateColor();
            }
        if (more_menu != null) {
            more_menu.updateMenuColor();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Super runs first so the view hierarchy handles the event normally; this method then
        // returns false whatever super returned.
        super.dispatchTouchEvent(event);
        // Touches are forwarded to more_menu only while the community page is showing.
        if (currentPosition == communityIndex) {
            if (more_menu != null) {
                more_menu.changeItemMenuVisiableByClick(event);
            }
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                break;
        }
        return false;
    }

    private GirlFriendMenu more_menu;

    private void initData() {
        // Response type 1 selects the menu branch of ParsingJSON; the request has no body.
        getDataPost(Util.getUploadTokenURL(null, "/api/v2_2/menu/gf"), null, 1);
    }

    private void initView() {
        more_menu = (GirlFriendMenu) findViewById(R.id.more_menu);
        more_menu.setData(GirlFriendActivity.module, GirlFriendActivity.value);
        more_menu.setActivity(this);

        // Both margin bounds work out to 0 px, since 0 dp times any density is 0.
        ivMarginMinY = (int) dp2Px(0.0f);
        ivMarginMaxY = (int) dp2Px(0.0f);

        floatTitleLayout = (GirlFriendFloatTitleLayout) findViewById(R.id.ftl);
        floatTitleLayout.setTitleHeight(44);
        floatTitleLayout.setPagerScrollType(GirlFriendFloatTitleLayout.PagerScrollType.scrollSmooh);
        floatTitleLayout.setOnFloatTitleScrollListener(new MyOnFloatTitleScrollListener());
        floatTitleLayout.setOnPageChangeListener(new MyOnPageChangeListener());
        // The layout and its indicator each get their own listener instance; both write the same
        // currentPosition and menu state.
        floatTitleLayout.indicator.setOnPageChangeListener(new MyOnPageChangeListener());
        // Starts enabled; onPageSelected switches it off on hot-picture pages and back on
        // elsewhere.
        floatTitleLayout.viewPager.setScanScroll(true);
        // ParsingJSON appends to this list, so replacing it here means only fragments built from
        // the menu reply are kept.
        allList = new ArrayList<Fragment>();
        floatTitleLayout.setSliding(false);

        title_user = findViewById(R.id.title_user);
        title_user.setOnClickListener(this);

        btn_share = (RelativeLayout) findViewById(R.id.btn_share);
        // 分享
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share button toggles the panel: a second tap hides it.
                if (mShareView.isShow())
                    mShareView.dismiss();
                else
                    mShareView.show();
            }
        });

        view_share = findViewById(R.id.view_share);

        mShareView = (ShareView) findViewById(R.id.share_View);
        mShareView.setEnabled(true);
        mShareView.setShareInterface(this);
        // view_share is shown and hidden together with the panel and, through the click listener
        // below, dismisses it when tapped.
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
                if (mShareView.isShow())
                    mShareView.dismiss();
            }
        });
    }

    /**
     * Indexed by page position: onPageSelected calls the listener at the selected index, so
     * listeners must be added in page order.
     */
    private List<OnFragmentSelectedListener> listOnFragmentSelectedListener;

    // Viewpage页面切换监听

    private final class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // Bounds and null checks let pages without a registered listener be selected without
            // error.
            if (listOnFragmentSelectedListener != null && listOnFragmentSelectedListener.size() > position && listOnFragmentSelectedListener.get(position) != null) {
                listOnFragmentSelectedListener.get(position).onFragmentSelected(position);
            }
            if (allList != null && position < allList.size()) {
                // Only hot-picture pages pass false to setScanScroll; every other page type passes
                // true.
                if (allList.get(position) instanceof GirlFriendHotPictureFragment) {
                    floatTitleLayout.viewPager.setScanScroll(false);
                } else {
                    floatTitleLayout.viewPager.setScanScroll(true);
                }
            }
            // more_menu is visible only on the community page and hidden on every other page.
            if (position == communityIndex && more_menu != null) {
                more_menu.setVisibility(View.VISIBLE);
            } else {
                more_menu.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Registered with floatTitleLayout in initView; its callback has an empty body, so scroll
     * offsets are ignored.
     */
    private final class MyOnFloatTitleScrollListener implements GirlFriendFloatTitleLayout.OnFloatTitleScrollListener {

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onFloatTitleScroll(int max, int currentY, final float offset) {
        }
    }

    private int ivMarginMinY;
    private int ivMarginMaxY;

    private float dp2Px(float dp) {
        // Multiplies by screen density; for example 10 dp at density 2.0 gives 20.0 px.
        return dp * getResources().getDisplayMetrics().density;
    }


    public void addOnFragmentSelectedListener(OnFragmentSelectedListener onFragmentSelectedListener) {
        // Null listeners are ignored, as are any calls made before onCreate creates the list.
        if (listOnFragmentSelectedListener != null && onFragmentSelectedListener != null) {
            listOnFragmentSelectedListener.add(onFragmentSelectedListener);
        }
    }

    RelativeLayout btn_share;
    private View title_user;
    private View view_share;

    @Override
    public void onClick(View v) {
        // Only title_user is handled here, and it closes the activity.
        switch (v.getId()) {
            case R.id.title_user:
                finish();
                break;
        }

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored whatever the request code.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case START_NEW_UOLOAD:
                    if (allList != null && allList.size() > 0) {
                        for (int i = 0; i < allList.size(); i++) {
                            Fragment f = allList.get(i);
                            if (f instanceof CommunityFragment) {
                                ((CommunityFragment) f).reloadItem();
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Only type 1 is handled; any other type does nothing.
     */
    private void ParsingJSON(JSONObject responseJSONObject, int type) {
        switch (type) {
            case 1:
                List<String> listTitle;
                try {
                    int status = responseJSONObject.getInt("errcode");
                    // Any other errcode leaves tabs, adapter and share button untouched.
                    if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        try {
                            // Throws JSONException if "data" or "menu" is missing, which skips tab
                            // setup but still lets share parsing below run.
                            allTab = JSON.parseArray(responseJSONObject.getJSONObject("data").getJSONArray("menu").toString(), MenuTagBean.class);
                            int defaultIndex = 0;
                            listTitle = new ArrayList<String>();
                            // Only tag/"4", gf/"list" and gf/"hot_pic" entries produce a page.
                            // Each one adds exactly one fragment and one title, so allList and
                            // listTitle stay the same length. communityIndex and defaultIndex
                            // record the page position in allList. If a type repeats, the last
                            // match wins.
                            for (int i = 0; i < allTab.size(); i++) {
                                // For example, a menu of gf/list, tag/4, gf/hot_pic yields pages
                                // 0, 1 and 2, with defaultIndex 0 and communityIndex 1; entries of
                                // any other module or type are skipped without a page.
                                if ("tag".equals(allTab.get(i).getModule())) {
                                    if ("4".equals(allTab.get(i).getType())) {
                                        communityIndex = allList.size();
                                        CommunityFragment itemFragment = new CommunityFragment();
                                        allList.add(itemFragment);
                                        listTitle.add(allTab.get(i).getName() + "");
                                    }
                                } else if ("gf".equals(allTab.get(i).getModule())) {
                                    if ("list".equals(allTab.get(i).getType())) {
                                        defaultIndex = allList.size();
                                        GirlFriendDataFragment girlFriendFragment = new GirlFriendDataFragment();
                                        allList.add(girlFriendFragment);
                                        listTitle.add(allTab.get(i).getName() + "");
                                    }
                                    if ("hot_pic".equals(allTab.get(i).getType())) {
                                        GirlFriendHotPictureFragment girlFriendFragment = new GirlFriendHotPictureFragment();
                                        allList.add(girlFriendFragment);
                                        listTitle.add(allTab.get(i).getName() + "");
                                    }
                                }
                            }
                            // The adapter receives the complete lists before it is attached, so
                            // the pager sees every page at once.
                            adapter.addItem(allList);
                            adapter.addTitle(listTitle);
                            floatTitleLayout.setAdapter(adapter);
                            // Opens on the gf/"list" page if one exists, otherwise on page 0.
                            floatTitleLayout.indicator.setCurrentItem(defaultIndex);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Parsed in a separate try so a missing or malformed "share" object cannot
                        // undo the tabs built above.
                        try {
                            shareBean = JSON.parseObject(responseJSONObject.getJSONObject("data").getJSONObject("share").toString(), ShareBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // If parsing fails, shareBean keeps its earlier value, which is null
                            // on the first reply, so the share button is hidden.
                            if (shareBean != null) {
                                btn_share.setVisibility(View.VISIBLE);
                                shareTitle = shareBean.getShare_title();
                                shareContent = shareBean.getShare_desc();
                                shareContent_Sina = shareBean.getShare_desc_weibo();
                                shareImg = shareBean.getShare_pic();
                                shareUrl = shareBean.getShare_url();
                            } else {
                                btn_share.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Reached when "errcode" is missing or not an int; nothing on screen changes.
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    // 分享
    ShareBean shareBean;
    /**
     * Filled from ShareBean in ParsingJSON and read by the share methods; they stay null until a
     * successful reply with a share object.
     */
    public String shareTitle;
    public String shareContent;
    public String shareContent_Sina;
    public String shareImg;
    public String shareUrl;
    private ShareView mShareView;

    @Override
    public void shareWechat() {
        // Logs the click, then shares a web page (title, text, image, link) to Wechat.NAME,
        // handing this activity to a SharePlatformActionListener that also receives shareUrl.
        ClickEvent.add(this, "shareBeauty", "type", "wechatTimeline");
        // The same SinaWeibo.ShareParams class carries the parameters for all five platforms; the
        // Platform instance obtained below is what chooses the target.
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
    public void shareSina() {
        ClickEvent.add(this, "shareBeauty", "type", "sina");
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        // Weibo uses its own description field, shareContent_Sina, instead of shareContent.
        String content = shareContent_Sina;
        sp.setText(content);
        sp.setImageUrl(shareImg);
        // The link goes into the title URL here, and no share type is set, unlike the
        // Wechat-family methods.
        sp.setTitleUrl(shareUrl);
        Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
        spa.setListener(this);
        weibo.setPlatformActionListener(spa);
        weibo.share(sp);
    }

    @Override
    public void shareFriend() {
        // Shares the same web page content as shareWechat, but to the WechatMoments platform.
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

    @Override
    public void shareQQ() {
        // Sends title, title URL, text and image to QQ.NAME with no share type.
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
        // Builds the same parameters as shareQQ and sends them to QZone.NAME.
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
     * data post request
     *
     * @param url          getDataPost接口地址
     * @param jsonRequest  请求参数
     * @param responseType 查看ParsingJSON中，switch的type变量
     */
    private void getDataPost(String url, JSONObject jsonRequest, final int responseType) {
        // Posts jsonRequest as the JSON body; on success the CheckResponse callback passes the
        // body and responseType to ParsingJSON.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, jsonRequest, new CheckResponse<JSONObject>(this) {
            @Override
            public void onResponseData(final JSONObject response) {
                ParsingJSON(response, responseType);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors are only logged, so a failed menu request leaves the pager with no pages
                // and the share button in its layout state.
                Log.i("aaa", "error");
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Declares JSON for both the reply and the UTF-8 request body.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };

        // Queued on the shared application request queue; the call returns at once and the reply
        // arrives later through the callbacks above.
        mainapplication.addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Shows a short success toast; onError and onCancel below do nothing.
        ToastUtil.shortNormal(this, Util.getStringForXml(R.string.share_success));
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

}
