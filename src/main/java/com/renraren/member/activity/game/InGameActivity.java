/*
 * Shows a match-detail screen whose collapsing header shrinks and moves the two team badges and
 * the score block as the user scrolls. It reads match, team and league ids from the launching
 * Intent, then builds a three-tab pager (data, referee score, info station) inside a
 * FloatTitleLayout. As the header collapses, the scroll listener maps the collapse percent
 * linearly between pixel bounds computed once in initView, and fades the header text. Fragments
 * register selection listeners through addOnFragmentSelectedListener, and page changes dispatch to
 * them by index. The refresh button and the back() callback reach the data and info-station
 * fragments by their fixed positions in the page list.
 */
package com.renraren.member.activity.game;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renraren.member.BaseFragmentActivity;
import com.renraren.member.R;
import com.renraren.member.activity.HomeTeamActivity;
import com.renraren.member.adapter.fragmentpageradapter.TitleFragmentPagerAdapter;
import com.renraren.member.callback.OnFragmentSelectedListener;
import com.renraren.member.callback.callback;
import com.renraren.member.fragment.game.InGameDataFragment;
import com.renraren.member.fragment.game.InGameInfoStationFragment;
import com.renraren.member.fragment.game.InGameScoreFragment;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.view.floattitlelayout.FloatTitleLayout;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class InGameActivity extends BaseFragmentActivity implements View.OnClickListener, callback{
    /**
     * Min/max pixel bounds for the header animation, filled once in initView. At scroll percent 0
     * each value sits at one end, and at percent 1 at the other.
     */
    private float score_rel_top_max;
    private float score_rel_top_min;
    private int ivAnimMarginMinX;
    private int ivAnimMarginMaxX;
    private int ivAnimMarginMinY;
    private int ivAnimMarginMaxY;
    private float ivAminMinSize;
    private float ivAnimMaxSize;
    private int tvTimeMarginMinY;
    private int tvTimeMarginMaxY;
    public FloatTitleLayout floatTitleLayout;
    public ImageView ivAnimLeft;
    public ImageView ivAnimRight;
    public TextView tvAnimLeft;
    public TextView tvAnimRight;
    public TextView tvAnimCenterTitle;
    public RelativeLayout score_rel;
    public TextView tv_left_goal;
    public TextView tv_right_goal;
    public LinearLayout game_video_btn;
    private RelativeLayout.LayoutParams paramsAnimLeft;
    private RelativeLayout.LayoutParams paramsAnimRight;
    private RelativeLayout.LayoutParams paramsScoreRel;
    /**
     * Listeners are looked up by page index, so the one at position i must belong to page i.
     */
    private List<OnFragmentSelectedListener> listOnFragmentSelectedListener;
    List<Fragment> list;
    public String matchId ;
    public String awayTeamId ;
    public String homeTeamId ;
    public String isSelect="" ;
    public String action="" ;
    public String actionValue="" ;
    public String matchType , league_id , mPageName="比赛详情页";
    public boolean isFragmentLoaded;
    public TextView title_time ;
    RotateAnimation animation ;
    public ImageView refresh ;
    /**
     * Both flags start true; the refresh button sets them to false before it triggers the fragment
     * refreshes.
     */
    public boolean isStartDataDiglog=true ;
    public boolean isStartStationDiglog=true ;
    InGameDataFragment inGameDataFragment ;
    InGameScoreFragment inGameScoreFragment ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_after);
        // The list is created before initView builds the fragments, so registration through
        // addOnFragmentSelectedListener has a target.
        listOnFragmentSelectedListener = new ArrayList<OnFragmentSelectedListener>();
        isFragmentLoaded = false;
        Intent in = getIntent() ;
        matchId =  in.getStringExtra("matchId") ;
        league_id =  in.getStringExtra("league_id") ;
        awayTeamId =  in.getStringExtra("awayTeamId") ;
        homeTeamId =  in.getStringExtra("homeTeamId") ;
        matchType =  in.getStringExtra("matchType") ;

        // getStringExtra returns null for an absent extra, so these fields can lose their ""
        // defaults here.
        isSelect =  in.getStringExtra("isSelect") ;
        action =  in.getStringExtra("action") ;
        actionValue =  in.getStringExtra("actionValue") ;
        initView();
    }

    @SuppressLint("CutPasteId")
	private void initView(){
        // Each bound is converted from dp and, except the two badge sizes, truncated to whole
        // pixels. At density 2, 79dp becomes 158px and 7.5dp becomes 15px.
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
        score_rel = (RelativeLayout) findViewById(R.id.score_rel);
        tv_left_goal = (TextView) findViewById(R.id.tv_left_goal);
        tv_right_goal = (TextView) findViewById(R.id.tv_right_goal);
        title_time = (TextView) findViewById(R.id.title_time);
        game_video_btn = (LinearLayout) findViewById(R.id.game_video_btn);
        game_video_btn.setBackgroundResource(R.drawable.game_live_back_img);
        ImageView image = (ImageView) findViewById(R.id.game_video_img) ;
        image.setBackgroundResource(R.drawable.game_live_img);
        TextView title = (TextView) findViewById(R.id.game_video_text) ;
        title.setText("观看直播");
        // Badges open team pages only when a league id is present and it isn't "9"; otherwise they
        // get no click listener.
        if(league_id !=null){
            if(!league_id.equals("9")){
                ivAnimLeft.setOnClickListener(this);
                ivAnimRight.setOnClickListener(this);
            }
        }


        // The order of the list matters: the refresh handler and back() cast index 0 to
        // InGameDataFragment and index 2 to InGameInfoStationFragment.
        TitleFragmentPagerAdapter adapter = new TitleFragmentPagerAdapter(getSupportFragmentManager());
        list = new ArrayList<Fragment>();
        inGameDataFragment = new InGameDataFragment() ;
        inGameScoreFragment = new InGameScoreFragment() ;
        list.add(inGameDataFragment);
        list.add(inGameScoreFragment);
        list.add(new InGameInfoStationFragment());
        List<String> titleList = new ArrayList<String>();
        titleList.add("数据");
        titleList.add("裁判评分");
        titleList.add("情报站");
        adapter.addTitle(titleList);
        adapter.addItem(list);
        floatTitleLayout.setAdapter(adapter);
        floatTitleLayout.setOnFloatTitleScrollListener(new MyOnFloatTitleScrollListener());
        floatTitleLayout.setOnPageChangeListener(new MyOnPageChangeListener());
        floatTitleLayout.indicator.setOnPageChangeListener(new MyOnPageChangeListener());
        findViewById(R.id.title_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The icon rotates 365 degrees around its own centre each second, and 100 repeats make 101
        // cycles in all.
        animation = new RotateAnimation(0, 365, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);//设置动画持续时间
        animation.setRepeatCount(100);//设置重复次数
        refresh = (ImageView) findViewById(R.id.refresh) ;
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the refresh with the match id, where "" + turns a null id into the text
                // "null". It then clears both flags before the data and info-station fragments
                // reload.
                ClickEvent.add(InGameActivity.this,"refreshMatchDetails","matchId",""+matchId);
                ClickEvent.add(InGameActivity.this,"refreshMatchData");
                isStartDataDiglog = false ;
                isStartStationDiglog=false;
                refresh.startAnimation(animation);
                ((InGameDataFragment)list.get(0)).mainRefresh();
                ((InGameInfoStationFragment)list.get(2)).mainRefresh();
            }
        });


        game_video_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Live viewing is delegated to the data fragment. The button is hidden once the
                // header is 40% collapsed, so it can only be clicked near the top.
                inGameDataFragment.liveSourceClick();
            }
        });

    }



    /**
     * Both badges open HomeTeamActivity with type "1", the left one with the home team id and the
     * right one with the away team id. These ids are passed as strings, so a missing id arrives as
     * "null".
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_anim_left:
            {
                Intent in = new Intent() ;
                in.setClass(InGameActivity.this, HomeTeamActivity.class);
                in.putExtra("type","" + 1);
                in.putExtra("ID", "" + homeTeamId);
                startActivity(in);
            }
            break ;
            case R.id.iv_anim_right:{
                Intent in = new Intent() ;
                in.setClass(InGameActivity.this, HomeTeamActivity.class);
                in.putExtra("type","" + 1);
                in.putExtra("ID","" + awayTeamId );
                startActivity(in);
            }
            break ;
        }
    }

    private final class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            // The null check covers only the element itself. Selecting page i needs at least i+1
            // registered listeners, in page order.
            if (listOnFragmentSelectedListener != null && listOnFragmentSelectedListener.get(i) != null) {
                listOnFragmentSelectedListener.get(i).onFragmentSelected(i);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * Listeners are appended, so registration order decides which page index each one answers.
     */
    public void addOnFragmentSelectedListener(OnFragmentSelectedListener listener) {
        listOnFragmentSelectedListener.add(listener);
    }

    /**
     * Uses the display density, so 1dp equals density pixels. Without a context it returns -1, and
     * every bound derived in initView would then be -1.
     */
    private float dp2Px(float dp) {
        if(context == null) {
            return -1;
        }
        return dp * context.getResources().getDisplayMetrics().density;
    }

    private final class MyOnFloatTitleScrollListener implements FloatTitleLayout.OnFloatTitleScrollListener {

        @Override
        public void onFloatTitleScroll(int maxDistance, int currDistance, float percent) {
            // Alpha falls linearly from 1 at percent 0 to 0 at percent 0.4. For example, percent
            // 0.2 gives 1 - 0.5 = 0.5. Past 0.4 the text stays transparent and the video button is
            // removed from layout.
            if(percent < 0.4) {
                tvAnimLeft.setAlpha(1 - (2.5f * percent));
                tvAnimRight.setAlpha(1 - (2.5f * percent));
                tvAnimCenterTitle.setAlpha(1 - (2.5f * percent));
                title_time.setAlpha(1 - (2.5f * percent));
                game_video_btn.setAlpha(1 - (2.5f * percent));
                game_video_btn.setVisibility(View.VISIBLE);
            } else {
                tvAnimLeft.setAlpha(0);
                tvAnimRight.setAlpha(0);
                tvAnimCenterTitle.setAlpha(0);
                title_time.setAlpha(0);
                game_video_btn.setAlpha(0);
                game_video_btn.setVisibility(View.GONE);
            }

            // Badge size shrinks linearly from 60dp to 29dp. At density 2 and percent 0.5 it is
            // 120 - (120 - 58) * 0.5 = 89px.
            int ivAnimSize = (int) (ivAnimMaxSize - ((ivAnimMaxSize - ivAminMinSize) * percent));
            // The params are created lazily from the views' measured sizes on the first scroll
            // event, then reused. Later calls only overwrite margins, size and rules.
            paramsAnimLeft = paramsAnimLeft == null ? new RelativeLayout.LayoutParams(ivAnimLeft.getWidth(), ivAnimLeft.getHeight()) : paramsAnimLeft;
            paramsAnimRight = paramsAnimRight == null ? new RelativeLayout.LayoutParams(ivAnimRight.getWidth(), ivAnimRight.getHeight()) : paramsAnimRight;
            paramsScoreRel=paramsScoreRel==null?new RelativeLayout.LayoutParams(score_rel.getWidth(),score_rel.getHeight()):paramsScoreRel;
            //设置图片边距和宽高
            paramsAnimLeft.leftMargin = (int) (ivAnimMarginMinX + ((ivAnimMarginMaxX - ivAnimMarginMinX)) * percent);
            paramsAnimLeft.topMargin = (int) (ivAnimMarginMaxY - ((ivAnimMarginMaxY - ivAnimMarginMinY)) * percent);
            paramsAnimLeft.width = ivAnimSize;
            paramsAnimLeft.height = ivAnimSize;
            ivAnimLeft.setLayoutParams(paramsAnimLeft);

            // The right badge mirrors the left one: the same interpolated margin is applied as
            // rightMargin and pinned to the parent's right edge.
            paramsAnimRight.rightMargin = (int) (ivAnimMarginMinX + ((ivAnimMarginMaxX - ivAnimMarginMinX)) * percent);
            paramsAnimRight.topMargin = (int) (ivAnimMarginMaxY - ((ivAnimMarginMaxY - ivAnimMarginMinY)) * percent);
            paramsAnimRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsAnimRight.width = ivAnimSize;
            paramsAnimRight.height = ivAnimSize;
            ivAnimRight.setLayoutParams(paramsAnimRight);

            // The score block's top margin moves from 79dp to 9dp and stays horizontally centred.
            // For example, at density 1 and percent 0.5 it is 79 - 70 * 0.5 = 44px.
            int topMargin = (int) (score_rel_top_max - ((score_rel_top_max - score_rel_top_min)) * percent);
            paramsScoreRel.topMargin=topMargin;
            paramsScoreRel.addRule(RelativeLayout.CENTER_HORIZONTAL);
            score_rel.setLayoutParams(paramsScoreRel);

        }
    }
    /**
     * Callback entry point that asks the data fragment to reload its guess info. Any exception,
     * including a failed cast or index, is printed and not rethrown.
     */
    @Override
    public void back() {
        try {
            ((InGameDataFragment)list.get(0)).showGuessInfoByHttp();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Recolours the tab indicator each time the screen returns to the foreground. The null checks
     * skip this if the layout or indicator is missing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (floatTitleLayout != null && floatTitleLayout.indicator != null) {
            floatTitleLayout.indicator.updateColor();
        }
    }
}
