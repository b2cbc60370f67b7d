package com.renraren.member.adapter.fragmentpageradapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment pages with a title each (shown by the tab indicator). Fragments and titles are added in
 * page order, side by side.
 */
public class TitleFragmentPagerAdapter extends FragmentPagerAdapter {
	private final List<Fragment> fragments = new ArrayList<Fragment>();
	private final List<String> titles = new ArrayList<String>();

	public TitleFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void addItem(List<Fragment> list) {
		fragments.addAll(list);
		notifyDataSetChanged();
	}

	public void addTitle(List<String> list) {
		titles.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return position < titles.size() ? titles.get(position) : null;
	}
}
