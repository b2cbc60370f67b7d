/*
 * Hosts a single NewsItemFragment below a title bar and passes it the launching intent's LeagueId,
 * type and module as arguments. On a fresh start it adds the fragment. After recreation it looks
 * up the fragment that the fragment manager restored. From onResume until onDestroy the activity
 * sits in TPBroadcastReceiver's static listener list as a netEventHandler.
 */
package com.renraren.member.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.renraren.member.R;
import com.renraren.member.fragment.NewsItemFragment;
import com.renraren.member.ji.broadcastreceiver.TPBroadcastReceiver;
import com.renraren.member.ji.util.NetUtil;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;

public class ShowNewsItemActivity extends FragmentActivity
		implements TPBroadcastReceiver.netEventHandler {

	private String title, module, type;
	private String LeagueId;
	private TextView title_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_news_item);

		title = getIntent().getStringExtra("title");
		LeagueId = getIntent().getStringExtra("LeagueId");
		type = getIntent().getStringExtra("type");
		module = getIntent().getStringExtra("module");
		// When the type extra is "8", Util.clearTheHeadLines is called with the key
		// "content_pk_index" before the page is built.
		if ("8".equals(type)) {
			Util.clearTheHeadLines(ShowNewsItemActivity.this, "content_pk_index");
		}

		// Only a fresh start adds the fragment. On recreation the fragment manager has already
		// restored it into fragment_group, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			initFragment();
		} else {
			newsItemFragment = (NewsItemFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_group);
		}
		title_name = (TextView) findViewById(R.id.title_name);
		// A null or empty title leaves whatever text the layout gives title_name.
		if (title != null && !"".equals(title)) {
			title_name.setText(title + "");
		}

		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	NewsItemFragment newsItemFragment;

	public void initFragment() {
		newsItemFragment = new NewsItemFragment();
		Bundle bunble = new Bundle();
		bunble.putString("pageType", "main");
		// String concatenation turns a missing extra into the text "null" instead of leaving the
		// argument unset.
		bunble.putString("LeagueId", LeagueId + "");
		bunble.putString("type", type + "");
		bunble.putString("module", "" + module);
		newsItemFragment.setArguments(bunble);
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_group, newsItemFragment).commit();
	}

	public void reloadItem() {
		if (newsItemFragment != null) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity in the receiver's shared static mListeners list. onDestroy
		// removes it again.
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
		// 0 means no network connection
		if (NetUtil.getNetworkState(this) != 0) {
			reloadItem();
		}
	}

}
