/*
 * Runs the app's main tabbed screen. A TabHost hosts five child activities: news, yingqiu, team,
 * game and data. The bottom bar buttons restyle themselves from the skin template and switch tabs,
 * and an edge swipe opens a left ResideMenu. Network work goes through getDataPost, which tags
 * each Volley request with an integer code; ParsingJSON then routes each reply by that code to
 * update badges, user and skin data, the map bubble or the update dialog. onCreate builds the
 * views, tabs and menu and starts location. About 500 ms later the MESSAGE_CHECK message routes
 * push extras, starts unread polling, may show the weekly dialog and fetches the badge count.
 */
package com.renraren.member.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.ResideMenu.ResideMenu;
import com.renraren.member.ResideMenu.ResideMenuItem;
import com.renraren.member.activity.map.MapDetailsActivity;
import com.renraren.member.activity.map.MyFootPrintActivity;
import com.renraren.member.bean.AndroidConfig;
import com.renraren.member.bean.IntentBean;
import com.renraren.member.bean.MainMapBubbleBean;
import com.renraren.member.bean.MyUpdateInfo;
import com.renraren.member.bean.UserInformationBean;
import com.renraren.member.bean.db.impl.SqlDBChatUserInfoJSON;
import com.renraren.member.bean.db.impl.SqlDBManager;
import com.renraren.member.chat.ChatAletTwoActivity;
import com.renraren.member.constant.AppStatusConstant;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.activity.GuessActivity;
import com.renraren.member.ji.activity.WelcomeActivity;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.ji.util.Utils;
import com.renraren.member.ji.view.UpdateVersionDialog;
import com.renraren.member.util.Util;
import com.renraren.member.view.WeeklyDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the tab activities and also acts as the click listener for the tab buttons and menu items,
 * and as the AMap location listener.
 */
public class MainActivity extends TabActivity implements OnClickListener, AMapLocationListener {

    private static final String TAG = "MainActivity";
    /**
     * Set in onCreate so other screens can reach the live instance; if a second instance is
     * created, it overwrites the reference.
     */
    public static MainActivity sInstance = null;
    public static Activity activity = null;
    /**
     * Static so the child tabs and searchHandler can open the same menu; setUpMenu replaces it
     * each time this activity is created.
     */
    public static ResideMenu resideMenu;
    public String mPageName = "";
    /**
     * Captured once when the class loads; getDataPost adds every Volley request to this
     * application's queue.
     */
    public static MyApplication mainapplication = MyApplication.getInstance();
    private TabHost mth = null;
    private LinearLayout btn_news, btn_team, btn_game, btn_data;
    private RelativeLayout btn_yingqiu;
    private ResideMenuItem item2, item3, item4, item5, item6, item7, item8;
    private ImageView news_radio, team_radio, img_yingqiu;
    private ImageView game_radio;
    /**
     * Tells a single tap on the data tab from a double tap. Each tap restarts the 200 ms
     * TimeCount, and TimeCount.onFinish reads isexit. For example, taps at t=0 and t=300 give an
     * interval of 300, which is under 500, so isexit becomes false and onFinish calls selecePage
     * instead of selectData. prelongTim keeps the value 300, so a later tap at t=2000 measures
     * 1700 ms and counts as single.
     */
    public View.OnClickListener onDataClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClickEvent.add(MainActivity.this, "TabBar_League");
            time.start();
            // prelongTim of 0 means no earlier tap is pending, so this tap starts a new sequence
            // and is assumed single.
            if (prelongTim == 0) {
                isexit = true;
                prelongTim = new Date().getTime();
                Log.d("prelongTim", "shjiancha>>>>>1" + prelongTim);
            } else {
                long curTime = new Date().getTime();
                Timeinterval = curTime - prelongTim;

                prelongTim = curTime;
                // The interval is cast to int before the comparison; the small gaps between taps
                // fit easily.
                if ((int) Timeinterval < 500) {
                    isexit = false;
                }
            }
        }
    };
    /**
     * The selected tab gets the skin template's colours; the unselected tabs get a transparent
     * background and the fixed text colour #979797.
     */
    private ImageView data_radio;
    private TextView news_text, team_text, game_text, data_text, text_yingqiu;
    private static final String TAB_DATA = "data";
    private static final String TAB_NEWS = "news";
    private static final String TAB_YINGQIU = "yingqiu";
    private static final String TAB_GAME = "game";
    private static final String TAB_TEAM = "team";
    private String nowversion;
    NotificationManager manager;
    private Context context;
    private static final int NOTIFICATION_FLAG = 1;

    /**
     * Period of the unread-message poll started by getPromptNumber: 60 * 1000 = 60000 ms.
     */
    private long longTime = 60 * 1000;
    private ImageView home_bg_qipao;
    private ImageView home_pt_qizi;
    private TextView team_flag_slogan;
    private RelativeLayout home_qipao_rel;
    private ImageView home_ic_cha;
    /**
     * Message code for the delayed startup checks; it is kept apart from codes 1 and 2, which
     * mHandler uses for the map bubble.
     */
    private final int MESSAGE_CHECK = 200;
    /**
     * prelongTim is the time of the previous data-tab tap, or 0 when no tap is pending.
     * Timeinterval is the gap between the last two taps.
     */
    private long prelongTim = 0, Timeinterval = 0;
    private boolean isexit;
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    private String force;
    private String version;
    /**
     * Replaced by the parsed reply to request code 10; checkVersion and isForce both read it.
     */
    MyUpdateInfo myupdateinfo = new MyUpdateInfo();

    /**
     * Read from the launch intent extra of the same name; it is null when the extra is absent.
     */
    public String isShowHomeTeam;
    /**
     * The x position of the last ACTION_DOWN inside the left edge zone, or -1 when the gesture
     * started elsewhere.
     */
    private int lastX = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent's key_home_action defaults to ACTION_BACK_TO_HOME, so only an explicit
        // restart action sends the user to WelcomeActivity.
        switch (getIntent().getIntExtra("key_home_action", AppStatusConstant.ACTION_BACK_TO_HOME)) {
            case AppStatusConstant.ACTION_RESTART_APP:
                // finish() only schedules teardown, so the rest of onCreate still runs after
                // protectApp returns.
                protectApp();
                break;
        }
        // The database and the user constants are loaded before any view or request, because later
        // steps read GlobalConstants such as the user and device IDs.
        SqlDBManager.init(this);
        Util.loadUserConstants(this);
        // Registered in the application's activity list; onDestroy removes it again.
        MyApplication.allActivity.add(this);
        setContentView(R.layout.activity_main);
        sInstance = this;
        activity = MainActivity.this;
        isShowHomeTeam = getIntent().getStringExtra("isShowHomeTeam");
        // The image options cache in memory and on disk, and decode as RGB_565, which uses 2 bytes
        // per pixel instead of ARGB_8888's 4.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // initView must run before init and setUpMenu, because the tab styling and menu setup use
        // the views it looks up.
        initView();
        init();
        setUpMenu();
        // SaveConfig uploads device details once per install; SaveConfigPush uploads the push
        // device ID on every launch where the user is logged in.
        SaveConfig();
        SaveConfigPush();
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        // High-accuracy mode with a 2000 ms interval. Every successful fix calls MapBubble, so a
        // bubble request is sent about every 2 s until onDestroy stops the client.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(2000);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
        // The startup checks are delayed 500 ms and run on mHandler, on the main thread, after the
        // tabs exist.
        mHandler.sendEmptyMessageDelayed(MESSAGE_CHECK, 500);
        // The App Indexing client is only built here; onStart connects it and onStop disconnects
        // it.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        // The reply comes back as code 10 and can end in checkVersion showing the update dialog.
        getVersionByHttp();

    }

    /**
     * Posts type 1 with the current version string to the version-check endpoint. A JSON error is
     * printed and no request is sent.
     */
    private void getVersionByHttp() {
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("type", 1);
            jObj.put("version", Utils.getVersionCode(MainActivity.this));
            getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/version/check"), jObj, 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows WeeklyDialog at most once per calendar day, and only when the open_task preference is
     * 1. The check stores the current time in yyyy-MM-dd HH:mm:ss format and reads it back through
     * Util.IsToday.
     */
    private void checkWeekly() {
        int openTask = PreferenceUtils.getPrefInt(this, "open_task", 0);
        //返回的值为1，则需要在每日第一次打开app的时候显示周任务界面；若返回值为0，则不需要显示。
        if (1 == openTask) {
            boolean flag = false;
            String lastTime = PreferenceUtils.getPrefString(this, "last_weekly_dialog_time", "");
            try {
                // An empty string means the dialog was never shown, so flag stays false and the
                // dialog appears.
                if ("".equals(lastTime)) {
                    flag = false;
                } else {
                    flag = Util.IsToday(lastTime);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            } finally {
                // The timestamp is saved before the dialog is shown, so a second call on the same
                // day finds today's date and skips the dialog.
                if (!flag) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date curDate = new Date(System.currentTimeMillis());
                    PreferenceUtils.setPrefString(MainActivity.this, "last_weekly_dialog_time", formatter.format(curDate));
                    WeeklyDialog weeklyDialog = new WeeklyDialog(this);
                    weeklyDialog.show();
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkActivityType(intent);
    }

    /**
     * 人工推送，设定进入主界面tab
     *
     * @param intent
     */
    private void checkActivityType(Intent intent) {
        // Matches the same tab names as the TAB_ constants. A missing or unknown value leaves the
        // current tab unchanged.
        String activity_type = intent.getStringExtra("activity_type");
        if ("news".equals(activity_type)) {
            selectNews();
        } else if ("yingqiu".equals(activity_type)) {
            selectYingqiu();
        } else if ("team".equals(activity_type)) {
            selectTeam();
        } else if ("game".equals(activity_type)) {
            selectGame();
        } else if ("data".equals(activity_type)) {
            selectData();
        }
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                Log.e("aaa", amapLocation.getLongitude() + " map  " + amapLocation.getLatitude());
                MapBubble(amapLocation.getLongitude(), amapLocation.getLatitude());
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * 检测推送
     */
    public void checkAppExtras() {
        // Reads the app_extras extra and hands it to Util.startActivity to open the pushed target.
        // A failed cast or start is caught and printed, so startup continues.
        try {
            IntentBean ib = (IntentBean) getIntent().getSerializableExtra("app_extras");
            Util.startActivity(MainActivity.this, ib);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取建彩气泡数目
     */
    public void isHaveJIancaiQIPao() {
        // Skipped when the device ID is null or empty. Otherwise it posts push_id, and reply code
        // 8 shows or hides tv_number.
        if (GlobalConstants.GETDEVICEID != null && !"".equals(GlobalConstants.GETDEVICEID)) {
            try {
                JSONObject jObj = new JSONObject();
                jObj.put("push_id", "" + GlobalConstants.GETDEVICEID);
                getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/recommend/number"), jObj, 8);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清除JianCaiQiPao
     */
    public void clearJIancaiQIPao() {
        // Posts the same push_id to the clear endpoint; a successful reply with code 9 hides
        // tv_number.
        if (GlobalConstants.GETDEVICEID != null && !"".equals(GlobalConstants.GETDEVICEID)) {
            try {
                JSONObject jObj = new JSONObject();
                jObj.put("push_id", "" + GlobalConstants.GETDEVICEID);
                getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/recommend/clearnumber"), jObj, 9);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /*滑动获取*/
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The left menu opens from a drag that starts near the left edge. The swipe directions are
        // disabled in setUpMenu, so this handler is what opens the menu by swipe.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch counts only below 80 dp from the top and within 100 raw pixels of the
                // left edge. For example, on a 3x screen the top band is 240 px, so a touch at
                // (40, 300) arms lastX = 40.
                if (event.getY() > Util.dpToPx(MainActivity.this, 80)) {
                    if (event.getX() <= 100) {
                        lastX = (int) event.getX();
                        GlobalConstants.TOUCHBOOL = true;
                    } else {
                        lastX = -1;
                        GlobalConstants.TOUCHBOOL = false;
                    }
                } else {
                    lastX = -1;
                    GlobalConstants.TOUCHBOOL = false;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Continuing that example, a move to x = 150 gives 150 - 40 = 110, which is over
                // 100, so the menu opens, but only for a logged-in user. Each further move past
                // the threshold repeats the open call.
                if (event.getX() - lastX > 100 && lastX != -1) {
                    GlobalConstants.TOUCHBOOL = true;
                    if(!BaseActivity.needLogin()){
                        ClickEvent.add(MainActivity.this, "swipShowLeft");
                        resideMenu.initData();
                        resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
                    }
                } else {
                    GlobalConstants.TOUCHBOOL = false;
                }
                break;
            default:
                break;
        }
        // Every event is still passed to super, so the tabs and child views receive it as normal.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Replaces this screen with WelcomeActivity.
     */
    protected void protectApp() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * On API 19 (KitKat) and above, makes the status bar and navigation bar translucent.
     */
    public void initWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Translucent status bar
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Translucent navigation bar
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    protected void onResume() {
        // Each resume refreshes the token and posts the unread-count request (code 2) on a worker
        // thread, then requests the user info (code 3). Volley delivers the replies on the main
        // thread, so ParsingJSON can touch views.
        super.onResume();
        Thread th = new Thread(new Runnable() {
            public void run() {
                Util.updateToken(MainActivity.this);
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("type", "unread");
                    getDataPost(Util.getUploadTokenURL(obj, "/api/v2_3/message/number"), obj, 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();
        getUserInfo();

        // 起始tabbar内容
        if (TAB_NEWS.equals(mth.getCurrentTabTag())) {
            news_radio.setImageResource(R.drawable.news_select);
            news_radio.setBackgroundColor(Color.parseColor(Util.getSkinTemplateBean(MainActivity.this).getTab_bar_background_color()));
            news_text.setTextColor(Color.parseColor(Util.getSkinTemplateBean(MainActivity.this).getTab_bar_background_text_color()));
        } else if (TAB_TEAM.equals(mth.getCurrentTabTag())) {
            team_radio.setBackgroundColor(Color.parseColor(Util.getSkinTemplateBean(MainActivity.this).getTab_bar_background_color()));
            team_text.setTextColor(Color.parseColor(Util.getSkinTemplateBean(MainActivity.this).getTab_bar_background_text_color()));
        } else if (TAB_GAME.equals(mth.getCurrentTabTag())) {
            game_radio.setBackgroundColor(Color.parseColor(Util.getSkinTemplateBean(MainActivity.this).getTab_bar_background_color()));
            game_text.setTextColor(Color.parseColor(Util.getSkinTemplateBean(MainActivity.this).getTab_bar_background_text_color()));
        } else if (TAB_DATA.equals(mth.getCurrentTabTag())) {
            data_radio.setBackgroundColor(Color.parseColor(Util.getSkinTemplateBean(MainActivity.this).getTab_bar_background_color()));
            data_text.setTextColor(Color.parseColor(Util.getSkinTemplateBean(MainActivity.this).getTab_bar_background_text_color()));
        }
        // The menu's data and its overlay opacity and colour are reloaded on every resume so that
        // they follow the current skin.
        resideMenu.initData();
        resideMenu.setBackgroundZhe(Util.getSkinTemplateBean(MainActivity.this).getLeft_menu_background_opacity(), Util.getSkinTemplateBean(MainActivity.this).getLeft_menu_background_color());
    }

    private void init() {
        // Clears the tabs and adds them in order: news, yingqiu, team, game, data. Each tab's tag
        // equals its indicator text. The first tab added, news, is current, which matches the news
        // styling applied in initView.
        mth = getTabHost();
        mth.clearAllTabs();
        TabHost.TabSpec ts0 = mth.newTabSpec(TAB_NEWS).setIndicator(TAB_NEWS);
        ts0.setContent(new Intent(this, NewsActivity.class));

        mth.addTab(ts0);

        TabHost.TabSpec ts1 = mth.newTabSpec(TAB_YINGQIU).setIndicator(TAB_YINGQIU);
        Intent intent = new Intent(this, GuessActivity.class);
        // The guess screen opened as a tab gets iconType "1"; the menu entry for the same activity
        // passes index 1 instead.
        intent.putExtra("iconType", "1");
        ts1.setContent(intent);
        mth.addTab(ts1);

        TabHost.TabSpec ts2 = mth.newTabSpec(TAB_TEAM).setIndicator(TAB_TEAM);
        ts2.setContent(new Intent(this, HomepageActivity.class));
        mth.addTab(ts2);

        TabHost.TabSpec ts3 = mth.newTabSpec(TAB_GAME).setIndicator(TAB_GAME);
        ts3.setContent(new Intent(this, TeamGameActivity.class));
        mth.addTab(ts3);

        TabHost.TabSpec ts4 = mth.newTabSpec(TAB_DATA).setIndicator(TAB_DATA);
        ts4.setContent(new Intent(this, DataCenterActivity.class));
        mth.addTab(ts4);
    }

    private DisplayImageOptions options;
    private TextView tv_number;
    /**
     * timer and timerTask drive the 60 s unread poll. time is the data-tab tap timer.
     */
    private Timer timer;
    private TimeCount time;
    private myTimerTask timerTask;


    private void initView() {
        home_qipao_rel = (RelativeLayout) findViewById(R.id.home_qipao_rel);
        // Adjusts the bubble layout group and its children through BaseActivity before its
        // listeners are attached.
        BaseActivity.tranGroupAndChild(home_qipao_rel);
        home_ic_cha = (ImageView) findViewById(R.id.home_ic_cha);

        home_ic_cha.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the bubble hides it locally and reports the close to the server as code
                // 7.
                home_qipao_rel.setVisibility(View.GONE);
                bubbleClose();

            }
        });

        home_qipao_rel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the map details for the stored coordinates and the home team ID; the
                // second teamId put replaces the first.
                Intent in = new Intent();
                in.putExtra("x", GlobalConstants.X);
                in.putExtra("y", GlobalConstants.Y);
                in.putExtra("teamId", "game");
                in.putExtra("teamId", GlobalConstants.HOME_TEAM_ID);
                in.setClass(MainActivity.this, MapDetailsActivity.class);
                startActivity(in);
            }
        });

        btn_news = (LinearLayout) findViewById(R.id.btn_news);
        btn_team = (LinearLayout) findViewById(R.id.btn_team);
        btn_yingqiu = (RelativeLayout) findViewById(R.id.btn_yingqiu);
        btn_game = (LinearLayout) findViewById(R.id.btn_game);
        btn_data = (LinearLayout) findViewById(R.id.btn_data);
        news_radio = (ImageView) findViewById(R.id.news_radio);
        team_radio = (ImageView) findViewById(R.id.team_radio);
        img_yingqiu = (ImageView) findViewById(R.id.img_yingqiu);
        game_radio = (ImageView) findViewById(R.id.game_radio);
        data_radio = (ImageView) findViewById(R.id.data_radio);
        news_text = (TextView) findViewById(R.id.news_text);
        team_text = (TextView) findViewById(R.id.team_text);
        game_text = (TextView) findViewById(R.id.game_text);
        data_text = (TextView) findViewById(R.id.data_text);
        text_yingqiu = (TextView) findViewById(R.id.text_yingqiu);
        team_flag_slogan = (TextView) findViewById(R.id.team_flag_slogan);

        // The data button is not wired here; it gets onDataClick below so that taps on it go
        // through the double-tap timer.
        btn_news.setOnClickListener(this);
        btn_team.setOnClickListener(this);
        btn_yingqiu.setOnClickListener(this);
        btn_game.setOnClickListener(this);
        home_pt_qizi = (ImageView) findViewById(R.id.home_pt_qizi);
        home_bg_qipao = (ImageView) findViewById(R.id.home_bg_qipao);

        tv_number = (TextView) findViewById(R.id.tv_number);

        // Starts with the news tab styled as selected, matching the first tab that init adds.
        news_radio.setImageResource(R.drawable.news_select);
        news_radio.setBackgroundColor(Color.parseColor(Util.getSkinTemplateBean(MainActivity.this).getTab_bar_background_color()));
        news_text.setTextColor(Color.parseColor(Util.getSkinTemplateBean(MainActivity.this).getTab_bar_background_text_color()));

        // The timer runs 200 ms with 100 ms ticks, so onFinish runs 200 ms after the last start()
        // call.
        time = new TimeCount(200, 100);

        btn_data.setOnClickListener(onDataClick);

    }

    private GoogleApiClient client;

    /**
     * Builds the App Indexing view action that both onStart and onStop report.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder().setName("Main Page").setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();
        return new Action.Builder(Action.TYPE_VIEW).setObject(object).setActionStatus(Action.STATUS_TYPE_COMPLETED).build();
    }

    /**
     * Connects the client before starting the index action; onStop ends the action before
     * disconnecting.
     */
    @Override
    public void onStart() {
        super.onStart();
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    /**
     * A countdown that resolves the data-tab tap: when it finishes, isexit says whether the tap
     * was single or double.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            time.cancel();
            // Single tap: clears the tap state, refreshes the data screen if it is already
            // showing, and then selects the data tab either way.
            if (isexit) {
                prelongTim = 0;
                Timeinterval = 0;
                if (TAB_DATA.equals(mth.getCurrentTabTag()) && DataCenterActivity.dataCenterActivity != null) {
                    ClickEvent.add(MainActivity.this, "fifthTabBarRefresh");
                    DataCenterActivity.dataCenterActivity.refresh();
                }
                selectData();

            } else {
                // Double tap: re-arms isexit for the next sequence and, only while the data tab is
                // showing, asks it to switch its page.
                isexit = true;
                //只选择赛程界面需要改变标志位
                if (TAB_DATA.equals(mth.getCurrentTabTag()) && DataCenterActivity.dataCenterActivity != null) {
                    ClickEvent.add(MainActivity.this, "doubleChangeLeague");
                    DataCenterActivity.dataCenterActivity.selecePage();
                }

            }
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
        }
    }

    @Override
    public void onClick(View v) {
        // Tab buttons are matched by view ID and menu items by object reference. The data button
        // never reaches this method, because it has its own listener.
        switch (v.getId()) {
            case R.id.btn_news:
                selectNews();
                break;
            case R.id.btn_yingqiu:
                selectYingqiu();
                break;
            case R.id.btn_team:
                selectTeam();
                break;
            case R.id.btn_game:
                selectGame();
                break;
        }

        // Each menu item opens its screen through the shared intent field; item8 uses a local
        // intent with index 1.
        if (v == item2) {
            ClickEvent.add(MainActivity.this, "changeHomeTeam");
            intent = new Intent();
            intent.setClass(MainActivity.this, SelectHomeTeamActivity.class);
            intent.putExtra("type", "main");
            startActivity(intent);
        } else if (v == item3) {
            ClickEvent.add(MainActivity.this, "messageNotification");
            intent = new Intent();
            intent.setClass(MainActivity.this, AlertsActivity.class);
            startActivity(intent);
        } else if (v == item4) {
            ClickEvent.add(MainActivity.this, "myPost");
            intent = new Intent();
            intent.setClass(MainActivity.this, MyFeedActivity.class);
            startActivity(intent);
        } else if (v == item5) {
            ClickEvent.add(MainActivity.this, "setup");
            intent = new Intent();
            intent.setClass(MainActivity.this, SettingActivity.class);
            startActivity(intent);
        } else if (v == item6) {
            intent = new Intent();
            intent.setClass(MainActivity.this, ChatAletTwoActivity.class);
            startActivity(intent);
        } else if (v == item7) {
            intent = new Intent();
            intent.setClass(MainActivity.this, MyFootPrintActivity.class);
            startActivity(intent);
        } else if (v == item8) {
            Intent intent = new Intent(MainActivity.this, GuessActivity.class);
            intent.putExtra("index", 1);
            startActivity(intent);
        }
    }


    /**
     * Tapping news while it is already showing reloads its list. The method then styles news as
     * selected and every other tab as unselected, and switches the tab. The other select methods
     * follow the same pattern.
     */
    public void selectNews() {
        ClickEvent.add(MainActivity.this, "TabBar_News");
        if (TAB_NEWS.equals(mth.getCurrentTabTag()) && NewsActivity.newsActivity != null) {
            NewsActivity.newsActivity.reloadItem();
            ClickEvent.add(MainActivity.this, "firstTabBarRefresh");
        }
        news_radio.setBackgroundColor(Color.parseColor(Util.getSkinTemplateBean(MainActivity.this).getTab_bar_background_color()));
        team_radio.setBackgroundColor(Color.TRANSPARENT);
        game_radio.setBackgroundColor(Color.TRANSPARENT);
        data_radio.setBackgroundColor(Color.TRANSPARENT);
        img_yingqiu.setBackgroundColor(Color.TRANSPARENT);
        news_text.setTextColor(Color.parseColor(Util.getSkinTemplateBean(MainActivity.this).getTab_bar_background_text_color()));
        team_text.setTextColor(Color.parseColor("#979797"));
        game_text.setTextColor(Color.parseColor("#979797"));
        data_text.setTextColor(Color.parseColor("#979797"));
        text_yingqiu.setTextColor(Color.parseColor("#979797"));
        img_yingqiu.setImageResource(R.drawable.yingqiu_default);
        news_radio.setImageResource(R.drawable.news_select);
        team_radio.setImageResource(R.drawable.team_default);
        game_radio.setImageResource(R.drawable.game_default);
        data_radio.setImageResource(R.drawable.data_default);
        mth.setCurrentTabByTag(TAB_NEWS);

    }

    /**
     * Tapping game while it is already showing refreshes that page before the restyle and switch.
     */
    public void selectGame() {
        ClickEvent.add(MainActivity.this, "TabBar_Match");
        if (TAB_GAME.equals(mth.getCurrentTabTag()) && TeamGameActivity.teamGameActivity != null) {
            TeamGameActivity.teamGameActivity.refreshPage();
            ClickEvent.add(MainActivity.this, "fourthTabBarRefresh");
        }
        game_radio.setBackgroundColor(Color.parseColor(Util.getSkinTemplateBean(MainActivity.this).getTab_bar_background_color()));
        news_radio.setBackgroundColor(Color.TRANSPARENT);
        team_radio.setBackgroundColor(Color.TRANSPARENT);
        data_radio.setBackgroundColor(Color.TRANSPARENT);
        img_yingqiu.setBackgroundColor(Color.TRANSPARENT);
        game_text.setTextColor(Color.parseColor(Util.getSkinTemplateBean(MainActivity.this).getTab_bar_background_text_color()));
        news_text.setTextColor(Color.parseColor("#979797"));
        team_text.setTextColor(Color.parseColor("#979797"));
        data_text.setTextColor(Color.parseColor("#979797"));
        text_yingqiu.setTextColor(Color.parseColor("#979797"));
        img_yingqiu.setImageResource(R.drawable.yingqiu_default);
        news_radio.setImageResource(R.drawable.news_default);
        team_radio.setImageResource(R.drawable.team_default);
        game_radio.setImageResource(R.drawable.game_select);
        data_radio.setImageResource(R.drawable.data_default);
        mth.setCurrentTabByTag(TAB_GAME);
    }

    public void selectYingqiu() {
        // Unlike the other tabs, this one is refreshed by asking the TabHost for its current
        // activity and checking that it is a GuessActivity.
        img_yingqiu.setBackgroundColor(Color.parseColor(Util.getSkinTemplateBean(MainActivity.this).getTab_bar_background_color()));
        news_radio.setBackgroundColor(Color.TRANSPARENT);
        team_radio.setBackgroundColor(Color.TRANSPARENT);
        data_radio.setBackgroundColor(Color.TRANSPARENT);
        game_radio.setBackgroundColor(Color.TRANSPARENT);
        if (TAB_YINGQIU.equals(mth.getCurrentTabTag())) {
            Activity activity = getCurrentActivity();
            if (activity != null) {
                if (activity instanceof GuessActivity) {
                    ((GuessActivity) activity).reloadData();
                    ClickEvent.add(MainActivity.this, "secondTabBarRefresh");
                }
            }
        }
        text_yingqiu.setTextColor(Color.parseColor(Util.getSkinTemplateBean(MainActivity.this).getTab_bar_background_text_color()));
        news_text.setTextColor(Color.parseColor("#979797"));
        team_text.setTextColor(Color.parseColor("#979797"));
        data_text.setTextColor(Color.parseColor("#979797"));
        game_text.setTextColor(Color.parseColor("#979797"));
        img_yingqiu.setImageResource(R.drawable.yingqiu_select);
        news_radio.setImageResource(R.drawable.news_default);
        team_radio.setImageResource(R.drawable.team_default);
        game_radio.setImageResource(R.drawable.game_default);
        data_radio.setImageResource(R.drawable.data_default);
        mth.setCurrentTabByTag(TAB_YINGQIU);
        //代表点击了赢球的界面，就清除赢球的气泡数目
        clearJIancaiQIPao();
    }

    public void selectTeam() {
        ClickEvent.add(MainActivity.this, "TabBar_Community");
        // Tapping team while it is already showing reloads the homepage feed.
        if (TAB_TEAM.equals(mth.getCurrentTabTag()) && HomepageActivity.homepageActivity != null) {
            HomepageActivity.homepageActivity.reloadItem();
            ClickEvent.add(MainActivity.this, "secondTabBarRefresh");
        }
        team_radio.setBackgroundColor(Color.parseColor(Util.getSkinTemplateBean(MainActivity.this).getTab_bar_background_color()));
        news_radio.setBackgroundColor(Color.TRANSPARENT);
        game_radio.setBackgroundColor(Color.TRANSPARENT);
        data_radio.setBackgroundColor(Color.TRANSPARENT);
        img_yingqiu.setBackgroundColor(Color.TRANSPARENT);
        team_text.setTextColor(Color.parseColor(Util.getSkinTemplateBean(MainActivity.this).getTab_bar_background_text_color()));
        news_text.setTextColor(Color.parseColor("#979797"));
        game_text.setTextColor(Color.parseColor("#979797"));
        data_text.setTextColor(Color.parseColor("#979797"));
        text_yingqiu.setTextColor(Color.parseColor("#979797"));
        img_yingqiu.setImageResource(R.drawable.yingqiu_default);
        news_radio.setImageResource(R.drawable.news_default);
        team_radio.setImageResource(R.drawable.team_select);
        game_radio.setImageResource(R.drawable.game_default);
        data_radio.setImageResource(R.drawable.data_default);
        mth.setCurrentTabByTag(TAB_TEAM);
    }

    /**
     * Resets the news, team, game and data buttons to the unselected style without selecting any
     * tab or touching the yingqiu button.
     */
    public void selectHomeTeam() {
        game_radio.setBackgroundColor(Color.TRANSPARENT);
        news_radio.setBackgroundColor(Color.TRANSPARENT);
        team_radio.setBackgroundColor(Color.TRANSPARENT);
        data_radio.setBackgroundColor(Color.TRANSPARENT);
        game_text.setTextColor(Color.parseColor("#979797"));
        news_text.setTextColor(Color.parseColor("#979797"));
        team_text.setTextColor(Color.parseColor("#979797"));
        data_text.setTextColor(Color.parseColor("#979797"));
        news_radio.setImageResource(R.drawable.news_default);
        team_radio.setImageResource(R.drawable.team_default);
        game_radio.setImageResource(R.drawable.game_default);
        data_radio.setImageResource(R.drawable.data_default);
    }

    /**
     * Only styles and switches the tab; refreshing the data tab on a repeat tap is handled by
     * TimeCount.onFinish.
     */
    public void selectData() {
        ClickEvent.add(MainActivity.this, "TabBar_League");
        data_radio.setBackgroundColor(Color.parseColor(Util.getSkinTemplateBean(MainActivity.this).getTab_bar_background_color()));
        news_radio.setBackgroundColor(Color.TRANSPARENT);
        team_radio.setBackgroundColor(Color.TRANSPARENT);
        game_radio.setBackgroundColor(Color.TRANSPARENT);
        img_yingqiu.setBackgroundColor(Color.TRANSPARENT);
        data_text.setTextColor(Color.parseColor(Util.getSkinTemplateBean(MainActivity.this).getTab_bar_background_text_color()));
        news_text.setTextColor(Color.parseColor("#979797"));
        team_text.setTextColor(Color.parseColor("#979797"));
        game_text.setTextColor(Color.parseColor("#979797"));
        text_yingqiu.setTextColor(Color.parseColor("#979797"));
        img_yingqiu.setImageResource(R.drawable.yingqiu_default);
        news_radio.setImageResource(R.drawable.news_default);
        team_radio.setImageResource(R.drawable.team_default);
        game_radio.setImageResource(R.drawable.game_default);
        data_radio.setImageResource(R.drawable.data_select);
        mth.setCurrentTabByTag(TAB_DATA);
    }


    private Intent intent;

    /**
     * Builds the left menu with the skin overlay and attaches it to this activity. Both swipe
     * directions are disabled, so the menu opens only from dispatchTouchEvent or searchHandler.
     */
    public void setUpMenu() {
        // attach to current activity;
        resideMenu = new ResideMenu(MainActivity.this);
        resideMenu.setUse3D(true);
        resideMenu.setBackground(R.drawable.menu_background);
        resideMenu.setBackgroundZhe(Util.getSkinTemplateBean(MainActivity.this).getLeft_menu_background_opacity(), Util.getSkinTemplateBean(MainActivity.this).getLeft_menu_background_color());
        resideMenu.attachToActivity(MainActivity.this);
        resideMenu.setScaleValue(0.5f);

        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_LEFT);
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);

        item2 = new ResideMenuItem(MainActivity.this, R.drawable.menu_item4, Util.getStringForXml(R.string.str_main_qiezhudui), "0");
        item6 = new ResideMenuItem(MainActivity.this, R.drawable.menu_item2, Util.getStringForXml(R.string.str_main_laioqiu), "2");
        item3 = new ResideMenuItem(MainActivity.this, R.drawable.menu_item1, Util.getStringForXml(R.string.str_main_alert), "1");
        item4 = new ResideMenuItem(MainActivity.this, R.drawable.menu_item3, Util.getStringForXml(R.string.str_main_my_feed), "0");
        item5 = new ResideMenuItem(MainActivity.this, R.drawable.menu_item5, Util.getStringForXml(R.string.str_main_setting), "0");
        item7 = new ResideMenuItem(MainActivity.this, R.drawable.menu_item7, Util.getStringForXml(R.string.str_main_my_foot_print), "0");
        item8 = new ResideMenuItem(MainActivity.this, R.drawable.menu_item8, Util.getStringForXml(R.string.str_main_my_guess), "0");

        // Every item reports to onClick, which tells them apart by reference.
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        item4.setOnClickListener(this);
        item5.setOnClickListener(this);
        item6.setOnClickListener(this);
        item7.setOnClickListener(this);
        item8.setOnClickListener(this);

        resideMenu.addMenuItem(item3, 0);
        resideMenu.addMenuItem(item6, 0);
        resideMenu.addMenuItem(item4, 0);
        resideMenu.addMenuItem(item8, 0);
        resideMenu.addMenuItem(item7, 0);
        resideMenu.addMenuItem(item2, 0);
        resideMenu.addMenuItem(item5, 0);
    }

    public ResideMenu getResideMenu() {
        return resideMenu;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 定时获取未读提示数目
     */
    private void getPromptNumber() {
        // The Timer runs on a daemon thread and fires immediately, then every longTime ms. Its
        // task only posts message 1 to myHandler. It is started once from the MESSAGE_CHECK step
        // and cancelled in onDestroy.
        timerTask = new myTimerTask();
        timer = new Timer(true);
        timer.schedule(timerTask, 0, longTime); // 每1min自动获取
    }

    private void getDataPost(String url, JSONObject obj, final int type) {
        // type is captured by the response listener, so each reply reaches ParsingJSON together
        // with the code that identifies its request.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj,
                new CheckResponse<JSONObject>(MainActivity.this) {
                    @Override
                    public void onResponseData(JSONObject jsonObject) {
                        ParsingJSON(jsonObject, type);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Failures are only logged, so the UI keeps its previous state.
                        Log.i("aaa", "error");
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sends an empty header map.
                HashMap<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };

        mainapplication.addToRequestQueue(request);
    }

    private void ParsingJSON(JSONObject jsonObject, int type) {
        // Routes each reply by request code: 2 unread count, 3 user info, 4 and 5 config saves, 6
        // map bubble, 8 and 9 badge count, 10 version. Codes 1 and 7 only read errcode.
        switch (type) {
            case 1:
                try {
                    jsonObject.getInt("errcode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 2:
                try {
                    int status = jsonObject.getInt("errcode");
                    if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        if (jsonObject.has("data")) {
                            // The global unread badge caps its text. For example, 150 shows "99+"
                            // and 42 shows "42". Any count above 0 also reveals every registered
                            // prompt dot.
                            int promprNumber = jsonObject.getJSONObject("data").getInt("number");
                            if (promprNumber > 0) {
                                if (GlobalConstants.tv_number != null) {
                                    GlobalConstants.tv_number.setVisibility(View.VISIBLE);
                                    GlobalConstants.int_number = promprNumber;
                                    if (promprNumber > 99) {
                                        GlobalConstants.tv_number.setText("99+");
                                    } else {
                                        GlobalConstants.tv_number.setText("" + promprNumber);
                                    }
                                }
                                for (int i = 0; i < GlobalConstants.ALLPrompt.size(); i++) {
                                    GlobalConstants.ALLPrompt.get(i).setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (GlobalConstants.tv_number != null) {
                                    GlobalConstants.tv_number.setVisibility(View.GONE);
                                }
                                // A count of 0 hides the badge and all the prompt dots, and clears
                                // isShowPrompr.
                                GlobalConstants.isShowPrompr = false;
                                for (int i = 0; i < GlobalConstants.ALLPrompt.size(); i++) {
                                    GlobalConstants.ALLPrompt.get(i).setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after every code 2 reply, including a failed parse, so the IM unread badge
                // is recomputed alongside the server count.
                handlerGetAllMessage.sendEmptyMessage(0);
                break;

            case 3:
                try {
                    int status = jsonObject.getInt("errcode");
                    if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // Stores the user and attempts the IM login before parsing the bean.
                        Util.saveUser(MainActivity.this, jsonObject);
                        loginIM(jsonObject);

                        UserInformationBean bean = JSON.parseObject(jsonObject.getJSONObject("data").toString(), UserInformationBean.class);
                        if (jsonObject.getJSONObject("data").has("team")) {
                            Util.setSkinTemplateBean(this, jsonObject.getJSONObject("data").getJSONObject("team").getJSONObject("template").toString());
                            // The per-user first_show_skin_off flag is read and then always set to
                            // false. The skin dialog therefore opens only when the flag was true,
                            // and then only once.
                            boolean show = PreferenceUtils.getPrefBoolean(this, GlobalConstants.USER_ID + "first_show_skin_off", false);
                            if (show) {
                                Intent intent = new Intent(MainActivity.this, TeamColorDialogActivity.class);
                                startActivity(intent);
                            }
                            PreferenceUtils.setPrefBoolean(this, GlobalConstants.USER_ID + "first_show_skin_off", false);
                        }
                        if (jsonObject.getJSONObject("data").has("im")) {
                            if (jsonObject.getJSONObject("data").getJSONObject("im").has("im_user_id")) {
                                // The chat user info is saved only when data.im carries
                                // im_user_id. It uses the bean's name, avatar and IM ID.
                                String im_user_id = bean.getIm().getIm_user_id();
                                String user_name = bean.getName();
                                String user_avatar = bean.getAvatar();
                                SqlDBChatUserInfoJSON.Save(user_name, user_avatar, im_user_id);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 4:
                try {
                    int status = jsonObject.getInt("errcode");
                    if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        Log.i("aaa", "SAVECONFIG");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 5:
                try {
                    int status = jsonObject.getInt("errcode");
                    if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        Log.i("aaa", "SaveConfigPush");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 6:
                try {
                    int status = jsonObject.getInt("errcode");
                    if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        MainMapBubbleBean bean = JSON.parseObject(jsonObject.getJSONObject("data").toString(), MainMapBubbleBean.class);
                        final int dialog_type = bean.getType();
                        final int dialog_status = bean.getStatus();
                        bean.getSecond();
                        // Only status 1 shows the bubble. The type value is used as a delay in
                        // seconds: for example, type 3 sleeps 3000 ms on a worker thread before
                        // sending message 1. A type of 0 or less shows it at once.
                        if (1 == dialog_status) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (dialog_type > 0) {
                                            Thread.sleep(dialog_type * 1000);
                                        }
                                        mHandler.sendEmptyMessage(1);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that fails to parse hides the bubble through message 2.
                    mHandler.sendEmptyMessage(2);
                }
                break;

            case 7:
                try {
                    jsonObject.getInt("errcode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 8:
                try {

                    int status = jsonObject.getInt("errcode");
                    if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        if (jsonObject.getJSONObject("data").has("number")) {
                            int number = jsonObject.getJSONObject("data").getInt("number");
                            // Unlike the unread badge, this count is shown as is, with no 99+ cap,
                            // and 0 or less hides it.
                            if (number > 0) {
                                tv_number.setVisibility(View.VISIBLE);
                                tv_number.setText("" + number);
                            } else {
                                tv_number.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 9:
                try {

                    int status = jsonObject.getInt("errcode");
                    if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        tv_number.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 10:
                try {

                    int status = jsonObject.getInt("errcode");
                    if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // On success the parsed update info replaces myupdateinfo before
                        // checkVersion reads it. A parse error leaves the old value.
                        myupdateinfo = JSON.parseObject(jsonObject.getJSONObject("data").toString(), MyUpdateInfo.class);
                        checkVersion();
                    }
                } catch (JSONException e) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a notification that opens AlertsActivity. A single message uses the sender as the
     * title and the text as the content. For any other count, for example 5, the title is empty
     * and the content is the formatted string resource with that count.
     */
    public void showUnReadNotification(JSONObject obj) {
        Log.i("aaa", "" + obj);
        String tickerText = "";
        String titleText = "";
        String contentText = "";
        try {
            JSONObject messageObj = obj.getJSONObject("data").getJSONObject("message");
            int promprNumber = 1;
            // When the message has no number field, it is treated as a single message.
            if (messageObj.has("number")) {
                promprNumber = messageObj.getInt("number");
            }
            if (promprNumber == 1) {
                titleText = messageObj.getString("user_name");
                contentText = messageObj.getString("info");
                tickerText = titleText + " " + contentText;
            } else {
                tickerText = Util.getStringForXml(R.string.str_main_new_alert_info, promprNumber);
                contentText = tickerText;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (manager == null) {
            manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        Intent intent = new Intent(this, AlertsActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_CANCEL_CURRENT together with the fixed request code and notification ID 1 means
        // each new alert replaces the previous one and its intent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, NOTIFICATION_FLAG, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Notification notify = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher_notification)

                .setTicker(tickerText).setContentTitle(titleText).setContentText(contentText)
                .setContentIntent(contentIntent)
                .build();
        // Broadcasting ACTION_CLOSE_SYSTEM_DIALOGS asks the system to close open system dialogs
        // before posting.
        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        // Auto-cancel removes the notification when it is tapped.
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        manager.notify(NOTIFICATION_FLAG, notify);
    }

    private void SaveConfigPush() {
        // Runs only when the push device ID is known and the user is logged in. It posts the ID on
        // a worker thread after the token refresh (reply code 5).
        if (GlobalConstants.GETDEVICEID != null && !"".equals(GlobalConstants.GETDEVICEID)) {
            if (!BaseActivity.needLogin()) {
                Thread th = new Thread(new Runnable() {
                    public void run() {
                        Util.updateToken(MainActivity.this);
                        try {
                            JSONObject jObj = new JSONObject();
                            jObj.put("type", "1");
                            jObj.put("device_id", "" + GlobalConstants.GETDEVICEID);
                            jObj.put("app_id", "android_id");
                            getDataPost(Util.getUploadTokenURL(jObj, "/api/v3/config/user"), jObj, 5);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                th.start();
            }
        }
    }

    private void SaveConfig() {
        // The flag is set before the upload, so the device details are sent at most once per
        // install even if the request fails.
        boolean isSaveConfig = PreferenceUtils.getPrefBoolean(this, "ISSAVECONFIG", false);
        if (!isSaveConfig) {
            PreferenceUtils.setPrefBoolean(this, "ISSAVECONFIG", true);
            // Device details are gathered on the main thread and posted from a worker thread. Each
            // value is concatenated with an empty string, so a null field is sent as the text
            // "null".
            PhoneInfo info = new PhoneInfo(this);
            final AndroidConfig acBean = info.getPhoneInfo();
            Thread th = new Thread(new Runnable() {
                public void run() {

                    try {
                        JSONObject jObj = new JSONObject();
                        jObj.put("android_id", "" + acBean.getAndroid_id());
                        jObj.put("model", "" + acBean.getModel());
                        jObj.put("manufacturer", "" + acBean.getManufacturer());
                        jObj.put("network_country", "" + acBean.getNetwork_country());
                        jObj.put("network_operator", "" + acBean.getNetwork_operator());
                        jObj.put("network_operator_name", "" + acBean.getNetwork_operator_name());
                        jObj.put("network_type", "" + acBean.getNetwork_type());
                        jObj.put("phone", "" + acBean.getPhone());
                        jObj.put("phone_type", "" + acBean.getPhone_type());
                        jObj.put("sim_country", "" + acBean.getSim_country());
                        jObj.put("sim_operator", "" + acBean.getSim_operator());
                        jObj.put("sim_operator_name", "" + acBean.getSim_operator_name());
                        jObj.put("sim_serial_number", "" + acBean.getSim_serial_number());
                        jObj.put("sim_state", "" + acBean.getSim_state());
                        jObj.put("subscriber_id", "" + acBean.getSubscriber_id());
                        jObj.put("voice_mail_number", "" + acBean.getVoice_mail_number());
                        jObj.put("mac", "" + acBean.getMac());
                        jObj.put("ip", "" + acBean.getIp());
                        jObj.put("need_source", "" + MyApplication.str_channel);
                        getDataPost(Util.getUploadTokenURL(jObj, "/api/v3/config/android"), jObj, 4);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            th.start();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the poll timer and drops any pending message 1 from myHandler before stopping and
        // releasing the location client.
        if (timer != null) {
            timer.cancel();
        }
        myHandler.removeMessages(1);
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        MyApplication.allActivity.remove(this);
    }

    /**
     * Skipped when no user is logged in. Otherwise it posts the user ID after a token refresh;
     * reply code 3 saves the user and applies the skin.
     */
    public void getUserInfo() {
        if (!BaseActivity.needLogin()) {
            Thread th = new Thread(new Runnable() {
                public void run() {
                    Util.updateToken(MainActivity.this);
                    try {
                        JSONObject obj2 = new JSONObject();
                        obj2.put("user_id", "" + GlobalConstants.USER_ID);
                        getDataPost(Util.getUploadTokenURL(obj2, "/api/v2_2/user/info"), obj2, 3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            th.start();
        }
    }

    /**
     * Runs on the Timer thread and only posts message 1, so the actual request is started from the
     * main-thread handler.
     */
    private class myTimerTask extends TimerTask {//运用多线程打开计时器
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            myHandler.sendMessage(message);
        }
    }


    /**
     * For message 1 it starts a worker thread that refreshes the token and posts the unread-count
     * request, the same request onResume sends.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Thread th = new Thread(new Runnable() {
                        public void run() {
                            Util.updateToken(MainActivity.this);
                            try {
                                JSONObject obj = new JSONObject();
                                obj.put("type", "unread");
                                getDataPost(Util.getUploadTokenURL(obj, "/api/v2_3/message/number"), obj, 2);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    th.start();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The message's data must hold a search string. The value "1" opens the menu for a logged-in
     * user, or otherwise opens LoginActivity with type news; any other value does nothing.
     */
    public Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.getData().getString("search").equals("1"))

            {
                if(!BaseActivity.needLogin()){
                    resideMenu.initData();
                    resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
                }else{
                    Intent in = new Intent();
                    in.putExtra("type", TAB_NEWS);
                    in.setClass(MainActivity.this, LoginActivity.class);
                    startActivity(in);
                }
            }

        }
    };

    /**
     * 赶场子
     */
    private void MapBubble(double x, double y) {
        final double finalX = x;
        final double finalY = y;
        Thread th = new Thread(new Runnable() {
            public void run() {
                Util.updateToken(MainActivity.this);
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("x", "" + finalX);
                    obj.put("y", "" + finalY);
                    getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/map/bubble"), obj, 6);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();
    }

    /**
     * Posts a null body to the close endpoint after a token refresh; reply code 7 only reads
     * errcode.
     */
    private void bubbleClose() {
        Thread th = new Thread(new Runnable() {
            public void run() {
                Util.updateToken(MainActivity.this);
                getDataPost(Util.getUploadTokenURL(null, "/api/v2_2/map/bubble/close"), null, 7);
            }
        });
        th.start();
    }

    private void loginIM(JSONObject jsonObject) {
        // Logs in only when the IM client has no earlier session, using im_user_id as the user and
        // its md5 as the password. A success is silent and an error is only logged.
        if (!EMClient.getInstance().isLoggedInBefore()) {
            //easemob login
            try {
                if (jsonObject.getJSONObject("data").has("im")) {
                    final String user_uid = jsonObject.getJSONObject("data").getJSONObject("im").getString("im_user_id");
                    final String user_pwd = Util.md5(user_uid);
                    EMClient.getInstance().login(user_uid, user_pwd, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                        @Override
                        public void onError(int code, String error) {
                            Log.i("aaa", code + "   " + error);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 主线程Handler
     **/
    Handler mHandler = new Handler() {
        // Calls super first and then switches on the message code.
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                // Shows the map bubble, with its background and flag tinted in the team map colour
                // and the stored slogan text. The null check on home_qipao_rel skips the step if
                // the views are not set up.
                case 1:
                    //加载赶场子气泡
                    if (home_qipao_rel != null) {
                        home_bg_qipao.setImageBitmap(Util.setFlagColor(MainActivity.this, Util.getTeamMapColor(MainActivity.this), R.drawable.home_bg_qipao));
                        home_pt_qizi.setImageBitmap(Util.setFlagColor(MainActivity.this, Util.getTeamMapColor(MainActivity.this), R.drawable.home_pt_qizi));
                        team_flag_slogan.setText("" + GlobalConstants.TEAM_FLAG_SLOGAN);
                        home_qipao_rel.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    if (home_qipao_rel != null) {
                        home_qipao_rel.setVisibility(View.GONE);
                    }
                    break;
                // Startup order: select the tab named in the launch intent, start the unread poll,
                // route push extras, maybe show the weekly dialog, then fetch the badge count.
                case MESSAGE_CHECK:
                    checkActivityType(getIntent());
                    getPromptNumber();
                    checkAppExtras();
                    checkWeekly();
                    //请求建彩气泡数
                    isHaveJIancaiQIPao();
                // The MESSAGE_CHECK case falls into default, which only breaks.
                default:
                    break;
            }
        }
    };

    /**
     * Updates the IM unread badge from the local chat manager, and only while tv_im_number is
     * registered. For example, 120 shows "99+". A count of 0 hides this badge but leaves the
     * shared prompt dots as they are.
     */
    Handler handlerGetAllMessage = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    int number = EMClient.getInstance().chatManager().getUnreadMsgsCount();
                    if (GlobalConstants.tv_im_number != null) {
                        if (number > 0) {
                            for (int i = 0; i < GlobalConstants.ALLPrompt.size(); i++) {
                                GlobalConstants.ALLPrompt.get(i).setVisibility(View.VISIBLE);
                            }

                            GlobalConstants.tv_im_number.setVisibility(View.VISIBLE);
                            if (number > 99) {
                                GlobalConstants.tv_im_number.setText("99+");
                            } else {
                                GlobalConstants.tv_im_number.setText("" + number);
                            }
                        } else {
                            GlobalConstants.tv_im_number.setVisibility(View.GONE);
                        }
                    }

                    break;
            }
        }
    };

    /**
     * Shows the update dialog only when the server version is newer. Both versions are split on
     * dots into at most 3 numbers, and non-numeric or missing parts count as 0. For example,
     * "2.10.0" against "2.9.3" shows the dialog because 10 > 9. "2.3" against "2.3.0" passes the
     * string check but compares [2,3,0] with [2,3,0] and shows nothing.
     */
    public void checkVersion() {

        // All four update fields must be present; otherwise nothing happens.
        if (myupdateinfo != null && myupdateinfo.getVersion() != null && myupdateinfo.getLink() != null && myupdateinfo.getDesc() != null && myupdateinfo.getIs_force() != null) {
            version = myupdateinfo.getVersion();
            force = myupdateinfo.getIs_force();
            nowversion = Utils.getVersionCode(this);
            if (!TextUtils.isEmpty(nowversion) && !version.equals(nowversion)) {
                String[] updatable_version = version.split("\\.");
                int[] up = new int[3];
                for (int i = 0; i < updatable_version.length && i < up.length; ++i) {
                    try {
                        up[i] = Integer.parseInt(updatable_version[i]);
                    } catch (NumberFormatException e) {
                        up[i] = 0;
                        LogUtils.e(TAG, e);
                    }
                }
                String[] now_version = nowversion.split("\\.");
                int[] now = new int[3];
                for (int i = 0; i < now_version.length && i < now.length; ++i) {
                    try {
                        now[i] = Integer.parseInt(now_version[i]);
                    } catch (NumberFormatException e) {
                        now[i] = 0;
                        LogUtils.e(TAG, e);
                    }
                }
                // Compares major, then minor, then patch; the first part that differs decides. A
                // server version that is older, such as "1.9.9" against "2.0.0", shows nothing.
                if (up[0] != now[0]) {
                    if (up[0] > now[0]) {
                        isForce(force);
                    }
                } else {
                    if (up[1] != now[1]) {
                        if (up[1] > now[1]) {
                            isForce(force);
                        }
                    } else {
                        if (up[2] != now[2]) {
                            if (up[2] > now[2]) {
                                isForce(force);
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Builds the update dialog from myupdateinfo and shows it whatever the value of the is_force
     * flag.
     */
    protected void isForce(String isForce) {
        UpdateVersionDialog updateVersionDialog = new UpdateVersionDialog(MainActivity.this, myupdateinfo);
        if ("1".equals(isForce)) {
        }
        updateVersionDialog.show();
    }
}
