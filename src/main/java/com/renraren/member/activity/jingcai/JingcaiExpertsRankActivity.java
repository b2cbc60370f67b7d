/*
 * Hosts an expert page as tabs: a single-match recommendation or fund tab and two ranking tabs
 * (last ten and all). The Intent extras decide which tabs are built (activity_type) and which one
 * starts selected (toIndex). The header TextViews act as tab buttons: clicks and, in the two
 * "double" modes, horizontal flings all go through changeCurrentTab, which restyles the buttons
 * and then switches the TabHost. The share button calls showShare on the static instance held by
 * the child activity class of the current tab, after checking that instance for null.
 */
package com.renraren.member.activity.jingcai;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.util.Util;

/**
 * 竞彩专家
 * 
 */
public class JingcaiExpertsRankActivity extends TabActivity implements
		View.OnClickListener {
	/**
	 * Set only in init(), and changeCurrentTab reads it, so init() must run before any tab change;
	 * onCreate keeps that order.
	 */
	private TabHost mth;
	/**
	 * Each string is both the TabHost tag and the indicator label. The fund tab and the recommend
	 * tab share this same tag, so code that acts on the first tab also checks activity_type to
	 * tell them apart.
	 */
	private static final String TAB_ONE_TUIJAIN = "单场推荐";
	private static final String TAB_TEN_RANK = "近10排名";
	private static final String TAB_ALL_RANK = "全部排名";
	private TextView tab_one_tuijian;
	private TextView tab_ten_rank;
	private TextView tab_all_rank;
	private TextView title_name;
	private LinearLayout title_btn;
	/**
	 * Read from the launching Intent in onCreate before initView/init, because both branch on
	 * activity_type. toIndex "0", "1" or "2" picks the starting tab; null, empty or any other
	 * value leaves the first added tab current.
	 */
	String id, match_id, activity_type, toIndex;
	RelativeLayout btn_share;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jingcai_experts_rank);
		BaseActivity.tranGroupAndChild(findViewById(R.id.main_layout));
		id = getIntent().getStringExtra("id");
		match_id = getIntent().getStringExtra("match_id");
		activity_type = getIntent().getStringExtra("activity_type");
		toIndex = getIntent().getStringExtra("toIndex");
		// initView must come first: init writes to title_name, title_btn and tab_one_tuijian,
		// which initView looks up.
		initView();
		init();
		// Example: toIndex "2" highlights the all-rank button and switches the TabHost to the
		// all-rank tab.
		if (toIndex != null && !"".equals(toIndex)) {
			if ("0".equals(toIndex)) {
				changeCurrentTab(TAB_ONE_TUIJAIN);
			}
			if ("1".equals(toIndex)) {
				changeCurrentTab(TAB_TEN_RANK);
			}
			if ("2".equals(toIndex)) {
				changeCurrentTab(TAB_ALL_RANK);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The theme colour is read again on every resume rather than once in onCreate.
		findViewById(R.id.linear_top).setBackgroundColor(Color.parseColor(Util.getTeamMapColor(this)));
	}
	private void initView() {
		tab_one_tuijian = (TextView) findViewById(R.id.tab_one_tuijian);
		tab_ten_rank = (TextView) findViewById(R.id.tab_ten_rank);
		tab_all_rank = (TextView) findViewById(R.id.tab_all_rank);
		title_name = (TextView) findViewById(R.id.title_name);
		RelativeLayout close = (RelativeLayout) findViewById(R.id.close);
		title_btn = (LinearLayout) findViewById(R.id.title_btn);
		tab_one_tuijian.setOnClickListener(this);
		tab_ten_rank.setOnClickListener(this);
		tab_all_rank.setOnClickListener(this);
		close.setOnClickListener(this);
		// The first button starts highlighted because the first tab added in init() is the one
		// shown by default.
		tab_one_tuijian.setTextColor(Color.parseColor(Util.getTeamMapColor(this)));
		// The swipe detector is built only in the double modes, which have several tabs; otherwise
		// gestureDetector stays null and dispatchTouchEvent skips it.
		if ("fund_double".equals(activity_type)
				|| "recommend_double".equals(activity_type)) {
			gestureDetector = new GestureDetector(new MyGestureDetector());
			gestureListener = new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return gestureDetector.onTouchEvent(event);
				}
			};
		}
		
		btn_share = (RelativeLayout)findViewById(R.id.btn_share);
		btn_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TabHost th = getTabHost(); 
				// The first-tab tag alone does not say which child is shown, so that branch also
				// tests activity_type.
				String tag= th.getCurrentTabTag(); ;
				if (TAB_ALL_RANK.equals(tag)&&JingcaiExpertsRankAllActivity.jingcaiExpertsRankAllActivity!=null) {
					JingcaiExpertsRankAllActivity.jingcaiExpertsRankAllActivity.showShare();
				}else if (TAB_TEN_RANK.equals(tag)&&JingcaiExpertsRankTenActivity.jingcaiExpertsRankTenActivity!=null) {
					JingcaiExpertsRankTenActivity.jingcaiExpertsRankTenActivity.showShare();
				}else if (TAB_ONE_TUIJAIN.equals(tag)) {
					if (("recommend_single".equals(activity_type)||"recommend_double".equals(activity_type))&&ExpertsReCommendActivity.expertsReCommendActivity!=null) {
						ExpertsReCommendActivity.expertsReCommendActivity.showShare();
					}
					if (("fund_single".equals(activity_type)||"fund_double".equals(activity_type))&&jiancaiFundActivity.jiancaiFundActivity_2!=null) {
						jiancaiFundActivity.jiancaiFundActivity_2.showShare();
					}
				}
			}
		});
	}

	private void init() {
		mth = getTabHost();
		// Tabs are added in a fixed order: first tab, then ten, then all. Swipes move one step
		// along that order.
		mth.clearAllTabs();// 每次都先清空所有的tab
		title_name.setVisibility(View.VISIBLE);
		title_btn.setVisibility(View.GONE);
		// Resulting tab sets: fund_single gives fund only; recommend_single gives recommend only;
		// fund_double gives fund, ten, all; recommend_double gives recommend, ten, all; any other
		// or null type gives just ten and all.
		if ("fund_single".equals(activity_type)
				|| "fund_double".equals(activity_type)) {
			title_name.setText("荐彩基金");
			tab_one_tuijian.setText("荐彩基金");
			TabHost.TabSpec ts0_jiancai = mth.newTabSpec(TAB_ONE_TUIJAIN)
					.setIndicator(TAB_ONE_TUIJAIN);
			// Unlike the recommend tab, the fund tab gets no id or match_id extras.
			ts0_jiancai.setContent(new Intent(this,jiancaiFundActivity.class));
			mth.addTab(ts0_jiancai);
			if ("fund_single".equals(activity_type)) {
				return;
			}
		}
		if ("recommend_single".equals(activity_type)
				|| "recommend_double".equals(activity_type)) {
			title_name.setText("单场推荐");
			tab_one_tuijian.setText("单场推荐");
			TabHost.TabSpec ts0 = mth.newTabSpec(TAB_ONE_TUIJAIN).setIndicator(
					TAB_ONE_TUIJAIN);
			Intent in = new Intent(this, ExpertsReCommendActivity.class);
			in.putExtra("id", id);
			in.putExtra("match_id", match_id);
			ts0.setContent(in);
			mth.addTab(ts0);
			if ("recommend_single".equals(activity_type)) {
				return;
			}
		}
		// Reached only when the ranking tabs are added. The plain title is then replaced by the
		// row of tab buttons.
		title_name.setVisibility(View.GONE);
		title_btn.setVisibility(View.VISIBLE);
		TabHost.TabSpec ts1 = mth.newTabSpec(TAB_TEN_RANK).setIndicator(TAB_TEN_RANK);
		ts1.setContent(new Intent(this, JingcaiExpertsRankTenActivity.class));
		mth.addTab(ts1);
		TabHost.TabSpec ts2 = mth.newTabSpec(TAB_ALL_RANK).setIndicator(TAB_ALL_RANK);
		Intent in = new Intent(this, JingcaiExpertsRankAllActivity.class);
		// Only recommend_double passes a "type" extra to the all-rank page.
		if ("recommend_double".equals(activity_type)) {
			in.putExtra("type", "recommend_double");
		}
		ts2.setContent(in);
		mth.addTab(ts2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			finish();
			break;
		case R.id.tab_one_tuijian:
			changeCurrentTab(TAB_ONE_TUIJAIN);
			break;
		case R.id.tab_ten_rank:
			changeCurrentTab(TAB_TEN_RANK);
			break;
		case R.id.tab_all_rank:
			changeCurrentTab(TAB_ALL_RANK);
			break;
		default:
			break;
		}
	}

	/**
	 * The selected button gets its "_pree" background and the theme colour, and the other two get
	 * normal backgrounds and white text. The TabHost is switched afterwards.
	 */
	public void changeCurrentTab(String tab_tag) {
		if (TAB_ONE_TUIJAIN.equals(tab_tag)) {
			btn_share.setVisibility(View.VISIBLE);
			tab_one_tuijian.setBackgroundResource(R.drawable.biankuang_left_pree);
			tab_ten_rank.setBackgroundResource(R.drawable.biankuang_zhong_normal);
			tab_all_rank.setBackgroundResource(R.drawable.biankuang_right_normal);
			tab_one_tuijian.setTextColor(Color.parseColor(Util.getTeamMapColor(this)));
			tab_ten_rank.setTextColor(Color.parseColor("#ffffff"));
			tab_all_rank.setTextColor(Color.parseColor("#ffffff"));

		} else if (TAB_TEN_RANK.equals(tab_tag)) {
			btn_share.setVisibility(View.VISIBLE);
			tab_one_tuijian.setBackgroundResource(R.drawable.biankuang_left_normal);
			tab_ten_rank.setBackgroundResource(R.drawable.biankuang_zhong_pree);
			tab_all_rank.setBackgroundResource(R.drawable.biankuang_right_normal);
			tab_one_tuijian.setTextColor(Color.parseColor("#ffffff"));
			tab_ten_rank.setTextColor(Color.parseColor(Util.getTeamMapColor(this)));
			tab_all_rank.setTextColor(Color.parseColor("#ffffff"));

		} else if (TAB_ALL_RANK.equals(tab_tag)) {
			btn_share.setVisibility(View.VISIBLE);
			tab_one_tuijian.setBackgroundResource(R.drawable.biankuang_left_normal);
			tab_ten_rank.setBackgroundResource(R.drawable.biankuang_zhong_normal);
			tab_all_rank.setBackgroundResource(R.drawable.biankuang_right_pree);
			tab_one_tuijian.setTextColor(Color.parseColor("#ffffff"));
			tab_ten_rank.setTextColor(Color.parseColor("#ffffff"));
			tab_all_rank.setTextColor(Color.parseColor(Util.getTeamMapColor(this)));		}
		// Skips re-selecting a tab that is already current, for example when toIndex is "0" on a
		// fresh launch.
		if (!mth.getCurrentTabTag().equals(tab_tag)) {
			mth.setCurrentTabByTag(tab_tag);
		}
	}

	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	/**
	 * The onFling velocities are in pixels per second, so a swipe must move over 240 px sideways,
	 * drift at most 250 px vertically, and exceed 200 px/s horizontally.
	 */
	private static final int SWIPE_MIN_DISTANCE = 240;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// If the detector reports the event as handled, the event is turned into ACTION_CANCEL
		// before normal dispatch, so child views abandon their own handling of it.
		if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			TabHost th = getTabHost();
			try {
				// Example: a swipe from x=500 to x=200 moves 300 > 240, so at a velocity of -800
				// it counts as right-to-left and advances first→ten or ten→all. A swipe on the all
				// tab has no next tab, so nothing changes.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
					return false;
				}
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					String tag = th.getCurrentTabTag();
					Log.i("test", "right");
					if (TAB_ONE_TUIJAIN.equals(tag)) {
						changeCurrentTab(TAB_TEN_RANK);
					} else if (TAB_TEN_RANK.equals(tag)) {
						changeCurrentTab(TAB_ALL_RANK);
					}
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					Log.i("test", "left");
					String tag = th.getCurrentTabTag();
					if (TAB_ALL_RANK.equals(tag)) {
						changeCurrentTab(TAB_TEN_RANK);
					} else if (TAB_TEN_RANK.equals(tag)) {
						changeCurrentTab(TAB_ONE_TUIJAIN);
					}
				}
			} catch (Exception e) {
			}
			// Always false, so a fling never makes dispatchTouchEvent cancel the event.
			return false;
		}
	}

}
