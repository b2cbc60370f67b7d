/*
 * Builds a player profile screen from server data. onCreate reads the player id and caller info
 * from the Intent and binds the views. It then starts one background thread that queues four POST
 * requests: profile, season list, career record and girlfriend info, each tagged with a type
 * number. Each reply goes from getDataPost's callback into ParsingJSON, which switches on that
 * type, so replies can arrive in any order and each section fills on its own. The season list
 * picks the newest season and sends request type 3 through SelectMatchList; the year arrows move
 * showID through allYears and repeat it, while showYear filters out stale replies. The profile
 * reply also fills the share fields that the ShareView callbacks pass to ShareSDK, and a scroll
 * listener fades in the title bar.
 */
package com.renraren.member.activity.girlfriend;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.renraren.member.activity.HomeTeamActivity;
import com.renraren.member.bean.PlayerDetailsRecordBean;
import com.renraren.member.bean.PlayersDeatailsBean;
import com.renraren.member.bean.ShareBean;
import com.renraren.member.callback.SharePlatformActionListener;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.activity.NormalWebActivity;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.view.MarqueeTextView;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.renraren.member.view.ShareView;
import com.renraren.member.view.floattitlelayout.ObservableScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click handler for the fixed controls, as the ShareView action target, and as the
 * final ShareSDK listener behind each SharePlatformActionListener.
 */
public class PlayersDetailsActivity extends BaseActivity implements View.OnClickListener, ShareView.ClickShareAction, PlatformActionListener {

    /**
     * The initial value is replaced in onCreate by the "id" extra, including by null when the
     * extra is missing; every request body is built from this field.
     */
    String player_id = "5332";
    private View loadingLayout;
    private ImageView team_logo;
    private TextView team_name;
    private ImageView user_head;
    private TextView team_number;
    private TextView user_name;
    private RelativeLayout weibo_linear;
    private TextView weibo;

    //惯用脚
    private TextView idiomaticFeet;
    private TextView worth;
    private TextView worth_unit;
    private TextView location;
    private TextView birthday;
    private TextView height;
    private TextView weight;
    private TextView weight_unit;
    private TextView age;
    /**
     * Career rows from the type 4 reply; showRecordView reads it to build both the collapsed and
     * the expanded list.
     */
    List<PlayerDetailsRecordBean> allRecord;

    //赛季数据
    private TextView first;
    private TextView sub;
    private TextView appearance_time;
    private TextView score;
    private TextView shoot;
    private TextView on_target;
    private TextView assist;
    private TextView steals;
    private TextView clearance;
    private TextView foul;
    private TextView yellow_card;
    private TextView red_card;

    private TextView before_year_name;
    private TextView now_year_name;
    private TextView after_year_name;
    private ImageView ic_jingcai_layout_left;
    private ImageView ic_jingcai_layout_right;
    /**
     * Season labels in server order. Index showID points at the shown season, so the arrows move
     * back and forth through this list.
     */
    private List<String> allYears = new ArrayList<>();
    /**
     * Season whose stats should be on screen. Type 3 replies for any other year are ignored, and
     * openMatch passes it on to PlayerMatchDetails.
     */
    private String showYear;
    /**
     * Index into allYears of the shown season; set to the last index when the season list arrives.
     */
    private int showID;

    private LinearLayout showMatch;
    private LinearLayout openMatch;

    private RelativeLayout girlLinear;
    private TextView girlRelation;
    private TextView girlFriendName;
    private ImageView girlFriendHead;
    private LinearLayout openRecord;
    private ImageView openRecordImg;
    private TextView openRecordText;

    private ObservableScrollView score_linear;

    private RelativeLayout rel_background;
    private RelativeLayout linear_top;

    //渐变色
    private ImageView title_color;
    private TextView title_name;

    //战队
    private LinearLayout team_info_ll;
    /**
     * Parsed from the "share" object of the profile reply; it stays null if that object is
     * missing, which keeps the share button hidden.
     */
    ShareBean shareBean;
    public String shareImg;
    public String shareTitle;
    public String shareUrl;
    public String shareContent;
    public String shareContent_Sina;
    /**
     * "girl" here means the page was opened from a girlfriend page; together with from_id it
     * decides whether tapping the girlfriend row goes back or opens a new page.
     */
    private String isFromGirl = "";
    private String from_id;
    /**
     * Filled only by a type 5 reply that carries player_gf_id; while it is empty, tapping the
     * girlfriend row does nothing.
     */
    private String player_gf_id = "";

    private ImageView number_di;

    /**
     * Tracks whether the career list shows every row (true) or at most six (false); each type 4
     * reply resets it to false.
     */
    private boolean isRecordOpen = false;

    //分享开始
    private ShareView mShareView;
    private View view_share;
    private RelativeLayout share_btn;//分享
    //分享结束

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_players_details);
        // Applied to the whole layout before any view is looked up, so initView binds views that
        // have already been processed.
        tranGroupAndChild(findViewById(R.id.allView));
        // The extras are read before initData, because its request bodies need player_id; from_id
        // and isFromGirl are only used later, by the girlfriend row click.
        player_id = getIntent().getStringExtra("id");
        isFromGirl = getIntent().getStringExtra("fromType");
        from_id = getIntent().getStringExtra("from_id");
        // Views must be bound first: every reply handler writes into these fields, and a reply
        // that arrived before binding would hit null views.
        initView();
        initData();
    }

    /**
     * Shows the loading view, then refreshes the token and queues all four requests from a worker
     * thread. The replies come back through getDataPost with types 1, 2, 4 and 5; type 3 is sent
     * later by SelectMatchList.
     */
    private void initData() {
        loadingLayout.setVisibility(View.VISIBLE);
        // 开启线程进行网络请求
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                // The token is refreshed before any URL is built, so that all four
                // getUploadTokenURL calls below use the same updated state.
                Util.updateToken(PlayersDetailsActivity.this);
                try {
                    // One body, containing only player_id, is shared by all four requests, and it
                    // is not changed after it is built.
                    JSONObject jObj = new JSONObject();
                    jObj.put("player_id", "" + player_id);
                    // The type numbers passed here pick the matching case in ParsingJSON; the year
                    // is null because only type 3 filters by season.
                    getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/data/player/detailed"), jObj, 1, null);
                    getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/data/player/match/list"), jObj, 2, null);
                    getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/data/player/record"), jObj, 4, null);
                    getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/data/player/gf/info"), jObj, 5, null);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
        th.start();
    }

    /**
     * Binds every view and wires the click, scroll and share handlers. Year labels, the record
     * toggle, the girlfriend row and the team row all go to the shared onClick.
     */
    private void initView() {
        weibo_linear = (RelativeLayout) findViewById(R.id.weibo_linear);
        girlLinear = (RelativeLayout) findViewById(R.id.girlLinear);
        showMatch = (LinearLayout) findViewById(R.id.showMatch);
        openMatch = (LinearLayout) findViewById(R.id.openMatch);
        user_head = (ImageView) findViewById(R.id.user_head);
        team_number = (TextView) findViewById(R.id.team_number);
        user_name = (TextView) findViewById(R.id.user_name);
        team_logo = (ImageView) findViewById(R.id.team_logo);
        team_name = (TextView) findViewById(R.id.team_name);
        number_di = (ImageView) findViewById(R.id.number_di);
        // Tints the jersey number badge with the stored team color. When that color equals
        // GlobalConstants.DEFAULT_TEAM_COLOR, the fixed green string is used in its place.
        String map_color = Util.getTeamMapColor(this);

        // Both values are checked for null before equals, so a missing stored color falls through
        // and is passed on unchanged.
        if (GlobalConstants.DEFAULT_TEAM_COLOR != null && null != map_color && GlobalConstants.DEFAULT_TEAM_COLOR.equals(map_color)) {
            map_color = "#42CB40";
        }

        number_di.setImageBitmap(Util.setFlagColor(this, map_color, R.drawable.number_di));

        weibo = (TextView) findViewById(R.id.weibo);

        //女友
        girlFriendHead = (ImageView) findViewById(R.id.girlFriendHead);
        girlFriendName = (TextView) findViewById(R.id.girlFriendName);
        girlRelation = (TextView) findViewById(R.id.girlRelation);


        worth = (TextView) findViewById(R.id.worth);
        worth_unit = (TextView) findViewById(R.id.worth_unit);
        location = (TextView) findViewById(R.id.location);
        idiomaticFeet = (TextView) findViewById(R.id.idiomaticFeet);
        birthday = (TextView) findViewById(R.id.birthday);
        height = (TextView) findViewById(R.id.height);
        weight = (TextView) findViewById(R.id.weight);
        weight_unit = (TextView) findViewById(R.id.weight_unit);
        age = (TextView) findViewById(R.id.age);

        first = (TextView) findViewById(R.id.first);
        sub = (TextView) findViewById(R.id.sub);
        appearance_time = (TextView) findViewById(R.id.appearance_time);
        score = (TextView) findViewById(R.id.score);
        shoot = (TextView) findViewById(R.id.shoot);
        on_target = (TextView) findViewById(R.id.on_target);
        assist = (TextView) findViewById(R.id.assist);
        steals = (TextView) findViewById(R.id.steals);
        clearance = (TextView) findViewById(R.id.clearance);
        foul = (TextView) findViewById(R.id.foul);
        yellow_card = (TextView) findViewById(R.id.yellow_card);
        red_card = (TextView) findViewById(R.id.red_card);

        ic_jingcai_layout_left = (ImageView) findViewById(R.id.ic_jingcai_layout_left);
        before_year_name = (TextView) findViewById(R.id.before_year_name);
        now_year_name = (TextView) findViewById(R.id.now_year_name);
        after_year_name = (TextView) findViewById(R.id.after_year_name);
        ic_jingcai_layout_right = (ImageView) findViewById(R.id.ic_jingcai_layout_right);

        openMatch.setOnClickListener(this);
        before_year_name.setOnClickListener(this);
        after_year_name.setOnClickListener(this);
        girlLinear.setOnClickListener(this);
        openRecord = (LinearLayout) findViewById(R.id.openRecord);
        openRecordText = (TextView) findViewById(R.id.openRecordText);
        openRecordImg = (ImageView) findViewById(R.id.openRecordImg);
        openRecord.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);

        score_linear = (ObservableScrollView) findViewById(R.id.score_linear);
        title_color = (ImageView) findViewById(R.id.title_color);
        title_name = (TextView) findViewById(R.id.title_name);

        rel_background = (RelativeLayout) findViewById(R.id.rel_background);
        linear_top = (RelativeLayout) findViewById(R.id.linear_top);

        // Drives the title bar fade; see ObservableScrollListener for how the scroll offset
        // becomes an alpha value.
        score_linear.setOnScrollListener(new ObservableScrollListener());

        // Colors the title strip, whose alpha the scroll listener then changes as the page
        // scrolls.
        UiTool.setBackgroundColor(this, findViewById(R.id.title_color));
        //战队
        team_info_ll = (LinearLayout) findViewById(R.id.team_info_ll);
        team_info_ll.setOnClickListener(this);

        loadingLayout = findViewById(R.id.loadingLayout);

        // view_share is a layer behind the share panel: it appears with the panel, disappears with
        // it, and tapping it closes the panel.
        view_share = findViewById(R.id.view_share);
        mShareView = (ShareView) findViewById(R.id.share_View);
        mShareView.setEnabled(true);
        mShareView.setShareInterface(this);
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
        // The share button toggles the panel. It is made visible or hidden later by the profile
        // reply, depending on whether share data arrived.
        share_btn = (RelativeLayout) findViewById(R.id.share_btn);
        share_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mShareView.isShow()) {
                    mShareView.dismiss();
                } else {
                    mShareView.show();
                }
            }
        });



    }

    @Override
    public void onClick(View view) {
        // Year arrows step showID by one and request that season's stats; the other cases open
        // detail pages or toggle the career list.
        switch (view.getId()) {
            case R.id.close: //关闭
                finish();
                break;
            // Steps one season back. For example, with three seasons and showID 2, the result is
            // showID 1: the left label shows allYears[0], the center allYears[1], the right
            // allYears[2].
            case R.id.before_year_name:
                if (allYears != null && allYears.size() > 0) {
                    if (showID >= 0) {
                        showID = showID - 1;
                        after_year_name.setVisibility(View.VISIBLE);
                        ic_jingcai_layout_right.setVisibility(View.VISIBLE);
                        // Reaching the first season hides the left label and arrow, so it cannot
                        // be tapped again; otherwise the left label moves to the season before the
                        // new one.
                        if (showID == 0) {
                            ic_jingcai_layout_left.setVisibility(View.GONE);
                            before_year_name.setVisibility(View.GONE);
                        } else {
                            before_year_name.setText(allYears.get(showID - 1) + "赛季数据");

                        }
                        now_year_name.setText(allYears.get(showID) + "赛季数据");
                        after_year_name.setText(allYears.get(showID + 1) + "赛季数据");
                        // showYear changes before the request goes out, so a reply for the season
                        // just left no longer matches and is dropped in case 3.
                        showYear = allYears.get(showID);
                        SelectMatchList(allYears.get(showID));
                    }
                }
                break;
            // Steps one season forward. From showID 0 of three seasons it moves to 1, and the left
            // label and arrow come back because a previous season now exists.
            case R.id.after_year_name:
                if (allYears != null && allYears.size() > 0) {
                    if ((showID + 1) <= allYears.size()) {
                        showID = showID + 1;
                        ic_jingcai_layout_left.setVisibility(View.VISIBLE);
                        before_year_name.setVisibility(View.VISIBLE);
                        before_year_name.setText(allYears.get(showID - 1) + "赛季数据");
                        now_year_name.setText(allYears.get(showID) + "赛季数据");
                        // At the last index the right label and arrow are hidden; otherwise the
                        // right label shows the next season.
                        if (showID == allYears.size() - 1) {
                            after_year_name.setVisibility(View.GONE);
                            ic_jingcai_layout_right.setVisibility(View.GONE);
                        } else {
                            after_year_name.setText(allYears.get(showID + 1) + "赛季数据");
                        }

                        showYear = allYears.get(showID);
                        SelectMatchList(allYears.get(showID));
                    }
                }
                break;
            // Opens the match detail page for the current player and the currently shown season.
            case R.id.openMatch:
                Intent in = new Intent();
                in.setClass(this, PlayerMatchDetails.class);
                in.putExtra("player_id", "" + player_id);
                in.putExtra("year", "" + showYear);
                startActivity(in);
                break;
            // Flips between showing at most six career rows and all of them, and updates the
            // toggle text and arrow icon to match.
            case R.id.openRecord:
                if (isRecordOpen) {
                    showRecordView(0);
                    isRecordOpen = false;
                    openRecordText.setText("展开全部");
                    openRecordImg.setImageResource(R.drawable.ic_jingcai_layout_up);
                } else {
                    showRecordView(1);
                    isRecordOpen = true;
                    openRecordText.setText("收起展示");
                    openRecordImg.setImageResource(R.drawable.ic_jingcai_layout_down);
                }

                break;
            // team_id is set only by the profile reply, so a tap before that reply arrives, or
            // with an empty id, opens nothing.
            case R.id.team_info_ll:
                if (team_id != null && !"".equals(team_id)) {
                    Intent in2 = new Intent();
                    in2.setClass(this, HomeTeamActivity.class);
                    in2.putExtra("type", "1");
                    in2.putExtra("ID", "" + team_id);
                    startActivity(in2);
                }
                break;
            // If this page was opened from a girlfriend page and this player's girlfriend is that
            // same one, finish returns to it rather than stacking another copy. Otherwise the
            // girlfriend page opens with fromType "player" and this player's id as from_id.
            case R.id.girlLinear:
                //如果是从女友来的 跟自己女友不需要在进入
                if ("girl".equals(isFromGirl) && Util.isNotNull(player_gf_id) && Util.isNotNull(from_id) && from_id.equals(player_gf_id)) {
                    finish();
                } else {
                    if (!"".equals(player_gf_id)) {
                        Intent intent = new Intent();
                        intent.putExtra("player_gf_id", player_gf_id);
                        intent.putExtra("fromType", "player");
                        intent.putExtra("from_id", player_id + "");
                        intent.setClass(this, GirlFriendDetailsActivity.class);
                        startActivity(intent);
                    }
                }

                break;
            default:
                break;
        }

    }

    /**
     * Team id from the profile reply; the team row uses it to open HomeTeamActivity.
     */
    private String team_id;


    /**
     * Handles one reply by the type given at request time: 1 profile and share data, 2 season
     * list, 3 stats for one season, 4 career rows, 5 girlfriend info. Every case acts only when
     * errcode equals the success constant; on any other code it does nothing.
     */
    private void ParsingJSON(JSONObject jsonObject, int type, final String year) {
        switch (type) {
            case 1: //获取球员详情
                try {
                    int errcode = jsonObject.getInt("errcode");
                    if (errcode == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // Among replies, only a successful profile reply hides the loading view.
                        // Error codes and the other request types leave it showing.
                        loadingLayout.setVisibility(View.GONE);
                        // A missing "share" object is logged. The finally block then hides the
                        // share button, unless an earlier reply already set shareBean, in which
                        // case the button stays visible.
                        try {
                            shareBean = JSON.parseObject(jsonObject.getJSONObject("data").getJSONObject("share").toString(), ShareBean.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            if (shareBean != null) {
                                share_btn.setVisibility(View.VISIBLE);
                                shareTitle = shareBean.getShare_title();
                                shareContent = shareBean.getShare_desc();
                                shareContent_Sina = shareBean.getShare_desc_weibo();
                                shareImg = shareBean.getShare_pic();
                                shareUrl = shareBean.getShare_url();
                            } else {
                                share_btn.setVisibility(View.GONE);
                            }
                        }

                        // The same "data" object is then mapped onto PlayersDeatailsBean. Each
                        // view gets its value with "" prepended, so setText always receives a
                        // String.
                        PlayersDeatailsBean bean = JSON.parseObject(jsonObject.getJSONObject("data").toString(), PlayersDeatailsBean.class);
                        team_number.setText("" + bean.getPlayer_num());
                        user_name.setText("" + bean.getName());
                        title_name.setText("" + bean.getName());
                        if (bean.getTeam_logo() != null) {
                            Glide.with(getApplicationContext()).load(bean.getTeam_logo()).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.logo_team).error(R.drawable.logo_team).into(team_logo);
                        }
                        bean.getTeam_color();
                        // Saved for the team row click, which stays inactive while the id is null
                        // or empty.
                        team_id = bean.getTeam_id();
                        team_name.setText("" + bean.getTeam_name());
                        // With no weibo name the whole row is hidden. With a name, the click opens
                        // the link in NormalWebActivity, but only when both name and URL are
                        // non-empty.
                        if (bean.getWeibo_name() != null) {
                            weibo.setText("" + bean.getWeibo_name());
                            final String weibo_name = bean.getWeibo_name();
                            final String weibo_url = bean.getWeibo_url();
                            weibo_linear.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (weibo_name != null && !"".equals(weibo_name) && weibo_url != null && !"".equals(weibo_url)) {
                                        Intent intent = new Intent();
                                        intent.putExtra("fileUrl", weibo_url);
                                        intent.putExtra("title", weibo_name);
                                        intent.setClass(PlayersDetailsActivity.this, NormalWebActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            });
                        } else {
                            weibo_linear.setVisibility(View.GONE);
                        }

                        // The avatar is cropped to a circle; the portrait drawable shows while
                        // loading and also when loading fails.
                        if (bean.getPlayer_avatar() != null) {
                            Glide.with(getApplicationContext()).load(bean.getPlayer_avatar()).transform(new GlideCircleTransform(this))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.portrait_img).error(R.drawable.portrait_img).into(user_head);
                        }
                        worth.setText("" + bean.getWages());
                        worth_unit.setText("" + bean.getWages_unit());
                        location.setText("" + bean.getPosition());
                        idiomaticFeet.setText("" + bean.getHeavy_foot());
                        birthday.setText("" + bean.getBirthday());
                        age.setText("" + bean.getAge());
                        height.setText("" + bean.getHeight());
                        weight.setText("" + bean.getWeight());
                        weight_unit.setText("" + bean.getWeight_unit());


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Stores every season label, shows the newest one, and starts the type 3 request for
            // it. For example, ["2015","2016","2017"] gives showID 2 and showYear "2017", the left
            // label "2016赛季数据", and a hidden right label.
            case 2://获取球员所有赛季
                try {
                    int errcode = jsonObject.getInt("errcode");
                    if (errcode == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String  jo = jsonArray.getString(i);
                            // Labels are appended, so allYears keeps the server's order, with the
                            // newest season expected last.
                            allYears.add(jo);
                        }
                        showID = jsonArray.length() - 1;
                        after_year_name.setVisibility(View.GONE);
                        ic_jingcai_layout_right.setVisibility(View.GONE);
                        // The newest season's stats are requested at once. With an empty list,
                        // getString(-1) throws JSONException and the catch below logs it, so no
                        // season header is set.
                        SelectMatchList(jsonArray.getString(jsonArray.length() - 1));

                        showYear = allYears.get(showID);
                        // With two or more seasons the left label shows the one before the newest;
                        // with exactly one, the left label and arrow are hidden.
                        if (jsonArray.length() >= 2) {
                            showID = jsonArray.length()-1;
                            before_year_name.setText(jsonArray.getString(jsonArray.length() - 2) + "赛季数据");
                            now_year_name.setText(jsonArray.getString(jsonArray.length() - 1) + "赛季数据");
                        }
                        if (jsonArray.length() == 1) {
                            showID = jsonArray.length()-1;
                            before_year_name.setVisibility(View.GONE);
                            ic_jingcai_layout_left.setVisibility(View.GONE);
                            now_year_name.setText(jsonArray.getString(jsonArray.length() - 1) + "赛季数据");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Fills the season stat views. The check on year against showYear drops replies for a
            // season the user has already moved away from, so a slow reply cannot overwrite newer
            // data.
            case 3://展示某球员某赛季数据
                try {
                    int errcode = jsonObject.getInt("errcode");
                    if (errcode == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        //只显示当前选中赛季的返回结果
                        if (year != null) {
                            if (year.equals(showYear)) {
                                // Each stat is set only when Util.isHasAndNull is true for its
                                // key; otherwise that view keeps whatever it showed before,
                                // possibly a previous season's value.
                                if (Util.isHasAndNull(jsonObject, "first")) {
                                    first.setText("" + jsonObject.getJSONObject("data").getString("first"));
                                }
                                if (Util.isHasAndNull(jsonObject, "sub")) {
                                    sub.setText("" + jsonObject.getJSONObject("data").getString("sub"));
                                }
                                if (Util.isHasAndNull(jsonObject, "appearance_time")) {
                                    // Playing time gets a trailing apostrophe as a minutes mark;
                                    // the other stats are shown as they are.
                                    appearance_time.setText(jsonObject.getJSONObject("data").getString("appearance_time") + "'");
                                }
                                if (Util.isHasAndNull(jsonObject, "score")) {
                                    score.setText("" + jsonObject.getJSONObject("data").getString("score"));
                                }
                                if (Util.isHasAndNull(jsonObject, "shoot")) {
                                    shoot.setText("" + jsonObject.getJSONObject("data").getString("shoot"));
                                }
                                if (Util.isHasAndNull(jsonObject, "on_target")) {
                                    on_target.setText("" + jsonObject.getJSONObject("data").getString("on_target"));
                                }
                                if (Util.isHasAndNull(jsonObject, "assist")) {
                                    assist.setText("" + jsonObject.getJSONObject("data").getString("assist"));
                                }
                                if (Util.isHasAndNull(jsonObject, "steals")) {
                                    steals.setText("" + jsonObject.getJSONObject("data").getString("steals"));
                                }
                                if (Util.isHasAndNull(jsonObject, "clearance")) {
                                    clearance.setText("" + jsonObject.getJSONObject("data").getString("clearance"));
                                }
                                if (Util.isHasAndNull(jsonObject, "foul")) {
                                    foul.setText("" + jsonObject.getJSONObject("data").getString("foul"));
                                }
                                if (Util.isHasAndNull(jsonObject, "yellow_card")) {
                                    yellow_card.setText("" + jsonObject.getJSONObject("data").getString("yellow_card"));
                                }
                                if (Util.isHasAndNull(jsonObject, "red_card")) {
                                    red_card.setText("" + jsonObject.getJSONObject("data").getString("red_card"));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Replaces the career list. The toggle appears only with more than six rows; for
            // example, 9 rows show 6 collapsed and 9 expanded, while 5 rows show all 5 with no
            // toggle.
            case 4://获取球员战绩
                try {
                    int errcode = jsonObject.getInt("errcode");
                    if (errcode == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        allRecord = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), PlayerDetailsRecordBean.class);

                        // Each new list starts collapsed, so the toggle state and its text agree
                        // with the six-row view drawn below.
                        isRecordOpen = false;
                        if (allRecord.size() > 6) {
                            openRecord.setVisibility(View.VISIBLE);
                        } else {
                            openRecord.setVisibility(View.GONE);
                        }
                        showRecordView(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Shows the girlfriend row only when the reply has player_gf_id. Its icon, name and
            // relationship line are each set only when their own key passes Util.isHasAndNull.
            case 5://获取女友
                try {
                    int errcode = jsonObject.getInt("errcode");
                    if (errcode == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        if (Util.isHasAndNull(jsonObject, "player_gf_id")) {
                            // Stored for the row click, which uses it to open the girlfriend page
                            // and to decide whether to finish instead.
                            player_gf_id = jsonObject.getJSONObject("data").getString("player_gf_id");
                            girlLinear.setVisibility(View.VISIBLE);
                            if (Util.isHasAndNull(jsonObject, "gf_icon")) {
                                Glide.with(getApplicationContext()).load(jsonObject.getJSONObject("data").getString("gf_icon"))
                                        .transform(new GlideCircleTransform(this)).diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.portrait_img).error(R.drawable.portrait_img).into(girlFriendHead);
                            }

                            if (Util.isHasAndNull(jsonObject, "gf_name")) {
                                girlFriendName.setText("" + jsonObject.getJSONObject("data").getString("gf_name"));
                            }
                            if (Util.isHasAndNull(jsonObject, "relationship_gf")) {
                                girlRelation.setText("关系:" + jsonObject.getJSONObject("data").getString("relationship_gf"));
                            }
                        } else {
                            girlLinear.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }


    /**
     * Requests one season's stats on a worker thread. The year is sent in the body and also passed
     * on as the callback's year, which case 3 compares with showYear.
     */
    private void SelectMatchList(final String year) {
        // 开启线程进行网络请求
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(PlayersDetailsActivity.this);
                try {
                    JSONObject jObj = new JSONObject();
                    jObj.put("player_id", "" + player_id);
                    jObj.put("year", "" + year);
                    // Type 3 routes the reply to the season stats case; passing year lets that
                    // case discard answers for a season that is no longer selected.
                    getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/data/player/match/stat"), jObj, 3, year);


                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
        th.start();
    }


    /**
     * 柔性滚屏监听
     */
    private final class ObservableScrollListener implements ObservableScrollView.OnScrollListener {

        @Override
        public void onScroll(ScrollView scrollView, int x, int y, int oldx, int oldy) {
            // The fade finishes after three quarters of the header height. For example, with a
            // 400px header the threshold is 300: y 150 gives alpha 0.5, and any y above 300 gives
            // 1.
            int height = (int) (rel_background.getHeight() * 0.75);
            if (y > height && y > 0) {
                title_color.setAlpha(1);
                title_name.setAlpha(1);
            } else {
                float bili = (float) y / (float) height;
                // Clamping keeps the alpha from going above 1 when the ratio rounds over it.
                if (bili > 1) bili = 1;
                title_color.setAlpha(bili);
                title_name.setAlpha(bili);
            }
        }

    }


    /**
     * Sends one POST with a JSON body and JSON headers through the application's queue. The type
     * and year are captured in the callbacks, so each reply reaches ParsingJSON already tagged.
     */
    private void getDataPost(String url, JSONObject obj, final int type, final String year) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(this) {
            @Override
            public void onResponseData(JSONObject jsonObject) {
                // Every reply that CheckResponse passes on goes into ParsingJSON with the type and
                // year fixed when the request was created.
                ParsingJSON(jsonObject, type, year);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors are logged and the section stays unfilled. If the profile
                // request fails, the loading view is hidden and a message is shown.
                Log.i("aaa", "error");
                // Only the profile request affects the loading view; failures of season, record,
                // stats or girlfriend requests are logged only.
                if (type == 1) {
                    loadingLayout.setVisibility(View.GONE);
                    ToastUtil.shortNormal(PlayersDetailsActivity.this, "加载失败，请检查网络后重试");
                }
            }

        }) {
            // Both headers are set on every request: the body is sent as JSON and a JSON reply is
            // expected.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        // Queued on the shared queue held by the application object, so this call does no network
        // work itself.
        this.mainapplication.addToRequestQueue(jsonObjectRequest);

    }

    /**
     * 展示指定的比赛信息
     *
     * @param type 0-只显示前六个，其余所有
     */
    private void showRecordView(int type) {
        // Clears the container and rebuilds it from allRecord: type 0 shows at most six rows, any
        // other value shows all. An exception while building rows is logged, and rows already
        // added stay on screen.
        showMatch.removeAllViews();
        try {
            // For type 0: 8 records give 6 rows and 4 records give 4 rows; for type 1: 8 records
            // give 8 rows.
            int showNumber;
            if (type == 0) {
                if (allRecord.size() >= 6) {
                    showNumber = 6;
                } else {
                    showNumber = allRecord.size();
                }
            } else {
                showNumber = allRecord.size();
            }
            for (int i = 0; i < showNumber; i++) {
                View recordView = View.inflate(this, R.layout.layout_player_details_match, null);
                // Each inflated row goes through the same view processing as the main layout
                // before its children are looked up.
                tranGroupAndChild(recordView);
                PlayerDetailsRecordBean itemData = allRecord.get(i);
                MarqueeTextView season = (MarqueeTextView) recordView.findViewById(R.id.season);
                TextView club = (TextView) recordView.findViewById(R.id.club);
                TextView player_ball_no = (TextView) recordView.findViewById(R.id.player_ball_no);
                TextView scoreAndCount = (TextView) recordView.findViewById(R.id.scoreAndCount);  //出战/进球
                TextView country = (TextView) recordView.findViewById(R.id.country);
                TextView league_level = (TextView) recordView.findViewById(R.id.league_level);
                TextView ranking = (TextView) recordView.findViewById(R.id.ranking);
                LinearLayout allView = (LinearLayout) recordView.findViewById(R.id.allView);
                //颜色交替
                if (i % 2 == 0) {
                    // Even rows take the first list color and odd rows the second, so row 0 and
                    // row 2 match while row 1 differs.
                    allView.setBackgroundColor(getResources().getColor(R.color.listview_bg_one));
                } else {
                    allView.setBackgroundColor(getResources().getColor(R.color.listview_bg_two));
                }


                season.setText("" + itemData.getSeason());//什么赛季
                club.setText("" + itemData.getClub());//效力球队
                player_ball_no.setText("" + itemData.getPlayer_ball_no());//球衣号码
                // Appearances and goals share one cell as "appearances/goals", for example 20/5.
                scoreAndCount.setText(itemData.getAppearance_count() + "/" + itemData.getScore());  //出战/进球
                country.setText("" + itemData.getCountry());//国家
                league_level.setText("" + itemData.getLeague_level());//级别
                ranking.setText("" + itemData.getRanking());//排名
                showMatch.addView(recordView);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //分享开始
    @Override
    public void onCancel(Platform platform, int arg1) {

    }

    /**
     * Fires through each SharePlatformActionListener, whose listener is this activity; only a
     * completed share shows a message.
     */
    @Override
    public void onComplete(Platform arg0, int arg1,
                           HashMap<String, Object> arg2) {
        ToastUtil.shortNormal(this, Util.getStringForXml(R.string.share_success));
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {

    }

    /**
     * Weibo gets the separate weibo description and uses the share link as the title URL; the
     * other platforms use shareContent.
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
        // Each share wraps this activity in a new SharePlatformActionListener together with the
        // share URL; setListener sends the result back to onComplete.
        SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
        spa.setListener(this);
        weibo.setPlatformActionListener(spa);
        weibo.share(sp);
    }

    @Override
    public void shareWechat() {
        // WeChat chat sharing is sent as a web page with the link in setUrl, and the platform is
        // looked up through this activity.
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

    @Override
    public void shareFriend() {
        // WeChat Moments takes the same web-page parameters as WeChat chat, but is looked up
        // without a context.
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

    @Override
    public void shareQQ() {
        // QQ gets the link as a title URL rather than a page URL, with no share type set.
        SinaWeibo.ShareParams qq = new SinaWeibo.ShareParams();
        qq.setTitle(shareTitle);
        qq.setTitleUrl(shareUrl);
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
        // QZone takes the same parameters as QQ, and its platform is looked up without a context.
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        sp.setTitleUrl(shareUrl);
        sp.setText(shareContent);
        sp.setImageUrl(shareImg);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
        spa.setListener(this);
        qzone.setPlatformActionListener(spa);
        qzone.share(sp);
    }

    /**
     * Cancelling from the share panel does nothing here; the panel's own status listener hides the
     * dim layer.
     */
    @Override
    public void shareCancel() {

    }

    //分享结束
}
