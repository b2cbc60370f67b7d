/*
 * Shows a member's own feed activity as five swipeable tabs for posts, comments, likes, debates
 * and votes. onCreate binds the indicator and the pager. updateDataView then builds fresh
 * fragments and a matching title list, hands both to a new MyPageAdapter and attaches the
 * indicator to the pager.
 */
package com.renraren.member.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.renraren.member.BaseActivity;
import com.renraren.member.BaseFragmentActivity;
import com.renraren.member.R;
import com.renraren.member.fragment.CommunityFragment;
import com.renraren.member.fragment.FeedNewsVoteFragment;
import com.renraren.member.fragment.FeedUserCommentFragment;
import com.renraren.member.fragment.FeedUserDebateFragment;
import com.renraren.member.fragment.FeedUserLikeFragment;
import com.renraren.member.ji.view.TabPageIndicatorTest;
import com.renraren.member.pageradapter.MyPageAdapter;
import com.renraren.member.util.UiTool;
import com.renraren.member.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyFeedActivity extends BaseFragmentActivity implements View.OnClickListener {
	TabPageIndicatorTest indicator;

	CommunityFragment communityFragment;

	FeedNewsVoteFragment feedNewsVoteFragment;
	FeedUserCommentFragment feedUserCommentFragment;
	FeedUserLikeFragment feedUserLikeFragment;
	FeedUserDebateFragment feedUserDebateFragment;
	
	public MyPageAdapter myPageAdapter;
	private MyViewPager viewPager;
	private List<Fragment> listFragment = new ArrayList<Fragment>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_feed);
		BaseActivity.tranGroupAndChild(findViewById(R.id.all_view));
		initView();
		updateDataView();
	}
	private void initView(){
		indicator = (TabPageIndicatorTest) findViewById(R.id.indicator);
		viewPager = (MyViewPager) findViewById(R.id.pager);
		findViewById(R.id.back).setOnClickListener(this);
	}
	
	/**
	 * Overrides the base refresh hook. Clearing listFragment first stops repeated calls from
	 * stacking duplicate fragments. Each title is added right after its fragment, so titles index
	 * i labels fragment i.
	 */
	@Override
	public void updateDataView() {
		super.updateDataView();
		List<String> titles = new ArrayList<String>();
		listFragment.clear();
		communityFragment = new CommunityFragment();
		listFragment.add(communityFragment);
		
		titles.add(" 帖子 ");
		feedUserCommentFragment  = new FeedUserCommentFragment();
		listFragment.add(feedUserCommentFragment);
		titles.add(" 评论 ");
		

		feedUserLikeFragment = new FeedUserLikeFragment(); 
		listFragment.add(feedUserLikeFragment);
		titles.add(" 赞 ");

		feedUserDebateFragment  = new FeedUserDebateFragment();
		listFragment.add(feedUserDebateFragment);
		titles.add(" 辩论 ");
		

		feedNewsVoteFragment = new FeedNewsVoteFragment();
		listFragment.add(feedNewsVoteFragment);
		titles.add(" 投票 ");
		

		// A new adapter is created on every call instead of reusing the old one. The indicator is
		// notified afterwards so its tabs match the new titles.
		myPageAdapter =new MyPageAdapter(this.getSupportFragmentManager());
		myPageAdapter.setListFragment(listFragment);
		myPageAdapter.setTitls(titles);
		viewPager.setAdapter(myPageAdapter);
		
		indicator.setViewPager(viewPager);
		indicator.setVisibility(View.VISIBLE);
		indicator.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.back:
			
			finish();
			
			break;

		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The top bar color is reapplied on every resume, not only at creation.
		UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
			
	}
}
