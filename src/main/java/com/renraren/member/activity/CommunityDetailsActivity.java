/*
 * Shows one community post with its replies and lets the user like it, comment on it, share it,
 * and delete or report it. Every request to the app's API goes through getDataPost as a POST
 * tagged with an integer type, and ParsingJSON switches on that tag to update fields and views.
 * Most requests start on a short worker thread that first calls Util.updateToken. Loading is a
 * chain: onCreate calls initData (tag 1), and its success fills the header, sets res_id and
 * user_id, builds the popup, then asks for the first reply page (tag 13) and the post's like state
 * (tag 6). The like and comment counters are held in fields and handed back to the caller by
 * back().
 */
package com.renraren.member.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.renraren.member.activity.map.AddAndToViewLocationActivity;
import com.renraren.member.adapter.CommunityGridAdapter;
import com.renraren.member.adapter.CommunityReplyAdapter;
import com.renraren.member.bean.CommunityDetailsBean;
import com.renraren.member.bean.ImagePathBean;
import com.renraren.member.bean.NewsReplyBean;
import com.renraren.member.callback.SharePlatformActionListener;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.PLToast;
import com.renraren.member.ji.view.BasePopupWindow;
import com.renraren.member.showphoto.ImagePagerActivity;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.JsonUtil;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.renraren.member.view.NoScrollGridView;
import com.renraren.member.view.ShareView;
import com.renraren.member.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for a single post. It also receives share-panel callbacks through
 * ShareView.ClickShareAction and ShareSDK platform results through PlatformActionListener.
 */
@TargetApi(17)
public class CommunityDetailsActivity extends BaseActivity implements OnClickListener,ShareView.ClickShareAction, PlatformActionListener {
    private static final String TAG = CommunityDetailsActivity.class.getSimpleName();
    private ShareView mShareView;
    private CommunityReplyAdapter adapter;
    private LinearLayout wechat, friend, sina, qq, qzone, ll_popup, more_action, btn_zan, btn_share, start_input;
    private RelativeLayout linear_top, show_new_linear, head_main;
    private ImageView zan_img, community_head,certification_img,singleImg, selected_community;
    ImageView reply_head;

    private NoScrollGridView gridview;
    private TextView community_name, community_date, certification_text, community_title, tv_like_total, tv_comment_total, community_address;
    private View parentView, view_share, headView, community_address_ll;
    private PopupWindow popupWindow;
    private XListView show_data;
    private String type = "out";

    /**
     * Replies currently shown. Tags 2, 12 and 13 replace it with the parsed first page, tag 10
     * appends to it, and reLoadComment clears it. The long-click handler reads it by list position
     * minus 2.
     */
    private List<NewsReplyBean> allReplyData = new ArrayList<>();
    private String shareTitle = "";
    private String shareContent = "";
    private String shareImg = "";
    private String shareUrl = "";
    private String shareContent_Sina = "";
    String deleCommentId = "0";
    /**
     * Intent extra read in onCreate; it may be null. After a successful delete (tag 9), any value
     * other than "1" also sets HomeTeamActivity.flagType to "1" before leaving.
     */
    private String flag = "0";
    /**
     * Index of the last reply page appended by load-more. reLoadComment resets it to 0, and it is
     * raised only when a tag 10 response brings at least one reply.
     */
    private int page = 0;
    // 是否有赞或者评论
    private int like_total = 0;
    /**
     * Reply count. It is set from the detail bean and from each reload's data.total, and lowered
     * by one locally on a comment delete. It is also returned through back().
     */
    private long comment_total = 0;
    /**
     * Server flag: the reply count text is shown only when this equals 1 and the count is above
     * zero.
     */
    private int is_comment_total = 0;
    private int is_like_total = 0;
    /**
     * Blocks a second load-more while one is pending. getMoreComment sets it, and getDataPost
     * clears it when a tag 10 (or tag 2) response or error arrives.
     */
    boolean isLoadding = false;
    /**
     * Value taken from the latest reload response (tags 2, 12, 13). getMoreComment passes it to
     * getUploadTokenURL2, so later pages are requested against the same snapshot as the first
     * page.
     */
    private String status_time ="0";
    long exitTime = 0;
    public FrameLayout loadingLayout;
    private Button again_btn;
    private RelativeLayout again_rel;
    /**
     * Pull-to-refresh and pull-to-load handlers for the reply list. Both stop the list's indicator
     * right after the request is started, not when its response arrives.
     */
    private XListView.IXListViewListener listener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // Tag 12 reloads page 0. Unlike tag 2, it does not scroll the list to the first reply.
            reLoadComment(12);
            show_data.stopRefresh();
        }

        @Override
        public void onLoadMore() {
            // getMoreComment does nothing while isLoadding is true, but the load-more indicator is
            // still stopped.
            getMoreComment();
            show_data.stopLoadMore();
        }

    };

    // 点赞状态
    private boolean isZan = false;
    private String totalZan = "0";
    /**
     * Records the like state reported by the tag 6 check. It is set separately from isZan, which
     * later like and unlike calls change.
     */
    private boolean firstZanState = false;
    private String isSelectCommunity;
    public String content_id;
    /**
     * Post id from the detail response (tag 1). It stays null until that response succeeds, and
     * the share, input, like and popup actions check it or depend on it.
     */
    private String res_id;
    /**
     * Author id from the detail response. initPopupWindow compares it with
     * GlobalConstants.USER_ID, so it must be set first; ParsingJSON's case 1 assigns it before
     * calling initPopupWindow.
     */
    private String user_id;


    // 初始化弹出窗口
    private void initPopupWindow() {
        /**
         * 导入布局
         */
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_jubao_layoout, null);
        /**
         * 实例化控件
         */
        contentView.findViewById(R.id.fontSizeLayout).setVisibility(View.GONE);
        // Builds the bottom popup, which is reached only after the post details load. The
        // font-size and seek rows of the shared layout are hidden here. The popup holds the
        // delete/report row, a cancel row and the five share targets.
        contentView.findViewById(R.id.seek_linaer).setVisibility(View.GONE);
        ll_popup = (LinearLayout) contentView.findViewById(R.id.ll_popup);
        LinearLayout btn_delete = (LinearLayout) contentView.findViewById(R.id.btn_delete);
        LinearLayout btn_cancel = (LinearLayout) contentView.findViewById(R.id.btn_popupwindow_cancel);
        tv_delete = (TextView) contentView.findViewById(R.id.delete_text);
        btn_delete.setOnClickListener(new myListener());
        // The author sees "删除" (delete) and anyone else sees "举报" (report). myListener later picks
        // the action by reading this same text back, so the label and the action must stay in
        // step.
        if(user_id.equals(GlobalConstants.USER_ID)){
            tv_delete.setText("删除");
        }else {
            tv_delete.setText("举报");
        }
        btn_cancel.setOnClickListener(new myListener());
        sina = (LinearLayout) contentView.findViewById(R.id.ll_share_sina);

        wechat = (LinearLayout) contentView.findViewById(R.id.ll_share_wechat);
        friend = (LinearLayout) contentView.findViewById(R.id.ll_share_friend);
        qq = (LinearLayout) contentView.findViewById(R.id.ll_share_qq);
        qzone = (LinearLayout) contentView.findViewById(R.id.ll_share_qzone);
        linear_top = (RelativeLayout) contentView.findViewById(R.id.linear_top);
        // The share rows use the activity's onClick, which maps each row id to the matching share
        // method.
        sina.setOnClickListener(this);
        wechat.setOnClickListener(this);
        friend.setOnClickListener(this);
        qq.setOnClickListener(this);
        qzone.setOnClickListener(this);
        /**
         * 初始化弹出窗口
         */
        popupWindow = new BasePopupWindow(this, contentView
                , ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT
                , true);

        // The size set here overrides the WRAP_CONTENT width passed to the constructor, so the
        // popup spans the screen width.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // A fully transparent background drawable is set together with setOutsideTouchable(true).
        // In PopupWindow, this is what lets a tap outside the popup dismiss it.
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00ffffff"));
        popupWindow.setBackgroundDrawable(dw);
    }

    // 弹出窗口中删除/举报与取消按钮的点击事件

    private class myListener implements OnClickListener {
        /**
         * Handles the popup's delete/report and cancel rows. Users who are not logged in are sent
         * to LoginActivity first.
         */
        public void onClick(View v) {
            switch (v.getId()) {
                // 点击删除按钮
                case R.id.btn_delete:
                    if(needLogin()){
                        Intent in = new Intent();
                        in.setClass(CommunityDetailsActivity.this, LoginActivity.class);
                        startActivity(in);
                    }else {
                        // Chooses the action by the label set in initPopupWindow. "举报" opens
                        // ReportActivity for this thread and closes the popup. Any other label
                        // asks for delete confirmation through dialog(res_id) and leaves the popup
                        // open.
                        if("举报".equals(tv_delete.getText())){
                            Intent in = new Intent();
                            in.putExtra("res_name", "thread");
                            in.putExtra("res_id", "" + res_id);
                            in.setClass(CommunityDetailsActivity.this, ReportActivity.class);
                            startActivity(in);
                            popupWindow.dismiss();
                            ll_popup.clearAnimation();
                        }else {
                            dialog(res_id);
                        }

                    }

                    break;
                // Cancel closes the popup and clears the slide-in animation that onClick started
                // on ll_popup.
                case R.id.btn_popupwindow_cancel:
                    popupWindow.dismiss();
                    ll_popup.clearAnimation();



                    break;
                default:
                    break;
            }
        }

    }
    /**
     * Reads the target post and display options from the intent. initView must run before initData
     * because initData shows loadingLayout, which initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentView = getLayoutInflater().inflate(R.layout.community_details_layout, null);
        setContentView(parentView);
        // content_id goes into every post-level request. If the extra is missing it stays null,
        // and the string concatenations in the requests send "null".
        content_id = getIntent().getStringExtra("content_id");
        flag = getIntent().getStringExtra("flag");
        isSelectCommunity = getIntent().getStringExtra("isSelectCommunity");
        GlobalConstants.checkContent = this;
        initView();
        initData();
    }

    /**
     * Finds the views and wires the list, bottom bar, share panel and retry button. It runs before
     * any data arrives, so the header stays empty until tag 1 succeeds.
     */
    private void initView() {
        loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);
        show_data = (XListView) findViewById(R.id.show_data);
        show_data.setPullRefreshEnable(true);
        show_data.setPullLoadEnable(true);
        show_data.setXListViewListener(listener);

        // A long press on one of the user's own replies offers to delete it. The code treats list
        // positions 0 and 1 as non-reply rows, so reply i is at position i + 2; for example,
        // position 5 reads allReplyData.get(3).
        show_data.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                if(position>=2){
                    String userid = allReplyData.get(position - 2).getUser_id();
                    if(userid.equals(GlobalConstants.USER_ID)){
                        String select_commentId = allReplyData.get(position - 2).getComment_id();
                        dialog2(select_commentId);
                    }
                }
                // Returning false leaves the long press unconsumed, so the list's normal handling
                // still happens.
                return false;
            }
        });

        // The post header is added before setAdapter, so it scrolls with the replies as a list
        // row.
        initHeadView();
        show_data.addHeaderView(headView);
        tv_like_total = (TextView) findViewById(R.id.zan_total);
        tv_comment_total = (TextView) findViewById(R.id.comment_total);

        adapter = new CommunityReplyAdapter(CommunityDetailsActivity.this);
        adapter.setActivity(CommunityDetailsActivity.this);
        show_data.setAdapter(adapter);

        findViewById(R.id.back).setOnClickListener(this);
        more_action = (LinearLayout) findViewById(R.id.more_action);
        more_action.setOnClickListener(this);

        btn_share = (LinearLayout) findViewById(R.id.btn_share);
        start_input = (LinearLayout) findViewById(R.id.start_input);
        btn_zan = (LinearLayout) findViewById(R.id.btn_zan);
        zan_img = (ImageView) findViewById(R.id.zan_img);
        btn_zan.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        start_input.setOnClickListener(this);
        view_share = findViewById(R.id.view_share);
        mShareView = (ShareView) findViewById(R.id.share_View);
        mShareView.setEnabled(true);
        mShareView.setShareInterface(this);
        // Shows the view_share overlay while the share panel is open; tapping the overlay
        // dismisses the panel.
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

        view_share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mShareView.isShow()) {
                    mShareView.dismiss();
                }
            }
        });

        // An intent extra type of "share" opens the share panel as soon as the screen appears;
        // type "in" is handled after the details load.
        if ("share".equals(getIntent().getStringExtra("type"))) {
            if (mShareView.isShow()) {
                mShareView.dismiss();
            } else {
                mShareView.show();
            }
        }

        again_rel = (RelativeLayout) findViewById(R.id.again_rel);
        again_btn = (Button) findViewById(R.id.again_btn);
        // The retry panel is shown when a detail or first-page request fails. Retry restarts the
        // whole chain from initData.
        again_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    @Override
    protected void onResume() {
        // 状态栏
        super.onResume();
        // linear_top is a view inside the popup layout, assigned only in initPopupWindow after the
        // detail response.
        UiTool.setBackgroundColor(this,linear_top);
    }

    /**
     * Inflates the list header and keeps references to its views. initDataHeadView fills them and
     * head_main toggles their visibility.
     */
    private void initHeadView() {
        headView = LayoutInflater.from(this).inflate(R.layout.communtity_details_headview, null);
        head_main = (RelativeLayout) headView.findViewById(R.id.head_main);
        community_head = (ImageView) headView.findViewById(R.id.community_head);
        community_name = (TextView) headView.findViewById(R.id.community_name);
        community_date = (TextView) headView.findViewById(R.id.community_date);
        selected_community = (ImageView) headView.findViewById(R.id.selected_community);
        community_title = (TextView) headView.findViewById(R.id.community_title);
        community_context = (WebView) headView.findViewById(R.id.community_context);
        show_new_linear = (RelativeLayout) headView.findViewById(R.id.show_new_linear);
        gridview = (NoScrollGridView) headView.findViewById(R.id.gridview);
        certification_img = (ImageView) headView.findViewById(R.id.certification_img);
        certification_text = (TextView) headView.findViewById(R.id.certification_text);
        singleImg = (ImageView) headView.findViewById(R.id.singleImg);
        community_address_ll = (LinearLayout) headView.findViewById(R.id.community_address_ll);
        community_address = (TextView) headView.findViewById(R.id.community_address);
    }

    //获取更多评论
    private void getMoreComment() {
        // Requests the next reply page, 10 per page.
        if(!isLoadding){
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Set on the worker thread; it is cleared in getDataPost's callbacks for tag
                    // 10.
                    isLoadding = true;
                    Util.updateToken(CommunityDetailsActivity.this);
                    try {
                        JSONObject jObj = new JSONObject();
                        jObj.put("res_name","content");
                        jObj.put("res_id",""+ content_id);
                        jObj.put("order","new");
                        jObj.put("per_page","10");
                        // Asks for the page after the last one appended. After a reload (page 0)
                        // the first load-more requests page_no "1"; if that returns replies, page
                        // becomes 1 and the next pull asks for "2". An empty page leaves page
                        // unchanged, so the same page is asked for again.
                        jObj.put("page_no", "" + (page + 1));
                        // Uses the status_time variant of the token URL, unlike the reload and the
                        // other requests.
                        getDataPost(Util.getUploadTokenURL2(jObj,"/api/v2_2/comment/get",status_time), jObj, 10);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            });
            th.start();
        }
    }

    /**
     * Starts the chain that loads the post: tag 1, then tags 13 and 6 from ParsingJSON. The
     * loading overlay stays up until getDataPost's response or error hides it.
     */
    private void initData() {
        loadingLayout.setVisibility(View.VISIBLE);
        // 请求帖子详情
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                // The token is refreshed on the worker thread before each request URL is signed;
                // the same pattern is used for the other requests.
                Util.updateToken(CommunityDetailsActivity.this);
                try {
                    JSONObject jObj = new JSONObject();
                    jObj.put("content_id", "" + content_id);
                    getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/thread/info"), jObj, 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();
    }


    /**
     * Drops the current replies and reloads page 0. The type argument chooses the follow-up: 2
     * scrolls to the first reply and clears isLoadding, 12 only refreshes, and 13 is the initial
     * load that can also scroll and hides the retry panel.
     */
    private void reLoadComment(final int type) {
        // The list is cleared at once, before the request is sent. The adapter keeps its old data
        // until the response calls setData.
        allReplyData.clear();
        page = 0;
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(CommunityDetailsActivity.this);
                try {
                    JSONObject jObj = new JSONObject();
                    jObj.put("res_name","content");
                    jObj.put("res_id",""+content_id);
                    jObj.put("order","new");
                    jObj.put("per_page","10");
                    // The first page is requested as "0", while load-more starts counting at "1".
                    jObj.put("page_no", "0");
                    getDataPost(Util.getUploadTokenURL(jObj,"/api/v2_2/comment/get"), jObj, type);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
        th.start();
    }

    // 本地更新一下回复总数
    public void initCommentTotal() {
        // Shows the new-replies section whenever there is at least one reply. The number itself is
        // shown only when the server flag allows it.
        tv_comment_total.setText("" + comment_total);
        if (comment_total > 0) {
            show_new_linear.setVisibility(View.VISIBLE);
        } else {
            show_new_linear.setVisibility(View.GONE);
        }

        if (comment_total > 0 && is_comment_total == 1) {
            tv_comment_total.setVisibility(View.VISIBLE);
            if (comment_total > 10000) {
                // Counts above 10000 are shown in units of 万 by integer division: 25300 becomes
                // "2万" and 10000 stays "10000".
                tv_comment_total.setText((comment_total / 10000) + "万");
            }
        } else {
            tv_comment_total.setVisibility(View.GONE);
        }
    }

    // 本地更新赞数
    public void initLikeTotal() {
        // The like count text is shown only when the count is above zero and the server flag is 1.
        tv_like_total.setText("" + like_total);
        if (like_total > 0 && is_like_total == 1) {
            tv_like_total.setVisibility(View.VISIBLE);
            // Counts above 99 are capped as "99+"; 99 itself shows "99".
            if (like_total > 99) {
                tv_like_total.setText("99+");

            }
        } else {
            tv_like_total.setVisibility(View.GONE);
        }
    }

    /**
     * Applies a parsed response according to the tag getDataPost was given. Every case checks
     * errcode against HttpConstans.RESPONSE_STATUS_SUCESS, and a JSONException only prints a stack
     * trace, so a failed or malformed response leaves state unchanged. The one exception is the
     * type 13 scroll at the end of the reply case.
     */
    private void ParsingJSON(JSONObject jsonObject, int type) {
        switch (type) {
            // 1 请求详情的数据
            case 1:
                try {
                    // The header is filled from the raw JSON first. The typed bean then supplies
                    // ids, counters and share texts.
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        initDataHeadView(jsonObject);
                        CommunityDetailsBean titleData = JSON.parseObject(jsonObject.getJSONObject("data").toString(), CommunityDetailsBean.class);
                        res_id = titleData.getId();
                        // user_id has to be assigned before initPopupWindow below, which compares
                        // it with the logged-in user.
                        user_id = titleData.getUser_id();
                        like_total = titleData.getLike_total();
                        is_like_total = titleData.getIs_like_total();
                        initLikeTotal();
                        comment_total = titleData.getComment_total();
                        is_comment_total = titleData.getIs_comment_total();
                        initCommentTotal();


                        shareTitle = titleData.getShare_title();
                        shareContent = titleData.getShare_desc();
                        shareContent_Sina =  titleData.getShare_desc_weibo();
                        shareImg = titleData.getShare_pic();
                        shareUrl = titleData.getShare_url();

                        // The popup is rebuilt on every successful detail load, including retries,
                        // so listeners and labels follow the latest user_id.
                        initPopupWindow();

                        //可回复，直接进入 评论框
                        if ("in".equals(getIntent().getStringExtra("type")) && res_id != null) {
                            // Entered with extra type "in", the screen opens the reply editor with
                            // result request 1 as soon as the post loads. onActivityResult reloads
                            // replies when the editor returns result code 1.
                            Intent in = new Intent();
                            in.setClass(this, InputActivity.class);
                            in.putExtra("res_name","content");
                            in.putExtra("res_id",""+res_id);
                            in.putExtra("reply_id","0");
                            startActivityForResult(in, 1);
                            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                        }

                        // 1.2 保存数据
                        adapter.setObject(jsonObject);

                        // 加载评论
                        reLoadComment(13);

                        // 重新加载是否点赞状态
                        Thread th = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Util.updateToken(CommunityDetailsActivity.this);
                                try {
                                    JSONObject jObj = new JSONObject();
                                    jObj.put("res_name","content");
                                    jObj.put("res_id",""+res_id);
                                    getDataPost(Util.getUploadTokenURL(jObj,"/api/v2_2/like/check"), jObj, 6);
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        });
                        // The like-state check (tag 6) runs alongside the reply reload (tag 13),
                        // and their responses may arrive in either order.
                        th.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // 2 回复
            case 2:
            // Tags 2, 12 and 13 all replace the reply list with page 0 and take comment_total from
            // data.total. The list is reassigned, not cleared and refilled.
            case 12:
            case 13:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // Stored for the load-more URL; see getMoreComment.
                        status_time = jsonObject.getString("status_time");
                        allReplyData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), NewsReplyBean.class);
                        adapter.setData(allReplyData);
                        // Tag 2 follows a new or deleted comment, so the list jumps to position 2,
                        // the first reply row.
                        if (type == 2) {
                            show_data.setSelection(2);
                        }
                        // The server total replaces any local count, including the one-less count
                        // set by a comment delete (tag 11).
                        comment_total = jsonObject.getJSONObject("data").getLong("total");
                        initCommentTotal();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Outside the try block, so when opened with isSelectCommunity "true", the first
                // load scrolls to the replies even if the response reported an error.
                if (13 == type && "true".equals(isSelectCommunity)) {
                    show_data.setSelection(2);
                }
                break;

            // 4 点赞
            case 4:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // A successful like sets the icon and colour and raises the local count by
                        // one without asking the server again. For example, 99 becomes 100, shown
                        // as "99+".
                        isZan = true;
                        zan_img.setBackgroundResource(R.drawable.go_praise_yes);
                        like_total++;
                        initLikeTotal();
                        tv_like_total.setTextColor(Color.parseColor("#C78D22"));
                        // The toast appears only when the response has no "user" key.
                        if (!jsonObject.has("user")) {
                            Toast.makeText(this,"操作成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // 5 取消赞
            case 5:
                try {
                    // Unlike is the mirror of tag 4: the count goes down by one and the grey
                    // colour returns.
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        isZan = false;
                        zan_img.setBackgroundResource(R.drawable.go_praise);
                        like_total--;
                        initLikeTotal();
                        tv_like_total.setTextColor(Color.parseColor("#777777"));
                        if (!jsonObject.has("user")) {
                            Toast.makeText(this,"操作成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // 6 加载文章详情后然后查询文章是否有赞
            case 6:
                try {
                    // A status of "0" means the post is not liked; any other value counts as
                    // liked. The icon and text colour are set to match, but the count is not
                    // changed.
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        //不喜欢
                        if (jsonObject.getJSONObject("data").getString("status").equals("0")) {
                            isZan = false;
                            firstZanState = false;
                            zan_img.setBackgroundResource(R.drawable.go_praise);
                            tv_like_total.setTextColor(Color.parseColor("#777777"));
                            //喜欢
                        } else {
                            isZan = true;
                            firstZanState = true;
                            zan_img.setBackgroundResource(R.drawable.go_praise_yes);
                            tv_like_total.setTextColor(Color.parseColor("#C78D22"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // 7 评论点赞
            case 7://status :success
                try {
                    // Reply likes also require status "success". The row to update is zanPosition,
                    // stored by the most recent zan call.
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS && jsonObject.getString("status").equals("success")) {
                        adapter.addZan(zanPosition);
                        if (!jsonObject.has("user")) {
                            Toast.makeText(this,"点赞成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // 8 评论取消点赞
            case 8://status :success
                try {
                    // Reply unlike: the adapter lowers the like on the row stored in zanPosition.
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS && jsonObject.getString("status").equals("success")) {
                        if (!jsonObject.has("user")) {
                            Toast.makeText(this, "取消点赞", Toast.LENGTH_SHORT).show();
                        }
                        adapter.deleteZan(zanPosition);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;


            // 9 删除帖子
            case 9://status :success
                try {
                    // After a successful delete, the screen always closes through back(), so the
                    // caller still receives the counters.
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS && jsonObject.getString("status").equals("success")) {
                        PLToast.showShort(this,"删除成功");

                        // Any flag other than "1", including null, marks HomeTeamActivity.flagType
                        // before leaving.
                        if (flag != null && "1".equals(flag)) {
                            back();
                        } else {
                            HomeTeamActivity.flagType = "1";
                            back();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // 10 加载更多
            case 10:
                try {
                    // Load-more appends to the current list and re-binds the adapter.
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        List<NewsReplyBean> temp = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), NewsReplyBean.class);
                        // An empty or missing page is ignored, so page is not advanced and there
                        // is no end-of-list state.
                        if (temp != null && temp.size() > 0) {
                            allReplyData.addAll(temp);
                            adapter.setData(allReplyData);
                            adapter.notifyDataSetChanged();
                            // page advances only after data has been appended; this keeps the next
                            // request on the page after the last one shown.
                            page++;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // 11 删除评论
            case 11://status :success
                try {
                    // The count is lowered by one at once; the reload that follows replaces it
                    // with the server total.
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        comment_total -= 1;
                        initCommentTotal();
                        // The reply list is reloaded with tag 2 only when status is "success",
                        // which also scrolls to the first reply.
                        if (jsonObject.getString("status").equals("success")) {
                            //删除更新列表

                            reLoadComment(2);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    // 填充帖子头部视图
    private void initDataHeadView(JSONObject titleOBJ) {
        // Fills the post header from the detail JSON. A null object hides the whole header.
        if (titleOBJ != null) {
            head_main.setVisibility(View.VISIBLE);
            try {
                // Glide is not started for an activity that is already destroyed; only the avatar
                // load checks this.
                boolean isDes = BaseActivity.actIsDestory(this);
                if (!isDes) {
                    Glide.with(getApplicationContext())
                            .load(titleOBJ.getJSONObject("data").getJSONObject("user").getString("avatar")) .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.logo_empty)
                            .transform(new GlideCircleTransform(this))
                            .error(R.drawable.logo_empty)
                            .into(community_head);
                }
                // The address row is shown only when address, x and y all pass Util.isNotNull.
                if(Util.isNotNull(JsonUtil.getString(titleOBJ.getJSONObject("data"), "address")) && Util.isNotNull(JsonUtil.getString(titleOBJ.getJSONObject("data"), "x")) && Util.isNotNull(JsonUtil.getString(titleOBJ.getJSONObject("data"), "y"))) {
                    community_address_ll.setVisibility(View.VISIBLE);
                    community_address.setText(JsonUtil.getString(titleOBJ.getJSONObject("data"), "address"));

                } else {
                    community_address_ll.setVisibility(View.GONE);
                }
                    // x and y are read again here and captured by the click listener, which is set
                    // whether or not the row is visible.
                    final String send_longitude = JsonUtil.getString(titleOBJ.getJSONObject("data"), "x");
                    final String send_latitude = JsonUtil.getString(titleOBJ.getJSONObject("data"), "y");
                // Tapping the address opens the map screen in "select" mode, with x passed as
                // longitude and y as latitude.
                community_address_ll.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent in = new Intent();
                        in.setClass(CommunityDetailsActivity.this, AddAndToViewLocationActivity.class);
                        in.putExtra("activityType", "select");
                        in.putExtra("send_longitude", "" + send_longitude);
                        in.putExtra("send_latitude", "" + send_latitude);
                        startActivity(in);
                    }
                });
                // The featured badge is shown only when data.push equals "content".
                if (titleOBJ.getJSONObject("data").has("push") && "content".equals(titleOBJ.getJSONObject("data").getString("push")))

                {
                    selected_community.setVisibility(View.VISIBLE);
                } else {
                    selected_community.setVisibility(View.GONE);
                }
                // The key's presence alone decides whether the certification icon and text are
                // shown; the text is then copied as it is.
                if (titleOBJ.getJSONObject("data").has("user_auth_name")) {
                    certification_img.setVisibility(View.VISIBLE);
                    certification_text.setVisibility(View.VISIBLE);
                    certification_text.setText("" + titleOBJ.getJSONObject("data").getString("user_auth_name"));
                } else {
                    certification_img.setVisibility(View.GONE);
                    certification_text.setVisibility(View.GONE);
                }

                community_name.setText("" + titleOBJ.getJSONObject("data").getJSONObject("user").getString("name"));
                community_date.setText("" + titleOBJ.getJSONObject("data").getString("input_time"));
                String str_title = titleOBJ.getJSONObject("data").getString("title");
                // An empty title hides the view. The text is still set, so a later reload that
                // returns a title would not show the view again.
                if (str_title == null || str_title.equals("")) {
                    community_title.setVisibility(View.GONE);
                }
                // getString returns the JSON string, so a missing title key throws JSONException
                // and stops the rest of the header from being filled.
                community_title.setText("" + titleOBJ.getJSONObject("data").getString("title"));

                // An empty body or the bare "<p></p>" leaves the WebView untouched. Otherwise the
                // body is wrapped by NewsDetailsActivity.getHtmlContent and loaded as UTF-8 HTML
                // with no base URL.
                if (titleOBJ.getJSONObject("data").getString("body") != null
                        && !"<p></p>".equals(titleOBJ.getJSONObject("data").getString("body"))
                        && !"".equals(titleOBJ.getJSONObject("data").getString("body"))
                        ) {
                    String xmlStr = titleOBJ.getJSONObject("data").getString("body");
                    WebSettings webSettings = community_context.getSettings();
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                    webSettings.setLoadWithOverviewMode(true);
                    String htmlContent = NewsDetailsActivity.getHtmlContent(xmlStr, false);
                    community_context.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
                    community_context.setVisibility(View.VISIBLE);
                }

                // The file array lists image paths. An empty array leaves both the single image
                // and the grid unset.
                List<ImagePathBean> filsData = JSON.parseArray(titleOBJ.getJSONObject("data").getJSONArray("file").toString(), ImagePathBean.class);
                if (filsData.size() > 0) {
                    final ArrayList<String> allFils = new ArrayList<String>();
                    for (int i = 0; i < filsData.size(); i++){
                        allFils.add(filsData.get(i).getPath());
                    }

                    // A single image goes to its own large ImageView; two or more use the grid.
                    if (filsData.size() == 1) {

                        Glide.with(getApplicationContext())
                                .load(allFils.get(0)) .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(singleImg);
                        singleImg.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageBrower(0,  allFils);
                            }
                        });
                    } else {
                        //图片2到6张，一行2张
                        if (filsData.size() > 1 && filsData.size() <= 6) {
                            // The column count depends on the image count: 2 to 6 images use two
                            // columns (4 images fill a 2 by 2 grid), and 7 or more use three.
                            gridview.setNumColumns(2);
                        }
                        //一行3张
                        if (filsData.size() > 6) {
                            gridview.setNumColumns(3);
                        }
                        OnItemClickListener imgClickListener = new OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // A grid tap opens the viewer on the tapped image, using the grid
                                // position as the index into allFils.
                                imageBrower(position, allFils);
                            }
                        };
                        gridview.setOnItemClickListener(imgClickListener);
                        CommunityGridAdapter gridAdapter = new CommunityGridAdapter(CommunityDetailsActivity.this, filsData);
                        gridview.setAdapter(gridAdapter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Without detail data, the header block is hidden.
            head_main.setVisibility(View.GONE);
        }
    }

    //POST JSON请求
    private void getDataPost(String url, JSONObject obj, final int type) {
        // Posts obj as the JSON body to url. The tag is passed through to ParsingJSON, and the
        // same tag decides which flags and panels are reset when the call ends.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj,
                new CheckResponse<JSONObject>(this) {
                    @Override
                    public void onResponseData(JSONObject jsonObject) {
                        // CheckResponse wraps the success path; ParsingJSON runs before the flags
                        // below are reset.
                        ParsingJSON(jsonObject, type);
                        // Only tags 10 and 2 clear isLoadding.
                        if (type == 2 || type == 10) {
                            isLoadding = false;
                        }
                        // The retry panel belongs to the initial load: tags 1 and 13 hide it on
                        // success and show it on error.
                        if (type == 13 || type == 1) {
                            again_rel.setVisibility(View.GONE);
                        }
                        // The loading overlay is hidden after every response or error, whatever
                        // the tag.
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Util.LogError(volleyError);
                // On error the same flag and panel rules apply, but ParsingJSON is not called.
                if (type == 2 || type == 10) {
                    isLoadding = false;
                }
                if (type == 13 || type == 1) {
                    again_rel.setVisibility(View.VISIBLE);
                }
                loadingLayout.setVisibility(View.GONE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Both headers declare JSON for the request body and the response.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        // The request is queued through mainapplication; the worker threads only build and enqueue
        // it.
        mainapplication.addToRequestQueue(request);
    }

    /**
     * The post body WebView, found in initHeadView and filled in initDataHeadView.
     */
    WebView community_context;

    /**
     * Bottom bar, top bar and popup share rows all come here by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                back();
                break;
            case R.id.btn_share://分享
                if (mShareView.isShow()) {
                    mShareView.dismiss();
                } else {
                    mShareView.show();
                }
                break;
            case R.id.more_action://更多操作
                // The popup does not exist until the detail load has set res_id, so the press is
                // ignored while res_id is null or "0".
                if (res_id == null || "0".equals(res_id)) {
                    return;
                }
                // The same button toggles the popup. Opening it also starts the slide-in animation
                // on ll_popup, which the dismiss paths clear.
                if (popupWindow.isShowing()) {
                    ll_popup.clearAnimation();
                    popupWindow.dismiss();
                } else {
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(this,R.anim.activity_translate_in));
                    popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.start_input://评论
                // Replying needs a logged-in user and a loaded post. The editor is opened for a
                // top-level reply (reply_id "0").
                if(needLogin()){
                    Intent in = new Intent();
                    in.setClass(this, LoginActivity.class);
                    startActivity(in);
                }else {
                    if (res_id != null) {
                        Intent in = new Intent();
                        in.setClass(this, InputActivity.class);
                        in.putExtra("res_name","content");
                        in.putExtra("res_id","" + res_id);
                        in.putExtra("reply_id","0");
                        startActivityForResult(in, 1);
                        overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                    }
                }
                break;
            case R.id.btn_zan://点赞
                if(needLogin()){
                    Intent in = new Intent();
                    in.setClass(this, LoginActivity.class);
                    startActivity(in);
                }else {
                    // Like or unlike is chosen by isZan at the moment the worker runs. Tag 5 sends
                    // like/del when already liked, and tag 4 sends like/add otherwise.
                    Thread th = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Util.updateToken(CommunityDetailsActivity.this);
                            if (isZan) {
                                try {
                                    JSONObject jObj = new JSONObject();
                                    jObj.put("res_name", "content");
                                    jObj.put("res_id", "" + res_id);
                                    getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/like/del"), jObj, 5);
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            } else {
                                try {
                                    JSONObject jObj = new JSONObject();
                                    jObj.put("res_name", "content");
                                    jObj.put("res_id", "" + res_id);
                                    getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/like/add"), jObj, 4);
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    });
                    th.start();
                }
                break;
            case R.id.ll_share_wechat:
                shareWechat();
                break;
            case R.id.ll_share_friend:
                shareFriend();
                break;
            case R.id.ll_share_sina:
                shareSina();
                break;
            case R.id.ll_share_qq:
                shareQQ();
                break;
            case R.id.ll_share_qzone:
                shareQzone();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // The back key is always consumed and routed through back(), so the result intent is set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Returns content_id, like state and both counters with RESULT_OK so the calling screen can
     * update its row without reloading.
     */
    public void back() {
        Intent intent = new Intent();
        intent.putExtra("content_id", content_id);
        intent.putExtra("isZan", isZan);
        intent.putExtra("like_total", like_total);
        intent.putExtra("comment_total", comment_total);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Each share method logs two click events, fills share parameters from the fields set by the
     * tag 1 response, and hands the result listener to ShareSDK. Before the details load, these
     * fields are still empty strings.
     */
    @Override
    public void shareSina() {
        ClickEvent.add(this, "shareCommunity", "content_id", "" + content_id, "type", "sina");
        ClickEvent.add(this, "communityShareWeibo");
        // SinaWeibo.ShareParams serves as the parameter holder for all five platforms. Weibo uses
        // its own text field and a title URL.
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        String content;
        content = shareContent_Sina;
        sp.setText(content);
        sp.setImageUrl(shareImg);
        sp.setTitleUrl(shareUrl);
        Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
        spa.setListener(this);
        weibo.setPlatformActionListener(spa);
        weibo.share(sp);
    }

    /**
     * WeChat share is sent as a web page (SHARE_WEBPAGE) so the URL becomes a link card.
     */
    @Override
    public void shareWechat() {
        ClickEvent.add(this, "shareCommunity", "content_id", "" + content_id, "type", "wechatTimeline");
        ClickEvent.add(this, "communityShareWechatSession");
        SinaWeibo.ShareParams wechat = new SinaWeibo.ShareParams();
        wechat.setTitle(shareTitle);
        wechat.setText(shareContent);
        wechat.setImageUrl(shareImg);
        wechat.setUrl(shareUrl);
        wechat.setShareType(Platform.SHARE_WEBPAGE);
        Platform weixin = ShareSDK.getPlatform(this, Wechat.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
        spa.setListener(this);
        weixin.setPlatformActionListener(spa);
        weixin.share(wechat);
    }

    /**
     * Same parameters as shareWechat, sent to WechatMoments; here the platform is looked up
     * without a context.
     */
    @Override
    public void shareFriend() {
        ClickEvent.add(this, "shareCommunity", "content_id", "" + content_id, "type", "wechatSession");
        ClickEvent.add(this, "communityShareWechatTimeLine");
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        sp.setText(shareContent);
        sp.setImageUrl(shareImg);
        sp.setUrl(shareUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
        spa.setListener(this);
        wechat.setPlatformActionListener(spa);
        wechat.share(sp);
    }

    /**
     * QQ and QZone set a title URL in place of the web-page share type.
     */
    @Override
    public void shareQQ() {
        ClickEvent.add(this, "shareCommunity", "content_id", "" + content_id, "type", "QQ");
        ClickEvent.add(this, "communityShareQQ");
        SinaWeibo.ShareParams qq = new SinaWeibo.ShareParams();
        qq.setTitle(shareTitle);
        qq.setTitleUrl(shareUrl); // 标题的超链接
        qq.setText(shareContent);
        qq.setImageUrl(shareImg);
        Platform qqq = ShareSDK.getPlatform(this, QQ.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
        spa.setListener(this);
        qqq.setPlatformActionListener(spa);
        qqq.share(qq);
    }

    @Override
    public void shareQzone() {
        ClickEvent.add(this, "shareCommunity", "content_id", "" + content_id, "type", "Qzone");
        ClickEvent.add(this, "communityShareQzone");
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        sp.setTitleUrl(shareUrl); // 标题的超链接
        sp.setText(shareContent);
        sp.setImageUrl(shareImg);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
        spa.setListener(this);
        qzone.setPlatformActionListener(spa);
        qzone.share(sp);
    }

    @Override
    public void shareCancel() {
    }


    /**
     * Switches on resultCode, not requestCode. A result code of 1 from the editor reloads the
     * replies with tag 2, which scrolls to them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // 评论回来
            case 1:
                reLoadComment(2);
                break;
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
    }

    /**
     * Called through SharePlatformActionListener on success and shows a success toast; cancel and
     * error are ignored.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        ToastUtil.shortNormal(this, Util.getStringForXml(R.string.share_success));
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
    }

    // 回复点赞
    private int zanPosition;

    /**
     * Likes or unlikes one reply. type "0" means like (tag 7); any other value means unlike (tag
     * 8). zanPosition is stored in a field for the response handler, so overlapping calls use the
     * last position given.
     */
    public void zan(final String id, final String type, int zanPosition) {
        this.zanPosition = zanPosition;
        Log.i("aaa", id + "   " + type);
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(CommunityDetailsActivity.this);
                if (type.equals("0")) {
                    // 1 点赞
                        try {
                            JSONObject jObj = new JSONObject();
                            jObj.put("res_name", "comment");
                            jObj.put("res_id", "" + id);
                            getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/like/add"), jObj, 7);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                } else {
                    // 2 取消点赞
                        try {
                            JSONObject jObj = new JSONObject();
                            jObj.put("res_name", "comment");
                            jObj.put("res_id", "" + id);
                            getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/like/del"), jObj, 8);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                }
            }
        });
        th.start();
    }

    /**
     * Label of the popup's delete/report row; its text decides what myListener does.
     */
    TextView tv_delete;

    /**
     * 删除 话题
     * @param thread_id
     */
    public void dialog(final String thread_id) {
        // Confirms deletion of the whole post. On confirm, the thread/del request (tag 9) is built
        // and sent straight from the dialog callback, without a worker thread or token refresh.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除该帖子吗？");
        builder.setTitle("提示");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    JSONObject jObj = new JSONObject();
                    jObj.put("thread_id",""+thread_id);
                    getDataPost(Util.getUploadTokenURL(jObj,"/api/v2_2/thread/del"), jObj, 9);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * 删除 回复
     */
    public void dialog2(final String select_commentId) {
        // Confirms deletion of one of the user's own replies. On confirm, a worker refreshes the
        // token and sends comment/del (tag 11), whose success lowers the count and reloads the
        // list.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除该评论吗？");
        builder.setTitle("提示");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 线程
                Thread th = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Util.updateToken(CommunityDetailsActivity.this);
                        try {
                            JSONObject jObj = new JSONObject();
                            jObj.put("comment_id",""+select_commentId);
                            getDataPost(Util.getUploadTokenURL(jObj,"/api/v2_2/comment/del"), jObj, 11);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                th.start();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Opens the full-screen image pager on the tapped image, passing every path of the post and
     * the start index.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        ClickEvent.add(this, "communityDetailPhoto");
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls",urls2);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }
}
