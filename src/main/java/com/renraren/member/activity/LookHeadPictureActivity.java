/*
 * Lets the user replace their avatar. A new image can come from the camera, the gallery, the image
 * selector or the current avatar, and each source is cropped, uploaded to an OSS bucket and then
 * saved to the profile. On creation a type 2 info request fills user and shows the current avatar.
 * Every source ends in beginCrop, which sets the object key and the local output path. The crop
 * result goes through handleCrop to uploadStart, which reads those two fields. A successful upload
 * posts a type 1 profile update, and its reply finishes the activity with the local crop path as
 * its result.
 */
package com.renraren.member.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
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
import com.bumptech.glide.request.FutureTarget;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.bean.UserInfoBean;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.crop.Crop;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.imageselector.GlideLoader;
import com.renraren.member.ji.imageselector.ImageConfig;
import com.renraren.member.ji.imageselector.ImageSelector;
import com.renraren.member.ji.util.PLToast;
import com.renraren.member.ji.view.LoadingTitleDialog;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class LookHeadPictureActivity extends BaseActivity {

    /**
     * Kept apart from IMAGE_REQUEST_CODE and the Crop request codes so that onActivityResult can
     * route each result by its code alone.
     */
    private static final int REQUEST_CODE_CAPTURE_CAMEIA = 1458; // 拍照的requestCode
    public static final int IMAGE_REQUEST_CODE = 1;//"选择"
    private ImageView mImageView;
    /**
     * Folder named Temp under external storage that holds both the camera output files and the
     * crop output files; onCreate creates it when it is absent.
     */
    private File mTempDir;
    /**
     * Path the camera was told to write to; the capture result is read back from here. The image
     * selector branch also overwrites it with the chosen path.
     */
    private String mCurrentPhotoPath;
    /**
     * Set true only by handleCrop after a successful crop; uploadStart does nothing while it is
     * false.
     */
    private boolean uplod_bool;
    /**
     * Object key in the bucket, rebuilt by beginCrop for every crop and sent again in the upload
     * callback body.
     */
    String uploadPicturesFileName;
    /**
     * Local path of the crop output. It is the upload source and is also returned to the caller as
     * the imgUrl extra.
     */
    String fileNameStr;
    /**
     * Null until a successful type 2 response is parsed in ParsingJSON.
     */
    UserInfoBean user;
    boolean isCircleCrop = true;
    LoadingTitleDialog loadTitleDialog = null;
    FrameLayout loadingLayout;
    /**
     * Handed to the image selector as its pathList and cleared when a selection comes back.
     */
    private ArrayList<String> resultPath = new ArrayList<String>();
    private Button again_btn;
    private RelativeLayout again_rel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_headpicture);
        initOSS();
        // The result of mkdirs is not checked.
        mTempDir = new File(Environment.getExternalStorageDirectory(), "Temp");
        if (!mTempDir.exists()) {
            // noinspection ResultOfMethodCallIgnored
            mTempDir.mkdirs();
        }
        initView();
        initDataByHttp();
    }

    private void initView() {
        BaseActivity.tranGroupAndChild(findViewById(R.id.main));
        mImageView = (ImageView) findViewById(R.id.imageview);
        again_rel = (RelativeLayout) findViewById(R.id.again_rel);
        again_btn = (Button) findViewById(R.id.again_btn);
        again_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the info request; again_rel is made visible only by the error path of
                // that request.
                initDataByHttp();
            }
        });
        loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);
    }

    //关闭
    public void close(View v) {
        finish();
    }

    //拍照
    public void takePicktrue(View v) {
        getImageFromCamera();
    }

    //打开相册
    public void pickImage(View v) {
        Crop.pickImage(this);
    }

    //获取自己头像
    public void changeSelf(View v) {
        // user stays null until the info request succeeds, so this branch also covers the case
        // where that request failed.
        if (user == null) {
            PLToast.showShort(this, "正在加载。。。");
        } else {
            //扔一个线程做耗时操作——获取用户头像本地路径
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // future.get() blocks until Glide has downloaded the avatar at 500x500 into
                    // its cache, which is why this runs on a separate thread.
                    FutureTarget<File> future = Glide.with(LookHeadPictureActivity.this)
                            .load(user.getAvatar())
                            .downloadOnly(500, 500);
                    try {
                        File cacheFile = future.get();
                        String absolutePath = cacheFile.getAbsolutePath();
                        // Crops the cached copy, so the flow from here matches a gallery pick;
                        // beginCrop is called from this worker thread.
                        beginCrop(Uri.fromFile(new File(absolutePath)));//开始裁剪
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * 拍照获取图片
     */
    protected void getImageFromCamera() {
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        // The current time in milliseconds keeps each capture file name distinct inside mTempDir.
        String fileName = "Temp_camera" + String.valueOf(System.currentTimeMillis());
        File file = new File(mTempDir, fileName);
        Uri imageUri = Uri.fromFile(file);
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Stored before the camera starts so the REQUEST_CODE_CAPTURE_CAMEIA branch can find the
        // written file without using the returned Intent.
        mCurrentPhotoPath = imageUri.getPath();
        startActivityForResult(getImageByCamera,
                REQUEST_CODE_CAPTURE_CAMEIA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // result can be null, for example after a camera capture, hence the guarded log.
        System.out.println(" onActivityResult result.getData() " + (result == null ? "null" : result.getData()));

        // Cancelled results are dropped for every request code, so handleCrop's own RESULT_OK
        // check always passes when it is reached.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Results arriving with any other request code fall through the switch untouched.
            case Crop.REQUEST_PICK: //从相册进入裁剪
                // The gallery branch reads the picked image from the returned Intent's data.
                Uri uri = result.getData();
                beginCrop(uri);
                break;
            case REQUEST_CODE_CAPTURE_CAMEIA:  //拍照返回
                System.out.println(" REQUEST_CODE_CAPTURE_CAMEIA " + mCurrentPhotoPath);
                if (mCurrentPhotoPath != null) {
                    beginCrop(Uri.fromFile(new File(mCurrentPhotoPath)));
                }
                break;
            case Crop.REQUEST_CROP:  //点击裁剪按钮
                handleCrop(resultCode, result);
                break;

            case IMAGE_REQUEST_CODE: //"选择"

                // Only the first returned path is cropped; the selector is opened in single-select
                // mode.
                if (resultCode == RESULT_OK && result != null) {
                    // 获取选择器返回的数据
                    List<String> path = result.getStringArrayListExtra("select_result");
                    // 循环遍历，打印返回的路径
                    for (String ss : path) {
                        Log.i("ImagePathList", ss);
                    }
                    try {
                        if (path != null) {
                            if (path.size() > 0) {
                                resultPath.clear();
                                mCurrentPhotoPath = path.get(0);
                                if (mCurrentPhotoPath != null) {
                                    beginCrop(Uri.fromFile(new File(mCurrentPhotoPath)));
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    //裁剪后操作
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            System.out.println(" handleCrop: Crop.getOutput(result) " + Crop.getOutput(result));
            // The cropped image is previewed right away, before the upload has finished.
            mImageView.setImageURI(Crop.getOutput(result));
            uplod_bool = true;
            // The View argument is not read by uploadStart, so null is passed.
            uploadStart(null);//开始上传至服务器
        }
    }

    //裁剪操作——>调取裁剪页
    private void beginCrop(Uri source) {
        // 图片的名称，以时间命名
        Random random = new Random();// 定义随机类
        // nextDouble is in [0,1), so the value is in [9,100) and the cast truncates it to 9..99.
        // For example, 0.5 gives 54.5, which becomes 54.
        int result = (int) (random.nextDouble() * (91) + 9);
        final long picTime = System.currentTimeMillis();
        // The key is the folder from Util.getStrProTime, a slash, the millisecond time, the random
        // number and .png, e.g. "<folder>/<millis>54.png".
        uploadPicturesFileName = Util.getStrProTime(picTime) + "/" + picTime + result + ".png";
        // The crop output file is separate from the camera file, so the source and the output are
        // never the same file.
        String fileName = "Temp_" + String.valueOf(System.currentTimeMillis());
        File file = new File(mTempDir, fileName);
        Uri imageUri = Uri.fromFile(file);
        fileNameStr = imageUri.getPath();
        // isCircleCrop is never changed in this class, so the circle crop type is always
        // requested.
        Crop crop = new Crop(source).output(imageUri).setCropType(isCircleCrop);
        // The crop screen reports back under Crop.REQUEST_CROP, which leads to handleCrop.
        crop.start(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The top bar colour is reapplied on every resume.
        UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
    }

    /**
     * 图库选择
     *
     * @param view
     */
    public void toPhotoSelect(View view) {
        // requestCode IMAGE_REQUEST_CODE makes the selection return through the IMAGE_REQUEST_CODE
        // case of onActivityResult.
        ImageConfig imageConfig
                = new ImageConfig.Builder(
                // GlideLoader 可用自己用的缓存库
                new GlideLoader())
                // 设置标题栏颜色
                .titleBgColor(Color.parseColor("#47984A"))
                // 设置确认按钮文字颜色  //58A15A
                .titleSubmitTextColor(Color.parseColor("#58A15A"))
                .titleTextColor(getResources().getColor(R.color.white))
                // 单选
                .singleSelect()
                .pathList(resultPath)
                .filePath(GlobalConstants.PICTURE_DEFAULT)// 文件保存路径
                .requestCode(IMAGE_REQUEST_CODE)
                .build();
        ImageSelector.open(this, imageConfig);   // 开启图片选择器
    }

    @Override
    public void initDataByHttp() {
        // With no USER_ID nothing is requested and the loading layout stays hidden.
        if (GlobalConstants.USER_ID != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The token is refreshed on this worker thread before the request URL is
                    // built.
                    Util.updateToken(LookHeadPictureActivity.this);//调取更新token
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("user_id", "" + GlobalConstants.USER_ID);


                        // The URL comes from Util.getUploadTokenURL, built from the body and the
                        // API path.
                        String s = Util.getUploadTokenURL(obj, "/api/v2_2/user/info");
                        // Type 2 marks the info request in getDataPost and ParsingJSON; tokenType
                        // 0 is passed through but ParsingJSON does not read it.
                        getDataPost(s, obj, 2, 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            th.start();
        }
    }

    /**
     * 开始上传头像
     *
     * @param v
     */
    public void uploadStart(View v) {
        if (uplod_bool) {
            // The dialog is created once and reused on later uploads.
            if(loadTitleDialog==null){
                loadTitleDialog = new LoadingTitleDialog(this, "上传中");
            }
            dialogShow(loadTitleDialog, this);
            // 构造上传请求
            PutObjectRequest put = new PutObjectRequest("app12thman", uploadPicturesFileName, fileNameStr);

            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    // Progress is only logged; the dialog shows no percentage.
                    Log.d("aaa", "currentSize: " + currentSize + " totalSize: " + totalSize);
                }
            });

            // 设置上传回调URL和上传回调参数。
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    // With OSS upload callbacks, the service posts callbackBody to callbackUrl
                    // after storing the object. The reply becomes getServerCallbackReturnBody,
                    // which onSuccess parses.
                    put("callbackUrl", "http://" + GlobalConstants.HTTP_FLAG + "app.api.fanclub.example/api/file/callback");
                    put("callbackBody",
                            "filename=" + uploadPicturesFileName + "&user_id=" + GlobalConstants.USER_ID);
                }
            });
            // No custom callback variables are set.
            put.setCallbackVars(new HashMap<String, String>() {
            });

            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // The SDK callback starts another thread for the token refresh and the update
                    // request.
                    Thread th = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Util.updateToken(LookHeadPictureActivity.this);//调取更新token
                            try {
                                // The reply must be JSON with an id field; otherwise a
                                // JSONException is caught here and no profile update is sent.
                                JSONObject json = new JSONObject(result.getServerCallbackReturnBody());
                                JSONObject obj = new JSONObject();
                                // The new avatar is the "id" from the callback reply. Name and sex
                                // are resent from user when the type 2 info request has filled it;
                                // without it only the avatar is sent.
                                obj.put("avatar", "" + json.getString("id"));
                                if (user != null) {
                                    obj.put("name", "" + user.getName());
                                    obj.put("sex", "" + user.getSex());
                                }
                                obj.put("push_id", "" + GlobalConstants.GETDEVICEID);
                                obj.put("code_push_id", "" + Util.getMd5CodePushId());
                                String s = Util.getUploadTokenURL(obj, "/api/v2_2/user/update");
                                // Type 1 marks the profile update; its response dismisses the
                                // upload dialog and may finish the activity.
                                getDataPost(s, obj, 1, 0);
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
                    // Any client or service failure hands the upload dialog to uploadFailed.
                    uploadFailed(loadTitleDialog);
                }
            });
        }
    }

    /**
     * 向服务器发送信息
     *
     * @param object
     * @param type
     */
    private void getDataPost(String url, JSONObject object, final int type, final int tokenType) {
        // Both requests use this method. type picks the parsing branch and which loading UI to
        // reset, and tokenType is only forwarded.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, object,
                new CheckResponse<JSONObject>(this) {
                    @Override
                    public void onResponseData(JSONObject jsonObject) {
                        // ParsingJSON runs first, so on a type 1 success finish() has been called
                        // before the dialog is dismissed.
                        ParsingJSON(jsonObject, type, tokenType);
                        if (1 == type) {
                            dialogDismiss(loadTitleDialog);
                        } else if (2 == type) {
                            loadingLayout.setVisibility(View.GONE);
                            // After a successful info response both the loading layout and the
                            // retry panel are hidden.
                            again_rel.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.i("aaa", "error");
                        if (1 == type) {
                            dialogDismiss(loadTitleDialog);
                        } else if (2 == type) {
                            loadingLayout.setVisibility(View.GONE);
                            // A failed info request swaps the loading layout for the retry panel,
                            // whose button calls initDataByHttp again.
                            again_rel.setVisibility(View.VISIBLE);
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Each request declares a JSON body and asks for a JSON reply.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        // Volley delivers responses on the main thread, so the Toasts and view changes in the
        // listeners run there.
        mainapplication.addToRequestQueue(request);
    }

    /**
     * 解析json格式并且赋值
     *
     * @param jsonObject
     * @param type
     */
    private void ParsingJSON(JSONObject jsonObject, int type, int tokenType) {
        switch (type) {
            case 1:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // The success toast appears only when the reply has no user key.
                        if (!jsonObject.has("user")) {
                            Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                        }
                        // getJSONObject("data") throws when data is absent, which skips setResult
                        // and finish.
                        if (jsonObject.getJSONObject("data").has("avatar")) {//更新头像
                            GlobalConstants.USER_AVATAR = "" + jsonObject.getJSONObject("data").getString("avatar");
                        }
                        Intent intent = getIntent();
                        // The caller receives the local crop path, not the uploaded object's
                        // address.
                        intent.putExtra("imgUrl", fileNameStr);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {

                        // Filling user here is what later enables changeSelf and lets the
                        // profile update that follows an upload resend name and sex.
                        user = JSON.parseObject(jsonObject.getJSONObject("data").toString(), UserInfoBean.class);
                        // The current avatar is loaded into the same ImageView that later previews
                        // the crop.
                        Glide.with(this).load(user.getAvatar()).into(mImageView);
                    } else {
                        // A non-success errcode only shows the server message, and user stays
                        // null.
                        Toast.makeText(this, "" + jsonObject.getString("message"), 2).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }
}
