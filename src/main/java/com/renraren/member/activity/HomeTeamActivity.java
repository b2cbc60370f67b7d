/*
 * Shows one team's community page: a header with logo, description, member count, rank and cover
 * image above five tabbed fragments inside a FloatTitleLayout. onCreate picks the team ID, builds
 * the views, then draws the header from the JSON cached by SqlDBTeamInfo through initDataByDB and
 * updateDataView. initDataByHttp posts to the team info endpoint; a successful reply is stored and
 * drawn again from the database. The static flagType and the isReload field decide whether a given
 * call to initDataByHttp really fetches. While resumed, the activity is registered with
 * TPBroadcastReceiver, so onNetChange can fetch again when the network state changes.
 */
package com.renraren.member.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.renraren.member.adapter.fragmentpageradapter.TitleFragmentPagerAdapter;
import com.renraren.member.bean.db.impl.SqlDBTeamInfo;
import com.renraren.member.callback.OnFragmentSelectedListener;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.fragment.CommunityDataFragment;
import com.renraren.member.fragment.CommunityFragment;
import com.renraren.member.fragment.FootballTeamFragment;
import com.renraren.member.fragment.GameProcessFragment;
import com.renraren.member.fragment.NewsItemFragment;
import com.renraren.member.ji.activity.NewUploadActivity;
import com.renraren.member.ji.broadcastreceiver.TPBroadcastReceiver;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.NetUtil;
import com.renraren.member.ji.view.CommunityMenu;
import com.renraren.member.util.Util;
import com.renraren.member.view.floattitlelayout.FloatTitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the receiver's handler so onNetChange is called while the activity sits in
 * TPBroadcastReceiver.mListeners, which happens between onResume and onPause.
 */
public class HomeTeamActivity extends BaseFragmentActivity implements TPBroadcastReceiver.netEventHandler{
    private final String TAG = "HomeTeamActivity";
    public  String mPageName = "社区详情";
    /**
     * Team whose page is shown: taken from the "ID" extra when the "type" extra is "1", otherwise
     * GlobalConstants.HOME_TEAM_ID; used as the request key and the database key.
     */
    public String ID;
    public String type = "";
    /**
     * Points to the most recently created instance; onCreate overwrites it each time.
     */
    public static HomeTeamActivity homeTeamActivity;
    private RelativeLayout.LayoutParams paramsAnimTitle;
    private RelativeLayout.LayoutParams paramsAnimLogo;
    private RelativeLayout.LayoutParams paramsAnimLayout;
    private RelativeLayout title_user;
    public FloatTitleLayout floatTitleLayout;
    private ImageView ivAnim;//图片部分
    private TextView tvAnim;//文字部分
    private View layoutAnim;
    TitleFragmentPagerAdapter adapter;
    /**
     * The six margins are filled in pixels by initView and are the end points that
     * MyOnFloatTitleScrollListener blends between as the header collapses.
     */
    private int tvMarginMinY;//偏移值TextView的最小值
    private int ivMarginMinY;//偏移值ImageView的最小值
    private int laMarginMaxY;//偏移值LinearLayout的最大值
    private int tvMarginMaxY;//偏移值TextView的最大值
    private int ivMarginMaxY;//偏移值ImageView的最大值
    private int laMarginMinY;//偏移值LinearLayout的最小值
    private TextView peopleNumber,rank;//每一个标签下的textview
    private List<Fragment> allList = new ArrayList<Fragment>();
    /**
     * Lets the tabs be built only once, although updateDataView, and with it initTabs, runs after
     * every load from the database.
     */
    boolean isInitTabs = false;

    /**
     * Indexed by pager position: the listener added at index n is the one notified when page n is
     * selected.
     */
    private List<OnFragmentSelectedListener> listOnFragmentSelectedListener;
    private View liear_img;
    RelativeLayout refresh_layout;
    public ImageView refresh;
    CommunityMenu more_menu;
    long exitTime = 0;
    NewsItemFragment newsFragment;//资讯
    CommunityFragment communityFragment;//社区
    FootballTeamFragment footBallFragment;//球队
    GameProcessFragment gameFragment;//赛程
    /**
     * Raw team info response as last read from the database; null when nothing is cached for ID.
     */
    public String teamInfoJson;
    private FrameLayout loadingLayout;
    private ImageView title_user_img;
    private RelativeLayout send;
    private RelativeLayout again_rel;
    private Button again_btn;
    /**
     * Static fetch switch read by initDataByHttp: "0" fetches once, "1" fetches and jumps to the
     * community tab, and "-1" does nothing unless isReload is set.
     */
    public static String flagType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_team_layout);
        listOnFragmentSelectedListener = new ArrayList<OnFragmentSelectedListener>();
        // The extra may be missing, so type can be null; only "1" makes the intent's ID apply.
        type = getIntent().getStringExtra("type");
        if (type != null && type.equals("1")) {
            ID = getIntent().getStringExtra("ID");
        } else {
            ID = GlobalConstants.HOME_TEAM_ID;
        }
        // Headline clearing happens only when the page shown is the user's own home team.
        if((ID!=null)&&(GlobalConstants.HOME_TEAM_ID!=null)&&ID.equals(GlobalConstants.HOME_TEAM_ID)){
            Util.clearTheHeadLines(this, "home_team_index");
        }

        homeTeamActivity = this;
        GlobalConstants.IS_INIT = false;
        // Views must exist before initDataByDB, because updateDataView writes to them straight
        // away.
        initView();
        // Resetting to "0" ensures the first initDataByHttp of this instance sends a request.
        flagType = "0";
        initDataByDB();
        // Fetches only when getNetworkState returns non-zero. If it returns zero here, flagType
        // stays "0", so the call in onResume does the first fetch.
        if (NetUtil.getNetworkState(HomeTeamActivity.this) != 0) {
            initDataByHttp();
        }
    }
    /**
     * Builds the body {"team_id": ID}; string concatenation turns a null ID into the text "null".
     * Flag 1 sends the reply to case 1 of ParsingJSON.
     */
    private void initData() {
        try {
            JSONObject obj=new JSONObject();
            obj.put("team_id",""+ID);
            getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/data/team/info"), obj, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void initView() {
        more_menu = (CommunityMenu) findViewById(R.id.more_menu);
        more_menu.setTeam_id(ID);
        title_user_img = ((ImageView) findViewById(R.id.title_user_img));
        refresh_layout = (RelativeLayout) findViewById(R.id.refresh_layout);
        refresh = (ImageView) findViewById(R.id.refresh);
        loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);

        layoutAnim = findViewById(R.id.layout_anim_center);
        tvAnim = (TextView) findViewById(R.id.tv_anim_center);
        ivAnim = (ImageView) findViewById(R.id.iv_anim_center);

        floatTitleLayout = (FloatTitleLayout) findViewById(R.id.ftl);

        liear_img = findViewById(R.id.liear_img);
        title_user = (RelativeLayout) findViewById(R.id.title_user);
        send = (RelativeLayout) findViewById(R.id.send);
        again_rel= (RelativeLayout) findViewById(R.id.again_rel);
        again_btn= (Button) findViewById(R.id.again_btn);
        // The retry button sets isReload, so initDataByHttp fetches even after flagType has
        // dropped to "-1".
        again_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isReload = true;
                initDataByHttp();
            }
        });

        floatTitleLayout.setTitleHeight(44); //设置标题栏的高度
        floatTitleLayout.setPagerScrollType(FloatTitleLayout.PagerScrollType.scrollSmooh); //设置指示器的状态
        floatTitleLayout.setOnFloatTitleScrollListener(new MyOnFloatTitleScrollListener()); //滚动时调整头部位置和透明度
        floatTitleLayout.setOnPageChangeListener(new MyOnPageChangeListener());
        // The pager and the indicator each get their own listener instance.
        floatTitleLayout.indicator.setOnPageChangeListener(new MyOnPageChangeListener());

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickEvent.add(HomeTeamActivity.this, "communityDetailPostClick", "teamId", "" + ID);
                // "postNotMyTeam" is logged only when the home team ID is non-empty and equal to
                // ID. "post" is logged in every case.
                if (GlobalConstants.HOME_TEAM_ID!=null&&!"".equals(GlobalConstants.HOME_TEAM_ID)
                        &&GlobalConstants.HOME_TEAM_ID.equals(ID)){
                    ClickEvent.add(HomeTeamActivity.this, "postNotMyTeam");
                }
                ClickEvent.add(HomeTeamActivity.this, "post");
                goNewUploadActivity();
            }
        });

        // One animation instance, a 365-degree turn about the icon's centre over 1000 ms, is
        // reused on each tap.
        final RotateAnimation animation = new RotateAnimation(0, 365, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        refresh_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickEvent.add(HomeTeamActivity.this, "matchRefresh");
                ClickEvent.add(HomeTeamActivity.this,"communityRefreshMatch","teamId",""+ID);
                refresh.startAnimation(animation);
                // The schedule fragment exists only after initTabs, so a tap before the first
                // successful load only spins the icon.
                if (gameFragment != null) {
                    gameFragment.refresh(0);
                }
            }
        });

        peopleNumber = (TextView) findViewById(R.id.peopleNumber);
        rank=(TextView)findViewById(R.id.rank);
        // Converted once from dp. For example, at density 2, tvMarginMaxY is 194 px and
        // tvMarginMinY is 20 px. ivMarginMinY is negative, so the logo can be pushed above its
        // container.
        tvMarginMinY = (int) dp2Px(10);
        tvMarginMaxY = (int) dp2Px(97);
        ivMarginMinY = (int) dp2Px(-60);
        ivMarginMaxY = (int) dp2Px(24);
        laMarginMaxY = (int) dp2Px(130);
        laMarginMinY = (int) dp2Px(33);
        title_user_img.setImageResource(R.drawable.white_back);
        findViewById(R.id.promp_img).setVisibility(View.GONE);

        title_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Every touch goes to more_menu first, so it can change its item menu's visibility. While
     * GlobalConstants.TOUCHBOOL is true, every event is consumed here and never reaches the rest
     * of the screen.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(more_menu!=null){
            more_menu.changeItemMenuVisiableByClick(ev);
        }

        if (GlobalConstants.TOUCHBOOL) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Users who need to log in go to LoginActivity without the team ID; everyone else opens
     * NewUploadActivity with team_id set to ID.
     */
    public void goNewUploadActivity() {
        Intent in = new Intent();
        //判断用户是否登陆
        if (BaseActivity.needLogin()) {
            in.setClass(HomeTeamActivity.this,
                    LoginActivity.class);
            startActivity(in);
        } else {
            in.putExtra("team_id", ID);
            in.setClass(HomeTeamActivity.this,
                    NewUploadActivity.class);
            startActivity(in);
        }
    }

    /**
     * Fragment order and title order must match. refresh() and onPageSelected rely on index 0 for
     * community, 1 for news, 2 for the schedule and 3 for the team. Index 4 is the data tab.
     */
    private void initTabs() {
        if(!isInitTabs) {
            allList = new ArrayList<>();
            communityFragment = new CommunityFragment();
            communityFragment.mPageName = "主队社区_社区";
            allList.add(communityFragment);

            newsFragment = new NewsItemFragment();
            newsFragment.mPageName = "主队社区_资讯";
            allList.add(newsFragment);

            gameFragment = new GameProcessFragment();
            gameFragment.mPageName = "主队社区_赛程";
            allList.add(gameFragment);

            footBallFragment = new FootballTeamFragment();
            footBallFragment.mPageName = "主队社区_球队";
            allList.add(footBallFragment);

            CommunityDataFragment commDataBallFragment = new CommunityDataFragment();
            commDataBallFragment.mPageName = "主队社区_资料";
            allList.add(commDataBallFragment);

            adapter = new TitleFragmentPagerAdapter(getSupportFragmentManager());
            List<String> listTitle = new ArrayList<>();
            listTitle.add("社区");
            listTitle.add("资讯");
            listTitle.add("赛程");
            listTitle.add("球队");
            listTitle.add("资料");
            adapter.addItem(allList);
            adapter.addTitle(listTitle);
            floatTitleLayout.setAdapter(adapter);
            isInitTabs=true;
        }
    }

    /**
     * Method refresh
     */
    public void refresh() {
        // Dispatches on the visible page index using the order set in initTabs. Index 4, or any
        // other value, has no case and does nothing.
        int current_postion = floatTitleLayout.getCurrentItem();
        switch (current_postion) {
            case 0:
                if (communityFragment != null) {
                    communityFragment.listViewAutoRefresh();
                }
                break;
            case 1:
                if (newsFragment != null) {
                    newsFragment.listViewAutoRefresh();
                }
                break;
            case 2:
                // The same 1000 ms spin as the refresh button gives feedback while the schedule
                // reloads.
                final RotateAnimation animation =
                        new RotateAnimation(0, 365, Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(1000);
                refresh.startAnimation(animation);
                if (gameFragment != null) {
                    gameFragment.refresh(0);
                }
                break;
            case 3:
                footBallFragment.listViewAutoRefresh();
                break;
        }
    }

    /**
     * Only flag 1 is handled. On success the whole reply is stored under ID, and the header is
     * redrawn from the stored copy, not from the reply object itself. A missing "errcode" or
     * "message" ends in the caught JSONException.
     */
    private void ParsingJSON(JSONObject response, int flag) {
        try {
            switch (flag) {
                case 1:
                    if (response.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        teamInfoJson = response.toString();
                        SqlDBTeamInfo.saveAndDelete(ID, teamInfoJson);
                        initDataByDB();
                    } else {
                        Toast.makeText(HomeTeamActivity.this,
                                "" + response.getString("message"),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null listeners, and calls made before onCreate creates the list, are ignored. Duplicates are
     * kept.
     */
    public void addOnFragmentSelectedListener(OnFragmentSelectedListener onFragmentSelectedListener){
        if(listOnFragmentSelectedListener!=null&&onFragmentSelectedListener!=null){
            listOnFragmentSelectedListener.add(onFragmentSelectedListener);
        }
    }

    /**
     * dp转px
     */
    private float dp2Px(float dp) {
        // Multiplies by the display density. For example, 97 dp at density 3 gives 291 px.
        final float scale = getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    /**
     * Blends each header part from its maximum to its minimum top margin as scale grows, and fades
     * the layout and logo by 1 - scale. For example, with tv margins of 194 px and 20 px and scale
     * 0.5, the title margin is 194 - 174 * 0.5 = 107.
     */
    private final class MyOnFloatTitleScrollListener implements FloatTitleLayout.OnFloatTitleScrollListener {
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void onFloatTitleScroll(int maxDistance, int currDistance, float scale) {
            // The params are created on the first callback from the views' sizes at that moment
            // and reused afterwards, so later size changes are not picked up.
            paramsAnimTitle = paramsAnimTitle == null ? new RelativeLayout.LayoutParams(tvAnim.getWidth(), tvAnim.getHeight()) : paramsAnimTitle;
            paramsAnimLogo = paramsAnimLogo == null ? new RelativeLayout.LayoutParams(liear_img.getWidth(), liear_img.getHeight()) : paramsAnimLogo;
            paramsAnimLayout = paramsAnimLayout == null ? new RelativeLayout.LayoutParams(layoutAnim.getWidth(), layoutAnim.getHeight()) : paramsAnimLayout;
            layoutAnim.setAlpha((1 - scale * 1.0f));
            liear_img.setAlpha((1 - scale * 1.0f));

            // Adding the same rule on every callback leaves the params unchanged after the first
            // time.
            paramsAnimLogo.addRule(RelativeLayout.CENTER_HORIZONTAL);
            paramsAnimTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
            paramsAnimLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);

            // The logo ends at ivMarginMinY, which is negative, so at scale 1 it sits 60 dp above
            // its top edge.
            paramsAnimLogo.topMargin = (int) (ivMarginMaxY - (ivMarginMaxY - ivMarginMinY) * scale);
            paramsAnimTitle.topMargin = (int) (tvMarginMaxY - (tvMarginMaxY - tvMarginMinY) * scale);
            paramsAnimLayout.topMargin = (int) (laMarginMaxY - (laMarginMaxY - laMarginMinY) * scale);

            liear_img.setLayoutParams(paramsAnimLogo);
            tvAnim.setLayoutParams(paramsAnimTitle);
            layoutAnim.setLayoutParams(paramsAnimLayout);
        }
    }

    private final class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Sliding of the float title is disabled while the pager sits between pages and
            // enabled again once a page is fully shown.
            if (0.0f != positionOffset) {
                floatTitleLayout.setSliding(false); //设置是否可以滑动,false为不能滑动
            } else {
                // 一个页面完全显示
                floatTitleLayout.setSliding(true);
            }
        }

        @Override
        public void onPageSelected(int position) {
            ClickEvent.add(HomeTeamActivity.this, "teamSegment");
            // The refresh button's visibility changes only when a listener is registered for the
            // selected position. It is shown only for page 2, the schedule tab.
            if(listOnFragmentSelectedListener!=null&&listOnFragmentSelectedListener.size()>position&&listOnFragmentSelectedListener.get(position)!=null){
                if(position==2){
                    refresh_layout.setVisibility(View.VISIBLE);
                }else{
                    refresh_layout.setVisibility(View.GONE);
                }
                listOnFragmentSelectedListener.get(position).onFragmentSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Sends a Volley POST with a JSON body and JSON headers. The loading overlay is shown before
     * queueing and hidden on both success and error. Only replies passed to
     * CheckResponse.onResponseData reach ParsingJSON.
     */
    private void getDataPost(String url, JSONObject obj, final int flag) {
        JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, url, obj,
                new CheckResponse<JSONObject>(HomeTeamActivity.this) {
                    @Override
                    public void onResponseData(JSONObject response) {
                        loadingLayout.setVisibility(View.GONE);
                        ParsingJSON(response, flag);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingLayout.setVisibility(View.GONE);
                        Log.i("aaa", "error");
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        loadingLayout.setVisibility(View.VISIBLE);
        mainapplication.addToRequestQueue(mJsonObjectRequest);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  //按键按下监听
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(floatTitleLayout!=null&&floatTitleLayout.indicator!=null) {
            floatTitleLayout.indicator.updateColor();
        }
        if(more_menu!=null) {
            more_menu.updateMenuColor();
        }
        // Registration here is paired with removal in onPause, so network changes are handled only
        // while the activity is resumed.
        TPBroadcastReceiver.mListeners.add(this);
        // After the first fetch this call usually does nothing, because flagType is "-1" and
        // isReload is false.
        initDataByHttp();

    }


    @Override
    protected void onPause() {
        super.onPause();
        TPBroadcastReceiver.mListeners.remove(this);
    }

    @Override
    public void initDataByDB() {
        super.initDataByDB();
        // The lock is the string constant assigned to TAG; string literals are interned, so every
        // instance shares that same lock.
        synchronized (TAG) {
            // Returns null when nothing is stored for ID, and updateDataView then shows the retry
            // panel.
            teamInfoJson = SqlDBTeamInfo.findJSON(ID);
            updateDataView();
        }
    }


    @Override
    public void updateDataView() {
        super.updateDataView();
        try {
            // The retry panel is shown when there is no cached JSON, when it has no "data" object,
            // or when any step throws, for example when a field such as "logo" or "top" is
            // missing.
            if(teamInfoJson==null){
                again_rel.setVisibility(View.VISIBLE);
            }else {
                JSONObject jsonObject = new JSONObject(teamInfoJson);
                if(jsonObject.has("data")) {
                    // The tabs are built on the first valid data. Later loads only refresh the
                    // header texts, the logo and the cover.
                    again_rel.setVisibility(View.GONE);
                    //如果返回的为最新的战队
                    initTabs();
                    //设置战队logo
                    Glide.with(HomeTeamActivity.this).load(jsonObject.getJSONObject("data").getString("logo")).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_hometeam_bg).placeholder(R.drawable.logo_team).error(R.drawable.logo_team).into(ivAnim);
                    // Concatenating with "" only makes the argument a String; getString has
                    // already thrown if the key is missing.
                    tvAnim.setText("" + jsonObject.getJSONObject("data").getString("desc"));
                    peopleNumber.setText("" + jsonObject.getJSONObject("data").getString("user_total"));
                    rank.setText("" + jsonObject.getJSONObject("data").getString("top"));
                    //加载背景
                    floatTitleLayout.setBackGround(HomeTeamActivity.this, jsonObject.getJSONObject("data").getString("cover"));
                }else{
                    again_rel.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            again_rel.setVisibility(View.VISIBLE);
        }
    }

    boolean isReload = false;
    @Override
    public void initDataByHttp() {
        super.initDataByHttp();
        // flagType "1" is also copied to CommunityFragment.flagType before the fetch, so the
        // community fragment can see which mode started it.
        if ("1".equals(flagType)) {
            CommunityFragment.flagType = "1";
            initData();
            // Starts at 0 and takes the index of a CommunityFragment in allList. Because the loop
            // uses continue and not break, the last match would win. With initTabs the result is
            // 0.
            int communityIndex = 0;
            if (allList != null && allList.size() > 0) {
                for (int i = 0; i < allList.size(); i++) {
                    if (allList.get(i) instanceof CommunityFragment) {
                        communityIndex = i;
                        continue;
                    }
                }
            }
            // The indicator is switched before refresh(), which reads
            // floatTitleLayout.getCurrentItem(), so the list refreshed is the one for the tab
            // selected here.
            floatTitleLayout.indicator.setCurrentItem(communityIndex);
            refresh();
            // Dropping to "-1" stops later onResume and onNetChange calls from fetching again
            // until flagType is reset or isReload is set.
            flagType = "-1";
        } else if ("0".equals(flagType)) {
            CommunityFragment.flagType = "0";
            initData();
            flagType = "-1";
        }else if(isReload){
            // Cleared right after the request is sent, so each press of the retry button causes
            // one fetch.
            initData();
            isReload = false;
        }

    }

    @Override
    public void onNetChange() {
        // This applies the same non-zero network check as onCreate before calling the gated
        // initDataByHttp.
        if (NetUtil.getNetworkState(HomeTeamActivity.this) != 0) {
            initDataByHttp();
        }
    }
}
