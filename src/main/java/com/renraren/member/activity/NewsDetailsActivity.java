package com.renraren.member.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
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
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.util.LogUtils;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.adapter.NewsReplyAdapter;
import com.renraren.member.bean.BeautifulVoteBean;
import com.renraren.member.bean.MatchBean;
import com.renraren.member.bean.NewDetailsVoteBean;
import com.renraren.member.bean.NewsDetailsBean;
import com.renraren.member.bean.NewsDetailsInfoBean;
import com.renraren.member.bean.NewsReplyBean;
import com.renraren.member.bean.ScoreInfoBean;
import com.renraren.member.bean.TeamTagBean;
import com.renraren.member.bean.VoteInfoBean;
import com.renraren.member.bean.VoteInfoBean.VoteBean;
import com.renraren.member.bean.VoteInfoBean.VoteBean.VoteItemBean;
import com.renraren.member.callback.SharePlatformActionListener;
import com.renraren.member.callback.YanZhengCallBack;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.helper.HourTimer;
import com.renraren.member.ji.activity.NormalWebActivity;
import com.renraren.member.ji.broadcastreceiver.TPBroadcastReceiver;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.listener.AddVoteClickListenerByTencent;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.NetUtil;
import com.renraren.member.ji.util.PLToast;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.ji.video.FullVideoActivity;
import com.renraren.member.ji.video.VideoBean;
import com.renraren.member.ji.video.widget.MediaHelp;
import com.renraren.member.ji.video.widget.VideoSuperPlayer;
import com.renraren.member.ji.view.BasePopupWindow;
import com.renraren.member.ji.view.VoteSuccessDialog;
import com.renraren.member.mostbeautiful.BeautifulActivity;
import com.renraren.member.mostbeautiful.BeautifulApplyActivity;
import com.renraren.member.mostbeautiful.fragment.BeautifulVoteFragment;
import com.renraren.member.script.BaseJavascriptInterFace;
import com.renraren.member.showphoto.ImagePagerActivity;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.Util;
import com.renraren.member.view.ShareView;
import com.renraren.member.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The WebView gets JavaScript enabled and a bridge object in initWebView, which is what these two
 * lint suppressions cover.
 */
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class NewsDetailsActivity extends BaseActivity implements
        OnClickListener, ShareView.ClickShareAction, PlatformActionListener, TPBroadcastReceiver.netEventHandler, YanZhengCallBack {

    // CSS sizes for the three font choices, picked by styleIndex; fontHeight at the same index is
    // the matching line height, so styleIndex 1 gives 20px text on a 34px line. Both arrays must
    // keep the same length as fontSelect in the popup, since one index walks all three.
    public static String[] fontSize = { "17px", "20px", "23px" };
    public static String[] fontHeight = { "31px", "34px", "37px" };
    // Static, so one value is shared by every open detail screen; onCreate and initFontSizeColor
    // reload it from the "style_index" preference, and changeFontSize writes both the preference
    // and this field.
    public static int styleIndex = 0;
    // Placeholder that initWebView puts in place of each matched image URL; replaceString later
    // fills placeholders back one at a time from the first occurrence, so the order of imgList
    // decides which URL lands where.
    public static String replaceStr = "{img_src}";

    // Stays null until the first successful content reply; initData shows the full-screen loading
    // layer only while it is null, so a pull-to-refresh keeps the current article visible.
    NewsDetailsInfoBean bean;

    private NewsReplyAdapter adapter;

    // Id from the launching intent, used for the content, comment and hot-count requests; likes,
    // new comments and reports use res_id instead, which is only known after the content reply
    // arrives.
    private String content_id;

    private TextView show_original;

    private LinearLayout sina;
    private LinearLayout qq;
    private LinearLayout wechat;
    private LinearLayout friend;
    private LinearLayout qzone;
    private LinearLayout ll_popup;
    private LinearLayout btn_share;
    private LinearLayout start_input;

    private LinearLayout btn_zan;
    /** 当前点击的点赞位置 */
    private int zanPosition;
    /** 当前点击的点赞ID */
    private String zanId;
    /** 当前点击的点赞Type */
    private String zanType;
    // Toolbar counters for likes and comments, filled by initZanTotal and initCommentTotal from
    // the long fields zan_total and comment_total.
    private TextView tv_zan_total;
    private TextView tv_comment_total;
    /** 是否总评论显示 */
    private int is_comment_total = 0;
    // Server flag copied from the content reply; initZanTotal shows the like count only when this
    // is 1, and is_comment_total plays the same role for the comment count.
    private int is_like_total = 0;

    private LinearLayout btn_go_beautiful;
    // Resource id taken from bean.getId() in the type 1 handler; it is null before that, so the
    // comment button does nothing until the content has loaded.
    private String res_id;

    int adasdsd = 0;
    private SeekBar seekBar2;
    private ImageView zan_img;

    private WebView show_webview;
    private TextView showDate;
    private TextView news_title_name;

    private PopupWindow popupWindow;
    // Body HTML after the image rewrite in initWebView; onPageFinished hands it to the page's
    // updataBody function once the asset page index.html has loaded.
    private String htmlContent;
    private RelativeLayout community_vote_green_btn;
    private RelativeLayout community_Reply_green_btn;
    private RelativeLayout community_hot_Reply_green_btn;
    // Guard against overlapping page-more requests of types 2, 16 and 17; getDataPost clears it in
    // both the success and the error callback, so paging can resume after a failure.
    boolean isLoadding = false;
    private TextView community_Reply_green_line;
    private TextView community_hot_reply_green_line;
    private TextView community_vote_green_line;
    private TextView text_community_Reply;
    private TextView text_community_hot_reply;
    private TextView text_community_vote;
    TextView str_left_time;

    /** 标识 */
    private String for_activity;
    // Intent extra; when it equals "true", the first comment load (type 12) scrolls the list to
    // position 2, the first row after the two rows that precede the replies.
    private String isSelectCommunity;

    private View headView;

    /** 字体大小选项 */
    TextView[] fontSelect;

    private View headView_line;

    // Top hot replies from the type 22 request; each is marked with setIsHotReply("1") and the
    // list is then placed ahead of allReplyData, so the all-replies tab shows them first.
    private List<NewsReplyBean> threeHotReplyData = new ArrayList<NewsReplyBean>();
    // Backing lists for the three tabs: all replies (selectType 0), hot replies (2) and vote
    // results (1); the adapter receives whichever one the current handler updates.
    private List<NewsReplyBean> allReplyData = new ArrayList<NewsReplyBean>();
    private List<NewsReplyBean> hotReplyData = new ArrayList<NewsReplyBean>();
    private List<NewDetailsVoteBean> allVoteData = new ArrayList<NewDetailsVoteBean>();

    XListView show_data;
    // Zero-based number of the last page loaded for each list; a page-more request asks for the
    // counter plus one, only a non-empty reply advances it, and a reload resets it to 0.
    int commentIndex = 0;
    int commentHotpage = 0;
    int votePage = 0;
    // Retry panel shown only when the type 1 content request fails; its button calls initData
    // again, and a later type 1 or 12 reply hides it.
    private RelativeLayout again_rel;
    private Button again_btn;

    // Share texts, image and link, filled from the content reply; until then they are empty
    // strings, so sharing before the article loads sends empty fields.
    private String shareTitle = "";
    private String shareContent = "";
    private String shareContent_Sina = "";
    private String shareImg = "";
    private String shareUrl = "";
    // onCreate overwrites this default with the "defaultColor" extra, which can be null, so every
    // later use checks for null before parsing it.
    private String defaultColor = "#47984a";
    LinearLayout news_details_title_detail_back;/* 标题container */
    View tool_shadow;
    /** 内容倒计时 布局 */
    View layout_left_time;
    /** 无投票模式 的投票标记 */
    String checkFlag;
    // Set only when the content reply carries an activity of type "beautiful"; getTagVote,
    // goApply, goMore and the vote-more button all read it, and the first three do nothing while
    // it is null.
    TeamTagBean ttb;
    int isVoteCount;
    // Set true by shareSina and false by the other share methods; the type 1 handler reads it to
    // choose share_pic_weibo over share_pic on the next content load.
    public boolean isSina = false;

    private LinearLayout share_news_weixin;
    private LinearLayout share_news_pyq;
    private LinearLayout share_news_weibo;

    private TextView news_nav;

    View icon_layout;
    View linear_top;
    View linear_new;
    LinearLayout vote_list_layout;
    View btn_vote_more;
    /** 投票组id */
    String vote_id;
    /** 开启日期 */
    String vote_start_date;
    View haveVideo;
    private String status_time = "0";
    /** 未投票 */
    View btn_un_vote;
    /** 已投票 */
    View btn_is_vote;
    /** 排名 */
    View btn_ranking_other;
    TextView un_vote_count;
    TextView is_vote_count;
    /** 投票倒计时 */
    TextView tv_left_time;
    /** 票数 */
    TextView vote_count;
    /** 排名 */
    TextView ranking_num;
    ImageView ic_ranking;
    LinearLayout random_vote_layout;
    /** 视频相关 */
    private VideoBean vb;

    /** 评论是否正在重新加载 */
    boolean isLoadMore = false;
    // Starts at -2, which matches neither -1 nor 0, the two values checkObjHasActivity and the
    // vote-more button branch on; any other server value leads to the countdown layout.
    int time_left = -2;
    // Id of the vote group whose results fill the vote tab; set only when a vote/get reply has
    // type 2, and while it is null reloadVoteResult and vote paging send nothing.
    String guessId;
    // Counters parsed from the content reply and, for comments, from each reload's data.total;
    // zan_total is moved by one on each like toggle instead of being fetched again.
    long comment_total;
    long zan_total;
    View nav_layout;
    View zan_split;
    /**
     * 回复类型
     * 0：全部回复
     * 1：投票
     * 2：热门回复
     */
    private int selectType = 0;

    // Hot reply count from the content reply; it labels the hot tab, hides the tab at 0, drops by
    // one on each successful delete, and while above 0 each all-tab reload also fetches the top
    // hot replies.
    private int hotNumber = 0;

    /** 分享遮罩 */
    private View view_share;

    private ShareView mShareView;

    // 视频相关
    private ImageView mPlayBgIcon;

    private ImageView mPlayBtnView;

    private VideoSuperPlayer mVideoViewLayout;

    public FrameLayout loadingLayout;

    // Hot tab title from the content reply, kept so initHotBtn can rebuild the label whenever the
    // count changes.
    private String strHotTitle;

    // True while the inline player runs; set by initVideo and startVideo, cleared in closeVideo.
    public boolean isPlaying;

    // True until the user confirms playback off wifi once; after that neither goFullVideo nor
    // VideoClickListener asks again for the life of this activity.
    boolean isWifiFirst = true;

    // Countdown shown before tag voting opens; created in checkObjHasActivity only when fewer than
    // 100 hours remain.
    private MyHourTimer hourTimer;

    // Pull-to-refresh reloads the whole article through initData; load-more pages whichever list
    // belongs to the selected tab.
    private XListView.IXListViewListener listener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            initData();
        }

        @Override
        public void onLoadMore() {
            // On the all or hot tab a non-empty list asks for the next page, while an empty one
            // falls back to a page-0 reload sent as type 11.
            if (selectType == 0) {
                if (allReplyData != null && allReplyData.size() != 0) {
                    if (!isLoadding) {
                        isLoadding = true;
                        getMoreComment();
                        // The footer is stopped at once rather than on reply; isLoadding alone
                        // blocks a second request until getDataPost clears it.
                        show_data.stopLoadMore();
                    }
                } else {
                    reLoadComment(11);
                    show_data.stopLoadMore();
                }
            } else if (selectType == 2) {
                if (hotReplyData != null && hotReplyData.size() != 0) {
                    if (!isLoadding) {
                        isLoadding = true;
                        getMoreComment();
                        show_data.stopLoadMore();
                    }
                } else {
                    reLoadComment(11);
                    show_data.stopLoadMore();
                }
            } else if (allVoteData != null && allVoteData.size() != 0) {
                if (guessId != null && !isLoadding) {
                    isLoadding = true;
                    try {
                        JSONObject jObj = new JSONObject();
                        jObj.put("per_page", "10");
                        jObj.put("page_no", "" + (votePage + 1));
                        jObj.put("vote_group_id", guessId);
                        getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/vote/result"), jObj, 17);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // No vote results yet, so reloadVoteResult starts again from page 0.
                reloadVoteResult();
            }
        }
    };

    // The intent extras are read before initView because initView colors the header from
    // defaultColor, and initData runs last since its replies write into the views the three init
    // methods look up.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentView = getLayoutInflater().inflate(R.layout.news_detail_layout, null);
        setContentView(parentView);
        GlobalConstants.checkContent = this;
        content_id = getIntent().getStringExtra("content_id");
        ClickEvent.add(this, "newsListClick", "newsId", "" + content_id);
        defaultColor = getIntent().getStringExtra("defaultColor");
        for_activity = getIntent().getStringExtra("for_activity");
        isSelectCommunity = getIntent().getStringExtra("isSelectCommunity");
        adapter = new NewsReplyAdapter(this);
        // Font choice persisted across launches, defaulting to index 0, the 17px size.
        styleIndex = PreferenceUtils.getPrefInt(this, "style_index", 0);

        initView();
        initVideoView();
        initPopupWindow();
        initData();

    }

    // Registers for network events, resumes playback unless the user stopped it, and reruns the
    // page's vote, score and match lookups, the same three calls onPageFinished makes, so those
    // blocks are fetched again whenever the screen returns to the front.
    @Override
    protected void onResume() {
        TPBroadcastReceiver.mListeners.add(this);
        if (mVideoViewLayout != null) {
            if (mVideoViewLayout.getIsUserStop() == false) {
                MediaHelp.resume();
            }
        }
        if (show_webview != null) {
            show_webview.loadUrl("javascript:getVoteDivId()");
            show_webview.loadUrl("javascript:getScoreDivId()");
            show_webview.loadUrl("javascript:getMatchDivId()");
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Mirrors onResume: the network listener is removed and the shared player paused while the
        // screen is hidden.
        TPBroadcastReceiver.mListeners.remove(this);
        MediaHelp.pause();
        super.onPause();
    }

    // Asks for confirmation before deleting one of the user's own replies; on yes it shows
    // dialogLoading and posts comment/del as type 7, and getDataPost dismisses that dialog on both
    // reply and error.
    public void dialog(final String select_commentId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(Util.getStringForXml(R.string.news_setails_confirm_delect));
        builder.setTitle(Util.getStringForXml(R.string.news_setails_prompt));
        builder.setPositiveButton(Util.getStringForXml(R.string.news_setails_confirm),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setDialogOnKey(null);
                        dialogShow(dialogLoading, NewsDetailsActivity.this);
                        Thread th = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The token refresh runs on this worker thread before the URL is
                                // signed, the pattern every threaded request sender in this class
                                // follows.
                                Util.updateToken(NewsDetailsActivity.this);
                                try {
                                JSONObject jObj = new JSONObject();
                                jObj.put("comment_id", "" + select_commentId);
                                getDataPost(Util.getUploadTokenURL(jObj,"/api/v2_2/comment/del"), jObj, 7);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            }
                        });
                        th.start();

                    }
                });

        builder.setNegativeButton(Util.getStringForXml(R.string.camera_cancel),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    // Looks up the list, the header views inflated from new_headview and the bottom toolbar, and
    // wires the tab, share and scroll listeners; header views are found through headView because
    // they belong to the list header, not the activity layout.
    private void initView() {
        loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);
        show_data = (XListView) findViewById(R.id.show_data);
        findViewById(R.id.news_close).setOnClickListener(this);
        findViewById(R.id.news_more_action).setOnClickListener(this);

        again_rel = (RelativeLayout) findViewById(R.id.again_rel);
        again_btn = (Button) findViewById(R.id.again_btn);
        again_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

        show_data.setPullRefreshEnable(true);
        show_data.setPullLoadEnable(true);
        show_data.setXListViewListener(listener);

        // Only the user's own replies on the all or hot tab open the delete dialog. The list has
        // two rows before the replies, so position 2 is reply 0 and a press on position 5 reads
        // allReplyData.get(3). Returning false reports the long press as not consumed.
        show_data.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectType == 0) {
                    if(position >= 2 && allReplyData.size() > position-2) {
                        String userid = allReplyData.get(position-2).getUser_id();
                        if(userid.equals(GlobalConstants.USER_ID)) {
                            String select_commentId = allReplyData.get(position-2).getComment_id();
                            dialog(select_commentId);
                        }
                    }
                } else if(selectType == 2) {
                    if(position >= 2 && hotReplyData.size() > position-2) {
                        String userid = hotReplyData.get(position-2).getUser_id();
                        if(userid.equals(GlobalConstants.USER_ID)) {
                            String select_commentId = hotReplyData.get(position-2).getComment_id();
                            dialog(select_commentId);
                        }
                    }
                }
                return false;
            }
        });

        // The article header is added as a list header, so it scrolls with the replies and its
        // children must be found through headView.
        headView = LayoutInflater.from(this).inflate(R.layout.new_headview, null);
        show_data.addHeaderView(headView);
        vote_list_layout = (LinearLayout) headView.findViewById(R.id.vote_list_layout);
        btn_vote_more = headView.findViewById(R.id.btn_vote_more);
        random_vote_layout = (LinearLayout) headView.findViewById(R.id.random_vote_layout);
        tranGroupAndChild(random_vote_layout);

        news_details_title_detail_back = (LinearLayout) headView.findViewById(R.id.news_details_title_detail_back);
        if (defaultColor != null)
            news_details_title_detail_back.setBackgroundColor(Color.parseColor(defaultColor));

        linear_new = headView.findViewById(R.id.linear_new);

        show_webview = (WebView) headView.findViewById(R.id.show_webview);

        news_title_name = (TextView) headView.findViewById(R.id.news_title_name);
        show_original = (TextView) headView.findViewById(R.id.show_original);
        showDate = (TextView) headView.findViewById(R.id.showDate);

        community_Reply_green_btn = (RelativeLayout) headView.findViewById(R.id.community_Reply_green_btn);
        text_community_Reply = (TextView) headView.findViewById(R.id.text_community_Reply);
        community_Reply_green_line = (TextView) headView.findViewById(R.id.community_Reply_green_line);

        community_hot_Reply_green_btn = (RelativeLayout) headView.findViewById(R.id.community_hot_Reply_green_btn);
        text_community_hot_reply = (TextView) headView.findViewById(R.id.text_community_hot_reply);
        community_hot_reply_green_line = (TextView) headView.findViewById(R.id.community_hot_reply_green_line);

        headView_line = headView.findViewById(R.id.headView_line);

        community_vote_green_btn = (RelativeLayout) headView.findViewById(R.id.community_vote_green_btn);
        text_community_vote = (TextView) headView.findViewById(R.id.text_community_vote);
        community_vote_green_line = (TextView) headView.findViewById(R.id.community_vote_green_line);
        tranGroupAndChild(community_Reply_green_btn);
        tranGroupAndChild(community_hot_Reply_green_btn);
        tranGroupAndChild(community_vote_green_btn);
        // Tab clicks do nothing when their tab is already selected; switching paints the chosen
        // tab green (#2a9918) with a visible underline and the other two grey.
        community_Reply_green_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(selectType != 0) {
                text_community_Reply.setTextColor(Color.parseColor("#2a9918"));
                community_Reply_green_line.setVisibility(View.VISIBLE);

                text_community_hot_reply.setTextColor(Color.parseColor("#7a7a7a"));
                community_hot_reply_green_line.setVisibility(View.INVISIBLE);

                text_community_vote.setTextColor(Color.parseColor("#7a7a7a"));
                community_vote_green_line.setVisibility(View.INVISIBLE);

                selectType = 0;
                // The all-replies tab only changes the adapter's view mode; its rows are already
                // in the adapter, so no request is sent.
                adapter.updataAdapterType(0);
                }
            }
        });

        community_hot_Reply_green_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(2 != selectType) {
                   selectHotReplyBtn();
                }
            }
        });

        community_vote_green_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(1 != selectType) {
                text_community_Reply.setTextColor(Color.parseColor("#7a7a7a"));
                community_Reply_green_line.setVisibility(View.INVISIBLE);

                text_community_hot_reply.setTextColor(Color.parseColor("#7a7a7a"));
                community_hot_reply_green_line.setVisibility(View.INVISIBLE);

                text_community_vote.setTextColor(Color.parseColor("#2a9918"));
                community_vote_green_line.setVisibility(View.VISIBLE);

                selectType = 1;

                // The vote tab shows cached results, or asks for page 0 when none are cached,
                // which sends nothing unless guessId is set.
                if(allVoteData != null && allVoteData.size() > 0) {
                    adapter.updataAdapterType(1);
                } else {
                    reloadVoteResult();
                }
                }
            }
        });

        if (defaultColor != null)
            findViewById(R.id.linear_top).setBackgroundColor(Color.parseColor(defaultColor));

        share_news_weixin = (LinearLayout) findViewById(R.id.share_news_weixin);
        share_news_pyq = (LinearLayout) findViewById(R.id.share_news_pyq);
        share_news_weibo = (LinearLayout) findViewById(R.id.share_news_weibo);

        share_news_weixin.setOnClickListener(this);
        share_news_pyq.setOnClickListener(this);
        share_news_weibo.setOnClickListener(this);

        news_nav = (TextView) findViewById(R.id.news_nav);

        btn_share = (LinearLayout) findViewById(R.id.btn_share);
        start_input = (LinearLayout) findViewById(R.id.start_input);
        btn_zan = (LinearLayout) findViewById(R.id.btn_zan);
        zan_split = findViewById(R.id.zan_split);
        tv_left_time = (TextView) findViewById(R.id.tv_left_time);
        str_left_time = (TextView) findViewById(R.id.str_left_time);
        layout_left_time = findViewById(R.id.layout_left_time);
        tool_shadow = findViewById(R.id.tool_shadow);
        btn_go_beautiful = (LinearLayout) findViewById(R.id.btn_go_beautiful);
        btn_un_vote = findViewById(R.id.btn_un_vote);
        btn_is_vote = findViewById(R.id.btn_is_vote);
        btn_ranking_other = findViewById(R.id.btn_ranking_other);
        un_vote_count = (TextView) findViewById(R.id.un_vote_count);
        is_vote_count = (TextView) findViewById(R.id.is_vote_count);
        vote_count = (TextView) findViewById(R.id.vote_count);
        ranking_num = (TextView) findViewById(R.id.ranking_num);
        ic_ranking = (ImageView) findViewById(R.id.ic_ranking);
        zan_img = (ImageView) findViewById(R.id.zan_img);
        tv_zan_total = (TextView) findViewById(R.id.zan_total);
        tv_comment_total = (TextView) findViewById(R.id.comment_total);
        btn_share.setOnClickListener(this);
        start_input.setOnClickListener(this);
        btn_zan.setOnClickListener(this);

        // The adapter attached to the list in the type 1 handler is this one, linked back to the
        // activity and given the header color when one was passed.
        adapter = new NewsReplyAdapter(this);
        adapter.setActivity(NewsDetailsActivity.this);
        if (defaultColor != null)
            adapter.setDefaultColor(defaultColor);

        view_share = findViewById(R.id.view_share);

        mShareView = (ShareView) findViewById(R.id.share_View);
        mShareView.setEnabled(true);
        mShareView.setShareInterface(NewsDetailsActivity.this);
        // The mask view follows the share panel, visible while it shows and gone when it closes;
        // tapping the mask closes the panel.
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

        // The floating news_nav bar appears once the colored title block of the header has
        // scrolled out of view, and stays visible while any later row is first on screen.
        show_data.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {

                int height = news_details_title_detail_back.getHeight();

                int scy = getScrollY();

                // Rows 0 and 1 precede the replies; while one of them is first, the bar shows only
                // when getScrollY exceeds the title block height, e.g. 200 past a 180-pixel block,
                // and is hidden otherwise.
                if (firstVisibleItem == 1 || firstVisibleItem == 0) {
                    if (scy > height && scy > 0) {
                        if (news_nav.getVisibility() != View.VISIBLE)
                            news_nav.setVisibility(View.VISIBLE);
                    } else {
                        if (View.GONE != news_nav.getVisibility())
                            news_nav.setVisibility(View.GONE);
                    }
                } else {
                    if (news_nav.getVisibility() != View.VISIBLE)
                        news_nav.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    // Derives an offset from the first visible child: its negated top minus the first visible
    // position, so a child at top -120 on position 1 gives 119; an empty list gives 0.
    public int getScrollY() {
        View c = show_data.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = show_data.getFirstVisiblePosition();
        int top = c.getTop();

        return -top - firstVisiblePosition;

    }

    // Restarts the vote results from page 0 as type 16; with guessId null nothing is sent and
    // votePage keeps its value.
    private void reloadVoteResult() {
        if (guessId != null) {
            votePage = 0;
            try {
                JSONObject jObj = new JSONObject();
                jObj.put("per_page", "10");
                jObj.put("page_no", "" + votePage);
                jObj.put("vote_group_id", guessId);
                getDataPost(Util.getUploadTokenURL(jObj,"/api/v2_2/vote/result"), jObj, 16);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // One handler for the header, toolbar, top share buttons and popup share rows; close and
    // more_action share branches with news_close and news_more_action, and initVideo also
    // registers this handler as the video player's close and more listener.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
            case R.id.news_close:
                // The hot-count report (type 13) goes out before finishing, so the news list
                // adapter held in GlobalConstants can update that item's hot count.
                updateHot();
                finish();
                break;
            case R.id.btn_share:
                if (mShareView.isShow()) {
                    mShareView.dismiss();
                } else {
                    mShareView.show();
                }
                break;
            case R.id.more_action:
            case R.id.news_more_action:
                ClickEvent.add(this, "newsContentMore");
                // The popup toggles: a second tap dismisses it and clears the slide-in animation
                // started by the previous show.
                if (popupWindow.isShowing()) {
                    ll_popup.clearAnimation();
                    popupWindow.dismiss();
                } else {
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
                    popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.start_input:
                // Posting needs a login; LoginActivity and InputActivity are both started with
                // request code 1, and a returned result code 1 reloads the replies in
                // onActivityResult.
                if (needLogin()) {
                    Intent in = new Intent();
                    in.setClass(this, LoginActivity.class);
                    startActivityForResult(in, 1);
                } else {
                    if(res_id != null) {
                        Intent in = new Intent();
                        in.setClass(this, InputActivity.class);
                        in.putExtra("res_name", "content");
                        in.putExtra("res_id", "" + res_id);
                        in.putExtra("reply_id", "0");
                        startActivityForResult(in, 1);
                    }
                }
                break;
            case R.id.btn_zan:
                if (needLogin()) {
                    Intent in = new Intent();
                    in.setClass(this, LoginActivity.class);
                    startActivityForResult(in, 1);
                } else {
                    // isZan comes from the like check (type 6) and flips in the type 4 and 5
                    // handlers, so the same button removes a like when set and adds one when not.
                    if(isZan) {
                        Thread th = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Util.updateToken(NewsDetailsActivity.this);
                                try {
                                JSONObject jObj = new JSONObject();
                                jObj.put("res_name", "content");
                                jObj.put("res_id", "" + res_id);
                                getDataPost(Util.getUploadTokenURL(jObj,"/api/v2_2/like/del"), jObj, 5);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        th.start();
                    } else {
                        Thread th = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Util.updateToken(NewsDetailsActivity.this);
                                try {
                                JSONObject jObj = new JSONObject();
                                jObj.put("res_name", "content");
                                jObj.put("res_id", "" + res_id);
                                getDataPost(Util.getUploadTokenURL(jObj,"/api/v2_2/like/add"), jObj, 4);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        th.start();
                    }
                }
                break;
            case R.id.share_news_weixin:
                ClickEvent.add(this, "newsContentTopRightShare");
                shareWechat();
                break;
            case R.id.share_news_pyq:
                ClickEvent.add(this, "newsContentTopRightShare");
                shareFriend();
                break;
            case R.id.share_news_weibo:
                ClickEvent.add(this, "newsContentTopRightShare");
                shareSina();
                break;
            case R.id.ll_share_wechat:
                ClickEvent.add(this, "newsContentTopRightShare");
                shareWechat();
                break;
            case R.id.ll_share_friend:
                ClickEvent.add(this, "newsContentTopRightShare");
                shareFriend();
                break;
            case R.id.ll_share_sina:
                ClickEvent.add(this, "newsContentTopRightShare");
                shareSina();
                break;
            case R.id.ll_share_qq:
                ClickEvent.add(this, "newsContentTopRightShare");
                shareQQ();
                break;
            case R.id.ll_share_qzone:
                ClickEvent.add(this, "newsContentTopRightShare");
                shareQzone();
                break;
            default:
                break;
        }
    }

    // Refetches the article as type 1 on a worker thread; the loading layer covers the screen only
    // on the first load, while bean is still null.
    private void initData() {
        if (bean == null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(NewsDetailsActivity.this);
                try {
                JSONObject jObj = new JSONObject();
                jObj.put("content_id", "" + content_id);
                getDataPost(Util.getUploadTokenURL(jObj,"/api/v2_2/content/info"), jObj, 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            }
        });
        th.start();
    }

    // Decides which tabs and underline style the header shows after replies or votes change,
    // posting messages to myHandler for the styling; nothing happens while the hot tab is
    // selected. On the all tab with replies, no votes and no top hot replies, message 4 hides the
    // vote tab and reply underline; with no replies and no votes the whole tab row is hidden.
    private void checkComment() {
        if(2 != selectType) {
            if(allReplyData != null && allReplyData.size() > 0) {
                if(linear_new != null) {
                    linear_new.setVisibility(View.VISIBLE);
                    community_Reply_green_btn.setVisibility(View.VISIBLE);
                    if(allVoteData != null && allVoteData.size() > 0) {
                        community_vote_green_btn.setVisibility(View.VISIBLE);
                    }

                    if(selectType == 0) {
                        adapter.updataAdapterType(0);
                        if(allVoteData != null && allVoteData.size() > 0) {
                            myHandler.sendEmptyMessage(3);
                        } else {
                            if(threeHotReplyData != null && threeHotReplyData.size() > 0) {
                                myHandler.sendEmptyMessage(3);
                            } else {
                                myHandler.sendEmptyMessage(4);
                            }
                        }
                    } else {
                        // Reached with selectType 1 and replies present: the adapter shows votes
                        // and message 5 underlines the vote tab.
                        adapter.updataAdapterType(1);
                        myHandler.sendEmptyMessage(5);
                    }
                }
            } else {
                // No replies: vote results alone take the tab row through message 6, which hides
                // the reply tab.
                if(allVoteData != null && allVoteData.size() > 0) {
                    adapter.updataAdapterType(1);
                    myHandler.sendEmptyMessage(6);
                } else {
                    if (linear_new != null) {
                        if (View.GONE != linear_new.getVisibility())
                            linear_new.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    // Requests the next page of the current reply tab as type 2, signing with getUploadTokenURL2
    // and the status_time saved from the last reload; the type 2 handler appends the page and
    // advances the counter.
    private void getMoreComment() {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(NewsDetailsActivity.this);
                try {
                JSONObject jObj = new JSONObject();
                jObj.put("res_name", "content");
                jObj.put("res_id", "" + content_id);
                jObj.put("order", "new");
                jObj.put("per_page", "10");
                // The page number is the counter plus one, e.g. commentIndex 0 after a reload
                // gives page_no 1; the hot tab also sends type "all_hot".
                if(selectType == 0) {
                    jObj.put("page_no", commentIndex + 1);
                } else if(2 == selectType) {
                    jObj.put("page_no", commentHotpage + 1);
                    jObj.put("type", "all_hot");
                }

                getDataPost(Util.getUploadTokenURL2(jObj,"/api/v2_2/comment/get", status_time), jObj, 2);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            }
        });
        th.start();
    }

    // Reloads page 0 of the current reply tab; typeID tells the handler where the reload came
    // from: 8 after posting or deleting (then it scrolls to the first reply), 11 from load-more on
    // an empty list, 12 for the first load or a tab switch.
    private void reLoadComment(final int typeID) {
        // isLoadMore drops overlapping reloads until getDataPost clears it on the reply or error
        // of type 8, 11 or 12; a dropped call is not repeated later.
        if(!isLoadMore) {
            isLoadMore = true;
            // Both branches reset commentIndex; commentHotpage is reset by the reply handler
            // instead.
            if(selectType == 0) {
                commentIndex = 0;
            } else if(2 == selectType) {
                commentIndex = 0;
            }
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    Util.updateToken(NewsDetailsActivity.this);
                    try {
                    JSONObject jObj = new JSONObject();
                    jObj.put("res_name", "content");
                    jObj.put("res_id", "" + content_id);
                    jObj.put("order", "new");
                    jObj.put("per_page", "10");
                    jObj.put("page_no", "0");
                    if(2 == selectType) {
                        jObj.put("type", "all_hot");
                    }

                    getDataPost(Util.getUploadTokenURL(jObj,"/api/v2_2/comment/get"), jObj, typeID);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                }
            });
            th.start();
        }
    }

    // Fetches up to ten replies of type "hot" as type 22, which the handler marks and places ahead
    // of the all-replies list.
    private void getHotReplyList() {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(NewsDetailsActivity.this);
                try {
                JSONObject jObj = new JSONObject();
                jObj.put("res_name", "content");
                jObj.put("res_id", "" + content_id);
                jObj.put("order", "new");
                jObj.put("per_page", "10");
                jObj.put("page_no", "0");
                jObj.put("type", "hot");

                getDataPost(Util.getUploadTokenURL(jObj,"/api/v2_2/comment/get"), jObj, 22);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            }
        });
        th.start();
    }

    // Wraps an article body in a complete HTML page whose font size and line height come from
    // styleIndex, which therefore must be 0, 1 or 2; with haveGifScript true the page also loads
    // js/script.js from the assets, and the onload handler calls Gifffer either way.
    public static String getHtmlContent(String body, boolean haveGifScript) {

        String ret = "<html><head><meta charset=\"UTF-8\">"
                + (haveGifScript ? "<script src=\"file:///android_asset/js/script.js\"></script>" : "")
                + "<style>html{margin:0; padding:0px;font-family:\"PingHei\", Helvetica, Arial, sans-serif;}"
                + "body{margin:0; padding:16px 0 0 0}#content-body{"
                + "margin:0px 16px 16px;text-align:justify;font-size:"
                + fontSize[styleIndex]
                + ";"
                + "line-height:"
                + fontHeight[styleIndex]
                + ";"
                + "}#content-body p{text-align:justify;margin:0 0 12px 0;word-break: break-all;}"
                + "#content-body img{max-width:100%;}.video-js{ background: #f3f3f3; }.placeholder{"
                + "height:150px;"
                + "background: #efefef;"
                + "margin: 16px 0px;"
                + "font-size:12px;"
                + "display:block;"
                + "line-height:150px;"
                + "text-align:center;}.divcss5{ background:#FAFAFA;}"
                + "</style></head>"
                + "<body class=\"divcss5\"><div id=\"content-body\" >"
                + body
                + "</div><script>window.onload = function() {Gifffer();}</script></body></html>";
        return ret;

    }

    // Same page as the other overload without the asset script include, plus a text color written
    // straight into the CSS, e.g. color:#272727;.
    public static String getHtmlContent(String body, String color) {

        String ret = "<html><head><meta charset=\"UTF-8\"><style>html{margin:0; padding:0px;font-family:\"PingHei\", Helvetica, Arial, sans-serif;}"
                + "body{margin:0; padding:16px 0 0 0}#content-body{"
                + "margin:0px 16px 16px;text-align:justify;font-size:"
                + fontSize[styleIndex]
                + ";"
                + "line-height:"
                + fontHeight[styleIndex]
                + ";color:"
                + color
                + ";"
                + "}#content-body p{text-align:justify;margin:0 0 12px 0;word-break: break-all;}"
                + "#content-body img{max-width:100%;}.video-js{ background: #f3f3f3; }.placeholder{"
                + "height:150px;"
                + "background: #efefef;"
                + "margin: 16px 0px;"
                + "font-size:12px;"
                + "display:block;"
                + "line-height:150px;"
                + "text-align:center;}.divcss5{ background:#FAFAFA;}"
                + "</style></head>"
                + "<body class=\"divcss5\"><div id=\"content-body\" >"
                + body
                + "</div><script>window.onload = function() {Gifffer();}</script></body></html>";
        return ret;

    }

    // Configures the WebView, rewrites the body's image URLs and stores the result in htmlContent
    // before loading the local index.html; the body itself is injected later by onPageFinished.
    public void initWebView(String webXML) {
        WebSettings webSettings = show_webview.getSettings();
        if (webSettings != null) {
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setAllowFileAccess(true);
            webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
            webSettings.setSupportMultipleWindows(false);
            webSettings.setAppCacheEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setGeolocationEnabled(true); // 启用地理定位
            // App cache, databases and geolocation data go to private directories obtained through
            // getDir, with no size cap on the app cache.
            webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
            webSettings.setAppCachePath(this.getDir("appcache", 0).getPath());
            webSettings.setDatabasePath(this.getDir("databases", 0).getPath());
            webSettings.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());
            webSettings.setPluginState(PluginState.ON_DEMAND);
        }

        // The bridge is registered under the name imagelistner, which page script has to use to
        // reach the JavascriptInterface methods.
        show_webview.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
        show_webview.setWebViewClient(new MyWebViewClient());
        // Only sources that start with Util.ImgHead and end in ".jpg" are rewritten; other images
        // keep their original URL.
        imgList = getImgSrc(webXML);
        imgList = getJpgSrc(imgList);
        int i = 0;
        // Each kept URL is replaced by the placeholder, first match first; with sources A and B
        // the body then holds two placeholders in that order.
        for (i = 0; i < imgList.size(); i++) {
            webXML = webXML.replaceFirst(imgList.get(i), NewsDetailsActivity.replaceStr);
        }

        for (i = 0; i < imgList.size(); i++) {
            String tempSrc = imgList.get(i);
            int index = tempSrc.indexOf("@");
            // A URL with no "@" (index -1), or one starting with it, is passed through
            // Util.getImageALiUrl; any other URL keeps its form.
            if (index <= 0) {
                imgList.set(i, Util.getImageALiUrl(tempSrc));
            }
        }
        // Placeholders are filled in the same order, so the first receives the rewritten A and the
        // second the rewritten B.
        for (i = 0; i < imgList.size(); i++) {
            webXML = NewsDetailsActivity.replaceString(webXML, imgList.get(i));
        }

        htmlContent = webXML;

        System.out.println(htmlContent);

        show_webview.loadUrl("file:///android_asset/index.html");

    }

    List<String> imgList;

    // Keeps the article page in place: every link the page tries to open goes to NormalWebActivity
    // instead, and returning true stops the WebView from navigating.
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent intent = new Intent(NewsDetailsActivity.this, NormalWebActivity.class);
            intent.putExtra("fileUrl", url);
            startActivity(intent);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // The body goes in as a single-quoted JavaScript string; the type 1 handler already
            // replaced every ' in the body with ", so the literal is not cut short.
            show_webview.loadUrl("javascript:updataBody('" + htmlContent + "')");
            // 动态修改字体大小
            changeFontSize(NewsDetailsActivity.styleIndex);
            // 通过js代码读取data-vote-id,执行 getVoteDivId 方法
            show_webview.loadUrl("javascript:getVoteDivId()");
            show_webview.loadUrl("javascript:getScoreDivId()");
            show_webview.loadUrl("javascript:getMatchDivId()");
            // Gifffer runs again after the body has been injected.
            show_webview.loadUrl("javascript:Gifffer()");

            show_webview.invalidate();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    // Keeps sources that begin with Util.ImgHead and whose first ".jpg", ignoring case, is the
    // last four characters; null input gives null. With prefix P, "P/a.JPG" is kept while
    // "P/a.jpg?w=1" and "P/a.jpg/b.jpg" are not, since indexOf finds the first ".jpg".
    public List<String> getJpgSrc(List<String> imgList) {
        List<String> ret = null;
        if (imgList != null) {
            ret = new ArrayList<String>();
            for (int i = 0; i < imgList.size(); i++) {
                String imgSrc = imgList.get(i);
                if (imgSrc.indexOf(Util.ImgHead) == 0 && imgSrc.toLowerCase().indexOf(".jpg") == imgSrc.length() - 4) {
                    ret.add(imgSrc);
                }
            }
        }
        return ret;
    }

    // Collects every src value inside img tags. The outer pattern's greedy .* lets one match span
    // several tags on a line, yet the inner pattern still finds each src in it: on <img
    // src="a.jpg"><img src="b.jpg"> it returns a.jpg then b.jpg. A value ends at a quote, a > or
    // whitespace.
    public List<String> getImgSrc(String htmlStr) {
        String img = "";
        List<String> pics = new ArrayList<String>();
        Pattern p_image;
        Matcher m_image;
        String regEx_img = "<img.*src\\s*=\\s*(.*?)[^>]*?>";
        p_image = Pattern.compile(regEx_img, Pattern.CASE_INSENSITIVE);
        m_image = p_image.matcher(htmlStr);
        while (m_image.find()) {
            img = m_image.group();
            Matcher m = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)").matcher(img);
            while (m.find())
                pics.add(m.group(1));
        }
        return pics;
    }

    // Methods page script can call through the imagelistner bridge; WebView invokes them on a
    // background thread, not the main thread.
    public class JavascriptInterface extends BaseJavascriptInterFace {

        public JavascriptInterface(Context context) {
            super(context);
            mContext = context;
        }

        private Context mContext;

        /**
         * Image URLs reported by saveImg, in report order; once any image is opened, haveClick
         * stops further additions, so the pager indexes stay fixed.
         */
        ArrayList<String> urls2 = new ArrayList<String>();

        @android.webkit.JavascriptInterface
        public void saveImg(String img) {
            if (!haveClick) {
                urls2.add(img);
            }
        }



        /**
         * ids is a "|"-separated list: "12|15" loads vote 12 and vote 15 as separate type 18
         * requests, while a first element of "undefined" or empty means the page found none.
         */
        @android.webkit.JavascriptInterface
        public void getVoteIds(String ids) {
            String[] arr = ids.split("\\|");
            if(!"undefined".equals(arr[0]) && !"".equals(arr[0])){
                for(int i =0;i < arr.length;i ++){
                    getVote(arr[i]);
                }
            }
        }

        /**
         * Opens the full-screen player for a body video at position 0. Off wifi (network state
         * other than 1), the first attempt asks for confirmation, and confirming clears
         * isWifiFirst for this screen.
         */
        @android.webkit.JavascriptInterface
        public void goFullVideo(String url) {
            ClickEvent.add(NewsDetailsActivity.this, "newsContentOpenVedio");
            final Intent intent = new Intent(new Intent(NewsDetailsActivity.this, FullVideoActivity.class));
            final VideoBean video = new VideoBean(url);
            intent.putExtra("video", video);
            intent.putExtra("position", 0);
            intent.putExtra("type", "body");
            if (NetUtil.getNetworkState(NewsDetailsActivity.this) != 1 && isWifiFirst) {
	            AlertDialog.Builder builder = new AlertDialog.Builder(NewsDetailsActivity.this);
	            builder.setMessage(Util.getStringForXml(R.string.news_setails_video_dialog_title));
	            builder.setTitle(Util.getStringForXml(R.string.news_setails_prompt));
	            builder.setPositiveButton(Util.getStringForXml(R.string.news_setails_confirm), new android.content.DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                    isWifiFirst = false;
	                    mContext.startActivity(intent);
	                }
	            });

	            builder.setNegativeButton(Util.getStringForXml(R.string.cancle), new android.content.DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                }
	            });
	            builder.create().show();
            } else {
                mContext.startActivity(intent);
            }
        }

        /**
         * Same "|" format as getVoteIds; each id is fetched as a type 21 match block.
         */
        @android.webkit.JavascriptInterface
        public void getMatchIds(String ids) {
            String[] arr = ids.split("\\|");
            if(!"undefined".equals(arr[0]) && !"".equals(arr[0])){
                for(int i =0;i < arr.length;i ++){
                    getMatch(arr[i]);
                }
            }
        }

        /**
         * Same "|" format; each id is fetched as a type 20 referee score block.
         */
        @android.webkit.JavascriptInterface
        public void getScoreIds(String ids) {
            String[] arr = ids.split("\\|");
            if(!"undefined".equals(arr[0]) && !"".equals(arr[0])){
                for(int i =0;i < arr.length;i ++){
                    getScore(arr[i]);
                }
            }
        }

        /**
         * position 1 opens the match screen in "score" mode, any other value in "data" mode.
         */
        @android.webkit.JavascriptInterface
        public void goMatchActivity(String matchId, int position) {
            ClickEvent.add(NewsDetailsActivity.this, "newsContentOpenMatch");
            Intent in = new Intent();
            in.setClass(mContext, GOTeamGameActivity.class);
            in.putExtra("matchId", matchId);
            in.putExtra("matchType", position == 1 ? "score" : "data");
            startActivityForResult(in, 2);
        }

        /**
         * Only id "2" reacts: it shows the id as a toast and records the guess analytics event.
         */
        @android.webkit.JavascriptInterface
        public void addGameEventClick(String id) {
           if("2".equals(id)){
               showToast(id);
               ClickEvent.add(NewsDetailsActivity.this,"newsContentOpenMatchGuess");
           }
        }

        /**
         * result lists picks as group-vote-item triples separated by "|". All picks share one
         * vote_group_id, the last triple's, and vote_arr maps each vote id to its distinct item
         * ids: "7-3-11|7-3-12|7-4-20" posts vote_group_id "7" with vote_arr {"3":[11,12],"4":[20]}
         * as type 19. Nothing is sent when the first pick has no "-".
         */
        @android.webkit.JavascriptInterface
        public void addVote(final String result) {

            final Intent intent = new Intent();
            if (needLogin()) {
                intent.setClass(NewsDetailsActivity.this, LoginActivity.class);
                startActivityForResult(intent, 1);
            } else {

                Thread th = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Util.updateToken(NewsDetailsActivity.this);
                        try {
                        String[] arr = result.split("\\|");
                        if(arr[0].indexOf("-") != -1){
                            JSONObject jObj = new JSONObject();
                            JSONObject vote_arr = new JSONObject();
                            for(int i =0;i < arr.length;i ++){
                                String[] itemArr = arr[i].split("-");
                                jObj.put("vote_group_id", itemArr[0]);
                                JSONArray tempArr = new JSONArray();
                                // Picks for the same vote accumulate in one array, and an item id
                                // already present is not added twice.
                                if(vote_arr.has(itemArr[1])) {
                                    tempArr = vote_arr.getJSONArray(itemArr[1]);
                                }
                                boolean isExis = false;
                                try {
                                    for(int j = 0;j < tempArr.length();j ++) {
                                        if (tempArr.getInt(j) == Integer.parseInt(itemArr[2])) {
                                            isExis = true;
                                            break;
                                        }
                                    }
                                    if(!isExis) {
                                        tempArr.put(Integer.parseInt(itemArr[2]));
                                    }
                                } catch(NumberFormatException e) {
                                    // 选项id无法解析时跳过该项
                                    continue;
                                }
                                vote_arr.put(itemArr[1], tempArr);
                            }
                            jObj.put("vote_arr", vote_arr);
                            getDataPost(Util.getUploadTokenURL(jObj,"/api/v2_2/vote/add"), jObj, 19);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    }
                });
                th.start();

            }

        }

        boolean haveClick = false;

        // 点击图片方法
        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            ClickEvent.add(NewsDetailsActivity.this, "newsContnetPhoto");
            haveClick = true;
            // The pager opens at the clicked image's index in urls2, or at 0 when that URL was
            // never reported through saveImg.
            int index = 0;

            for (int i = 0; i < urls2.size(); i++) {
                if (img.equals(urls2.get(i))) {
                    index = i;
                    break;
                }
            }
            Intent intent = new Intent(mContext, ImagePagerActivity.class);
            // urls2 becomes the pager's full list, so its order is the swipe order.
            intent.putExtra("image_urls", urls2);
            intent.putExtra("image_index", index);
            mContext.startActivity(intent);
            ClickEvent.add(mContext, "newsDetailChangeImage", "newsId", "" + content_id, "index", "" + index);
        }

        @Override
        @android.webkit.JavascriptInterface
        public void goOtherIntent(String url) {
            Util.startActivity(mContext, url);
        }

        /**
         * Needs a login; with ttb set it opens the apply screen carrying the tag and time_left,
         * and with ttb null it does nothing.
         */
        @android.webkit.JavascriptInterface
        public void goApply() {
            Intent intent = new Intent();
            if(needLogin()) {
                intent.setClass(NewsDetailsActivity.this, LoginActivity.class);
                startActivityForResult(intent, 1);
            } else {
                if(ttb != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("teamTagBean", ttb);
                    bundle.putSerializable("time_left", time_left);
                    intent.putExtras(bundle);
                    intent.putExtra("to", "beautiful");
                    intent.setClass(NewsDetailsActivity.this, BeautifulApplyActivity.class);
                    startActivity(intent);
                }
            }
        }

        /**
         * Opens the activity list for the tag in detail mode; does nothing while ttb is null.
         */
        @android.webkit.JavascriptInterface
        public void goMore() {
            if(ttb != null) {
            Intent intent = new Intent();

            Bundle bundle = new Bundle();
            bundle.putSerializable("teamTagBean", ttb);
            intent.putExtras(bundle);
            intent.setClass(NewsDetailsActivity.this, BeautifulActivity.class);
                intent.putExtra("type", "detail");
                startActivity(intent);
            }
        }

        @Override
        @android.webkit.JavascriptInterface
        public void showToast(String msg) {
            if (msg != null) {
                PLToast.showShort(mContext, msg);
            }
        }
    }

    // String.valueOf turns a null into the text "null" before encoding, so a missing name prints
    // as that word; htmlEncode turns quotes, ampersands and angle brackets into entities before
    // the text enters the HTML built here.
    private static String escapeText(String text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    // Replaces only the first placeholder: replaceString("x{img_src}y{img_src}", "u") gives
    // "xuy{img_src}", and a string without one comes back unchanged.
    public static String replaceString(String str, String rstr) {
        String tstr = replaceStr;

        int index = str.indexOf(tstr);
        if (index >= 0) {
            return str.substring(0, index) + rstr + str.substring(index + tstr.length());
        }
        return str;
    }

    // Acts only when index differs from the saved choice; then it saves it, updates styleIndex,
    // calls the page's setFontSize, e.g. setFontSize('23px','37px') for index 2, and recolors the
    // popup options.
    private void changeFontSize(int index) {
        int saveIndex = PreferenceUtils.getPrefInt(this, "style_index", 0);
        if (saveIndex != index) {
            PreferenceUtils.setPrefInt(this, "style_index", index);
            styleIndex = index;

            show_webview.loadUrl(String.format("javascript:setFontSize('%s','%s')", fontSize[styleIndex], fontHeight[styleIndex]));
            initFontSizeColor();
        }
    }

    // Reports the article's hot count as type 13 straight from the calling thread, without the
    // token refresh the threaded senders perform.
    public void updateHot() {
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("content_id", "" + content_id);
            getDataPost(Util.getUploadTokenURL(jObj,"/api/v2_2/content/hot_count"), jObj, 13);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Dispatches a reply by the type code its sender passed to getDataPost; every case first
    // compares errcode with the success constant, and only cases 14, 19, 20 and 21 show the server
    // message on failure.
    private void ParsingJSON(JSONObject jsonObject, int type) {
        switch (type) {
            // Type 5, like removed from the article: the icon turns grey and the count drops by
            // one; the toast is skipped when the reply carries a "user" object, as in cases 4, 9
            // and 10.
            case 5:
                try {
                    int status = jsonObject.getInt("errcode");
                    if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        isZan = false;
                        zan_img.setBackgroundResource(R.drawable.go_praise);
                        zan_total = zan_total -1;
                        initZanTotal();
                        tv_zan_total.setTextColor(Color.parseColor("#777777"));
                        if(!jsonObject.has("user")) {
                            Toast.makeText(NewsDetailsActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Type 4, like added: the mirror of case 5, with the count up by one and gold text.
            case 4:
                try {
                    int status = jsonObject.getInt("errcode");
                    if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        isZan = true;
                        zan_img.setBackgroundResource(R.drawable.go_praise_yes);
                        zan_total = zan_total +1;
                        initZanTotal();
                        tv_zan_total.setTextColor(Color.parseColor("#C78D22"));
                        if(!jsonObject.has("user")) {
                            Toast.makeText(NewsDetailsActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Type 3 reloads the reply list as type 8.
            case 3:
                try {
                    int status = jsonObject.getInt("errcode");
                    if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        reLoadComment(8);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Type 6, like check: data.status "0" means not liked, and any other value marks the
            // article liked.
            case 6:
                try {
                    int status = jsonObject.getInt("errcode");
                    if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        JSONObject jsonObj = jsonObject.getJSONObject("data");
                        String zstatus = jsonObj.getString("status");
                        if (zstatus.equals("0")) {
                            isZan = false;
                            zan_img.setBackgroundResource(R.drawable.go_praise);
                        } else {
                            isZan = true;
                            zan_img.setBackgroundResource(R.drawable.go_praise_yes);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Type 2, next reply page: rows are appended to the current tab's list and its counter
            // advances; an empty page leaves the counter, so the next load-more asks for the same
            // page again.
            case 2:
                try {
                    int status = jsonObject.getInt("errcode");
                    if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        List<NewsReplyBean> temp = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(),
                                NewsReplyBean.class);
                        if(temp != null && temp.size() > 0) {
                            if(selectType == 0) {
                                allReplyData.addAll(temp);
                                adapter.setData(allReplyData);
                                adapter.notifyDataSetChanged();
                                commentIndex++;
                            } else {
                                hotReplyData.addAll(temp);
                                adapter.setHotData(hotReplyData);
                                adapter.notifyDataSetChanged();
                                commentHotpage++;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Type 1, article content. checkObjHasActivity runs first because it sets ttb, vote_id
            // and time_left, which the toolbar and getTagVote at the end of this case depend on.
            case 1:
                try {
                    int status = jsonObject.getInt("errcode");
                    if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {

                        checkObjHasActivity(jsonObject);

                        bean = JSON.parseObject(jsonObject.getJSONObject("data").toString(), NewsDetailsInfoBean.class);
                        res_id = bean.getId();
                        shareTitle = bean.getShare_title();
                        String zantotalStr = bean.getLike_total();
                        is_comment_total = bean.getIs_comment_total();
                        is_like_total = bean.getIs_like_total();

                        // A count that fails to parse keeps the earlier value and label.
                        try {
                            zan_total = Long.parseLong(zantotalStr);
                            initZanTotal();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        String commentTotalStr = bean.getComment_total();
                        try {
                            comment_total = Long.parseLong(commentTotalStr);
                            initCommentTotal();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        // The header color is the first tag's color when it is non-empty,
                        // otherwise Util.getTeamMapColor; tags whose first color is empty fall
                        // back to the team color.
                        String titleColor = null;
                        if(jsonObject.getJSONObject("data").has("tag")) {
                            NewsDetailsBean allTag = JSON.parseObject(jsonObject.getJSONObject("data").toString(), NewsDetailsBean.class);

                            if(allTag != null && allTag.getTag() != null) {
                                if(allTag.getTag().size() > 0) {
                                    if(allTag.getTag().get(0).getColor() != null && !"".equals(allTag.getTag().get(0).getColor())) {
                                        titleColor = allTag.getTag().get(0).getColor();
                                    }
                                }
                            }
                        }

                        if(titleColor == null) {
                            titleColor = Util.getTeamMapColor(NewsDetailsActivity.this);
                        }

                        news_details_title_detail_back.setBackgroundColor(Color.parseColor(titleColor));
                        findViewById(R.id.nav_layout).setBackgroundColor(Color.parseColor(titleColor));

                        checkObjHasVideo(jsonObject);

                        shareContent = bean.getShare_desc();
                        shareContent_Sina = bean.getShare_desc_weibo();
                        // The Weibo image is used only when the reply has share_pic_weibo and the
                        // last share went to Weibo; otherwise share_pic.
                        if(jsonObject.getJSONObject("data").has("share_pic_weibo") && isSina) {
                            shareImg = bean.getShare_pic_weibo();
                        } else {
                            shareImg = bean.getShare_pic();
                        }
                        shareUrl = bean.getShare_url();

                        show_original.setText(bean.getCopyfrom());

                        // With a wapurl the source line gets a suffix and opens that page in
                        // NormalWebActivity.
                        boolean haveOriginal = jsonObject.getJSONObject("data").has("wapurl");
                        if (haveOriginal) {
                            final String fileUrl = bean.getWapurl();
                            final String title = bean.getTitle();
                            /* 查看原文 */
                            show_original.setText(bean.getCopyfrom()
                                    + Util.getStringForXml(R.string.news_setails_see_text));
                            show_original.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClickEvent.add(NewsDetailsActivity.this, "lookOriginal");
                                    Intent intent = new Intent(NewsDetailsActivity.this,
                                            NormalWebActivity.class);
                                    intent.putExtra("fileUrl", fileUrl);
                                    intent.putExtra("title",
                                            Util.getStringForXml(R.string.news_setails_see_text2));
                                    startActivity(intent);
                                }
                            });
                        }

                        news_title_name.setText("" + bean.getTitle());
                        showDate.setText("" + bean.getInput_time());
                        /* 赋值文章body */
                        String body = bean.getBody();
                        // Single quotes become double quotes so the body can sit inside the
                        // single-quoted updataBody call in onPageFinished; without a body the
                        // WebView is not set up at all.
                        String WebXML = body != null ? body.replace("'","\"") : null;
                        if (WebXML != null)
                        initWebView(WebXML);

                        // The adapter is attached only here, after the first content reply, so the
                        // list shows no reply rows before that.
                        adapter.setObject(jsonObject);

                        show_data.setAdapter(adapter);

                        if (bean.getComment() != null) {
                            if (Util.isNotNull(bean.getComment().getAll_title())) {
                                text_community_Reply.setText("" + bean.getComment().getAll_title());
                            }
                            // hotNumber and strHotTitle feed initHotBtn, e.g. title "Hot" with
                            // count 3 shows "Hot(3)".
                            hotNumber = bean.getComment().getHot_count();
                            strHotTitle = bean.getComment().getHot_title();
                            initHotBtn(strHotTitle, hotNumber);
                        }

                        // Follow-up requests: the first reply page (type 12), the like state (type
                        // 6) and, when ttb is set, the tag vote preview (type 15).
                        reLoadComment(12);
                        try {
                            JSONObject jObj = new JSONObject();
                            jObj.put("res_name", "content");
                            jObj.put("res_id", "" + res_id);
                            getDataPost(Util.getUploadTokenURL(jObj,"/api/v2_2/like/check"), jObj, 6);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        getTagVote();
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                break;
            // Type 10, like removed from a reply: it counts as done when status is "success" or
            // the message equals the fixed text compared here, and the adapter updates row
            // zanPosition.
            case 10:
                try {
                    int status = jsonObject.getInt("errcode");
                    if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        String zstatus = jsonObject.getString("status");
                        if(zstatus.equals("success") || jsonObject.getString("message").equals("已取消")) {
                            if(!jsonObject.has("user")) {
                                Toast.makeText(NewsDetailsActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                            }
                            adapter.deleteZan(zanPosition);

                        }
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                break;
            // Type 9, like added to a reply: same success rule, then adapter.addZan for row
            // zanPosition.
            case 9:
                try {
                    int status = jsonObject.getInt("errcode");
                    if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        String zstatus = jsonObject.getString("status");
                        if(zstatus.equals("success") || jsonObject.getString("message").equals("已点赞")) {
                            if(!jsonObject.has("user")) {
                                Toast.makeText(NewsDetailsActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                            }
                            adapter.addZan(zanPosition);
                        }
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                break;
            // Type 13, hot count: when a news list adapter is held in GlobalConstants it receives
            // the new count for the id, and any failure there is swallowed.
            case 13:
                try {
                    int status = jsonObject.getInt("errcode");
                    if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        if (GlobalConstants.adapter != null) {
                            try {
                                String id = jsonObject.getJSONObject("data").getString("id");
                                int hot_count = jsonObject.getJSONObject("data").getInt("hot_count");
                                GlobalConstants.adapter.update(id, hot_count);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                break;
            // Type 7, reply deleted: the hot count drops by one and the list reloads as type 8,
            // which scrolls to the first reply.
            case 7:
                try {
                    int status = jsonObject.getInt("errcode");
                    if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        String messageStr = jsonObject.getString("status");
                        if(messageStr.equals("success")) {
                            hotNumber--;
                            initHotBtn(strHotTitle, hotNumber);
                            reLoadComment(8);
                        }
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                break;
            // Type 14, tag vote accepted: the toolbar switches to the voted button with the new
            // count, checkFlag becomes "1", and the state is copied into BeautifulVoteFragment's
            // static fields and the activity result 1. The extra keys end with a space, so a
            // reader must use those exact strings.
            case 14:
                try {
                    int status = jsonObject.getInt("errcode");
                    if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        JSONObject jsonObj = jsonObject.getJSONObject("data");
                        isVoteCount = jsonObj.getInt("vote_count");
                        btn_go_beautiful.setVisibility(View.GONE);
                        btn_zan.setVisibility(View.GONE);
                        zan_split.setVisibility(View.VISIBLE);
                        btn_un_vote.setVisibility(View.GONE);
                        btn_ranking_other.setVisibility(View.GONE);
                        layout_left_time.setVisibility(View.GONE);
                        tool_shadow.setVisibility(View.VISIBLE);
                        btn_is_vote.setVisibility(View.VISIBLE);
                        is_vote_count.setText("已投票：" + isVoteCount);
                        checkFlag = "1";

                        BeautifulVoteFragment.checkFlag = checkFlag;
                        BeautifulVoteFragment.vote_count = isVoteCount;
                        BeautifulVoteFragment.vote_id = vote_id;
                        Intent retIntent = new Intent();
                        retIntent.putExtra("checkFlag ", "" + checkFlag);
                        retIntent.putExtra("vote_count ", isVoteCount);
                        retIntent.putExtra("vote_id ", "" + vote_id);
                        setResult(1, retIntent);
                        PLToast.showLong(context,"今日投票成功，请明日再来");
                        new VoteSuccessDialog(NewsDetailsActivity.this, jsonObject).show();
                    } else {
                            PLToast.showShort(this, jsonObject.getString("message"));
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                break;
            // Type 15, tag vote preview: the row is rebuilt from at most the first four entries,
            // and entries after the first get a left margin from tranWidth(6). The more button
            // opens the list in "vote" mode when time_left is 0, otherwise in "news" mode.
            case 15:
                try {
                    int status = jsonObject.getInt("errcode");
                    if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        random_vote_layout.setVisibility(View.VISIBLE);
                        vote_list_layout.removeAllViews();
                        JSONObject jsonObj = jsonObject.getJSONObject("data");
                        final List<BeautifulVoteBean> dataList = JSON.parseArray(jsonObj.getJSONArray("list").toString(), BeautifulVoteBean.class);
                        // 查看更多
                        btn_vote_more.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("teamTagBean", ttb);
                                    intent.putExtras(bundle);
                                    intent.setClass(NewsDetailsActivity.this, BeautifulActivity.class);
                                    if(time_left == 0) {
                                        intent.putExtra("type", "vote");
                                    } else {
                                        intent.putExtra("type", "news");
                                    }
                                    startActivity(intent);
                            }
                        });

                        if(dataList != null && dataList.size() > 0) {
                            for(int i = 0; i < dataList.size(); i++) {
                                if (i < 4) {
                                    final BeautifulVoteBean itemData = dataList.get(i);
                                    View itemView = LayoutInflater.from(this).inflate(R.layout.tag_vote_item_layout, null);
                                    BaseActivity.tranGroupAndChild(itemView);
                                    ImageView item_img = (ImageView) itemView.findViewById(R.id.item_img);
                                    TextView picture_number = (TextView) itemView.findViewById(R.id.picture_number);
                                    Glide.with(getApplicationContext())
                                            .load(itemData.getPic())
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.picture_fang)
                                            .error(R.drawable.picture_fang)
                                            .into(item_img);
                                    picture_number.setText(itemData.getFile_count() + "P");
                                    if(i == 0) {
                                        vote_list_layout.addView(itemView);
                                    } else {
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        params.leftMargin = tranWidth(6);
                                        vote_list_layout.addView(itemView, params);
                                    }
                                    itemView.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Each preview entry opens another detail screen for
                                            // its content id with the default green header.
                                            Intent intent = new Intent(NewsDetailsActivity.this, NewsDetailsActivity.class);
                                            intent.putExtra("content_id",itemData.getContent_id());
                                            intent.putExtra("defaultColor","#47984a");
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }
                        }
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                break;
            // Type 16, first vote results page: rows are added to allVoteData and handed to the
            // adapter, the tab shows them, and checkComment redoes the tab row; the list header
            // and footer stop whether or not the reply succeeded.
            case 16:
                try {
                    int status = jsonObject.getInt("errcode");
                    if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        try {
                            JSONObject jsonObj = jsonObject.getJSONObject("data");
                            List<NewDetailsVoteBean> VoteItemData = JSON.parseArray(jsonObj.getJSONArray("list").toString(), NewDetailsVoteBean.class);
                            allVoteData.addAll(VoteItemData);
                            adapter.setVoteData(VoteItemData);
                            adapter.updataAdapterType(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        checkComment();
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                show_data.stopXListView();
                break;
            // Type 17, later vote page: votePage advances before the rows are appended to both
            // allVoteData and the adapter.
            case 17:
                try {
                    int status = jsonObject.getInt("errcode");
                    if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        try {
                            JSONObject jsonObj = jsonObject.getJSONObject("data");
                            List<NewDetailsVoteBean> VoteItemData = JSON.parseArray(jsonObj.getJSONArray("list").toString(), NewDetailsVoteBean.class);
                            votePage ++;
                            allVoteData.addAll(VoteItemData);
                            adapter.addVoteData(VoteItemData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                show_data.stopXListView();
                break;
            // Type 18, one vote block, rendered to HTML and handed to the page's updataVoteHtml.
            // Type 2 blocks are guesses whose id becomes guessId, loading their results into the
            // vote tab. vote_status 2 gives an open block ("vote"/"guess", or "voting"/"guessing"
            // once the user has voted), 3 an expired one, and any other status leaves the class
            // and button strings empty.
            case 18:
                try {
                    int status = jsonObject.getInt("errcode");
                    if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        try {
                            JSONObject jsonObj = jsonObject.getJSONObject("data");
                            VoteInfoBean model =
                                    JSON.parseObject(jsonObj.toString(), VoteInfoBean.class);
                            // guessId is cleared on every vote reply, so only the latest type 2
                            // block decides the vote tab's source.
                            guessId = null;
                            if (model != null && model.getList() != null) {
                                String voteType = "";
                                String voteBtnTitle = "";
                                String btnType = "";
                                if(model.getType() == 2) {
                                    guessId = model.getId();
                                    reloadVoteResult();
                                } else {
                                    guessId = null;
                                }
                                switch (model.getVote_status()) {
                                    case 2:
                                        if (model.isVote()) {
                                            if(model.getType() == 2) {
                                                voteType = "guessing";
                                                voteBtnTitle = "您已竞猜";
                                            } else {
                                                voteType = "voting";
                                                voteBtnTitle = "您已投票";
                                            }
                                            btnType = "voting";
                                        } else {
                                            if(model.getType() == 2) {
                                                voteType = "guess";
                                                voteBtnTitle = "立即竞猜";
                                            } else {
                                                voteType = "vote";
                                                voteBtnTitle = "投票";
                                            }
                                            btnType = "vote";
                                        }
                                        break;
                                    case 3:
                                        if(model.getType() == 2) {
                                            voteType = "guessed";
                                            voteBtnTitle = "竞猜已过期";
                                        } else {
                                            voteType = "voted";
                                            voteBtnTitle = "投票已过期";
                                        }
                                        btnType = "voted";
                                        break;
                                }
                                ArrayList<VoteBean> list = model.getList();
                                int voteNum = 0;
                                // A vote_num that does not parse leaves 0, which renders only the
                                // button. The loop reads list.get(i) for each i below vote_num, so
                                // a shorter list throws and the outer catch drops the whole block.
                                try {
                                    voteNum = Integer.parseInt(model.getVote_num());
                                } catch (Exception e) {
                                }
                                StringBuffer voteDiv = new StringBuffer();
                                for (int i = 0; i < voteNum; i++) {
                                    VoteBean contentModel = list.get(i);
                                    // div 左上角是否开奖
                                    String winningStr = "";
                                    if(model.getVote_status() == 3) {
                                        winningStr = contentModel.getWinningStr();
                                    }
                                    // Model 1 is labeled single choice, 2 multiple choice, and
                                    // other values get no label.
                                    String changeTitle = "";
                                    // 单选还是多选
                                    switch (contentModel.getModel()) {
                                        case 1:
                                            changeTitle = "单选";
                                            break;
                                        case 2:
                                            changeTitle = "多选";
                                            break;
                                    }
                                    ArrayList<VoteItemBean> itemList = contentModel.getItem();
                                    StringBuffer liHtml = new StringBuffer();
                                    for (int j = 0; j < itemList.size(); j++) {
                                        VoteItemBean contentSingleModel = itemList.get(j);
                                        String itemName = escapeText(contentSingleModel.getName());
                                        // Open blocks list selectable items. Past the open state,
                                        // a vote the user joined shows percentage bars with the
                                        // pick marked, one the user skipped shows items as not
                                        // selected, and guess blocks mark the pick without bars.
                                        if("vote".equals(voteType) || "guess".equals(voteType)) {
                                            liHtml.append(String.format("<li data-id=\"%s\" data-vote-div-id=\"%s\" data-vote-id=\"%s\">%s&nbsp;%s</li>",
                                                    contentSingleModel.getId(), model.getId(), contentModel.getId(),
                                                    contentSingleModel.getNumber() + "",
                                                    itemName));
                                        } else if(!"guessing".equals(voteType) && !"guessed".equals(voteType)){
                                            if (!model.isVote()) {
                                                liHtml.append(String.format("<li class=\"isNotSelected\" data-id=\"%s\" data-vote-div-id=\"%s\" data-vote-id=\"%s\">%s&nbsp;%s</li>",
                                                        contentSingleModel.getId(), model.getId(), contentModel.getId(),
                                                        contentSingleModel.getNumber() + "",
                                                        itemName));
                                            } else {
                                                String selectType = "";
                                                String contentStr = "";
                                                if (contentSingleModel.isVote()) {
                                                    selectType = "class=\"isSelected\"";
                                                    contentStr = String.format("%s&nbsp;%s [已选]", contentSingleModel.getNumber() + "",
                                                            itemName);
                                                } else {
                                                    selectType = "";
                                                    contentStr = String.format("%s&nbsp;%s", contentSingleModel.getNumber() + "",
                                                            itemName);
                                                }
                                                // The bar width is the share times 100 printed with
                                                // %f, so 0.375 gives width: 37.500000%, while the
                                                // label comes from Util.toPercent on the same share.
                                                liHtml.append(String
                                                        .format("<li %s data-id=\"%s\" data-vote-div-id=\"%s\" data-vote-id=\"%s\">%s<div class=\"percentage\"> <div class=\"Bar\" id=\"percentage-data-%s\"><div style=\"width: %f%%;\"></div> </div> <span class=\"num\">%d%%</span><div class=\"clear\"></div></div></li>",
                                                                selectType,
                                                                contentSingleModel.getId(),
                                                                model.getId(),
                                                                contentModel.getId(),
                                                                contentStr,
                                                                contentSingleModel.getId(),
                                                                contentSingleModel
                                                                        .getPercentage() * 100,
                                                                Util.toPercent(String.valueOf(contentSingleModel
                                                                        .getPercentage()))));
                                            }
                                        } else {
                                            if (!model.isVote()) {
                                                liHtml.append(String.format("<li class=\"isNotSelected\" data-id=\"%s\" data-vote-div-id=\"%s\" data-vote-id=\"%s\">%s&nbsp;%s</li>",
                                                        contentSingleModel.getId(), model.getId(), contentModel.getId(),
                                                        contentSingleModel.getNumber() + "",
                                                        itemName));
                                            } else {
                                                String selectType = "";
                                                String contentStr = "";
                                                if (contentSingleModel.isVote()) {
                                                    selectType = "class=\"isSelected\"";
                                                    contentStr = String.format("%s&nbsp;%s [已选]", contentSingleModel.getNumber() + "",
                                                            itemName);
                                                } else {
                                                    selectType = "";
                                                    contentStr = String.format("%s&nbsp;%s", contentSingleModel.getNumber() + "",
                                                            itemName);
                                                }
                                                liHtml.append(String.format(
                                                        "<li %s data-id=\"%s\" data-vote-div-id=\"%s\" data-vote-id=\"%s\">%s</li>",
                                                        selectType, contentSingleModel.getId(),
                                                        model.getId(), contentModel.getId(),
                                                        contentStr));
                                            }
                                        }
                                    }
                                    // Each vote becomes a div whose class is voteType plus
                                    // "-list"; titles and item names pass through escapeText
                                    // before they are placed in the HTML.
                                    voteDiv.append(String
                                            .format("<div class=\"%s-list\" data-id=\"%s\" data-type=\"%s\" id=\"vote-%s\">"
                                                            + "<div class=\"vote-title\"><div class=\"vote-type\">%s</div>%s<font style=\"font-family: PingFang-SC-Medium;font-size: 16px; color: #44a720;\">&nbsp;%s</font></div>"
                                                            + "<div class=\"vote-line\"></div>"
                                                            + "<div class=\"vote-item\">"
                                                            + "<ul>"
                                                            + "%s"
                                                            + "</ul>"
                                                            + "</div>"
                                                            + "</div>",
                                                    voteType, contentModel.getId(),
                                                    contentModel.getModel(),
                                                    contentModel.getId(),
                                                    changeTitle,
                                                    escapeText(contentModel.getTitle()),
                                                    winningStr,
                                                    liHtml.toString()));
                                }
                                // The closing button carries vote_num and the group id and is
                                // styled by btnType.
                                voteDiv.append(String
                                        .format("<div class=\"vote-line\" id=\"finalLine\"></div>"
                                                        + "<div class=\"%s-btn\" id=\"vote-btn-%s\" data-num=\"%s\" data-id=\"%s\">%s</div>",
                                                btnType,
                                                model.getId(),
                                                model.getVote_num(),
                                                model.getId(),
                                                voteBtnTitle));

                                String html = "<div class=\"vote-main\">" + voteDiv.toString()
                                        + "</div>";
                                String jsUrl = "javascript:updataVoteHtml(" + model.getId() + ",'"
                                        + html + "')";
                                show_webview.loadUrl(jsUrl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                break;
            // Type 19, vote submitted: on success the page reloads its vote blocks and the vote
            // tab restarts from page 0. USER_NO_INFO opens a prompt where the button in the
            // positive slot only closes it and the one in the negative slot opens
            // UpdateAddressActivity.
            case 19:
                try {
                    int status = jsonObject.getInt("errcode");
                    if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        PLToast.showShort(this, "投票成功");
                        show_webview.loadUrl("javascript:getVoteDivId()");
                        // 重新加载全部投票组数据
                        reloadVoteResult();
                    } else if(status == HttpConstans.Error.USER_NO_INFO) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("便于中奖后奖品发放请先补充收货信息");
                        builder.setTitle("提示");
                        builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setClass(NewsDetailsActivity.this, UpdateAddressActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else {
                        PLToast.showShort(this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Type 20, referee score block: levels 1 and 2 map to fixed labels, other numbers to
            // an empty label, and a non-numeric level is shown as sent. An average of 0 shows the
            // score-now prompt with class "score"; otherwise the average is cut after one decimal,
            // so a value printed as 8.56 shows as 8.5.
            case 20:
                try {
                    int status = jsonObject.getInt("errcode");
                    if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
                            JSONObject jsonObj = jsonObject.getJSONObject("data");
                            ScoreInfoBean model =
                                    JSON.parseObject(jsonObj.toString(), ScoreInfoBean.class);
                            String levelStr = "";
                            try {
                                switch (Integer.parseInt(model.getLevel())) {
                                    case 1:
                                        levelStr = "国家级";
                                        break;
                                    case 2:
                                        levelStr = "国际级";
                                        break;
                                }
                            } catch (NumberFormatException e) {
                                levelStr = model.getLevel();
                            }

                            String typeStr = "";
                            String resultStr = "";
                            if(model.getScore().getAverage_score() == 0) {
                                typeStr = "score";
                                resultStr = "立即打分";
                            } else {
                                typeStr = "end-score";
                                String score = model.getScore().getAverage_score() + "分";
                                resultStr = String.format("%s", score.substring(0, score.indexOf(".") + 2));
                            }
                            String matchDiv = String.format(
                                    "<div class=\"%s\">"
                                            + "<div class=\"avatar\"><img class=\"unclick\" src=\"%s\"></div>"
                                            + "<div class=\"content\">当值主裁：%s<font color=\"#979797\">[%s]</font></div> "
                                            + "<div class=\"result\">%s</div> " + "</div>",
                                    typeStr, escapeText(model.getAvatar()), escapeText(model.getName()), escapeText(levelStr),
                                    resultStr);

                            // The referee's res_id is the first argument of updataScoreHtml and
                            // the block HTML the single-quoted second one.
                            String jsUrl = "javascript:updataScoreHtml(" + model.getRes_id()
                                    + ",'" + matchDiv + "')";
                            show_webview.loadUrl(jsUrl);
                    } else {
                        PLToast.showShort(this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Type 21, match block: icon_status 1 to 3 add a status icon with "vs" between the
            // teams, 0 marks a finished match showing the goals as home:away, e.g. 2:1, and any
            // other status leaves the class empty.
            case 21:
                try {
                    int status = jsonObject.getInt("errcode");
                    if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
                            JSONObject jsonObj = jsonObject.getJSONObject("data");
                            final MatchBean model = JSON.parseObject(jsonObj.toString(), MatchBean.class);

                            // 比赛状态图标
                            String imgDiv = "";
                            String divType = "";
                            String vsStr = "";
                            switch (model.getIcon_status()) {
                                case 1:
                                    imgDiv = "<div class=\"logoStyle-match\"><img class=\"unclick\" style=\"width:24px;height:24px;\" src=\"http://cdn.example/assets/images/shuju_3x.png\"></div>";
                                    divType = "match";
                                    vsStr = "vs";
                                    break;
                                case 2:
                                    imgDiv = "<div class=\"logoStyle-match\"><img class=\"unclick\" style=\"width:32px;height:18px;\" src=\"http://cdn.example/assets/images/MatchListGuess_3x.png\"></div>";
                                    divType = "match";
                                    vsStr = "vs";
                                    break;
                                case 3:
                                    imgDiv = "<div class=\"logoStyle-match\"><img class=\"unclick\" style=\"width:24px;height:24px;\" src=\"http://cdn.example/assets/images/shipin_3x.png\"></div>";
                                    divType = "match";
                                    vsStr = "vs";
                                    break;
                                case 0:
                                    divType = "end-match";
                                    vsStr = String.format("%s:%s", model.getHome_goal(), model.getAway_goal());
                                    break;
                            }
                            String matchDiv = String
                                    .format("<div class=\"%s\" id=\"%s\" >"
                                            + "%s"
                                            + "<div class=\"home-match\">%s</div>"
                                            + "<div class=\"home-logo-match\"><img class=\"unclick\" src=\"%s\"></div>"
                                            + "<div class=\"vs-match\">%s</div>"
                                            + "<div class=\"away-logo-match\"><img class=\"unclick\" src=\"%s\"></div> "
                                            + "<div class=\"away-match\">%s</div> " + "</div>",
                                            divType, model.getIcon_status(), imgDiv, escapeText(model
                                                    .getHome_team_name()), escapeText(model.getHome_team_logo()),
                                            escapeText(vsStr), escapeText(model.getAway_team_logo()), escapeText(model
                                                    .getAway_team_name()));

                            // The match id is the first argument of updataMatchHtml; team names,
                            // logos and the score text are HTML-escaped first.
                            String jsUrl = "javascript:updataMatchHtml(" + model.getMatch_id()
                                    + ",'" + matchDiv + "')";
                            show_webview.loadUrl(jsUrl);
                    } else {
                        PLToast.showShort(this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Type 22, top hot replies: each is marked hot and the list is placed ahead of the
            // current all-replies rows; checkComment runs afterwards even when the reply failed.
            case 22:
                try {
                    int status = jsonObject.getInt("errcode");
                    if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        threeHotReplyData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(),
                                NewsReplyBean.class);
                        if(threeHotReplyData != null && threeHotReplyData.size() > 0) {
                            for(int i = 0;i < threeHotReplyData.size();i ++) {
                                threeHotReplyData.get(i).setIsHotReply("1");
                            }
                            // allReplyData keeps its identity: it is cleared and refilled with hot
                            // rows first, then the earlier rows.
                            threeHotReplyData.addAll(allReplyData);
                            allReplyData.clear();
                            allReplyData.addAll(threeHotReplyData);
                            adapter.setData(allReplyData);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                checkComment();
                break;
            // Types 8, 11 and 12, reload of page 0: status_time is saved for later page requests
            // and the total refreshes the toolbar count on the all tab. Non-empty rows replace the
            // tab's list and reset its counter; an empty all tab is cleared, while an empty hot
            // tab switches back to the all tab and reloads it as type 12.
            case 8:
            case 11:
            case 12:
                try {
                    int status = jsonObject.getInt("errcode");
                    if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        status_time = jsonObject.getString("status_time");
                        comment_total = jsonObject.getJSONObject("data").getLong("total");
                        if(selectType == 0) {
                            initCommentTotal();
                        }
                        List<NewsReplyBean> temp = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(),
                                NewsReplyBean.class);
                        LogUtils.i("test comm 解析 " + type + "temp " + temp.size());
                        if(selectType == 0) {
                            if (temp != null && temp.size() > 0) {
                                allReplyData.clear();
                                allReplyData.addAll(temp);
                                adapter.setData(allReplyData);
                                adapter.updataAdapterType(0);
                                // Type 8 reloads follow a post or delete, so message 7 scrolls to
                                // position 2, the first reply row.
                                if (type == 8) {
                                    myHandler.sendEmptyMessage(7);
                                }
                                commentIndex = 0;
                            } else {
                                allReplyData = new ArrayList<NewsReplyBean>();
                                adapter.setData(new ArrayList<NewsReplyBean>());
                                adapter.notifyDataSetChanged();
                            }
                        } else if(2 == selectType) {
                            // When the reply has a top-level total, the hot tab label is rebuilt
                            // with it.
                            if(jsonObject.has("total")) {
                                int total = jsonObject.getInt("total");
                                initHotBtn(strHotTitle, total);
                            }
                            if(temp != null && temp.size() > 0) {
                                hotReplyData.clear();
                                hotReplyData.addAll(temp);
                                adapter.setHotData(hotReplyData);
                                adapter.updataAdapterType(2);
                                if (type == 8) {
                                    myHandler.sendEmptyMessage(7);
                                }
                                commentHotpage = 0;
                            } else {
                                hotReplyData = new ArrayList<NewsReplyBean>();
                                adapter.setHotData(new ArrayList<NewsReplyBean>());
                                adapter.notifyDataSetChanged();
                                selectType = 0;
                                reLoadComment(12);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply empties the current tab's list, and checkComment still
                    // runs for the all tab in the finally block.
                    if(selectType == 0) {
                        allReplyData = new ArrayList<NewsReplyBean>();
                    } else {
                        hotReplyData = new ArrayList<NewsReplyBean>();
                    }
                    if (type == 8) {
                        show_data.setSelection(1);
                    }
                }finally{
                    if(selectType == 0) {
                        checkComment();
                    }
                }
                // After the list stops, a first load with isSelectCommunity "true" jumps to the
                // replies, and any all-tab reload while hot replies exist also requests the top
                // hot replies (type 22), which are again placed in front.
                show_data.stopXListView();
                if (12 == type && "true".equals(isSelectCommunity)) {
                    show_data.setSelection(2);
                }

                if(selectType == 0) {
                    if(hotNumber > 0) {
                        getHotReplyList();
                    }
                }
                break;
        }
    }

    // Hides the hot tab when the title is empty or the count is 0; otherwise both the label and
    // its underline text read title(count).
    private void initHotBtn(String hotTitle, int hotNumber) {
        if(!Util.isNotNull(hotTitle) || hotNumber == 0) {
            community_hot_Reply_green_btn.setVisibility(View.GONE);
        } else {
            community_hot_Reply_green_btn.setVisibility(View.VISIBLE);

            text_community_hot_reply.setText(hotTitle + "(" + hotNumber + ")");
            community_hot_reply_green_line.setText(hotTitle + "(" + hotNumber + ")");
        }
    }

    /**
     * 初始化播放数据
     */
    private boolean checkObjHasVideo(JSONObject jsonObject) {
        // Parses data.video into the VideoBean field and sets up the video area, returning true;
        // without a video the cover area is hidden and false is returned.
        try {
            if (jsonObject.getJSONObject("data").has("video")) {
                vb = JSON.parseObject(jsonObject.getJSONObject("data").getJSONObject("video").toString(), VideoBean.class);
                initVideo();
                return true;
            } else {
                icon_layout.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    // Looks up the cover, player and play button; the play button starts playback through
    // VideoClickListener, which checks the network first.
    private void initVideoView() {
        icon_layout = findViewById(R.id.icon_layout);
        setParamsByWidth(icon_layout, -1, 405 ,0,0,0,0);
        mPlayBgIcon = (ImageView) findViewById(R.id.icon);
        // 视频播放容器
        mVideoViewLayout = (VideoSuperPlayer) findViewById(R.id.video);
        mPlayBtnView = (ImageView) findViewById(R.id.play_btn);
        // 视频播放按钮
        mPlayBtnView.setOnClickListener(new VideoClickListener(mPlayBtnView, mVideoViewLayout));

        nav_layout = findViewById(R.id.nav_layout);
        haveVideo = findViewById(R.id.haveVideo);

        linear_top = findViewById(R.id.linear_top);
    }

    // Shows the cover, restyles the header in light colors for a video article and hides the
    // colored nav bar; on wifi (network state 1) playback starts at once.
    private void initVideo() {

            icon_layout.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(vb.getCover()).diskCacheStrategy(DiskCacheStrategy.ALL).into(mPlayBgIcon);

            linear_top.setBackgroundColor(Color.TRANSPARENT);
            news_details_title_detail_back.setBackgroundColor(Color.parseColor("#fafafa"));

            haveVideo.setVisibility(View.VISIBLE);
            news_title_name.setTextColor(Color.parseColor("#272727"));
            showDate.setTextColor(Color.parseColor("#979797"));
            show_original.setTextColor(Color.parseColor("#979797"));
            nav_layout.setVisibility(View.GONE);

            mVideoViewLayout.setIvCloseListener(this);
            mVideoViewLayout.setIvMoreActionListener(this);

        int netState = NetUtil.getNetworkState(this);
        // 1 为wifi网络
        if(netState == 1) {
            // Whatever MediaHelp was playing is released before this path starts from position 0.
            MediaHelp.release();
            isPlaying = true;
            mVideoViewLayout.setVisibility(View.VISIBLE);
            mVideoViewLayout.loadAndPlay(MediaHelp.getInstance(), vb.getPath(), 0, false);
            mVideoViewLayout.setVideoPlayCallback(new MyVideoPlayCallback(mPlayBtnView, mVideoViewLayout, vb));
        }
    }

    // Asks for four random entries of the tag's vote list as type 15; vote_id may still be null
    // here and is then sent as the text "null".
    private void getTagVote() {
        if(ttb != null) {
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    Util.updateToken(NewsDetailsActivity.this);
                    try {
                    JSONObject jObj = new JSONObject();
                    jObj.put("sort", "asc");
                    jObj.put("vote_id", "" + vote_id);
                    jObj.put("order", "rand");
                    jObj.put("per_page", "4");
                    jObj.put("page_no", "0");
                    jObj.put("id", "" + ttb.getValue());
                    getDataPost(Util.getUploadTokenURL(jObj,"/api/v2_2/tagvote/get"), jObj, 15);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                }
            });
            th.start();
        }
    }

    // One type 18 request per vote id reported by the page.
    private void getVote(final String id) {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(NewsDetailsActivity.this);
                try {
                JSONObject jObj = new JSONObject();
                jObj.put("id", id);
                getDataPost(Util.getUploadTokenURL(jObj,"/api/v2_2/vote/get"), jObj, 18);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            }
        });
        th.start();
    }

    // Loads one referee score block as type 20.
    private void getScore(final String res_id) {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(NewsDetailsActivity.this);
                try {
                JSONObject jObj = new JSONObject();
                jObj.put("res_name", "match_referee");
                jObj.put("res_id", res_id);
                getDataPost(Util.getUploadTokenURL(jObj,"/api/v2_2/score/info"), jObj, 20);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            }
        });
        th.start();
    }

    // Loads one match block as type 21.
    private void getMatch(final String match_id) {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(NewsDetailsActivity.this);
                try {
                JSONObject jObj = new JSONObject();
                jObj.put("match_id", match_id);
                getDataPost(Util.getUploadTokenURL(jObj,"/api/v2_2/data/match/html/info"), jObj, 21);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            }
        });
        th.start();
    }

    // Sets up the toolbar for articles tied to a "beautiful" activity; any other article gets the
    // plain like toolbar. For such an activity, value "4" without a beautiful object shows only
    // the join button; otherwise beautiful.time_left picks the layout: -1 ranking, 0 open voting,
    // anything else a countdown. If beautiful is missing in that branch, getJSONObject throws and
    // the catch leaves the buttons as already set.
    private void checkObjHasActivity(JSONObject jsonObject) {
        try {
            if (jsonObject.getJSONObject("data").has("activity")
                    && jsonObject.getJSONObject("data").getJSONObject("activity").has("type")
                    && "beautiful".equals(jsonObject.getJSONObject("data").getJSONObject("activity").getString("type"))) {

                        ttb = new TeamTagBean();
                        ttb.setValue(jsonObject.getJSONObject("data").getJSONObject("activity").getString("value"));
                        ttb.setModule(jsonObject.getJSONObject("data").getJSONObject("activity").getString("module"));

                        OnClickListener toBeautifulNewsListener = new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.putExtra("type", "news");
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("teamTagBean", ttb);
                                intent.putExtras(bundle);
                                intent.setClass(NewsDetailsActivity.this, BeautifulActivity.class);
                                    startActivity(intent);
                            }
                        };

                        // On a screen started for "vote" the result is returned and this screen
                        // closes; otherwise any open BeautifulActivity is closed and a new one
                        // opens in vote mode before this one finishes.
                        OnClickListener toBeautifulVoteListener = new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (for_activity != null && "vote".equals(for_activity)) {

                                    BeautifulVoteFragment.checkFlag = checkFlag;
                                    BeautifulVoteFragment.vote_count = isVoteCount;
                                    BeautifulVoteFragment.vote_id = vote_id;
                                    Intent retIntent = new Intent();
                                    retIntent.putExtra("checkFlag ", "" + checkFlag);
                                    retIntent.putExtra("vote_count ", isVoteCount);
                                    retIntent.putExtra("vote_id ", "" + vote_id);
                                    setResult(1, retIntent);
                                    finish();
                                } else {
                                    if (BeautifulActivity.beautifulActivity != null) {
                                        BeautifulActivity.beautifulActivity.finish();
                                    }

                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    intent.putExtra("type", "vote");
                                    bundle.putSerializable("teamTagBean", ttb);
                                    intent.putExtras(bundle);
                                    intent.setClass(NewsDetailsActivity.this, BeautifulActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        };
                        btn_go_beautiful.setOnClickListener(toBeautifulNewsListener);
                        btn_is_vote.setOnClickListener(toBeautifulVoteListener);
                        btn_ranking_other.setOnClickListener(toBeautifulVoteListener);
                        if ("4".equals(jsonObject.getJSONObject("data").getJSONObject("activity").getString("value")) && !jsonObject.getJSONObject("data").has("beautiful")) {
                            btn_go_beautiful.setVisibility(View.VISIBLE);
                            btn_zan.setVisibility(View.GONE);
                            zan_split.setVisibility(View.GONE);
                            btn_un_vote.setVisibility(View.GONE);
                            btn_is_vote.setVisibility(View.GONE);
                            btn_ranking_other.setVisibility(View.GONE);
                            layout_left_time.setVisibility(View.GONE);
                            tool_shadow.setVisibility(View.VISIBLE);
                        } else {
                            time_left = jsonObject.getJSONObject("data").getJSONObject("beautiful").getInt("time_left");
                            btn_go_beautiful.setVisibility(View.GONE);
                            btn_zan.setVisibility(View.GONE);
                            zan_split.setVisibility(View.GONE);
                            btn_un_vote.setVisibility(View.GONE);
                            btn_is_vote.setVisibility(View.GONE);
                            btn_ranking_other.setVisibility(View.GONE);
                            layout_left_time.setVisibility(View.GONE);
                            tool_shadow.setVisibility(View.VISIBLE);
                            // After voting has ended the ranking shows; places 1 to 3 get their
                            // own label and icon, while ranking 5 keeps the numbered text and no
                            // icon.
                            if (-1 == time_left) {
                                zan_split.setVisibility(View.VISIBLE);
                                btn_ranking_other.setVisibility(View.VISIBLE);
                                int ranking = jsonObject.getJSONObject("data").getJSONObject("beautiful").getInt("ranking");
                                int count = jsonObject.getJSONObject("data").getJSONObject("beautiful").getInt("vote_count");
                                vote_count.setText(count + "票");
                                ranking_num.setText("第" + ranking + "名");
                                if (1 == ranking) {
                                    ranking_num.setText("冠军");
                                    ic_ranking.setVisibility(View.VISIBLE);
                                    ic_ranking.setBackgroundResource(R.drawable.ic_guanjun_xiao);
                                } else if (2 == ranking) {
                                    ranking_num.setText("亚军");
                                    ic_ranking.setVisibility(View.VISIBLE);
                                    ic_ranking.setBackgroundResource(R.drawable.ic_jijun_xiao);
                                } else if (3 == ranking) {
                                    ranking_num.setText("季军");
                                    ic_ranking.setVisibility(View.VISIBLE);
                                    ic_ranking.setBackgroundResource(R.drawable.ic_yajun_xiao);
                                } else {
                                    ic_ranking.setVisibility(View.GONE);
                                }
                            } else if (time_left == 0) {
                                // While voting is open, is_vote "0" shows the vote button, whose
                                // listener receives this activity as its callback, so success()
                                // later posts the vote as type 14; "1" shows the voted count.
                                String id = jsonObject.getJSONObject("data").getJSONObject("beautiful").getString("vote_id");
                                vote_id = id;
                                int count = jsonObject.getJSONObject("data").getJSONObject("beautiful").getInt("vote_count");
                                BeautifulVoteFragment.vote_count = count;
                                String is_vote = jsonObject.getJSONObject("data").getJSONObject("beautiful").getString("is_vote");
                                checkFlag = is_vote;
                                if ("0".equals(is_vote)) {
                                    btn_un_vote.setVisibility(View.VISIBLE);
                                    un_vote_count.setText(count + "票");
                                    btn_un_vote.setOnClickListener(new AddVoteClickListenerByTencent(NewsDetailsActivity.this, id, NewsDetailsActivity.this));
                                } else if ("1".equals(is_vote)) {
                                    btn_is_vote.setVisibility(View.VISIBLE);
                                    is_vote_count.setText("已投票：" + count);
                                }
                            } else {
                                // Before voting opens, the join button and the countdown row show
                                // while the toolbar shadow is hidden.
                                btn_go_beautiful.setVisibility(View.VISIBLE);
                                tool_shadow.setVisibility(View.GONE);
                                layout_left_time.setVisibility(View.VISIBLE);
                                vote_start_date = jsonObject.getJSONObject("data").getJSONObject("beautiful").getString("vote_start_date");
                                // 是否小于100小时
                                int[] timeFormat = Util.getTimeFormat(time_left);
                                // Index 0 holds whole hours, as the text below reads indexes 0, 1
                                // and 2 as hours, minutes and seconds; at 100 hours or more the
                                // start date shows instead of a countdown.
                                int totalHour = timeFormat[0];
                                if (totalHour >= 100) {
                                    str_left_time.setText("投票开启时间:");
                                    tv_left_time.setText(vote_start_date);
                                    // A worker sleeps three seconds, then on the main thread hides
                                    // the start-date row and restores the shadow.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Thread.sleep(3000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    tool_shadow.setVisibility(View.VISIBLE);
                                                    layout_left_time.setVisibility(View.GONE);
                                                }
                                            });
                                        }
                                    }).start();
                                } else {
                                    str_left_time.setText("投票倒计时:");
                                    tv_left_time.setText(timeFormat[0] + "时" + timeFormat[1] + "分" + timeFormat[2] + "秒");
                                    if (hourTimer == null) {
                                        // time_left is in seconds, so 3600 becomes a 3,600,000 ms
                                        // timer ticking each second; both branches start a new
                                        // timer.
                                        hourTimer = new MyHourTimer(time_left * 1000, 1000);
                                        hourTimer.start();

                                    } else {
                                        hourTimer = new MyHourTimer(time_left * 1000, 1000);
                                        hourTimer.start();
                                    }
                                }
                            }
                        }
            } else {
                btn_go_beautiful.setVisibility(View.GONE);
                btn_zan.setVisibility(View.VISIBLE);
                zan_split.setVisibility(View.VISIBLE);
                btn_un_vote.setVisibility(View.GONE);
                btn_is_vote.setVisibility(View.GONE);
                btn_ranking_other.setVisibility(View.GONE);
                layout_left_time.setVisibility(View.GONE);
                tool_shadow.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Only the hour, minute and second tick is used, rewriting the countdown text; finishing
    // changes nothing on screen.
    private final class MyHourTimer extends HourTimer {

        public MyHourTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {

        }

        @Override
        public void onTick(int hour, int minute, int second, int percent) {
            tv_left_time.setText(hour + "时" + minute + "分" + second + "秒");
        }

        @Override
        public void onFinish() {
        }
    }

    // Handles the popup's report, font and cancel items; each font item maps to index 0, 1 or 2,
    // the same index used by fontSize and fontSelect.
    private class myListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_delete:
                    if (needLogin()) {
                        Intent in = new Intent();
                        in.setClass(NewsDetailsActivity.this, LoginActivity.class);
                        startActivityForResult(in, 1);
                    } else {
                        Intent in = new Intent();
                        // Reports are sent with res_name "thread" and the article's res_id.
                        in.putExtra("res_name", "thread");
                        in.putExtra("res_id", "" + res_id);
                        in.setClass(NewsDetailsActivity.this, ReportActivity.class);
                        startActivity(in);
                        popupWindow.dismiss();
                        ll_popup.clearAnimation();
                    }
                    break;
                case R.id.font_normal:
                    ClickEvent.add(NewsDetailsActivity.this, "newsDetailChangeFont");
                    ClickEvent.add(NewsDetailsActivity.this, "newsDetailChangeFont", "changeFont", "1");
                    if (show_webview != null) {
                        changeFontSize(0);
                    }
                    popupWindow.dismiss();
                    ll_popup.clearAnimation();
                    break;
                case R.id.font_big:
                    ClickEvent.add(NewsDetailsActivity.this, "newsDetailChangeFont");
                    ClickEvent.add(NewsDetailsActivity.this, "newsDetailChangeFont", "changeFont", "2");
                    if (show_webview != null) {
                        changeFontSize(1);
                    }
                    popupWindow.dismiss();
                    ll_popup.clearAnimation();
                    break;
                case R.id.font_superbig:
                    ClickEvent.add(NewsDetailsActivity.this, "newsDetailChangeFont");
                    ClickEvent.add(NewsDetailsActivity.this, "newsDetailChangeFont", "changeFont", "3");
                    if (show_webview != null) {
                        changeFontSize(2);
                    }
                    popupWindow.dismiss();
                    ll_popup.clearAnimation();
                    break;
                case R.id.btn_popupwindow_cancel:
                    popupWindow.dismiss();
                    ll_popup.clearAnimation();
                    break;
                default:
                    break;
            }
        }
    }

    // Builds the more-actions popup: report, three font sizes, a brightness slider and share rows
    // whose clicks go to the activity's onClick.
    private void initPopupWindow() {

        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_jubao_layoout, null);

        ll_popup = (LinearLayout) contentView.findViewById(R.id.ll_popup);
        LinearLayout btn_delete = (LinearLayout) contentView.findViewById(R.id.btn_delete);
        LinearLayout btn_cancel = (LinearLayout) contentView.findViewById(R.id.btn_popupwindow_cancel);
        TextView font_normal = (TextView) contentView.findViewById(R.id.font_normal);
        TextView font_big = (TextView) contentView.findViewById(R.id.font_big);
        TextView font_superbig = (TextView) contentView.findViewById(R.id.font_superbig);

        font_normal.setOnClickListener(new myListener());
        font_big.setOnClickListener(new myListener());
        font_superbig.setOnClickListener(new myListener());

        sina = (LinearLayout) contentView.findViewById(R.id.ll_share_sina);
        wechat = (LinearLayout) contentView.findViewById(R.id.ll_share_wechat);
        friend = (LinearLayout) contentView.findViewById(R.id.ll_share_friend);
        qq = (LinearLayout) contentView.findViewById(R.id.ll_share_qq);
        qzone = (LinearLayout) contentView.findViewById(R.id.ll_share_qzone);

        seekBar2 = (SeekBar) contentView.findViewById(R.id.seekBar2);

        int liangdu;

        // System brightness 0 to 255 is shown on a 0 to 100 slider, so 128 becomes 50; a missing
        // setting leaves the slider as it was.
        try {
            liangdu = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            seekBar2.setProgress((int) (((float) liangdu / 255) * 100));
        } catch (SettingNotFoundException e) {
            e.printStackTrace();
        }

        seekBar2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ClickEvent.add(NewsDetailsActivity.this, "newsContentScreenBrightness");
                // Moving the slider writes brightness back on the 0 to 255 scale, e.g. 50 becomes
                // 127 after truncation.
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int) (((float) progress / 100) * 255));
            }
        });

        sina.setOnClickListener(this);
        wechat.setOnClickListener(this);
        friend.setOnClickListener(this);
        qq.setOnClickListener(this);
        qzone.setOnClickListener(this);

        fontSelect = new TextView[3];
        fontSelect[0] = font_normal;
        fontSelect[1] = font_big;
        fontSelect[2] = font_superbig;
        initFontSizeColor();

        btn_delete.setOnClickListener(new myListener());
        btn_cancel.setOnClickListener(new myListener());
        RelativeLayout fontSizeLayout = (RelativeLayout) contentView.findViewById(R.id.fontSizeLayout);
        fontSizeLayout.setVisibility(View.VISIBLE);

        // A focusable popup with a transparent background drawable, so a touch outside dismisses
        // it.
        popupWindow = new BasePopupWindow(this, contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00ffffff"));
        popupWindow.setBackgroundDrawable(dw);

    }

    // Rereads the saved font index and paints that option green and the others grey; it does
    // nothing before initPopupWindow has filled fontSelect.
    public void initFontSizeColor() {
        styleIndex = PreferenceUtils.getPrefInt(this, "style_index", 0);
        if (fontSelect != null) {
            for (int i = 0; i < fontSelect.length; i++) {
                if (styleIndex == i) {
                    fontSelect[i].setTextColor(Color.parseColor("#5AA059"));
                } else {
                    fontSelect[i].setTextColor(Color.parseColor("#7a7a7a"));
                }
            }
        }
    }

    // Posts obj as JSON to url and, on reply, does the per-type bookkeeping before calling
    // ParsingJSON with the same type; Volley delivers both callbacks on the main thread, so the
    // handlers may touch views.
    private void getDataPost(String url, JSONObject obj, final int type) {
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url, obj, new CheckResponse<JSONObject>(NewsDetailsActivity.this) {
            @Override
            public void onResponseData(JSONObject response) {
                // Every reply hides the loading layer; types 1 and 12 hide the retry panel, 7
                // closes the delete dialog, and the paging and reload guards are cleared for their
                // types.
                loadingLayout.setVisibility(View.GONE);
                if (type == 12 || type == 1) {
                    again_rel.setVisibility(View.GONE);
                } else if (type == 7) {
                    dialogDismiss(dialogLoading);
                }
                if (type == 2 || type == 16 || type == 17) {
                    isLoadding = false;
                }
                if (type == 8 || type == 11 || type == 12) {
                    isLoadMore = false;
                }
                ParsingJSON(response, type);
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On error only type 1 shows the retry panel; the guards are cleared the same way
                // so paging is not blocked after a failed request.
                loadingLayout.setVisibility(View.GONE);
                if (type == 1) {
                    again_rel.setVisibility(View.VISIBLE);
                } else if (type == 7) {
                    dialogDismiss(dialogLoading);
                }
                if (type == 2 || type == 16 || type == 17) {
                    isLoadding = false;
                }
                if (type == 8 || type == 11 || type == 12) {
                    isLoadMore = false;
                }

            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }

        };
        // Queued on the application's shared request queue.
        mainapplication.addToRequestQueue(request);
    }

    /** 分享相关 */
    @Override
    public void shareSina() {
        // Marks the last share as Weibo, so the next content load picks the Weibo image, and
        // shares the Weibo text with shareUrl as the title link.
        isSina = true;
        ClickEvent.add(this, "newsShareWeibo");
        ClickEvent.add(this, "shareNewsDetail", "newsId", "" + content_id, "type", "sina");

        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        String content = shareContent_Sina;
        sp.setText(content);
        sp.setImageUrl(shareImg);
        sp.setTitleUrl(shareUrl);
        Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
        // Each share gets a new SharePlatformActionListener carrying shareUrl, with this activity
        // as its listener, so onComplete shows the success toast.
        SharePlatformActionListener spa = new SharePlatformActionListener(this,shareUrl);
        spa.setListener(this);
        weibo.setPlatformActionListener(spa);

        weibo.share(sp);
    }

    @Override
    public void shareWechat() {
        isSina = false;
        ClickEvent.add(this, "newsShareWechatSession");
        ClickEvent.add(this, "shareNewsDetail", "newsId", "" + content_id, "type", "wechatTimeline");

        // Every share method uses SinaWeibo.ShareParams as its parameter holder; the WeChat
        // variants send a web page through setUrl, while QQ and QZone pass the link through
        // setTitleUrl.
        SinaWeibo.ShareParams wechat = new SinaWeibo.ShareParams();
        wechat.setTitle(shareTitle);
        wechat.setText(shareContent);
        wechat.setImageUrl(shareImg);
        wechat.setUrl(shareUrl);
        wechat.setShareType(Platform.SHARE_WEBPAGE);
        Platform weixin = ShareSDK.getPlatform(this, Wechat.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this,shareUrl);
        spa.setListener(this);
        weixin.setPlatformActionListener(spa);
        weixin.share(wechat);
    }

    @Override
    public void shareFriend() {
        isSina = false;
        ClickEvent.add(this, "newsShareWechatTimeLine");
        ClickEvent.add(this, "shareNewsDetail", "newsId", "" + content_id, "type", "wechatSession");

        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
            sp.setTitle(shareTitle);
            sp.setText(shareContent);
        sp.setImageUrl(shareImg);
        sp.setUrl(shareUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this,shareUrl);
        spa.setListener(this);
        wechat.setPlatformActionListener(spa);
        wechat.share(sp);
    }

    @Override
    public void shareQQ() {
        isSina = false;
        ClickEvent.add(this, "newsShareQQ");
        ClickEvent.add(this, "shareNewsDetail", "newsId", "" + content_id, "type", "QQ");

        SinaWeibo.ShareParams qq = new SinaWeibo.ShareParams();
        qq.setTitle(shareTitle);
        qq.setTitleUrl(shareUrl);
        qq.setText(shareContent);
        qq.setImageUrl(shareImg);
        Platform qqq = ShareSDK.getPlatform(this, QQ.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this,shareUrl);
        spa.setListener(this);
        qqq.setPlatformActionListener(spa);
        qqq.share(qq);
    }

    @Override
    public void shareQzone() {
        isSina = false;
        ClickEvent.add(this, "newsShareQzone");
        ClickEvent.add(this, "shareNewsDetail", "newsId", "" + content_id, "type", "Qzone");

        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        sp.setTitleUrl(shareUrl);
        sp.setText(shareContent);
        sp.setImageUrl(shareImg);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this,shareUrl);
        spa.setListener(this);
        qzone.setPlatformActionListener(spa);
        qzone.share(sp);
    }

    @Override
    public void shareCancel() {
    }

    // Branches on the result code, not the request code: RESULT_OK brings back the full-screen
    // player's position and seeks the shared player there, 1 resets to the all tab and reloads
    // replies as type 8, and 3 reloads the whole article.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                // data is read without a null check, so a RESULT_OK return has to carry an intent.
                int seekposition = data.getIntExtra("position", 0);
                MediaHelp.getInstance().seekTo(seekposition);
                break;
            case 1:
                text_community_Reply.setTextColor(Color.parseColor("#2a9918"));
                community_Reply_green_line.setVisibility(View.VISIBLE);

                text_community_hot_reply.setTextColor(Color.parseColor("#7a7a7a"));
                community_hot_reply_green_line.setVisibility(View.INVISIBLE);

                text_community_vote.setTextColor(Color.parseColor("#7a7a7a"));
                community_vote_green_line.setVisibility(View.INVISIBLE);

                selectType = 0;
                adapter.updataAdapterType(0);
                reLoadComment(8);
                break;
            case 3:
                initData();
                break;
        }
    }

    // Writes the count and shows it when positive and allowed by is_comment_total; this method
    // only ever makes it visible.
    public void initCommentTotal() {
        tv_comment_total.setText("" + comment_total);
        if(comment_total > 0L && 1 == is_comment_total) {
            tv_comment_total.setVisibility(View.VISIBLE);
        }
    }

    // Counts above 9999 read "9999+", e.g. 12000; the cap applies only when the count is shown,
    // which needs a positive count and is_like_total 1.
    public void initZanTotal() {
        tv_zan_total.setText("" + zan_total);
        if(zan_total > 0L && 1 == is_like_total) {
            tv_zan_total.setVisibility(View.VISIBLE);
            if(zan_total > 9999L) {
                tv_zan_total.setText("9999+");
            }
        }
    }

    // Releases the shared player, then detaches the header and destroys the WebView; failures
    // there are only logged.
    @Override
    protected void onDestroy() {
        MediaHelp.release();
        super.onDestroy();
        try{
            if(headView != null){
                show_data.removeHeaderView(headView);
                show_webview.removeAllViews();
                show_webview.destroy();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The hot count is reported after the back press, as the close button does.
        super.onBackPressed();
        updateHot();
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        ToastUtil.shortNormal(this, Util.getStringForXml(R.string.share_success));
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
    }

    // Whether the current user likes the article; set by the like check (type 6) and flipped by
    // the like add and remove replies.
    private boolean isZan = false;

    // Likes or unlikes a reply: type "0" adds a like (type 9), anything else removes one (type
    // 10). Position and id are stored first so the reply handler updates that adapter row.
    public void zan(final String id, final String type, int position) {
        if (needLogin()) {
            Intent in = new Intent();
            in.setClass(this, LoginActivity.class);
            startActivityForResult(in, 1);
        } else {
            zanPosition = position;
            zanId = id;
            zanType = type;
                if(type.equals("0")) {
                    ClickEvent.add(this, "newsAddPraise", "newsId", "" + id);
                    Thread th = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Util.updateToken(NewsDetailsActivity.this);
                            try {
                            JSONObject jObj = new JSONObject();
                            jObj.put("res_name", "comment");
                            jObj.put("res_id", "" + zanId);
                            getDataPost(Util.getUploadTokenURL(jObj,"/api/v2_2/like/add"), jObj, 9);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        }
                    });
                    th.start();
                } else {
                    ClickEvent.add(this, "newsDeletePraise", "newsId", "" + id);
                    Thread th = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Util.updateToken(NewsDetailsActivity.this);
                            try {
                            JSONObject jObj = new JSONObject();
                            jObj.put("res_name", "comment");
                            jObj.put("res_id", "" + zanId);
                            getDataPost(Util.getUploadTokenURL(jObj,"/api/v2_2/like/del"), jObj, 10);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        }
                    });
                    th.start();
                }
            }
        }

    // Styles the tab row for checkComment and the reload handlers: 3 all tab selected, 4 all
    // replies only with the vote tab hidden, 5 vote tab selected, 6 votes only with the reply tab
    // hidden, 7 scroll to the first reply row.
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    text_community_Reply.setTextColor(Color.parseColor("#2a9918"));
                    community_Reply_green_line.setVisibility(View.VISIBLE);

                    text_community_vote.setTextColor(Color.parseColor("#7a7a7a"));
                    community_vote_green_line.setVisibility(View.INVISIBLE);

                    headView_line.setBackgroundColor(Color.parseColor("#ECF1F5"));
                    break;
                case 4:
                    community_vote_green_btn.setVisibility(View.GONE);
                    community_Reply_green_line.setVisibility(View.GONE);
                    headView_line.setBackgroundColor(Color.parseColor("#2a9918"));
                    break;
                case 5:
                    community_vote_green_btn.setVisibility(View.VISIBLE);

                    text_community_Reply.setTextColor(Color.parseColor("#7a7a7a"));
                    community_Reply_green_line.setVisibility(View.INVISIBLE);

                    text_community_vote.setTextColor(Color.parseColor("#2a9918"));
                    community_vote_green_line.setVisibility(View.VISIBLE);

                    headView_line.setBackgroundColor(Color.parseColor("#ECF1F5"));
                    break;
                case 6:
                    linear_new.setVisibility(View.VISIBLE);
                    community_Reply_green_btn.setVisibility(View.GONE);
                    community_vote_green_btn.setVisibility(View.VISIBLE);

                    text_community_vote.setTextColor(Color.parseColor("#2a9918"));
                    community_vote_green_line.setVisibility(View.GONE);

                    headView_line.setBackgroundColor(Color.parseColor("#2a9918"));
                    break;
                case 7:
                    show_data.setSelection(2);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onNetChange() {
    }

    /** 点击播放 */
    public class VideoClickListener implements OnClickListener {

        ImageView mPlayBtnView;

        VideoSuperPlayer mSuperVideoPlayer;

        int position;

        public VideoClickListener(ImageView mPlayBtnView, VideoSuperPlayer mSuperVideoPlayer) {
            this.mSuperVideoPlayer = mSuperVideoPlayer;
            this.mPlayBtnView = mPlayBtnView;
        }

        @Override
        public void onClick(View v) {
            // Plays at once on wifi or after the user has already accepted mobile data; otherwise
            // it asks first, and accepting clears isWifiFirst.
            int netState = NetUtil.getNetworkState(NewsDetailsActivity.this);
            // 1 为wifi网络
            if(netState == 1) {
                startVideo();
            } else if (!isWifiFirst) {
                startVideo();
            } else {
	            AlertDialog.Builder builder = new AlertDialog.Builder(NewsDetailsActivity.this);
	            builder.setMessage("您当前处于非wifi网络环境下，继续使用可能产生流量,是否继续？");
	            builder.setTitle("提示");
	            builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                    isWifiFirst = false;
	                    startVideo();
	                }
	            });

	            builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                }
	            });
	            builder.create().show();
            }
        }

        /**
         * Releases whatever the shared player held, then plays the article video from position 0
         * with a callback that brings the play button back when playback stops.
         */
        private void startVideo() {
            MediaHelp.release();
            isPlaying = true;
            mSuperVideoPlayer.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.loadAndPlay(MediaHelp.getInstance(), vb.getPath(), 0, false);
            mSuperVideoPlayer.setVideoPlayCallback(new MyVideoPlayCallback(mPlayBtnView, mSuperVideoPlayer, vb));
        }
    }

    /** 视频回调 */
    class MyVideoPlayCallback implements VideoSuperPlayer.VideoPlayCallbackImpl {

        ImageView mPlayBtnView;

        VideoSuperPlayer mSuperVideoPlayer;

        VideoBean info;

        public MyVideoPlayCallback(ImageView mPlayBtnView, VideoSuperPlayer mSuperVideoPlayer, VideoBean info) {
            this.mPlayBtnView = mPlayBtnView;
            this.info = info;
            this.mSuperVideoPlayer = mSuperVideoPlayer;
        }

        @Override
        public void onUpdateWidthHeight(int videoWidth, int videoHeight) {

        }

        @Override
        public void onCloseVideo() {
            closeVideo();
        }

        @Override
        public void onSwitchPageType() {
            // Only a portrait screen goes full screen, handing over the current position; the
            // full-screen player's RESULT_OK later seeks back in onActivityResult.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                Intent intent = new Intent(new Intent(NewsDetailsActivity.this, FullVideoActivity.class));
                VideoBean video = info;
                intent.putExtra("video", video);
                int position = mSuperVideoPlayer.getCurrentPosition();
                intent.putExtra("position", position);
                startActivityForResult(intent, 2);
            }
        }

        @Override
        public void onPlayFinish() {
            closeVideo();
        }

        /**
         * Closing or finishing the video releases the player, hides it and shows the play button
         * again.
         */
        private void closeVideo() {
            isPlaying = false;
            mSuperVideoPlayer.close();
            MediaHelp.release();
            mPlayBtnView.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);
        }
    }

    // Callback from the vote click listener: posts the prepared JSON to the v2_3 tagvote/add
    // endpoint as type 14 on a worker thread.
    @Override
    public void success(final JSONObject res_json) {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(NewsDetailsActivity.this);
                try {
                getDataPost(Util.getUploadTokenURL(res_json,"/api/v2_3/tagvote/add"), res_json, 14);

            } catch (Exception e) {
                e.printStackTrace();
            }
            }
        });
        th.start();
    }

    // Selects the hot tab: shows cached hot replies, or reloads page 0 as type 12 when none are
    // cached; a reload that comes back empty moves the selection back to the all tab.
    public void selectHotReplyBtn() {
        text_community_Reply.setTextColor(Color.parseColor("#7a7a7a"));
        community_Reply_green_line.setVisibility(View.INVISIBLE);

        text_community_hot_reply.setTextColor(Color.parseColor("#2a9918"));
        community_hot_reply_green_line.setVisibility(View.VISIBLE);

        text_community_vote.setTextColor(Color.parseColor("#7a7a7a"));
        community_vote_green_line.setVisibility(View.INVISIBLE);

        selectType = 2;

        if(hotReplyData != null && hotReplyData.size() > 0) {
            adapter.updataAdapterType(2);
        } else {
            reLoadComment(12);
        }
    }
}
