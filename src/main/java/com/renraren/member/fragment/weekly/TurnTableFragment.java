/*
 * Runs a seven-slot prize wheel: it loads the prize list and the user's remaining draw count from
 * the server, places the prizes on fixed slot angles, and on a tap asks the server for a result
 * and spins the wheel so that prize stops under the pointer. Loading goes through getGoldList,
 * which reorders the prizes with firstMaxList, draws them with dataSuccess and refreshes the
 * count. A draw goes from the start button to addTurnTable to selectOne, whose animator end
 * callback may post a delayed dialog message. The isRun flag is shared by the click handler, the
 * draw callbacks, a delay thread and the blink handler, and blocks a second draw while one runs. A
 * Timer posts messages to mHandler every 200 and 400 ms to blink the lights and the start button;
 * onDestroy cancels it and clears queued messages.
 */
package com.renraren.member.fragment.weekly;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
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
import com.renraren.member.callback.UpdateUserInfoCallBack;
import com.renraren.member.callback.callback;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.fragment.BaseFragment;
import com.renraren.member.ji.activity.GuessActivity;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.http.ResponseParent;
import com.renraren.member.ji.http.XHttp;
import com.renraren.member.ji.listener.NoDoubleClickListener;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.PLToast;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.ji.view.GetCoinsNoGuessAlertDialog;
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
 * 转盘活动fragment
 */
public class TurnTableFragment extends BaseFragment {
    private static final String TAG = "TurnTableFragment";
    private MyApplication mainapplication = MyApplication.getInstance();
    private View btn_back;
    /**
     * Remaining draws for the user. getGoldList or ParsingJSON set it from data.num, selectOne
     * lowers it after a draw, and the start button checks it before each draw; at zero or less the
     * button reads 明日再来 once the count has loaded.
     */
    int totalCount = 0;
    /**
     * Prize entries in wheel order, replaced by each successful getGoldList; index i belongs to
     * slot i.
     */
    List<TurnTableBean> list = new ArrayList<TurnTableBean>();
    /**
     * True from the tap that starts a draw until the draw fails or its spin and any dialog delay
     * finish; while true, taps start nothing and the start button stops blinking.
     */
    boolean isRun = false;
    public int gameCount = 0;

    // 旋转一周的时间 400ms
    private static final long ONE_WHEEL_TIME = 400;
    //最开始的角度
    private int startDegree = 0;
    //每个块对应的角度
    private int[] angles = {0,51, 103, 154, 206, 257, 309};
    /**
     * Labels for the seven slots; item* show prize names, and str_item* are companion labels
     * turned to the same angles.
     */
    private TextView item0;
    private TextView item1;
    private TextView item2;
    private TextView item3;
    private TextView item4;
    private TextView item5;
    private TextView item6;
    private TextView str_item0;
    private TextView str_item1;
    private TextView str_item2;
    private TextView str_item3;
    private TextView str_item4;
    private TextView str_item5;
    private TextView str_item6;
    /**
     * Filled by dataSuccess with the seven labels in slot order, so index i here matches index i
     * of list and of angles.
     */
    List<TextView> itemList = new ArrayList<TextView>();
    List<TextView> str_itemList = new ArrayList<TextView>();

    /**
     * Four single-character labels that together spell the start button's text.
     */
    TextView str_start0;
    TextView str_start1;
    TextView str_start2;
    TextView str_start3;

    int num = 0;
    private ImageView lightIv;
    private ImageView lightIv2;
    private Button again_btn;
    private ImageView iv_start_game1;
    private ImageView iv_start_game2;

    /**
     * Current phase of each blink cycle, flipped by mHandler on every tick.
     */
    private boolean lightsOn = true;
    private boolean startGamesOn = true;

    private TextView tv_gold_count;
    private RelativeLayout again_rel;
    View turntable_laout;
    FrameLayout loadingLayout;
    RelativeLayout guess_layout;

    /**
     * Request code for the login screen opened from the start button.
     */
    private static final int TO_LOGIN = 1;
    /**
     * Set once a draw count has been read from the server, and cleared by ParsingJSON when a reply
     * has no errcode. Until it is set, changeBtnTitle keeps the default button text and hides
     * total_gold.
     */
    boolean loadNumFlag = false;
    ImageView iv_lang_4;

    TextView tv_jinbubuzu;
    TextView tv_jinbubuzu2;
    View layout_start_title;
    View total_gold;
    /**
     * Captured once, when the view is first built, and sent unchanged with every list and draw
     * request.
     */
    long current_time;
    /**
     * A single timer thread runs both blink tasks; it is cancelled in onDestroy.
     */
    private Timer timer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView. When the fragment's view is created again, the
        // existing view, its listeners and its timer are reused, and setup and the first load
        // happen only on the first creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.weekly_turntable_layout, null);
            current_time = System.currentTimeMillis();
            totalCount = 0;
            initView();
            getGoldList(false);

        }
        return rootView;
    }

    @Override
    public void initView() {
        final View main = rootView.findViewById(R.id.main);
        BaseActivity.tranGroupAndChild(main);
        total_gold = rootView.findViewById(R.id.total_gold);
        layout_start_title = rootView.findViewById(R.id.layout_start_title);
        tv_jinbubuzu = (TextView) rootView.findViewById(R.id.tv_jinbubuzu);
        tv_jinbubuzu2 = (TextView) rootView.findViewById(R.id.tv_jinbubuzu2);
        iv_lang_4 = (ImageView) rootView.findViewById(R.id.iv_lang_4);

        // Banner texts come from stored preferences, falling back to the built-in defaults.
        tv_jinbubuzu.setText(PreferenceUtils.getPrefString(getActivity(), "lang_1", "抽金币 换礼品"));
        tv_jinbubuzu2.setText(PreferenceUtils.getPrefString(getActivity(), "lang_2", "Mac电脑、PS4、正品球衣") + PreferenceUtils.getPrefString(getActivity(), "lang_5", "等你拿"));
        // The banner image URL also comes from preferences; if that load fails, bg_zhuanpan is
        // shown instead.
        Glide.with(getActivity()).load(PreferenceUtils.getPrefString(getActivity(), "lang_4", "")).diskCacheStrategy
                (DiskCacheStrategy.SOURCE).error(R.drawable.bg_zhuanpan).into(iv_lang_4);

        tv_gold_count = (TextView) rootView.findViewById(R.id.tv_gold_count);
        tv_gold_count.setText("" + totalCount);

        again_rel = (RelativeLayout) rootView.findViewById(R.id.again_rel);
        btn_back = rootView.findViewById(R.id.btn_back);

        again_btn = (Button) rootView.findViewById(R.id.again_btn);
        // The retry button reloads prizes and count; NoDoubleClickListener filters repeated taps.
        again_btn.setOnClickListener(new NoDoubleClickListener(getActivity()) {
            @Override
            public void onNoDoubleClick(View v) {
                getGoldList(false);
            }
        });
        loadingLayout = (FrameLayout) rootView
                .findViewById(R.id.loadingLayout);
        guess_layout = (RelativeLayout) rootView.findViewById(R.id.guess_layout);
        str_start0 = (TextView) rootView.findViewById(R.id.str_start0);
        str_start1 = (TextView) rootView.findViewById(R.id.str_start1);
        str_start2 = (TextView) rootView.findViewById(R.id.str_start2);
        str_start3 = (TextView) rootView.findViewById(R.id.str_start3);
        // This runs before any count has loaded, so loadNumFlag is still false: the button shows
        // the default 开始抽奖 text and total_gold stays hidden.
        changeBtnTitle();

        turntable_laout = rootView.findViewById(R.id.turntable_laout);
        str_item0 = (TextView) rootView.findViewById(R.id.str_item0);
        str_item1 = (TextView) rootView.findViewById(R.id.str_item1);
        str_item2 = (TextView) rootView.findViewById(R.id.str_item2);
        str_item3 = (TextView) rootView.findViewById(R.id.str_item3);
        str_item4 = (TextView) rootView.findViewById(R.id.str_item4);
        str_item5 = (TextView) rootView.findViewById(R.id.str_item5);
        str_item6 = (TextView) rootView.findViewById(R.id.str_item6);

        item0 = (TextView) rootView.findViewById(R.id.item0);
        item1 = (TextView) rootView.findViewById(R.id.item1);
        item2 = (TextView) rootView.findViewById(R.id.item2);
        item3 = (TextView) rootView.findViewById(R.id.item3);
        item4 = (TextView) rootView.findViewById(R.id.item4);
        item5 = (TextView) rootView.findViewById(R.id.item5);
        item6 = (TextView) rootView.findViewById(R.id.item6);
        // Turns each label to its slot angle before data arrives, so text written later already
        // appears turned.
        initTextViewRotate();

        lightIv = (ImageView) rootView.findViewById(R.id.lightIv);
        lightIv2 = (ImageView) rootView.findViewById(R.id.lightIv2);

        start_game = rootView.findViewById(R.id.start_game);
        iv_start_game1 = (ImageView) rootView.findViewById(R.id.iv_start_game1);
        iv_start_game2 = (ImageView) rootView.findViewById(R.id.iv_start_game2);
        // Starts the blink timer, which keeps running until onDestroy.
        flashLights();
        layout_start_title.setVisibility(View.VISIBLE);
        start_game.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // A logged-out tap opens LoginActivity; onActivityResult reloads the wheel when
                // the login screen returns result code 3.
                if (BaseActivity.needLogin()) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, TO_LOGIN);
                } else {
                    if (totalCount > 0) {
                        // isRun is set before the request goes out, so a second tap during the
                        // network call or the spin starts nothing. The failure path, the
                        // empty-result path and the end of the spin clear it again.
                        if (!isRun) {
                            isRun = true;
                            addTurnTable();
                        }
                    } else {
                        PLToast.showShort(getActivity(), "明日再来");
                    }

                }
            }
        });
    }

    /**
     * 初始化initTextViewRotate
     */
    private void initTextViewRotate() {
        // Slot i is turned by the same angle the wheel uses for it, each a multiple of 360/7
        // rounded to whole degrees (2 × 360/7 ≈ 102.9 → 103). Slot 0 gets 360, which draws the
        // same as 0.
        startRotate(str_item0, 360);
        startRotate(str_item1, 51);
        startRotate(str_item2, 103);
        startRotate(str_item3, 154);
        startRotate(str_item4, 206);
        startRotate(str_item5, 257);
        startRotate(str_item6, 309);

        startRotate(item0, 360);
        startRotate(item1, 51);
        startRotate(item2, 103);
        startRotate(item3, 154);
        startRotate(item4, 206);
        startRotate(item5, 257);
        startRotate(item6, 309);

    }

    View start_game;

    /*
    *开始旋转
    */
    public void startRotate(View view, float degress) {
        // The rotation pivots on the view's own centre.
        RotateAnimation anim = new RotateAnimation(0, degress, RotateAnimation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);     //设置动画
        // A 1 ms animation that keeps its end state works as a near-instant, lasting rotation of
        // how the view is drawn.
        anim.setFillAfter(true);
        anim.setDuration(1);   //设置动画持续时间
        view.startAnimation(anim);
    }

    public void changeBtnTitle() {
        // 明日再来 shows only when the user is logged in, the count has loaded and no draws remain.
        // Before the count loads, the default text stays even at zero.
        if ((totalCount <= 0) && !BaseActivity.needLogin() && loadNumFlag) {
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
        // The count display appears only after a count has loaded.
        if (loadNumFlag) {
            total_gold.setVisibility(View.VISIBLE);
        } else {
            total_gold.setVisibility(View.GONE);
        }
    }

    /**
     * 选中一项
     */
    private void selectOne(final String retId, final AddGuessBean addResult, final JSONObject jsonObject) {
        // A null result means the draw reply failed to parse or the server refused it. The title
        // comes back and isRun is cleared so the user can tap again, with no spin and no change to
        // the count.
        if (addResult == null || jsonObject == null) {
            layout_start_title.setVisibility(View.VISIBLE);
            isRun = false;

            return;
        }
        // Lowers the shown count at once; the getGoldList call below then fetches the server's
        // count and overwrites totalCount when the reply arrives.
        if (totalCount > 0) {
            totalCount--;
            tv_gold_count.setText(totalCount + "");
            changeBtnTitle();

        }
        getGoldList(false);
        int index = 0;
        // Only the first seven entries can match, one per slot; the loop stops at the first id
        // equal to retId.
        for (int i = 0; i < list.size() && i < angles.length; i++) {
            if (retId.equals(list.get(i).getId())) {
                index = i;
                break;
            }
        }
        // The target is 360 minus the slot's angle, so that slot comes to rest under the fixed
        // pointer. The slot index follows the order of list, which firstMaxList rotated so the
        // largest prize sits at index 0 and angle 0. If retId matches none of the first seven
        // entries, index stays 0 and the wheel lands on that largest slot.
        float angle = 360 - angles[index];
        // 转过多少圈
        float lap = (int) (Math.random() * 5 + 3); // 3~7
        // 转多少度
        float increaseDegree;
        // startDegree holds the total rotation so far and is never reset. When it is not a whole
        // number of turns, the extra (360 - startDegree % 360) first brings the wheel back to rest
        // position, so angle is measured from there.
        if (startDegree % 360 == 0) {
            // Example: starting from 0 with lap 4 and index 2 (angle 360 - 103 = 257), the spin is
            // 1440 + 257 = 1697 degrees.
            increaseDegree = 360 * lap + angle;
        } else {
            // Example: startDegree 1697 gives 1697 % 360 = 257, so the extra is 103. With lap 3
            // and index 0 (angle 360), the spin is 1080 + 360 + 103 = 1543, ending at 3240 = 9 ×
            // 360.
            increaseDegree = 360 * lap + angle + (360 - startDegree % 360);
        }

        // 根据圈数和每圈的时间计算总时间
        long time = (long) (increaseDegree / 360 * ONE_WHEEL_TIME * 2);
        // Spins turntable_laout from its current total rotation by increaseDegree. The duration
        // allows 800 ms per full turn, so 1697 degrees take about 3771 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(turntable_laout, "rotation", startDegree, startDegree + increaseDegree);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The start title is hidden for the whole spin and restored when the spin ends.
                layout_start_title.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                layout_start_title.setVisibility(View.VISIBLE);

                boolean checkNoGuess = false;
                try {
                    // Lets the host activity refresh user data after each draw, if it implements
                    // UpdateUserInfoCallBack.
                    if (getActivity() instanceof UpdateUserInfoCallBack) {
                        UpdateUserInfoCallBack callBack = (UpdateUserInfoCallBack) getActivity();
                        callBack.updateUserInfo();

                    }

                    // A missing user object or type makes getJSONObject or getString throw. The
                    // catch then leaves checkNoGuess false, so such replies fall through to the
                    // type 2 check.
                    if (jsonObject.getJSONObject("user").has("active") && "3".equals(jsonObject.getJSONObject("user").getJSONObject("active").getString("type"))) {
                        checkNoGuess = true;
                    } else {
                        checkNoGuess = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Type 3 refreshes GuessActivity, or calls back() on a callback host, and then
                // builds GetCoinsNoGuessAlertDialog through mHandler message 4.
                if (checkNoGuess) {
                    if (getActivity() instanceof GuessActivity) {
                        GuessActivity ga = (GuessActivity) getActivity();
                        ga.reloadData();
                    } else if (getActivity() instanceof callback) {
                        callback cb = (callback) getActivity();
                        cb.back();
                    }
                    // 延时后弹框
                    final Message message = new Message();
                    message.what = 4;
                    message.obj = jsonObject;
                    // A plain thread waits 1400 ms so the dialog comes after the wheel has come to
                    // rest. isRun stays true during that wait, and the dialog is built by
                    // mHandler, not by this thread.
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

                } else if (addResult.getUser() != null && addResult.getUser().getActive() != null) {
                    AddGuessBean.User.Score sc = addResult.getUser().getActive();
                    // Type 2 in the parsed bean takes the same refresh-then-delay path, but posts
                    // message 3 with the Score so mHandler builds TurnGoldSuccessDialog.
                    if ("2".equals(sc.getType())) {
                        if (getActivity() instanceof GuessActivity) {
                            GuessActivity ga = (GuessActivity) getActivity();
                            ga.reloadData();
                        } else if (getActivity() instanceof callback) {
                            callback cb = (callback) getActivity();
                            cb.back();
                        }
                        // 延时后弹框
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
                        // Any other active type needs no dialog, so the next draw is allowed at
                        // once.
                        isRun = false;
                    }

                } else {
                    // Without user or active data the draw ends here and the button is free again.
                    isRun = false;
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        // 时间
        animator.setDuration(time);
        // 先加速后减速
        AccelerateDecelerateInterpolator adi = new AccelerateDecelerateInterpolator();
        animator.setInterpolator(adi);
        // The single animator is wrapped in an AnimatorSet and started.
        AnimatorSet set = new AnimatorSet();
        set.play(animator);
        set.start();
        // Adds the spin to the running total that the next draw's modulo works from. The sum is
        // always whole degrees, so the implicit cast to int loses nothing.
        startDegree += increaseDegree;
    }

    /**
     * Asks the server for the draw count alone, using Volley rather than XHttp; type 2 sends the
     * reply to the count branch of ParsingJSON.
     */
    public void goldCheck() {
        String url = Util
                .getUploadTokenURL(null, "/api/v2_2/active/gold/check");
        final int type = 2;
        getDataPost(url, null, type);
    }

    /**
     * Posts obj as the JSON body and hands the reply to ParsingJSON with type; errors are only
     * logged.
     */
    private void getDataPost(String url, JSONObject obj, final int type) {
        // CheckResponse receives the reply, and onResponseData forwards it to ParsingJSON.
        Response.Listener<JSONObject> listener = new CheckResponse<JSONObject>(getActivity()) {
            @Override
            public void onResponseData(JSONObject jsonObject) {
                ParsingJSON(jsonObject, type);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("aaa", "error");
            }
        };

        // Overrides the headers so the request declares JSON for both Accept and Content-Type.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, url, obj, listener, errorListener) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type",
                        "application/json; charset=UTF-8");
                return headers;
            }
        };
        // The request is queued on the application-wide Volley queue, and the listeners run when
        // it completes.
        mainapplication.addToRequestQueue(jsObjRequest);

    }

    /**
     * Handles only flag 2, the draw count. num starts at 0, so a non-success errcode or an
     * unreadable data.num leaves the count at 0, and a reply without errcode also clears
     * loadNumFlag.
     */
    private void ParsingJSON(JSONObject jsonObject, int flag) {
        switch (flag) {
            case 2:
                int num = 0;
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        try {
                            JSONObject data = jsonObject.getJSONObject("data");
                            num = data.getInt("num");
                            loadNumFlag = true;
                        } catch (Exception e) {
                            num = 0;
                        }
                    }

                } catch (JSONException e) {
                    loadNumFlag = false;

                } finally {
                    // The finally block writes the count to the screen in every case, including
                    // the failing ones.
                    totalCount = num;
                    tv_gold_count.setText(totalCount + "");
                    changeBtnTitle();

                }
        }
    }

    /*
    *第一个比较 大的 放前面
     */
    private List<TurnTableBean> firstMaxList(List<TurnTableBean> temp) {
        // Returns a new list in the same cyclic order but starting at the first entry with the
        // largest value, so the top prize lands in slot 0. A null input gives null and an empty
        // one gives an empty list.
        if (temp == null) {
            return null;
        }
        List<TurnTableBean> list = new ArrayList<TurnTableBean>();
        if (temp != null && temp.size() > 0) {
            int firstOne = 0;
            // max starts at 0 and only a strictly larger value moves firstOne, so ties keep the
            // earliest entry, and if no value exceeds 0 the order is unchanged. Example: values
            // 10, 50, 20, 50 give firstOne 1 and the order 50, 20, 50, 10.
            int max = 0;
            for (int i = 0; i < temp.size(); i++) {
                // Values go through Integer.parseInt, so a non-numeric value throws out of this
                // method.
                int value = Integer.parseInt(temp.get(i).getValue());
                if (max < value) {
                    max = value;
                    firstOne = i;
                }
            }
            for (int i = firstOne; i < temp.size(); i++) {
                list.add(temp.get(i));
            }
            for (int i = 0; i < firstOne; i++) {
                list.add(temp.get(i));
            }
        }
        return list;
    }

    /**
     * Reloads prizes and draw count. The start button stays disabled until the reply or the
     * failure arrives, and initRunView shows the loading layer in the meantime.
     */
    public void getGoldList(boolean isFirst) {
        start_game.setClickable(false);
        initRunView();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "1");
            // The body carries type 1 and the time captured on creation; the same object is also
            // given to getUploadTokenURL.
            jsonObject.put("current_time",current_time);
            String url = Util
                    .getUploadTokenURL(jsonObject, "/api/v2_3/active/gold/get");
            RequestParams params = new RequestParams("utf-8");
            try {
                params.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.setContentType("applicatin/json");
            params.addHeader("Content-Type", "application/json; charset=UTF-8");
            XHttp.getInstance().sendPost(url, params, new ResponseParent<String>(getActivity()) {
                @Override
                public void onFailure(HttpException httpexception, String s) {
                    // A network failure shows the retry layer and re-enables the start button.
                    PLToast.showShort(MyApplication.getInstance(), "当前网络不给力~请稍后重试");
                    dataFail(true);
                    start_game.setClickable(true);

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseinfo) {
                    try {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(responseinfo.result);
                            int errcode = jsonObject.getInt("errcode");
                            if (HttpConstans.RESPONSE_STATUS_SUCESS == errcode) {
                                List<TurnTableBean> temp = null;
                                Log.i("guessGoldBean", "guessGoldBean:" + jsonObject.toString());
                                // data.list becomes the prize beans, which firstMaxList rotates
                                // before dataSuccess draws them.
                                temp = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), TurnTableBean.class);
                                list = firstMaxList(temp);
                                dataSuccess();
                                // data.num is the remaining draw count; reading it marks the count
                                // as loaded.
                                int num1 = jsonObject.getJSONObject("data").getInt("num");
                                loadNumFlag = true;
                                totalCount = num1;
                                tv_gold_count.setText(totalCount + "");
                                changeBtnTitle();
                            } else if (12005 == errcode) {
                                PLToast.showLong(getActivity(), jsonObject.getString("message"));
                                loadingLayout.setVisibility(View.GONE);
                                dataFail(true);

                            } else {
                                loadingLayout.setVisibility(View.GONE);
                                PLToast.showLong(getActivity(), jsonObject.getString("message"));
                                dataFail(true);

                            }


                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                    } finally {
                        // Re-enables the start button however the reply was handled, even after a
                        // parse error.
                        start_game.setClickable(true);
                    }
                }
            });
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 抽奖
     */
    protected void addTurnTable() {
        // Records the tap as a LuckyDraw click event, then shows the loading layer over the wheel
        // while the draw request runs.
        ClickEvent.add(getActivity(), "LuckyDraw");
        again_rel.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        guess_layout.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("type", "1");
            jsonObject.put("current_time",current_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends the same body as getGoldList, but to the luck endpoint, which picks the prize.
        String url = Util.getUploadTokenURL(jsonObject, "/api/v2_3/active/gold/luck");
        RequestParams params = new RequestParams("utf-8");
        try {
            params.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.setContentType("applicatin/json");
        params.addHeader("Content-Type", "application/json; charset=UTF-8");
        XHttp.getInstance().sendPost(url, params, new ResponseParent<String>(getActivity()) {
            @Override
            public void onFailure(HttpException httpexception, String s) {
                // On network failure the title returns and isRun is cleared so the user can try
                // again.
                layout_start_title.setVisibility(View.VISIBLE);
                PLToast.showShort(MyApplication.getInstance(), "当前网络不给力~请稍后重试");
                loadingLayout.setVisibility(View.GONE);
                isRun = false;

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseinfo) {
                loadingLayout.setVisibility(View.GONE);

                JSONObject jsonObject = null;
                String retId = null;
                AddGuessBean addResult = null;
                try {
                    jsonObject = new JSONObject(responseinfo.result);
                    // A result counts only when errcode is success and status is "success". Then
                    // data.id picks the slot and the whole reply is parsed into AddGuessBean.
                    if (HttpConstans.RESPONSE_STATUS_SUCESS == jsonObject.getInt("errcode")
                            && "success".equals(jsonObject.getString("status"))) {
                        retId = jsonObject.getJSONObject("data").getString("id");
                        // 对象转换
                        addResult = JSON.parseObject(jsonObject.toString(), AddGuessBean.class);
                    } else {
                        PLToast.showShort(MyApplication.getInstance(), jsonObject.getString("message"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // selectOne always runs here; it resets the view when addResult or jsonObject
                    // is still null, so refusals and parse errors end the draw there.
                    selectOne(retId, addResult, jsonObject);

                }


            }
        });


    }

    /**
     * Hides the loading and retry layers, rebuilds the slot label lists, writes up to seven prize
     * names, then highlights the largest prize.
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

        if (list != null && list.size() > 0) {
            int firstOne = 0;
            int max = 0;
            for (int i = 0; i < list.size(); i++) {
                // Entries past the seventh have no slot and are skipped.
                if (i >= itemList.size()) {
                    break;
                }
                int value = Integer.parseInt(list.get(i).getValue());
                if (max < value) {
                    max = value;
                    firstOne = i;
                }
                itemList.get(i).setTextColor(Color.parseColor("#E17836"));
                str_itemList.get(i).setTextColor(Color.parseColor("#E17836"));
                // Each prize label shows its name without the last two characters; the companion
                // labels only get their colour here.
                itemList.get(i).setText(list.get(i).getName().subSequence(0, list.get(i).getName().length() - 2));
            }
            // After firstMaxList the largest value sits at index 0, so firstOne ends at 0 here.
            // That slot gets the light colour and the others the orange one.
            itemList.get(firstOne).setTextColor(Color.parseColor("#FFF4CA"));
            str_itemList.get(firstOne).setTextColor(Color.parseColor("#FFF4CA"));
        }

    }

    /**
     * Only isfirst true changes anything: it shows the retry layer and hides both the loading
     * layer and the wheel.
     */
    protected void dataFail(boolean isfirst) {
        if (isfirst) {
            again_rel.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            guess_layout.setVisibility(View.GONE);
        }
    }


    /**
     * Shows loading while a request runs. The wheel stays visible only when a prize list is
     * already held, so a refresh after a draw does not hide it.
     */
    private void initRunView() {
        again_rel.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        if (list != null && list.size() > 0) {
            guess_layout.setVisibility(View.VISIBLE);
        } else {
            guess_layout.setVisibility(View.GONE);

        }
    }

    /**
     * 开灯
     */
    private void flashLights() {
        // One Timer thread runs both tasks from time 0. The tasks only post messages, and mHandler
        // changes the views.
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        };
        // Message 0 every 400 ms drives the ring lights.
        timer.schedule(timerTask, 0, 400);
        TimerTask timerTask1 = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        // Message 1 every 200 ms drives the start button blink.
        timer.schedule(timerTask1, 0, 200);

    }

    /**
     * Created without a Looper argument, so it handles messages on the looper of the thread that
     * builds the fragment; its view updates rely on that being the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Swaps the two light images on each 400 ms tick.
                    if (lightsOn) {
                        lightIv.setVisibility(View.INVISIBLE);
                        lightIv2.setVisibility(View.VISIBLE);
                        lightsOn = false;
                    } else {
                        lightIv.setVisibility(View.VISIBLE);
                        lightIv2.setVisibility(View.INVISIBLE);
                        lightsOn = true;
                    }
                    break;
                case 1:
                    // The start button blinks only while no draw is running, and it freezes in
                    // whichever phase it had.
                    if (!isRun) {
                        if (startGamesOn) {
                            iv_start_game1.setVisibility(View.INVISIBLE);
                            iv_start_game2.setVisibility(View.VISIBLE);
                            startGamesOn = false;
                            // The dim phase uses the same colour with alpha B2.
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
                    break;
                case 2:
                    // Starts rotateAnimation on the wheel only when both it and the wheel view are
                    // set.
                    if (turntable_laout != null&&rotateAnimation != null) {
                        turntable_laout.startAnimation(rotateAnimation);
                    }
                    break;
                case 3:
                    // The delay thread may post after the fragment has left its activity, so the
                    // dialog is built only while getActivity() is non-null.
                    if (getActivity() != null) {
                        /* 领取金币弹框 */
                        TurnGoldSuccessDialog gsd = new TurnGoldSuccessDialog(
                                getActivity(), (AddGuessBean.User.Score) msg.obj, 0);
                        gsd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {

                            }
                        });
                    }
                    break;
                case 4:
                    // Message 4 carries the whole draw reply for GetCoinsNoGuessAlertDialog.
                    if (getActivity() != null) {
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        new GetCoinsNoGuessAlertDialog(getActivity(), jsonObject, 0);

                    }
                    break;
            }
        }
    };

    RotateAnimation rotateAnimation;


    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case TO_LOGIN:
                // Only result code 3 from the login screen triggers a reload; other results leave
                // the wheel as it was.
                if (3 == resultCode) {
                    getGoldList(false);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops both blink tasks and drops messages already queued on mHandler.
        if (timer != null) {
            timer.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refetches prizes and count, so returning to the screen shows the server's
        // current values.
        getGoldList(false);
        if (total_gold != null) {
            // Logged-out users never see the count; logged-in users see it only once it has
            // loaded.
            if (BaseActivity.needLogin()) {
                total_gold.setVisibility(View.GONE);
            } else {
                if (loadNumFlag) {
                    total_gold.setVisibility(View.VISIBLE);
                } else {
                    total_gold.setVisibility(View.GONE);
                }
            }
        }

    }
}
