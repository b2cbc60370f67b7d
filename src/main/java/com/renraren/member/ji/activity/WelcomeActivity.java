/*
 * Runs the launch screen. It picks a splash picture, fetches splash-ad and version settings from
 * the server, and counts down before opening the main screen. onCreate loads stored values and
 * views, then checkSlide either opens SlideActivity or goes to initStartImg; after the guide
 * returns RESULT_OK, initStartImg runs too. initStartImg may show a cached image, then posts the
 * type 2 request; a parsed reply stores the image and calls initData, which posts the type 1
 * request. The type 1 reply stores config and calls checkVersion, which either shows an update
 * dialog or calls firstOpen. firstOpen starts a counting thread that sends messages to mHandler,
 * and mHandler is what finally opens MainActivity.
 */
package com.renraren.member.ji.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.activity.MainActivity;
import com.renraren.member.bean.IntentBean;
import com.renraren.member.bean.MyUpdateInfo;
import com.renraren.member.bean.StartImgBean;
import com.renraren.member.bean.db.impl.SqlDBManager;
import com.renraren.member.constant.AppStatusConstant;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.app.AppStatusManager;
import com.renraren.member.ji.http.ResponseParent;
import com.renraren.member.ji.http.XHttp;
import com.renraren.member.ji.listener.NoDoubleClickListener;
import com.renraren.member.ji.util.NetUtil;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.ji.util.TimeUtils;
import com.renraren.member.ji.util.Utils;
import com.renraren.member.ji.view.UpdateVersionDialog;
import com.renraren.member.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Random;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class WelcomeActivity extends BaseActivity implements UpdateVersionDialog.UpdateDialogCallBack {

    /**
     * Log tag used by the network failure callback and the version-number parse errors.
     */
    private final String TAG = WelcomeActivity.class.getSimpleName();
    ImageView ll_wel;
    Button btn_skip;
    TextView tv_version;
    private final int BUILD_NET_ID = 1;
    AlertDialog.Builder builderNet;
    AlertDialog netDialog;
    /**
     * Defaults to true and is replaced in checkSlide by the stored flag; firstOpen passes it to
     * MainActivity as the isFirst extra.
     */
    boolean isFirst = true;
    /**
     * Version text stored the last time the guide page was shown; checkSlide compares it with
     * GlobalConstants.nowVersion.
     */
    String lastVersion = "";
    /**
     * The guide page can open only when this is true; while it stays false, checkSlide always goes
     * straight to initStartImg.
     */
    boolean needSlide = false;
    Intent intent = new Intent();

    /**
     * Splash-ad data, from the cached START_IMG preference or a fresh server reply; null means the
     * default picture and a 2 second countdown.
     */
    StartImgBean sib;
    /**
     * Local fallback pictures; loadUser picks an index from 0 to 2, matching the three entries.
     */
    int[] bgs = new int[]{R.drawable.kaiji_1, R.drawable.kaiji_2, R.drawable.kaiji_3};
    int bgsIndex = 0;
    /**
     * Message code the countdown thread sends at the end; firstOpen sets it to GO_MAIN.
     */
    public int msgWhat;

    private static final int GO_SLIDING = 5;
    private static final int GO_MAIN = 6;
    /**
     * Number of seconds the countdown starts from; loadStartImg overwrites it, and the counting
     * thread lowers it to 0.
     */
    int secondTime = 3;// 广告页停留时间
    private long startTime;
    private long endTime;
    /**
     * Guard that lets GO_MAIN open MainActivity only once, even when the skip button, an image
     * click and one or more countdown threads all send it.
     */
    boolean starting = false;

    /**
     * 处理引导页、主页跳转及倒计时显示
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the thread the handler was created on, so the counting thread updates the
            // button text only through message 7.
            switch (msg.what) {
                case GO_SLIDING:
                    // Request code 1 brings the result back to onActivityResult.
                    startActivityForResult(new Intent(WelcomeActivity.this,
                            SlideActivity.class), 1);
                    break;
                case GO_MAIN:
                    if (!starting) {
                        starting = true;
                        // msg.obj is set only by an image click, where it holds the bean's
                        // app_extras; skip and countdown messages leave it null.
                        if (msg.obj != null) {
                            try {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("app_extras",
                                        (IntentBean) msg.obj);
                                intent.putExtras(bundle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        intent.setClass(WelcomeActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
                case 7:
                    btn_skip.setText(secondTime + " 跳过");
                    break;
            }
        }
    };

    private String nowversion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the app status to normal before the base onCreate runs.
        AppStatusManager.getInstance().setAppStatus(AppStatusConstant.STATUS_NORMAL);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        // 记录开屏时间点
        GlobalConstants.startTime = new Date().getTime() + "";

        // 错误次数大于等于3,清空数据库
        if (PreferenceUtils.getPrefInt(this, "error_count", 0) >= 3) {
            // The database manager must be initialized before delete; it is initialized again
            // below for the normal path.
            SqlDBManager.init(this);
            SqlDBManager.delete();
            PreferenceUtils.setPrefInt(this, "error_count", 0);
        }
        // Read before initView, because the version label shows this value.
        nowversion = Utils.getVersionCode(this);// 版本号
        loadUser();
        initView();
        SqlDBManager.init(this);
        // Only error and info logging remain on after these flags are set.
        LogUtils.allowD = false;
        LogUtils.allowE = true;
        LogUtils.allowV = false;
        LogUtils.allowW = false;
        LogUtils.allowI = true;
        checkSlide();
    }

    /**
     * 初始view
     */
    private void initView() {
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_version.setText("版本号 " + nowversion);// 版本号
        ll_wel = (ImageView) findViewById(R.id.ll_wel);
        btn_skip = (Button) findViewById(R.id.btn_skip);
        // Skipping sends GO_MAIN with no payload; the starting guard ignores it if the main screen
        // is already opening.
        btn_skip.setOnClickListener(new NoDoubleClickListener(this) {

            @Override
            public void onNoDoubleClick(View v) {
                mHandler.sendEmptyMessage(GO_MAIN);
            }
        });
    }

    /**
     * 开屏广告
     */
    private void initStartImg() {
        try {
            // The cached ad is shown at once only when NetUtil reports state 0; in every case the
            // code then asks the server for a fresh ad.
            if (NetUtil.getNetworkState(this) == 0) {
                startTime = System.currentTimeMillis();
                try {
                    // A missing preference yields the empty string, and unparsable text is caught,
                    // so sib ends up null either way and loadStartImg uses the default.
                    sib = JSON.parseObject(
                            PreferenceUtils.getPrefString(this, "START_IMG", ""),
                            StartImgBean.class);
                } catch (Exception e) {
                    sib = null;
                }
                loadStartImg();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        getStartImage();
    }

    /**
     * 加载开屏图片
     */
    private void loadStartImg() {
        // Skips image loading when the activity is already destroyed; Glide is given the
        // application context rather than the activity.
        boolean isDes = BaseActivity.actIsDestory(this);
        if (!isDes) {
            if (sib == null) {
                // 设置闪屏图片时间
                secondTime = 2;
                Glide.with(getApplicationContext())
                        .load(sib == null ? "" : sib.getPath())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(bgs[bgsIndex])
                        .into(ll_wel);
            } else {
                // The countdown length comes from the ad bean, for example 5 seconds.
                secondTime = sib.getSecond();// 设置闪屏图片时间
                Glide.with(getApplicationContext())
                        .load(sib.getPath())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(bgs[bgsIndex])
                        .into(ll_wel);

                // 设置闪屏图片事件监听
                ll_wel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        try {
                            // A click opens the main screen right away and passes the ad's
                            // app_extras, which the handler puts into the intent.
                            IntentBean ib = sib.getApp_extras();
                            Message msg = new Message();
                            msg.what = GO_MAIN;
                            msg.obj = ib;
                            mHandler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }


    private void loadUser() {
        // nextInt(3) returns 0, 1 or 2, a valid index into bgs.
        bgsIndex = new Random().nextInt(3);
        lastVersion = PreferenceUtils.getPrefString(context, "app_version_CONTENT", "");
        Util.loadUserConstants(this);
    }

    // 检查是否需要显示引导页
    private void checkSlide() {
        // Defaults to true when the flag was never written, which makes a fresh install count as a
        // first launch.
        isFirst = PreferenceUtils.getPrefBoolean(this, "app_version_code", true);
        if (needSlide && (isFirst || !lastVersion.equals(GlobalConstants.nowVersion))) {
            msgWhat = GO_SLIDING;
            // Records the current version and clears the first-launch flag before the guide opens,
            // so the next launch with the same version skips the guide.
            PreferenceUtils.setPrefString(this, "app_version_CONTENT",
                    GlobalConstants.nowVersion);
            PreferenceUtils.setPrefBoolean(this, "app_version_code", false);
            mHandler.sendEmptyMessage(msgWhat);
        } else {
            initStartImg();
        }
    }

    public void firstOpen() {
        // firstOpen can run more than once, from a failure callback and from the version check;
        // each call starts its own counting thread, and the starting guard lets only one of them
        // open the main screen.
        intent.putExtra("isFirst", isFirst);// 是否为首次开机
        msgWhat = GO_MAIN;
        // The skip button appears only when ad data exists.
        if (sib != null) {
            btn_skip.setVisibility(View.VISIBLE);
        }

        // 开始跳秒数动画.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // With secondTime 3, message 7 is sent at 3, 2 and 1, one second apart. After
                    // the loop one more 7 shows "0 跳过", and then msgWhat (GO_MAIN) follows about 3
                    // seconds after the start.
                    while (secondTime > 0) {
                        mHandler.sendEmptyMessage(7);
                        Thread.sleep(1000);
                        secondTime--;
                    }
                    mHandler.sendEmptyMessage(7);
                    mHandler.sendEmptyMessage(msgWhat);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the guide continues the launch; any other result code leaves this
        // screen as it is.
        switch (resultCode) {
            case RESULT_OK:
                initStartImg();
                break;
        }
    }

    private void initData() {
        JSONObject jObj;
        try {
            jObj = new JSONObject();
            // Body for the version check, type 1 in getDataPost; the URL is built by
            // Util.getUploadTokenURL from this body and the API path.
            jObj.put("app_type", GlobalConstants.HTTP_TYPE + "");
            jObj.put("type", 1);
            jObj.put("version", Utils.getVersionCode(this));
            String data = Util.getUploadTokenURL(jObj, "/api/v2_2/version/check");
            getDataPost(data, jObj, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取开屏广告
     */
    private void getStartImage() {
        JSONObject jObj;
        try {
            jObj = new JSONObject();
            jObj.put("type", 1);
            // The size is sent as width_height, for example "1080_1920".
            jObj.put("size", width + "_" + height);
            String data = Util.getUploadTokenURL(jObj, "/api/v2_2/startimg/get");
            getDataPost(data, jObj, 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 统一访问网络
     *
     * @param url
     * @param obj
     * @param type
     */
    private void getDataPost(final String url, JSONObject obj, final int type) {
        RequestParams rp = new RequestParams("utf-8");
        try {
            // The JSON body is sent as UTF-8 text; if encoding fails, the request goes out without
            // a body entity.
            rp.setBodyEntity(new StringEntity(obj.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        rp.setContentType("applicatin/json");
        rp.addHeader("Content-Type", "application/json; charset=UTF-8");
        XHttp.getInstance().sendPost(url,
                rp, new ResponseParent<String>(this) {

                    @Override
                    public void onFailure(HttpException exception, String message) {
                        // A network failure skips whatever came next in the chain: the current
                        // splash picture is shown and the countdown starts at once.
                        Log.e(TAG, "HttpException:" + message);
                        loadStartImg();
                        startTime = System.currentTimeMillis();
                        firstOpen();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> resultData) {
                        check(resultData.result);
                        JSONObject jsonObject = null;
                        try {
                            // A reply that is not valid JSON is handled like a network failure.
                            jsonObject = new JSONObject(resultData.result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadStartImg();
                            startTime = System.currentTimeMillis();
                            firstOpen();
                            return;
                        }
                        // The type passed in picks the branch: 1 is the version check and 2 is the
                        // splash ad.
                        ParsingJSON(jsonObject, type);
                    }
                }, true);
    }

    /**
     * 解析JSON
     *
     * @param jsonObject
     * @param type
     */
    private void ParsingJSON(JSONObject jsonObject, int type) {
        switch (type) {
            case 1:
                try {
                    // If errcode is not the success value, the version data is ignored and the
                    // countdown starts.
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        if (jsonObject.getJSONObject("data").has("config")) {
                            if (jsonObject.getJSONObject("data").getJSONObject("config").has("lang")) {
                                try {
                                    // If the luck object is missing, or any of lang_1 to lang_5 is
                                    // missing, the exception is caught here, and the keys already
                                    // written stay stored.
                                    JSONObject luckObj = jsonObject.getJSONObject("data").getJSONObject("config").getJSONObject("lang").getJSONObject("luck");
                                    PreferenceUtils.setPrefString(this, "lang_1", luckObj.getString("lang_1"));
                                    PreferenceUtils.setPrefString(this, "lang_2", luckObj.getString("lang_2"));
                                    PreferenceUtils.setPrefString(this, "lang_3", luckObj.getString("lang_3"));
                                    PreferenceUtils.setPrefString(this, "lang_4", luckObj.getString("lang_4"));
                                    PreferenceUtils.setPrefString(this, "lang_5", luckObj.getString("lang_5"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (jsonObject.getJSONObject("data").getJSONObject("config").has("open_task")) {
                                PreferenceUtils.setPrefInt(this, "open_task", jsonObject.getJSONObject("data").getJSONObject("config").getInt("open_task"));
                            }

                            if (jsonObject.getJSONObject("data").getJSONObject("config").has("app_close")) {
                                // When app_close is "1", the break below leaves the switch.
                                // code_type, the update data and checkVersion are skipped, so no
                                // countdown starts, and only the close dialog's button can finish
                                // the screen.
                                if (jsonObject.getJSONObject("data").getJSONObject("config").getString("app_close").equals("1")) {
                                    if (jsonObject.getJSONObject("data").getJSONObject("config").has("app_close_text")) {
                                        if (jsonObject.getJSONObject("data").getJSONObject("config").getString("app_close_text") != null) {
                                            ShowDialog(jsonObject.getJSONObject("data").getJSONObject("config").getString("app_close_text"));
                                        }
                                    }
                                    break;
                                }
                            }
                            if (jsonObject.getJSONObject("data").getJSONObject("config").has("code_type")) {
                                GlobalConstants.code_type = jsonObject.getJSONObject("data").getJSONObject("config").getString("code_type");
                            }
                            if (jsonObject.getJSONObject("data").getJSONObject("config").has("code_call_text")) {
                                GlobalConstants.code_call_text = jsonObject.getJSONObject("data").getJSONObject("config").getString("code_call_text");
                            }
                        }
                        // The whole data object becomes the update info that checkVersion reads
                        // next.
                        myupdateinfo = JSON.parseObject(jsonObject.getJSONObject("data").toString(), MyUpdateInfo.class);
                        checkVersion();
                        break;
                    } else {
                        firstOpen();
                    }
                } catch (JSONException e) {
                    // A missing data or config field, or a wrong field type, lands here and goes
                    // straight to the countdown.
                    e.printStackTrace();
                    firstOpen();
                }
                break;
            case 2:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // A successful reply replaces the cached ad, so the next launch can show
                        // it before any network reply.
                        PreferenceUtils.setPrefString(this, "START_IMG", jsonObject.getJSONObject("data").toString());
                        sib = JSON.parseObject(
                                PreferenceUtils.getPrefString(this, "START_IMG", ""),
                                StartImgBean.class);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                } finally {
                    // Runs whether the ad reply succeeded or not: it shows the picture, resets
                    // startTime and goes on to the version check.
                    loadStartImg();
                    startTime = System.currentTimeMillis();
                    initData();
                }
                break;
            case 3:
                try {
                    // Reads errcode only; the value is not used.
                    jsonObject.getInt("errcode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private String version, force;

    /**
     * Starts as an empty bean and is replaced by the parsed server data in ParsingJSON case 1.
     */
    MyUpdateInfo myupdateinfo = new MyUpdateInfo();

    /**
     * 检测版本更新
     */
    public void checkVersion() {
        // If any of version, link, desc or is_force is missing, no update is offered.
        if (myupdateinfo != null
                && myupdateinfo.getVersion() != null
                && myupdateinfo.getLink() != null
                && myupdateinfo.getDesc() != null
                && myupdateinfo.getIs_force() != null) {
            version = myupdateinfo.getVersion();
            force = myupdateinfo.getIs_force();
            // 接口返回数据时 判断版本是否一致
            if (!TextUtils.isEmpty(nowversion) && !version.equals(nowversion)) {
                // At most three dot-separated parts are read. Missing parts stay 0, and a part
                // that is not a number becomes 0 and is logged.
                String[] updatable_version = version.split("\\.");
                int[] up = new int[3];
                for (int i = 0; i < updatable_version.length && i < up.length; i++) {
                    try {
                        up[i] = Integer.parseInt(updatable_version[i]);
                    } catch (NumberFormatException e) {
                        up[i] = 0;
                        LogUtils.e(TAG, e);
                    }
                }

                String[] now_version = nowversion.split("\\.");
                int[] now = new int[3];
                for (int i = 0; i < now_version.length && i < now.length; i++) {
                    try {
                        now[i] = Integer.parseInt(now_version[i]);
                    } catch (NumberFormatException e) {
                        now[i] = 0;
                        LogUtils.e(TAG, e);
                    }
                }

                // Parts are compared in order and the first difference decides. For example,
                // 2.10.1 from the server against 2.9.5 installed gives [2,10,1] and [2,9,5]: the
                // first parts match, 10 is greater than 9, so isForce runs.
                if (up[0] != now[0]) {
                    if (up[0] > now[0]) {
                        isForce(force);
                    } else {
                        firstOpen();
                    }
                } else {
                    if (up[1] != now[1]) {
                        if (up[1] > now[1]) {
                            isForce(force);
                        } else {
                            firstOpen();
                        }
                    } else {
                        if (up[2] != now[2]) {
                            if (up[2] > now[2]) {
                                isForce(force);
                            } else {
                                firstOpen();
                            }
                        } else {
                            firstOpen();
                        }
                    }
                }
            } else {
                firstOpen();
            }
        } else {
            firstOpen();
        }
    }

    protected void isForce(String isForce) {
        UpdateVersionDialog updateVersionDialog = new UpdateVersionDialog(this, myupdateinfo);
        updateVersionDialog.setUpdateDialogCallBack(this);
        // Only "1" shows the dialog as a forced update; any other value cancels the dialog instead
        // of showing it.
        if ("1".equals(isForce)) {// 强制更新
            updateVersionDialog.show();
            updateVersionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    // While the forced dialog is open, a first Back press finishes the activity
                    // instead of closing the dialog; repeated key events are not consumed.
                    if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                        finish();
                        // 捕获返回键的方法
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        } else {
            updateVersionDialog.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate sets allowD to false, so this debug line prints only if that flag is set again.
        LogUtils.d("测试时间 onDestroy：" + TimeUtils.timeFormat(new Date().getTime(), "yyyy-MM-dd HH:mm:ss SSS"));
    }

    protected void ShowDialog(String app_close_text) {
        // The closing notice is shown only when its text is non-empty. Its
        // button closes the activity.
        if (app_close_text != null && !"".equals(app_close_text)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(WelcomeActivity.this);
            builder.setMessage("" + app_close_text);
            builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.create().show();
        }
    }

    /************************************** 版本更新接口 **********************************************************/

    @Override
    public void forceUpdate() {
        // 强制更新
        this.finish();
    }

    /**
     * A non-forced update, chosen from the dialog, continues to the countdown and the main screen.
     */
    @Override
    public void unForceUpdate() {
        // 不强制更新
        firstOpen();
    }

    /**
     * Cancelling the dialog also continues the launch instead of closing the app.
     */
    @Override
    public void updateCancel() {
        // 用户点击取消
        firstOpen();
    }
}
