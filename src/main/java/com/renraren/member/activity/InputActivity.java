/*
 * Shows a compose screen for posting a comment or a reply and, when the caller passes a parent
 * comment, shows that comment above the input with its nested replies. onCreate reads the intent
 * extras and initView fills the views, restoring a draft stored under "reply_key" plus reply_id.
 * Tapping send starts a worker thread that builds the JSON body and calls getDataPost, which
 * queues a Volley POST. Its callbacks pass the reply to ParsingJSON, which on success clears the
 * input, sets result 1 and finishes. The requestIsRun flag is shared by the send handler, the
 * worker thread and both callbacks, and onDestroy writes the current text back as the draft.
 */
package com.renraren.member.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.UserIconClickListener;
import com.renraren.member.bean.NewsReplyBean;
import com.renraren.member.bean.NewsReplyItemBean;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.PLToast;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick dispatches by view id: close and the outer area cancel, and send posts. The
 * input box is registered too but falls to the default case.
 */
public class InputActivity extends BaseActivity implements OnClickListener {
    /**
     * Holds the text read when send is tapped; the worker thread reads it to build the request
     * body.
     */
    private String context;
    /**
     * Set to true on the worker thread just before the request is built, and set back to false
     * only in the response or error callback for type 1. While it is true, further taps on send do
     * nothing.
     */
    private boolean requestIsRun = false;  //发送是否在执行中
    private Context mContext;
    private RelativeLayout rel_main;
    private TextView default_title;
    private TextView tv_submit;
    private TextView title_content;

    /**
     * Nothing in this class assigns it, so it stays 0 and the header branch in initView depends
     * only on itemData.
     */
    private int adapterType = 0;
    private String res_name;
    private String res_id;
    /**
     * Used twice: sent as the reply target and joined into the draft key. If the extra is absent,
     * string concatenation gives "reply_keynull" as the key and "null" in the body.
     */
    private String reply_id;
    private LinearLayout close;
    private LinearLayout send;
    private EditText edit_really;

    View comment_layout;
    ScrollView scroll_view;
    LinearLayout show_reply; //楼中楼列表
    RelativeLayout user_head;
    ImageView zan_img;
    LinearLayout caozuo;
    LinearLayout item2;
    TextView news_lable_zhong;
    TextView reple_context;
    ImageView certification_img2;
    TextView reply_name;
    TextView reply_date;
    TextView reply_zanNumber;
    ImageView reply_head;
    LinearLayout zan_layout;
    NewsReplyBean itemData;
    ImageView level_img;
    ImageView team_logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentView = getLayoutInflater().inflate(R.layout.input_layout, null);
        setContentView(parentView);
        mContext = this;
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the input row stays above
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // itemData is null when the caller opens the screen without a parent comment; initView
        // then hides the comment area.
        itemData = (NewsReplyBean) getIntent().getSerializableExtra("NewsReplyBean");
        res_name = getIntent().getStringExtra("res_name");
        res_id = getIntent().getStringExtra("res_id");
        reply_id = getIntent().getStringExtra("reply_id");

        initView();
    }

    private void initView() {
        comment_layout = findViewById(R.id.comment_layout);

        close = (LinearLayout) findViewById(R.id.close);
        send = (LinearLayout) findViewById(R.id.send);
        edit_really = (EditText) findViewById(R.id.edit_really);
        // Restores the draft that onDestroy saved under the same key, or an empty field when none
        // exists.
        edit_really.setText(PreferenceUtils.getPrefString(this, "reply_key" + reply_id, ""));
        rel_main = (RelativeLayout) findViewById(R.id.rel_main);
        default_title = (TextView) findViewById(R.id.default_title);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        close.setOnClickListener(this);
        send.setOnClickListener(this);
        edit_really.setOnClickListener(this);
        rel_main.setOnClickListener(this);

        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        tranGroupAndChild(scroll_view);
        /** 回复层主信息 **/
        reply_head = (ImageView) findViewById(R.id.reply_head);
        level_img = (ImageView) findViewById(R.id.level_img);
        team_logo = (ImageView) findViewById(R.id.team_logo);
        // Both sizes come from tranWidth(40) and are passed to Util.getImageALiUrl to request the
        // team logo at avatar size.
        int weight0 = BaseActivity.tranWidth(40);
        int height0 = BaseActivity.tranWidth(40);

        user_head = (RelativeLayout) findViewById(R.id.user_head);
        item2 = (LinearLayout) findViewById(R.id.item2);
        reply_name = (TextView) findViewById(R.id.reply_name);
        reply_date = (TextView) findViewById(R.id.reply_date);
        reply_zanNumber = (TextView) findViewById(R.id.reply_zanNumber);
        show_reply = (LinearLayout) findViewById(R.id.show_reply); //楼中楼列表
        reple_context = (TextView) findViewById(R.id.reple_context);
        zan_img = (ImageView) findViewById(R.id.zan_img);

        // Long press copies the comment text. Returning false leaves the event unconsumed, so
        // other long-click handling can still run.
        reple_context.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String str = reple_context.getText().toString();
                coptText(str);
                return false;
            }
        });
        zan_layout = (LinearLayout) findViewById(R.id.zan_layout);
        certification_img2 = (ImageView) findViewById(R.id.certification_img2);
        caozuo = (LinearLayout) findViewById(R.id.caozuo);

        news_lable_zhong = (TextView) findViewById(R.id.news_lable_zhong);


        // The pivot is relative to the view itself, so the rotation is about the label's
        // centre. The 10 ms run with fillAfter leaves the label tilted at -10 degrees.
        RotateAnimation animation = new RotateAnimation(0, -10, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(10);
        animation.setFillAfter(true);
        news_lable_zhong.startAnimation(animation);
        // 有层主数据时才显示评论区
        boolean second = (itemData == null ? false : true);
        comment_layout.setVisibility((second == true ? View.VISIBLE : View.GONE));
        // With adapterType fixed at 0, this branch runs exactly when itemData is non-null.
        if (adapterType == 0 && itemData != null) {
            scroll_view.setVisibility(View.VISIBLE); //显示层主
            show_reply.setVisibility(View.VISIBLE);//显示层主的楼中楼
            caozuo.setVisibility(View.VISIBLE);
            item2.setVisibility(View.VISIBLE);
            news_lable_zhong.setVisibility(View.GONE);
            news_lable_zhong.setText("");
            news_lable_zhong.setBackground(null);
            /**
             * *回复层主
             */
            Glide.with(mContext).load(itemData.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL)/**磁盘存储策略**/
                    .placeholder(R.drawable.portrait_img).transform(new GlideCircleTransform(mContext)).error(R.drawable.portrait_img).into(reply_head);
            reply_head.setOnClickListener(new UserIconClickListener(mContext, itemData.getUser_id()));

            /**
             * *回复层主名字
             */
            reply_name.setText(itemData.getName() + "");
            default_title.setText("回复" + itemData.getName());
            reply_name.setOnClickListener(new UserIconClickListener(mContext, itemData.getUser_id()));
            reply_date.setText(itemData.getCreated_at() + "");
            reple_context.setText(itemData.getContent() + "");
            Glide.with(mContext).load(Util.getImageALiUrl(itemData.getTeam_logo(), weight0, height0)).diskCacheStrategy(DiskCacheStrategy.ALL)/**磁盘存储策略**/
                    .placeholder(R.drawable.logo_team).transform(new GlideCircleTransform(mContext)).error(R.drawable.logo_team).into(team_logo);
            // If exp_icon is not an integer, parseInt throws before the visibility call, so
            // level_img keeps its layout visibility.
            boolean isLevel = true;
            try {
                int level = Integer.parseInt(itemData.getExp_icon());
                isLevel = Util.setLevelImg(level, level_img);
                level_img.setVisibility((isLevel == true ? View.VISIBLE : View.GONE));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            String comment_id = itemData.getComment_id();
            String user_auth_name = itemData.getUser_auth_name();
            // The certification badge appears only for a non-null, non-empty user_auth_name.
            if (user_auth_name != null && !"".equals(user_auth_name)) {
                certification_img2.setVisibility(View.VISIBLE);
            } else {
                certification_img2.setVisibility(View.GONE);
            }

            /**
             * *层主点赞
             */
            if (GlobalConstants.USER_ID.equals(itemData.getUser_id())) {
                // 自己的评论不能点赞
                zan_img.setBackgroundResource(R.drawable.news_reply_delete_img);
                reply_zanNumber.setVisibility(View.GONE);
            } else {
                reply_zanNumber.setVisibility(View.VISIBLE);
                String is_like = itemData.getIs_like();
                // Only "0" means not liked; any other value gets the liked icon and colour.
                if (is_like.equals("0")) {//未点赞
                    zan_img.setBackgroundResource(R.drawable.community_zan);
                    reply_zanNumber.setTextColor(Color.parseColor("#777777"));
                } else {
                    zan_img.setBackgroundResource(R.drawable.community_zan_r);
                    reply_zanNumber.setTextColor(Color.parseColor("#C78D22"));
                }
            }
            // The listener has an empty body, so taps on the like area are consumed with no
            // effect.
            zan_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            String like_total = itemData.getLike_total();
            reply_zanNumber.setText(like_total + "");
            // A null or "0" total hides the count; otherwise the count is shown. This overrides
            // the visibility set in the own-comment branch above.
            if (like_total == null || "0".equals(like_total)) {
                reply_zanNumber.setVisibility(View.GONE);
            } else {
                reply_zanNumber.setVisibility(View.VISIBLE);
            }

            /**
             * *楼中楼 信息
             */
            List<NewsReplyItemBean> itemReply = itemData.getReply();
            // Clears rows left from a previous fill before the nested replies are inflated again.
            show_reply.removeAllViews();
            if (itemReply != null) {
                show_reply.setVisibility(View.VISIBLE);
                //楼中楼 for循环
                int half = itemReply.size();
                // Iterates from the last element down to the first and numbers each row size - i.
                // With 3 replies, i=2 is labelled 1, i=1 is 2 and i=0 is 3. The divider shows only
                // on the first row added (i == size - 1).
                for (int i = half - 1; i >= 0; i--) {

                    View view = LayoutInflater.from(mContext).inflate(R.layout.new_detail_item_reply, null);

                    View layout_split = view.findViewById(R.id.layout_split);
                    if (i == (itemReply.size() - 1)) {
                        layout_split.setVisibility(View.VISIBLE);
                    }

                    TextView item_reply_name = (TextView) view.findViewById(R.id.item_reply_name);
                    TextView item_reple_number = (TextView) view.findViewById(R.id.item_reple_number);
                    TextView item_reple_context = (TextView) view.findViewById(R.id.item_reple_context);
                    TextView delete_reple_context = (TextView) view.findViewById(R.id.delete_reple_context);
                    ImageView level_img = (ImageView) view.findViewById(R.id.level_img);
                    BaseActivity.tranGroupAndChild(level_img);
                    NewsReplyItemBean oneData = itemReply.get(i);
                    // A null or empty user_id marks an entry with no author. Only its content is
                    // shown, in the delete text view, while the name, normal text and level icon
                    // are hidden.
                    if (oneData.getUser_id() == null || oneData.getUser_id().equals("")) {
                        delete_reple_context.setVisibility(View.VISIBLE);
                        delete_reple_context.setText(oneData.getContent() + "");

                        item_reply_name.setVisibility(View.GONE);
                        item_reple_number.setText((itemReply.size() - (i)) + "");
                        item_reple_context.setVisibility(View.GONE);
                        level_img.setVisibility(View.GONE);
                    } else {
                        delete_reple_context.setVisibility(View.GONE);
                        item_reply_name.setVisibility(View.VISIBLE);
                        item_reple_context.setVisibility(View.VISIBLE);
                        item_reply_name.setText(oneData.getName() + "");
                        item_reple_number.setText((itemReply.size() - (i)) + "");
                        item_reple_context.setText(oneData.getContent() + "");
                        // Here exp_icon is passed to Util.setLevelImg without parsing, unlike the
                        // parent comment's level above.
                        isLevel = Util.setLevelImg(oneData.getExp_icon(), level_img);
                        level_img.setVisibility((isLevel == true ? View.VISIBLE : View.GONE));
                    }
                    show_reply.addView(view);
                }
            } else {
                // With no reply list the container is still made visible, but it is empty after
                // removeAllViews.
                show_reply.setVisibility(View.VISIBLE);
            }
        }
        /**
         * 延迟滑动
         */
        new Handler().postDelayed(new Runnable() {
            public void run() {
                scroll_view.scrollTo(0, 2000);
            }

        }, 350);
    }

    /**
     * Only type 1, the comment post, is handled; other types are ignored. A JSONException from a
     * missing errcode or message is printed, and the caller still resets requestIsRun.
     */
    private void ParsingJSON(JSONObject response, int type) {
        switch (type) {
            case 1:
                try {
                    // The success toast is skipped when the response carries a "user" key, but the
                    // field is still cleared and the screen closed.
                    if (response.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        if (!response.has("user")) {
                            ToastUtil.shortNormal(this, "评论成功");
                        }
                        // The field is cleared before finish so that onDestroy saves an empty
                        // draft for this reply_id and the sent text is not restored next time.
                        edit_really.setText("");
                        // Result 1 tells the caller a comment was posted. Closing without sending
                        // returns RESULT_CANCELED.
                        setResult(1, getIntent());
                        finish();
                    } else {
                        // For any other errcode the server's message is shown and the screen stays
                        // open with the text intact.
                        Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
            case R.id.rel_main://输入框外层
                // Hides the keyboard through the input's window token before finishing. The
                // transition set after finish replaces the default exit animation.
                closeKeyboard(this, edit_really);
                setResult(RESULT_CANCELED, getIntent());
                finish();
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.send://发送楼主or回复楼中楼
                // Taps are ignored while a post is in flight.
                if (!requestIsRun) {
                    context = edit_really.getText().toString();

                    // getText().toString() does not return null here, so the check in practice
                    // rejects only an empty string. Whitespace-only text is sent.
                    if (context == null || context.equals("")) {
                        Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // The token update and request building run on this new thread rather than
                        // on the UI thread. requestIsRun is set only once the thread runs, not
                        // when send is tapped.
                        Thread th = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                requestIsRun = true;
                                Util.updateToken(InputActivity.this);
                                try {
                                    JSONObject jObj = new JSONObject();
                                    // Each value is joined with "" so a null field is sent as the
                                    // text "null" rather than dropped.
                                    jObj.put("res_name", res_name + "");
                                    jObj.put("res_id", res_id + "");
                                    jObj.put("content", context + "");
                                    jObj.put("reply_id", reply_id + "");
                                    // The URL is built from the body and the comment-add path by
                                    // Util.getUploadTokenURL before the POST is queued.
                                    String url = Util.getUploadTokenURL(jObj, "/api/v2_2/comment/add");
                                    getDataPost(url, jObj, 1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        th.start();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves whatever text remains under the same key initView reads. After a successful send
        // this is the empty string set in ParsingJSON.
        PreferenceUtils.setPrefString(this, "reply_key" + reply_id, edit_really.getText().toString());
    }

    public static void openKeyboard(Context context, View mEditText) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks the input method to show the keyboard for the given view.
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
    }


    public static void closeKeyboard(Context context, View mEditText) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the window that holds the view, with no flags.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * Posts jObj as a JSON body. The success listener is a CheckResponse whose onResponseData
     * forwards to ParsingJSON, and the error listener shows a network toast. Both clear
     * requestIsRun for type 1, so a failed post allows another send.
     */
    private void getDataPost(String url, JSONObject jObj, final int type) {
        JsonObjectRequest request = new JsonObjectRequest(
                com.android.volley.Request.Method.POST, url, jObj, new CheckResponse<JSONObject>(this) {
            @Override
            public void onResponseData(JSONObject response) {
                // ParsingJSON runs before the flag is cleared, so on success finish has already
                // been requested when requestIsRun goes back to false.
                ParsingJSON(response, type);
                if (1 == type) {
                    requestIsRun = false;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("aaa", "error");
                if (1 == type) {
                    requestIsRun = false;
                }
                PLToast.showShort(InputActivity.this, "当前网络不给力哟~");
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every request sends JSON Accept and Content-Type headers with UTF-8.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        mainapplication.addToRequestQueue(request);
    }

    private void coptText(String str) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts the text on the clipboard as plain text under the label "Label", replacing the
        // primary clip, then confirms with a long toast.
        ClipData mClipData = ClipData.newPlainText("Label", str + "");   //这个String就是你要复制的话
        cm.setPrimaryClip(mClipData);
        Toast.makeText(InputActivity.this, "复制成功", Toast.LENGTH_LONG).show();
    }
}
