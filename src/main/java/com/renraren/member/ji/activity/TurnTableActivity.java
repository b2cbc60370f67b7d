/*
 * Runs a seven-sector prize wheel that the user spins a limited number of times. On creation it
 * takes a starting spin count from the launching intent, loads the prize entries from the gold-get
 * endpoint and asks the gold-check endpoint for the real count. Tapping the start control, once
 * logged in and with spins left, posts to the luck endpoint; the returned id picks the sector
 * where selectOne's rotation stops. The shared isRun flag blocks new spins, the back key and the
 * start-label blinking while a spin is in flight. A Timer feeds mHandler to blink the lights and
 * the label, and mHandler also opens the result dialogs.
 */
package com.renraren.member.ji.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.renraren.member.BaseActivity;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.bean.AddGuessBean;
import com.renraren.member.bean.TurnTableBean;
import com.renraren.member.callback.FinishAbale;
import com.renraren.member.callback.callback;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.http.ResponseParent;
import com.renraren.member.ji.http.XHttp;
import com.renraren.member.ji.listener.NoDoubleClickListener;
import com.renraren.member.ji.util.PLToast;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.ji.view.GetCoinsNoGuessAlertDialog;
import com.renraren.member.ji.view.RotateTextView;
import com.renraren.member.ji.view.TurnGoldSuccessDialog;
import com.renraren.member.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转盘页
 */
public class TurnTableActivity extends BaseActivity implements FinishAbale {
    private static final String TAG = "TurnTableActivity";

    /**
     * Milliseconds used per half turn: selectOne multiplies it by 2 for each whole 360° turn, so a
     * 1997° spin has 1997/360 = 5 whole turns and lasts 5 × 1000 = 5000 ms.
     */
    private static final long ONE_WHEEL_TIME = 500;

    /**
     * Supplies the Volley request queue that getDataPost adds its requests to.
     */
    private MyApplication mainapplication = MyApplication.getInstance();

    /**
     * The seven rotated sector labels; dataSuccess fills them with prize names in list order, so
     * label i shows entry i.
     */
    private RotateTextView item0;
    private RotateTextView item1;
    private RotateTextView item2;
    private RotateTextView item3;
    private RotateTextView item4;
    private RotateTextView item5;
    private RotateTextView item6;

    /**
     * A second set of seven rotated labels at the same angles; dataSuccess only recolors these and
     * never changes their text.
     */
    private RotateTextView str_item0;
    private RotateTextView str_item1;
    private RotateTextView str_item2;
    private RotateTextView str_item3;
    private RotateTextView str_item4;
    private RotateTextView str_item5;
    private RotateTextView str_item6;

    private ImageView iv_start_game1;
    private ImageView iv_start_game2;
    private Button again_btn;
    RotateAnimation rotateAnimation;

    private ImageView lightIv;
    private ImageView lightIv2;
    private View start_game;
    private View btn_back;
    private RelativeLayout again_rel;
    /**
     * Remaining spins. It is seeded from the intent extra "num", replaced by each gold-check
     * response and lowered by one locally after each luck response that yields a result.
     */
    int totalCount = 0;

    View total_gold;
    private TextView tv_gold_count;
    TextView tv_jinbubuzu;
    TextView tv_jinbubuzu2;
    TextView str_start0;
    TextView str_start1;
    TextView str_start2;
    TextView str_start3;
    RelativeLayout guess_layout;
    FrameLayout loadingLayout;
    /**
     * Prize entries after firstMaxList has rotated the largest value to the front; entry i belongs
     * to sector angles[i], and entries past the seventh are ignored.
     */
    List<TurnTableBean> list = new ArrayList<>();
    ImageView iv_lang_4;
    View layout_start_title;

    /**
     * True from the start tap until the spin's result is handled. It is cleared on request
     * failure, on an empty result, on a result type with no dialog, or 1400 ms after the animation
     * ends when a dialog follows.
     */
    boolean isRun = false;
    public int gameCount = 0;

    /**
     * Accumulated rotation of the wheel container. It is never reset, so each spin animates onward
     * from where the previous one stopped.
     */
    private int startDegree = 0;

    View turntable_laout;
    long current_time;
    private Timer timer;

    /**
     * Start angle of each of the seven sectors, spaced about 360/7 degrees apart; initView gives
     * the labels the same angles, with 360 in place of 0.
     */
    private int[] angles = new int[]{0, 51, 103, 154, 206, 257, 309};

    List<RotateTextView> itemList = new ArrayList<>();
    List<RotateTextView> str_itemList = new ArrayList<>();

    int num = 0;

    /**
     * 灯的情况：是否亮
     */
    private boolean lightsOn = true;
    /**
     * 开始转的字样
     */
    private boolean startGamesOn = true;

    /**
     * Request code for the login screen; onActivityResult refreshes the spin count when that
     * screen returns result code 3.
     */
    private final int TO_LOGIN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.turntable_layout);
        //标记请求的时间
        current_time = System.currentTimeMillis();
        // This intent count is shown until the gold-check response replaces it.
        totalCount = getIntent().getIntExtra("num", 0);
        // initView must run before getGoldList, because getGoldList immediately disables
        // start_game and toggles the layouts bound here.
        initView();
        getGoldList(false);
        goldCheck();
    }

    /**
     * Binds every view, fills the promotional texts and image from preferences with built-in
     * defaults, sets each sector label's rotation, starts the blink timer and wires the back,
     * retry and start controls.
     */
    private void initView() {
        View main = findViewById(R.id.main);
        BaseActivity.tranGroupAndChild(main);
        total_gold = findViewById(R.id.total_gold);
        layout_start_title = findViewById(R.id.layout_start_title);
        tv_jinbubuzu = (TextView) findViewById(R.id.tv_jinbubuzu);
        tv_jinbubuzu2 = (TextView) findViewById(R.id.tv_jinbubuzu2);
        iv_lang_4 = (ImageView) findViewById(R.id.iv_lang_4);

        // The banner texts come from the preference keys lang_1, lang_2 and lang_5; the second
        // line joins lang_2 and lang_5.
        tv_jinbubuzu.setText(PreferenceUtils.getPrefString(this, "lang_1", "抽金币 换礼品"));
        tv_jinbubuzu2.setText(PreferenceUtils.getPrefString(this, "lang_2", "Mac电脑、PS4、正品球衣") + PreferenceUtils.getPrefString(this, "lang_5", "等你拿"));
        // The image URL is read from the lang_4 preference, and if loading fails the bg_zhuanpan
        // drawable is shown instead.
        Glide.with(this).load(PreferenceUtils.getPrefString(this, "lang_4", "")).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.drawable.bg_zhuanpan).into(iv_lang_4);

        tv_gold_count = (TextView) findViewById(R.id.tv_gold_count);
        tv_gold_count.setText(totalCount + "");
        again_rel = (RelativeLayout) findViewById(R.id.again_rel);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        again_btn = (Button) findViewById(R.id.again_btn);//失败时 重新加载
        // Retry after a failed load; NoDoubleClickListener filters repeated taps so one tap sends
        // one reload.
        again_btn.setOnClickListener(new NoDoubleClickListener(context) {
            @Override
            public void onNoDoubleClick(View v) {
                getGoldList(false);
            }
        });

        loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);

        guess_layout = (RelativeLayout) findViewById(R.id.guess_layout);
        str_start0 = (TextView) findViewById(R.id.str_start0);
        str_start1 = (TextView) findViewById(R.id.str_start1);
        str_start2 = (TextView) findViewById(R.id.str_start2);
        str_start3 = (TextView) findViewById(R.id.str_start3);
        changeBtnTitle();
        turntable_laout = findViewById(R.id.turntable_laout);
        str_item0 = (RotateTextView) findViewById(R.id.str_item0);
        // 360 is used for the first sector instead of 0, which draws the label at the same
        // orientation.
        str_item0.setDegrees(360);
        str_item1 = (RotateTextView) findViewById(R.id.str_item1);
        str_item1.setDegrees(51);
        str_item2 = (RotateTextView) findViewById(R.id.str_item2);
        str_item2.setDegrees(103);
        str_item3 = (RotateTextView) findViewById(R.id.str_item3);
        str_item3.setDegrees(154);
        str_item4 = (RotateTextView) findViewById(R.id.str_item4);
        str_item4.setDegrees(206);
        str_item5 = (RotateTextView) findViewById(R.id.str_item5);
        str_item5.setDegrees(257);
        str_item6 = (RotateTextView) findViewById(R.id.str_item6);
        str_item6.setDegrees(309);


        item0 = (RotateTextView) findViewById(R.id.item0);
        item0.setDegrees(360);
        item1 = (RotateTextView) findViewById(R.id.item1);
        item1.setDegrees(51);
        item2 = (RotateTextView) findViewById(R.id.item2);
        item2.setDegrees(103);
        item3 = (RotateTextView) findViewById(R.id.item3);
        item3.setDegrees(154);
        item4 = (RotateTextView) findViewById(R.id.item4);
        item4.setDegrees(206);
        item5 = (RotateTextView) findViewById(R.id.item5);
        item5.setDegrees(257);
        item6 = (RotateTextView) findViewById(R.id.item6);
        item6.setDegrees(309);

        lightIv = (ImageView) findViewById(R.id.lightIv);
        lightIv2 = (ImageView) findViewById(R.id.lightIv2);
        start_game = findViewById(R.id.start_game);
        iv_start_game1 = (ImageView) findViewById(R.id.iv_start_game1);
        iv_start_game2 = (ImageView) findViewById(R.id.iv_start_game2);
        //灯
        flashLights();
        //开始转动
        layout_start_title.setVisibility(View.VISIBLE);
        // A logged-out user goes to login first. A logged-in user can only spin with spins left
        // and no spin running, and isRun is set before the luck request so that a quick second tap
        // cannot send a second request.
        start_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (needLogin()) {
                    intent.setClass(TurnTableActivity.this, LoginActivity.class);
                    startActivityForResult(intent, TO_LOGIN);
                } else {
                    if(totalCount>0){
                        if (!isRun) {
                            isRun = true;
                            //点击之后，去转盘
                            addTurnTable();
                        }
                    } else {
                        // With no spins left the tap only shows the out-of-spins toast, and no
                        // request is made.
                        PLToast.showShort(TurnTableActivity.this, "明日再来");
                    }
                }
            }
        });
    }

    /**
     * The four start characters switch to the out-of-spins text only when the count is at most 0,
     * the user is logged in and the server count has been loaded; otherwise the start text shows.
     * The count box is visible only after a successful count load.
     */
    public void changeBtnTitle() {
        if (totalCount <= 0 && !needLogin() && loadNumFlag) {
            str_start0.setText("明");
            str_start1.setText("日");
            str_start2.setText("再");
            str_start3.setText("来");
        } else {
            str_start0.setText("开");
            str_start1.setText("始");
            str_start2.setText("抽");
            str_start3.setText("奖");
        }
        if(loadNumFlag){
            total_gold.setVisibility(View.VISIBLE);
        } else {
            total_gold.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a luck response into the wheel animation and the follow-up dialog. A null bean or JSON
     * means the request failed, so the start title comes back and isRun is cleared without
     * spinning.
     */
    private void selectOne(String retId, final AddGuessBean addResult, final
    JSONObject jsonObject) {
        if (addResult == null || jsonObject == null) {
            layout_start_title.setVisibility(View.VISIBLE);
            isRun = false;
            return;
        }
        // The local decrement keeps the display current right away, and the goldCheck call that
        // follows fetches the server's count, which overwrites it.
        if(totalCount >0){
            totalCount = totalCount -1;
            tv_gold_count.setText(totalCount + "");
            changeBtnTitle();
        }

        goldCheck();
        // If retId matches none of the first seven loaded entries, the index stays 0 and the wheel
        // lands on the first sector.
        int index = 0;
        // Only the first seven entries can match, because there are only seven angles.
        for (int i = 0; i < list.size() && i < angles.length; i++) {
            if (retId.equals(list.get(i).getId())) {
                index = i;
                break;
            }
        }
        //计算位置
        int angle = 360 - angles[index];
        // Math.random is below 1, so the cast gives a whole number of extra turns from 3 to 7.
        int lap = (int) (Math.random() * 5 + 3);   //3-7圈
        int increaseDegree;
        //先回到一开始的位置
        if (startDegree % 360 == 0) {
            increaseDegree = lap * 360 + angle;
        } else {
            increaseDegree = lap * 360 + angle + (360 - startDegree % 360);
        }
        // Integer division drops the partial turn, so the 257° of a 1997° spin adds no time.
        long time = ONE_WHEEL_TIME * 2 * (increaseDegree / 360);
        // Animates the container's rotation property, so all labels turn with it, from the stored
        // start to the new total.
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(turntable_laout, "rotation", startDegree, startDegree + increaseDegree);
        animator3.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
                // The start title and back button are hidden while the wheel turns and come back
                // in onAnimationEnd.
                layout_start_title.setVisibility(View.GONE);
                btn_back.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                //抽奖结束
                layout_start_title.setVisibility(View.VISIBLE);
                btn_back.setVisibility(View.VISIBLE);
                // A user.active.type of "3" takes the no-guess path and passes the raw JSON on. If
                // "user" is missing, getJSONObject throws, the catch runs and the flag stays
                // false.
                boolean checkNoGuess = false;
                try {
                    if(jsonObject.getJSONObject("user").has("active") && "3".equals(jsonObject.getJSONObject("user").getJSONObject("active").getString("type"))){
                        checkNoGuess = true;
                    } else {
                        checkNoGuess = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(checkNoGuess){
                    // The screen behind this one is asked to refresh: reloadData if context is a
                    // GuessActivity, otherwise back() if context implements callback.
                    if(context instanceof GuessActivity){
                        GuessActivity ga = (GuessActivity) context;
                        ga.reloadData();
                    } else if(context instanceof callback){
                        ((callback)context).back();
                    }
                    final Message message = new Message();
                    message.what = 4;
                    message.obj = jsonObject;
                    // The background thread waits 1400 ms before posting, so the dialog opens
                    // after a pause on the main thread; isRun is cleared at the same moment, so no
                    // new spin can start during the pause.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1400);
                                isRun = false;
                                mHandler.sendMessage(message);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                    return;
                }
                // Without an active score there is nothing to show, and the spin just ends.
                if (addResult.getUser() == null || addResult.getUser().getActive() == null) {
                    isRun = false;
                    return;
                }
                AddGuessBean.User.Score sc = addResult.getUser().getActive();
                // Type "2" is the path that shows the success dialog, with the score passed
                // through message 3.
                if ("2".equals(sc.getType())) {
                    if(context instanceof GuessActivity){
                        GuessActivity ga = (GuessActivity) context;
                        ga.reloadData();
                    } else if(context instanceof callback){
                        ((callback)context).back();
                    }
                    final Message message = new Message();
                    message.what = 3;
                    message.obj = sc;

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1400);
                                isRun = false;
                                mHandler.sendMessage(message);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();


                } else {
                    // Any other type ends the spin with no dialog and no refresh.
                    isRun = false;
                }
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });
        animator3.setDuration(time);
        AccelerateDecelerateInterpolator adi = new AccelerateDecelerateInterpolator();
        // Accelerate-decelerate easing makes the wheel speed up and then slow into the target
        // sector.
        animator3.setInterpolator(adi);
        AnimatorSet set = new AnimatorSet();
        set.play(animator3);
        set.start();
        // startDegree becomes the target as soon as the animation starts, not when it ends, so the
        // next spin's remainder is computed from the final position.
        startDegree = startDegree + increaseDegree;
    }

    /**
     * Runs the timer and delayed-thread work on the main thread: 0 swaps the lights, 1 blinks the
     * start control, 2 starts rotateAnimation if one exists, 3 opens the success dialog and 4
     * opens the no-guess dialog.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                AddGuessBean.User.Score sc = (AddGuessBean.User.Score) msg.obj;
                // Dismissing the success dialog closes this screen through close(); the message 4
                // dialog has no dismiss listener here.
                TurnGoldSuccessDialog gsd = new TurnGoldSuccessDialog(TurnTableActivity.this, sc, 0);
                gsd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        close();
                    }
                });
            } else if (msg.what == 4) {
                JSONObject jsonObject  = (JSONObject) msg.obj;
                new GetCoinsNoGuessAlertDialog(TurnTableActivity.this, jsonObject, 0);
            } else if (msg.what == 2) {
                if (turntable_laout != null && rotateAnimation != null) {
                    turntable_laout.startAnimation(rotateAnimation);
                }
            } else if (msg.what == 0) {
                // Posted every 500 ms: the two light images swap visibility, so one is always
                // visible.
                if (lightsOn) {
                    lightIv.setVisibility(View.INVISIBLE);
                    lightIv2.setVisibility(View.VISIBLE);
                    lightsOn = false;
                } else {
                    lightIv.setVisibility(View.VISIBLE);
                    lightIv2.setVisibility(View.INVISIBLE);
                    lightsOn = true;
                }
            } else if (msg.what == 1) {
                // Posted every 250 ms but ignored while a spin runs. It toggles the two start
                // images and switches the four characters between a partly transparent and an
                // opaque form of the same color.
                if (!isRun) {
                    if (startGamesOn) {
                        iv_start_game1.setVisibility(View.INVISIBLE);
                        iv_start_game2.setVisibility(View.VISIBLE);
                        startGamesOn = false;
                        str_start0.setTextColor(Color.parseColor("#B2FFFBF2"));
                        str_start1.setTextColor(Color.parseColor("#B2FFFBF2"));
                        str_start2.setTextColor(Color.parseColor("#B2FFFBF2"));
                        str_start3.setTextColor(Color.parseColor("#B2FFFBF2"));
                    } else {
                        iv_start_game1.setVisibility(View.VISIBLE);
                        iv_start_game2.setVisibility(View.INVISIBLE);
                        startGamesOn = true;
                        str_start0.setTextColor(Color.parseColor("#FFFBF2"));
                        str_start1.setTextColor(Color.parseColor("#FFFBF2"));
                        str_start2.setTextColor(Color.parseColor("#FFFBF2"));
                        str_start3.setTextColor(Color.parseColor("#FFFBF2"));
                    }
                }
            }
        }
    };

    /**
     * Posts with a null body to the check endpoint; type 2 sends the response to ParsingJSON's
     * spin-count branch.
     */
    public void goldCheck() {
        getDataPost(Util.getUploadTokenURL(null, "/api/v2_2/active/gold/check"), null, 2);
    }

    /**
     * 请求 post方法
     *
     * @param url
     * @param obj
     */
    private void getDataPost(String url, JSONObject obj, final int type) {

        // Sends a Volley JSON request; CheckResponse passes the successful body on to ParsingJSON.
        // Errors are only logged, so the count and flag stay as they were.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj
                , new CheckResponse<JSONObject>(TurnTableActivity.this) {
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
     * True once a successful check response has carried a readable data.num; it controls whether
     * the count box and the out-of-spins text may show.
     */
    boolean loadNumFlag = false;

    /**
     * Only type 2 is handled. A success errcode with a readable data.num sets the count and the
     * flag. Any other errcode, or an unreadable num, gives a count of 0 and leaves the flag
     * unchanged. A missing errcode throws, and the catch clears the flag and sets the count to 0.
     */
    private void ParsingJSON(JSONObject jsonObject, int type) {
        switch (type) {
            case 2:
                try {
                    int num = 0;
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        try{
                            num =  jsonObject.getJSONObject("data").getInt("num");
                            loadNumFlag = true;
                        } catch (Exception e){
                            num = 0;
                        }
                    }
                    totalCount = num;
                    tv_gold_count.setText(totalCount + "");
                    changeBtnTitle();
                } catch (JSONException e) {
                    loadNumFlag = false;
                    totalCount = 0;
                    tv_gold_count.setText(totalCount + "");
                    changeBtnTitle();
                }
                break;
        }
    }

    /**
     * Rotates the list so the first entry with the largest value comes first, keeping the cyclic
     * order. Example: values [10, 50, 20, 5] give maxIndex 1 and the result [50, 20, 5, 10]. Ties
     * keep the earliest maximum because the comparison is strict; null returns null and an empty
     * list returns an empty list.
     */
    private List<TurnTableBean> firstMaxList(List<TurnTableBean> temp) {
        if(temp == null){
            return null;
        }
        List<TurnTableBean> ret = new ArrayList<>();
        if(temp != null && temp.size()>0){
            int maxIndex= 0;
            int defaultValue = 0;
            for(int i=0;i< temp.size();i++){
                int value = Integer.parseInt(temp.get(i).getValue());
                if(defaultValue< value){
                    defaultValue = value;
                    maxIndex = i;
                }
            }
            for(int i=maxIndex;i<temp.size();i++){
                ret.add(temp.get(i));
            }
            for(int i=0;i<maxIndex;i++){
                ret.add(temp.get(i));
            }
        }
        return ret;
    }

    /**
     * Loads the prize entries. start_game stays unclickable until the request finishes either way,
     * so no spin can start against a stale list.
     */
    public void getGoldList(boolean isCheck) {
        start_game.setClickable(false);
        initRunView();
        try {
            JSONObject jsonObject = new JSONObject();
            // The same type and current_time values are sent with the luck request in
            // addTurnTable, and current_time was captured once in onCreate.
            jsonObject.put("type", "1");
            jsonObject.put("current_time", current_time);
            String url = Util.getUploadTokenURL(jsonObject, "/api/v2_3/active/gold/get");
            RequestParams rp = new RequestParams("utf-8");
            try {
                rp.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            rp.setContentType("applicatin/json");
            rp.addHeader("Content-Type", "application/json; charset=UTF-8");
            XHttp.getInstance().sendPost(url, rp, new ResponseParent<String>(context) {
                @Override
                public void onSuccess(ResponseInfo<String> responseinfo) {
                    try{
                        try {
                            JSONObject jsonObject = new JSONObject(responseinfo.result);
                            int errcode = jsonObject.getInt("errcode");
                            if (HttpConstans.RESPONSE_STATUS_SUCESS == errcode) {
                                Log.i("guessGoldBean", "guessGoldBean:" + jsonObject.toString());
                                // The data array is parsed with fastjson into beans, then
                                // reordered so that index 0, the first sector, holds the largest
                                // value.
                                List<TurnTableBean> temp = JSON.parseArray(jsonObject.getJSONArray("data").toString(), TurnTableBean.class);
                                list = firstMaxList(temp);
                                dataSuccess();
                            } else if (12005 == errcode) {
                                PLToast.showLong(context, jsonObject.getString("message"));
                                loadingLayout.setVisibility(View.GONE);
                                dataFail(true);
                            } else {
                                loadingLayout.setVisibility(View.GONE);
                                PLToast.showLong(context, jsonObject.getString("message"));
                                dataFail(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dataFail(true);
                        }
                    }finally{
                        // The finally block makes the start control clickable again even when
                        // parsing throws.
                        start_game.setClickable(true);
                    }
                }

                @Override
                public void onFailure(HttpException httpexception, String s) {
                    PLToast.showShort(context, "当前网络不给力~请稍后重试");
                    dataFail(true);
                    start_game.setClickable(true);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the spin result while the loading layer is shown. The finally block
     * always calls selectOne, so a bad or failed response still resets isRun through its null
     * guard.
     */
    protected void addTurnTable() {
        again_rel.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        guess_layout.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "1");
            jsonObject.put("current_time", current_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Util.getUploadTokenURL(jsonObject, "/api/v2_3/active/gold/luck");
        RequestParams rp = new RequestParams("utf-8");

        try {
            rp.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        rp.setContentType("applicatin/json");
        rp.addHeader("Content-Type", "application/json; charset=UTF-8");
        XHttp.getInstance().sendPost(url, rp, new ResponseParent<String>(context) {
            @Override
            public void onSuccess(ResponseInfo<String> responseinfo) {
                // The loading layer is hidden before parsing, so it also goes away when the
                // response cannot be parsed.
                loadingLayout.setVisibility(View.GONE);
                String retId = null;
                AddGuessBean addResult = null;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseinfo.result);
                    if (HttpConstans.RESPONSE_STATUS_SUCESS == jsonObject.getInt("errcode")
                            && "success".equals(jsonObject.getString("status"))) {
                        // retId and addResult are set only when both errcode and status report
                        // success; otherwise they stay null and selectOne takes its early return.
                        retId = jsonObject.getJSONObject("data").getString("id");
                        addResult = JSON.parseObject(jsonObject.toString(), AddGuessBean.class);
                    } else {
                        PLToast.showShort(context, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    selectOne(retId, addResult, jsonObject);
                }
            }

            // On network failure the count is not lowered, because selectOne never runs, and isRun
            // is cleared so the user can tap again.
            @Override
            public void onFailure(HttpException httpexception, String s) {
                layout_start_title.setVisibility(View.VISIBLE);
                PLToast.showShort(context, "当前网络不给力~请稍后重试");
                loadingLayout.setVisibility(View.GONE);
                isRun = false;
            }
        });

    }


    /**
     * Shows the wheel and writes up to seven names onto the sector labels, dropping the last two
     * characters of each; a five-character name shows its first three. Because firstMaxList
     * already moved the largest value to the front, the highlight scan ends on index 0, so the
     * first sector gets the highlight color.
     */
    private void dataSuccess() {
        again_rel.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        guess_layout.setVisibility(View.VISIBLE);

        itemList.clear();
        itemList.add(item0);
        itemList.add(item1);
        itemList.add(item2);
        itemList.add(item3);
        itemList.add(item4);
        itemList.add(item5);
        itemList.add(item6);
        str_itemList.clear();
        str_itemList.add(str_item0);
        str_itemList.add(str_item1);
        str_itemList.add(str_item2);
        str_itemList.add(str_item3);
        str_itemList.add(str_item4);
        str_itemList.add(str_item5);
        str_itemList.add(str_item6);
        int maxIndex = 0;
        if (list != null && list.size() > 0) {
            int defaultValue = 0;
            for (int i = 0; i < list.size() && i < itemList.size(); i++) {
                int value = Integer.parseInt(list.get(i).getValue());
                if (defaultValue < value) {
                    defaultValue = value;
                    maxIndex = i;
                }
                itemList.get(i).setTextColor(Color.parseColor("#E17836"));
                str_itemList.get(i).setTextColor(Color.parseColor("#E17836"));
                itemList.get(i).setText(list.get(i).getName().subSequence(0, list.get(i).getName().length() - 2));
            }
            itemList.get(maxIndex).setTextColor(Color.parseColor("#FFF4CA"));
            str_itemList.get(maxIndex).setTextColor(Color.parseColor("#FFF4CA"));
        }
    }

    /**
     * The retry view replaces the wheel only when isFirst is true; every shown caller passes true.
     */
    protected void dataFail(boolean isFirst) {
        if (isFirst) {
            again_rel.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            guess_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化当前View
     */
    private void initRunView() {
        // Shows the loading layer for a reload, and keeps the wheel visible if entries were
        // already loaded so it does not disappear during a retry.
        again_rel.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        if (list == null || list.size() <= 0) {
            guess_layout.setVisibility(View.GONE);
        } else {
            guess_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One Timer thread runs both tasks, lights every 500 ms and the start control every 250 ms,
     * starting at once. They only post messages, because views must be changed on the main thread,
     * and onDestroy cancels the timer.
     */
    private void flashLights() {
        timer = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        };
        timer.schedule(tt, 0, 500);
        TimerTask tt2 = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        timer.schedule(tt2, 0, 250);
    }

    /**
     * Only TO_LOGIN with result code 3 refreshes the spin count; other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TO_LOGIN:
                if (3 == resultCode) {
                    goldCheck();
                }
                break;
        }
    }

    /**
     * The count box is hidden while login is needed and shown only after a successful count load,
     * so coming back from login does not show a stale number.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(total_gold != null){
            if(needLogin()){
                total_gold.setVisibility(View.GONE);
            }else if(loadNumFlag){
                total_gold.setVisibility(View.VISIBLE);
            } else {
                total_gold.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 返回键响应
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always reported as handled, but the screen closes only when no spin is
        // running, so a spin cannot be left halfway.
        boolean isflag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isflag = true;
            //转动中不响应返回键
            if(!isRun) close();
        } else {
            isflag = super.onKeyDown(keyCode, event);
        }
        return isflag;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops the light and start-blink messages after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void close() {
        finish();
    }
}
