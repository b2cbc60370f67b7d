/*
 * Lets the current user edit nickname, sex, birthday, avatar and cover picture, and saves them to
 * the member API. On a resume that does not follow a picker return, it loads the profile through a
 * POST to the user info endpoint, fills the views and keeps the loaded values as a baseline.
 * Pictures come from the camera or an image selector and are cropped into a temp file. On save
 * they are uploaded to OSS, and the id returned by the server callback is then sent in the profile
 * update or cover request. The isOnResime flag stops picker returns from reloading the profile,
 * and the isLoadUser and isLoadBG flags decide when the screen finishes.
 */
package com.renraren.member.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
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
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.crop.Crop;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.imageselector.GlideLoader;
import com.renraren.member.ji.imageselector.ImageConfig;
import com.renraren.member.ji.imageselector.ImageSelector;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.ji.util.TimeUtils;
import com.renraren.member.ji.view.BasePopupWindow;
import com.renraren.member.ji.view.LoadingTitleDialog;
import com.renraren.member.util.RegUtils;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.renraren.member.view.CircleImageView;
import com.renraren.member.widget.CustomDatePicker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Points at the most recently created instance; onCreate assigns it and nothing in this class
     * clears it.
     */
    public static UpdateUserActivity updateUserActivity;

    // 用来标识请求照相功能的activity
    private static final int CAMERA_WITH_DATA = 0;

    /**
     * Request code for the camera capture; on its result the file at mCurrentPhotoPath is handed
     * to beginCrop.
     */
    private static final int REQUEST_CODE_CAPTURE_CAMEIA = 1458;

    /**
     * Suffix of the OSS object key built in beginCrop, not a whole file name.
     */
    public static final String IMAGE_FILE_NAME = ".png";
    
    /**
     * Request code handed to ImageSelector; its result returns under this code with the picked
     * paths in the select_result extra.
     */
    public static final int IMAGE_REQUEST_CODE = 1;
    public static final int CAMERA_REQUEST_CODE = 4;
    
    private static final int PHOTO_PICKED_WITH_DATA = 1;
    public static final int CAIJIAN_BITMAP = 3;

    private static final File PHOTO_DIR = new File(
            Environment.getExternalStorageDirectory() + "/DCIM/Camera");

    private PopupWindow popupWindow;
    
    private FrameLayout loadingLayout;

    private TextView choose_sex,commit_text,edit_phone;
    private EditText edit_nickname;
    private LinearLayout btn_commit;
    private int sex;

    private CircleImageView portrait_img;

    private DisplayImageOptions options;

    private String str_avatar;
    private String str_nickName;
    private String str_birthday;
    private String str_phone;

    /**
     * When false, the next onResume skips intData and sets it back to true, so coming back from
     * the camera, selector or crop does not reload the profile over unsaved edits and the cropped
     * preview.
     */
    public boolean isOnResime = true;
    
    /**
     * Selection list given to the image selector; it is cleared once a pick arrives.
     */
    private ArrayList<String> resultPath = new ArrayList<String>();
    // 新建临时图片
    private File mTempDir;
    /**
     * Path of the image to crop: either the camera output file, set before the capture starts, or
     * the first selected path.
     */
    private String mCurrentPhotoPath;

    /**
     * Passed to the crop as its crop type: true for the avatar, false for the cover picture.
     */
    boolean isCircleCrop=true;
    public String type;
    /**
     * OSS object key of a cropped avatar waiting to be uploaded on save; null or empty means no
     * avatar change. fileNameStr holds the local crop file that the upload reads from.
     */
    private String uploadPicturesFileName;
    private String fileNameStr;
    /**
     * Same key and path pair for the cover picture; a non-empty key also makes the save send the
     * cover request.
     */
    private String uploadBgPicturesFileName;
    private String bgFileNameStr;
    /**
     * Holds "0" while picking an avatar and "1" while picking a cover; beginCrop, handleCrop and
     * the crop-cancel branch use it to pick which key, path and view to touch.
     */
    private String uploadtype;
    /**
     * Set by the first successful crop; uploadStart does nothing while it is false.
     */
    private boolean uplod_bool;
    private PopupWindow bgpopupWindow;
    private ImageView bg_img;
    private TextView send_head, send_back;
    
    /**
     * Created on the first save that has something to send and reused afterwards; the type 1 and 3
     * request callbacks and the upload failure path close it.
     */
    LoadingTitleDialog loadTitleDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_user_layout);
        ClickEvent.add(this, "modifyData");
        BaseActivity.tranGroupAndChild(findViewById(R.id.user_title));
        updateUserActivity = this;
        GlobalConstants.checkContent=SettingActivity.settingActivity;
        // Avatar display settings for ImageLoader: memory and disk caching, the default portrait
        // while loading or on failure, RGB_565 bitmaps and a 100 ms fade-in.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.drawable.portrait_img)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.portrait_img)
                .showImageOnFail(R.drawable.portrait_img)
                .displayer(new FadeInBitmapDisplayer(100)).build();

        type = getIntent().getStringExtra("type");
        // Holds camera captures and crop outputs; it is created up front because both write into
        // it.
        mTempDir = new File(Environment.getExternalStorageDirectory(), "Temp");
        if (!mTempDir.exists()) {
            mTempDir.mkdirs();
        }
        initOSS();

        // Both popups and the date picker are built once here; onClick only shows and dismisses
        // them.
        showPopupWindow();
        initPopupWindow();
        initView();

        initDatePicker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
        // commit_text is found in initView, which onCreate runs before the first onResume.
        commit_text.setTextColor(Color.parseColor(Util.getSkinTemplateBean(this).getText_color()));
        // A picker return uses up the flag here: it is reset so that a later ordinary resume
        // reloads the profile again.
        if (isOnResime) {
            intData();
        } else {
            isOnResime = true;
        }
    }

    /**
     * Fetches the profile off the main thread: the token is refreshed first, then user_id is
     * posted to the info endpoint as type 2, which ParsingJSON turns into filled views and the
     * old_ baseline. Does nothing when USER_ID is null.
     */
    private void intData() {
        if (GlobalConstants.USER_ID != null) {
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    //  token失效更新接口请求参数
                    Util.updateToken(UpdateUserActivity.this);
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("user_id", ""+ GlobalConstants.USER_ID);
                        getDataPost(Util.getUploadTokenURL(obj,"/api/v2_2/user/info"), obj, 2,0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            th.start();
        }
    }

    /**
     * Values last loaded from the server. The save button compares the edits against them to skip
     * the request when nothing changed, and the upload callback uses them to decide whether a
     * profile update is needed.
     */
    int old_sex;
	String old_name = "";
	String old_birthday = "";
	/**
	 * Completion flags for the profile update and the cover request. Each is cleared before its
	 * request is sent and set again on its success; the screen finishes only when both are true.
	 * Example: a cover-only change clears isLoadBG, and the type 3 success sets it back while
	 * isLoadUser is still true, so finish runs.
	 */
	boolean isLoadUser = true;
	boolean isLoadBG = true;
	
    private void initView() {
        choose_sex = (TextView) findViewById(R.id.choose_sex);
        portrait_img = (CircleImageView) findViewById(R.id.portrait_img);
        edit_nickname = (EditText) findViewById(R.id.edit_nickname);
        edit_phone = (TextView) findViewById(R.id.edit_phone);
        btn_commit = (LinearLayout)findViewById(R.id.btn_commit);
        loadingLayout= (FrameLayout) findViewById(R.id.loadingLayout);
        commit_text = (TextView) findViewById(R.id.commit_text);
        bg_img = (ImageView) findViewById(R.id.bg_img);
        send_head = (TextView) findViewById(R.id.send_head);
        send_back = (TextView) findViewById(R.id.send_back);
        choose_sex.setOnClickListener(this);
        portrait_img.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        send_head.setOnClickListener(this);
        send_back.setOnClickListener(this);
        bg_img.setOnClickListener(this);
        edit_phone.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        	//#####################选择头像#####################
            case R.id.portrait_img:
                // Avatar path: asks for circular cropping and makes later steps use the avatar key
                // fields.
                uploadtype = "0";
                isCircleCrop= true;
                showDialog();
                break;
            //#####################从相册中选择#####################
            case R.id.btn_photoAlbum:
                // bgpopupWindow is shown only from the send_back button, so these two picks are
                // for the cover; isOnResime is cleared before leaving for the other activity.
                isOnResime = false;
                toPhotoSelect(v);
                bgpopupWindow.dismiss();
                break;
            //#####################拍摄照片#####################
            case R.id.btn_takePictures:
                isOnResime = false;
                takePicktrue(v);
                bgpopupWindow.dismiss();
                break;
            //#####################取消选择#####################
            case R.id.btn_ach_cancel:
                if (bgpopupWindow.isShowing()) {
                    bgpopupWindow.dismiss();
                }
                break;
            //#####################选择性别#####################
            case R.id.popup_gril:
                // Sex is kept as a number: 2 from the popup_gril row and 1 from the popup_boy row;
                // the label shows the choice and the number is sent in the update.
                sex = 2;
                choose_sex.setText("女");
                popupWindow.dismiss();
                break;
            case R.id.popup_boy:
                sex = 1;
                choose_sex.setText("男");
                popupWindow.dismiss();
                break;
            case R.id.popup_cancel:
                popupWindow.dismiss();
                break;
            //#####################提交个人资料修改#####################
            case R.id.btn_commit:
            	// Save flow: validate the nickname, require a birthday, stop if nothing differs
            	// from the loaded values, then either start the pending picture uploads or post
            	// the update directly.
            	str_nickName = edit_nickname.getText().toString();
                if (str_nickName != null && !str_nickName.equals("")) {
                    if (!RegUtils.validateUserName(str_nickName)) {
                    	//昵称不合格
                        Toast.makeText(UpdateUserActivity.this, R.string.nickname_validate_fail, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //#####################选择生日#####################
                    str_birthday = edit_phone.getText().toString();
                    // The birthday is read from the edit_phone view, which the date picker fills;
                    // an empty one stops the save with a prompt. When the server returned "0" the
                    // view stays empty, so a date must be picked first.
                    if (null!=str_birthday&&!"".equals(str_birthday)) {
                    	// Null baselines become empty strings so the equals calls below cannot
                    	// throw.
                    	old_name = old_name==null?"":old_name;
                    	old_birthday = old_birthday==null?"":old_birthday;
                    	// Nothing to save: same sex, name and birthday and no pending avatar or
                    	// cover key, so the method returns without showing the dialog or sending
                    	// anything.
                    	if(sex == old_sex && str_nickName.equals(old_name) && (uploadPicturesFileName==null|| uploadPicturesFileName.equals("")) && (uploadBgPicturesFileName==null||uploadBgPicturesFileName.equals("")) && str_birthday.equals(old_birthday)){
                    		return;
                    	}
                    	if(null == loadTitleDialog) {
                    		loadTitleDialog = new LoadingTitleDialog(this, "上传中");
                        }
                    	dialogShow(loadTitleDialog,this);
                    	// Each pending picture is uploaded on its own; the profile update for it
                    	// is sent from the upload callback, not from here. uploadStart returns at
                    	// once if no crop has succeeded.
                    	if (uploadBgPicturesFileName!=null&&!uploadBgPicturesFileName.equals("")) {
							uploadStart(uploadBgPicturesFileName, bgFileNameStr, false);
                    	}
                    	if (uploadPicturesFileName!=null&&!uploadPicturesFileName.equals("")) {
							uploadStart(uploadPicturesFileName, fileNameStr, true);
						}
                         // With no pending pictures the update is posted directly, with an empty
                         // avatar, from a worker thread after a token refresh, as type 1.
                         if (!Util.isNotNull(uploadBgPicturesFileName)&&!Util.isNotNull(uploadPicturesFileName)) {
                        	 str_avatar="";
	                         Thread th = new Thread(new Runnable() {
	     						@Override
	     						public void run() {
	     							//  token失效更新接口请求参数
	     					    	Util.updateToken(UpdateUserActivity.this);
	     							try {
	     								JSONObject obj = new JSONObject();
	     								obj.put("name", "" + str_nickName);
	     								obj.put("sex", "" + sex);
	     								obj.put("avatar", "" + str_avatar);
	     								obj.put("birthday", "" + str_birthday);
	     								obj.put("push_id", ""+GlobalConstants.GETDEVICEID);
	     								obj.put("code_push_id", ""+ Util.getMd5CodePushId());
	     								getDataPost(Util.getUploadTokenURL(obj,"/api/v2_2/user/update"), obj, 1,0);
	     							} catch (JSONException e) {
	     								e.printStackTrace();
	     							}
	     						}
	     					});
	     					th.start();
                         }
                    } else {
                        Toast.makeText(this, "请选择日期", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                }

                break;
            //#####################选择性别#####################
            case R.id.choose_sex:
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edit_nickname.getWindowToken(), 0);
                popupWindow.showAtLocation((View) findViewById(R.id.choose_sex), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
          //#####################选择生日#####################
            case R.id.edit_phone:
            	// Opens the picker at the date in the view, or at today when the text is not a
            	// yyyy-MM-dd date; the date-time formatted by sdf is split on its space to keep
            	// only the date part.
            	String currentDate = edit_phone.getText().toString();
            	if(!TimeUtils.isValidDate(currentDate,"yyyy-MM-dd")){
            		 currentDate = sdf.format(new Date()).split(" ")[0];
            	}
            	datePicker.show(currentDate);
            	break;
            case R.id.send_head: //#####################选择头像#####################
            	uploadtype = "0";
            	isCircleCrop=true;
            	showDialog();
            	break;
            // The cover button toggles the album and camera popup instead of the avatar dialog,
            // and clears isCircleCrop for the crop.
            case R.id.send_back: //#####################选择背景图#####################
            	uploadtype = "1";
            	isCircleCrop=false;
            	if(bgpopupWindow.isShowing()) {
            		bgpopupWindow.dismiss();
            	} else {
            		bgpopupWindow.showAtLocation(send_back, Gravity.BOTTOM, 0, 0);
            	}
            	break;
            default:
                break;
        }
    }

    /**
     * Builds the sex chooser; its three rows route back to onClick because this activity is their
     * listener.
     */
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_choose_sex_layoout, null);
        LinearLayout popup_boy = (LinearLayout) contentView.findViewById(R.id.popup_boy);
        LinearLayout popup_gril = (LinearLayout) contentView.findViewById(R.id.popup_gril);
        LinearLayout popup_cancel = (LinearLayout) contentView.findViewById(R.id.popup_cancel);
        popup_boy.setOnClickListener(this);
        popup_gril.setOnClickListener(this);
        popup_cancel.setOnClickListener(this);
        popupWindow = new BasePopupWindow(this, contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // Fully transparent background drawable, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        popupWindow.setBackgroundDrawable(dw);
    }
     /**
     * 上传资源文件
     * @param str_uploadPicturesFileName
     * @param str_fileNameStr
     * @param isUser
     */
    private void uploadStart(final String str_uploadPicturesFileName, String str_fileNameStr, final boolean isUser) {
        // Runs only after a successful crop. The request names the bucket, the object key made in
        // beginCrop and the local crop file to read.
        if (uplod_bool) {

            PutObjectRequest put = new PutObjectRequest("app12thman",
            		str_uploadPicturesFileName, str_fileNameStr);

            // 异步上传时可以设置进度回调
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    Log.d("aaa", "currentSize: " + currentSize + " totalSize: " + totalSize);
                }
            });

            // Asks OSS to call the server back with the object key and user id once the object is
            // stored; the JSON body that callback returns is read in onSuccess for the stored
            // file's id.
            put.setCallbackParam(new HashMap<String, String>() {
                {
                	put("callbackUrl", "http://"+ GlobalConstants.HTTP_FLAG+"app.api.members-service.example/api/file/callback");
                	put("callbackBody", "filename="+str_uploadPicturesFileName+"&user_id="+GlobalConstants.USER_ID);
                }
            });

            put.setCallbackVars(new HashMap<String, String>() {
            });


            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, final PutObjectResult result) {
                    // The follow-up requests run on a new thread, after a token refresh.
                    Thread th = new Thread(new Runnable() {
                        @Override
                        public void run() {
                        	//  token失效更新接口请求参数
					    	Util.updateToken(UpdateUserActivity.this);
                            try {
                                // The callback body is parsed as JSON carrying an id; a parse
                                // failure only prints the stack trace, and no follow-up request is
                                // sent.
                                JSONObject json = new JSONObject(result.getServerCallbackReturnBody());
                                
                                // A profile update is sent when any field differs from the
                                // baseline or an avatar key is pending. Example: with only a new
                                // cover and nothing else changed this block is skipped, leaving
                                // isLoadUser true.
                                if(sex != old_sex || !str_nickName.equals(old_name) || (uploadPicturesFileName!=null&& !uploadPicturesFileName.equals("")) || !str_birthday.equals(old_birthday)) {
                                	isLoadUser = false;
                                    JSONObject obj = new JSONObject();
                                    obj.put("name", "" + str_nickName);
                                    obj.put("sex", "" + sex);
                                    obj.put("birthday", "" + str_birthday);
                                    obj.put("push_id", ""+GlobalConstants.GETDEVICEID);
								    obj.put("code_push_id", ""+ Util.getMd5CodePushId());
                                	// Only the avatar upload puts the returned id into avatar and
                                	// str_avatar; an update sent from the cover upload carries an
                                	// empty avatar.
                                	if(isUser){
	                                    obj.put("avatar", "" + json.getString("id"));
	                                    str_avatar = json.getString("id");
                                	} else {
                                		obj.put("avatar", "");
                                	}
                                	getDataPost(Util.getUploadTokenURL(obj,"/api/v2_2/user/update"), obj, 1,0);
                                }
                                // The cover upload also posts the returned id to the cover
                                // endpoint as type 3.
                                if(!isUser){
                                	isLoadBG = false;
                                	JSONObject obj = new JSONObject();
                                	obj.put("cover", "" + json.getString("id"));
                                	getDataPost(Util.getUploadTokenURL(obj,"/api/v2_2/user/cover"), obj, 3,0);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    th.start();
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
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
                    // Client and service failures both end here after logging, with the loading
                    // dialog passed to uploadFailed.
                    uploadFailed(loadTitleDialog);
                }
            });
        }
    }

    /***
     * 弹出对话框函数
     */
    public void showDialog() {
        new AlertDialog.Builder(this)
                .setTitle("选择相片")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setItems(new String[]{"拍照选", "相册选"},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Index 0 is the camera item and 1 the album item; each clears
                                // isOnResime before leaving the screen.
                                switch (which) {
                                    case 0:
                                        isOnResime = false;
                                        getImageFromCamera();
                                        break;
                                    case 1:
                                        isOnResime = false;
                                        toPhotoSelect();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                ).setNegativeButton("取消", null).show();
    }

    /**
     * 获取相机中的图片
     */
    protected void getImageFromCamera() {
        // The camera writes into a new file in mTempDir named after the current time. Its path is
        // saved before the capture starts, because the camera branch of onActivityResult does not
        // read the result intent.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String fileName = "Temp_camera" + String.valueOf(System.currentTimeMillis());
        File cropFile = new File(mTempDir, fileName);
        Uri fileUri = Uri.fromFile(cropFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        mCurrentPhotoPath = fileUri.getPath();
        startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
    }
    
    /**
     * Opens the image selector in single-select mode with resultPath as the current selection; the
     * result arrives under IMAGE_REQUEST_CODE.
     */
    public void toPhotoSelect() {
        ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader()).titleBgColor(Color.parseColor("#47984A")).titleSubmitTextColor(Color.parseColor("#58A15A")).titleTextColor(getResources().getColor(R.color.white)).singleSelect().pathList(resultPath).filePath(GlobalConstants.PICTURE_DEFAULT).requestCode(IMAGE_REQUEST_CODE).build();
        ImageSelector.open(UpdateUserActivity.this, imageConfig);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // A crop that ends without a picture takes back the upload name beginCrop set for it, so
        // saving does not wait for an upload that never starts.
        if (requestCode == Crop.REQUEST_CROP && resultCode != RESULT_OK) {
            if (uploadtype.equals("0")) {
                uploadPicturesFileName = null;
            } else {
                uploadBgPicturesFileName = null;
            }
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    // Only the first selected path is used, and it is cropped from a file URI.
                    if (resultCode == RESULT_OK && result != null) {
                        List<String> pathList = result.getStringArrayListExtra("select_result");
                        for (String path : pathList) {
                            Log.i("ImagePathList", path);
                        }
                        if (pathList != null && pathList.size() > 0) {
                        	try {
                        		resultPath.clear();
                        		mCurrentPhotoPath = pathList.get(0);
                        		if(mCurrentPhotoPath != null){
                        			beginCrop(Uri.fromFile(new File(mCurrentPhotoPath)));
                        		}
					        } catch (Exception e2) {
					            e2.printStackTrace();
					        }
                        }
                    }
                    break;
                // Crop results are handled as the outcome of the crop started in beginCrop.
                case Crop.REQUEST_CROP:
                    // Cleared here because onActivityResult runs before onResume, and the flag
                    // cleared before the first picker was already used up by the resume in
                    // between.
                    isOnResime = false;
                    handleCrop(resultCode, result);
                    break;
                case REQUEST_CODE_CAPTURE_CAMEIA:
                    System.out.println(" REQUEST_CODE_CAPTURE_CAMEIA " + mCurrentPhotoPath);
                    if(mCurrentPhotoPath != null){
                    	Uri uri = Uri.fromFile(new File(mCurrentPhotoPath));
                        beginCrop(uri);
        			}
                    break;
                // Gallery picks carry the picked image's URI in the intent data, which is then
                // cropped.
                case Crop.REQUEST_PICK:
                    isOnResime = false;
                    beginCrop(result.getData());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Asks the system crop activity for a 1:1 crop scaled to 150 by 150, with the bitmap returned
     * in the result intent, under request code CAIJIAN_BITMAP.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CAIJIAN_BITMAP);
    }

    private void beginCrop(Uri source) {
        Random r = new Random();
        // y is a number from 9 to 99: nextDouble is below 1, so the value stays under 100, and the
        // cast drops the fraction.
        int y = (int) (r.nextDouble() * 91 + 9);
        long picTime = System.currentTimeMillis();
        if(uploadtype.equals("0")){
        	// Object key: a time-based prefix from Util.getStrProTime, a slash, then the
        	// milliseconds, y and .png. Example: picTime 1000 and y 42 give prefix/100042.png.
        	// Setting the key here marks the upload as pending before the crop ends; a cancelled
        	// crop clears it in onActivityResult.
        	uploadPicturesFileName = Util.getStrProTime(picTime) + "/" + picTime + y + IMAGE_FILE_NAME;
        }else{
        	uploadBgPicturesFileName = Util.getStrProTime(picTime) + "/" + picTime + y + IMAGE_FILE_NAME;

        }
        // The crop output goes to a new temp file whose path becomes the local upload source for
        // the same kind of picture.
        String fileName = "Temp_" + String.valueOf(System.currentTimeMillis());
        File cropFile = new File(mTempDir, fileName);
        Uri outputUri = Uri.fromFile(cropFile);
        if(uploadtype.equals("0")){
        	fileNameStr = outputUri.getPath();
        }else{
        	bgFileNameStr= outputUri.getPath();
        }
        // The crop result returns to onActivityResult under Crop.REQUEST_CROP.
        new Crop(source).output(outputUri).setCropType(isCircleCrop).start(UpdateUserActivity.this);
    }

    private void handleCrop(int resultCode, Intent result) {
        // On success the cropped file appears in the avatar or cover view at once and uploads are
        // enabled; the upload itself waits for the save button.
        if (resultCode == RESULT_OK) {
            System.out.println(" handleCrop: Crop.getOutput(result) " + Crop.getOutput(result));
            if(uploadtype.equals("0")){
            	portrait_img.setImageURI(Crop.getOutput(result));
            }else{
            	bg_img.setImageURI(Crop.getOutput(result));
            }
            uplod_bool = true;
        }
    }
    /**
     * 网络请求用户数据
     */
    private void getDataPost(String url, JSONObject obj, final int type, final int tokenType) {
        // Posts obj to url through the application's request queue. type selects the branch in
        // ParsingJSON and decides whether the loading dialog is closed; tokenType is only passed
        // through.
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(this) {
            @Override
            public void onResponseData(JSONObject jsonObject) {
                ParsingJSON(jsonObject, type, tokenType);
                // Types 1 and 3 are the save requests started with the dialog showing; the type 2
                // profile load does not touch it.
                if(1 == type || 3 == type) {
                	dialogDismiss(loadTitleDialog);
				}
                
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("aaa", "error");
                // A failed save closes the upload dialog too, and says so.
                if(1 == type || 3 == type) {
                	dialogDismiss(loadTitleDialog);
                	Toast.makeText(UpdateUserActivity.this, R.string.network_anomalies, Toast.LENGTH_SHORT).show();
				}
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Marks the body and the expected response as JSON for every request made here.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        mainapplication.addToRequestQueue(request);
    }


    /**
     * 解析从网络上获取的JSON数据
     */
    private void ParsingJSON(JSONObject jsonObject, final int type,int tokenType) {
    	switch (type) {
    	case 1:
    		try {
    			// Type 1, profile update: on success, sex and name go to preferences and globals,
    			// and the avatar global is updated when the response data carries one.
    			if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
    				PreferenceUtils.setPrefString(UpdateUserActivity.this, "sex", "" + sex);
    				PreferenceUtils.setPrefString(UpdateUserActivity.this, "name", str_nickName);
					if(jsonObject.getJSONObject("data").has("avatar")) {
						GlobalConstants.USER_AVATAR = "" + jsonObject.getJSONObject("data").getString("avatar");
					}
    				GlobalConstants.USER_NAME = str_nickName;
    				// The success toast is skipped when the response has a user field.
    				if(!jsonObject.has("user")) {
    					Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
    				}
    				isLoadUser = true;
    				// Finishes only if the cover request is not still outstanding.
    				if(isLoadUser && isLoadBG) {
    					finish();
    				}
    			} else {
    				// A failure clears both flags, so the screen stays open and the server's
    				// message is shown.
    				isLoadUser = false;
    				isLoadBG = false;
    				Toast.makeText(this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
    			}
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
			// The loading layout is hidden after success, failure and parse error alike.
			loadingLayout.setVisibility(View.GONE);
    		break;
    	case 2:
    		try {
    			// Type 2, profile load: any sex other than 1 gets the popup_gril label and value
    			// 2.
    			if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
    				if (jsonObject.getJSONObject("data").getInt("sex") == 1) {
    					sex = 1;
    					choose_sex.setText("男");
    				} else {
    					sex = 2;
    					choose_sex.setText("女");
    				}
    				// The raw loaded values become the baseline that the save compares against.
    				old_sex = jsonObject.getJSONObject("data").getInt("sex");
    				old_name = jsonObject.getJSONObject("data").getString("name");
    				edit_nickname.setText("" + jsonObject.getJSONObject("data").getString("name"));
					// The birthday is read as text; "0" is kept out of the view, which then needs
					// a picked date before saving.
					old_birthday = jsonObject.getJSONObject("data").getString("birthday")+"";
					if(null!= old_birthday&&!"0".equals(old_birthday)){
						edit_phone.setText(old_birthday);
					}
    				// A cover URL loads through Glide with a placeholder and error image; without
    				// a cover field, the view gets the background from Util.getCoverId.
    				if(jsonObject.getJSONObject("data").has("cover")) {
    					String cover = jsonObject.getJSONObject("data").getString("cover");
						Glide.with(getApplicationContext())
								.load(cover)
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.achievement_bg)
								.error(R.drawable.achievement_bg)
								.centerCrop()
								.into(bg_img);
					
    				} else {
    					bg_img.setBackgroundResource(Util.getCoverId(this));
    				}
    				// This local str_avatar hides the field of the same name, so loading the
    				// profile does not change the avatar that a save without uploads sends.
    				String str_avatar = jsonObject.getJSONObject("data").getString("avatar");
    				if (str_avatar != null && !str_avatar.equals("")) {
    					ImageLoader.getInstance().displayImage(str_avatar, portrait_img, options);
    				} else {
    					portrait_img.setImageResource(R.drawable.portrait_img);
    				}

    			} else {
    				Toast.makeText(this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
    			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		break;
    		//修改背景
    	case 3:
    		try {
    			// Type 3, cover update: success sets isLoadBG and finishes when the profile update
    			// is done or was never needed.
    			if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
    				isLoadBG = true;
    				if(isLoadUser && isLoadBG) {
    					finish();
    				}
    			} else {
    				isLoadUser = false;
    				isLoadBG = false;
    			}
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
			loadingLayout.setVisibility(View.GONE);
    		break;
    	default:
    		break;
    	}
    }



    /**
     * Looks up the media store row whose DATA column equals picPath and returns a content URI
     * built from its _ID, or null when no row matches.
     */
    private Uri zhuan(String picPath){
        Uri mUri = Uri.parse("content://media/external/images/media");
        Uri mImageUri = null;

        Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        cursor.moveToFirst();//注意这里的cursor指向第一行数据之前。所以要移动一下，至少要运行一次next或move方法
        while (!cursor.isAfterLast())
        {
            String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

            if (picPath.equals(data))
            {
                int ringtoneID = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                mImageUri = Uri.withAppendedPath(mUri, "" + ringtoneID);
                break;
            }
            cursor.moveToNext();
        }
        return mImageUri;
    }

    /**
     * Builds the album, camera and cancel popup for the cover picture; button clicks go to
     * onClick, while a tap on the main root view or outside the popup dismisses it.
     */
    private void initPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_achievement_layoout, null);
        LinearLayout btn_photoAlbum = (LinearLayout) contentView.findViewById(R.id.btn_photoAlbum);
        LinearLayout btn_takePictures = (LinearLayout) contentView.findViewById(R.id.btn_takePictures);
        LinearLayout btn_cancel = (LinearLayout) contentView.findViewById(R.id.btn_ach_cancel);
        btn_photoAlbum.setOnClickListener(this);
        btn_takePictures.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        contentView.findViewById(R.id.main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bgpopupWindow.dismiss();
            }
        });
        bgpopupWindow = new BasePopupWindow(this, contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        bgpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        bgpopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        bgpopupWindow.setFocusable(true);
        bgpopupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        bgpopupWindow.setBackgroundDrawable(dw);
    }


    /**
     * Same selector setup as toPhotoSelect(); this overload is the one called from the cover
     * popup.
     */
    public void toPhotoSelect(View v) {
        ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader()).titleBgColor(Color.parseColor("#47984A")).titleSubmitTextColor(Color.parseColor("#58A15A")).titleTextColor(getResources().getColor(R.color.white)).singleSelect().pathList(resultPath).filePath(GlobalConstants.PICTURE_DEFAULT).requestCode(IMAGE_REQUEST_CODE).build();
        ImageSelector.open(UpdateUserActivity.this, imageConfig);
    }

    /**
     * 点击拍照按钮
     */
    public void takePicktrue(View v) {
        getImageFromCamera();
    }

    /**
     * 点击选择相册
     */
    public void pickImage(View v) {
        // Starts the crop library's own picker; its result arrives under Crop.REQUEST_PICK and is
        // cropped from the returned URI.
        Crop.pickImage(this);
    }
    
    private CustomDatePicker datePicker;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    
    private void initDatePicker() {
    	// The picker offers dates from its fixed lower bound up to the moment it is built, both
    	// given in sdf's pattern.
    	String now = sdf.format(new Date());
    	datePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
    		@Override
			public void handle(String time) {
    			// Keeps only the date part of the picked date-time, so the view holds yyyy-MM-dd
    			// text that the save sends as birthday and the click handler can validate.
    			edit_phone.setText(time.split(" ")[0]);
			}
    	}, "1890-01-01 00:00", now);// 配置显示的起始时间，用"yyyy-MM-dd HH:mm"格式
    	// Hours and minutes are hidden and scrolling does not wrap around.
    	datePicker.showSpecificTime(false); // 不显示时和分
    	datePicker.setIsLoop(false); // 不允许循环滚动
    }
}
