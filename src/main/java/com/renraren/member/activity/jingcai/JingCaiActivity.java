/*
 * Shows the details of one recommended match guess. It reads an id from the launching intent and
 * posts it to the info endpoint on a worker thread. The JSON reply is parsed into a
 * RecommendInfoBean, which fills the collapsing header and, the first time only, builds the tab
 * pages. Building the information tab and pushing data to it starts a second request for live
 * sources, whose reply is handed back to that fragment. Header scroll progress fades the title,
 * lifts the match block and shrinks the team logos. A share panel sends the share fields stored
 * from the info reply to five social platforms.
 */
package com.renraren.member.activity.jingcai;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.renraren.member.BaseFragmentActivity;
import com.renraren.member.R;
import com.renraren.member.activity.HomeTeamActivity;
import com.renraren.member.adapter.fragmentpageradapter.TitleFragmentPagerAdapter;
import com.renraren.member.bean.RecommendInfoBean;
import com.renraren.member.bean.jingcai.GuessData;
import com.renraren.member.callback.OnFragmentSelectedListener;
import com.renraren.member.callback.SharePlatformActionListener;
import com.renraren.member.callback.callback;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.fragment.ChatRoomFragment;
import com.renraren.member.fragment.GuessInfoFragment;
import com.renraren.member.fragment.game.AfterGameDataFragment;
import com.renraren.member.fragment.game.BeforeGameDataFragment;
import com.renraren.member.fragment.game.InGameDataFragment;
import com.renraren.member.fragment.jingcai.JingCaiInformationFragment;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.view.PercentView;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.Util;
import com.renraren.member.util.ViewUtil;
import com.renraren.member.view.ShareView;
import com.renraren.member.view.floattitlelayout.FloatTitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class JingCaiActivity extends BaseFragmentActivity implements android.view.View.OnClickListener, callback, ShareView.ClickShareAction, PlatformActionListener {

    public String mPageName = "竞彩详情页";
    public RelativeLayout tvAnimCenterTitle;
    public FloatTitleLayout floatTitleLayout;

    public ImageView ivAnimLeft;
    /**
     * Pixel values computed once in initView. The vertical pair bounds the top margin of the match
     * info block as the header collapses.
     */
    private int ivAnimMarginMinX;
    private int ivAnimMarginMaxX;
    private int layoutAnimMarginMaxY;
    private int layoutAnimMarginMinY;
    public ImageView ivAnimRight;
    public TextView tvAnimLeft;
    public TextView tvAnimRight;
    public JingCaiInformationFragment jingCaiInformationFragment;

    public GuessInfoFragment guessInfoFragment;
    public BeforeGameDataFragment BeforeGameDataFragment;
    public InGameDataFragment InGameDataFragment;
    public AfterGameDataFragment afterGameDataFragment;
    public ChatRoomFragment chatRoomFragment;
    List<Fragment> list;
    private List<OnFragmentSelectedListener> listOnFragmentSelectedListener;// 用于fragment选中时的回调，提供给viewpager的滑动切换使用

    /**
     * Team logo edge length in pixels, shrinking from the max at scroll progress 0 to the min at
     * progress 1.
     */
    private float ivAminMinSize;
    private float ivAnimMaxSize;

    /**
     * Filled from the bean in updateDataView. onClick opens a team page only when the matching id
     * is non-null and non-empty.
     */
    public String homeTeamId;
    public String awayTeamId;
    /**
     * Guess id from the intent extra "value", sent as "id" in the info request. A missing extra
     * becomes the text "null" through the "" + id concatenation.
     */
    public String id;
    /**
     * Null until the first successful info reply. initData shows the loading layout only while it
     * is null, so a later reload keeps the current content visible.
     */
    public RecommendInfoBean ribean;
    public TextView title_time;
    public FrameLayout loadingLayout;
    public PercentView pv_win_loss_flat;
    public RelativeLayout btn_share;
    /**
     * Copied from the bean only when its share url is non-empty; each share method reads these
     * fields when the user picks a platform.
     */
    public String shareTitle;
    public String shareContent_Sina;
    public String shareContent;
    public String shareImg;
    public String shareUrl;
    public String league_id;
    public boolean isStartDataDiglog = true;
    public boolean isStartStationDiglog = true;

    private ShareView mShareView;
    private View view_share;
    /**
     * Lets initTab run only on the first updateDataView with a bean. Later refreshes update the
     * existing fragments instead of rebuilding the pager.
     */
    boolean isInitTab = true;
    public View layout_match_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jingcai);
        // Created before anything can register, because addOnFragmentSelectedListener silently
        // drops listeners while this list is null.
        listOnFragmentSelectedListener = new ArrayList<>();
        id = getIntent().getStringExtra("value");
        // initView must run first, because initData touches loadingLayout, which initView looks
        // up.
        initView();
        initData();
    }

    public void initData() {
        if (ribean == null)
            loadingLayout.setVisibility(View.VISIBLE);

        // Token refresh and request setup run off the main thread; the request is then handed to
        // the shared queue and the reply arrives through getDataPost's callbacks.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(JingCaiActivity.this);
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("id", "" + id);
                    // Type 1 routes the reply to the bean-parsing branch of ParsingJSON.
                    getDataPost(Util.getUploadTokenURL(obj,
                            "/api/v2_2/recommend/info"), obj, 1);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();
    }

    /***
     * 获取直播源数据
     */
    public void getLiveSource(final String matchId) {
        // Called from updateDataView each time the information fragment exists. Type 2 sends the
        // reply to that fragment's updateLiveSource.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(JingCaiActivity.this);
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("match_id", "" + matchId);
                    getDataPost(Util.getUploadTokenURL(obj,
                            "/api/v2_2/live/source"), obj, 2);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();
    }

    /**
     * Moves the tab indicator to the first GuessInfoFragment in the page list. For pages
     * [information, guess, data, chat] it selects index 1. The catch covers a call made before
     * initTab has created the list. If no guess page exists, so stays -1 and nothing changes.
     */
    public void selectGuessInfoFragment() {
        int so = -1;
        try {

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof GuessInfoFragment) {
                    so = i;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (-1 != so) {
            floatTitleLayout.indicator.setCurrentItem(so);
        }
    }

    @SuppressLint("CutPasteId")
    private void initView() {
        // Converted at the display density. At density 3, 131dp becomes 393px and 7.5dp becomes
        // 22.5, truncated to 22 by the int cast. If context is null, dp2Px returns -1 for every
        // value.
        ivAnimMarginMinX = (int) dp2Px(0);
        ivAnimMarginMaxX = (int) dp2Px(10);
        layoutAnimMarginMinY = (int) dp2Px(7.5F);
        layoutAnimMarginMaxY = (int) dp2Px(131);
        ivAminMinSize = dp2Px(0);
        ivAnimMaxSize = dp2Px(26);

        layout_match_info = findViewById(R.id.layout_match_info);
        btn_share = (RelativeLayout) findViewById(R.id.btn_share);
        floatTitleLayout = (FloatTitleLayout) findViewById(R.id.ftl);
        ivAnimLeft = (ImageView) findViewById(R.id.iv_anim_left);
        ivAnimRight = (ImageView) findViewById(R.id.iv_anim_right);
        tvAnimLeft = (TextView) findViewById(R.id.tv_anim_left);
        tvAnimRight = (TextView) findViewById(R.id.tv_anim_right);
        tvAnimCenterTitle = (RelativeLayout) findViewById(R.id.tv_anim_center_title);
        title_time = (TextView) findViewById(R.id.title_time);
        pv_win_loss_flat = (PercentView) findViewById(R.id.pv_win_loss_flat);
        loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);

        // The title-bar back control closes the activity.
        findViewById(R.id.title_user).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The share button toggles the share panel between shown and dismissed.
        btn_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mShareView.isShow()) {
                    mShareView.dismiss();
                } else {
                    mShareView.show();
                }
            }
        });

        view_share = findViewById(R.id.view_share);
        mShareView = (ShareView) findViewById(R.id.share_View);
        mShareView.setEnabled(true);
        mShareView.setShareInterface(this);

        // Keeps the overlay view_share visible exactly while the panel is shown, so a tap outside
        // the panel can close it.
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

        // A tap on the overlay only dismisses the panel and never opens it.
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
     * Registered only on the two team logos, and only for leagues other than "9" (see
     * updateDataView). Both branches open the same team screen with type "1" and the chosen team's
     * id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_anim_left:
                if (homeTeamId != null && !"".equals(homeTeamId)) {
                    Intent in = new Intent();
                    in.setClass(this, HomeTeamActivity.class);
                    in.putExtra("type", "1");
                    in.putExtra("ID", "" + homeTeamId);
                    startActivity(in);
                }
                break;
            case R.id.iv_anim_right:
                if (awayTeamId != null && !"".equals(awayTeamId)) {
                    Intent in2 = new Intent();
                    in2.setClass(this, HomeTeamActivity.class);
                    in2.putExtra("type", "1");
                    in2.putExtra("ID", "" + awayTeamId);
                    startActivity(in2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Listeners are looked up by page index in onPageSelected, so the listener added i-th is the
     * one called when page i is selected. A null listener is ignored.
     */
    public void addOnFragmentSelectedListener(OnFragmentSelectedListener onFragmentSelectedListener) {
        if (listOnFragmentSelectedListener == null || onFragmentSelectedListener == null) {
            return;
        }
        listOnFragmentSelectedListener.add(onFragmentSelectedListener);
    }

    /**
     * Multiplies by the screen density, for example 26dp at density 2 gives 52px. Returns -1 when
     * no context is set.
     */
    private float dp2Px(float dpValue) {
        if (context == null) {
            return -1;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (dpValue * scale);
    }

    /**
     * Maps the header's scroll progress onto the title alpha, the match block's top margin and the
     * logo size, each as a linear blend between its max and min.
     */
    private final class MyOnFloatTitleScrollListener implements
            FloatTitleLayout.OnFloatTitleScrollListener {

        @Override
        public void onFloatTitleScroll(int maxDistance, int currDistance,
                                       float progress) {
            // The title fades over the first 40% of progress: at 0.2 the alpha is 1 - 0.5 = 0.5.
            // From 0.4 up it is pinned at 0.
            if (progress < 0.4) {
                tvAnimCenterTitle.setAlpha(1 - progress * 2.5f);
            } else {
                tvAnimCenterTitle.setAlpha(0);
            }

            ViewGroup.MarginLayoutParams flp = (ViewGroup.MarginLayoutParams) layout_match_info.getLayoutParams();
            // The margin falls from max to min as progress grows. At density 2 (262px max, 15px
            // min) and progress 0.5 it is 262 - 247 * 0.5 = 138.5, truncated to 138.
            int topMargin = (int) (layoutAnimMarginMaxY - (layoutAnimMarginMaxY - layoutAnimMarginMinY) * progress);
            flp.setMargins(flp.leftMargin, topMargin, flp.rightMargin, flp.bottomMargin);
            layout_match_info.setLayoutParams(flp);

            // Both logos share one size. At density 2 and progress 0.5 it is 52 - 52 * 0.5 = 26px,
            // and at progress 1 the logos shrink to 0.
            int sizeIvTeamLogo = (int) (ivAnimMaxSize - (ivAnimMaxSize - ivAminMinSize) * progress);
            ViewGroup.MarginLayoutParams left_flp = (ViewGroup.MarginLayoutParams) ivAnimLeft.getLayoutParams();
            left_flp.width = sizeIvTeamLogo;
            left_flp.height = sizeIvTeamLogo;
            ivAnimLeft.setLayoutParams(left_flp);

            ViewGroup.MarginLayoutParams right_flp = (ViewGroup.MarginLayoutParams) ivAnimRight.getLayoutParams();
            right_flp.width = sizeIvTeamLogo;
            right_flp.height = sizeIvTeamLogo;
            ivAnimRight.setLayoutParams(right_flp);

        }
    }

    /**
     * Only page selection matters here. It forwards the selected index to the listener registered
     * at that same position.
     */
    private final class MyOnPageChangeListener implements
            ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int index) {
            // Only the list itself is null-checked. An index past the registered listeners makes
            // get throw, so at least one listener per reachable page is expected.
            if (listOnFragmentSelectedListener != null
                    && listOnFragmentSelectedListener.get(index) != null) {
                listOnFragmentSelectedListener.get(index)
                        .onFragmentSelected(index);
            }
        }

    }

    @Override
    public void back() {
        // Any failure, such as the before-game data fragment not being built, is caught and
        // printed without refreshing.
        try {
            BeforeGameDataFragment F1 = this.BeforeGameDataFragment;
            F1.mainRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both the layout and its indicator are null-checked, so the tab colors are refreshed on
        // every resume only when they exist.
        if (this.floatTitleLayout != null && this.floatTitleLayout.indicator != null) {
            this.floatTitleLayout.indicator.updateColor();
        }
    }

    /**
     * Called from ParsingJSON after a successful info reply. The loading layout is hidden even
     * when the bean is null.
     */
    @Override
    public void updateDataView() {
        loadingLayout.setVisibility(View.GONE);

        if (ribean != null) {
            homeTeamId = ribean.getHome_team_id();
            awayTeamId = ribean.getAway_team_id();
            // The team logos open the team page only when the guess's league is not "9".
            // Otherwise no click listener is attached.
            league_id = "" + ribean.getLeague_id();
            if (!league_id.equals("9")) {
                ivAnimLeft.setOnClickListener(this);
                ivAnimRight.setOnClickListener(this);
            }
            // The first call with a bean builds the tabs before the fragment updates below, so
            // those updates have targets.
            if (isInitTab) {
                isInitTab = false;
                initTab();
            }

            // Each refresh pushes the bean to the information fragment and fetches live sources
            // again, keyed by the bean's match id.
            if (jingCaiInformationFragment != null) {
                jingCaiInformationFragment.updateDataView(ribean);
                getLiveSource(ribean.getMatch_id());
            }

            if (guessInfoFragment != null) {
                guessInfoFragment.initData(ribean.getMatch_id());
            }

            Glide.with(context).load(ribean.getMatch_cover()).placeholder(R.drawable.default_hometeam_bg).centerCrop().into(floatTitleLayout.getTopBackground());
            // Sets the status text generally. Statuses "1" to "3" then overwrite it, so any other
            // status keeps this plain text.
            ViewUtil.setText2TextView(title_time, ribean.getText_status());

            String resultStr = ribean.getResultStr();
            if ("1".equals(ribean.getStatus())) {
                title_time.setText(ribean.getText_status());
            } else if ("2".equals(ribean.getStatus())) {
                // In-play status adds the score: home 2 and away 1 give "<status text> 2:1".
                // Finished status "3" also appends the result text.
                title_time.setText(ribean.getText_status() + " " + ribean.getHome_goal() + ":" + ribean.getAway_goal());
            } else if ("3".equals(ribean.getStatus())) {
                title_time.setText(ribean.getText_status() + " " + ribean.getHome_goal() + ":" + ribean.getAway_goal() + " " + resultStr);
            }

            ViewUtil.setText2TextView(tvAnimLeft, ribean.getHome_team_name());
            ViewUtil.setText2TextView(tvAnimRight, ribean.getAway_team_name());
            Glide.with(context).load(ribean.getHome_team_logo()).placeholder(R.drawable.logo_team).centerCrop().into(ivAnimLeft);
            Glide.with(context).load(ribean.getAway_team_logo()).placeholder(R.drawable.logo_team).centerCrop().into(ivAnimRight);
            // The percent bar is fed the win, loss and draw values together with the bean's text
            // type.
            pv_win_loss_flat.setData(ribean.getWin(),ribean.getLoss(),ribean.getFlat(),ribean.getText_type());
        }
    }

    /**
     * Builds pages and titles as parallel lists: the information page is always first and the chat
     * page always last.
     */
    private void initTab() {
        TitleFragmentPagerAdapter adapter = new TitleFragmentPagerAdapter(getSupportFragmentManager());

        list = new ArrayList<Fragment>();
        List<String> listTitle = new ArrayList<String>();

        jingCaiInformationFragment = new JingCaiInformationFragment();
        chatRoomFragment = new ChatRoomFragment();

        list.add(jingCaiInformationFragment);
        listTitle.add("情报站");

        boolean hasJingCai = false;

        // Stops at the first list item whose guess data has a non-empty guess list. The bean's
        // list must be non-null here, because getList() is used directly.
        for (int i = 0; i < ribean.getList().size(); i++) {
            GuessData guess = ribean.getList().get(i).getGuess_data();
            if (guess != null && guess.getGuess() != null && guess.getGuess().size() > 0)
            {
                hasJingCai = true;
                break;
            }
        }

        // The coin-guess page is added only when some guess exists and BaseActivity.needLogin() is
        // false.
        if (hasJingCai && !BaseActivity.needLogin()) {
            guessInfoFragment = new GuessInfoFragment();
            list.add(guessInfoFragment);
            listTitle.add("金币竞猜");
        }

        // At most one data fragment is created, chosen by status "1" before, "2" during or "3"
        // after the match. Any other status adds none.
        if ("1".equals(ribean.getStatus())) {
            BeforeGameDataFragment = new BeforeGameDataFragment();
            list.add(BeforeGameDataFragment);
        }
        else if("2".equals(ribean.getStatus())) {

            InGameDataFragment = new InGameDataFragment();
            list.add(InGameDataFragment);
        }
        else if("3".equals(ribean.getStatus())) {

            afterGameDataFragment = new AfterGameDataFragment();
            list.add(afterGameDataFragment);
        }
        // Titles lag pages by one only when a data fragment was just added, so this adds the data
        // title only then. With status "4", pages and titles are equal and no data tab appears.
        if (list.size() > listTitle.size()) listTitle.add("数据");

        list.add(chatRoomFragment);
        listTitle.add("聊天室");

        adapter.addTitle(listTitle);
        adapter.addItem(list);

        floatTitleLayout.setAdapter(adapter);
        floatTitleLayout.setTitleHeight(44);
        floatTitleLayout.setPagerScrollType(FloatTitleLayout.PagerScrollType.scrollSmooh);
        floatTitleLayout.setOnFloatTitleScrollListener(new MyOnFloatTitleScrollListener());
        floatTitleLayout.setOnPageChangeListener(new MyOnPageChangeListener());
        // The same page-change handling is attached to both the layout and its indicator.
        floatTitleLayout.indicator.setOnPageChangeListener(new MyOnPageChangeListener());

    }

    /**
     * type selects the branch in ParsingJSON: 1 is match info, 2 is live source. On a network
     * error a log line is written, the loading layout is hidden and a toast is shown.
     */
    private void getDataPost(String url, JSONObject obj, final int type) {
        // The response goes through CheckResponse, which hands the body to onResponseData. The
        // type is passed through unchanged to pick the parsing branch.
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST,
                url, obj, new CheckResponse<JSONObject>(JingCaiActivity.this) {

            @Override
            public void onResponseData(JSONObject response) {
                ParsingJSON(response, type);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("aaa", "error");
                loadingLayout.setVisibility(View.GONE);
                ToastUtil.shortNormal(JingCaiActivity.this, "网络连接失败");
            }
        }) {
            // Sends an empty header map with each request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };

        // The request runs on the application-wide Volley queue.
        mainapplication.addToRequestQueue(jor);
    }

    /**
     * Replies whose errcode is not the success value are ignored. For type 1 updateDataView is
     * then never called, so the loading layout stays visible.
     */
    private void ParsingJSON(JSONObject jsonObject, int type) {

        switch (type) {
            case 1:
                try {

                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // The "data" object is turned back into a string so fastjson can bind it
                        // to the bean. updateDataView then runs with the new bean.
                        ribean = JSON.parseObject(jsonObject.getJSONObject("data").toString(), RecommendInfoBean.class);
                        updateDataView();

                        // The share button is shown only when a non-empty share url arrives, and
                        // the five share fields are stored only then.
                        if (ribean.getShare_url() != null && !"".equals(ribean.getShare_url())) {
                            btn_share.setVisibility(View.VISIBLE);
                            shareTitle = ribean.getShare_title();
                            shareContent = ribean.getShare_desc();
                            shareContent_Sina = ribean.getShare_desc_weibo();
                            shareImg = ribean.getShare_pic();
                            shareUrl = ribean.getShare_url();
                        } else {
                            btn_share.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 2:
                try {

                    // Live-source replies are dropped if the information fragment has not been
                    // created yet.
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        if(jingCaiInformationFragment != null) {
                            jingCaiInformationFragment.updateLiveSource(jsonObject);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }

    /**
     * A completed share shows the success string; the cancel and error callbacks do nothing.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        ToastUtil.shortNormal(this, Util.getStringForXml(R.string.share_success));
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
    }

    /**
     * Weibo gets the separate Weibo description and links the title to the share url.
     */
    @Override
    public void shareSina() {
        ClickEvent.add(this, "shareBeauty", "type", "sina");
        Platform.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        String content = shareContent_Sina;
        sp.setText(content);
        sp.setImageUrl(shareImg);
        sp.setTitleUrl(shareUrl);
        Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);

        // The wrapper listener receives the share url and forwards results to this activity's
        // PlatformActionListener methods, so onComplete above shows the toast.
        SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
        spa.setListener(this);
        weibo.setPlatformActionListener(spa); // 设置分享事件回调

        weibo.share(sp);

    }

    @Override
    public void shareWechat() {
        ClickEvent.add(this, "shareBeauty", "type", "wechatTimeline");

        // The two WeChat shares set a page url and SHARE_WEBPAGE type, while the QQ and Qzone
        // shares set a title url instead.
        Platform.ShareParams wechat = new SinaWeibo.ShareParams();
        wechat.setTitle(shareTitle);
        wechat.setText(shareContent);
        wechat.setImageUrl(shareImg);
        wechat.setUrl(shareUrl);
        wechat.setShareType(Platform.SHARE_WEBPAGE); // 设置分享类型为网页

        Platform weixin = ShareSDK.getPlatform(this, Wechat.NAME);

        SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
        spa.setListener(this);
        weixin.setPlatformActionListener(spa); // 设置分享事件回调

        weixin.share(wechat);
    }

    @Override
    public void shareFriend() {
        // Logged as "wechatSession" while sharing through the WechatMoments platform.
        ClickEvent.add(this, "shareBeauty", "type", "wechatSession");

        Platform.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        sp.setText(shareContent);
        sp.setImageUrl(shareImg);
        sp.setUrl(shareUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE); // 设置分享类型为网页

        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);

        SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
        spa.setListener(this);
        wechat.setPlatformActionListener(spa); // 设置分享事件回调

        wechat.share(sp);
    }

    @Override
    public void shareQQ() {

        // Records the share click with an empty type value before sharing to QQ.
        ClickEvent.add(this, "shareBeauty", "type", "");
        Platform.ShareParams qq = new SinaWeibo.ShareParams();
        qq.setTitle(shareTitle);
        qq.setTitleUrl(shareUrl);
        qq.setText(shareContent);
        qq.setImageUrl(shareImg);

        Platform qqq = ShareSDK.getPlatform(this, QQ.NAME);

        SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
        spa.setListener(this);
        qqq.setPlatformActionListener(spa); // 设置分享事件回调

        qqq.share(qq);
    }

    @Override
    public void shareQzone() {
        // Qzone is looked up without a context argument, as the moments share is.
        ClickEvent.add(this, "shareBeauty", "type", "Qzone");
        Platform.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        sp.setTitleUrl(shareUrl); // 标题的超链接
        sp.setText(shareContent);
        sp.setImageUrl(shareImg);

        Platform qzone = ShareSDK.getPlatform(QZone.NAME);

        SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
        spa.setListener(this);
        qzone.setPlatformActionListener(spa); // 设置分享事件回调

        qzone.share(sp);
    }

    @Override
    public void shareCancel() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        }
    }

}
