/*
 * Hosts a two-page guessing screen: a ViewPager holding a CazyGuessFragment and a MyGuessFragment
 * under a two-tab header, the user's coin balance, and an invitation-sharing panel. onCreate reads
 * the intent extras, builds the views, requests user info and selects the starting page. The
 * Volley response is handled in ParsingJSON, which writes the balance to preferences and the
 * label, may show an invitation dialog, and stores the share texts that the five share methods
 * read later. The adapter's finishUpdate is the single place that updates currenttab and restyles
 * the tabs through imageMove. Tab colours come from templateBean, which updateColor refreshes on
 * every onResume.
 */
package com.renraren.member.ji.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renraren.member.BaseActivity;
import com.renraren.member.BaseFragmentActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.activity.GoodsShopActivity;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.MainActivity;
import com.renraren.member.activity.MyCoinsActivity;
import com.renraren.member.activity.PayActivity;
import com.renraren.member.bean.TemplateBean;
import com.renraren.member.callback.SharePlatformActionListener;
import com.renraren.member.callback.UpdateColorCallBack;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.fragment.CazyGuessFragment;
import com.renraren.member.fragment.MyGuessFragment;
import com.renraren.member.ji.broadcastreceiver.TPBroadcastReceiver;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.NetUtil;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.ji.util.TimeUtils;
import com.renraren.member.ji.view.GuessInvitationDialog;
import com.renraren.member.ji.view.NoInterceptTouchViewPage;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.renraren.member.view.CircleImageView;
import com.renraren.member.view.ShareView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 竞猜
 */
public class GuessActivity extends BaseFragmentActivity implements TPBroadcastReceiver.netEventHandler, OnClickListener, ShareView.ClickShareAction, PlatformActionListener, UpdateColorCallBack {
    private static final String TAG = "GuessActivity";
    TextView tv_listguess, tv_joinedguess, gold_count, make_gole, go_recharge, swap_good;
    RelativeLayout main, back;
    private ImageView img1, img2, img3;
    LinearLayout gold_layout;
    CircleImageView people_img;
    View people_icon;
    RelativeLayout help_img;
    /**
     * Starts at -1, which matches no page, so the first finishUpdate always sees a change, styles
     * the tabs and sets the fragments' visibility hints.
     */
    int currenttab = -1;
    List<Fragment> fragmentList;
    CazyGuessFragment cazyGuessFragment;
    MyGuessFragment myGuessFragment;
    public ShareView mShareView;

    TemplateBean templateBean;
    private NoInterceptTouchViewPage viewPager;
    private View view_share;
    /**
     * Index 0 is the list tab and index 1 the joined tab, matching the fragment positions in
     * fragmentList.
     */
    TextView[] navTitle = new TextView[2];
    /**
     * Kept as a field so ShareClickListener can dismiss the dialog before it opens the share
     * panel.
     */
    GuessInvitationDialog dialog = null;
    MyFrageStatePagerAdapter mAdapter;
    /**
     * The five share strings stay empty until a successful user-info response fills them, so
     * sharing before then sends empty title, text, image and URL.
     */
    private String shareTitle = "";
    private String shareContent = "";
    private String shareImg = "";
    private String shareUrl = "";
    private String shareContent_Sina = "";

    private String iconType;  //为"1"时显示个人头像按钮，否则显示返回键

    /**
     * Page to open first; taken from the "index" extra, 0 when the extra is absent.
     */
    int defaultIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guess_layout);
        Util.clearTheHeadLines(this, "guess_index");
        defaultIndex = getIntent().getIntExtra("index", 0);
        iconType = getIntent().getStringExtra("iconType");
        // initView must run before initListener and changeView, because both use views and the
        // pager that initView looks up and wires.
        initView();
        initListener();

        initDataByHttp();
        // Records the user at creation; onResume compares GlobalConstants.USER_ID against this
        // value to refetch the balance when the signed-in account has changed.
        lastUserId = GlobalConstants.USER_ID;

        // Only moves the pager; the tab styling follows later in the adapter's finishUpdate.
        changeView(defaultIndex);
    }

    /**
     * 开始动画
     */
    private void startFoodAnim() {
        // The worker thread only sleeps and posts; every animation runs through mHandler. Traced
        // from the start, the posts fall at about 2000 ms (img1), 2800 (img2) and 3600 (img3),
        // then after 800 + 1600 ms again at 6000, 6800 and 7600, and the thread ends near 8400 ms.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000L);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = img1;
                    mHandler.sendMessage(msg);

                    Thread.sleep(800L);
                    Message msg1 = new Message();
                    msg1.what = 1;
                    msg1.obj = img2;
                    mHandler.sendMessage(msg1);

                    Thread.sleep(800L);
                    Message msg2 = new Message();
                    msg2.what = 1;
                    msg2.obj = img3;
                    mHandler.sendMessage(msg2);

                    Thread.sleep(800L);


                    // Together with the preceding 800 ms sleep, this makes a 2400 ms gap between
                    // the two rounds of three images.
                    Thread.sleep(1600L);
                    Message msg3 = new Message();
                    msg3.what = 1;
                    msg3.obj = img1;
                    mHandler.sendMessage(msg3);

                    Thread.sleep(800L);
                    Message msg4 = new Message();
                    msg4.what = 1;
                    msg4.obj = img2;
                    mHandler.sendMessage(msg4);

                    Thread.sleep(800L);
                    Message msg5 = new Message();
                    msg5.what = 1;
                    msg5.obj = img3;
                    mHandler.sendMessage(msg5);

                    Thread.sleep(800L);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Message 1 carries the View to animate in obj; any other what value is ignored. The handler
     * is built with the activity object, so startAnim runs on the main thread where views may be
     * touched.
     */
    Handler mHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    View iv = (View) msg.obj;
                    startAnim(iv);
                    break;
            }
        }
    };


    /**
     * The three animators run in parallel. Rotation goes from 0 to 60 degrees over 800 ms. y drops
     * from tranWidth(70) to 0 over 350 ms with deceleration. anim4 has a single target value, so
     * it starts from the y it finds at 450 ms, which is 0, and falls back to tranWidth(70) over
     * 350 ms with acceleration. The view therefore rises, holds for 100 ms and lands at 800 ms,
     * still rotated 60 degrees.
     */
    public void startAnim(View iv) {
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(iv, "rotation", 0, 60);
        animator1.setDuration(800);
        animator1.setRepeatCount(0);

        ObjectAnimator anim3 = ObjectAnimator.ofFloat(iv, "y", BaseActivity.tranWidth(70), 0);
        DecelerateInterpolator dip = new DecelerateInterpolator();
        anim3.setInterpolator(dip);
        anim3.setDuration(350);

        ObjectAnimator anim4 = ObjectAnimator.ofFloat(iv, "y", BaseActivity.tranWidth(70));
        anim4.setDuration(350);
        anim4.setStartDelay(450);
        AccelerateInterpolator aip = new AccelerateInterpolator();
        anim4.setInterpolator(aip);

        set.playTogether(animator1, anim3, anim4);
        set.start();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        main = (RelativeLayout) findViewById(R.id.main);
        BaseActivity.tranGroupAndChild(main);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        back = (RelativeLayout) findViewById(R.id.back);

        people_icon = findViewById(R.id.people_icon);
        // Only works when the activity is embedded in a MainActivity; any other parent, or none,
        // makes the cast or the call throw, and the exception is only logged.
        people_icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    ClickEvent.add(GuessActivity.this, "ClickShowLeft");
                    MainActivity t = (MainActivity) getParent();
                    Message message = new Message();
                    Bundle b = new Bundle();// 存放数据
                    // The parent's searchHandler receives a message whose data holds "search" =
                    // "1".
                    b.putString("search", "1");
                    message.setData(b);
                    t.searchHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if ("1".equals(iconType)) {
            people_icon.setVisibility(View.VISIBLE);
            back.setVisibility(View.GONE);
        } else {
            back.setVisibility(View.VISIBLE);
            people_icon.setVisibility(View.GONE);
        }
        people_img = (CircleImageView) findViewById(R.id.people_img);

        // The prompt image is added to the global ALLPrompt list here and removed in onDestroy;
        // the pair must stay together so the list never keeps this view after destruction.
        GlobalConstants.ALLPrompt.add((ImageView) findViewById(R.id.promp_img));
        // Visibility is read from the global flag only once, at creation.
        if (GlobalConstants.isShowPrompr) {
            findViewById(R.id.promp_img).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.promp_img).setVisibility(View.GONE);

        }
        make_gole = (TextView) findViewById(R.id.make_gole);
        go_recharge = (TextView) findViewById(R.id.go_recharge);
        swap_good = (TextView) findViewById(R.id.swap_good);

        gold_layout = (LinearLayout) findViewById(R.id.gold_layout);
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        help_img = (RelativeLayout) findViewById(R.id.help_img);
        help_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuessActivity.this, InfoActivity.class);
                intent.putExtra("alias", "guess_rule");
                intent.putExtra("title", "竞猜规则");
                startActivity(intent);
            }
        });

        swap_good.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ClickEvent.add(GuessActivity.this, "guessClickGift");
                Intent intent = new Intent(GuessActivity.this, GoodsShopActivity.class);
                startActivity(intent);
            }
        });
        // When login is needed, the click event is recorded and LoginActivity opens; a logged-in
        // user goes straight to the week_desc info page with no event recorded.
        make_gole.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (BaseActivity.needLogin()) {
                    ClickEvent.add(GuessActivity.this, "guessClickOwnCoin");
                    Intent in = new Intent();
                    in.setClass(GuessActivity.this, LoginActivity.class);
                    startActivity(in);
                    return;
                }
                Intent intent = new Intent(GuessActivity.this, InfoActivity.class);
                intent.putExtra("alias", "week_desc");
                startActivity(intent);
            }
        });

        // Same pattern as the earn-coins button: record and go to login when needed, otherwise
        // open PayActivity.
        go_recharge.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (BaseActivity.needLogin()) {
                    ClickEvent.add(GuessActivity.this, "GuessToRecharge");
                    Intent in = new Intent();
                    in.setClass(GuessActivity.this, LoginActivity.class);
                    startActivity(in);
                    return;
                }
                Intent intent = new Intent(GuessActivity.this, PayActivity.class);
                startActivity(intent);

            }
        });

        tv_listguess = (TextView) findViewById(R.id.tv_listguess);
        tv_joinedguess = (TextView) findViewById(R.id.tv_joinedguess);
        gold_count = (TextView) findViewById(R.id.gold_count);
        navTitle[0] = tv_listguess;
        navTitle[1] = tv_joinedguess;
        viewPager = (NoInterceptTouchViewPage) findViewById(R.id.pager);
        // The add order fixes the page positions: 0 is cazyGuessFragment and 1 is myGuessFragment.
        // navTitle, onClick, onResume and updateColor all assume these indexes.
        fragmentList = new ArrayList<Fragment>();
        fragmentList.clear();
        cazyGuessFragment = new CazyGuessFragment();
        myGuessFragment = new MyGuessFragment();
        fragmentList.add(cazyGuessFragment);
        fragmentList.add(myGuessFragment);
        // The adapter keeps this same list, so these two fragment instances are the ones the pager
        // shows.
        mAdapter = new MyFrageStatePagerAdapter(getSupportFragmentManager(), fragmentList);
        mAdapter.notifyDataSetChanged();
        viewPager.setAdapter(mAdapter);

        view_share = findViewById(R.id.view_share);
        mShareView = (ShareView) findViewById(R.id.share_View);
        mShareView.setEnabled(true);
        mShareView.setShareInterface(GuessActivity.this);
        // view_share is a backdrop that appears and disappears with the share panel; tapping it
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
                if (mShareView != null && mShareView.isShow()) {
                    mShareView.dismiss();
                }
            }
        });
    }

    /***
     * 刷新数据
     */
    public void reloadData() {
        // Message 2 is sent to each fragment's handler. The my-guess page is refreshed only for a
        // logged-in user; the balance is then fetched again.
        if(cazyGuessFragment!=null){
            cazyGuessFragment.mHandler.sendEmptyMessage(2);
        }

        if(myGuessFragment!=null&&!BaseActivity.needLogin()){
            myGuessFragment.mHandler.sendEmptyMessage(2);
        }

        initDataByHttp();
    }

    @Override
    public void initDataByHttp() {
        super.initDataByHttp();
        if (GlobalConstants.USER_ID == null)
            return;

        Thread th = new Thread(new Runnable() {

            @Override
            public void run() {

                Util.updateToken(GuessActivity.this);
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

    /**
     * Sends a JSON POST through the application's Volley queue. A success passes through the
     * CheckResponse wrapper, whose onResponseData hands the body to ParsingJSON with the same
     * type. Errors are only logged. Volley delivers responses on the main thread, so ParsingJSON
     * may update views directly.
     */
    private void getDataPost(String url, JSONObject obj, final int type) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(this) {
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
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        mainapplication.addToRequestQueue(request);
    }

    /**
     * Only type 3, the user-info reply, is handled, and only when errcode equals the success
     * constant. The balance is stored and shown before the share fields are read, so a reply
     * without invite_share still updates the coins; the JSONException from the share fields is
     * logged, and the share strings keep their earlier values.
     */
    private void ParsingJSON(JSONObject jsonObject, int type) {

        switch (type) {
            case 3:
                int use_socre = 0;
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        try {
                            // Any failure here, such as a missing key or a non-numeric value,
                            // gives 0. For example, "120" stores 120 under the "use_score"
                            // preference, shows "120" and is passed on to the dialog check.
                            use_socre = Integer.parseInt(jsonObject.getJSONObject("data").getJSONObject("score").getString("use_score"));
                        } catch (Exception e) {
                            use_socre = 0;
                        }

                        PreferenceUtils.setPrefInt(GuessActivity.this, "use_score", use_socre);
                        gold_count.setText("" + use_socre);
                        checkNeedDialog(use_socre);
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
        }
    }

    /**
     * 检测金币数量是否需要弹出对话框
     */
    private void checkNeedDialog(int use_socre) {
        // A stored time of 0 means the dialog has never been shown.
        long lastTime = PreferenceUtils.getPrefLong(GuessActivity.this, "last_dialog_time", 0);
        // The invitation dialog is considered only when the balance is at or below GOLD_NUM. On
        // the first time it shows at once; after that it shows only when hoursBetween reports more
        // than 24 hours since the last showing. For example, a showing 10 hours ago gives nothing,
        // while one 25 hours ago shows the dialog. Every showing resets the stored time to now.
        if (use_socre <= GlobalConstants.GOLD_NUM) {
            try {
                if (lastTime != 0) {
                    Date now = new Date();
                    if (TimeUtils.hoursBetween(new Date(lastTime), now) > 24) {
                        dialog = new GuessInvitationDialog(this);
                        dialog.setSubmitClick(new ShareClickListener());
                        dialog.show();
                        PreferenceUtils.setPrefLong(GuessActivity.this, "last_dialog_time", System.currentTimeMillis());
                    }
                } else {
                    dialog = new GuessInvitationDialog(this);
                    dialog.setSubmitClick(new ShareClickListener());
                    dialog.show();
                    PreferenceUtils.setPrefLong(GuessActivity.this, "last_dialog_time", System.currentTimeMillis());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Action behind the dialog's submit button. A logged-out user is sent to login and the dialog
     * stays open; otherwise the dialog is closed and the share panel opened, each step only when
     * needed.
     */
    public class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (BaseActivity.needLogin()) {
                Intent in = new Intent();
                in.setClass(context, LoginActivity.class);
                context.startActivity(in);
            } else {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (mShareView != null && !mShareView.isShow()) {
                    mShareView.show();
                }
            }
        }

    }


    /**
     * 事件绑定
     */
    private void initListener() {
        // The activity itself handles these three clicks in onClick.
        tv_joinedguess.setOnClickListener(this);
        tv_listguess.setOnClickListener(this);
        gold_layout.setOnClickListener(this);

    }

    private void changeView(int desTab) {
        viewPager.setCurrentItem(desTab, true);
    }

    /***
     * 切换标签的背景和文字颜色 @param moveToTab
     */
    private void imageMove(int moveToTab) {
        // Skips the restyle when the target is already current. Tab 0 gets the pressed left
        // background and the template text colour; any other value is treated as tab 1.
        // templateBean must already be set by updateColor for the colour lookup.
        if (moveToTab != currenttab) {

            if (moveToTab == 0) {
                navTitle[0].setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.biankuang_left_pree));
                navTitle[0].setTextColor(Color.parseColor(templateBean.getText_color()));
                navTitle[1].setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.biankuang_right_normal));
                navTitle[1].setTextColor(getResources().getColor(R.color.data_centet_title_item_mr));
            } else {
                navTitle[0].setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.biankuang_left_normal));
                navTitle[0].setTextColor(getResources().getColor(R.color.data_centet_title_item_mr));
                navTitle[1].setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.biankuang_right_pree));
                navTitle[1].setTextColor(Color.parseColor(templateBean.getText_color()));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is refetched and the skin reapplied on every return to the screen.
        initDataByHttp();
        updateColor();

        // A logged-in user sees their avatar with a border, or the navigation-bar image when no
        // avatar URL is set. A logged-out user gets the default icon and is moved back to page 0.
        // When already on page 0, the method returns early and skips the user-change check below.
        if (!BaseActivity.needLogin()) {
            people_img.setBorderWidth(2);
            if (GlobalConstants.USER_AVATAR != null && !GlobalConstants.USER_AVATAR.equals("")) {
                ImageLoader.getInstance().displayImage(GlobalConstants.USER_AVATAR, people_img, options);
            } else {
                people_img.setImageResource(R.drawable.navigation_bar_img);
            }
        } else {
            people_img.setBorderWidth(0);
            people_img.setImageResource(R.drawable.data_center_people_icon);
            if (currenttab == 0)
                return;
            changeView(0);
        }
        try {
            // When the account differs from lastUserId, the cached USE_SCORE is shown at once and
            // a second fetch runs; any exception in this comparison is only logged.
            if (!lastUserId.equals(GlobalConstants.USER_ID)) {
                gold_count.setText("" + GlobalConstants.USE_SCORE);
                lastUserId = GlobalConstants.USER_ID;
                initDataByHttp();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in initView.
        GlobalConstants.ALLPrompt.remove(findViewById(R.id.promp_img));
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onNetChange() {
        if (NetUtil.getNetworkState(this) == 0) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gold_layout:
                if (BaseActivity.needLogin()) {
                    Intent in = new Intent();
                    in.setClass(context, LoginActivity.class);
                    context.startActivity(in);
                    return;
                }
                Intent in = new Intent();
                in.setClass(context, MyCoinsActivity.class);
                context.startActivity(in);
                break;
            case R.id.tv_listguess:
                changeView(0);
                break;
            case R.id.tv_joinedguess:
                if (BaseActivity.needLogin()) {
                    ClickEvent.add(this, "myGuess");
                    Intent in1 = new Intent();
                    in1.setClass(context, LoginActivity.class);
                    context.startActivity(in1);
                    return;
                }
                changeView(1);
                break;
            default:
                break;
        }
    }

    /**
     * The share callbacks give no feedback for cancel or error; only onComplete shows a success
     * toast.
     */
    @Override
    public void onCancel(Platform arg0, int arg1) {

    }

    @Override
    public void onComplete(final Platform arg0, int arg1, HashMap<String, Object> arg2) {
        ToastUtil.shortNormal(GuessActivity.this, Util.getStringForXml(R.string.share_success));
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {

    }

    /*****
     * 分享到新浪
     */
    @Override
    public void shareSina() {
        ClickEvent.add(this, "shareInviteFriends", "user_id", "" + GlobalConstants.USER_ID, "type", "sina");
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        String content = shareContent_Sina;
        sp.setText(content);
        sp.setImageUrl(shareImg);
        sp.setTitleUrl(shareUrl);
        Platform weibo = ShareSDK.getPlatform(GuessActivity.this, SinaWeibo.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(GuessActivity.this, shareUrl);
        spa.setListener(GuessActivity.this);
        weibo.setPlatformActionListener(spa); // 设置分享事件回调
        weibo.share(sp);

    }

    /*****
     * 分享到微信好友
     */
    @Override
    public void shareWechat() {
        ClickEvent.add(this, "shareInviteFriends", "user_id", "" + GlobalConstants.USER_ID, "type", "wechatTimeline");
        SinaWeibo.ShareParams wechat = new SinaWeibo.ShareParams();
        wechat.setTitle(shareTitle);
        String content = shareContent;
        wechat.setText(content);
        wechat.setImageUrl(shareImg);
        wechat.setUrl(shareUrl);
        wechat.setShareType(Platform.SHARE_WEBPAGE);
        Platform weixin = ShareSDK.getPlatform(GuessActivity.this, Wechat.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(GuessActivity.this, shareUrl);
        spa.setListener(GuessActivity.this);
        weixin.setPlatformActionListener(spa); // 设置分享事件回调
        weixin.share(wechat);

    }

    /***
     * 分享到朋友圈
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
        SharePlatformActionListener spa = new SharePlatformActionListener(GuessActivity.this, shareUrl);
        spa.setListener(GuessActivity.this);
        wechat.setPlatformActionListener(spa); // 设置分享事件回调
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
        Platform qqq = ShareSDK.getPlatform(GuessActivity.this, QQ.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
        spa.setListener(GuessActivity.this);
        qqq.setPlatformActionListener(spa); // 设置分享事件回调
        qqq.share(qq);
    }

    @Override
    public void shareQzone() {
        ClickEvent.add(this, "shareInviteFriends", "user_id", "" + GlobalConstants.USER_ID, "type", "Qzone");
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        sp.setTitleUrl(shareUrl); // 标题的超链接
        sp.setText(shareContent);
        sp.setImageUrl(shareImg);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
        spa.setListener(GuessActivity.this);
        qzone.setPlatformActionListener(spa); // 设置分享事件回调
        qzone.share(sp);
    }

    @Override
    public void shareCancel() {
    }

    @Override
    public void updateColor() {
        try {
            UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
            TemplateBean temp = Util.getSkinTemplateBean(GuessActivity.this);
            if (null == templateBean || !temp.equals(templateBean)) {
                templateBean = temp;
                String text_color = templateBean.getText_color();
                int tabIndex = currenttab == 1 ? 1 : 0;
                navTitle[tabIndex].setTextColor(Color.parseColor(text_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Pages come from the list passed to the two-argument constructor; getItem returns the shared
     * instances from that list, not new ones.
     */
    class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {
        List<Fragment> fList;

        public MyFrageStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public MyFrageStatePagerAdapter(FragmentManager fm, List<Fragment> fList) {
            super(fm);
            this.fList = fList;
        }

        @Override
        public Fragment getItem(int position) {
            return fList.get(position);
        }

        @Override
        public int getCount() {
            return fList.size();
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            int currentItem = viewPager.getCurrentItem();
            if (currentItem != currenttab) {
                imageMove(viewPager.getCurrentItem());
                currenttab = viewPager.getCurrentItem();
                for (int i = 0; i < fList.size(); i++) fList.get(i).setUserVisibleHint(i == currenttab);
            }
        }

    }

}
