/*
 * Shows a single CommunityFragment in the fragment_group container. It publishes itself through a
 * static field so HomepageActivity.reloadItem can reach it. It listens for network changes and
 * asks the fragment to reload when the network state is non-zero.
 */
package com.renraren.member.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;

import com.renraren.member.R;
import com.renraren.member.fragment.CommunityFragment;
import com.renraren.member.ji.broadcastreceiver.TPBroadcastReceiver;
import com.renraren.member.ji.util.NetUtil;
import com.renraren.member.util.UiTool;

public class HotCommunityActivity extends FragmentActivity implements TPBroadcastReceiver.netEventHandler{

	/**
	 * Assigned in onCreate; HomepageActivity.reloadItem null-checks it before use.
	 */
	public  static  HotCommunityActivity hotCommunityActivity  ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_group);
		hotCommunityActivity = this;
		fragment_group = (RelativeLayout)findViewById(R.id.fragment_group);
		initFragment();
	}

	RelativeLayout fragment_group;
	
	CommunityFragment communityFragment;
	
	/**
	 * Reuses a CommunityFragment the FragmentManager already holds in the container, so recreation
	 * does not stack a second one. The kept reference is what reloadItem uses.
	 */
	public void initFragment(){
		if(getSupportFragmentManager().findFragmentById(R.id.fragment_group) instanceof CommunityFragment){
			communityFragment = (CommunityFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_group);
			return;
		}
		communityFragment = new CommunityFragment();
		// A new fragment is added to the container unless one was restored.
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_group, communityFragment).commit();
	}
	
	public void reloadItem(){
		if(communityFragment != null)
			communityFragment.reloadItem();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Added on every resume but removed only in onDestroy, so events can arrive while the
		// screen is paused.
		TPBroadcastReceiver.mListeners.add(this);
		UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TPBroadcastReceiver.mListeners.remove(this);
	}
	@Override
	public void onNetChange() {
		int netState = NetUtil.getNetworkState(HotCommunityActivity.this);
		// State 0 triggers nothing; any other value reloads the fragment.
		if(netState != 0){
			reloadItem();
		}
	}

}
