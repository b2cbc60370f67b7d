/*
 * Shows a contest page for one tag: a looping ad banner on top, a header that collapses as the
 * content scrolls, and a pager of tabbed fragments built from a server menu, plus share, sign-up
 * and edge-swipe-to-close actions. onCreate takes the tag module and value from the launching
 * intent, and the first onResume starts loading. Loading sends an ads request, then on a worker
 * thread a tag-info request whose success fills the share fields and chains the menu request.
 * Every request goes through getDataPost, whose success handler passes a type number (1 menu, 2
 * ads, 3 tag info) to ParsingJSON to pick the case. The static flagType and beautifulActivity are
 * shared by all instances, and onResume reads flagType to decide what to do.
 */
package com.renraren.member.mostbeautiful;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.renraren.member.BaseFragmentActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.activity.AlertsActivity;
import com.renraren.member.activity.HomeTeamActivity;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.NewsDetailsActivity;
import com.renraren.member.activity.game.BeforeGameActivity;
import com.renraren.member.adapter.fragmentpageradapter.TitleFragmentPagerAdapter;
import com.renraren.member.bean.AdsListBean;
import com.renraren.member.bean.MenuTagBean;
import com.renraren.member.bean.TeamTagBean;
import com.renraren.member.callback.OnFragmentSelectedListener;
import com.renraren.member.callback.SharePlatformActionListener;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.fragment.CommunityFragment;
import com.renraren.member.fragment.NewsItemFragment;
import com.renraren.member.ji.activity.GuessActivity;
import com.renraren.member.ji.activity.NormalWebActivity;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.mostbeautiful.fragment.BeautifulVoteFragment;
import com.renraren.member.mostbeautiful.fragment.SinglePageFragment;
import com.renraren.member.mostbeautiful.view.MostFloatTitleLayout;
import com.renraren.member.pageradapter.NewItemPagerAdapter;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.renraren.member.view.ShareView;
import com.renraren.member.view.viewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the ShareView's handler for each platform button and as the ShareSDK result listener,
 * so share outcomes come back to onComplete, onCancel and onError.
 */
public class BeautifulActivity extends BaseFragmentActivity implements
        ShareView.ClickShareAction, PlatformActionListener {
    /**
     * Static, so shared by all instances: onCreate resets it to "0", onResume loads data on "0"
     * and jumps to the community tab on "1", then sets it to "-1" so later resumes do nothing (for
     * "1", only when such a tab exists).
     */
    public static String flagType = "0";// 标记是从哪里启动的。来显示相应的列表
    public MostFloatTitleLayout floatTitleLayout;
    /**
     * Tag value and module, taken from the TeamTagBean extra or from the plain "value" and
     * "module" extras; sent as keys in the ads and tag-info requests.
     */
    public String leagueId;
    public String module;
    public TeamTagBean ttb;
    /**
     * Filled only by a successful tag-info response and passed to the apply screen; it is still 0
     * if the user taps sign-up before that response arrives.
     */
    public int time_left;
    public String vote_end_date, vote_start_date;
    /**
     * Points at the most recently created instance; each onCreate overwrites it, including
     * instances opened from a banner ad with module "6".
     */
    public static BeautifulActivity beautifulActivity;
    /**
     * Launch "type" extra; "vote", "detail" or "news" picks the tab the menu opens on, and any
     * other value leaves the first tab selected.
     */
    private String VoteType;
    private List<Fragment> allList = new ArrayList<Fragment>();
    /**
     * Share fields start empty and are set only by a successful tag-info response, so a share made
     * before then sends empty text and links.
     */
    private String shareTitle = "";
    private String shareContent = "";
    private String shareContent_Sina = "";
    private String shareImg = "";
    private String Str_shareImg;
    private String shareUrl = "";
    /**
     * lastX holds the X of a down event inside the left-edge zone, or -1 when the down fell
     * outside it; isTouch decides whether dispatchTouchEvent swallows the current event.
     */
    private int lastX = -1;
    private boolean isTouch = true;
    private RelativeLayout.LayoutParams paramsAnimTitle;
    /**
     * Pixel range for the banner's top margin while the header collapses: 0 when fully expanded,
     * -136 dp converted to pixels when fully collapsed.
     */
    private int ivMarginMinY, ivMarginMaxY;
    private RelativeLayout title_ll, again_rel;
    private Button again_btn;
    private ShareView mShareView;
    private View view_share;
    /**
     * Menu tabs from the last menu response, in server order; onResume and ParsingJSON use their
     * indexes as pager positions.
     */
    public List<MenuTagBean> allTab = new ArrayList<MenuTagBean>();
    RelativeLayout refresh_layout;
    private FrameLayout loadingLayout, adaLayout;
    private AutoScrollViewPager detail_img;
    LayoutInflater inflater;
    private List<AdsListBean> adsData;
    private LinearLayout dotLayout;
    private ImageView show_sign_up;
    TitleFragmentPagerAdapter adapter;

    /**
     * Filled by addOnFragmentSelectedListener; onPageSelected treats a listener's list index as
     * its page position, so registration order has to follow page order.
     */
    private List<OnFragmentSelectedListener> listOnFragmentSelectedListener;

    /**
     * Created in initAnimation.
     */
    ScaleAnimation appearAnimation;
    ScaleAnimation disappearAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mostbeautiful_layout);
        ClickEvent.add(this,"clickBeautyContest");
        beautifulActivity = this;
        inflater = LayoutInflater.from(this);
        listOnFragmentSelectedListener = new ArrayList<OnFragmentSelectedListener>();
        Intent intent = getIntent();
        // Prefers the serialized TeamTagBean; otherwise it builds one from the loose extras, so
        // ttb is never null when the sign-up screen or a request needs it.
        ttb = (TeamTagBean) intent.getSerializableExtra("teamTagBean");
        if (ttb != null) {
            leagueId = ttb.getValue();
            module = ttb.getModule();
        } else {
            leagueId = getIntent().getStringExtra("value");
            module = getIntent().getStringExtra("module");
            ttb = new TeamTagBean();
            ttb.setModule(module);
            ttb.setValue(leagueId);
        }
        VoteType = intent.getStringExtra("type");
        // Resets the shared flag so the first onResume of this instance runs initData, even if an
        // earlier instance left it at "-1".
        flagType = "0";
        Util.clearTheHeadLines(this, "beautiful_12_index");// 清除到首页的角标
        // Views have to exist before onResume, which reads floatTitleLayout and loadingLayout.
        initAnimation();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The theme color is reapplied on every resume, so a color change made on another screen
        // shows when the user comes back.
        UiTool.setBackgroundColor(this, findViewById(R.id.title_ll));
        if (floatTitleLayout != null && floatTitleLayout.indicator != null) {
            floatTitleLayout.indicator.updateColor();
        }
        // Scans every tab and selects each community tab (module "tag", type "4") it meets, so the
        // last match wins; the index i counts allTab entries.
        if ("1".equals(flagType)) {
            if (allTab != null && allTab.size() > 0) {
                for (int i = 0; i < allTab.size(); i++) {
                    if ("tag".equals(allTab.get(i).getModule())) {
                        if ("4".equals(allTab.get(i).getType())) {
                            CommunityFragment.flagType = "1";
                            floatTitleLayout.indicator.setCurrentItem(i);
                            flagType = "-1";
                        }
                    }
                }
            }
        } else if ("0".equals(flagType)) {
            // Only the first resume after onCreate loads data; switching to "-1" stops returns
            // from other screens from reloading.
            CommunityFragment.flagType = "0";
            initData();
            flagType = "-1";
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Edge swipe to close. A down below the 44 dp title bar and within 100 px of the left edge
        // arms the gesture and is swallowed; any other down disarms it and passes through.
        // Example: a down at x=50 stores lastX=50; a move to x=160 gives 110 > 100 and finishes
        // the activity, while a move to x=120 gives 70, clears isTouch and passes that move on.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (ev.getY() > Util.dpToPx(this, 44)) {
                    if (ev.getX() <= 100) {
                        lastX = (int) ev.getX();
                        isTouch = true;
                    } else {
                        lastX = -1;
                        isTouch = false;
                    }
                } else {
                    lastX = -1;
                    isTouch = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // lastX is kept after a short move, so a later move that gets past 100 px still
                // finishes the activity.
                if (ev.getX() - lastX > 100 && lastX != -1) {
                    isTouch = true;
                    finish();
                } else {
                    isTouch = false;
                }
                break;
            // Up and cancel events keep whatever isTouch the last down or move left.
            default:
                break;
        }
        // While isTouch holds, the event is consumed by returning true and never reaches child
        // views.
        if (!isTouch) {
            return super.dispatchTouchEvent(ev);

        }
        return true;
    }

    /**
     * Re-requests only the banner ads (type 2); menu and share data stay as they are.
     */
    public void refresh() {
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("module", "" + module);
            jObj.put("value", "" + leagueId);
            getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/ads/get"), jObj, 2);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    private void initView() {
        // Converted once here; the header scroll listener interpolates the banner margin between
        // these two values.
        ivMarginMinY = (int) dp2Px(-136);
        ivMarginMaxY = (int) dp2Px(0);

        floatTitleLayout = (MostFloatTitleLayout) findViewById(R.id.ftl);
        floatTitleLayout.setTitleHeight(44);// 标题栏高度
        title_ll = (RelativeLayout) (findViewById(R.id.title_ll));
        // The title bar starts transparent; MyOnFloatTitleScrollListener raises its alpha with the
        // collapse progress.
        title_ll.setAlpha(0);// 标题栏渐变效果
        again_rel = (RelativeLayout) findViewById(R.id.again_rel);
        // Tapping the retry area reruns the full loading chain: ads, then tag info, then menu.
        again_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });

        show_sign_up = (ImageView) findViewById(R.id.show_sign_up);

        again_btn = (Button) findViewById(R.id.again_btn);
        again_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initDataByHttp();
            }
        });
        floatTitleLayout
                .setPagerScrollType(MostFloatTitleLayout.PagerScrollType.scrollSmooh);
        floatTitleLayout
                .setOnFloatTitleScrollListener(new MyOnFloatTitleScrollListener());
        floatTitleLayout.setOnPageChangeListener(new MyOnPageChangeListener());
        // The same listener class is attached to both the layout and its indicator.
        floatTitleLayout.indicator.setOnPageChangeListener(new MyOnPageChangeListener());
        refresh_layout = (RelativeLayout) findViewById(R.id.refresh_layout);
        loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);

        detail_img = (AutoScrollViewPager) findViewById(R.id.detail_img);
        dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        adaLayout = (FrameLayout) findViewById(R.id.adaLayout);

        // Starts empty; ParsingJSON appends one fragment per supported menu tab.
        allList = new ArrayList<Fragment>();
        adapter = new TitleFragmentPagerAdapter(getSupportFragmentManager());

        findViewById(R.id.title_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                // Sign-up needs a login; a logged-in user gets the apply screen with the tag bean
                // and time_left.
                if (BaseActivity.needLogin()) {
                    intent.setClass(BeautifulActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("teamTagBean", ttb);
                    bundle.putSerializable("time_left", time_left);
                    intent.putExtras(bundle);
                    intent.setClass(BeautifulActivity.this, BeautifulApplyActivity.class);
                    startActivity(intent);
                }
            }
        });
        view_share = findViewById(R.id.view_share);
        mShareView = (ShareView) findViewById(R.id.share_View);
        mShareView.setEnabled(true);
        mShareView.setShareInterface(this);
        // The dim overlay is visible exactly while the share panel is showing, and tapping it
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
        // The share button toggles the panel open and closed.
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mShareView.isShow()) {
                    mShareView.dismiss();
                } else {
                    mShareView.show();
                }
            }
        });


    }

    /**
     * Returns true on the first two calls per user id and false after that, counting in a
     * preference keyed by "apply_count" plus the user id. Example: a stored 0 returns true and
     * stores 1; a stored 1 returns true and stores 2; 2 or more returns false and stores nothing.
     */
    public boolean getNeedShowApply() {
        int showCount = PreferenceUtils.getPrefInt(context, "apply_count" + GlobalConstants.USER_ID, 0);
        boolean needShow;
        if (showCount > 1) {
            needShow = false;
        } else {
            needShow = true;
            showCount++;
            PreferenceUtils.setPrefInt(context, "apply_count" + GlobalConstants.USER_ID, showCount);
        }
        return needShow;
    }

    private void initData() {
        // The loading overlay stays up until the menu response (type 1) arrives or a request
        // fails.
        loadingLayout.setVisibility(View.VISIBLE);
        // 获取Ads数据
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("module", "" + module);
            jObj.put("value", "" + leagueId);
            // The ads request goes out from the calling thread; its result only fills the banner
            // and does not affect the rest of the chain.
            getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/ads/get"), jObj, 2);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                // The token update runs on the worker thread and finishes before the tag-info
                // request is built and queued.
                Util.updateToken(BeautifulActivity.this);
                try {
                    JSONObject obj2 = new JSONObject();
                    obj2.put("id", "" + leagueId);
                    // A successful tag-info response (type 3) chains the menu request, so tabs
                    // appear only after the share data is in place.
                    getDataPost(Util.getUploadTokenURL(obj2, "/api/v2_2/tag/info"), obj2, 3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();
    }

    /**
     * Handles a response body by request type; each case checks errcode against the success
     * constant before reading data.
     */
    private void ParsingJSON(JSONObject jsonObject, int type) {
        switch (type) {
            case 1:// 初始化menu
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // Each menu tab maps to one fragment type: "page" gives
                        // SinglePageFragment, "tag" with type "2" gives NewsItemFragment, "tag"
                        // with type "4" gives CommunityFragment, and "vote" gives
                        // BeautifulVoteFragment. A tab that matches none gets no page and no
                        // title, so the pages after it sit one position lower than their allTab
                        // index.
                        allTab = JSON.parseArray(jsonObject.getJSONArray("data").toString(), MenuTagBean.class);
                        List<String> listTitle = new ArrayList<String>();
                        for (int i = 0; i < allTab.size(); i++) {
                            if ("page".equals(allTab.get(i).getModule())) {
                                SinglePageFragment itemFragment = new SinglePageFragment();
                                allList.add(itemFragment);
                                listTitle.add("" + allTab.get(i).getName());
                            } else if ("tag".equals(allTab.get(i).getModule())) {
                                if ("2".equals(allTab.get(i).getType())) {
                                    NewsItemFragment itemFragment = new NewsItemFragment();
                                    allList.add(itemFragment);
                                    listTitle.add("" + allTab.get(i).getName());
                                }
                                if ("4".equals(allTab.get(i).getType())) {
                                    CommunityFragment itemFragment = new CommunityFragment();
                                    allList.add(itemFragment);
                                    listTitle.add("" + allTab.get(i).getName());
                                }
                            } else if ("vote".equals(allTab.get(i).getModule())) {
                                BeautifulVoteFragment itemFragment = new BeautifulVoteFragment();
                                allList.add(itemFragment);
                                listTitle.add("" + allTab.get(i).getName());
                            }
                        }
                        // Fragments and titles are appended in the same loop, which keeps title i
                        // paired with fragment i.
                        adapter.addItem(allList);
                        adapter.addTitle(listTitle);
                        floatTitleLayout.setAdapter(adapter);
                        // Each search keeps the last matching allTab index, defaulting to 0, and
                        // opens that page: "vote" matches module "vote", "detail" matches value
                        // "huodong", and "news" matches a tag of type "2".
                        if (VoteType != null && VoteType.equals("vote")) {
                            int page = 0;
                            for (int i = 0; i < allTab.size(); i++) { // 查找当前相同的值。
                                if ("vote".equals(allTab.get(i).getModule())) {
                                    page = i;
                                }
                            }
                            floatTitleLayout.selecedPageThree(page);// 跳转到哪
                        } else if (VoteType != null && VoteType.equals("detail")) {
                            int page = 0;
                            for (int i = 0; i < allTab.size(); i++) { // 查找当前相同的值。
                                if ("huodong".equals(allTab.get(i).getValue())) {
                                    page = i;
                                }
                            }
                            floatTitleLayout.selecedPageThree(page);// 跳转到哪
                        } else if (VoteType != null && VoteType.equals("news")) {
                            int page = 0;
                            for (int i = 0; i < allTab.size(); i++) { // 查找当前相同的值。
                                if ("tag".equals(allTab.get(i).getModule())) {
                                    if ("2".equals(allTab.get(i).getType())) {
                                        page = i;
                                    }
                                }
                            }
                            floatTitleLayout.selecedPageThree(page);// 跳转到哪
                        }
                    } else {
                        // On a failing errcode the server message is toasted and no tabs are
                        // built; getDataPost has already hidden the loading overlay for type 1.
                        Toast.makeText(this, "" + jsonObject.getString("message"),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Focus goes to the layout after menu and ads responses, even when parsing failed.
                floatTitleLayout.setFocusable(true);
                floatTitleLayout.setFocusableInTouchMode(true);
                floatTitleLayout.requestFocus();
                break;
            case 2:// 初始化广告数据
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // The ads sit under data.list; a missing key throws JSONException and
                        // leaves the banner untouched.
                        adsData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), AdsListBean.class);
                        initTitleAds();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                floatTitleLayout.setFocusable(true);
                floatTitleLayout.setFocusableInTouchMode(true);
                floatTitleLayout.requestFocus();
                break;
            case 3:// 获取当前的游戏的信息。 主要是为了 分享做的数据
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // The "" + prefix makes each value a String; getString throws on a missing
                        // key, which ends in the catch block and shows the retry area.
                        shareTitle = "" + jsonObject.getJSONObject("data").getString("share_title");
                        shareContent = "" + jsonObject.getJSONObject("data").getString("share_desc");
                        shareContent_Sina = "" + jsonObject.getJSONObject("data").getString("share_desc_weibo");
                        shareImg = "" + jsonObject.getJSONObject("data").getString("share_pic");
                        shareUrl = "" + jsonObject.getJSONObject("data").getString("share_url");
                        time_left = jsonObject.getJSONObject("data").getInt("time_left");
                        vote_end_date = jsonObject.getJSONObject("data").getString("vote_end_date");
                        vote_start_date = jsonObject.getJSONObject("data").getString("vote_start_date");
                        // The menu request carries no body and is sent only after tag info
                        // succeeds.
                        getDataPost(Util.getUploadTokenURL(null, "/api/v2_2/tag/menu"), null, 1);
                    } else {
                        // A failing errcode hides loading and shows the retry area, where a tap
                        // reruns initData.
                        loadingLayout.setVisibility(View.GONE);
                        again_rel.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingLayout.setVisibility(View.GONE);
                    again_rel.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    public void addOnFragmentSelectedListener(
            OnFragmentSelectedListener onFragmentSelectedListener) {
        // Null listeners are ignored, and so are calls made before onCreate has created the list.
        if (listOnFragmentSelectedListener != null
                && onFragmentSelectedListener != null) {
            listOnFragmentSelectedListener.add(onFragmentSelectedListener);
        }
    }

    /**
     * Sends a JSON POST through the application's request queue. CheckResponse receives the
     * response and calls onResponseData, and type selects the ParsingJSON case. A network error
     * hides the loading overlay and shows retry for every type.
     */
    private void getDataPost(String url, JSONObject obj, final int type) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj,
                new CheckResponse<JSONObject>(BeautifulActivity.this) {
                    @Override
                    public void onResponseData(JSONObject response) {
                        // Only the menu response ends loading, because it comes last in the chain.
                        if (type == 1) {
                            loadingLayout.setVisibility(View.GONE);
                            again_rel.setVisibility(View.GONE);
                        }
                        ParsingJSON(response, type);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                loadingLayout.setVisibility(View.GONE);
                Log.i("aaa", "error");
                again_rel.setVisibility(View.VISIBLE);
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
        mainapplication.addToRequestQueue(request);
    }

    /**
     * Multiplies dp by the screen density; at density 3.0, -136 dp gives -408 px.
     */
    private float dp2Px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    private final class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // Sliding is set to true only when the offset is exactly 0, meaning the pager rests on
            // a page; any partial offset sets it to false.
            if (0.0f != arg1) {
                floatTitleLayout.setSliding(false);
            } else {
                floatTitleLayout.setSliding(true);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Notifies only the listener at the selected position, and skips positions past the
            // end of the list or null entries.
            if (listOnFragmentSelectedListener != null
                    && listOnFragmentSelectedListener.size() > position
                    && listOnFragmentSelectedListener.get(position) != null) {
                listOnFragmentSelectedListener.get(position)
                        .onFragmentSelected(position);
            }
        }
    }

    private final class MyOnFloatTitleScrollListener implements
            MostFloatTitleLayout.OnFloatTitleScrollListener {
        /**
         * setAlpha needs API 11, which this annotation declares.
         */
        @TargetApi(11)
        @Override
        public void onFloatTitleScroll(int maxDistance, int currDistance,
                                       float progress) {
            // The params are built once from the banner's size at the first callback and then
            // reused.
            paramsAnimTitle = paramsAnimTitle == null ? new RelativeLayout.LayoutParams(
                    adaLayout.getWidth(), adaLayout.getHeight()) : paramsAnimTitle;
            // Linear interpolation: progress 0 puts the top margin at ivMarginMaxY (0), and
            // progress 1 puts it at ivMarginMinY. Example at density 3: the range is -408..0 px,
            // so progress 0.25 gives 0 - 408*0.25 = -102 px, and the title bar alpha becomes 0.25.
            paramsAnimTitle.topMargin = (int) (ivMarginMaxY - (ivMarginMaxY - ivMarginMinY) * progress);
            adaLayout.setLayoutParams(paramsAnimTitle);
            title_ll.setAlpha(progress);
        }
    }

    private void initTitleAds() {
        // adsData has to be set before this runs, which case 2 does just before the call; an empty
        // list hides the banner.
        if (adsData.size() > 0) {
            adaLayout.setVisibility(View.VISIBLE);
            boolean startAutoScroll = true;
            NewItemPagerAdapter pagerAdapter = new NewItemPagerAdapter();
            final List<View> dotViewsList = new ArrayList<View>();
            dotLayout.removeAllViews();
            // defaultSize is taken before padding, so the dots and the modulo in onPageSelected
            // count only real ads.
            final int defaultSize = adsData.size();
            for (int i = 0; i < defaultSize; i++) {
                ImageView view = new ImageView(this);
                final AdsListBean ab = adsData.get(i);
                view.setTag(ab);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageView dotView = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin = BaseActivity.tranWidth(9);
                dotLayout.addView(dotView, params);
                if (i == 0) {
                    dotView.setBackgroundResource(R.drawable.point_focus);
                } else {
                    dotView.setBackgroundResource(R.drawable.point_normal);
                }
                dotViewsList.add(dotView);
            }
            // Padding appends to adsData itself. One ad becomes three copies, with auto scroll off
            // and the dots hidden. Two ads A,B become A,B,A,B with the dots shown. Three or more
            // are left as they are.
            if ((1) == adsData.size()) {
                adsData.add(adsData.get(0));
                adsData.add(adsData.get(0));
                startAutoScroll = false;
                dotLayout.setVisibility(View.GONE);
            } else if (2 == adsData.size()) {
                adsData.add(adsData.get(0));
                adsData.add(adsData.get(1));
                dotLayout.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < adsData.size(); i++) {
                final AdsListBean alb = adsData.get(i);
                View view = inflater.inflate(R.layout.beautiful_item,
                        null);
                ImageView gallery_image = (ImageView) view.findViewById(R.id.gallery_image);
                TextView news_title = (TextView) view.findViewById(R.id.news_title);
                RelativeLayout zhezhao = (RelativeLayout) view.findViewById(R.id.zhezhao);
                zhezhao.setVisibility(View.GONE);
                // The image URL asks for full screen width and tranHeight(408) height.
                final String pricture = Util.getImageALiUrl(adsData.get(i).getPath(),
                        BaseActivity.width, BaseActivity.tranHeight(408));
                // Glide.with rejects an activity that is already destroyed, so the load is skipped
                // then and that page's image view stays empty.
                if (!BaseActivity.actIsDestory((BeautifulActivity.this))) {
                    Glide.with(BeautifulActivity.this).load(pricture).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ads_title_img).error(R.drawable.ads_title_img).into(gallery_image);
                }
                String newsTitle = adsData.get(i).getTitle();
                // A blank title hides the text but keeps its space (INVISIBLE); setText still runs
                // afterwards.
                if (newsTitle == null || "".equals(newsTitle.trim())) {
                    news_title.setVisibility(View.INVISIBLE);
                }
                news_title.setText("" + newsTitle);
                pagerAdapter.setData(view);

                // For type "1", the module picks an in-app screen: "1" news, "2" team, "3" match,
                // "4" alerts, "5" guessing, "6" another BeautifulActivity for that tag; "4" and
                // "5" send logged-out users to login. Type "2" opens the value as a web page
                // titled with the ad title, and any other type does nothing.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String type = alb.getType();
                        if ("1".equals(type)) {
                            Util.addAction(BeautifulActivity.this, "5");// 记载用户行为 广告
                            String module = alb.getModule();
                            if ("1".equals(module)) {// 新闻
                                Intent intent = new Intent(BeautifulActivity.this,
                                        NewsDetailsActivity.class);
                                intent.putExtra("content_id", "" + alb.getValue());
                                String defaultColor = "#47984a";
                                intent.putExtra("defaultColor", "" + defaultColor);
                                startActivity(intent);
                            } else if ("2".equals(module)) {// 球队
                                Intent intent = new Intent(BeautifulActivity.this,
                                        HomeTeamActivity.class);
                                intent.putExtra("type", "1");
                                intent.putExtra("ID", "" + alb.getValue());
                                String defaultColor = "#55C074";
                                intent.putExtra("defaultColor", "" + defaultColor);
                                startActivity(intent);
                            } else if ("3".equals(module)) {// 比赛
                                Intent intent = new Intent(BeautifulActivity.this,
                                        BeforeGameActivity.class);
                                intent.putExtra("matchId", alb.getValue());
                                startActivity(intent);
                            } else if ("4".equals(module)) {// 提醒:现在是全比赛提醒
                                if (BaseActivity.needLogin()) {
                                    Intent in = new Intent();
                                    in.setClass(BeautifulActivity.this, LoginActivity.class);
                                    startActivity(in);
                                } else {
                                    Intent intent = new Intent(BeautifulActivity.this,
                                            AlertsActivity.class);
                                    startActivity(intent);
                                }
                            } else if ("5".equals(module)) {// 竞猜
                                if (BaseActivity.needLogin()) {
                                    Intent in = new Intent();
                                    in.setClass(BeautifulActivity.this, LoginActivity.class);
                                    startActivity(in);

                                } else {
                                    Intent intent = new Intent(BeautifulActivity.this,
                                            GuessActivity.class);
                                    startActivity(intent);
                                }
                            } else if ("6".equals(module)) {// 专栏
                                // Module "6" starts a new instance of this activity with a tag
                                // bean built from the ad value; that instance becomes
                                // beautifulActivity.
                                TeamTagBean temp = new TeamTagBean();
                                temp.setValue(alb.getValue());
                                temp.setModule("tag");
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("teamTagBean", temp);
                                intent.putExtras(bundle);
                                intent.setClass(BeautifulActivity.this,
                                        BeautifulActivity.class);
                                startActivity(intent);
                            }
                        } else if ("2".equals(type)) {// 外链点击
                            Intent intent = new Intent(BeautifulActivity.this, NormalWebActivity.class);
                            intent.putExtra("fileUrl", alb.getValue());
                            intent.putExtra("title", alb.getTitle());
                            startActivity(intent);
                        }

                    }
                });

            }
            detail_img.setAdapter(pagerAdapter);
            // The start position is the list size times 100, a multiple of the size, so the first
            // ad shows and matches the focused first dot. Example: two ads padded to four start at
            // 400, and 400 % 2 = 0.
            detail_img.setCurrentItem(adsData.size() * 100);
            // Auto scroll advances every 3000 ms; with a single ad it never starts.
            detail_img.setInterval(3000);
            if (startAutoScroll) {
                detail_img.startAutoScroll();
            }
            detail_img.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int pos) {
                    // The dot index is pos modulo the real ad count. Example: with defaultSize 2,
                    // pos 403 gives 403 % 2 = 1, so the second dot is highlighted; with one ad
                    // every page maps to dot 0.
                    for (int i = 0; i < dotViewsList.size(); i++) {
                        if (i == (pos % defaultSize)) {
                            dotViewsList.get(i).setBackgroundResource(
                                    R.drawable.point_focus);
                        } else {
                            dotViewsList.get(i).setBackgroundResource(
                                    R.drawable.point_normal);
                        }
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        } else {
            adaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * cn.sharesdk.framework.PlatformActionListener 回调方法
     */
    @Override
    public void onCancel(Platform arg0, int arg1) {
    }

    /**
     * Share results arrive here through SharePlatformActionListener; only success shows a toast,
     * while cancel and error are silent.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> results) {
        ToastUtil.shortNormal(this, Util.getStringForXml(R.string.share_success));
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
    }

    /**
     * Every share method builds the same ShareParams type, and only the platform and fields
     * differ. Sina uses the weibo-specific description and attaches the link as the title URL.
     */
    @Override
    public void shareSina() {
        ClickEvent.add(this,"shareBeauty","type","sina");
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
     * Sends a webpage-type share to the Wechat platform, with the link as the page URL and the
     * general description.
     */
    @Override
    public void shareWechat() {
        ClickEvent.add(this,"shareBeauty","type","wechatTimeline");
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

    /**
     * Uses the same fields as shareWechat, but sends to WechatMoments.
     */
    @Override
    public void shareFriend() {
        ClickEvent.add(this,"shareBeauty","type","wechatSession");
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
     * QQ and QZone carry the link as the title URL instead of a page URL, and use the general
     * description.
     */
    @Override
    public void shareQQ() {
        ClickEvent.add(this,"shareBeauty","type","");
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
        ClickEvent.add(this,"shareBeauty","type","Qzone");
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        sp.setTitleUrl(shareUrl); // 标题的超链接
        sp.setText(shareContent);
        sp.setImageUrl(shareImg);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
        spa.setListener(this);
        qzone.setPlatformActionListener(spa);
        qzone.share(sp);
    }

    /**
     * Closing the panel needs no work here.
     */
    @Override
    public void shareCancel() {

    }

    /**
     * No request code has any handling here; results reach only the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            default:
                break;
        }
    }

    /**
     * Both animations scale around the view's center: appear grows from 0 to 1 in 150 ms, and
     * disappear shrinks from 1 to 0 in 50 ms.
     */
    private void initAnimation() {
        appearAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        appearAnimation.setDuration(150);
        disappearAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        disappearAnimation.setDuration(50);
    }
}
