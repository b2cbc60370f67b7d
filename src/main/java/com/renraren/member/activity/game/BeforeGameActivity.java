/*
 * Shows the pre-match screen for one match, whose IDs arrive as intent extras, as a two-page pager
 * (data and info station) below a header that collapses as the user scrolls. While the header
 * collapses, a scroll listener fades the header text and shrinks and moves the team logos and
 * match time by the scroll fraction. The fragment list built in initView is shared by the refresh
 * button, the game_live_btn button and back(), which cast its entries by index, so page order must
 * stay data first, info station second. Fragments can register selection listeners, which are
 * called by page index.
 */
package com.renraren.member.activity.game;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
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
import com.renraren.member.fragment.game.BeforeGameDataFragment;
import com.renraren.member.fragment.game.BeforeGameInfoStationFragment;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.view.floattitlelayout.FloatTitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The header fading relies on View.setAlpha, which first appeared in API 11 (Honeycomb).
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BeforeGameActivity extends BaseFragmentActivity implements View.OnClickListener, callback {
    // 顶部切换layout
    public FloatTitleLayout floatTitleLayout;
    /**
     * Team logos that slide and shrink in the collapsing header. When league_id is non-null and
     * not "9", tapping a logo opens that team's page.
     */
    public ImageView ivAnimLeft, ivAnimRight;
    public TextView tvAnimLeft, tvAnimRight, tvAnimCenterTitle,
            tvAnimCenterTime;
    public TextView title_time;
    /**
     * Logo edge length in pixels, interpolated from the max (scroll fraction 0) to the min
     * (fraction 1).
     */
    private float ivAminMinSize, ivAnimMaxSize;
    /**
     * Horizontal logo margin in pixels. It grows from min to max as the header collapses, pushing
     * the logos inward.
     */
    private int ivAnimMarginMinX, ivAnimMarginMaxX;
    /**
     * Vertical logo margin in pixels. It shrinks from max to min as the header collapses.
     */
    private int ivAnimMarginMinY, ivAnimMarginMaxY;
    /**
     * Created on the first scroll callback from the views' current size, then reused and changed
     * in place on every later callback.
     */
    private RelativeLayout.LayoutParams paramsAnimLeft, paramsAnimRight,
            paramsAnimCenterTime;
    /**
     * Top margin of the centre time text in pixels, moving from max down to min.
     */
    private int tvTimeMarginMinY, tvTimeMarginMaxY;
    public String mPageName = "比赛详情页";
    /**
     * Read from intent extras in onCreate. Any of them may be null if the caller left the extra
     * out.
     */
    public String matchId, awayTeamId, homeTeamId, matchType, league_id;
    List<Fragment> list;
    /**
     * Indexed by registration order. The listener at index N is the one told when page N is
     * selected, so callers must register in page order.
     */
    private List<OnFragmentSelectedListener> listOnFragmentSelectedListener;
    public LinearLayout game_live_btn;
    public ImageView refresh ;
    public BeforeGameDataFragment beforeGameDataFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_before);
        listOnFragmentSelectedListener = new ArrayList<OnFragmentSelectedListener>();
        Intent intent = getIntent();
        matchId = intent.getStringExtra("matchId");
        league_id = intent.getStringExtra("league_id");
        awayTeamId = intent.getStringExtra("awayTeamId");
        homeTeamId = intent.getStringExtra("homeTeamId");
        matchType = intent.getStringExtra("matchType");
        // initView must run before the handler message is sent, because handleMessage touches
        // floatTitleLayout.
        initView();

        // For "news" entries the second tab is opened. The switch is posted through the handler,
        // so it runs on a later main-loop pass, after onCreate returns.
        if (matchType != null && matchType.equals("news")) {
            try {
                myHandler.sendEmptyMessage(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("CutPasteId")
    private void initView() {
        // 初始绝对图片大小转化
        ivAnimMarginMinX = (int) dp2Px(36);
        ivAnimMarginMaxX = (int) dp2Px(90);
        ivAnimMarginMinY = (int) dp2Px(7.5f);
        ivAnimMarginMaxY = (int) dp2Px(56);
        // 初始比赛时间大小转化
        tvTimeMarginMinY = (int) dp2Px(5);
        tvTimeMarginMaxY = (int) dp2Px(79);
        // max 60 min 29
        ivAminMinSize = dp2Px(29);
        ivAnimMaxSize = dp2Px(60);

        floatTitleLayout = (FloatTitleLayout) findViewById(R.id.ftl);

        ivAnimLeft = (ImageView) findViewById(R.id.iv_anim_left);
        ivAnimRight = (ImageView) findViewById(R.id.iv_anim_right);
        tvAnimLeft = (TextView) findViewById(R.id.tv_anim_left);
        tvAnimRight = (TextView) findViewById(R.id.tv_anim_right);
        tvAnimCenterTitle = (TextView) findViewById(R.id.tv_anim_center_title);
        tvAnimCenterTime = (TextView) findViewById(R.id.tv_anim_center_time);
        title_time = (TextView) findViewById(R.id.title_time);

        game_live_btn = (LinearLayout) findViewById(R.id.game_live_btn);
        if (league_id != null && !league_id.equals("9")) {
            ivAnimLeft.setOnClickListener(this);
            ivAnimRight.setOnClickListener(this);
        }

        TitleFragmentPagerAdapter adapter = new TitleFragmentPagerAdapter(getSupportFragmentManager());
        list = new ArrayList<Fragment>();
        beforeGameDataFragment = new BeforeGameDataFragment();
        list.add(beforeGameDataFragment);
        list.add(new BeforeGameInfoStationFragment());
        List<String> listTitle = new ArrayList<String>();
        listTitle.add("数据");
        listTitle.add("情报站");
        adapter.addTitle(listTitle);
        adapter.addItem(list);
        floatTitleLayout.setAdapter(adapter);
        floatTitleLayout.setTitleHeight(44);
        floatTitleLayout.setPagerScrollType(FloatTitleLayout.PagerScrollType.scrollSmooh);
        floatTitleLayout
                .setOnFloatTitleScrollListener(new MyOnFloatTitleScrollListener());
        floatTitleLayout.setOnPageChangeListener(new MyOnPageChangeListener());
        floatTitleLayout.indicator
                .setOnPageChangeListener(new MyOnPageChangeListener());


        // Spins the refresh icon about its own centre, 1000 ms per turn. A repeat count of 100
        // allows up to 101 turns.
        final RotateAnimation animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);//设置动画持续时间
        animation.setRepeatCount(100);//重复100次
        refresh = (ImageView) findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickEvent.add(BeforeGameActivity.this, "refreshMatchDetails", "matchId", "" + matchId);
                ClickEvent.add(BeforeGameActivity.this, "refreshMatchData");
                // Both flags are reset to false before the two fragments are asked to reload.
                isStartDataDiglog = false;
                isStartStationDiglog = false;
                refresh.startAnimation(animation);
                ((BeforeGameDataFragment)list.get(0)).mainRefresh();
                ((BeforeGameInfoStationFragment)list.get(1)).mainRefresh();
            }
        });

        findViewById(R.id.title_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        game_live_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The live button is forwarded to the data fragment, which handles it.
                beforeGameDataFragment.liveSourceClick();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Both logos open HomeTeamActivity with type "1". They differ only in the team ID they
        // pass. Because of the "" + concatenation, a missing ID is sent as the string "null".
        switch (v.getId()) {
            case R.id.iv_anim_left:
                Intent intent = new Intent();
                intent.setClass(BeforeGameActivity.this,
                        HomeTeamActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("ID", "" + homeTeamId);
                startActivity(intent);
                break;
            case R.id.iv_anim_right:
                Intent intent1 = new Intent();
                intent1.setClass(BeforeGameActivity.this,
                        HomeTeamActivity.class);
                intent1.putExtra("type", "1");
                intent1.putExtra("ID", "" + awayTeamId);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    private final class MyOnFloatTitleScrollListener implements
            FloatTitleLayout.OnFloatTitleScrollListener {

        @Override
        public void onFloatTitleScroll(int flag, int distance, float present) {
            if (present < 0.4) {
                tvAnimLeft.setAlpha(1 - present * 2.5f);
                tvAnimRight.setAlpha(1 - present * 2.5f);
                tvAnimCenterTitle.setAlpha(1 - present * 2.5f);
                title_time.setAlpha(1 - present * 2.5f);
                game_live_btn.setAlpha(1 - present * 2.5f);
            } else {
                tvAnimLeft.setAlpha(0);
                tvAnimRight.setAlpha(0);
                tvAnimCenterTitle.setAlpha(0);
                title_time.setAlpha(0);
                game_live_btn.setAlpha(0);
            }

            // Linear interpolation. At density 2 the max is 120 px and the min 58 px, so present
            // 0.5 gives 120 - 62 * 0.5 = 89 px.
            int sizeIvTeamLogo = (int) (ivAnimMaxSize - (ivAnimMaxSize - ivAminMinSize)
                    * present);

            // The params are built once from the view's size at that moment. Later calls overwrite
            // width, height and margins, so the initial size matters only until the assignments
            // below.
            paramsAnimLeft = paramsAnimLeft == null
                    ? new RelativeLayout.LayoutParams(ivAnimLeft.getWidth(),
                    ivAnimLeft.getHeight())
                    : paramsAnimLeft;

            paramsAnimRight = paramsAnimRight == null
                    ? new RelativeLayout.LayoutParams(ivAnimRight.getWidth(),
                    ivAnimRight.getHeight())
                    : paramsAnimRight;

            paramsAnimCenterTime = paramsAnimCenterTime == null
                    ? new RelativeLayout.LayoutParams(tvAnimCenterTime.getWidth(),
                    tvAnimCenterTime.getHeight())
                    : paramsAnimCenterTime;

            // The left margin grows, 36dp to 90dp, while the top margin falls, 56dp to 7.5dp. This
            // draws the logo in and up toward the title bar.
            paramsAnimLeft.leftMargin = (int) (ivAnimMarginMinX + (ivAnimMarginMaxX - ivAnimMarginMinX)
                    * present);
            paramsAnimLeft.topMargin = (int) (ivAnimMarginMaxY - (ivAnimMarginMaxY - ivAnimMarginMinY)
                    * present);

            paramsAnimLeft.width = sizeIvTeamLogo;
            paramsAnimLeft.height = sizeIvTeamLogo;

            ivAnimLeft.setLayoutParams(paramsAnimLeft);

            paramsAnimRight.rightMargin = (int) (ivAnimMarginMinX + (ivAnimMarginMaxX - ivAnimMarginMinX)
                    * present);
            paramsAnimRight.topMargin = (int) (ivAnimMarginMaxY - (ivAnimMarginMaxY - ivAnimMarginMinY)
                    * present);
            // The right logo is anchored to the parent's right edge so rightMargin mirrors the
            // left logo's leftMargin. The rule is re-added on every call.
            paramsAnimRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            paramsAnimRight.width = sizeIvTeamLogo;
            paramsAnimRight.height = sizeIvTeamLogo;

            ivAnimRight.setLayoutParams(paramsAnimRight);

            // The time text rises from 79dp to 5dp and stays horizontally centred.
            paramsAnimCenterTime.topMargin = (int) (tvTimeMarginMaxY - (tvTimeMarginMaxY - tvTimeMarginMinY)
                    * present);
            paramsAnimCenterTime.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tvAnimCenterTime.setLayoutParams(paramsAnimCenterTime);

        }
    }

    private final class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The listener is chosen by the selected page index, so registration order decides
            // which listener hears about which page.
            if (listOnFragmentSelectedListener != null
                    && listOnFragmentSelectedListener.get(position) != null) {
                listOnFragmentSelectedListener.get(position).onFragmentSelected(
                        position);
            }
        }
    }

    public void addOnFragmentSelectedListener(
            OnFragmentSelectedListener onFragmentSelectedListener) {
        listOnFragmentSelectedListener.add(onFragmentSelectedListener);

    }

    /**
     * 将dp转化为px
     */
    private float dp2Px(float dp) {
        if (context == null) {
            return -1;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dp * dm.density;
    }

    public boolean isStartDataDiglog = true;
    public boolean isStartStationDiglog = true;
    /**
     * Created when the activity is constructed, so messages are handled on the main thread.
     * Message 1 selects the second page through the indicator. Other codes are ignored.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    floatTitleLayout.indicator.setCurrentItem(1);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    public void back() {
        try{
            ((BeforeGameDataFragment)list.get(0)).mainRefresh();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the indicator colours on every return to the screen. The null checks guard
        // against a layout or indicator that was never set up.
        if (floatTitleLayout != null && floatTitleLayout.indicator != null) {
            floatTitleLayout.indicator.updateColor();
        }
    }
}
