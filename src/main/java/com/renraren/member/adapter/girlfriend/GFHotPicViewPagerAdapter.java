/*
 * Pages through a list of hot-picture beans, building one HotImageFragment per bean when the pager
 * asks for it. add appends to the held list and refreshes, keeping the pages already built.
 * setData swaps in a whole new list and forces every page to be rebuilt, using the replaced flag
 * that getItemPosition reads.
 */
package com.renraren.member.adapter.girlfriend;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renraren.member.bean.GirlFriendHotPictureBean;
import com.renraren.member.fragment.girlfriend.HotImageFragment;

import java.util.ArrayList;
import java.util.List;

public class GFHotPicViewPagerAdapter extends FragmentStatePagerAdapter {
	public List<GirlFriendHotPictureBean> allData = new ArrayList<>();

	public GFHotPicViewPagerAdapter(FragmentManager fm,List<GirlFriendHotPictureBean> allData) {
		super(fm);
		this.allData = allData;
	}

    public void add(List<GirlFriendHotPictureBean> fileList) {
        this.allData.addAll(fileList);
        this.notifyDataSetChanged();
    }
	/**
	 * replaced has to be set before notifyDataSetChanged and cleared after it, because the pager
	 * queries getItemPosition during that call.
	 */
	public void setData(List<GirlFriendHotPictureBean> fileList) {
		this.allData = fileList;
		replaced = true;
		this.notifyDataSetChanged();
		replaced = false;
	}

	/** True only while setData refreshes, so add keeps the pages already shown. */
	private boolean replaced;

	@Override
	public Fragment getItem(int position) {
		return HotImageFragment.newInstance(allData.get(position));
	}

	@Override
	public int getCount() {
		return allData == null ? 0 : allData.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return replaced ? POSITION_NONE : POSITION_UNCHANGED;
	}
}
