/*
 * Shows a coach's profile screen. On start it sends three requests (season years, profile info and
 * career record), each from a background thread after Util.updateToken. Every reply goes from
 * getDataPost to ParsingJSON, which switches on an integer type code to fill the views. The years
 * reply picks the last season and requests its match list. The before and after year labels then
 * move showID through allYears and request other seasons, and showYear is used to drop replies for
 * a season that is no longer selected. Match and record lists show six rows until expanded, and
 * the share text from the profile reply is sent to each social platform through the ShareView
 * callbacks.
 */
package com.renraren.member.activity.girlfriend;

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
import com.renraren.member.R;
import com.renraren.member.bean.CoachDetailsBean;
import com.renraren.member.bean.CoachDetailsMatchBean;
import com.renraren.member.bean.CoachDetailsRecordBean;
import com.renraren.member.bean.ShareBean;
import com.renraren.member.callback.SharePlatformActionListener;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.renraren.member.view.ShareView;
import com.renraren.member.view.floattitlelayout.ObservableScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教练信息
 */
public class CoachDetailsActivity extends BaseActivity implements View.OnClickListener, ShareView.ClickShareAction, PlatformActionListener {
    /**
     * Scroll view whose vertical offset drives the fade of the title bar through
     * ObservableScrollListener.
     */
    private ObservableScrollView score_linear;
    private RelativeLayout linear_top;
    private LinearLayout showMatch, showRecord;
    private LinearLayout openMatch, openRecord;
    private ImageView openMatchImg, openRecordImg;
    private TextView openMatchText, openRecordText;
    private ImageView title_color;
    private TextView title_name;
    private TextView before_year_name, now_year_name, after_year_name,
            team_name, en_name, nationality, old, birthday;
    private ImageView ic_jingcai_layout_left, ic_jingcai_layout_right, user_head, team_logo;
    private TextView user_name;
    /**
     * Season years in reply order. The last element is treated as the current season, because the
     * years reply sets showID to the last index.
     */
    private List<String> allYears = new ArrayList<>();
    /**
     * Null until the first accepted type 1 reply. showMatchView reads it without a null check, so
     * it must run only after that parse.
     */
    List<CoachDetailsMatchBean> matchData;
    /**
     * Null until the type 2 reply is parsed. showRecordView reads it without a null check.
     */
    List<CoachDetailsRecordBean> recordData;

    /**
     * Whether the match list is expanded to all rows. It is reset to false whenever a new list is
     * parsed.
     */
    private boolean isMatchOpen = false;
    private boolean isRecordOpen = false;
    /**
     * Replaced in onCreate by the "id" intent extra before any request is built. Every request
     * body sends this value as coach_id.
     */
    private String coach_id = "2390";
    /**
     * The share strings are filled from the share object of the profile reply and stay null until
     * that reply is handled.
     */
    public String shareTitle;
    public String shareContent;
    public String shareContent_Sina;
    public String shareImg;
    public String shareUrl;
    ShareBean shareBean;
    private RelativeLayout rel_background;
    private RelativeLayout share_btn;
    private View loadingLayout;
    private View view_share;
    private ShareView mShareView;
    /**
     * Index into allYears of the season shown in the middle label. before_year_name shows index
     * showID - 1 and after_year_name shows showID + 1.
     */
    private int showID;
    /**
     * Year whose match list is currently wanted. ParsingJSON ignores type 1 replies that carry a
     * different year.
     */
    private String showYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_details);
        // Runs BaseActivity's tranGroupAndChild over the whole layout once, before initView looks
        // views up. Each inflated list row later gets the same call.
        tranGroupAndChild(findViewById(R.id.allView));
        // Must be read before initData, which copies coach_id into every request body.
        coach_id = getIntent().getStringExtra("id");
        initView();
        initData();
    }

    private void initView() {
        score_linear = (ObservableScrollView) findViewById(R.id.score_linear);
        rel_background = (RelativeLayout) findViewById(R.id.rel_background);
        linear_top = (RelativeLayout) findViewById(R.id.linear_top);
        showMatch = (LinearLayout) findViewById(R.id.showMatch);
        showRecord = (LinearLayout) findViewById(R.id.showRecord);
        openMatch = (LinearLayout) findViewById(R.id.openMatch);
        openMatchText = (TextView) findViewById(R.id.openMatchText);
        openMatchImg = (ImageView) findViewById(R.id.openMatchImg);
        openRecord = (LinearLayout) findViewById(R.id.openRecord);
        openRecordText = (TextView) findViewById(R.id.openRecordText);
        openRecordImg = (ImageView) findViewById(R.id.openRecordImg);
        title_color = (ImageView) findViewById(R.id.title_color);
        // The title background starts fully transparent. ObservableScrollListener raises its alpha
        // as the page scrolls.
        title_color.setAlpha(0);
        title_name = (TextView) findViewById(R.id.title_name);
        user_head = (ImageView) findViewById(R.id.user_head);
        user_name = (TextView) findViewById(R.id.user_name);
        team_logo = (ImageView) findViewById(R.id.team_logo);
        team_name = (TextView) findViewById(R.id.team_name);
        en_name = (TextView) findViewById(R.id.en_name);
        nationality = (TextView) findViewById(R.id.nationality);
        old = (TextView) findViewById(R.id.old);
        birthday = (TextView) findViewById(R.id.birthday);
        ic_jingcai_layout_left = (ImageView) findViewById(R.id.ic_jingcai_layout_left);
        before_year_name = (TextView) findViewById(R.id.before_year_name);
        now_year_name = (TextView) findViewById(R.id.now_year_name);
        after_year_name = (TextView) findViewById(R.id.after_year_name);
        ic_jingcai_layout_right = (ImageView) findViewById(R.id.ic_jingcai_layout_right);
        openMatch.setOnClickListener(this);
        openRecord.setOnClickListener(this);
        before_year_name.setOnClickListener(this);
        after_year_name.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        score_linear.setOnScrollListener(new ObservableScrollListener());
        UiTool.setBackgroundColor(this, findViewById(R.id.title_color));
        loadingLayout = findViewById(R.id.loadingLayout);
        view_share = findViewById(R.id.view_share);
        mShareView = (ShareView) findViewById(R.id.share_View);
        mShareView.setEnabled(true);
        mShareView.setShareInterface(this);
        // The overlay view_share is shown and hidden together with the share panel. Tapping the
        // overlay closes the panel.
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
        share_btn = (RelativeLayout) findViewById(R.id.share_btn);
        // The share button toggles the panel: a tap while it is shown dismisses it, and any other
        // tap shows it.
        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mShareView.isShow()) {
                    mShareView.dismiss();
                } else {
                    mShareView.show();
                }
            }
        });
    }

    /**
     * The loading layout is shown here and hidden only by a successful type 1 (match list) reply,
     * so it stays up until the selected season's matches arrive.
     */
    private void initData() {
        loadingLayout.setVisibility(View.VISIBLE);
        // Token refresh and URL building run on a worker thread. The three requests are queued in
        // the order years, profile, record, but each reply is handled on its own by type, so the
        // order in which they arrive does not matter.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(CoachDetailsActivity.this);
                try {
                    JSONObject jObj = new JSONObject();
                    jObj.put("coach_id", "" + coach_id);
                    // The same body object is used for all three URLs; only the path differs. Type
                    // codes: 4 is season years, 3 is profile, 2 is career record.
                    String url = Util.getUploadTokenURL(jObj, "/api/v2_2/data/coach/match/year");
                    getDataPost(url, jObj, 4, null);

                    String url2 = Util.getUploadTokenURL(jObj, "/api/v2_2/data/coach/info");
                    getDataPost(url2, jObj, 3, null);

                    String url3 = Util.getUploadTokenURL(jObj, "/api/v2_2/data/coach/record");
                    getDataPost(url3, jObj, 2, null);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
        th.start();
    }

    /**
     * Requests the match list of one season. year is also passed to getDataPost so the reply can
     * be compared with showYear when it arrives. Called from the years reply and from both year
     * labels.
     */
    private void SelectMatchList(final String year) {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(CoachDetailsActivity.this);
                try {
                    JSONObject jObj = new JSONObject();
                    jObj.put("coach_id", "" + coach_id);
                    jObj.put("year", "" + year);
                    String url = Util.getUploadTokenURL(jObj, "/api/v2_2/data/coach/match/list");
                    getDataPost(url, jObj, 1, year);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
        th.start();
    }

    @Override
    public void onClick(View view) {
        // Handles the close button, the two year labels and the two expand toggles. Any other id
        // falls through to default and does nothing.
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.before_year_name:
                // Moves one season back. Example with allYears [Y1, Y2, Y3] and showID 2: showID
                // becomes 1, the labels read Y1 / Y2 / Y3, and the right arrow reappears. A second
                // tap gives showID 0 and hides the left label and arrow, since nothing comes
                // before Y1.
                if (allYears != null && allYears.size() > 0 && showID >= 0) {
                    showID--;
                    after_year_name.setVisibility(View.VISIBLE);
                    ic_jingcai_layout_right.setVisibility(View.VISIBLE);
                    if (showID == 0) {
                        ic_jingcai_layout_left.setVisibility(View.GONE);
                        before_year_name.setVisibility(View.GONE);
                    } else {
                        before_year_name.setText(allYears.get(showID - 1) + "赛季数据");
                    }
                    now_year_name.setText(allYears.get(showID) + "赛季数据");
                    after_year_name.setText(allYears.get(showID + 1) + "赛季数据");
                    // showYear is updated before the request is sent. The reply for this season
                    // then passes the year check in ParsingJSON, while a slower reply for a season
                    // the user has left does not.
                    showYear = allYears.get(showID);
                    SelectMatchList(allYears.get(showID));
                }
                break;
            case R.id.after_year_name:
                // Moves one season forward. Example with three years and showID 0: one tap gives
                // showID 1, with labels Y1 / Y2 / Y3 and both sides visible. A second tap gives
                // showID 2 and hides the right label and arrow because it is the last index.
                if (allYears != null && allYears.size() > 0 && showID + 1 <= allYears.size()) {
                    showID++;
                    ic_jingcai_layout_left.setVisibility(View.VISIBLE);
                    before_year_name.setVisibility(View.VISIBLE);
                    before_year_name.setText(allYears.get(showID - 1) + "赛季数据");
                    now_year_name.setText(allYears.get(showID) + "赛季数据");
                    if (showID == allYears.size() - 1) {
                        after_year_name.setVisibility(View.GONE);
                        ic_jingcai_layout_right.setVisibility(View.GONE);
                    } else {
                        after_year_name.setText(allYears.get(showID + 1) + "赛季数据");
                    }
                    showYear = allYears.get(showID);
                    SelectMatchList(allYears.get(showID));
                }

                break;
            case R.id.openMatch:
                // Toggles the match list between six rows (type 0) and all rows (type 1). The
                // label text and arrow image follow the new state.
                if (isMatchOpen) {
                    showMatchView(0);
                    isMatchOpen = false;
                    openMatchText.setText("展开全部");
                    openMatchImg.setImageResource(R.drawable.ic_jingcai_layout_up);
                } else {
                    showMatchView(1);
                    isMatchOpen = true;
                    openMatchText.setText("收起展示");
                    openMatchImg.setImageResource(R.drawable.ic_jingcai_layout_down);
                }

                break;
            case R.id.openRecord:
                // Same toggle for the record list, using showRecordView and its own flag, label
                // and arrow.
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

            default:
                break;
        }
    }

    /**
     * Handles a reply by the type code its request was sent with: 1 is match list, 2 is career
     * record, 3 is profile and share data, 4 is season years. Each branch acts only when errcode
     * equals RESPONSE_STATUS_SUCESS. Other replies leave the screen as it was, and a reply missing
     * an expected key only logs the JSONException.
     */
    private void ParsingJSON(JSONObject jsonObject, int type, String year) {
        switch (type) {
            case 1:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        loadingLayout.setVisibility(View.GONE);
                        // Drops a match list whose year no longer equals showYear, which happens
                        // when the user changes season before an older request finishes. The
                        // loading layout is hidden even in that case.
                        if (year != null && year.equals(showYear)) {
                            matchData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(),
                                    CoachDetailsMatchBean.class);
                            // A new list always starts collapsed. The expand toggle appears only
                            // for more than six rows, since six or fewer already fit in the
                            // collapsed view.
                            isMatchOpen = false;
                            openMatchText.setText("展开全部");
                            openMatchImg.setImageResource(R.drawable.ic_jingcai_layout_up);
                            if (matchData.size() > 6) {
                                openMatch.setVisibility(View.VISIBLE);
                            } else {
                                openMatch.setVisibility(View.GONE);
                            }
                            showMatchView(0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // The record list is not tied to a year, so any successful reply replaces
                        // recordData. It then starts collapsed under the same more-than-six rule
                        // as matches.
                        recordData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(),
                                CoachDetailsRecordBean.class);
                        isRecordOpen = false;
                        openRecordText.setText("展开全部");
                        openRecordImg.setImageResource(R.drawable.ic_jingcai_layout_up);
                        if (recordData.size() > 6) {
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
            case 3:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // The profile fields come from the data object. Each is prefixed with ""
                        // so setText always receives a String.
                        CoachDetailsBean bean = JSON.parseObject(jsonObject.getJSONObject("data").toString(),
                                CoachDetailsBean.class);
                        user_name.setText("" + bean.getCoach_name());
                        title_name.setText("" + bean.getCoach_name());
                        team_name.setText("" + bean.getTeam_name());
                        en_name.setText("" + bean.getEn_name());
                        nationality.setText("" + bean.getNationality());
                        String str_birthday = bean.getBirthday();
                        SimpleDateFormat sdf = null;
                        try {
                            // The share object is parsed separately so that a reply without it
                            // still fills the profile. In that case getJSONObject throws, the
                            // exception is caught, and the finally block hides the share button
                            // while shareBean is null.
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
                        birthday.setText("(" + str_birthday + ")");
                        // The parsed date is discarded; parsing only decides whether to show the
                        // age. The server-supplied age is shown only when birthday is non-null and
                        // parses as yyyy-MM-dd. Otherwise the ParseException is logged and old
                        // keeps its previous text.
                        try {
                            sdf = new SimpleDateFormat("yyyy-MM-dd");
                            if (str_birthday != null) {
                                sdf.parse(str_birthday);
                                old.setText("" + jsonObject.getJSONObject("data").getString("age"));
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // The avatar URL goes through Util.getImageALiUrl with tranWidth(149) for
                        // both size arguments and is drawn through GlideCircleTransform. A null
                        // avatar shows portrait_img directly, and load failures show the same
                        // image.
                        if (bean.getCoach_avatar() != null) {
                            String str_head = Util.getImageALiUrl(bean.getCoach_avatar(), BaseActivity.tranWidth(149),
                                    BaseActivity.tranWidth(149));
                            Glide.with(getApplicationContext()).load(str_head).transform(new GlideCircleTransform(this))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.portrait_img)
                                    .error(R.drawable.portrait_img).into(user_head);
                        } else {
                            user_head.setImageResource(R.drawable.portrait_img);
                        }
                        // The team logo is loaded with no null check. Glide shows logo_team while
                        // loading and on error, and the application context used here ties the
                        // request to the app's lifetime rather than to this screen.
                        Glide.with(getApplicationContext()).load(bean.getTeam_logo()).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.logo_team).error(R.drawable.logo_team).into(team_logo);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4:

                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // Years are appended to allYears in reply order and the last one is taken
                        // as the current season. showID gets its index, the right side is hidden
                        // because nothing follows it, and its match list is requested.
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String jo = jsonArray.getString(i);
                            allYears.add(jo);
                        }
                        showID = jsonArray.length() - 1;
                        after_year_name.setVisibility(View.GONE);
                        ic_jingcai_layout_right.setVisibility(View.GONE);
                        SelectMatchList(jsonArray.getString(jsonArray.length() - 1));
                        // showYear is set inside this same reply handler. Volley delivers replies
                        // on the main thread, so it is set before the list reply can be handled,
                        // and that reply passes the year check.
                        showYear = allYears.get(showID);
                        // With two or more years, the left label shows the year before the last;
                        // for [Y1, Y2, Y3], showID is 2, the left label is Y2 and the middle is
                        // Y3. With exactly one year, the left side is hidden as well and only the
                        // middle label remains.
                        if (jsonArray.length() >= 2) {
                            showID = jsonArray.length() - 1;
                            before_year_name.setText(jsonArray.getString(jsonArray.length() - 2) + "赛季数据");
                            now_year_name.setText(jsonArray.getString(jsonArray.length() - 1) + "赛季数据");
                        }
                        if (jsonArray.length() == 1) {
                            showID = jsonArray.length() - 1;
                            before_year_name.setVisibility(View.GONE);
                            ic_jingcai_layout_left.setVisibility(View.GONE);
                            now_year_name.setText(jsonArray.getString(jsonArray.length() - 1) + "赛季数据");
                        }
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
     * 设置滑动Title透明度
     */
    private final class ObservableScrollListener implements ObservableScrollView.OnScrollListener {

        @Override
        public void onScroll(ScrollView scrollView, int x, int y, int oldx, int oldy) {
            // The title fades in over the first 75% of the header background's height. Example: a
            // 400 px background gives height 300; y 150 gives alpha 0.5 and y 300 gives 1.0.
            // Anything past 300 takes the first branch at full opacity, and the clamp keeps alpha
            // at most 1.
            int height = (int) (rel_background.getHeight() * 0.75);
            int scy = y;
            if (scy > height && scy > 0) {
                title_color.setAlpha(1.0F);
                title_name.setAlpha(1.0F);
            } else {
                float bili = (float) scy / height;
                if (bili > 1) {
                    bili = 1;
                }
                title_color.setAlpha(bili);
                title_name.setAlpha(bili);
            }

        }
    }

    /**
     * Rebuilds the match rows from matchData: it removes all rows, then inflates one
     * layout_coachdetails_match row per shown item. Type 0 caps the count at six and any other
     * value shows every item. For example, 10 matches show 6 collapsed and 10 expanded, while 4
     * matches show 4 either way.
     */
    private void showMatchView(int type) {
        showMatch.removeAllViews();
        int showNumber;
        if (type == 0 && matchData.size() >= 6) {
            showNumber = 6;
        } else {
            showNumber = matchData.size();
        }
        for (int i = 0; i < showNumber; i++) {
            final View matchView = View.inflate(this, R.layout.layout_coachdetails_match, null);
            tranGroupAndChild(matchView);
            CoachDetailsMatchBean itemData = matchData.get(i);
            LinearLayout allView = (LinearLayout) matchView.findViewById(R.id.allView);

            // Even-indexed rows use listview_bg_one and odd ones use listview_bg_two. The stripes
            // restart at row 0 on each rebuild, so they stay consistent after toggling.
            if (i % 2 == 0) {
                allView.setBackgroundColor(getResources().getColor(R.color.listview_bg_one));
            } else {
                allView.setBackgroundColor(getResources().getColor(R.color.listview_bg_two));
            }
            TextView tx_time = (TextView) matchView.findViewById(R.id.time);
            TextView gameName = (TextView) matchView.findViewById(R.id.gameName);
            TextView homeTeamName = (TextView) matchView.findViewById(R.id.homeTeamName);
            TextView gameScore = (TextView) matchView.findViewById(R.id.gameScore);
            TextView awayTeamName = (TextView) matchView.findViewById(R.id.awayTeamName);
            TextView homeOrAway = (TextView) matchView.findViewById(R.id.homeOrAway);

            // Each row shows match date, event, team, score, opponent and the home/away value.
            // Concatenating with "" turns every field, including a null one, into a String.
            tx_time.setText("" + itemData.getMatch_date());
            gameName.setText("" + itemData.getEvent());
            homeTeamName.setText("" + itemData.getTeam());
            gameScore.setText("" + itemData.getScore());
            awayTeamName.setText("" + itemData.getOpponent_team());
            homeOrAway.setText("" + itemData.getHome_away());
            showMatch.addView(matchView);
        }

    }

    /**
     * Same rebuild as showMatchView, but from recordData with the layout_coachdetails_record row.
     * It shows the club with its work_start and work_end values, capped at six rows when type is
     * 0.
     */
    private void showRecordView(int type) {
        showRecord.removeAllViews();
        int showNumber;
        if (type == 0 && recordData.size() >= 6) {
            showNumber = 6;
        } else {
            showNumber = recordData.size();
        }
        for (int i = 0; i < showNumber; i++) {
            final View recordView = View.inflate(this, R.layout.layout_coachdetails_record, null);
            tranGroupAndChild(recordView);
            CoachDetailsRecordBean itemData = recordData.get(i);
            LinearLayout allView = (LinearLayout) recordView.findViewById(R.id.allView);

            if (i % 2 == 0) {
                allView.setBackgroundColor(getResources().getColor(R.color.listview_bg_one));
            } else {
                allView.setBackgroundColor(getResources().getColor(R.color.listview_bg_two));
            }

            TextView teamName = (TextView) recordView.findViewById(R.id.teamName);
            TextView startTime = (TextView) recordView.findViewById(R.id.startTime);
            TextView endTime = (TextView) recordView.findViewById(R.id.endTime);
            teamName.setText("" + itemData.getClub());
            startTime.setText("" + itemData.getWork_start());
            endTime.setText("" + itemData.getWork_end());

            showRecord.addView(recordView);
        }

    }

    /**
     * Queues a POST with obj as the JSON body on the application-wide request queue. type and year
     * are captured by the success callback and passed unchanged to ParsingJSON, which is how each
     * reply finds its branch and season. Errors are only logged, so a failed request leaves the
     * loading layout and views as they were.
     */
    private void getDataPost(String url, final JSONObject obj, final int type, final String year) {
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj,
                new CheckResponse<JSONObject>(this) {
                    @Override
                    public void onResponseData(JSONObject jsonObject) {
                        ParsingJSON(jsonObject, type, year);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("aaa", "error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        mainapplication.addToRequestQueue(request);
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {

    }

    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        ToastUtil.shortNormal(this, Util.getStringForXml(R.string.share_success));
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
    }

    @Override
    public void shareSina() {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        String content = shareContent_Sina;
        sp.setText(content);
        sp.setImageUrl(shareImg);
        sp.setTitleUrl(shareUrl);
        Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this,
                shareUrl);
        spa.setListener(this);
        weibo.setPlatformActionListener(spa);
        weibo.share(sp);
    }

    @Override
    public void shareWechat() {

        SinaWeibo.ShareParams wechat = new SinaWeibo.ShareParams();
        wechat.setTitle(shareTitle);
        wechat.setText(shareContent);
        wechat.setImageUrl(shareImg);
        wechat.setUrl(shareUrl);
        wechat.setShareType(Platform.SHARE_WEBPAGE);
        Platform weixin = ShareSDK.getPlatform(this, Wechat.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this,
                shareUrl);
        spa.setListener(this);
        weixin.setPlatformActionListener(spa);
        weixin.share(wechat);

    }

    @Override
    public void shareFriend() {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        sp.setText(shareContent);
        sp.setImageUrl(shareImg);
        sp.setUrl(shareUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this,
                shareUrl);
        spa.setListener(this);
        wechat.setPlatformActionListener(spa);
        wechat.share(sp);
    }

    @Override
    public void shareQQ() {
        SinaWeibo.ShareParams qq = new SinaWeibo.ShareParams();
        qq.setTitle(shareTitle);
        qq.setTitleUrl(shareUrl);
        qq.setText(shareContent);
        qq.setImageUrl(shareImg);
        Platform qqPlatform = ShareSDK.getPlatform(this, QQ.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this,
                shareUrl);
        spa.setListener(this);
        qqPlatform.setPlatformActionListener(spa);
        qqPlatform.share(qq);
    }

    @Override
    public void shareQzone() {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        sp.setTitleUrl(shareUrl);
        sp.setText(shareContent);
        sp.setImageUrl(shareImg);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(this,
                shareUrl);
        spa.setListener(this);
        qzone.setPlatformActionListener(spa);
        qzone.share(sp);
    }

    @Override
    public void shareCancel() {
    }
}
