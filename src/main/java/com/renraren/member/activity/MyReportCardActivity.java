/*
 * Shows the user's guessing report card, with a weekly and a yearly block of counts, rates and
 * scores under a header of name, avatar, team and level. The user can page through periods, save
 * the card as an image and share it. Loading starts in initDataByHttp: getWeekInfo and getYearInfo
 * each refresh the token on a worker thread and post a Volley request. The response goes through
 * ParsingJSON into transcriptWeek or transcriptYear and then into the matching update method.
 * saveReportImg draws layout_my_report_card into a bitmap, saves it to the gallery and keeps the
 * path in saveImgUrl for the share methods, while isChange and the action extra decide when that
 * snapshot must be retaken.
 */
package com.renraren.member.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.bean.GuessTranscript;
import com.renraren.member.callback.SharePlatformActionListener;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.view.LoadingTitleDialog;
import com.renraren.member.showphoto.ImagePagerActivity;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.renraren.member.view.ShareView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成绩单
 */
public class  MyReportCardActivity extends BaseActivity implements View.OnClickListener, ShareView.ClickShareAction, PlatformActionListener {
    /**
     * Overlay shown by initDataByHttp and hidden by both the success and the error path of
     * getDataPost; with the week and year requests in flight together, it hides as soon as the
     * first of them finishes.
     */
    public FrameLayout loadingLayout;
    View btn_pre_week, btn_next_week;
    TextView tv_week_info, tv_guess_count_week, tv_win_count_week, tv_hit_rate_week, tv_return_rate_week, tv_get_score_week
            , tv_get_score_unit_week, tv_guess_score_week, tv_guess_score_unit_week;
    View btn_pre_year, btn_next_year;
    TextView tv_year_info, tv_guess_count_year, tv_win_count_year, tv_hit_rate_year, tv_return_rate_year, tv_get_score_year
            , tv_get_score_unit_year, tv_guess_score_year, tv_guess_score_unit_year;
    private JSONObject jObj;
    LoadingTitleDialog loadTitleDialog;
    View layout_my_report_card, btn_save_img, btn_share;
    ImageView user_icon, exp_icon, team_logo;
    TextView exp_name, team_name, nick_name;
    /**
     * Last weekly transcript parsed from a successful reply; it stays null until one arrives and
     * keeps its old value when a later reply fails. Its last and next values drive the week
     * arrows.
     */
    GuessTranscript transcriptWeek;
    GuessTranscript transcriptYear;
    /**
     * Intent extra "action"; when it equals ACTION_SHARE, initView opens the share panel, and once
     * both transcripts are loaded the card is captured again and action is cleared so this happens
     * once.
     */
    private String action;
    public static String ACTION_SHARE = "share";
    Bitmap myReportBitMap;
    /**
     * Set when a paging arrow requests another period, which tells btn_share that the image at
     * saveImgUrl is stale; saveReportImg clears it after each capture.
     */
    boolean isChange = false;
    private ShareView mShareView;
    private View view_share;
    /**
     * Created while the activity is constructed on the main thread, so the delayed capture in
     * saveReportImg runs on the UI thread, where views may be drawn.
     */
    private Handler mHandler = new Handler();
    /**
     * 第三方分享
     */
    String saveImgUrl = "";
    String shareTitle = "";
    /**
     * 新浪
     */
    String shareContent_Sina = "";
    String shareUrl = "";
    /**
     * 朋友圈,微信
     */
    String shareContent = "";

    private RelativeLayout again_rel;
    private Button again_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initDataByHttp, because that method shows loadingLayout and the
        // replies write into the views initView looks up; action is read first because initView
        // checks it.
        setContentView(R.layout.activity_my_report_card);
        BaseActivity.tranGroupAndChild(findViewById(R.id.content_view));
        action = getIntent().getStringExtra("action");
        initView();
        initDataByHttp();

    }


    @Override
    public void initDataByHttp() {
        super.initDataByHttp();
        loadingLayout.setVisibility(View.VISIBLE);
        getWeekInfo(true, 0);
        getYearInfo(true, 0);

    }

    @Override
    protected void onResume() {
        super.onResume();
        UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
    }

    /**
     * Posts obj as JSON to url and routes the reply by type (2 for week, 3 for year) into
     * ParsingJSON. It is called from the worker threads in getWeekInfo and getYearInfo, and Volley
     * delivers both callbacks on the main thread, where the views are changed.
     */
    private void getDataPost(String url, JSONObject obj, final int type) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj,
                new CheckResponse<JSONObject>(this) {
                    @Override
                    public void onResponseData(JSONObject rsp) {
                        // ParsingJSON runs first so that the check below sees the transcript just
                        // parsed.
                        ParsingJSON(rsp, type);
                        // With the share action, the snapshot is taken again once both transcripts
                        // have loaded, so the shared image shows their figures.
                        if (ACTION_SHARE.equals(action) && transcriptWeek != null && transcriptYear != null) {
                            action = null;
                            saveReportImg(false);
                        }
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only hides the overlay; the transcripts and views keep whatever
                // they last held.
                Log.i("aaa", "error");
                loadingLayout.setVisibility(View.GONE);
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
     * A reply replaces the transcript only when errcode equals
     * HttpConstans.RESPONSE_STATUS_SUCESS; its data object is turned back into a string and parsed
     * by fastjson into GuessTranscript. The finally block refreshes the views even when errcode
     * differs or a key is missing, so they then show the previous transcript, or stay unchanged
     * when there is none yet. Any type other than 2 or 3 does nothing.
     */
    private void ParsingJSON(JSONObject json, int type) {

        switch (type) {
            case 2:
                try {
                    if (json.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        transcriptWeek = JSON.parseObject(
                                json.getJSONObject("data").toString(), GuessTranscript.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                } finally {
                    updateGuessTranscriptWeekInfo();
                }
                break;
            case 3:
                try {
                    if (json.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        transcriptYear = JSON.parseObject(
                                json.getJSONObject("data").toString(), GuessTranscript.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    updateGuessTranscriptYearInfo();
                }
                break;
        }

    }


    /**
     * A last or next value of 0 means there is no neighbouring period, so that arrow is hidden;
     * any other value is the request_num the arrow sends from onClick. Numbers are written as text
     * with + "" and rates get a "%" suffix, so a hit rate of 60 shows as "60%".
     */
    private void updateGuessTranscriptWeekInfo() {

        if (transcriptWeek != null) {
            if (transcriptWeek.getLast() == 0) {
                btn_pre_week.setVisibility(View.GONE);
            } else {
                btn_pre_week.setVisibility(View.VISIBLE);

            }
            if (transcriptWeek.getNext() == 0) {
                btn_next_week.setVisibility(View.GONE);
            } else {
                btn_next_week.setVisibility(View.VISIBLE);

            }
            GuessTranscript.TranscriptLog weekLog = transcriptWeek.getWeek_log();

            if (weekLog != null) {


                // The heading is 周数据 followed by the log's date in parentheses.
                tv_week_info.setText("周数据 (" + weekLog.getDate() + ")");
                tv_guess_count_week.setText(weekLog.getGuess_count() + "");
                tv_win_count_week.setText(weekLog.getWin_count() + "");
                tv_hit_rate_week.setText(weekLog.getHit_rate() + "%");
                tv_return_rate_week.setText(weekLog.getReturn_rate() + "%");
                tv_get_score_week.setText(weekLog.getGet_score() + "");
                tv_get_score_unit_week.setText(weekLog.getGet_score_unit() + "");
                tv_guess_score_week.setText(weekLog.getScore() + "");
                tv_guess_score_unit_week.setText(weekLog.getScore_unit() + "");

            }

        }

    }

    /**
     * Mirrors the weekly method for transcriptYear and its year_log; the heading is the year
     * followed by 年数据.
     */
    private void updateGuessTranscriptYearInfo() {

        if (transcriptYear != null) {
            if (transcriptYear.getLast() == 0) {
                btn_pre_year.setVisibility(View.GONE);
            } else {
                btn_pre_year.setVisibility(View.VISIBLE);

            }
            if (transcriptYear.getNext() == 0) {
                btn_next_year.setVisibility(View.GONE);
            } else {
                btn_next_year.setVisibility(View.VISIBLE);

            }
            GuessTranscript.TranscriptLog yearLog = transcriptYear.getYear_log();
            if (yearLog != null) {

                tv_year_info.setText(yearLog.getYear() + "年数据");
                tv_guess_count_year.setText(yearLog.getGuess_count() + "");
                tv_win_count_year.setText(yearLog.getWin_count() + "");
                tv_hit_rate_year.setText(yearLog.getHit_rate() + "%");
                tv_return_rate_year.setText(yearLog.getReturn_rate() + "%");
                tv_get_score_year.setText(yearLog.getGet_score() + "");
                tv_get_score_unit_year.setText(yearLog.getGet_score_unit() + "");
                tv_guess_score_year.setText(yearLog.getScore() + "");
                tv_guess_score_unit_year.setText(yearLog.getScore_unit() + "");

            }

        }

    }

    /**
     * Looks up every view and wires the listeners; the name, team, avatar and level in the header
     * come from GlobalConstants, not from the transcript requests.
     */
    private void initView() {
        layout_my_report_card = findViewById(R.id.layout_my_report_card);
        loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);

        //周数据

        btn_pre_week = findViewById(R.id.btn_pre_week);
        btn_next_week = findViewById(R.id.btn_next_week);
        tv_week_info = (TextView) findViewById(R.id.tv_week_info);
        tv_guess_count_week = (TextView) findViewById(R.id.tv_guess_count_week);
        tv_win_count_week = (TextView) findViewById(R.id.tv_win_count_week);
        tv_hit_rate_week = (TextView) findViewById(R.id.tv_hit_rate_week);
        tv_return_rate_week = (TextView) findViewById(R.id.tv_return_rate_week);
        tv_get_score_week = (TextView) findViewById(R.id.tv_get_score_week);
        tv_get_score_unit_week = (TextView) findViewById(R.id.tv_get_score_unit_week);
        tv_guess_score_week = (TextView) findViewById(R.id.tv_guess_score_week);
        tv_guess_score_unit_week = (TextView) findViewById(R.id.tv_guess_score_unit_week);
        btn_pre_week.setOnClickListener(this);
        btn_next_week.setOnClickListener(this);

        //年数据

        btn_pre_year = findViewById(R.id.btn_pre_year);
        btn_next_year = findViewById(R.id.btn_next_year);
        tv_year_info = (TextView) findViewById(R.id.tv_year_info);
        tv_guess_count_year = (TextView) findViewById(R.id.tv_guess_count_year);
        tv_win_count_year = (TextView) findViewById(R.id.tv_win_count_year);
        tv_hit_rate_year = (TextView) findViewById(R.id.tv_hit_rate_year);
        tv_return_rate_year = (TextView) findViewById(R.id.tv_return_rate_year);
        tv_get_score_year = (TextView) findViewById(R.id.tv_get_score_year);
        tv_get_score_unit_year = (TextView) findViewById(R.id.tv_get_score_unit_year);
        tv_guess_score_year = (TextView) findViewById(R.id.tv_guess_score_year);
        tv_guess_score_unit_year = (TextView) findViewById(R.id.tv_guess_score_unit_year);
        btn_pre_year.setOnClickListener(this);
        btn_next_year.setOnClickListener(this);


        btn_save_img = findViewById(R.id.btn_save_img);
        btn_save_img.setOnClickListener(this);
        btn_share = findViewById(R.id.btn_share);
        btn_share.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        user_icon = (ImageView) findViewById(R.id.user_icon);
        exp_icon = (ImageView) findViewById(R.id.exp_icon);
        team_logo = (ImageView) findViewById(R.id.team_logo);
        exp_name = (TextView) findViewById(R.id.exp_name);
        team_name = (TextView) findViewById(R.id.team_name);
        nick_name = (TextView) findViewById(R.id.nick_name);

        exp_name.setText("" + GlobalConstants.EXP_NAME);
        team_name.setText("" + GlobalConstants.HOME_TEAM_NAME);
        nick_name.setText("" + GlobalConstants.USER_NAME);
        // The avatar is requested through Util.getImageALiUrl at tranWidth(126) for both sides,
        // cut to a circle, cached on disk, and shown with portrait_img as placeholder and error
        // image.
        Glide.with(getApplicationContext())
                .load(Util.getImageALiUrl(GlobalConstants.USER_AVATAR, tranWidth(126), tranWidth(126)))
                .transform(new GlideCircleTransform(this))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.portrait_img).error(R.drawable.portrait_img)
                .into(user_icon);
        Glide.with(getApplicationContext())
                .load(GlobalConstants.HOME_TEAM_LOGO).error(R.drawable.logo_team)
                .into(team_logo);

        Util.setLevelImg(GlobalConstants.EXP_ICON, exp_icon);

        view_share = findViewById(R.id.view_share);
        mShareView = (ShareView) findViewById(R.id.share_View);
        mShareView.setEnabled(true);
        mShareView.setShareInterface(this);
        // view_share acts as a backdrop: it appears and disappears with the share panel, and a tap
        // on it dismisses the panel.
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

        // With the share action the panel opens before any data arrives, so btn_share captures the
        // card as it looks then; getDataPost retakes the snapshot once both transcripts are in.
        if (ACTION_SHARE.equals(action)) {
            btn_share();

        }

        again_rel = (RelativeLayout)findViewById(R.id.again_rel);
        again_btn = (Button) findViewById(R.id.again_btn);
        // Retry repeats the first-page load for both blocks, with the overlay shown again.
        again_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDataByHttp();
            }
        });

    }


    //周数据
    public void getWeekInfo(boolean first, final int request_num) {
        // Each call starts its own thread, refreshes the token with Util.updateToken, then builds
        // the body: null on the first load, otherwise request_num. For example, pressing the
        // previous-week arrow when transcriptWeek.getLast() is 5 posts {"request_num":5}. The URL
        // comes from Util.getUploadTokenURL with the same body and the week path, and the reply is
        // tagged type 2.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(MyReportCardActivity.this);
                try {


                    JSONObject jObj = new JSONObject();

                    if (first) {
                        jObj = null;
                    } else {
                        jObj.put("request_num", request_num);
                    }
                    getDataPost(Util.getUploadTokenURL(jObj,
                            "/api/v2_2/guess/transcript/week"), jObj, 2);

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });

        th.start();
    }

    ////年数据
    public void getYearInfo(boolean first, final int request_num) {
        // Same steps as getWeekInfo, using the year path and tagging the reply type 3.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(MyReportCardActivity.this);
                try {

                    JSONObject jObj = new JSONObject();

                    if (first) {
                        jObj = null;
                    } else {
                        jObj.put("request_num", request_num);
                    }
                    getDataPost(Util.getUploadTokenURL(jObj,
                            "/api/v2_2/guess/transcript/year"), jObj, 3);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        th.start();
    }

    @Override
    public void onClick(View v) {
        // Paging arrows act only when the transcript exists and the neighbouring value is nonzero.
        // They set isChange so the next share recaptures, and reload only their own block, without
        // showing the loading overlay.
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;

            case R.id.btn_share:
                btn_share();

                break;
            case R.id.btn_pre_week:
                if (transcriptWeek != null
                        && transcriptWeek.getLast() != 0) {
                    isChange = true;

                    getWeekInfo(false, transcriptWeek.getLast());
                }


                break;
            case R.id.btn_next_week:
                if (transcriptWeek != null
                        && transcriptWeek.getNext() != 0) {
                    isChange = true;

                    getWeekInfo(false, transcriptWeek.getNext());
                }


                break;

            case R.id.btn_pre_year:
                if (transcriptYear != null
                        && transcriptYear.getLast() != 0) {
                    isChange = true;

                    getYearInfo(false, transcriptYear.getLast());
                }


                break;
            case R.id.btn_next_year:
                if (transcriptYear != null
                        && transcriptYear.getNext() != 0) {
                    isChange = true;

                    getYearInfo(false, transcriptYear.getNext());
                }

                break;

            case R.id.btn_save_img:
                // The save button passes showMessage=true to saveImageToGallery; the capture paths
                // used for sharing pass false.
                saveReportImg(true);
                break;
        }

    }


    /**
     * A new capture is made only when none exists yet (saveImgUrl is empty) or a period has
     * changed, and the dialog shown here is dismissed at the end of that capture. The panel
     * toggles either way, so it can open before the new path is stored; the share methods read
     * saveImgUrl only when a platform is picked.
     */
    public void btn_share() {
        if ("".equals(saveImgUrl) || isChange) {

            loadTitleDialog = new LoadingTitleDialog(this, "生存成绩单中~");
            dialogShow(loadTitleDialog, this);
            saveReportImg(false);

        }

        if (mShareView.isShow()) {
            mShareView.dismiss();
        } else {
            mShareView.show();

        }
    }


    /**
     * Enables and builds the drawing cache, then 100 ms later on the main thread draws the card
     * into a new bitmap with getViewBitmap and saves it through
     * ImagePagerActivity.saveImageToGallery, whose returned path becomes saveImgUrl. Afterwards it
     * releases the cache, clears isChange and dismisses loadTitleDialog.
     */
    private void saveReportImg(final boolean showMessage) {
        // 设置绘图缓存
        layout_my_report_card.setDrawingCacheEnabled(true);
        layout_my_report_card.buildDrawingCache();
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                myReportBitMap = getViewBitmap(layout_my_report_card);
                saveImgUrl = ImagePagerActivity.saveImageToGallery(
                        MyReportCardActivity.this, myReportBitMap, showMessage);
                // 设置关闭绘图缓存
                layout_my_report_card.setDrawingCacheEnabled(false);
                layout_my_report_card.destroyDrawingCache();
                isChange = false;
                dialogDismiss(loadTitleDialog);
            }
        }, 100);

    }

    /**
     * Draws the view at its current laid-out size into an ARGB_8888 bitmap at 4 bytes per pixel,
     * so a 1080 x 1920 card takes 8,294,400 bytes, about 8.3 MB. Bitmap.createBitmap throws when
     * the width or height is 0, so the view must already be laid out.
     */
    public static Bitmap getViewBitmap(View layout) {
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(),
                layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cvs = new Canvas(bitmap);
        layout.draw(cvs);
        return bitmap;
    }

    /**
     * Each share method logs a shareBeauty click event with its type and shares the image at
     * saveImgUrl with shareTitle and a text, using SinaWeibo.ShareParams for every platform. A
     * SharePlatformActionListener built with shareUrl gets this activity as its listener, so a
     * finished share reaches onComplete here. Sina alone uses shareContent_Sina as its text.
     */
    @Override
    public void shareSina() {
        ClickEvent.add(this, "shareBeauty", "type", "sina");
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();

        sp.setTitle(shareTitle);

        sp.setText(shareContent_Sina);

        sp.setImagePath(saveImgUrl);
        Platform weibo = ShareSDK.getPlatform(this,
                SinaWeibo.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(
                this, shareUrl);
        spa.setListener(this);
        weibo.setPlatformActionListener(spa);
        weibo.share(sp);

    }

    /**
     * Targets the Wechat platform, sets SHARE_IMAGE and a null URL, so the saved card goes out as
     * a picture.
     */
    @Override
    public void shareWechat() {
        ClickEvent.add(this, "shareBeauty", "type", "wechatTimeline");
        SinaWeibo.ShareParams wechat = new SinaWeibo.ShareParams();
        wechat.setTitle(shareTitle);
        wechat.setText(shareContent);

        wechat.setImagePath(saveImgUrl);
        wechat.setUrl(null);
        wechat.setShareType(Platform.SHARE_IMAGE);

        Platform weixin = ShareSDK.getPlatform(this,
                Wechat.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(
                this, shareUrl);
        spa.setListener(this);
        weixin.setPlatformActionListener(spa);
        weixin.share(wechat);

    }

    /**
     * The same image share as shareWechat, sent to the WechatMoments platform, which is fetched
     * without passing a context.
     */
    @Override
    public void shareFriend() {
        ClickEvent.add(this, "shareBeauty", "type", "wechatSession");
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        sp.setText(shareContent);
        sp.setImagePath(saveImgUrl);
        sp.setUrl(null);
        sp.setShareType(Platform.SHARE_IMAGE);

        Platform wechat = ShareSDK
                .getPlatform(WechatMoments.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(
                this, shareUrl);
        spa.setListener(this);
        wechat.setPlatformActionListener(spa);
        wechat.share(sp);

    }

    /**
     * The QQ share sets no share type and sends only the title, shareContent and the image path.
     */
    @Override
    public void shareQQ() {
        ClickEvent.add(this, "shareBeauty", "type", "QQ");
        SinaWeibo.ShareParams qq = new SinaWeibo.ShareParams();
        qq.setTitle(shareTitle);

        qq.setText(shareContent);
        qq.setImagePath(saveImgUrl);
        Platform qqq = ShareSDK.getPlatform(this,
                QQ.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(
                this, shareUrl);
        spa.setListener(this);
        qqq.setPlatformActionListener(spa);
        qqq.share(qq);

    }

    /**
     * The Qzone share fetches its platform without a context, as shareFriend does, and sends the
     * same title, text and image.
     */
    @Override
    public void shareQzone() {
        ClickEvent.add(this, "shareBeauty", "type", "Qzone");
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        sp.setText(shareContent);
        sp.setImagePath(saveImgUrl);
        Platform qzone = ShareSDK.getPlatform(
                QZone.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(
                this, shareUrl);
        spa.setListener(this);
        qzone.setPlatformActionListener(spa);
        qzone.share(sp);

    }

    @Override
    public void shareCancel() {

    }

    @Override
    public void onCancel(Platform arg0, int arg1) {

    }

    /**
     * Reached through the SharePlatformActionListener set in each share method; only success shows
     * a toast, while cancel and error stay silent.
     */
    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        ToastUtil.shortNormal(this, Util.getStringForXml(R.string.share_success));

    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each destroy empties the 12thImageCache directory under external storage through
        // deleteAllFiles; any exception is printed and ignored.
        try {
            String defaultDir = "12thImageCache";
            File defaultFileDir = new File(Environment.getExternalStorageDirectory(), defaultDir);
            deleteAllFiles(defaultFileDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth first: each subdirectory is emptied before its own delete, since File.delete
     * fails on a directory that is not empty. The root is removed only when it is a plain file; a
     * directory root is emptied but kept, and a missing root is ignored.
     */
    private void deleteAllFiles(File root) {
        if (root.isDirectory()) {
            File files[] = root.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isDirectory()) { // 判断是否为文件夹
                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                        }
                    } else {
                        if (f.exists()) { // 判断是否存在
                            try {
                                f.delete();
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            }
        } else {
            if (root.exists()) { // 判断是否存在
                try {
                    root.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
