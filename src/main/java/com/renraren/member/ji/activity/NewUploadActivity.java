/*
 * Lets a user compose a post with a title, body text, up to nine images, emoji and an optional
 * location, then uploads the images to object storage, submits the post and can share it
 * afterwards. onCreate reads the launch extras, builds the views, the emoji pager and its page
 * dots, and may open the camera, album or location picker straight away. Results from other
 * screens update the shared path list and location fields, and the views change through messages
 * to mHandler. On send, uploadStart uploads each image on its own thread, waits for all of them,
 * and posts the collected file ids with the text through getDataPost; ParsingJSON handles the
 * reply. The draft title and body are saved in preferences before leaving for another screen, and
 * cleared on success or discard.
 */
package com.renraren.member.ji.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.activity.HomeTeamActivity;
import com.renraren.member.activity.MainActivity;
import com.renraren.member.activity.map.AddAndToViewLocationActivity;
import com.renraren.member.bean.ShareBean;
import com.renraren.member.callback.SharePlatformActionListener;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.adapter.FaceAdapter;
import com.renraren.member.ji.adapter.ViewPagerAdapter;
import com.renraren.member.ji.entity.ChatEmoji;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.imageselector.GlideLoader;
import com.renraren.member.ji.imageselector.ImageConfig;
import com.renraren.member.ji.imageselector.ImageSelector;
import com.renraren.member.ji.listener.NoDoubleClickListener;
import com.renraren.member.ji.util.Bimp;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.FaceConversionUtil;
import com.renraren.member.ji.util.ImageFactory;
import com.renraren.member.ji.util.NetUtil;
import com.renraren.member.ji.util.PLToast;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.ji.util.PublicWay;
import com.renraren.member.ji.view.LoadingTitleDialog;
import com.renraren.member.util.PowerUtil;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.UIUtils;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.renraren.member.view.ShareView;
import com.xzh.gpuimage_master.view.YmatouDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the ShareView share-action target and as the ShareSDK platform listener; the share
 * methods below fill the first role and onCancel, onComplete and onError the second.
 */
public class NewUploadActivity extends BaseActivity implements ShareView.ClickShareAction, PlatformActionListener {
    public String mPageName = "我的帖子";

    private RelativeLayout activity_selectimg_send;
    private GridView noScrollgridview;
    LinearLayout btn_camera;
    LinearLayout btn_photo;
    LinearLayout btn_emo;  //表情
    LinearLayout btn_dingwei; //定位
    EditText et_title;
    Button btn_send, btn_back;
    private EditText et_sendmessage;
    private YmatouDialog alertDialog;// 提示对话框
    private GridAdapter adapter;
    /**
     * Request code for the camera capture; onActivityResult tells it apart from CHOICE_PICTURE
     * (2), ADD_VIEW_LOCATION (4) and REQUEST_CODE (1000).
     */
    private static final int TAKE_PICTURE = 0x000001;
    /**
     * Pages of emoji as loaded by FaceConversionUtil; each inner list becomes one grid page of the
     * emoji pager.
     */
    private List<List<ChatEmoji>> emojis;
    /**
     * One adapter per emoji page, in the same order as emojis, so faceItemClickListener can find
     * the tapped page by index.
     */
    private List<FaceAdapter> faceAdapters;
    private ViewPager vp_face;
    /**
     * Pager pages: a blank first page, one grid per emoji page, then a blank last page.
     */
    private ArrayList<View> pageViews;
    /**
     * Page dots, one per entry of pageViews, with the first and last dots hidden.
     */
    private ArrayList<ImageView> pointViews;
    private LinearLayout layout_point;
    /**
     * Index into faceAdapters of the emoji page on screen, which is the pager position minus one
     * because of the blank first page.
     */
    private int current = 0;
    /**
     * Share data parsed from a successful post reply; while it is still null, the share methods
     * only show an error toast.
     */
    ShareBean shareBean;
    /**
     * When non-empty, the post goes to this team and module and value are not sent.
     */
    String team_id = "";

    /**
     * The emoji panel that showFace and hideFaceView toggle.
     */
    private View view;
    /**
     * Sent together with value in place of team_id when no team is given.
     */
    String module = "";
    String value = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so that ParsingJSON and showAlert can finish this activity along with the
        // others in the list.
        PublicWay.activityList.add(this);

        // Loads the emoji data before emojiLists is read below.
        FaceConversionUtil.getInstace().getFileText(getApplication());
        team_id = getIntent().getStringExtra("team_id");
        module = getIntent().getStringExtra("module");
        value = getIntent().getStringExtra("value");
        // Read by checkActivityAction to decide which picker, if any, opens right away, and by
        // checkActionNeedClose to decide whether cancelling that picker closes this screen.
        activity_action = getIntent().getStringExtra("activity_action");

        emojis = FaceConversionUtil.getInstace().emojiLists;
        parentView = getLayoutInflater().inflate(R.layout.activity_selectimg, null);
        setContentView(parentView);
        GlobalConstants.checkContent = MainActivity.activity;
        // Order matters: Init finds layout_point and the other views, Init_viewPager fills
        // pageViews, Init_Point needs both, and Init_Data needs the pager and the dots.
        Init();
        Init_viewPager();
        Init_Point();
        Init_Data();

        // initOSS runs here, before any send can reach the upload code that uses oss.
        initOSS();
        // Runs last, so a picker opens only after the views and adapters its result will update
        // exist.
        checkActivityAction(activity_action);
    }

    /**
     * Sets the moments-share icon and stores the flag as the view's tag; the click handler and
     * checkNeedShare read that tag back as a boolean.
     */
    private void updateSharePyqIcon(boolean flag) {
        if (iv_share_pyq != null) {
            iv_share_pyq.setBackgroundDrawable(getResources().getDrawable(flag ? R.drawable.share_pyq_select : R.drawable.share_pyq_unselect));
            iv_share_pyq.setTag(flag);
        }
    }

    /**
     * Same as updateSharePyqIcon, for the Weibo icon.
     */
    private void updateShareWeiboIcon(boolean flag) {
        if (iv_share_weibo != null) {
            iv_share_weibo.setBackgroundDrawable(iv_share_weibo.getResources().getDrawable(flag ? R.drawable.share_weibo_select : R.drawable.share_weibo_unselect));
            iv_share_weibo.setTag(flag);
        }
    }

    View layout_share_desc;
    View iv_hide_desc;
    ImageView iv_share_pyq;
    ImageView iv_share_weibo;

    /**
     * Besides finding views and wiring listeners, restores the saved draft title and body, so the
     * text survives a trip to the camera, album or editor and back.
     */
    public void Init() {
        layout_share_desc = findViewById(R.id.layout_share_desc);
        iv_hide_desc = findViewById(R.id.iv_hide_desc);
        // The share explanation shows only on the first visit: the flag defaults to true and is
        // stored as false at once.
        layout_share_desc.setVisibility(PreferenceUtils.getPrefBoolean(this, "show_share_desc_flag", true) ? View.VISIBLE : View.GONE);
        PreferenceUtils.setPrefBoolean(this, "show_share_desc_flag", false);
        iv_hide_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_share_desc.setVisibility(View.GONE);
            }
        });
        iv_share_weibo = (ImageView) findViewById(R.id.iv_share_weibo);
        // Starting with false also sets the tag, which the click handler casts to boolean, so the
        // tag has to exist before the first click.
        updateShareWeiboIcon(false);
        iv_share_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean flag = (boolean) iv_share_weibo.getTag();
                updateShareWeiboIcon(!flag);
            }
        });
        iv_share_pyq = (ImageView) findViewById(R.id.iv_share_pyq);
        updateSharePyqIcon(false);
        iv_share_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean flag = (boolean) iv_share_pyq.getTag();
                updateSharePyqIcon(!flag);
            }
        });
        btn_send = (Button) findViewById(R.id.btn_send);
        ll_dingwei = findViewById(R.id.ll_dingwei);
        btn_delete_dingwei = findViewById(R.id.btn_delete_dingwei);
        btn_delete_dingwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing str_context makes message 4 take its empty branch, which hides the
                // location row and also blanks longitude, latitude and name.
                str_context = "";
                mHandler.sendEmptyMessage(4);
            }
        });
        tv_dingwei_info = (TextView) findViewById(R.id.tv_dingwei_info);
        activity_selectimg_send = (RelativeLayout) findViewById(R.id.activity_selectimg_send);
        et_title = (EditText) findViewById(R.id.et_title);
        et_title.setText(PreferenceUtils.getPrefString(this, "topic_title", ""));

        ScrollView mScrollView = (ScrollView) findViewById(R.id.scrollContent);
        mScrollView.setVerticalScrollBarEnabled(false);
        mScrollView.setHorizontalScrollBarEnabled(false);

        btn_camera = (LinearLayout) findViewById(R.id.item_popupwindows_camera);

        btn_photo = (LinearLayout) findViewById(R.id.item_popupwindows_Photo);

        btn_emo = (LinearLayout) findViewById(R.id.item_popupwindows_emo); // 表情

        btn_dingwei = (LinearLayout) findViewById(R.id.item_dingwei); //定位

        // Discard-confirmation dialog used by showAlert; confirming clears the saved draft and
        // finishes only this activity.
        alertDialog = new YmatouDialog(this);
        alertDialog.setOnClickListener(new YmatouDialog.OnClickButtonListener() {
            @Override
            public void onClick(View v, YmatouDialog.ClickType type) {
                if (type == YmatouDialog.ClickType.CONFIRM) {
                    PreferenceUtils.setPrefString(NewUploadActivity.this, "topic_title", "");
                    PreferenceUtils.setPrefString(NewUploadActivity.this, "topic_content", "");
                    finish();
                }
            }
        });
        btn_back = (Button) findViewById(R.id.back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlert();
            }
        });
        activity_selectimg_send.setOnClickListener(new NoDoubleClickListener(NewUploadActivity.this, 100, "") {
            @Override
            public void onNoDoubleClick(View v) {
                // Text is read on the main thread here, because uploadStart's background thread
                // uses these fields.
                message = et_sendmessage.getText().toString();
                title = et_title.getText().toString();
                if (title != null && !"".equals(title)) {
                    ClickEvent.add(NewUploadActivity.this, "postClickTitle");
                }
                // A post needs a body that weighs at least 12 by count, or at least one image. For
                // example "hello" weighs 5 and is refused without an image, while six CJK
                // characters weigh 12 and pass.
                if (count(message.trim()) < 12 && path.size() <= 0) {
                    Toast.makeText(NewUploadActivity.this, "请输入帖子内容（6中字/12英文符以上），也可以上传一张图片哦", Toast.LENGTH_SHORT).show();
                } else {
                    // The send area stays unclickable until message 0 re-enables it after the post
                    // reply or an upload failure.
                    activity_selectimg_send.setClickable(false);
                    ClickEvent.add(NewUploadActivity.this, "communityDetailPostClick", "team_id", team_id + "");
                    uploadStart();
                }
            }

        });
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍照
                photo();
            }
        });
        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xiangceClick();
            }
        });
        btn_emo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickEvent.add(NewUploadActivity.this, "postClickEmoji");
                //点击表情
                ClickEvent.add(NewUploadActivity.this, "postEmojiClick");
                showFace();
            }
        });
        btn_dingwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dingweiClick();
            }
        });
        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(this);
        noScrollgridview.setAdapter(adapter);

        vp_face = (ViewPager) findViewById(R.id.vp_contains);
        et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
        et_sendmessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the enclosing ScrollView from taking over the touch, so the body field can
                // scroll its own text; returning false lets the field handle the touch as usual.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        layout_point = (LinearLayout) findViewById(R.id.iv_image);
        view = findViewById(R.id.ll_facechoose);
        et_sendmessage.setText(PreferenceUtils.getPrefString(this, "topic_content", ""));
        // Tapping the body hides the emoji panel if it is open.
        et_sendmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Address text of the chosen location; message 4 shows the location row only while it is
     * non-empty.
     */
    private String str_context = "";
    private String activity_action = "";  //1-发帖  2-相机  3-相册  4-定位
    /**
     * Stays true until a picker result has been accepted; checkActionNeedClose closes the screen
     * only while it is true.
     */
    private boolean firstOpen = true;

    /**
     * The empty "1" branch, and any other value including null, open no picker and leave the plain
     * composer on screen.
     */
    public void checkActivityAction(String action) {  //1-发帖  2-相机  3-相册  4-定位
        if ("1".equals(action)) {

        } else if ("2".equals(action)) {
            photo();
        } else if ("3".equals(action)) {
            xiangceClick();
        } else if ("4".equals(action)) {
            dingweiClick();
        }
    }

    /**
     * When the screen was launched straight into the camera, album or location picker and that
     * first picker was cancelled, the composer is closed instead of being left behind; after any
     * accepted result firstOpen is false and a cancel just returns here.
     */
    public void checkActionNeedClose() {
        if (firstOpen && !"1".equals(activity_action)) {
            if ("2".equals(activity_action)) {
                finish();
            } else if ("3".equals(activity_action)) {
                finish();
            } else if ("4".equals(activity_action)) {
                finish();
            }
        }
    }

    public void dingweiClick() {
        // The settings dialog appears only when PowerUtil.isOPen is false and
        // NetUtil.getNetworkState returns 0; in every other case the location picker opens under
        // ADD_VIEW_LOCATION.
        if (!PowerUtil.isOPen(this) && NetUtil.getNetworkState(this) == 0) {
            YmatouDialog gpsDialog = new YmatouDialog(this);
            gpsDialog.setCancelName("取消");
            gpsDialog.setSubmitName("去设置");
            gpsDialog.setTitle("未开启GPS，是否立即设置？");
            gpsDialog.setOnClickListener(new YmatouDialog.OnClickButtonListener() {
                @Override
                public void onClick(View v, YmatouDialog.ClickType type) {
                    if (type == YmatouDialog.ClickType.CONFIRM) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Request code 0 matches no case in onActivityResult, so coming back from
                        // the settings screen changes nothing and the user taps location again.
                        startActivityForResult(intent, 0);
                    }
                }
            });
            gpsDialog.show();
        } else {
            Intent intent = new Intent(this, AddAndToViewLocationActivity.class);
            startActivityForResult(intent, ADD_VIEW_LOCATION);
        }
    }

    public void xiangceClick() {
        ClickEvent.add(this, "postClickImage");
        ClickEvent.add(this, "postPhotoClick");
        // The draft is saved after the selector is launched; this still completes before the
        // screen pauses, since starting an activity is asynchronous.
        toPhotoSelect();
        PreferenceUtils.setPrefString(this, "topic_title", "" + et_title.getText());
        PreferenceUtils.setPrefString(this, "topic_content", "" + et_sendmessage.getText());
    }

    /**
     * Weighs a string for the minimum-length check: each character in the CJK range U+4E00 to
     * U+9FA5 counts 2 and any other character counts 1. For example "ab中" gives 1 + 1 + 2 = 4, and
     * an empty string gives 0.
     */
    public static int count(String string) {
        String Reg = "^[\u4e00-\u9fa5]{1}$";
        int count = 0;
        for (int i = 0; i < string.length(); i++) {
            // Each character becomes a one-character string, so the anchored pattern tests it
            // alone.
            String b = Character.toString(string.charAt(i));
            if (b.matches(Reg)) {
                count += 2;
            } else {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Output file chosen by photo(); the camera writes the image into that file, and
     * onActivityResult adds this path to path when the capture succeeds.
     */
    String picUrl = "";  //当次获取的照片

    private void photo() {
        ClickEvent.add(this, "postClickCamera");
        ClickEvent.add(this, "postCameraClick");
        //照相的事件
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(Environment.getExternalStorageDirectory() + "/Images");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The millisecond timestamp keeps each capture's file name distinct; for example a
        // timestamp of 123 gives cameraImg123.jpg in the Images folder.
        File f = new File(Environment.getExternalStorageDirectory() + "/Images/", "cameraImg" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        picUrl = f.getAbsolutePath();
        Uri mUri = Uri.fromFile(f);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        cameraIntent.putExtra("return-data", true);
        startActivityForResult(cameraIntent, TAKE_PICTURE);
    }

    /**
     * Upload progress dialog, created on the first message 1 and reused by later sends.
     */
    LoadingTitleDialog loadTitleDialog = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case updates the shared state and then sends message 3 (images) or 4 (location) to
        // refresh the views; a cancelled picker that was opened by activity_action may close the
        // screen.
        switch (requestCode) {
            case TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    firstOpen = false;
                    // At most nine images: with nine already held, the capture is dropped and a
                    // toast is shown.
                    if (path.size() < 9) {
                        // After the add, the new image's index is path.size() - 1; for example
                        // with two images already held it is 2, and the editor opens on that
                        // image.
                        path.add(picUrl);
                        mHandler.sendEmptyMessage(3);
                        Intent intent = new Intent(this, GalleryAndEditActivity.class);
                        intent.putExtra("position", path.size() - 1);
                        intent.putExtra("ID", path.size() - 1);
                        intent.putStringArrayListExtra("path", path);
                        // The editor answers under CHOICE_PICTURE, and its list replaces path.
                        startActivityForResult(intent, CHOICE_PICTURE);
                        PreferenceUtils.setPrefString(this, "topic_title", "" + et_title.getText());
                        PreferenceUtils.setPrefString(this, "topic_content", "" + et_sendmessage.getText());
                    } else {
                        PLToast.showShort(this, "最多只能选择9张图片哟~");
                    }
                } else {
                    checkActionNeedClose();
                }
                break;
            case CHOICE_PICTURE:
                // The editor signals a changed list with result code 1 rather than RESULT_OK; any
                // other code keeps path as it was.
                if (resultCode == 1) {
                    List<String> list = data.getStringArrayListExtra("path");
                    for (String item : list) {
                        Log.i("ImagePathList", item);
                    }
                    // Clear then addAll keeps the same list object, which the grid adapter and
                    // toPhotoSelect read directly.
                    path.clear();
                    path.addAll(list);
                    mHandler.sendEmptyMessage(3);
                }
                break;
            case ADD_VIEW_LOCATION:
                if (resultCode == RESULT_OK && data != null) {
                    // Accepting a location marks the launch action as done, so later cancels leave
                    // the screen open.
                    firstOpen = false;
                    longitude = data.getStringExtra("longitude");
                    latitude = data.getStringExtra("latitude");
                    name = data.getStringExtra("name");
                    str_context = data.getStringExtra("str_context");
                    mHandler.sendEmptyMessage(4);
                } else {
                    checkActionNeedClose();
                }
                break;
            case REQUEST_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    firstOpen = false;
                    // The selector returns the full selection, since toPhotoSelect hands it the
                    // current path, so the result replaces path instead of being added to it.
                    List<String> list = data.getStringArrayListExtra("select_result");
                    for (String item : list) {
                        Log.i("ImagePathList", item);
                    }
                    path.clear();
                    path.addAll(list);
                    mHandler.sendEmptyMessage(3);
                    //在相册选择完成之后自动进入编辑界面（只针对只选择一张的情况）
                    if (path.size() == 1) {
                        Intent intent = new Intent(this, GalleryAndEditActivity.class);
                        intent.putExtra("position", path.size() - 1);
                        intent.putExtra("ID", path.size() - 1);
                        intent.putStringArrayListExtra("path", path);
                        startActivityForResult(intent, CHOICE_PICTURE);
                        PreferenceUtils.setPrefString(this, "topic_title", "" + et_title.getText());
                        PreferenceUtils.setPrefString(this, "topic_content", "" + et_sendmessage.getText());
                    }
                } else {
                    checkActionNeedClose();
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showAlert();
        }
        return true;
    }

    @Override
    protected void onResume() {
        // Skin colours are applied on every resume, so a theme change made on another screen shows
        // when the user comes back.
        super.onResume();
        UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
        if (btn_send != null) {
            btn_send.setTextColor(Color.parseColor(Util.getSkinTemplateBean(NewUploadActivity.this).getTab_bar_background_text_color()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the share SDK when this screen is destroyed.
        ShareSDK.stopSDK(this);
    }

    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int selectedPosition = -1;
        private boolean shape;

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        @Override
        public int getCount() {
            // For example 3 images give 4 cells, the fourth being the add cell, and 9 images give
            // exactly 9 cells with no add cell.
            return (path.size() == 9) ? 9 : (path.size() + 1);
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida, arg2, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.item_remove = (ImageView) convertView.findViewById(R.id.item_remove);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Views are recycled, so the remove button's tag and every listener are set again for
            // the current position on each call.
            holder.item_remove.setTag(position);
            holder.item_remove.setOnClickListener(new DelListener());

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cell at index path.size() is the add cell and opens the selector; any
                    // other index opens the editor on that image.
                    if (position == path.size()) {
                        Log.i("ddddddd", "----------");
                        toPhotoSelect();
                        PreferenceUtils.setPrefString(NewUploadActivity.this, "topic_title", "" + et_title.getText());
                        PreferenceUtils.setPrefString(NewUploadActivity.this, "topic_content", "" + et_sendmessage.getText());
                    } else {
                        Intent intent = new Intent(NewUploadActivity.this, GalleryAndEditActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("ID", position);
                        intent.putStringArrayListExtra("path", path);

                        startActivityForResult(intent, CHOICE_PICTURE);
                        PreferenceUtils.setPrefString(NewUploadActivity.this, "topic_title", "" + et_title.getText());
                        PreferenceUtils.setPrefString(NewUploadActivity.this, "topic_content", "" + et_sendmessage.getText());
                    }

                }
            });

            // An empty load leaves only the placeholder, so the add cell shows the add-picture
            // icon and no remove button.
            if (position == path.size()) {
                holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(context)
                        .load("")
                        .placeholder(R.drawable.icon_addpic_unfocused)
                        .centerCrop()
                        .into(holder.image);
                holder.item_remove.setVisibility(View.GONE);
                if (position == 9) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                // Image cells show the remove button and load the local file at
                // path.get(position).
                holder.item_remove.setVisibility(View.VISIBLE);
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context)
                        .load(path.get(position))
                        .placeholder(R.mipmap.imageselector_photo)
                        .centerCrop()
                        .into(holder.image);
            }
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
            public ImageView item_remove;
        }

        private class DelListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                // The tag holds the cell position as an Integer; parsing it to an int makes remove
                // drop the entry by index rather than by matching a String.
                path.remove(Integer.parseInt("" + v.getTag()));
                mHandler.sendEmptyMessage(3);
            }
        }
    }

    /**
     * Set through setOnCorpusSelectedListener; faceItemClickListener reports each inserted emoji
     * to it when one is set.
     */
    public interface OnCorpusSelectedListener {
        void onCorpusSelected(ChatEmoji emoji);

        void onCorpusDeleted();
    }

    private OnCorpusSelectedListener mListener;

    public void setOnCorpusSelectedListener(OnCorpusSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Toggles the emoji panel, focusing the body first so inserted emoji go into it; when opening,
     * it calls toggleSoftInput, which flips the keyboard's state rather than forcing it shut.
     */
    public void showFace() {
        et_sendmessage.requestFocus();
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            // hide soft input
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Returns true only when it had to close an open panel, so a caller can treat the event as
     * handled.
     */
    public boolean hideFaceView() {
        boolean isInFaceView = false;
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            isInFaceView = true;
        }
        return isInFaceView;
    }


    /**
     * Blank pages at both ends let onPageSelected see a swipe past the first or last emoji page
     * and bounce back.
     */
    private void Init_viewPager() {
        pageViews = new ArrayList<View>();

        View nullView1 = new View(this);
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView1);
        faceAdapters = new ArrayList<FaceAdapter>();
        for (int i = 0; i < emojis.size(); i++) {
            GridView view = new GridView(this);
            FaceAdapter adapter = new FaceAdapter(this, emojis.get(i));
            view.setAdapter(adapter);
            faceAdapters.add(adapter);
            view.setOnItemClickListener(faceItemClickListener);
            // Seven emoji per row; how many rows a page has follows from the size of its emoji
            // list.
            view.setNumColumns(7);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);// 设置拉伸模式
            view.setCacheColorHint(0);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            pageViews.add(view);
        }

        View nullView2 = new View(this);
        // 设置透明背景
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView2);
    }

    /**
     * 初始化小圆点
     */
    private void Init_Point() {
        pointViews = new ArrayList<ImageView>();
        ImageView imageView;
        // One dot per pager page; the dots for the two blank end pages are hidden, and dot 1, for
        // the first emoji page, starts highlighted.
        for (int i = 0; i < pageViews.size(); i++) {
            imageView = new ImageView(this);
            imageView.setBackgroundResource(R.drawable.d1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            // Width, height and margins are set as plain numbers, which LayoutParams reads as
            // pixels.
            layoutParams.width = 8;
            layoutParams.height = 8;
            layout_point.addView(imageView, layoutParams);
            if (i == 0 || i == pageViews.size() - 1) {
                imageView.setVisibility(View.GONE);
            }
            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.d2);
            }
            pointViews.add(imageView);

        }
    }

    /**
     * 填充数据
     */
    private void Init_Data() {
        vp_face.setAdapter(new ViewPagerAdapter(pageViews));

        // Starts on pager position 1, the first emoji page, which is index 0 in faceAdapters.
        vp_face.setCurrentItem(1);
        current = 0;
        vp_face.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // For example position 3 is the third emoji page, index 2 in faceAdapters.
                current = arg0 - 1;
                // 描绘分页点
                draw_Point(arg0);
                // 如果是第一屏或者是最后一屏禁止滑动
                if (arg0 == pointViews.size() - 1 || arg0 == 0) {
                    // With three emoji pages there are five pager positions: landing on 4 jumps
                    // back to 3 and landing on 0 jumps to 1. The jump calls onPageSelected again,
                    // which sets current and the dots for the real page.
                    if (arg0 == 0) {
                        vp_face.setCurrentItem(arg0 + 1); // 第二屏 会再次实现该回调方法实现跳转.
                        pointViews.get(1).setBackgroundResource(R.drawable.d2);
                    } else {
                        vp_face.setCurrentItem(arg0 - 1);// 倒数第二屏
                        pointViews.get(arg0 - 1).setBackgroundResource(R.drawable.d2);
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
    }

    /**
     * 绘制索引
     *
     * @param index
     */
    public void draw_Point(int index) {
        // Starts at 1 because dot 0 belongs to the blank first page and stays hidden; only the dot
        // at index is highlighted.
        for (int i = 1; i < pointViews.size(); i++) {
            if (index == i) {
                pointViews.get(i).setBackgroundResource(R.drawable.d2);
            } else {
                pointViews.get(i).setBackgroundResource(R.drawable.d1);
            }
        }
    }

    /**
     * 表情选择监听
     */
    AdapterView.OnItemClickListener faceItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // current picks the adapter of the visible page, and position is looked up within that
            // page.
            ChatEmoji emoji = (ChatEmoji) faceAdapters.get(current).getItem(position);
            // The delete entry is recognised by its drawable id.
            if (emoji.getId() == R.drawable.face_del_icon) {
                int selection = et_sendmessage.getSelectionStart();
                String text = et_sendmessage.getText().toString();
                // Sending a down and an up makes the delete icon act like the backspace key on the
                // body.
                int keyCode = KeyEvent.KEYCODE_DEL;
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
                KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
                et_sendmessage.onKeyDown(keyCode, event);
                et_sendmessage.onKeyUp(keyCode, upEvent);
            }
            // Only emoji with a character are inserted: the character and drawable are turned into
            // an image span and appended to the end of the body.
            if (!TextUtils.isEmpty(emoji.getCharacter())) {
                if (mListener != null)
                    mListener.onCorpusSelected(emoji);
                SpannableString spannableString = FaceConversionUtil.getInstace().addFace(NewUploadActivity.this, emoji.getId(), emoji.getCharacter());
                et_sendmessage.append(spannableString);
            }

        }
    };

    /**
     * Set by messages 3 and 4; showAlert asks before discarding only when it is true.
     */
    public boolean is_edit = false;

    /**
     * Runs on the main thread, so the upload threads and the network callbacks change views only
     * by sending these messages.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Message 0 ends a send: the send area becomes clickable again and the
                    // progress dialog closes.
                    activity_selectimg_send.setClickable(true);
                    dialogDismiss(loadTitleDialog);
                    break;
                case 1:
                    // Message 1 starts a send by blocking the send area and showing the progress
                    // dialog.
                    activity_selectimg_send.setClickable(false);
                    if (loadTitleDialog == null) {
                        loadTitleDialog = new LoadingTitleDialog(NewUploadActivity.this, "上传中");
                        loadTitleDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                    // Back on the progress dialog closes it; send stays blocked
                                    // until the upload thread already running replies.
                                    dialogDismiss(loadTitleDialog);
                                }
                                return false;
                            }
                        });
                    }
                    dialogShow(loadTitleDialog, context);
                    break;
                case 3:
                    // Message 3 follows every change to path: it marks the draft as edited and
                    // redraws the grid.
                    is_edit = true;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 4:
                    // Message 4 shows the location row when str_context is non-empty; otherwise it
                    // hides the row and resets all four location fields, so a cleared location is
                    // not posted.
                    if (str_context != null && !"".equals(str_context)) {
                        is_edit = true;
                        ll_dingwei.setVisibility(View.VISIBLE);
                        tv_dingwei_info.setText(str_context);
                    } else {
                        ll_dingwei.setVisibility(View.GONE);
                        tv_dingwei_info.setText("");
                        longitude = "";
                        latitude = "";
                        name = "";
                        str_context = "";
                    }
                    break;
            }
        }
    };
    View parentView;

    String title;
    String message;
    /**
     * Local image paths in display order, at most nine; shared by the grid, the pickers, the
     * editor and uploadStart.
     */
    private ArrayList<String> path = new ArrayList<String>();
    /**
     * Location fields are posted as x, y, position and address; empty strings mean no location.
     */
    private String longitude = "";
    private String latitude = "";
    private String name = "";
    /**
     * Request codes for onActivityResult; they must stay distinct from each other and from
     * TAKE_PICTURE.
     */
    public static final int ADD_VIEW_LOCATION = 0x0004;//定位

    public static final int CHOICE_PICTURE = 0x0002;
    public static final int REQUEST_CODE = 1000;
    public static final String NEW_TOPIC_RESULT = "com.renraren.member.android.service.newTopic";
    View ll_dingwei;
    View btn_delete_dingwei;
    TextView tv_dingwei_info;

    /**
     * Runs the whole send off the main thread: it builds the post JSON, uploads every image in
     * parallel, waits for all of them, then posts. Any exception in this outer thread sends
     * message 0, so the send area becomes usable again.
     */
    private void uploadStart() {
        // 检验正确。开始发布
        mHandler.sendEmptyMessage(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs before the post URL is built by getUploadTokenURL below.
                    Util.updateToken(NewUploadActivity.this);
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject();
                        // With a team id the post is a team post and team_id has to parse as an
                        // integer; otherwise module and value are sent in its place.
                        if (team_id != null && !"".equals(team_id)) {
                            obj.put("team_id", Integer.parseInt(team_id));
                        } else {
                            obj.put("module", module + "");
                            obj.put("value", value + "");
                        }
                        obj.put("title", title + "");
                        obj.put("body", message + "");
                        obj.put("x", longitude + "");
                        obj.put("y", latitude + "");
                        obj.put("position", name + "");
                        obj.put("address", str_context + "");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    // Each send keeps its own lists, so a second send cannot replace them under the first.
                    final List<String> tempList = java.util.Collections.synchronizedList(new ArrayList<String>()); // 当前已经成功的ID，用于笨办法判断
                    final JSONArray fileIDList = new JSONArray();

                    // path is read once here; ids and uploaded hold one slot per image, so results
                    // can be put back in image order whatever order the threads finish in.
                    int size = path.size();
                    final int[] ids = new int[size];
                    final boolean[] uploaded = new boolean[size];
                    for (int index = 0; index < size; index++) {
                        final int i = index;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    long picTime = System.currentTimeMillis();
                                    Random r = new Random();
                                    // y is a whole number from 9 to 99, since nextDouble is always
                                    // below 1.
                                    int y = (int) (r.nextDouble() * 91 + 9);
                                    // y, picTime and the image index are joined as text, e.g.
                                    // y 42, picTime 1000 and index 0 give "4210000.png".
                                    String createFileName = y + "" + picTime + i + ".png";
                                    // The same dir names both the compressed local copy under
                                    // external storage and the object key, so the key is dir plus
                                    // file name.
                                    String dir = Util.getStrProTime(picTime) + "/";
                                    final String uploadPicturesFileName = dir + createFileName;
                                    String outputDirFile = Environment.getExternalStorageDirectory() + File.separator + dir;
                                    // The image is compressed into a new file first, and that
                                    // file, not the original, is uploaded.
                                    new ImageFactory().compressAndGenImage(path.get(i), Bimp.revitionImageSize(path.get(i)), outputDirFile, createFileName);
                                    PutObjectRequest put = new PutObjectRequest("example-bucket", uploadPicturesFileName, outputDirFile + createFileName);
                                    // The callback parameters pass the object key and user id to
                                    // the server; the callback's reply body must carry the id of
                                    // the saved file.
                                    put.setCallbackParam(new HashMap<String, String>() {
                                        {
                                            put("callbackUrl", "http://" + GlobalConstants.HTTP_FLAG + "app.api.sportsapp.example/api/file/callback");
                                            put("callbackBody", "filename=" + uploadPicturesFileName + "&user_id=" + GlobalConstants.USER_ID);
                                        }
                                    });
                                    PutObjectResult putResult = oss.putObject(put);
                                    // A reply without an integer id throws, and the catch then
                                    // records the upload as failed.
                                    JSONObject idObj = new JSONObject(putResult.getServerCallbackReturnBody());
                                    ids[i] = idObj.getInt("id");
                                    uploaded[i] = true;
                                    System.out.println("上传成功图片" + i + "：" + ids[i]);
                                    // Each thread adds exactly one entry, on success or failure,
                                    // so the waiting loop can count finished uploads.
                                    tempList.add(idObj.getInt("id") + "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A failed upload still adds an entry, so the wait below ends;
                                    // its slot in uploaded stays false and its id is left out.
                                    tempList.add("");
                                }
                            }
                        }).start();
                    }
                    boolean countOK = false;
                    // Waits until every upload thread has finished, with an id or a failure.
                    // With no images, size is 0 and this ends on the first check.
                    while (!countOK) {
                        if (tempList.size() == size) {
                            countOK = true;
                            // Ids go in image order; for example if image 1 of 3 failed,
                            // fileIDList holds the ids of images 0 and 2.
                            for (int j = 0; j < ids.length; j++) {
                                System.out.println("添加到数组片" + j + "：" + ids[j]);
                                if (uploaded[j]) fileIDList.put(ids[j]);
                            }
                        }
                        // Polls every 10 ms rather than joining the threads.
                        Thread.sleep(10);
                    }
                    // file_id is left out entirely for a text-only post or when every upload
                    // failed.
                    if (fileIDList.length() > 0) {
                        obj.put("file_id", fileIDList);
                    }
                    // Type 1 routes the reply to the post branch of ParsingJSON.
                    getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/thread/add"), obj, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /**
     * Queues a JSON POST on the application's request queue; the data callback and the error
     * callback both send message 0, so the send area reopens either way.
     */
    private void getDataPost(String Url, JSONObject postobj, final int type) {
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, Url, postobj,
                new CheckResponse<JSONObject>(this) {
                    @Override
                    public void onResponseData(
                            JSONObject response) {
                        mHandler.sendEmptyMessage(0);
                        ParsingJSON(response, type);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(
                            VolleyError error) {
                        Toast.makeText(NewUploadActivity.this, "发帖失败", Toast.LENGTH_SHORT).show();
                        mHandler.sendEmptyMessage(0);
                        Log.i("aaa", "error");
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers ask for and declare JSON, matching the JSONObject body.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        mainapplication.addToRequestQueue(jsObjRequest);
    }

    private void ParsingJSON(JSONObject response, int type) {
        switch (type) {
            case 1:
                try {
                    // Only the success code counts; any other errcode shows the failure toast and
                    // keeps the draft for another try.
                    if (response.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // The success toast is left out when the reply carries a user field.
                        if (!response.has("user")) {
                            Toast.makeText(NewUploadActivity.this, "发帖成功", Toast.LENGTH_SHORT).show();
                        }
                        // A team post sets HomeTeamActivity.flagType to "1"; any other post
                        // reports RESULT_OK to the screen that started this one.
                        if (team_id != null && !"".equals(team_id)) {
                            HomeTeamActivity.flagType = "1";
                        } else {
                            setResult(RESULT_OK);
                        }
                        // Sharing starts before the activities are finished, using the data part
                        // of the same reply.
                        checkNeedShare(response);
                        PreferenceUtils.setPrefString(this, "topic_title", "");
                        PreferenceUtils.setPrefString(this, "topic_content", "");
                        // Finishes every activity registered in PublicWay.activityList, this one
                        // included, since onCreate added it.
                        for (int i = 0; i < PublicWay.activityList.size(); i++) {
                            if (null != PublicWay.activityList.get(i)) {
                                PublicWay.activityList.get(i).finish();
                            }
                        }
                    } else {
                        Toast.makeText(NewUploadActivity.this, "发帖失败", Toast.LENGTH_SHORT).show();
                        Log.i("----------------", "json else");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Parses the reply's data object into shareBean, then shares to each platform whose icon tag
     * is true. A reply without a data object throws, and no share starts.
     */
    private void checkNeedShare(JSONObject response) {
        try {
            shareBean = JSON.parseObject(response.getJSONObject("data").toString(), ShareBean.class);
            if (iv_share_weibo != null) {
                boolean weiboFlag = (boolean) iv_share_weibo.getTag();
                if (weiboFlag) {
                    shareSina();
                }
            }
            if (iv_share_weibo != null) {
                boolean pyq = (boolean) iv_share_pyq.getTag();
                if (pyq) {
                    shareFriend();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the image selector for multi-select with cropping and at most nine images, pre-checked
     * with the current path; the result comes back under REQUEST_CODE and replaces path.
     */
    public void toPhotoSelect() {
        ImageConfig imageConfig
                = new ImageConfig.Builder(
                // GlideLoader 可用自己用的缓存库
                new GlideLoader())
                .titleBgColor(Color.parseColor("#47984A"))
                .titleSubmitTextColor(Color.parseColor("#58A15A"))
                .titleTextColor(getResources().getColor(R.color.white))
                .mutiSelect()
                .crop()
                .mutiSelectMaxSize(9)
                .pathList(path)
                .filePath(GlobalConstants.PICTURE_DEFAULT)
                .requestCode(REQUEST_CODE)
                .build();
        ImageSelector.open(this, imageConfig);
    }

    /**
     * With nothing edited, leaving finishes every activity in PublicWay.activityList and clears
     * the draft at once; after an edit it first asks through alertDialog.
     */
    private void showAlert() {
        if (!is_edit) {
            for (int i = 0; i < PublicWay.activityList.size(); i++) {
                if (null != PublicWay.activityList.get(i)) {
                    PublicWay.activityList.get(i).finish();
                }
            }
            PreferenceUtils.setPrefString(this, "topic_title", "");
            PreferenceUtils.setPrefString(this, "topic_content", "");
        } else {
            alertDialog.setTitle("放弃本次编辑？");
            alertDialog.setCancelName("取消");
            alertDialog.setSubmitName("确定");
            alertDialog.show(btn_back);
        }
    }

    //分享通用部分
    @Override
    public void shareSina() {
        // Every share method needs shareBean from a successful post; without it a toast reports
        // the failure and nothing is shared.
        if (shareBean != null) {
            ClickEvent.add(this, "shareBeauty", "type", "sina");
            SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
            sp.setTitle(shareBean.getShare_title());
            // Weibo takes its own description, share_desc_weibo, while the other platforms use
            // share_desc or the title.
            String content = shareBean.getShare_desc_weibo();
            sp.setText(content);
            sp.setImageUrl(shareBean.getShare_pic());
            sp.setTitleUrl(shareBean.getShare_url());
            Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
            weibo.setPlatformActionListener(this);
            // spa is built from the share URL and given this activity as its listener, and it is
            // the last listener set on the platform.
            SharePlatformActionListener spa = new SharePlatformActionListener(NewUploadActivity.this, shareBean.getShare_url());
            spa.setListener(this);
            weibo.setPlatformActionListener(spa);
            weibo.share(sp);
        } else {
            PLToast.showShort(getApplicationContext(), "网络异常，获取分享信息失败");
        }
    }

    @Override
    public void shareWechat() {
        // Shares the post as a web page to a WeChat chat, with the title used as both title and
        // text.
        if (shareBean != null) {
            ClickEvent.add(this, "shareBeauty", "type", "wechatTimeline");
            SinaWeibo.ShareParams wechat = new SinaWeibo.ShareParams();
            wechat.setTitle(shareBean.getShare_title());
            wechat.setText(shareBean.getShare_title());
            wechat.setImageUrl(shareBean.getShare_pic());
            wechat.setUrl(shareBean.getShare_url());
            wechat.setShareType(Platform.SHARE_WEBPAGE);
            Platform weixin = ShareSDK.getPlatform(this, Wechat.NAME);
            SharePlatformActionListener spa = new SharePlatformActionListener(NewUploadActivity.this, shareBean.getShare_url());
            spa.setListener(this);
            weixin.setPlatformActionListener(spa);
            weixin.share(wechat);
        } else {
            PLToast.showShort(getApplicationContext(), "网络异常，获取分享信息失败");
        }
    }

    @Override
    public void shareFriend() {
        // Shares as a web page to WeChat Moments; checkNeedShare calls it when the moments icon is
        // on.
        if (shareBean != null) {
            ClickEvent.add(this, "shareBeauty", "type", "wechatSession");
            SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
            sp.setTitle(shareBean.getShare_title());
            sp.setText(shareBean.getShare_desc());
            sp.setImageUrl(shareBean.getShare_pic());
            sp.setUrl(shareBean.getShare_url());
            sp.setShareType(Platform.SHARE_WEBPAGE);
            Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
            SharePlatformActionListener spa = new SharePlatformActionListener(NewUploadActivity.this, shareBean.getShare_url());
            spa.setListener(this);
            wechat.setPlatformActionListener(spa);
            wechat.share(sp);
        } else {
            PLToast.showShort(getApplicationContext(), "网络异常，获取分享信息失败");
        }
    }

    @Override
    public void shareQQ() {
        // QQ takes the link as the title URL, not as a web-page URL, and the share type is not
        // set.
        if (shareBean != null) {
            ClickEvent.add(this, "shareBeauty", "type", "");
            SinaWeibo.ShareParams qq = new SinaWeibo.ShareParams();
            qq.setTitle(shareBean.getShare_title());
            qq.setTitleUrl(shareBean.getShare_url());
            qq.setText(shareBean.getShare_desc());
            qq.setImageUrl(shareBean.getShare_pic());
            Platform qqq = ShareSDK.getPlatform(this, QQ.NAME);
            SharePlatformActionListener spa = new SharePlatformActionListener(NewUploadActivity.this, shareBean.getShare_url());
            spa.setListener(this);
            qqq.setPlatformActionListener(spa);
            qqq.share(qq);
        } else {
            PLToast.showShort(getApplicationContext(), "网络异常，获取分享信息失败");
        }
    }

    @Override
    public void shareQzone() {
        // Same fields as the QQ share, sent to QZone.
        if (shareBean != null) {
            ClickEvent.add(this, "shareBeauty", "type", "Qzone");
            SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
            sp.setTitle(shareBean.getShare_title());
            sp.setTitleUrl(shareBean.getShare_url());
            sp.setText(shareBean.getShare_desc());
            sp.setImageUrl(shareBean.getShare_pic());
            Platform qzone = ShareSDK.getPlatform(QZone.NAME);
            SharePlatformActionListener spa = new SharePlatformActionListener(NewUploadActivity.this, shareBean.getShare_url());
            spa.setListener(this);
            qzone.setPlatformActionListener(spa);
            qzone.share(sp);
        } else {
            PLToast.showShort(getApplicationContext(), "网络异常，获取分享信息失败");
        }
    }

    @Override
    public void shareCancel() {

    }

    @Override
    public void onCancel(Platform platform, int action) {

    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
        ToastUtil.shortNormal(getApplicationContext(), Util.getStringForXml(R.string.share_success));
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        PLToast.showShort(getApplicationContext(), "网络异常，分享失败");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The event reaches the views first; after that, any touch outside the share explanation
        // hides it.
        super.dispatchTouchEvent(event);
        // 点击分享说明以外的区域时隐藏它
        if (layout_share_desc != null) {
            if (!UIUtils.inRangeOfView(layout_share_desc, event)) {
                layout_share_desc.setVisibility(View.GONE);
            }
        }
        return false;
    }
}
