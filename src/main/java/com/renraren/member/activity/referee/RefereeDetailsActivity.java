/*
 * Shows one referee's profile, per-season statistics and a scrollable list of the matches they
 * officiated, and lets the user share the profile through ShareSDK. The referee_id extra drives a
 * first profile request, whose reply fills the header and the season list allYears, followed by a
 * page-0 match request for the displayed season. ParsingJSON handles all four request types: 1 for
 * the profile, 2 for a fresh list, 3 for pages appended at the bottom and 4 for pages inserted at
 * the top. The select methods decide what to request from the shared paging state (prev_id,
 * next_id, their pages and page counts), and ParsingJSON advances that state only after a
 * successful reply.
 */
package com.renraren.member.activity.referee;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.renraren.member.adapter.RefereeDetailsAdapter;
import com.renraren.member.bean.MatchBean;
import com.renraren.member.bean.RefereeDetailsItemBean;
import com.renraren.member.bean.RefereeDetalisListBean;
import com.renraren.member.bean.RefereeListBean;
import com.renraren.member.bean.ScoreInfoBean;
import com.renraren.member.callback.SharePlatformActionListener;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.constant.RequestCode;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.Util;
import com.renraren.member.view.ShareView;
import com.renraren.member.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RefereeDetailsActivity extends BaseActivity  implements View.OnClickListener,ShareView.ClickShareAction,PlatformActionListener{

    private RefereeDetailsAdapter adapter;

    /**
     * Set by onLoadMore before a bottom request and cleared when that request finishes, fails or
     * stops early, so further load-more gestures are ignored meanwhile.
     */
    boolean isLoadding = false;

    private TextView rank;
    private TextView avg_score;
    private TextView number;
    private TextView before_year_name;
    private TextView now_year_name;
    private TextView address;
    private TextView old;
    private TextView level;
    private TextView user_name;
    private ImageView user_head;
    private ImageView is_v;

    private ShareView mShareView;
    private RelativeLayout share_btn;
    private View view_share;
    /**
     * Share texts are copied from the profile reply only when all five are present; otherwise
     * share_btn stays hidden.
     */
    public String shareContent;
    public String shareTitle;
    public String shareUrl;
    public String shareImg;
    public String shareContent_Sina;

    /**
     * Seasons from the profile reply. Index 0 is shown first, and before_year_name offers the next
     * higher index after the one on screen.
     */
    private List<RefereeDetailsItemBean> allYears;
    private String showYear;
    /**
     * Index into allYears of the season named in now_year_name.
     */
    private int showID;
    /**
     * next_id and next_page track the season index and page last appended at the bottom; prev_id
     * and prev_page track the ones last inserted at the top. The page counts are the page_count
     * values for those seasons. prev_page_count starts at 1 after a fresh list, so the first
     * pull-down moves straight to season prev_id-1.
     */
    private int prev_id,next_id,prev_page,next_page,next_page_count,prev_page_count;
    /**
     * Set when the pending bottom or top request starts a new season at page 0. This tells
     * ParsingJSON to move next_id or prev_id instead of bumping the page; the flag is cleared when
     * the request ends.
     */
    private boolean is_next_reset,is_prev_reset;

    private XListView showData;
    /**
     * Flattened match rows built by initItemBean. The adapter is handed this same list, so addAll
     * followed by notifyDataSetChanged updates the view.
     */
    private List<RefereeListBean> allData;
    private String referee_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referee_details);

        BaseActivity.tranGroupAndChild(findViewById(R.id.main));
        Intent intent = getIntent();
        // A missing extra would be sent as the text null, because every request builds the value
        // with ""+referee_id.
        referee_id = intent.getStringExtra("referee_id");

        // initView must run first, because the reply handler started by initData writes to the
        // views it looks up.
        initView();
        initData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                finish();
                break;
            // Steps one season further along allYears and restarts paging there. Both paging
            // cursors are pinned to the new index, and page 0 of that season is fetched fresh.
            case R.id.before_year_name:
                // Ignores the click when seasons are not loaded yet or the current season is
                // already the last index.
                if(allYears == null || allYears.size() <= 0)
                    break;
                if(showID+1 >= allYears.size())
                    break;
                showID++;
                prev_id = showID;
                next_id = showID;
                prev_page = 0;
                next_page = 0;
                now_year_name.setText(allYears.get(showID).getYear()+"赛季");
                // At the last index there is no further season to offer, so the link is hidden;
                // with three seasons, moving to index 2 hides it.
                if(showID == allYears.size()-1) {
                    before_year_name.setVisibility(View.GONE);
                }else{
                    before_year_name.setText("<"+allYears.get(showID+1).getYear()+"赛季");
                }
                showYear = allYears.get(showID).getYear();
                setYearData(allYears.get(showID));
                selectRefereeDataList();
                break;
        }
    }

    private void initView() {

        user_head = (ImageView) findViewById(R.id.user_head);
        user_name = (TextView) findViewById(R.id.user_name);
        is_v = (ImageView) findViewById(R.id.is_v);
        address = (TextView) findViewById(R.id.address);
        old = (TextView)findViewById(R.id.old);
        level = (TextView) findViewById(R.id.level);
        before_year_name = (TextView)findViewById(R.id.before_year_name);
        now_year_name = (TextView)findViewById(R.id.now_year_name);
        before_year_name.setOnClickListener(this);
        now_year_name.setOnClickListener(this);

        number = (TextView)findViewById(R.id.number);
        avg_score = (TextView)findViewById(R.id.avg_score);
        rank = (TextView)findViewById(R.id.rank);

        showData = (XListView)findViewById(R.id.show_data);
        showData.setPullRefreshEnable(true);
        showData.setPullLoadEnable(true);
        // Pulling down asks for rows above the current ones (onRefresh); pulling up asks for the
        // next page or season below (onLoadMore).
        showData.setXListViewListener(xListViewListener);

        adapter = new RefereeDetailsAdapter(this);
        // Starts with an empty list so the adapter can be bound before any reply arrives.
        adapter.setData(new ArrayList<RefereeListBean>());
        showData.setAdapter(adapter);


        findViewById(R.id.close).setOnClickListener(this);

        // While the finger moves, the season label follows the first visible row. That row's year
        // replaces showYear, showID becomes its index in allYears, and the previous-season link is
        // refreshed. Returning false leaves the touch to the list's own scrolling.
        showData.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_MOVE:
                        // Subtracts one from the first visible position before indexing allData,
                        // so position 3 reads allData[2]. Position 1, which gives 0, and anything
                        // lower leave the label unchanged.
                        int firstID = showData.getFirstVisiblePosition()-1;
                        if(allData != null && firstID > 0){
                            if(!allData.get(firstID).year.equals(showYear)){
                                now_year_name.setText(allData.get(firstID).year+"赛季");
                                showYear = allData.get(firstID).year;
                                int yearIndex = 0;
                                // The loop does not break, so a year listed twice resolves to its
                                // last index; yearIndex stays 0 when no year matches.
                                for(int i=0;i<allYears.size();i++){
                                    if(allYears.get(i).getYear().equals(showYear)){
                                        yearIndex = i;
                                        showID = yearIndex;
                                    }
                                }
                                if(allYears.size() > yearIndex+1){
                                    before_year_name.setVisibility(View.VISIBLE);
                                    before_year_name.setText("<"+allYears.get(yearIndex+1).getYear()+"赛季");
                                }else{
                                    before_year_name.setVisibility(View.GONE);
                                }
                            }
                        }
                        break;
                }
                return false;
            }
        });

        view_share = findViewById(R.id.view_share);
        mShareView = (ShareView) findViewById(R.id.share_View);
        mShareView.setEnabled(true);
        mShareView.setShareInterface(this);
        // The view_share overlay is shown and hidden together with the share panel, and tapping
        // the overlay closes the panel.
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
                if(mShareView.isShow()){
                    mShareView.dismiss();
                }
            }
        });

        share_btn = (RelativeLayout) findViewById(R.id.share_btn);
        // Toggles the share panel open or closed.
        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mShareView.isShow()){
                    mShareView.dismiss();
                }else{
                    mShareView.show();
                }
            }
        });
    }

    /**
     * Dispatches a reply by request type. The reply is used only when errcode equals the success
     * constant. For types 2 to 4, the list indicator is stopped after the try block, so a
     * JSONException still ends it.
     */
    private void ParsingJSON(JSONObject response, int type){
        switch (type){
            case 1:
                try {
                    if(response.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS){
                        // This local allData shadows the field of the same name; it holds the
                        // profile, not the match rows.
                        RefereeDetalisListBean allData = JSON.parseObject(response.getJSONObject("data").toString(),RefereeDetalisListBean.class);
                        Glide.with(this)
                                .load(Util.getImageALiUrl(allData.getAvatar(),BaseActivity.tranWidth(68),BaseActivity.tranWidth(68)))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.portrait_img)
                                .transform(new GlideCircleTransform(this))
                                .error(R.drawable.portrait_img)
                                .into(user_head);
                        user_name.setText(allData.getName());
                        address.setText("地区:"+allData.getArea());
                        // An age of "0" is displayed as a dash.
                        if(allData.getAge().equals("0")){
                            old.setText("年龄:-");
                        }else{
                            old.setText("年龄:"+allData.getAge());
                        }
                        // Level "2" displays as national level; every other value, including null,
                        // displays as international level.
                        if("2".equals(allData.getLevel())){
                            level.setText("级别:国家级");
                        }else{
                            level.setText("级别:国际级");
                        }

                        // Index 0 becomes the displayed season and fills the statistics, and index
                        // 1, if present, labels the previous-season link. With an empty list
                        // nothing here changes, and showYear keeps its earlier value for the
                        // request below.
                        allYears = allData.getData();
                        for(int i=0;i<allYears.size();i++){
                            if(i==0){
                                now_year_name.setText(allYears.get(i).getYear()+"赛季");
                                showYear = allYears.get(i).getYear();
                                setYearData(allYears.get(i));
                            }
                            if(1==i){
                                before_year_name.setText("<"+allYears.get(i).getYear()+"赛季");
                            }
                        }
                        selectRefereeDataList();

                        // Sharing is offered only when all five share fields came back; a single
                        // null field hides the button and leaves the share texts as they were.
                        if(allData.getShare_desc() == null || allData.getShare_desc_weibo() == null || allData.getShare_url() == null || allData.getShare_pic() == null || allData.getShare_title() == null){
                            share_btn.setVisibility(View.GONE);
                        }else {
                            share_btn.setVisibility(View.VISIBLE);
                            shareTitle = allData.getShare_title();
                            shareContent = allData.getShare_desc();
                            shareContent_Sina = allData.getShare_desc_weibo();
                            shareImg = allData.getShare_pic();
                            shareUrl = allData.getShare_url();
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case 2:
                try {
                    if(response.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // Replaces the whole list with page 0 of showYear and scrolls back to the
                        // top. page_count sets how many bottom pages this season has. When
                        // page_count is absent, the old next_page_count is kept.
                        List<RefereeListBean> tempData = JSON.parseArray(response.getJSONObject("data").getJSONArray("list").toString(), RefereeListBean.class);
                        if(response.getJSONObject("data").has("page_count")) {
                            next_page_count = response.getJSONObject("data").getInt("page_count");
                            prev_page_count = 1;
                        }

                        allData = initItemBean(tempData);
                        adapter.setData(allData);
                        showData.setSelection(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showData.stopXListView();
                break;
            case 3:
                try {
                    if(response.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        List<RefereeListBean> tempData = JSON.parseArray(response.getJSONObject("data").getJSONArray("list").toString(), RefereeListBean.class);

                        // Appends below the existing rows.
                        allData.addAll(initItemBean(tempData));
                        adapter.notifyDataSetChanged();

                        // Example: with page_count 3, bottom pages 1 and 2 each bump next_page.
                        // The following request is a reset to page 0 of season next_id+1, and its
                        // reply moves next_id there and loads that season's page_count.
                        if(is_next_reset){
                            next_id++;
                            next_page = 0;
                            if(response.getJSONObject("data").has("page_count")) {
                                next_page_count = response.getJSONObject("data").getInt("page_count");
                            }
                        }else{
                            next_page ++;
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showData.stopXListView();
                isLoadding = false;
                is_next_reset = false;
                break;
            case 4:
                try {
                    if(response.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        List<RefereeListBean> tempData = JSON.parseArray(response.getJSONObject("data").getJSONArray("list").toString(), RefereeListBean.class);
                        List<RefereeListBean> matchdata = initItemBean(tempData);
                        // Inserts the new rows above the existing ones.
                        allData.addAll(0,matchdata);
                        adapter.notifyDataSetChanged();
                        // A reset reply moves prev_id one season lower and restarts its page
                        // count; otherwise it has loaded page prev_page+1 of the same season.
                        if(is_prev_reset){
                            prev_id--;
                            prev_page = 0;
                            if(response.getJSONObject("data").has("page_count")) {
                                prev_page_count = response.getJSONObject("data").getInt("page_count");
                            }
                        }else{
                            prev_page ++;
                        }
                        // Selecting the first row after the inserted ones keeps the previously top
                        // row on screen instead of jumping to the new rows.
                        showData.setSelection(matchdata.size());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showData.stopXListView();
                isLoadding = false;
                is_prev_reset = false;
                break;
        }
    }

    /**
     * The ""+ concatenation turns each counter into text whatever its type.
     */
    private void setYearData(RefereeDetailsItemBean yearInfo){
        number.setText(""+yearInfo.getNumber());
        avg_score.setText(""+yearInfo.getAvg_score());
        rank.setText(""+yearInfo.getRank());
    }

    /**
     * Requests page 0 of showYear as type 2, which replaces the list; it runs on first load and
     * after a season change.
     */
    private void selectRefereeDataList(){
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("referee_id",""+referee_id);
            jObj.put("referee_year",""+showYear);
            jObj.put("page_type","next");
            // page_type is "next" in every list request here. Direction is expressed only by which
            // season and page are asked for, and by the type number.
            jObj.put("page_no","0");
            String mUrl = Util.getUploadTokenURL(jObj, "/api/v2_2/data/match/refereelist");
            getDataPost(mUrl, jObj, 2);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the next top request. While prev_page is not the last page of season prev_id, it
     * asks for page prev_page+1 of that season. At the last page it switches to page 0 of season
     * prev_id-1 and sets is_prev_reset. At index 0 it ends the refresh without a request.
     */
    private void selectprevRefereeDataList(){
        if(allYears == null){
            showData.stopXListView();
            return;
        }
        String loadYear = allYears.get(prev_id).getYear();
        // Right after a fresh list, prev_page is 0 and prev_page_count is 1, so 0+1 == 1 and the
        // request goes to the season one index lower; after moving to index 2 that is index 1.
        if(prev_page+1 == prev_page_count){
            if(prev_id-1 < 0){
                isLoadding = false;
                showData.stopXListView();
                return;
            }else{
                loadYear = allYears.get(prev_id-1).getYear();
                is_prev_reset = true;
            }
        }
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("referee_id",""+referee_id);
            jObj.put("referee_year",""+loadYear);
            jObj.put("page_type","next");
            if(is_prev_reset){
                jObj.put("page_no","0");
            }else{
                jObj.put("page_no",""+(prev_page+1));
            }

            String mUrl = Util.getUploadTokenURL(jObj, "/api/v2_2/data/match/refereelist");
            getDataPost(mUrl, jObj, 4);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the next bottom request, mirroring the top case with increasing indices. With
     * next_page_count 3, pages 1 and 2 of season next_id are requested in turn. When next_page is
     * 2, 2+1 == 3, so page 0 of season next_id+1 is requested with is_next_reset set. At the last
     * season the load ends without a request.
     */
    private void selectNextRefereeDataList(){
        if(allYears == null){
            isLoadding = false;
            showData.stopXListView();
            return;
        }
        String loadYear = allYears.get(next_id).getYear();
        if(next_page+1 == next_page_count){
            if(next_id+1 >= allYears.size()){
                isLoadding = false;
                showData.stopXListView();
                return;
            }else{
                loadYear = allYears.get(next_id+1).getYear();
                is_next_reset = true;
            }
        }
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("referee_id",""+referee_id);
            jObj.put("referee_year",""+loadYear);
            jObj.put("page_type","next");
            if(is_next_reset){
                jObj.put("page_no","0");
            }else{
                jObj.put("page_no",""+(next_page+1));
            }

            String mUrl = Util.getUploadTokenURL(jObj, "/api/v2_2/data/match/refereelist");
            getDataPost(mUrl, jObj, 3);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the token refresh and then the profile request on a new thread. The reply comes back
     * through the Volley queue, which delivers responses on the main thread, so ParsingJSON can
     * touch views.
     */
    private void initData() {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(RefereeDetailsActivity.this);
                try {
                    JSONObject jObj = new JSONObject();
                    jObj.put("referee_id",""+referee_id);
                    String mUrl = Util.getUploadTokenURL(jObj, "/api/v2_2/data/match/refereeinfo");
                    getDataPost(mUrl, jObj, 1);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();
    }

    /**
     * Posts obj as a JSON body to url and routes the reply to ParsingJSON with the given type.
     * Success is delivered through CheckResponse's onResponseData.
     */
    private void getDataPost(final String url, JSONObject obj, final int type){

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(this) {
            @Override
            public void onResponseData(JSONObject response) {
                ParsingJSON(response,type);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed bottom or top request releases isLoadding and its reset flag so the
                // next gesture can retry. Failed profile or first-page requests leave the screen
                // unchanged.
                if(3 == type)
                {
                    isLoadding = false;
                    is_next_reset = false;
                    showData.stopXListView();
                }
                if(4 == type)
                {
                    isLoadding = false;
                    is_prev_reset = false;
                    showData.stopXListView();
                }

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }

        };

        mainapplication.addToRequestQueue(req);
    }


    /**
     * Load-more is guarded by isLoadding. Refresh calls selectprevRefereeDataList directly.
     */
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            selectprevRefereeDataList();
        }

        @Override
        public void onLoadMore() {

            //取下一页数据
            if(!isLoadding){
                isLoadding = true;
                selectNextRefereeDataList();
            }
        }
    };

    /**
     * Flattens day entries into one row per match, each a clone of its day bean carrying one
     * MatchBean. number counts one slot per day and one per match. Example: two days with 2 and 1
     * matches number the slots 0 (day), 1, 2, 3 (day) and 4. Only the match rows are returned,
     * carrying 1, 2 and 4.
     */
    public List<RefereeListBean> initItemBean(List<RefereeListBean> temp){
        List<RefereeListBean> ret = null;
        try {
            ret = new ArrayList<>();
            int number = 0;
            for (int i = 0; i < temp.size(); i++) {

                RefereeListBean listbean = temp.get(i);
                // Null entries are skipped without consuming a number.
                if (listbean == null) {
                    continue;
                }
                String str_time = listbean.date + " " +listbean.week;

                /* 头部计数 */
                listbean.setSection(1, str_time, i, number);
                number++;

                // A day without matches still consumes a number but adds no rows.
                if (listbean.match == null) {
                    continue;
                }

                for(int j=0;j<listbean.match.size();j++) {
                    // Each match gets its own clone so that rows can carry different matchBean
                    // values. The section set on the clone overwrites the day header values copied
                    // from listbean.
                    RefereeListBean cacheItem = (RefereeListBean) listbean.clone();

                    String str_time2 = listbean.date + " " +listbean.week;

                    cacheItem.setSection(0, str_time2, i, number);
                    number++;
                    MatchBean mb = cacheItem.match.get(j);
                    cacheItem.matchBean = mb;
                    ret.add(cacheItem);
                }
            }
        }catch (Exception e){e.printStackTrace();}
        // If anything throws midway, the rows built so far are returned.
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // UPDATE_REFEREE returns a rated match. The adapter updates the score for the row with that
        // match_id.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case RequestCode.UPDATE_REFEREE:
                    ScoreInfoBean sib = (ScoreInfoBean) data.getSerializableExtra("referee");
                    String match_id = data.getStringExtra("match_id");
                    if(adapter != null){
                        adapter.updateRefereeScore(match_id,sib);
                    }
                    break;
            }
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    /**
     * SharePlatformActionListener is given this activity through setListener, so a completed share
     * on any platform shows the success toast here. Cancel and error are ignored.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        ToastUtil.shortNormal(this, Util.getStringForXml(R.string.share_success));
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    /**
     * Weibo uses its own text, shareContent_Sina, and links the title to shareUrl.
     */
    @Override
    public void shareSina() {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        String content = shareContent_Sina;
        sp.setText(content);
        sp.setImageUrl(shareImg);
        sp.setTitleUrl(shareUrl); // 标题的超链接
        Platform weibo = ShareSDK.getPlatform(RefereeDetailsActivity.this, SinaWeibo.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(RefereeDetailsActivity.this,shareUrl);
        spa.setListener(RefereeDetailsActivity.this);
        weibo.setPlatformActionListener(spa);
        weibo.share(sp);
    }

    @Override
    public void shareWechat() {

        // The Weibo ShareParams class is the parameter holder for every platform. For WeChat, the
        // link goes in setUrl, and SHARE_WEBPAGE makes the share a web-page card.
        SinaWeibo.ShareParams wechat = new SinaWeibo.ShareParams();
        wechat.setTitle(shareTitle);
        String content = shareContent;
        wechat.setText(content);
        wechat.setImageUrl(shareImg);
        wechat.setUrl(shareUrl); // 标题的超链接
        wechat.setShareType(Platform.SHARE_WEBPAGE);
        Platform weixin = ShareSDK.getPlatform(RefereeDetailsActivity.this, Wechat.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(RefereeDetailsActivity.this,shareUrl);
        spa.setListener(RefereeDetailsActivity.this);
        weixin.setPlatformActionListener(spa);
        weixin.share(wechat);
    }

    @Override
    public void shareFriend() {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        String content = shareContent;
        sp.setText(content);
        sp.setImageUrl(shareImg);
        sp.setUrl(shareUrl); // 标题的超链接
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // Moments and QZone look up their platform without passing the activity, unlike the other
        // three.
        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(RefereeDetailsActivity.this,shareUrl);
        spa.setListener(RefereeDetailsActivity.this);
        wechat.setPlatformActionListener(spa);
        wechat.share(sp);
    }

    @Override
    public void shareQQ() {
        // QQ, like Weibo and QZone, attaches the link through setTitleUrl rather than setUrl.
        SinaWeibo.ShareParams qq = new SinaWeibo.ShareParams();
        qq.setTitle(shareTitle);
        qq.setTitleUrl(shareUrl); // 标题的超链接
        String content = shareContent;
        qq.setText(content);
        qq.setImageUrl(shareImg);
        Platform qqPlatform = ShareSDK.getPlatform(RefereeDetailsActivity.this, QQ.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(RefereeDetailsActivity.this,shareUrl);
        spa.setListener(RefereeDetailsActivity.this);
        qqPlatform.setPlatformActionListener(spa);
        qqPlatform.share(qq);
    }

    @Override
    public void shareQzone() {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(shareTitle);
        sp.setTitleUrl(shareUrl); // 标题的超链接
        String content = shareContent;
        sp.setText(content);
        sp.setImageUrl(shareImg);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        SharePlatformActionListener spa = new SharePlatformActionListener(RefereeDetailsActivity.this,shareUrl);
        spa.setListener(RefereeDetailsActivity.this);
        qzone.setPlatformActionListener(spa);
        qzone.share(sp);
    }

    @Override
    public void shareCancel() {

    }
}
