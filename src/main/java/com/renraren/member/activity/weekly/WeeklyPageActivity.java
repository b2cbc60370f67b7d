/*
 * Hosts the welfare pages in a ViewPager with a row of three tab labels kept in step with it. A
 * tap on a label moves the pager. Every page change, whether from a tap or a swipe, calls
 * selectTab to recolour the labels. The adapter keeps turnTableFragment pointing at the fragment
 * instance the pager really shows, so other pages can reach it.
 */
package com.renraren.member.activity.weekly;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.fragment.weekly.TurnTableFragment;
import com.renraren.member.fragment.weekly.WeeklyInfoFragment;
import com.renraren.member.fragment.weekly.WeeklyTaskFragment;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 福利页: weekly sign-in, tasks and the turntable as three pages under three tabs. The "index"
 * extra ("0" … "2") picks the page to open on. The pages reach the turntable through the public
 * turnTableFragment field to refresh its gold list after a sign-in or a reward.
 */
public class WeeklyPageActivity extends BaseActivity implements View.OnClickListener {
	public TurnTableFragment turnTableFragment;
	private ViewPager viewPager;
	private TextView[] navTitle = new TextView[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weekly_layout);
		((TextView) findViewById(R.id.title_name)).setText("福利");
		findViewById(R.id.back).setOnClickListener(this);
		navTitle[0] = (TextView) findViewById(R.id.tv_weekly_info);
		navTitle[1] = (TextView) findViewById(R.id.tv_weekly_task);
		navTitle[2] = (TextView) findViewById(R.id.tv_weekly_truntable);
		for (TextView tv : navTitle) {
			tv.setOnClickListener(this);
		}

		List<Fragment> fragmentList = new ArrayList<Fragment>();
		turnTableFragment = new TurnTableFragment();
		fragmentList.add(new WeeklyInfoFragment());
		fragmentList.add(new WeeklyTaskFragment());
		fragmentList.add(turnTableFragment);
		viewPager = (ViewPager) findViewById(R.id.pager);
		// A limit of 2 around any of the three pages keeps all of them alive, so no page is
		// destroyed while switching.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), fragmentList));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// A missing extra makes parseInt throw NumberFormatException, as does text like "a", and
		// both leave index at 0. An out-of-range value such as "5" is reset to 0 below.
		int index = 0;
		try {
			index = Integer.parseInt(getIntent().getStringExtra("index"));
		} catch (NumberFormatException e) {
			// no or bad index: first page
		}
		if (index < 0 || index >= navTitle.length) {
			index = 0;
		}
		viewPager.setCurrentItem(index);
		// Called directly because setCurrentItem to the page already shown, such as 0 at start,
		// does not fire onPageSelected.
		selectTab(index);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
		// Reads the skin colour again each time the screen returns.
		selectTab(viewPager.getCurrentItem());
	}

	/** Colours the chosen tab in the skin's tab-bar text colour and the others grey. */
	private void selectTab(int position) {
		int selected;
		try {
			// Any failure to get or parse the skin colour falls back to the default green.
			selected = Color.parseColor(Util.getSkinTemplateBean(this).getTab_bar_background_text_color());
		} catch (Exception e) {
			selected = Color.parseColor("#2a9918");
		}
		for (int i = 0; i < navTitle.length; i++) {
			navTitle[i].setTextColor(i == position ? selected : Color.parseColor("#7a7a7a"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_weekly_info:
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.tv_weekly_task:
			viewPager.setCurrentItem(1, true);
			break;
		case R.id.tv_weekly_truntable:
			viewPager.setCurrentItem(2, true);
			break;
		default:
			break;
		}
	}

	/** turnTableFragment follows the instance the pager actually shows, restored ones included. */
	private class PagerAdapter extends FragmentStatePagerAdapter {
		private final List<Fragment> fList;

		PagerAdapter(FragmentManager fm, List<Fragment> fList) {
			super(fm);
			this.fList = fList;
		}

		@Override
		public Fragment getItem(int position) {
			return fList.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After a restore, the pager can hand back a fragment rebuilt from saved state instead
			// of the one in fList. For that reason the field is updated from the instance returned
			// here.
			Object item = super.instantiateItem(container, position);
			if (item instanceof TurnTableFragment) {
				turnTableFragment = (TurnTableFragment) item;
			}
			return item;
		}

		@Override
		public int getCount() {
			return fList.size();
		}
	}
}
