/*
 * An Android screen that loads one relationship record from the server, shows it in an editable
 * form, and posts the user's corrections back. onCreate reads the record id and type from the
 * intent, builds the views, the date picker and the relationship popup, then starts the load. The
 * load response is parsed into gfInfo and copied into the form. A type of "2" fills the main
 * fields from one side of the pair; any other type fills them from the other side. Edits to the
 * watched fields set isEdit, which gates the send button. The send posts the form and uses
 * mHandler to lock the button and show a loading dialog until the reply arrives.
 */
package com.renraren.member.activity.girlfriend;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.bean.GirlFriendDetailInfo;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.listener.NoDoubleClickListener;
import com.renraren.member.ji.util.PLToast;
import com.renraren.member.ji.util.TimeUtils;
import com.renraren.member.ji.view.BasePopupWindow;
import com.renraren.member.ji.view.LoadingTitleDialog;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.renraren.member.widget.CustomDatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateGirlFriendInfoActivity extends BaseActivity implements View.OnClickListener {
    private  View loadingLayout;
    Button btn_send;
    View activity_selectimg_send;
    private  PopupWindow popupWindow;
    private  ImageView user_head;
    private EditText tv_desc;
    TextView tv_name ;
    TextView tv_birthday;
    private EditText tv_profession;
    private EditText weibo;
    private    EditText tv_bf_name;
    TextView tv_bf_relation;
    TextView tv_bf_name_text;
    private  LinearLayout layout_desc ;
    TextView Animal;
    TextView constellation;
    TextView  bloodType_A;
    TextView bloodType_B;
    TextView bloodType_AB;
    TextView bloodType_O;

    /**
     * Set only by showBlood, to one of A, B, AB or O. It stays null until the record loads with a
     * blood value or the user taps a blood cell, and in that case ""+bloodType sends the text
     * "null".
     */
    String bloodType ;


    /**
     * Record id taken from the intent extra "id" and sent as player_gf_id in the load request.
     */
    String player_gf_id;
    /**
     * Intent extra "type". Exactly "2" selects the branch that shows the description and the
     * other-side popup; any other value, including null, selects the alternative branch. It is
     * also sent back unchanged as "role".
     */
    String detailType;

    /**
     * Null until a successful load response has been parsed, so any code that reads it checks for
     * null first.
     */
    GirlFriendDetailInfo gfInfo;

    private CustomDatePicker datePicker;
    /**
     * Date-and-minute format used for the picker's upper bound and for the default date when the
     * birthday text is not a valid date.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    /**
     * Created the first time mHandler gets either message, then reused, so the dialog that is
     * shown is the same one that is later dismissed.
     */
    LoadingTitleDialog loadTitleDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_girlfriend_info);
        // detailType must be read before initView runs, because initView chooses the label, the
        // description row and the popup layout from it.
        player_gf_id = getIntent().getStringExtra("id");
        detailType = getIntent().getStringExtra("type");
        tranGroupAndChild(findViewById(R.id.main));
        initView();
        initDatePicker();
        // The load starts last, so every view it fills already exists when the response arrives.
        initDataByHttp();
    }

    @Override
    public void initDataByHttp(){
        super.initDataByDB();
        if(gfInfo==null){

        }
        // Requests the record every time, whatever gfInfo already holds.
        getGfInfo();
    }
    private  void initDatePicker(){
        // Today's date and time in sdf format, which becomes the latest date the picker offers.
        // The earliest is fixed at the start of 1890.
        String  now = sdf.format(new Date());
        datePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // Keeps only the date part before the space. For example, "1990-05-20 00:00"
                // becomes "1990-05-20". The setText call fires tvWatch, so picking a date counts
                // as an edit.
                tv_birthday.setText(time.split(" ")[0]);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm");
                try {
                    Date date=formatter.parse(time);
                    // Takes the text before the first dash as the year, for example "1990", and
                    // passes it to Util.getAnimal. The result is shown after the 属 prefix.
                    String  year=time.split("-")[0];
                    Animal.setText("属"+ Util.getAnimal(Integer.parseInt(year)));
                    // Date.getMonth is zero-based, so May gives 4 and +1 makes 5. getDate is the
                    // day of the month, 20 in the example.
                    constellation.setText(Util.getAstro(date.getMonth()+1,date.getDate()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, "1890-01-01 00:00", now);
        datePicker.showSpecificTime(false);//只选日期，不选时分
        datePicker.setIsLoop(false);
    }

    /**
     *获取 女友信息
     */
    private void getGfInfo(){
        // Work runs on a new thread. Util.updateToken is called first, then the body
        // {player_gf_id} goes to Util.getUploadTokenURL to build the URL, and it is posted with
        // type 1 so ParsingJSON treats the reply as a load.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(UpdateGirlFriendInfoActivity.this);
                try {
                    JSONObject jObj = new JSONObject();
                    jObj.put("player_gf_id" , ""+player_gf_id);
                    getDataPost(Util.getUploadTokenURL(jObj,"/api/v2_2/data/gf/info" ),jObj, 1);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
        th.start();
    }

    private void sendGfCorrect(){
        // Sent before the thread starts, so the send button is locked and the dialog shows at
        // once. Message 0 from ParsingJSON or the error listener undoes this.
        mHandler.sendEmptyMessage(1);
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(UpdateGirlFriendInfoActivity.this);
                try {
                    JSONObject jObj = new JSONObject();
                    // The field values are read inside the thread when it runs. Each is joined
                    // with "" so the server always gets a string.
                    jObj.put("weibo_info" , ""+weibo.getText());
                    jObj.put("birthday" , ""+tv_birthday.getText());

                    // For type "2" the description is added, and role_id comes from gfInfo.getId.
                    // For other types role_id comes from getPlayer_id. If gfInfo is still null,
                    // role_id is left out entirely.
                    if(detailType!=null&&"2".equals(detailType)){
                        jObj.put("desc" , ""+tv_desc.getText());
                        if(gfInfo!=null ) jObj.put("role_id" , ""+gfInfo.getId());
                    }else{
                        if(gfInfo!=null ) jObj.put("role_id" , ""+gfInfo.getPlayer_id());
                    }
                    // The relationship sent is the tag of the chosen popup option, not the shown
                    // text. Until an option is picked, the tag is the loaded relationship.
                    jObj.put("relationship" , ""+tv_bf_relation.getTag());
                    jObj.put("blood" , ""+bloodType);
                    jObj.put("role" , ""+detailType);
                    jObj.put("relation_role_name" , ""+tv_bf_name.getText());
                    // Sent under the key "region", which matches the field updateGfInfo loads into
                    // tv_profession.
                    jObj.put("region" , ""+tv_profession.getText());
                    // Type 2 tells ParsingJSON and the error listener that this reply belongs to a
                    // submit.
                    getDataPost(Util.getUploadTokenURL(jObj,"/api/v2_2/data/gf/correct" ),jObj, 2);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
        th.start();
    }


    private void  initView(){

        loadingLayout = findViewById(R.id.loadingLayout);
        activity_selectimg_send =  findViewById(R.id.activity_selectimg_send);
        btn_send = (Button)findViewById(R.id.btn_send);
        user_head = (ImageView)findViewById(R.id.user_head);
        tv_desc = (EditText) findViewById(R.id.tv_desc);
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_birthday = (TextView)findViewById(R.id.tv_birthday);
        tv_profession = (EditText) findViewById(R.id.tv_profession);
        weibo = (EditText) findViewById(R.id.weibo);
        tv_bf_name = (EditText) findViewById(R.id.tv_bf_name);
        tv_bf_relation = (TextView) findViewById(R.id.tv_bf_relation);
        tv_bf_name_text = (TextView) findViewById(R.id.tv_bf_name_text);
        layout_desc = (LinearLayout) findViewById(R.id.layout_desc);
        // Only one of the two popups is built, so popupWindow holds the relationship choices for
        // the current type.
        if(detailType!=null&&"2".equals(detailType)){
            tv_bf_name_text.setText("关联球星： :");
            layout_desc.setVisibility(View.VISIBLE);
            initPopupWindow();
        }else{
            tv_bf_name_text.setText("关联女性： ");
            layout_desc.setVisibility(View.GONE);
            initPlayerPopupWindow();
        }
        Animal = (TextView) findViewById(R.id.Animal);
        constellation = (TextView) findViewById(R.id.constellation);
        bloodType_A = (TextView) findViewById(R.id.bloodType_A);
        bloodType_B = (TextView) findViewById(R.id.bloodType_B);
        bloodType_AB = (TextView) findViewById(R.id.bloodType_AB);
        bloodType_O = (TextView) findViewById(R.id.bloodType_O);
        bloodType_A.setOnClickListener(this);
        bloodType_B.setOnClickListener(this);
        bloodType_AB.setOnClickListener(this);
        bloodType_O.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        tv_birthday.setOnClickListener(this);
        tv_bf_relation.setOnClickListener(this);


        // One shared watcher covers all six text fields. A change in any of them sets isEdit,
        // including text set by code.
        tv_bf_name.addTextChangedListener(tvWatch);
        tv_bf_relation.addTextChangedListener(tvWatch);
        weibo.addTextChangedListener(tvWatch);
        tv_birthday.addTextChangedListener(tvWatch);
        tv_profession.addTextChangedListener(tvWatch);
        tv_desc.addTextChangedListener(tvWatch);


        activity_selectimg_send.setOnClickListener(new NoDoubleClickListener(this) { //屏蔽连击
            @Override
            public void onNoDoubleClick(View v) {
                // Sends only after a watched field has changed since the last load. Otherwise it
                // shows the "no change" message.
                if(isEdit){
                    sendGfCorrect();
                }else{
                    PLToast.showShort(UpdateGirlFriendInfoActivity.this,R.string.no_change);
                }
            }
        });

    }

    /**
     * 关系选择弹窗（女友/前女友/妻子/前妻）
     */
    private void initPopupWindow(){
        // The four choice views and the cancel button each get their own PopRelationListener. The
        // choice views must be TextViews carrying a String tag, which PopRelationListener reads as
        // the value to send.
        View contentView =  LayoutInflater.from(this).inflate(R.layout.popup_gf_relation_layoout, null);
        View  btn_cancel = contentView.findViewById(R.id.cancel);

        View  gf_relation_gf = contentView.findViewById(R.id.gf_relation_gf);
        View  gf_relation_ex_gf = contentView.findViewById(R.id.gf_relation_ex_gf);
        View  gf_relation_ex_wife = contentView.findViewById(R.id.gf_relation_ex_wife);
        View  gf_relation_wife = contentView.findViewById(R.id.gf_relation_wife);

        gf_relation_gf.setOnClickListener(new PopRelationListener());
        gf_relation_ex_gf.setOnClickListener(new PopRelationListener());
        gf_relation_ex_wife.setOnClickListener(new PopRelationListener());
        gf_relation_wife.setOnClickListener(new PopRelationListener());
        btn_cancel.setOnClickListener(new PopRelationListener());


        popupWindow = new BasePopupWindow(this,contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Width is widened to the full screen after construction. Focusable plus a background
        // drawable let the popup take input while shown.
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00ffffff"));
        popupWindow.setBackgroundDrawable(dw);

    }

    /**
     * 关系选择弹窗（男友/前男友/丈夫/前夫）
     */

    private void initPlayerPopupWindow(){
        // Same setup as initPopupWindow but with the other layout and its own view ids. The local
        // variable names are reused from that method and do not match these ids.
        View contentView =  LayoutInflater.from(this).inflate(R.layout.popup_bf_relation_layoout, null);
        View  btn_cancel = contentView.findViewById(R.id.cancel);

        View  gf_relation_gf = contentView.findViewById(R.id.gf_relation_bf);
        View  gf_relation_ex_gf = contentView.findViewById(R.id.gf_relation_ex_bf);
        View  gf_relation_ex_wife = contentView.findViewById(R.id.gf_relation_ex_husband);
        View  gf_relation_wife = contentView.findViewById(R.id.gf_relation_husband);

        gf_relation_gf.setOnClickListener(new PopRelationListener());
        gf_relation_ex_gf.setOnClickListener(new PopRelationListener());
        gf_relation_ex_wife.setOnClickListener(new PopRelationListener());
        gf_relation_wife.setOnClickListener(new PopRelationListener());
        btn_cancel.setOnClickListener(new PopRelationListener());


        popupWindow = new BasePopupWindow(this,contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00ffffff"));
        popupWindow.setBackgroundDrawable(dw);

    }
    /**
     * Copies gfInfo into the form. For type "2" the main fields come from love_match's gf side and
     * the linked name from the bf side; otherwise the two sides swap. It does nothing to the
     * fields when gfInfo is null.
     */
    public void updateGfInfo(){
        if(gfInfo!=null){

            if(detailType!=null&&"2".equals(detailType)){
                tv_name.setText(gfInfo.getLove_match().getGf().getName());
                tv_birthday.setText(gfInfo.getLove_match().getGf().getBirthday());
                tv_profession.setText(gfInfo.getLove_match().getGf().getRegion());
                tv_desc.setText(gfInfo.getDesc());
                tv_bf_name.setText(gfInfo.getLove_match().getBf().getName());
                // The relationship is written both as display text and as the tag. The tag is the
                // value sendGfCorrect posts until the user picks a popup option.
                tv_bf_relation.setText(""+gfInfo.getRelationship_gf());
                tv_bf_relation.setTag(gfInfo.getRelationship_gf());
                weibo.setText(gfInfo.getLove_match().getGf().getWeibo_name());
                // Loads the icon through Glide with a circle transform. portrait_img is shown
                // while loading and if the load fails.
                Glide.with(getApplicationContext())
                        .load(gfInfo.getIcon())
                        .transform(new GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.portrait_img)
                        .error(R.drawable.portrait_img)
                        .into(user_head);

                Animal.setText("属"+gfInfo.getLove_match().getGf().getAnimal_Text());
                constellation.setText(""+gfInfo.getLove_match().getGf().getConstellation_Text());
                // showBlood sets bloodType from the loaded value, so an unchanged record posts its
                // original blood type.
                showBlood(gfInfo.getLove_match().getGf().getBlood());
            }else{

                tv_name.setText(gfInfo.getLove_match().getBf().getName());
                tv_birthday.setText(gfInfo.getLove_match().getBf().getBirthday());
                tv_profession.setText(gfInfo.getLove_match().getBf().getRegion());

                tv_bf_name.setText(gfInfo.getLove_match().getGf().getName());
                tv_bf_relation.setText(""+gfInfo.getRelationship_bf());
                tv_bf_relation.setTag(gfInfo.getRelationship_bf());
                weibo.setText(gfInfo.getLove_match().getBf().getWeibo_name());
                Glide.with(getApplicationContext())
                        .load(gfInfo.getPlayer_avatar())
                        .transform(new GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.portrait_img)
                        .error(R.drawable.portrait_img)
                        .into(user_head);
                Animal.setText("属"+gfInfo.getLove_match().getBf().getAnimal_Text());
                constellation.setText(""+gfInfo.getLove_match().getBf().getConstellation_Text());
                showBlood(gfInfo.getLove_match().getBf().getBlood());
            }

        }
        // The setText calls above fire tvWatch and set isEdit to true. Resetting it here makes a
        // freshly loaded form count as unchanged.
        isEdit = false;
    }

    /**
     * 解析json
     * @param jsonObject  回传参数
     */
    private void ParsingJSON(final JSONObject jsonObject , int type){
        // Type 1 is the load reply and type 2 is the submit reply. A load reply whose errcode is
        // not the success value changes nothing, and the loading layout stays visible.
        switch (type) {
            case 1:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // The "data" object is re-parsed with fastjson into GirlFriendDetailInfo.
                        // The loading layout is hidden only after this succeeds.
                        gfInfo = JSON.parseObject(jsonObject.getJSONObject("data").toString(),GirlFriendDetailInfo.class);
                        loadingLayout.setVisibility(View.GONE);
                        updateGfInfo();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                break;
            case 2:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // On success the caller receives RESULT_OK and the screen closes. On any
                        // other errcode, message 0 unlocks the button so the user can retry.
                        setResult(RESULT_OK);
                        PLToast.showShort(this,R.string.commit_success);
                        this.finish();
                    } else {
                        mHandler.sendEmptyMessage(0);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                break;

        }
    }

    /**
     * Builds a Volley POST whose body is the same JSONObject that was passed to
     * Util.getUploadTokenURL. The type value chosen by the caller is captured by both listeners.
     */
    private void getDataPost(String path, JSONObject obj, final int type) {
        JsonObjectRequest objRequest = new JsonObjectRequest(Request.Method.POST,
                path, obj, new CheckResponse<JSONObject>(this){
            @Override
            public void onResponseData(JSONObject jsonObject) {
                // Replies are routed through the CheckResponse subclass to ParsingJSON along with
                // the captured type.
                ParsingJSON(jsonObject,type);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                PLToast.showShort(UpdateGirlFriendInfoActivity.this,R.string.internet_error);
                // Only a submit locked the button, so only type 2 sends message 0 to unlock it. A
                // failed load just shows the network toast.
                if (type == 2) {
                    mHandler.sendEmptyMessage(0);
                }
                // Failures without a server response leave no body bytes to read. Any exception
                // while logging is caught.
                try {
                    Log.e("LOGIN-ERROR", volleyError.getMessage(), volleyError);
                    byte[] htmlBodyBytes = volleyError.networkResponse.data;
                    Log.e("LOGIN-ERROR", new String(htmlBodyBytes), volleyError);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String>  headers = new HashMap<String, String>();
                // Declares a JSON request and response with a UTF-8 body.
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };

        // Queued through mainapplication, which BaseActivity provides.
        mainapplication.addToRequestQueue(objRequest);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Skin colours are applied again on each resume, so the header and send text follow the
        // current skin template.
        UiTool.setBackgroundColor(this,findViewById(R.id.linear_top));
        if(btn_send!=null){
            btn_send.setTextColor(Color.parseColor(Util.getSkinTemplateBean(this).getTab_bar_background_text_color()));
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built, so messages sent from
     * worker threads or callbacks are handled on the thread that built it.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://提交结束，恢复按钮并关闭加载框

                    activity_selectimg_send.setClickable(true);
                    // Either message may arrive first, so both branches create the dialog if it
                    // does not exist yet.
                    if (loadTitleDialog == null) {
                        loadTitleDialog = new LoadingTitleDialog(UpdateGirlFriendInfoActivity.this, "提交中~");
                    }
                    dialogDismiss(loadTitleDialog);
                    break;
                case 1://提交中，禁用按钮并显示加载框
                    activity_selectimg_send.setClickable(false);
                    if (loadTitleDialog == null) {
                        loadTitleDialog = new LoadingTitleDialog(UpdateGirlFriendInfoActivity.this, "提交中~");
                    }
                    dialogShow(loadTitleDialog, context);
                    break;
            }
        }
    };

    /**
     * One class handles every popup button. Cancel only closes the popup. Every other button is
     * cast to TextView, and its String tag becomes the value to send.
     */
    public class PopRelationListener  implements  View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    popupWindow.dismiss();
                    break;
                default:
                    TextView txt =  ((TextView)v);
                    String  tag = (String)txt.getTag();
                    // A choice with no tag changes nothing and leaves the popup open. With a tag,
                    // the display text and the tag are both replaced, and the setText fires
                    // tvWatch, which marks the form as edited.
                    if(tag!=null) {
                        tv_bf_relation.setText("" + txt.getText().toString());
                        tv_bf_relation.setTag(tag);
                        popupWindow.dismiss();

                    }
                    break;

            }
        }
    }


    /**
     * False after each load and true after any watched text change. Choosing a blood type changes
     * no watched text, so it does not set this flag.
     */
    boolean isEdit = false;

    /**
     * Only onTextChanged does anything. It marks the form edited and sets the send button to full
     * opacity.
     */
    private TextWatcher tvWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            isEdit = true;
            btn_send.setAlpha(1);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_bf_relation:
                // The popup is anchored at the bottom centre of the allView container.
                if(popupWindow!=null)
                    popupWindow.showAtLocation((View) findViewById(R.id.allView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_birthday: {
                // If the current birthday text is not a valid yyyy-MM-dd date, for example empty
                // before the load, the picker opens on today instead. The picker takes today's sdf
                // text up to the space.
                String TIME = tv_birthday.getText().toString();
                if (!TimeUtils.isValidDate(TIME, "yyyy-MM-dd")) {
                    TIME = sdf.format(new Date());
                    String[] TIME_ARR = TIME.split(" ");
                    TIME = TIME_ARR[0];
                }
                datePicker.show(TIME);
            }
                break;
            case  R.id.bloodType_A:
                // Each blood cell passes its own fixed value to showBlood, which both records it
                // and restyles the four cells.
                showBlood("A");
                break;
            case  R.id.bloodType_B:
                showBlood("B");
                break;
            case  R.id.bloodType_AB:
                showBlood("AB");
                break;
            case  R.id.bloodType_O:
                showBlood("O");
                break;

        }
    }


    /**
     * Null, empty or unknown values return without changes, leaving the previous selection and
     * bloodType as they were. A known value marks exactly one cell with the check background and
     * white text, and gives the other three the uncheck background and #979797 text.
     */
    private  void  showBlood(String blood){
        if(blood!=null&&!"".equals(blood)){
            if("A".equals(blood)){
                bloodType = "A";
                bloodType_A.setBackgroundResource(R.drawable.rounded_blood_type_check);
                bloodType_B.setBackgroundResource(R.drawable.rounded_blood_type_uncheck);
                bloodType_AB.setBackgroundResource(R.drawable.rounded_blood_type_uncheck);
                bloodType_O.setBackgroundResource(R.drawable.rounded_blood_type_uncheck);
                bloodType_A.setTextColor(Color.parseColor("#FFFFFF"));
                bloodType_B.setTextColor(Color.parseColor("#979797"));
                bloodType_AB.setTextColor(Color.parseColor("#979797"));
                bloodType_O.setTextColor(Color.parseColor("#979797"));
            }else if("B".equals(blood)){
                bloodType = "B";
                bloodType_A.setBackgroundResource(R.drawable.rounded_blood_type_uncheck);
                bloodType_B.setBackgroundResource(R.drawable.rounded_blood_type_check);
                bloodType_AB.setBackgroundResource(R.drawable.rounded_blood_type_uncheck);
                bloodType_O.setBackgroundResource(R.drawable.rounded_blood_type_uncheck);
                bloodType_A.setTextColor(Color.parseColor("#979797"));
                bloodType_B.setTextColor(Color.parseColor("#FFFFFF"));
                bloodType_AB.setTextColor(Color.parseColor("#979797"));
                bloodType_O.setTextColor(Color.parseColor("#979797"));
            }else if("AB".equals(blood)){
                bloodType = "AB";
                bloodType_A.setBackgroundResource(R.drawable.rounded_blood_type_uncheck);
                bloodType_B.setBackgroundResource(R.drawable.rounded_blood_type_uncheck);
                bloodType_AB.setBackgroundResource(R.drawable.rounded_blood_type_check);
                bloodType_O.setBackgroundResource(R.drawable.rounded_blood_type_uncheck);
                bloodType_A.setTextColor(Color.parseColor("#979797"));
                bloodType_B.setTextColor(Color.parseColor("#979797"));
                bloodType_AB.setTextColor(Color.parseColor("#FFFFFF"));
                bloodType_O.setTextColor(Color.parseColor("#979797"));

            }else if("O".equals(blood)){
                bloodType = "O";
                bloodType_A.setBackgroundResource(R.drawable.rounded_blood_type_uncheck);
                bloodType_B.setBackgroundResource(R.drawable.rounded_blood_type_uncheck);
                bloodType_AB.setBackgroundResource(R.drawable.rounded_blood_type_uncheck);
                bloodType_O.setBackgroundResource(R.drawable.rounded_blood_type_check);
                bloodType_A.setTextColor(Color.parseColor("#979797"));
                bloodType_B.setTextColor(Color.parseColor("#979797"));
                bloodType_AB.setTextColor(Color.parseColor("#979797"));
                bloodType_O.setTextColor(Color.parseColor("#FFFFFF"));

            }
        }
    }
}
