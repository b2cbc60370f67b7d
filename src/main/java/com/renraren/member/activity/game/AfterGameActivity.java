/*
 * Shows the after-match screen: a collapsing header with both team logos, the score and the time,
 * above a pager with three tabs for data, referee scores and the info station. As the
 * FloatTitleLayout scrolls, it reports a progress value that MyOnFloatTitleScrollListener uses to
 * fade the header labels and to shrink and move the logos and score block between dp limits
 * measured in initView. Fragments register OnFragmentSelectedListener objects, which page changes
 * call by position. onCreate posts message 1 so the handler opens the info station tab, and the
 * callback method back asks the data fragment to reload its guess info.
 */
package com.renraren.member.activity.game;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.renraren.member.BaseFragmentActivity;
import com.renraren.member.R;
import com.renraren.member.activity.HomeTeamActivity;
import com.renraren.member.adapter.fragmentpageradapter.TitleFragmentPagerAdapter;
import com.renraren.member.callback.OnFragmentSelectedListener;
import com.renraren.member.callback.callback;
import com.renraren.member.fragment.game.AfterGameDataFragment;
import com.renraren.member.fragment.game.AfterGameInfoStationFragment;
import com.renraren.member.fragment.game.AfterGameScoreFragment;
import com.renraren.member.view.floattitlelayout.FloatTitleLayout;

import java.util.ArrayList;
import java.util.List;

@TargetApi(11)
public class AfterGameActivity extends BaseFragmentActivity implements View.OnClickListener ,callback{
    public FloatTitleLayout floatTitleLayout;
    TitleFragmentPagerAdapter adapter;
    List<Fragment> list;
    AfterGameDataFragment afterGameDataFragment;
    AfterGameScoreFragment afterGameScoreFragment;

    public LinearLayout game_video_btn;
    public boolean isFragmentLoaded;
    public String matchId,league_id,awayTeamId,homeTeamId;
    public String matchType ;

    private List<OnFragmentSelectedListener> listOnFragmentSelectedListener;
    public String isSelect="";
    public String action ="",actionValue = "";
    /**
     * These are pixel limits converted from dp in initView. The scroll listener interpolates
     * between each Min and Max pair as progress goes from 0 to 1.
     */
    private int ivAnimMarginMaxX,ivAnimMarginMaxY,ivAnimMarginMinX,ivAnimMarginMinY,tvTimeMarginMinY,tvTimeMarginMaxY;
    private float ivAminMinSize,ivAnimMaxSize,score_rel_top_max,score_rel_top_min;
    /**
     * Each is built on the first scroll from the view's current size and reused on every later
     * call.
     */
    private LayoutParams paramsAnimLeft,paramsAnimRight,paramsScoreRel;

    public RelativeLayout score_rel;

    public ImageView ivAnimLeft,ivAnimRight;
    public TextView tvAnimLeft,tvAnimRight,tvAnimCenterTitle,title_time,tv_left_goal,tv_right_goal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_after);
        listOnFragmentSelectedListener=new ArrayList<OnFragmentSelectedListener>();
        isFragmentLoaded=false;
        Intent intent=this.getIntent();
        matchId=intent.getStringExtra("matchId");
        league_id=intent.getStringExtra("league_id");
        awayTeamId=intent.getStringExtra("awayTeamId");
        homeTeamId=intent.getStringExtra("homeTeamId");
        matchType = intent.getStringExtra("matchType");
        isSelect = intent.getStringExtra("isSelect");
        action = intent.getStringExtra("action");
        actionValue = intent.getStringExtra("actionValue");
        //隐藏刷新按钮
        findViewById(R.id.refresh).setVisibility(View.INVISIBLE);
        initView();
        myHandler.sendEmptyMessage(1);
    }
    @SuppressLint("CutPasteId")
    private void initView(){
        // Each value is the density times dp, truncated to whole pixels; for example, 79 dp at
        // density 3 is 237 px.
        score_rel_top_max = (int) dp2Px(79);
        score_rel_top_min = (int) dp2Px(9);
        ivAnimMarginMinX = (int) dp2Px(36);
        ivAnimMarginMaxX = (int) dp2Px(90);
        ivAnimMarginMinY = (int) dp2Px(7.5f);
        ivAnimMarginMaxY = (int) dp2Px(56);
        ivAminMinSize = dp2Px(29);
        ivAnimMaxSize = dp2Px(60);
        tvTimeMarginMinY = (int) dp2Px(5);
        tvTimeMarginMaxY = (int) dp2Px(88);

        floatTitleLayout = (FloatTitleLayout) findViewById(R.id.ftl);
        ivAnimLeft = (ImageView) findViewById(R.id.iv_anim_left);
        ivAnimRight = (ImageView) findViewById(R.id.iv_anim_right);
        tvAnimLeft = (TextView) findViewById(R.id.tv_anim_left);
        tvAnimRight = (TextView) findViewById(R.id.tv_anim_right);
        tvAnimCenterTitle = (TextView) findViewById(R.id.tv_anim_center_title);
        game_video_btn = (LinearLayout) findViewById(R.id.game_video_btn);
        // Logo taps open the team page only when league_id is present and not "9"; otherwise the
        // logos get no click listener.
        if(league_id != null && !league_id.equals("9")){
            ivAnimLeft.setOnClickListener(this);
            ivAnimRight.setOnClickListener(this);
        }
        score_rel = (RelativeLayout) findViewById(R.id.score_rel);
        tv_left_goal = (TextView) findViewById(R.id.tv_left_goal);
        tv_right_goal = (TextView) findViewById(R.id.tv_right_goal);
        title_time  = (TextView) findViewById(R.id.title_time);
        adapter=new TitleFragmentPagerAdapter( getSupportFragmentManager() );
        list = new ArrayList<>();
        afterGameDataFragment = new AfterGameDataFragment();
        afterGameScoreFragment = new AfterGameScoreFragment();
        // The order of list must match listTitle, and index 0 must stay the data fragment, because
        // back casts list.get(0).
        list.add(afterGameDataFragment);
        list.add(afterGameScoreFragment);
        list.add(new AfterGameInfoStationFragment());
        List<String> listTitle = new ArrayList<>();
        listTitle.add("数据");
        listTitle.add("裁判评分");
        listTitle.add("情报站");
        adapter.addTitle(listTitle);
        adapter.addItem( list );

        //绑定适配器
        floatTitleLayout.setAdapter( adapter );
        floatTitleLayout.setTitleHeight(44);
        floatTitleLayout.setPagerScrollType(FloatTitleLayout.PagerScrollType.scrollSmooh);
        floatTitleLayout.setOnFloatTitleScrollListener(new MyOnFloatTitleScrollListener());
        floatTitleLayout.setOnPageChangeListener(new MyOnPageChangeListener());

        floatTitleLayout.indicator.setOnPageChangeListener(new MyOnPageChangeListener());
        findViewById(R.id.title_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //视频直播
        game_video_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                afterGameDataFragment.liveSourceClick();
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_anim_left:
                // The left logo opens the home team and the right logo the away team, both with
                // type 1. Because of the "" + concatenation, a missing id is sent as the text
                // null.
                Intent in = new Intent();
                in.setClass(AfterGameActivity.this, HomeTeamActivity.class);
                in.putExtra("type", "1");
                in.putExtra("ID",""+homeTeamId);
                startActivity(in);
                break;
            case R.id.iv_anim_right:
                Intent in2 = new Intent();
                in2.setClass(AfterGameActivity.this, HomeTeamActivity.class);
                in2.putExtra("type", "1");
                in2.putExtra("ID",""+awayTeamId);
                startActivity(in2);
                break;
            default:
                break;
        }
    }

    private final class MyOnFloatTitleScrollListener implements FloatTitleLayout.OnFloatTitleScrollListener{

        @Override
        public void onFloatTitleScroll(int maxDistance, int currDistance,float progress) {
            // The labels fade linearly and reach alpha 0 at progress 0.4; for example, 0.2 gives 1
            // - 0.5 = 0.5. Beyond that point they stay transparent, and the video button is set to
            // GONE so it takes no space or taps.
            if(progress<0.4){
                tvAnimLeft.setAlpha(1f-progress*2.5f);
                tvAnimRight.setAlpha(1f-progress*2.5f);
                tvAnimCenterTitle.setAlpha(1f-progress*2.5f);
                title_time.setAlpha(1f-progress*2.5f);
                game_video_btn.setAlpha(1f-progress*2.5f);
                game_video_btn.setVisibility(View.VISIBLE);

            }else{
                tvAnimLeft.setAlpha(0);
                tvAnimRight.setAlpha(0);
                tvAnimCenterTitle.setAlpha(0);
                title_time.setAlpha(0);
                game_video_btn.setAlpha(0);
                game_video_btn.setVisibility(View.GONE);
            }

            // The logo side shrinks from ivAnimMaxSize to ivAminMinSize. With density 1 and
            // progress 0.5, that is 60 - 31 * 0.5 = 44.5, cast to 44 px.
            int size = (int) (ivAnimMaxSize-(ivAnimMaxSize-ivAminMinSize)*progress);
            paramsAnimLeft = paramsAnimLeft==null?new LayoutParams( ivAnimLeft.getWidth(), ivAnimLeft.getHeight()):paramsAnimLeft;
            paramsAnimRight = paramsAnimRight==null?new LayoutParams( ivAnimRight.getWidth(), ivAnimRight.getHeight()):paramsAnimRight;
            paramsScoreRel = paramsScoreRel==null?new LayoutParams(score_rel.getWidth(), score_rel.getHeight()):paramsScoreRel;

            // The horizontal margin grows from 36 dp toward 90 dp while the top margin shrinks
            // from 56 dp toward 7.5 dp, pulling both logos inward and up together.
            paramsAnimLeft.leftMargin = (int) (ivAnimMarginMinX+(ivAnimMarginMaxX-ivAnimMarginMinX)*progress);
            paramsAnimLeft.topMargin = (int) (ivAnimMarginMaxY-(ivAnimMarginMaxY-ivAnimMarginMinY)*progress);
            paramsAnimLeft.width = size;
            paramsAnimLeft.height = size;
            ivAnimLeft.setLayoutParams(paramsAnimLeft);

            paramsAnimRight.rightMargin = (int) (ivAnimMarginMinX+(ivAnimMarginMaxX-ivAnimMarginMinX)*progress);
            paramsAnimRight.topMargin = (int) (ivAnimMarginMaxY-(ivAnimMarginMaxY-ivAnimMarginMinY)*progress);
            // Fresh LayoutParams carry none of the XML rules, so right alignment and horizontal
            // centring are added back here. The left logo needs no rule, since a RelativeLayout
            // child sits at the top left by default.
            paramsAnimRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsAnimRight.width = size;
            paramsAnimRight.height = size;
            ivAnimRight.setLayoutParams(paramsAnimRight);

            paramsScoreRel.topMargin = (int) (score_rel_top_max-(score_rel_top_max-score_rel_top_min)*progress);
            paramsScoreRel.addRule(RelativeLayout.CENTER_HORIZONTAL );
            score_rel.setLayoutParams(paramsScoreRel);
        }
    }
    private final class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrollStateChanged(int state) {}

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            // Listeners are looked up by page position, so fragments must register in page order.
            // If fewer than position + 1 have registered, get throws rather than returning null.
            if(listOnFragmentSelectedListener==null|| listOnFragmentSelectedListener.get(position)==null) return;
            listOnFragmentSelectedListener.get(position).onFragmentSelected(position);
        }}

    public void addOnFragmentSelectedListener(OnFragmentSelectedListener onFragmentSelectedListener){
        listOnFragmentSelectedListener.add(onFragmentSelectedListener);
    }

    private float dp2Px(float dp) {
        // Returns -1 when the inherited context field is null, which turns every limit set in
        // initView into -1 px.
        return context == null ? -1 : context.getResources().getDisplayMetrics().density * dp;
    }

    @Override
    public void back() {
        // Implements back from the callback interface. Any failure here, such as a cast or index
        // error, is printed and ignored.
        try{
            AfterGameDataFragment afterGameDataFragment = (AfterGameDataFragment) list.get(0);
            afterGameDataFragment.showGuessInfoByHttp();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public String mPageName = "比赛详情页";
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (floatTitleLayout != null&&floatTitleLayout.indicator != null) {
            floatTitleLayout.indicator.updateColor();
        }
    }

    /**
     * The handler is created without a Looper argument while the activity is constructed on the
     * main thread, so its messages run there. Message 1 from onCreate is handled on a later turn
     * of the loop, after the pager and indicator are set up, and selects index 2, the info station
     * tab.
     */
    Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://切换到情报站
                    floatTitleLayout.indicator.setCurrentItem(2);
            }
            super.handleMessage(msg);
        }
    };

}
