/*
 * Collects a feedback text, an optional phone number and up to three pictures, and submits them as
 * one request. onCreate builds the views and starts a worker thread that fetches the user's
 * profile to prefill the phone field. The pictures live in the path list. The grid adapter draws
 * that list with a trailing add cell, and the image selector and gallery screens replace it
 * through onActivityResult. On send, uploadStart locks the button through mHandler message 1,
 * uploads each picture on its own thread, waits until all have finished, then posts the feedback
 * with the collected file ids; the reply handler, the request error listener and the upload
 * thread's catch send message 0 to unlock it.
 */
package com.renraren.member.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.bean.UserInformationBean;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.activity.GalleryActivity;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.imageselector.GlideLoader;
import com.renraren.member.ji.imageselector.ImageConfig;
import com.renraren.member.ji.imageselector.ImageSelector;
import com.renraren.member.ji.util.Bimp;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.ImageFactory;
import com.renraren.member.ji.util.PLToast;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.ji.util.PublicWay;
import com.renraren.member.ji.view.LoadingTitleDialog;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;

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
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements OnClickListener {
    /**
     * Created on the first message 1 and reused for later submissions; shown while a submission
     * runs and dismissed by message 0 or a key press.
     */
    LoadingTitleDialog loadTitleDialog = null;
    TextView tv_upload_count;
    /**
     * Send button. Messages 1 and 0 toggle whether it is clickable, so a tap during a running
     * submission does not start a second one.
     */
    private View activity_selectimg_send;
    /**
     * 去获取图片
     **/
    public static final int CHOICE_PICTURE = 2;
    /**
     * Request code handed to the image selector in toPhotoSelect; its result is handled in the
     * REQUEST_CODE branch of onActivityResult.
     */
    public static final int REQUEST_CODE = 1000;
    private static final int TAKE_PICTURE = 1;
    private GridAdapter adapter;
    private View parentView;
    private EditText et_sendmessage;
    /**
     * Local image paths in grid order. The selector limit and the TAKE_PICTURE branch keep it at
     * three or fewer. The adapter reads it directly, and the upload threads read it by index.
     */
    private ArrayList<String> path = new ArrayList<String>();
    /**
     * Built during construction on the main thread, so worker threads route UI changes through it:
     * 1 locks the button and shows the dialog, 0 unlocks and dismisses, 3 redraws the grid and the
     * counter.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    activity_selectimg_send.setClickable(false);
                    // The dialog is built once and reused. A first back press on it (not key
                    // repeats) closes it; sending stays blocked until the submission replies.
                    // Returning false keeps the dialog's normal key handling.
                    if (loadTitleDialog == null) {
                        loadTitleDialog = new LoadingTitleDialog(
                                FeedBackActivity.this, "上传中");
                        loadTitleDialog
                                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    public boolean onKey(
                                            DialogInterface arg0,
                                            int arg1, KeyEvent event) {
                                        if (arg1 == KeyEvent.KEYCODE_BACK
                                                && event.getRepeatCount() == 0) {
                                            dialogDismiss(loadTitleDialog);
                                        }
                                        return false;
                                    }
                                });
                    }

                    dialogShow(loadTitleDialog, FeedBackActivity.this);
                    break;
                case 0:
                    activity_selectimg_send.setClickable(true);
                    dialogDismiss(loadTitleDialog);
                    break;
                case 3:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        // The counter shows the picture count out of three, e.g. two pictures give
                        // "2/3".
                        tv_upload_count.setText(path.size() + "/3");
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentView = getLayoutInflater().inflate(R.layout.feed_back_layout, null);
        setContentView(parentView);
        ClickEvent.add(this, "feedback");
        GlobalConstants.checkContent = SettingActivity.settingActivity;
        // initView must run before initData, whose reply writes into the phone field that initView
        // looks up.
        initView();
        initData();
        initOSS();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //设置背景颜色
        UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
    }

    /**
     * Filled from the input fields in onClick on the main thread, then read by the upload thread
     * when it builds the request body.
     */
    String str_phone = "";
    String str_context = "";
    String picUrl = "";

    private EditText ipone;
    private void initView() {

        ipone = (EditText) findViewById(R.id.ipone);
        et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
        tv_upload_count = (TextView) findViewById(R.id.tv_upload_count);
        activity_selectimg_send = findViewById(R.id.activity_selectimg_send);
        activity_selectimg_send.setOnClickListener(this);

        this.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter reads the activity's path list directly, so any change to path is shown only
        // after message 3 calls notifyDataSetChanged.
        adapter = new GridAdapter(this);
        noScrollgridview.setAdapter(adapter);

    }

    private void initData() {
        //加载用户基本信息
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                // The token update runs on this worker thread, before the request URL is built
                // from obj.
                Util.updateToken(FeedBackActivity.this);
                try {
                    // With no user id, no request is sent and the phone field stays empty.
                    if (GlobalConstants.USER_ID != null) {

                        JSONObject obj = new JSONObject();
                        obj.put("user_id", GlobalConstants.USER_ID + "");
                        // viewId 2 routes the reply to the profile branch of ParsingJSON.
                        getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/user/info"), obj, 2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 上传提交
             */
            case R.id.activity_selectimg_send:
                str_phone = ipone.getText().toString();
                str_context = et_sendmessage.getText().toString();
                // Only the content is required: the phone and the pictures may be empty. Empty
                // content shows a toast and sends nothing.
                if (str_context != null && !str_context.equals("")) {
                    uploadStart();
                } else {
                    ToastUtil.shortNormal(FeedBackActivity.this, Util.getStringForXml(R.string.upload_no_message_or_no_picture2));
                }

                break;
            default:
                break;
        }
    }

    /**
     * 上传图片或者视频
     */
    private void uploadStart() {
        // Sent before the worker starts, so the button is locked before any upload begins.
        mHandler.sendEmptyMessage(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Util.updateToken(FeedBackActivity.this);
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject();
                        //电话
                        if (str_phone != null && !"".equals(str_phone)) {
                            // The phone key is left out of the body entirely when the field is
                            // empty.
                            obj.put("phone", str_phone + "");
                        }
                        //内容
                        obj.put("content", str_context + "");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    //图片上传

                    tempList = java.util.Collections.synchronizedList(new ArrayList<String>());
                    // fileIDList and tempList are replaced for each submission, so ids from an
                    // earlier one are not carried over.
                    fileIDList = new JSONArray();
                    final int i_size = path.size();
                    // ids is indexed by position in path, so file_id keeps the user's picture
                    // order even when uploads finish in a different order. tempList only counts
                    // finished image threads.
                    ids = new int[i_size];
                    // Marks which slots got a real id, since a failed slot keeps the default 0 in
                    // ids.
                    final boolean[] uploaded = new boolean[i_size];
                    for (int i = 0; i < i_size; i++) {
                        // Gives each thread its own fixed index; the loop variable keeps changing
                        // and cannot be captured by the anonymous Runnable.
                        final int finalI = i;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    //获取系统的当前时间，用于生成文件夹和名字
                                    long picTime = System.currentTimeMillis();
                                    Random r = new Random();
                                    // headPic is 9 to 99, since nextDouble is in [0, 1). headPic,
                                    // picTime and the image index are joined as text, e.g.
                                    // headPic 42, picTime 1000 and index 0 give "4210000.png".
                                    // The index separates images of one submission started in
                                    // the same millisecond.
                                    int headPic = (int) (9 + r.nextDouble() * (100 - 9));
                                    String strPicName = headPic + "" + picTime + finalI + ".png";
                                    // The same time-derived relative path names both the local
                                    // folder under external storage and the uploaded object's key.
                                    String filePath = Util.getStrProTime(picTime) + "/";
                                    final String ossPath = filePath+ "" + strPicName;
                                    String filePathTheImg = Environment.getExternalStorageDirectory() + File.separator + filePath;
                                    ImageFactory ifa = new ImageFactory();
                                    // The compressed copy written to filePathTheImg plus
                                    // strPicName is the file uploaded next.
                                    ifa.compressAndGenImage(path.get(finalI), Bimp.revitionImageSize(path.get(finalI)), filePathTheImg, strPicName);
                                    //开始上传图片
                                    PutObjectRequest object = new PutObjectRequest(
                                            "YOUR_OSS_BUCKET", ossPath, filePathTheImg+strPicName);


                                    // 设置上传回调参数
                                    object.setCallbackParam(new HashMap<String, String>() {
                                        {
                                            put("callbackUrl", "http://" + GlobalConstants.HTTP_FLAG + "app.api.sports-club.example/api/file/callback");
                                            // The callback body carries the object key and the
                                            // user id. The server's reply to that callback is read
                                            // back after putObject.
                                            put("callbackBody", "filename=" + ossPath + "&user_id=" + GlobalConstants.USER_ID);
                                        }
                                    });

                                    // putObject blocks this image thread until the upload and its
                                    // callback finish. The callback reply must be JSON with an
                                    // integer id; any failure here drops to the catch.
                                    PutObjectResult putResult = oss.putObject(object);

                                    JSONObject jData = new JSONObject(putResult.getServerCallbackReturnBody());
                                    //上传好的结果
                                    ids[finalI] = jData.getInt("id");
                                    uploaded[finalI] = true;
                                    System.out.println("上传成功图片" + finalI + "：" + ids[finalI]);
                                    // tempList gets its entry only after ids and uploaded have
                                    // been written for this slot.
                                    tempList.add("" + jData.getInt("id"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A failed upload still adds an entry, so the count reaches
                                    // i_size and the wait ends. Its uploaded slot stays false, and
                                    // it is left out of file_id.
                                    tempList.add("");
                                }
                            }
                        }).start();

                    }
                    // Polls every 10 ms until every image thread has finished, with an id or a
                    // failure. With no images, i_size is 0 and the loop exits on the first pass.
                    boolean flag = false;
                    while (!flag) {
                        if (tempList.size() == i_size) {
                            flag = true;
                            //添加顺序
                            for (int j = 0; j < ids.length; j++) {
                                System.out.println("添加到数组片" + j + "：" + ids[j]);
                                // Example: three pictures where the second fails give ids [5,0,7]
                                // and uploaded [true,false,true], so file_id becomes [5,7].
                                if (uploaded[j]) fileIDList.put(ids[j]);

                            }
                        }
                        Thread.sleep(10);
                    }
                    // file_id is omitted when no picture uploaded, as in a text-only submission.
                    if (fileIDList.length() > 0) {
                        obj.put("file_id", fileIDList);
                    }
                    // viewId 1 routes the reply to the submission branch. The button stays locked
                    // until that reply or a request error arrives.
                    getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/feedback/add"), obj, 1);

                } catch (Exception e1) {
                    e1.printStackTrace();
                    // Any exception while building the body, waiting or posting unlocks the button
                    // and hides the dialog.
                    mHandler.sendEmptyMessage(0);

                }
            }
        }).start();
    }


    /**
     * Dispatches a reply by the viewId given to getDataPost: 1 is the feedback submission, 2 the
     * profile load. Success means errcode equals HttpConstans.RESPONSE_STATUS_SUCESS; otherwise
     * the server's message text is shown.
     */
    private void ParsingJSON(JSONObject jsonObject, int viewId) {
        switch (viewId) {
            case 1:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        ToastUtil.shortNormal(FeedBackActivity.this, "发送成功");
                        // The screen closes only on success. On failure the text and pictures stay
                        // in place for another try.
                        finish();
                    } else {
                        ToastUtil.shortNormal(FeedBackActivity.this, jsonObject.getString("message") + "");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // In finally, so the button unlocks whether the reply is a success, a failure
                    // or lacks the expected keys.
                    mHandler.sendEmptyMessage(0);
                }
                break;
            //用户基本信息
            case 2:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // The "data" object is mapped onto UserInformationBean with fastjson; a
                        // null phone leaves the field empty.
                        UserInformationBean bean = JSON.parseObject(jsonObject.getJSONObject("data").toString(), UserInformationBean.class);
                        ipone.setText(bean.getPhone() == null ? "" : bean.getPhone() + "");
                    } else {
                        Toast.makeText(FeedBackActivity.this, jsonObject.getString("message") + "", Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }


    }

    /**
     * Posts obj as the JSON body to Url through the application's request queue. The success path
     * goes through CheckResponse, whose onResponseData passes the body and viewId on to
     * ParsingJSON.
     */
    private void getDataPost(String Url, JSONObject obj, final int viewId) {

        JsonObjectRequest jsonRequest = new JsonObjectRequest(
                com.android.volley.Request.Method.POST, Url, obj,
                new CheckResponse<JSONObject>(this) {
                    @Override
                    public void onResponseData(JSONObject jsonObject) {
                        ParsingJSON(jsonObject, viewId);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("aaa", "error");
                // A request error unlocks the send button and closes the dialog, the same as
                // message 0 after a reply.
                mHandler.sendEmptyMessage(0);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Both headers are set on every request this activity sends, the profile load and
                // the submission alike.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };

        mainapplication.addToRequestQueue(jsonRequest);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    private GridView noScrollgridview;
    /**
     * Static, so shared by every instance of this activity; uploadStart assigns fresh values at
     * the start of each submission.
     */
    static int[] ids;
    static List<String> tempList;
    static JSONArray fileIDList;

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

        public int getCount() {
            // Example: two pictures give three cells, the last being the add cell; three pictures
            // give three cells and no add cell.
            return (path.size() == 3) ? 3 : path.size() + 1;
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) view
                        .findViewById(R.id.item_grida_image);
                holder.item_remove = (ImageView) view
                        .findViewById(R.id.item_remove);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Recycled views change position, so the tag and the listeners are bound again on
            // every call; DelListener reads the position back from the tag.
            holder.item_remove.setTag(position);
            holder.item_remove.setOnClickListener(new DelListener());
            holder.image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cell at index path.size() is the add cell, which opens the image
                    // selector.
                    if (position == path.size()) {
                        Log.i("ddddddd", "----------");
                        toPhotoSelect();
                        // Before leaving for the selector, the current message text is saved in
                        // preferences under both keys.
                        PreferenceUtils.setPrefString(FeedBackActivity.this, "topic_title", et_sendmessage.getText() + "");
                        PreferenceUtils.setPrefString(FeedBackActivity.this, "topic_content", et_sendmessage.getText() + "");


                    } else {
                        // The gallery gets the tapped index and the whole list. It answers under
                        // CHOICE_PICTURE.
                        Intent intent = new Intent(FeedBackActivity.this,
                                GalleryActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("maxCount", 3);
                        intent.putExtra("ID", position);
                        intent.putStringArrayListExtra("path", path);
                        startActivityForResult(intent, CHOICE_PICTURE);
                        PreferenceUtils.setPrefString(FeedBackActivity.this, "topic_title", et_sendmessage.getText() + "");
                        PreferenceUtils.setPrefString(FeedBackActivity.this, "topic_content", et_sendmessage.getText() + "");
                    }
                }
            });
            if (position == path.size()) {
                holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(context)
                        .load("")
                        .placeholder(R.drawable.icon_addpic_unfocused)
                        .centerCrop()
                        .into(holder.image);
                holder.item_remove.setVisibility(View.GONE);
                if (position == 3) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.item_remove.setVisibility(View.VISIBLE);
                holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(context)
                        .load(path.get(position))
                        .placeholder(R.mipmap.imageselector_photo)
                        .centerCrop()
                        .into(holder.image);

            }

            return view;
        }


        public class ViewHolder {
            public ImageView image;
            public ImageView item_remove;
        }

        private class DelListener implements OnClickListener {
            @Override
            public void onClick(View v) {
                // parseInt yields an int, so remove(int) deletes by index, not by value.
                path.remove(Integer.parseInt("" + v.getTag()));
                mHandler.sendEmptyMessage(3);
            }
        }
    }


    /**
     * 选取照片
     */
    public void toPhotoSelect() {
        // The selector gets a copy of path, so it cannot change the activity's list directly; its
        // result replaces path in onActivityResult.
        ArrayList<String> tempPicList = new ArrayList<String>();
        tempPicList.addAll(path);
        ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())

                // 标题的背景颜色
                .titleBgColor(Color.parseColor("#47984A"))

                // 提交按钮字体的颜色
                .titleSubmitTextColor(Color.parseColor("#58A15A"))

                // 标题颜色
                .titleTextColor(this.getResources().getColor(R.color.white))

                // 开启多选
                .mutiSelect()

                .crop()

                // 多选时的最大数量
                .mutiSelectMaxSize(3)

                // 已选择的图片路径
                .pathList(tempPicList)

                // 拍照后存放的图片路径
                .filePath(GlobalConstants.PICTURE_DEFAULT)

                // 请求码
                .requestCode(REQUEST_CODE)

                .build();

        // The selector is limited to three pictures and answers with REQUEST_CODE.
        ImageSelector.open(FeedBackActivity.this, imageConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    if (path.size() < 3) {
                        // A picture is added only while fewer than three are held; otherwise the
                        // limit toast is shown.
                        path.add(picUrl);
                        //通知图片改变
                        mHandler.sendEmptyMessage(3);
                    } else {
                        PLToast.showShort(this, "最多只能选择3张图片哟~");
                    }
                }
                break;
          case CHOICE_PICTURE:
                // The gallery answers with the custom code 1 and its full list under "path", for
                // example after a picture was deleted there, so path is replaced.
                if (resultCode == 1) {
                    List<String> pathList = data.getStringArrayListExtra("path");
                    for (String path : pathList) {
                        Log.i("ImagePathList", path);
                    }

                    // clear plus addAll keeps the same list object, which the adapter reads
                    // directly.
                    this.path.clear();
                    this.path.addAll(pathList);

                    mHandler.sendEmptyMessage(3);

                }
                break;
            case REQUEST_CODE:
                // The selector returns the whole selection under "select_result", so the list is
                // replaced, not appended.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        List<String> pathList = data.getStringArrayListExtra("select_result");
                        for (String path : pathList) {
                            Log.i("ImagePathList", path);
                        }

                        this.path.clear();
                        this.path.addAll(pathList);

                        mHandler.sendEmptyMessage(3);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Any key closes an open upload dialog. Back also finishes every non-null activity in
     * PublicWay.activityList. The method returns true for every key, so the key is reported as
     * handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (loadTitleDialog != null && loadTitleDialog.isShowing()) {
            dialogDismiss(loadTitleDialog);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            for (int i = 0; i < PublicWay.activityList.size(); i++) {
                if (null != PublicWay.activityList.get(i)) {
                    PublicWay.activityList.get(i).finish();
                }
            }
        }
        return true;
    }
}
