/*
 * Shows the signed-in user's achievement screen: level, experience and login count, a profile
 * header with avatar, team, cover and coin balance, a paged strip of recommended goods that ends
 * in an invite page, and share actions for five social platforms. Every server call goes through
 * getDataPost, which queues a Volley POST and passes the JSON reply to ParsingJSON with a type
 * code: 1 achievement, 2 user info, 3 cover update, 4 recommended goods. A successful type 2 reply
 * fills the share fields and the invite image, then requests types 1 and 4 itself, so the goods
 * strip is only built after those values are set. Changing the cover runs picker or camera, then
 * crop, then an OSS upload whose server callback id is posted as type 3, with uplod_bool tracking
 * the upload across onResume.
 */
package com.renraren.member.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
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
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.bean.AchievementAutoBean;
import com.renraren.member.bean.MyAchievementBean;
import com.renraren.member.bean.UserInfoBean;
import com.renraren.member.bean.UserInformationBean;
import com.renraren.member.callback.SharePlatformActionListener;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.crop.Crop;
import com.renraren.member.crop.util.FileUtils;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.imageselector.GlideLoader;
import com.renraren.member.ji.imageselector.ImageConfig;
import com.renraren.member.ji.imageselector.ImageSelector;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.view.BasePopupWindow;
import com.renraren.member.ji.view.LoadingTitleDialog;
import com.renraren.member.ji.view.SpringProgressView;
import com.renraren.member.pageradapter.NewItemPagerAdapter;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.Util;
import com.renraren.member.view.ShareView;
import com.renraren.member.view.viewpager.AutoScrollViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的成就（我的IQ）
 */
public class MyAchievementActivity extends BaseActivity implements OnClickListener, ShareView.ClickShareAction, PlatformActionListener {

    /**
     * Bottom share panel; this activity is registered as its share interface, so its share actions
     * arrive in the share methods further down.
     */
    private ShareView mShareView;

    private TextView myCoinsText;

    /**
     * Auto-scrolling pager filled by the type 4 reply: one page per group of four recommended
     * goods, plus a final invite page.
     */
    private AutoScrollViewPager detail_img;

    /**
     * Container of the goods pager; it is set visible only when a type 4 reply contains at least
     * one item.
     */
    private View adaLayout;
    private LinearLayout dotLayout;

    private TextView next_level_text, next_experience_text;
    /**
     * Receives the next-level progress from the type 1 reply, multiplied by 100 and cast to int.
     */
    private SpringProgressView pb_progressbar;

    /**
     * Universal Image Loader settings for the avatar: memory and disk caching, RGB_565 bitmaps at
     * two bytes per pixel, the default portrait while loading and on failure, and a 100 ms
     * fade-in.
     */
    private DisplayImageOptions options;

    private ImageView mImageView; // 封面

    private LinearLayout close;// 关闭
    private LinearLayout help_img;
    /**
     * Bottom popup offering album, camera or cancel for a new cover; built in initPopupWindow and
     * toggled by tapping rel_background.
     */
    private PopupWindow popupWindow;
    private ImageView user_head;
    private TextView user_name;
    private ImageView user_sex;
    private TextView IQ_name;
    private TextView ball_IQ_text;
    private TextView login_number_text;

    private TextView team_name;
    private ImageView team_logo;

    private RelativeLayout btn_my_coins, btn_coins_shop, btn_my_order;
    private View btn_coins_recharge, btn_recharge_orderlist;
    private TextView Order_number_text;

    private LinearLayout MyAchievementDetails_btn;

    /**
     * Local path of the image to crop: either the camera output file, stored before the camera is
     * launched, or the first path returned by the image selector.
     */
    private String mCurrentPhotoPath;

    private ImageView head;
    RelativeLayout rel_background;

    private Button again_btn;
    private RelativeLayout again_rel;

    /**
     * Request code for the image selector. It shares one switch in onActivityResult with the
     * camera, avatar-change and Crop codes, and Java rejects duplicate case labels, so all of
     * these codes are distinct.
     */
    public static final int IMAGE_REQUEST_CODE = 1;

    /**
     * Upload state: set true when a crop succeeds and an upload should start, true again when OSS
     * reports success, false when OSS reports failure. uploadStart does nothing while it is false,
     * and onResume skips the user-info refresh while it is true.
     */
    private boolean uplod_bool;

    /**
     * Temp directory on external storage that holds camera captures and crop outputs; created in
     * onCreate and deleted in onDestroy.
     */
    private File mTempDir;
    /**
     * Request codes for the camera capture and for LookHeadPictureActivity, which returns the path
     * of a changed avatar.
     */
    private final static int REQUEST_CODE_CAPTURE_CAMEIA = 1458;
    private final static int REQUEST_CODE_CHANGE_ICON = 1459;

    /**
     * fileNameStr is the local crop output path that gets uploaded, uploadPicturesFileName is the
     * OSS object key built in beginCrop, and cover is the cover URL from the last user-info reply.
     */
    String fileNameStr, cover, uploadPicturesFileName;

    private View view_share;

    /**
     * Share title, texts, image and link stay empty until a successful type 2 reply copies them
     * from its invite_share object; a share started before that sends empty values.
     */
    private String shareTitle = "";
    private String shareContent = "";
    private String shareContent_Sina = "";
    private String shareImg = "";
    private String shareUrl = "";

    /**
     * Full-screen loading overlay, made visible in initView and hidden by the first reply or error
     * of any request.
     */
    private FrameLayout loadingLayout;

    /**
     * Passed to Crop.setCropType in beginCrop; this class never changes it from false.
     */
    boolean isCircleCrop = false;

    UserInfoBean user;

    /**
     * Upload dialog, created on the first upload and reused afterwards; it is closed by the type 3
     * reply or error, or handed to uploadFailed when OSS fails.
     */
    LoadingTitleDialog loadTitleDialog = null;
    /**
     * List given to the image selector through pathList; onActivityResult clears it after a pick
     * returns.
     */
    private ArrayList<String> resultPath = new ArrayList<>();

    /**
     * Invite banner URL from the type 2 reply, loaded into the last page of the goods pager; type
     * 4 is only requested after this has been set.
     */
    private String Str_shareImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement_layout);
        BaseActivity.tranGroupAndChild(findViewById(R.id.main));

        // initOSS runs once here, before any cover upload can be started from the popup.
        initOSS();

        // Camera and crop files are written here; mkdirs also creates any missing parent
        // directories.
        mTempDir = new File(Environment.getExternalStorageDirectory(), "Temp");
        if (!mTempDir.exists()) {
            mTempDir.mkdirs();
        }

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.drawable.portrait_img)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.portrait_img)
                .showImageOnFail(R.drawable.portrait_img)
                .displayer(new FadeInBitmapDisplayer(100))
                .build();

        // initView binds every view the reply handlers write to, so it has to run before the first
        // request is queued.
        initView();

        initData();


        initPopupWindow();

    }

    /**
     * Starts the achievement request (type 1) on its own worker thread and then the user-info
     * request on another, so their replies can arrive in either order.
     */
    private void initData() {


        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                // The token refresh runs first, on this worker thread instead of the main thread,
                // and the request URL is built only after it returns.
                Util.updateToken(MyAchievementActivity.this);
                getDataPost(Util.getUploadTokenURL(null, "/api/v2_2/user/achievement"), null, 1);
            }
        });
        th.start();

        getUserInfo();

    }


    /**
     * Requests profile data (type 2) for GlobalConstants.USER_ID on a worker thread after a token
     * refresh. Without a user id nothing is sent, so no reply arrives to hide the loading overlay.
     * Called from initData and from onResume.
     */
    public void getUserInfo() {
        Thread th = new Thread(new Runnable() {
            JSONObject obj2;

            @Override
            public void run() {
                Util.updateToken(MyAchievementActivity.this);
                try {
                    if (GlobalConstants.USER_ID != null) {
                        obj2 = new JSONObject();
                        obj2.put("user_id", "" + GlobalConstants.USER_ID);
                        getDataPost(Util.getUploadTokenURL(obj2, "/api/v2_2/user/info"), obj2, 2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();
    }

    /**
     * Binds the views, registers this activity as click listener for the header and shortcut
     * buttons, and connects the share panel to its dimming overlay.
     */
    private void initView() {
        mImageView = (ImageView) findViewById(R.id.imageview);
        detail_img = (AutoScrollViewPager) findViewById(R.id.detail_img);
        adaLayout = findViewById(R.id.adaLayout);
        dotLayout = (LinearLayout) findViewById(R.id.dotLayout);

        pb_progressbar = (SpringProgressView) findViewById(R.id.pb_progressbar);

        close = (LinearLayout) findViewById(R.id.close);
        help_img = (LinearLayout) findViewById(R.id.help_img);
        btn_my_coins = (RelativeLayout) findViewById(R.id.btn_my_coins);
        btn_coins_shop = (RelativeLayout) findViewById(R.id.btn_coins_shop);
        btn_my_order = (RelativeLayout) findViewById(R.id.btn_my_order);

        btn_coins_recharge = findViewById(R.id.btn_coins_recharge);
        btn_recharge_orderlist = findViewById(R.id.btn_recharge_orderlist);

        MyAchievementDetails_btn = (LinearLayout) findViewById(R.id.MyAchievementDetails_btn);

        head = (ImageView) findViewById(R.id.head);
        IQ_name = (TextView) findViewById(R.id.IQ_name);
        ball_IQ_text = (TextView) findViewById(R.id.ball_IQ_text);
        login_number_text = (TextView) findViewById(R.id.login_number_text);
        myCoinsText = (TextView) findViewById(R.id.myCoinsText);
        Order_number_text = (TextView) findViewById(R.id.Order_number_text);

        next_level_text = (TextView) findViewById(R.id.next_level_text);
        next_experience_text = (TextView) findViewById(R.id.next_experience_text);

        rel_background = (RelativeLayout) findViewById(R.id.rel_background);
        user_head = (ImageView) findViewById(R.id.user_head);
        user_name = (TextView) findViewById(R.id.user_name);
        team_logo = (ImageView) findViewById(R.id.team_logo);
        team_name = (TextView) findViewById(R.id.team_name);


        user_sex = (ImageView) findViewById(R.id.user_sex);

        loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);
        // The overlay stays visible until getDataPost receives the first reply or error.
        loadingLayout.setVisibility(View.VISIBLE);

        user_head.setOnClickListener(this);
        close.setOnClickListener(this);
        help_img.setOnClickListener(this);
        btn_my_coins.setOnClickListener(this);
        btn_coins_shop.setOnClickListener(this);
        btn_my_order.setOnClickListener(this);
        btn_coins_recharge.setOnClickListener(this);
        btn_recharge_orderlist.setOnClickListener(this);
        MyAchievementDetails_btn.setOnClickListener(this);
        rel_background.setOnClickListener(this);
        // A View keeps a single OnClickListener, so this replaces the listener set on close a few
        // lines above; both paths end in finish.
        findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        view_share = findViewById(R.id.view_share);

        mShareView = (ShareView) findViewById(R.id.share_View);
        mShareView.setEnabled(true);
        mShareView.setShareInterface(this);  //实现分享接口
        // Keeps the view_share overlay in step with the panel: visible while the panel is shown,
        // gone once it is dismissed.
        mShareView.setOnShareStatusListener(new ShareView.onShareStatusListener() { //监听分享界面显示和隐藏
            @Override
            public void onShow() {
                view_share.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDismiss() {
                view_share.setVisibility(View.GONE);
            }
        });

        // Tapping the overlay around the panel closes the panel.
        view_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareView.isShow()) {
                    mShareView.dismiss();

                }
            }
        });
    }

    /**
     * Opens the single-select image picker; its result arrives in onActivityResult under
     * IMAGE_REQUEST_CODE and continues to beginCrop.
     */
    public void toPhotoSelect(View view) {


        ImageConfig imageConfig
                = new ImageConfig.Builder(new GlideLoader())
                .titleBgColor(Color.parseColor("#47984A"))
                .titleSubmitTextColor(Color.parseColor("#58A15A"))
                .titleTextColor(getResources().getColor(R.color.white))
                // 单选
                .singleSelect()

                .pathList(resultPath)
                .filePath(GlobalConstants.PICTURE_DEFAULT)
                .requestCode(IMAGE_REQUEST_CODE)
                .build();


        ImageSelector.open(this, imageConfig);
    }

    /**
     * Uploads the crop output at fileNameStr to OSS under the key uploadPicturesFileName, so
     * beginCrop must already have run. It does nothing unless uplod_bool is true, which handleCrop
     * sets just before calling it with a null view.
     */
    public void uploadStart(View view) {
        if (uplod_bool) {

            // The dialog is created on the first upload only and reused after that.
            if (loadTitleDialog == null){
                loadTitleDialog = new LoadingTitleDialog(this, Util.getStringForXml(R.string.loading_title_upload));
            }
            dialogShow(loadTitleDialog, this);

            // 构造上传请求
            PutObjectRequest put = new PutObjectRequest("example-bucket", uploadPicturesFileName, fileNameStr);
            // Upload progress is only written to the log, not shown to the user.
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    Log.d("aaa", "currentSize: " + currentSize + " totalSize: " + totalSize);
                }
            });
            // After storing the object, OSS calls the callbackUrl with the filename and user_id;
            // that server's reply becomes the callback body read in onSuccess.
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    put("callbackUrl", "http://" + GlobalConstants.HTTP_FLAG + "app.api.member.example/api/file/callback");
                    put("callbackBody", "filename=" + uploadPicturesFileName + "&user_id=" + GlobalConstants.USER_ID);

                }
            });
            put.setCallbackVars(new HashMap<String, String>() {
            });
            // The completion callbacks choose the next step: success sends the new cover id to the
            // server, failure clears uplod_bool and reports the error.
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, final PutObjectResult result) {
                    uplod_bool = true;
                    Thread th = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Util.updateToken(MyAchievementActivity.this);
                            try {
                                // The callback body is parsed as a JSON object and its id field is
                                // sent as cover in a type 3 request. If the body is not JSON or
                                // has no id, the JSONException is caught and printed, and no type
                                // 3 request is sent.
                                JSONObject json = new JSONObject(result.getServerCallbackReturnBody());
                                JSONObject obj = new JSONObject();
                                obj.put("cover", "" + json.getString("id"));
                                getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/user/cover"), obj, 3);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    th.start();
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

                    // Cleared so that onResume refreshes user info again.
                    uplod_bool = false;
                    // 请求异常
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("aaa", serviceException.getErrorCode());
                        Log.e("aaa", serviceException.getRequestId());
                        Log.e("aaa", serviceException.getHostId());
                        Log.e("aaa", serviceException.getRawMessage());

                    }
                    // Client and service errors both end here after logging, and the dialog is
                    // passed on to uploadFailed.
                    uploadFailed(loadTitleDialog);
                }
            });
        }
    }

    /**
     * Applies one reply according to its type code. Each branch acts only when errcode equals
     * RESPONSE_STATUS_SUCESS, except type 3, which otherwise shows the server message. A
     * JSONException stops that branch where it occurs, and it is only printed.
     */
    private void ParsingJSON(JSONObject jsonObject, int type) {
        switch (type) {
            case 1://获取成就内容
            {
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        //获取成功
                        MyAchievementBean bean = JSON.parseObject(jsonObject.getJSONObject("data").toString(), MyAchievementBean.class);
                        //头像等级
                        Util.setLevelImg(bean.getIcon(), head);
                        IQ_name.setText("" + bean.getName());

                        // Html.fromHtml renders two font colors: a grey label followed by a darker
                        // value.
                        String str_ball_IQ = "<font color=\"#979797\" >" + Util.getStringForXml(R.string.my_achiecenment_exp) + "  </font>" +
                                "<font color=\"#676767\" >  " + bean.getExperience() + "</font>";
                        ball_IQ_text.setText(Html.fromHtml(str_ball_IQ));

                        String str_login_number = "<font color=\"#979797\" >" + Util.getStringForXml(R.string.login_text) + "  </font>"
                                + "<font color=\"#676767\" >  " + bean.getLogin_total() + Util.getStringForXml(R.string.my_achiecenment_text_day) + "</font>";
                        login_number_text.setText(Html.fromHtml(str_login_number));

                        String str_next_level = "<font color=\"#979797\" >" + Util.getStringForXml(R.string.my_achiecenment_next_level) + "  </font>"
                                + "<font color=\"#CCAB26\" >  " + bean.getNext().getName() + "</font>";
                        next_level_text.setText(Html.fromHtml(str_next_level));

                        // Shows current over required experience, for example 350/500, with the
                        // current value highlighted.
                        String str_next_experience = "<font color=\"#CCAB26\" >" + bean.getExperience() + "</font>"
                                + "<font color=\"#979797\" >/" + bean.getNext().getExperience() + "</font>";
                        next_experience_text.setText(Html.fromHtml(str_next_experience));


                        // The progress fraction is scaled by 100 and truncated by the int cast, so
                        // 0.456 becomes 45.
                        pb_progressbar.setCurrentCount((int) (bean.getNext().getProgress() * 100));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            break;
            case 2: {
                //用户信息
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {

                        // fastjson maps the whole data object to UserInformationBean, while the
                        // has() checks below read the raw JSONObject to see which keys the server
                        // sent.
                        UserInformationBean bean = JSON.parseObject(jsonObject.getJSONObject("data").toString(), UserInformationBean.class);
                        // If an avatar key is present, the image loader fetches it with options;
                        // otherwise the default portrait is set.
                        if (jsonObject.getJSONObject("data").has("avatar") && jsonObject.getJSONObject("data").getString("avatar") != null) {
                            ImageLoader.getInstance().displayImage(bean.getAvatar(), user_head, options);
                        } else {
                            user_head.setImageResource(R.drawable.portrait_img);
                        }


                        String str_name = "<b><font color=\"#ffffff\" style=\"font-weight:bold;\">" + bean.getName() + "</font></b>";

                        user_name.setText(Html.fromHtml(str_name));

                        //如果用户加入球队
                        if (jsonObject.getJSONObject("data").has("team")) {
                            // Team logo and name are only updated when a team key exists, so a
                            // user without a team keeps the layout's defaults.
                            Glide.with(getApplicationContext())
                                    .load(bean.getTeam().getTeam_logo())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.logo_team)
                                    .error(R.drawable.logo_team)
                                    .into(team_logo);
                            team_name.setText("" + bean.getTeam().getTeam_name());
                        }
                        if (jsonObject.getJSONObject("data").has("cover")) {

                            // The cover URL is kept in cover; without a cover key, a local
                            // background chosen by Util.getCoverId is used instead.
                            cover = bean.getCover();

                            Glide.with(getApplicationContext())
                                    .load(cover)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.achievement_bg)
                                    .error(R.drawable.achievement_bg)
                                    .centerCrop()
                                    .into(mImageView);
                        } else {
                            mImageView.setBackgroundResource(Util.getCoverId(this));
                        }

                        //性别
                        if (bean.getSex() == 1) {
                            // A sex value of 1 shows the boy icon; any other value, including 0,
                            // shows the girl icon.
                            user_sex.setBackgroundResource(R.drawable.sex_boy);
                        } else {
                            user_sex.setBackgroundResource(R.drawable.sex_gril);
                        }

                        //我的金币数量
                        myCoinsText.setText("" + priceText(bean.getScore().getUse_score()));

                        // Stored before type 4 is requested below, so the invite page always has
                        // this URL when it is built.
                        Str_shareImg = bean.getInvite_ad().getUrl();

                        //分享参数
                        shareTitle =  "" + bean.getInvite_share().getTitle();
                        // Share fields are filled only here; the "" + prefix turns a null from the
                        // bean into the text null rather than leaving the field null.
                        shareContent = "" + bean.getInvite_share().getDesc();
                        shareContent_Sina = "" + bean.getInvite_share().getDesc_weibo();
                        shareImg = "" + bean.getInvite_share().getPic();
                        shareUrl = "" + bean.getInvite_share().getUrl();


                        // Follow-up run only after a successful user-info reply: refetches the
                        // achievement (type 1), then, if USER_ID is set, asks for recommended
                        // goods sorted by score in ascending order (type 4).
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Util.updateToken(MyAchievementActivity.this);
                                getDataPost(Util.getUploadTokenURL(null, "/api/v2_2/user/achievement"), null, 1);
                                JSONObject obj2;
                                try {
                                    if (GlobalConstants.USER_ID != null) {
                                        obj2 = new JSONObject();
                                        obj2.put("sort", "score");
                                        obj2.put("order", "asc");
                                        getDataPost(Util.getUploadTokenURL(obj2, "/api/v2_2/goods/recommend"), obj2, 4);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            break;

            case 3: {
                //设置封面


                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {

                        // A success reply without a user key shows the updated-cover toast; a
                        // reply with that key shows nothing.
                        if (!jsonObject.has("user")) {
                            Toast.makeText(this, Util.getStringForXml(R.string.my_achiecenment_text_updata_Success), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Any other errcode shows the message sent by the server.
                        Toast.makeText(this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;

            case 4: {

                //推荐商品广告
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {

                        List<AchievementAutoBean> adsData = new ArrayList<AchievementAutoBean>();

                        try {
                            // If parsing the list throws, adsData keeps the empty list created
                            // above, so no pages are built.
                            adsData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), AchievementAutoBean.class);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }


                        // Number of four-slot pages, rounded up: 10 goods give 10 / 4 = 2, and the
                        // remainder 2 adds one more, so number is 3.
                        int number = adsData.size() / 4;
                        if (adsData.size() % 4 != 0) {
                            number++;
                        }

                        // With no goods the pager area is left as it was; otherwise it is shown
                        // and rebuilt from scratch.
                        if (adsData == null || adsData.size() <= 0) {
                        } else {
                            adaLayout.setVisibility(View.VISIBLE);

                            boolean startAutoScroll = true;
                            NewItemPagerAdapter adapter = new NewItemPagerAdapter();
                            List<ImageView> ivList = new ArrayList<ImageView>();
                            // Old dots are removed because this branch runs again whenever user
                            // info is refetched on resume.
                            dotLayout.removeAllViews();


                            // 广告页数+1等于轮播图总数量
                            int defaultSize = number + 1;
                            for (int i = 0; i < defaultSize; i++) {

                                ImageView iv = new ImageView(this);
                                iv.setScaleType(ScaleType.FIT_XY);


                                ImageView ball = new ImageView(this);

                                LinearLayout.LayoutParams lparams = new LayoutParams(
                                        LayoutParams.WRAP_CONTENT,
                                        LayoutParams.WRAP_CONTENT);
                                lparams.rightMargin = tranWidth(9);

                                if (i == 0) {
                                    ball.setBackgroundResource(R.drawable.point_focus);
                                } else {
                                    ball.setBackgroundResource(R.drawable.point_normal);
                                }
                            }


                            // Each page inflates a four-slot item, and slot k of page i shows good
                            // i*4+k if it exists. With 10 goods, page 2 fills img_1 and img_2 with
                            // goods 8 and 9 and leaves img_3 and img_4 as the layout defines them.
                            for (int i = 0; i < number; i++) {
                                View view = LayoutInflater.from(this).inflate(R.layout.auto_achievement_item, null);
                                ImageView img_1 = (ImageView) view.findViewById(R.id.img_1);
                                ImageView img_2 = (ImageView) view.findViewById(R.id.img_2);
                                ImageView img_3 = (ImageView) view.findViewById(R.id.img_3);
                                ImageView img_4 = (ImageView) view.findViewById(R.id.img_4);
                                BaseActivity.tranGroupAndChild(view);

                                if (adsData.size() > (i * 4)) {
                                    // Only the first file of a good is shown; if there is no file
                                    // list or no path, the placeholder image is set.
                                    if (adsData.get(i * 4).getFile() != null && adsData.get(i * 4).getFile().get(0).getPath() != null) {
                                        if (!BaseActivity.actIsDestory(MyAchievementActivity.this)) {
                                            Glide.with(getApplicationContext())
                                                    .load(adsData.get(i * 4).getFile().get(0).getPath())
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .placeholder(R.drawable.picture_fang)
                                                    .error(R.drawable.picture_fang)
                                                    .into(img_1);
                                        }
                                    } else {
                                        img_1.setImageResource(R.drawable.picture_fang);
                                    }

                                    // The id is captured as final for the click listener; a null
                                    // or empty id leaves the slot without a click action.
                                    final String str_goods_id = adsData.get(i * 4).getId();

                                    if (str_goods_id != null && !"".equals(str_goods_id)) {
                                        img_1.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent in = new Intent();

                                                // GoodsDetailsActivity receives the id as a string
                                                // extra named goods_id.
                                                in.putExtra("goods_id", "" + str_goods_id);
                                                in.setClass(MyAchievementActivity.this, GoodsDetailsActivity.class);
                                                MyAchievementActivity.this.startActivity(in);
                                            }
                                        });
                                    }


                                }

                                // Slots two to four repeat the first slot's logic at offsets +1,
                                // +2 and +3.
                                if (adsData.size() > (i * 4 + 1)) {

                                    if (adsData.get(i * 4 + 1).getFile() != null && adsData.get(i * 4 + 1).getFile().get(0).getPath() != null) {
                                        Glide.with(getApplicationContext())
                                                .load(adsData.get(i * 4 + 1).getFile().get(0).getPath())
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .placeholder(R.drawable.picture_fang)
                                                .error(R.drawable.picture_fang)
                                                .into(img_2);
                                    } else {
                                        img_2.setImageResource(R.drawable.picture_fang);
                                    }


                                    final String str_goods_id = adsData.get(i * 4 + 1).getId();

                                    if (str_goods_id != null && !"".equals(str_goods_id)) {
                                        img_2.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent in = new Intent();
                                                in.putExtra("goods_id", "" + str_goods_id);
                                                in.setClass(MyAchievementActivity.this, GoodsDetailsActivity.class);
                                                MyAchievementActivity.this.startActivity(in);
                                            }
                                        });
                                    }
                                }

                                if (adsData.size() > (i * 4 + 2)) {

                                    if (adsData.get(i * 4 + 2).getFile() != null && adsData.get(i * 4 + 2).getFile().get(0).getPath() != null) {
                                        Glide.with(getApplicationContext())
                                                .load(adsData.get(i * 4 + 2).getFile().get(0).getPath())
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .placeholder(R.drawable.picture_fang)
                                                .error(R.drawable.picture_fang)
                                                .into(img_3);
                                    } else {
                                        img_3.setImageResource(R.drawable.picture_fang);
                                    }

                                    final String str_goods_id = adsData.get(i * 4 + 2).getId();

                                    if (str_goods_id != null && !"".equals(str_goods_id)) {
                                        img_3.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent in = new Intent();
                                                in.putExtra("goods_id", "" + str_goods_id);
                                                in.setClass(MyAchievementActivity.this, GoodsDetailsActivity.class);
                                                MyAchievementActivity.this.startActivity(in);
                                            }
                                        });
                                    }
                                }

                                if (adsData.size() > (i * 4 + 3)) {

                                    if (adsData.get(i * 4 + 3).getFile() != null && adsData.get(i * 4 + 3).getFile().get(0).getPath() != null) {
                                        // The fourth slot is the only one that adds centerCrop to
                                        // its Glide load.
                                        Glide.with(getApplicationContext())
                                                .load(adsData.get(i * 4 + 3).getFile().get(0).getPath())
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .placeholder(R.drawable.picture_fang)
                                                .centerCrop()
                                                .error(R.drawable.picture_fang)
                                                .into(img_4);
                                    } else {
                                        img_4.setImageResource(R.drawable.picture_fang);
                                    }

                                    final String str_goods_id = adsData.get(i * 4 + 3).getId();
                                    if (str_goods_id != null && !"".equals(str_goods_id)) {
                                        img_4.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent in = new Intent();
                                                in.putExtra("goods_id", "" + str_goods_id);
                                                in.setClass(MyAchievementActivity.this, GoodsDetailsActivity.class);
                                                MyAchievementActivity.this.startActivity(in);
                                            }
                                        });
                                    }
                                }

                                // Each finished page is passed to adapter.setData, in page order.
                                adapter.setData(view);
                            }
                            //最后一个框 是 邀请广告图片

                            View view = LayoutInflater.from(this).inflate(R.layout.auto_achievement_end_item, null);
                            BaseActivity.tranGroupAndChild(view);

                            ImageView gallery_image = (ImageView) view.findViewById(R.id.gallery_image);

                            // Loads the invite banner stored by the type 2 reply that triggered
                            // this request.
                            Glide.with(getApplicationContext())
                                    .load(Str_shareImg)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.picture_fang)
                                    .error(R.drawable.picture_fang)
                                    .into(gallery_image);

                            BaseActivity.tranGroupAndChild(view);

                            // Tapping the invite page opens the share panel, or closes it if it is
                            // already showing.
                            view.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mShareView.isShow()) {
                                        mShareView.dismiss();
                                    } else {
                                        mShareView.show();
                                    }
                                }
                            });
                            adapter.setData(view);

                            detail_img.setAdapter(adapter);
                            // Starts at index adsData.size() * 100, for example 1000 for ten
                            // goods, instead of 0; the adapter decides which page that index
                            // shows.
                            detail_img.setCurrentItem(adsData.size() * 100);
                            detail_img.setInterval(3000);
                            if (startAutoScroll)
                                detail_img.startAutoScroll();
                        }

                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
            break;
        }
    }

    /**
     * Single click handler for the header, the shortcut buttons and the three popup buttons; each
     * case either opens one screen or acts on the popup.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.close:
                finish();
                break;

            // Tapping the header background opens the cover popup at the bottom of the screen, or
            // closes it if it is showing.
            case R.id.rel_background: {

                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAtLocation(rel_background, Gravity.BOTTOM, 0, 0);
                }
            }
            break;
            case R.id.help_img: {
                Intent in = new Intent();
                in.setClass(this, UpdateUserActivity.class);
                startActivity(in);
            }
            break;
            // Opened for a result; the returned local avatar path is shown in onActivityResult
            // under REQUEST_CODE_CHANGE_ICON.
            case R.id.user_head: {

                Intent in = new Intent();
                in.setClass(this, LookHeadPictureActivity.class);
                startActivityForResult(in, REQUEST_CODE_CHANGE_ICON);
            }
            break;

            case R.id.MyAchievementDetails_btn: {
                Intent in = new Intent();
                in.setClass(this, MyAchievementDetailsActivity.class);
                startActivity(in);
            }
            break;


            case R.id.btn_my_coins: {

                Intent in = new Intent();
                in.setClass(this, MyCoinsActivity.class);
                startActivity(in);
            }
            break;
            case R.id.btn_coins_shop: {
                Intent in = new Intent();
                in.setClass(this, GoodsShopActivity.class);
                startActivity(in);
            }
            break;

            case R.id.btn_coins_recharge: {
                // Records a click event before opening the recharge screen; the recharge-record
                // case below does the same.
                ClickEvent.add(this, "UserToRecharge");

                Intent in = new Intent();
                in.setClass(this, PayActivity.class);
                startActivity(in);

            }
            break;
            case R.id.btn_recharge_orderlist: {
                ClickEvent.add(this, "UserToRechargeRecord");
                Intent in = new Intent();
                in.setClass(this, RechargeOrderListActivity.class);
                startActivity(in);
            }
            break;

            case R.id.btn_my_order: {
                Intent in = new Intent();
                in.setClass(this, MyOrderActivity.class);
                startActivity(in);
            }
            break;
            // The last three cases come from the popup buttons registered in initPopupWindow. The
            // popup stays open while picking or taking a photo until handleCrop dismisses it, or
            // until cancel is pressed.
            case R.id.btn_photoAlbum: {
                toPhotoSelect(v);
                break;
            }
            case R.id.btn_takePictures: {
                takePicktrue(v);
                break;
            }
            case R.id.btn_ach_cancel: {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            }
        }

    }

    /**
     * Builds the cover popup from its layout, routes its three buttons to onClick, and closes it
     * when the popup's root view is tapped.
     */
    private void initPopupWindow() {

        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_achievement_layoout, null);
        LinearLayout btn_photoAlbum = (LinearLayout) contentView.findViewById(R.id.btn_photoAlbum);
        LinearLayout btn_takePictures = (LinearLayout) contentView.findViewById(R.id.btn_takePictures);
        LinearLayout btn_cancel = (LinearLayout) contentView.findViewById(R.id.btn_ach_cancel);
        btn_photoAlbum.setOnClickListener(this);
        btn_takePictures.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        contentView.findViewById(R.id.main).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Width is set to match the parent after construction; focusable and outside-touchable
        // with a transparent background drawable let a tap outside close the popup.
        popupWindow = new BasePopupWindow(this, contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00ffffff"));
        popupWindow.setBackgroundDrawable(dw);
    }

    /**
     * Queues a Volley JSON POST with obj as the body, or null for none, and passes the reply to
     * ParsingJSON with type. It can be called from worker threads because it only builds and
     * enqueues the request; Volley delivers the listener calls on the main thread, where the views
     * are changed.
     */
    private void getDataPost(String url, JSONObject obj, final int type) {



        // 新建volley请求，包含一个request的url地址
        JsonObjectRequest request = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, obj, new CheckResponse<JSONObject>(this) {

            @Override
            public void onResponseData(JSONObject jsonObject) {

                // Any reply hides the loading overlay, and for type 3 the upload dialog is closed
                // on both the reply path and the error path.
                loadingLayout.setVisibility(View.GONE);
                ParsingJSON(jsonObject, type);

                if (3 == type) {
                    dialogDismiss(loadTitleDialog);
                }


            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Errors are only logged; the views keep their current content and the request is
                // not retried.
                Log.i("aaa", "error");
                loadingLayout.setVisibility(View.GONE);
                if (3 == type) {
                    dialogDismiss(loadTitleDialog);
                }

                //网络数据获取失败
            }
        })

        {
            // Both headers declare JSON, matching the JSONObject body.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        // 将请求加入全局队列中
        mainapplication.addToRequestQueue(request);
    }


    /**
     * Formats the coin balance from the type 2 reply with a comma every three digits, counting
     * from the right, by reversing the string, cutting three-character groups and reversing back.
     * For 1234567, the reversed 7654321 gives 765, then 432, then the leftover 1, so 765,432,1
     * reverses to 1,234,567. For 123456 the loop leaves a trailing comma and an empty tail, which
     * endsWith removes, giving 123,456. An empty string stays empty, and a null price throws.
     */
    private String priceText(String price) {

        String str1 = price;

        str1 = new StringBuilder(str1).reverse().toString();
        String str2 = "";
        for (int i = 0; i < str1.length(); i++) {
            // The loop stops once fewer than three characters remain, and that last group is
            // appended without a comma.
            if (i * 3 + 3 > str1.length()) {
                str2 += str1.substring(i * 3, str1.length());
                break;
            }
            str2 += str1.substring(i * 3, i * 3 + 3) + ",";
        }
        if (str2.endsWith(",")) {
            str2 = str2.substring(0, str2.length() - 1);
        }
        str1 = new StringBuilder(str2).reverse().toString();

        return str1;
    }

    //分享回调
    @Override
    public void onCancel(Platform arg0, int arg1) {

    }

    /**
     * Shows the share-success toast; onCancel and onError give no feedback.
     */
    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        ToastUtil.shortNormal(this, Util.getStringForXml(R.string.share_success));
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
    }


    /**
     * Shares to Sina Weibo using the Weibo-specific text and the link as title URL; the
     * SharePlatformActionListener gets this activity as listener, so a completed share shows the
     * toast in onComplete.
     */
    @Override
    public void shareSina() {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        String content = shareContent_Sina;


        sp.setText(content);
        sp.setImageUrl(shareImg);
        sp.setTitleUrl(shareUrl);
        Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);


        SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
        spa.setListener(this);
        weibo.setPlatformActionListener(spa);  // 设置分享事件回调

        // 执行图文分享
        weibo.share(sp);
    }

    /**
     * Shares to a WeChat chat as a web page card built from the url. Every share method here
     * builds its parameters with SinaWeibo.ShareParams, and SHARE_WEBPAGE selects the link-card
     * type.
     */
    @Override
    public void shareWechat() {
        SinaWeibo.ShareParams wechat = new SinaWeibo.ShareParams();
        wechat.setTitle(shareTitle);
        wechat.setText(shareContent);
        wechat.setImageUrl(shareImg);
        wechat.setUrl(shareUrl);

        wechat.setShareType(Platform.SHARE_WEBPAGE);// 非常重要：一定要设置分享属性
        Platform weixin = ShareSDK.getPlatform(this, Wechat.NAME);


        SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
        spa.setListener(this);
        weixin.setPlatformActionListener(spa);  // 设置分享事件回调
        weixin.share(wechat);
    }

    /**
     * Same web page card as shareWechat, sent to WeChat Moments instead.
     */
    @Override
    public void shareFriend() {


        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        sp.setText(shareContent);
        sp.setImageUrl(shareImg);
        sp.setUrl(shareUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);// 非常重要：一定要设置分享属性
        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);


        SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
        spa.setListener(this);
        wechat.setPlatformActionListener(spa);  // 设置分享事件回调
        wechat.share(sp);
    }

    /**
     * QQ receives the link through setTitleUrl rather than setUrl.
     */
    @Override
    public void shareQQ() {
        SinaWeibo.ShareParams qq = new SinaWeibo.ShareParams();
        qq.setTitle(shareTitle);
        qq.setTitleUrl(shareUrl); // 标题的超链接
        qq.setText(shareContent);
        qq.setImageUrl(shareImg);
        Platform qqq = ShareSDK.getPlatform(this, QQ.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
        spa.setListener(this);
        qqq.setPlatformActionListener(spa);  // 设置分享事件回调
        qqq.share(qq);
    }

    /**
     * Same fields as shareQQ, sent to QZone.
     */
    @Override
    public void shareQzone() {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        sp.setTitleUrl(shareUrl); // 标题的超链接
        sp.setText(shareContent);
        sp.setImageUrl(shareImg);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
        spa.setListener(this);
        qzone.setPlatformActionListener(spa);  // 设置分享事件回调
        qzone.share(sp);
    }


    /******************* 照（选择）片处理 ******************/

    @Override
    public void shareCancel() {
    }

    /**
     * 拍照
     *
     * @param v
     */
    public void takePicktrue(View v) {
        getImageFromCamera();
    }

    /**
     * 打开相册
     *
     * @param v
     */
    public void pickImage(View v) {
        // The pick result comes back as Crop.REQUEST_PICK and onActivityResult passes it to
        // beginCrop.
        Crop.pickImage(this);
    }

    /**
     * 打开照相机
     */
    protected void getImageFromCamera() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A timestamped name under mTempDir keeps each capture separate; the camera app writes the
        // photo to this file through EXTRA_OUTPUT, and the path is stored before launching so the
        // result branch can crop it.
        String fileName = "Temp_camera" + String.valueOf(System.currentTimeMillis());
        File cropFile = new File(mTempDir, fileName);

        Uri fileUri = Uri.fromFile(cropFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        mCurrentPhotoPath = fileUri.getPath();
        startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
    }

    /**
     * Continues the cover flow for each request code, but only for RESULT_OK results, so cancelled
     * picks, captures and crops are ignored. Selector, camera and Crop pick results all lead to
     * beginCrop, and a finished crop leads to handleCrop.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        System.out.println(" onActivityResult result.getData() " + (result == null ? "null" : result.getData()));
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //图片选择
                case IMAGE_REQUEST_CODE:
                    if (resultCode == RESULT_OK && result != null) {
                        // The selector returns its paths in the select_result extra; only the
                        // first one is used, since the selector was opened in single-select mode.
                        List<String> pathList = result.getStringArrayListExtra("select_result");
                        for (String path : pathList) {
                            Log.i("ImagePathList", path);
                        }
                        if (pathList != null && pathList.size() > 0) {
                            try {
                                resultPath.clear();
                                mCurrentPhotoPath = pathList.get(0);
                                if (mCurrentPhotoPath != null) {
                                    beginCrop(Uri.fromFile(new File(mCurrentPhotoPath)));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }
                    break;
                //拍照
                case REQUEST_CODE_CAPTURE_CAMEIA:
                    System.out.println(" REQUEST_CODE_CAPTURE_CAMEIA " + mCurrentPhotoPath);
                    if (mCurrentPhotoPath != null) {
                        beginCrop(Uri.fromFile(new File(mCurrentPhotoPath)));
                    }
                    break;
                case REQUEST_CODE_CHANGE_ICON:
                    try {
                        // LookHeadPictureActivity returns a local file path in imgUrl; a missing
                        // extra or a bad path is caught and printed.
                        String imgUrl = result.getStringExtra("imgUrl");
                        user_head.setImageURI(Uri.fromFile(new File(imgUrl)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case Crop.REQUEST_CROP:
                    handleCrop(resultCode, result);
                    break;
                case Crop.REQUEST_PICK:
                    beginCrop(result.getData());
                    break;
            }
        }
    }

    /**
     * Shows the cropped image as the cover straight away, marks an upload as wanted and starts it,
     * then closes the popup if it is still open.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            System.out.println(" handleCrop: Crop.getOutput(result) " + Crop.getOutput(result));
            mImageView.setImageURI(Crop.getOutput(result));
            uplod_bool = true;
            uploadStart(null);

            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }


        }
    }

    /**
     * Prepares the names for the crop and the upload, then starts the crop. The object key is
     * Util.getStrProTime(picTime), a slash, the millisecond time and a random y: nextDouble lies
     * in [0,1), so times 91 plus 9 lies in [9,100), and the int cast gives 9 to 99. With picTime
     * 5000 and y 42, the file part is 500042.png.
     */
    private void beginCrop(Uri source) {

        Random r = new Random();
        int y = (int) (r.nextDouble() * 91 + 9);
        long picTime = System.currentTimeMillis();
        uploadPicturesFileName = Util.getStrProTime(
                picTime) + "/" + picTime + y + ".png";
        // The crop writes into a new timestamped file in mTempDir, and that path is what
        // uploadStart later sends.
        String fileName = "Temp_" + String.valueOf(System.currentTimeMillis());
        File cropFile = new File(mTempDir, fileName);
        Uri outputUri = Uri.fromFile(cropFile);
        fileNameStr = outputUri.getPath();

        // Square aspect, at most 1200 by 1200 pixels; the result is handled under
        // Crop.REQUEST_CROP in onActivityResult.
        new Crop(source).output(outputUri).setCropType(isCircleCrop).withAspect(1, 1).withMaxSize(1200, 1200).start(this);
    }

    /**
     * Deletes the Temp directory holding camera and crop files when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTempDir.exists()) {
            FileUtils.deleteFile(mTempDir);
        }
    }

    /**
     * Reloads user info, and through it the achievement and goods, each time the screen returns,
     * except while uplod_bool is true after a started or successful upload. On first start this
     * runs right after onCreate, which has already requested user info.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!uplod_bool) {
            getUserInfo();   //刷新
        }
    }
}
