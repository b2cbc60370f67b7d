/*
 * Serves a ViewPager from a caller-supplied list of fragments, with titles and optional icon ids
 * that a pager indicator reads through IconPagerAdapter. The setters replace the backing lists, so
 * call them before the pager reads getCount and getItem; the page count comes from the fragment
 * list alone. setPrimaryItem records the visible page and moves the user-visible hint to it, and
 * getCurrentFragment returns that page.
 */
package com.renraren.member.pageradapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.renraren.member.fragment.DataCenterItemFragment;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyDataPageAdapter extends FragmentStatePagerAdapter implements
		IconPagerAdapter {
	private List<Fragment> listFragment;
	private List<String> CONTENT;
	private int ICONS[] = null;
	private List<String> imgUrl;

	public DataCenterItemFragment mCurrentFragment;

	public int[] getICONS() {
		return ICONS;
	}

	public void setICONS(int[] iCONS) {
		ICONS = iCONS;
	}

	public MyDataPageAdapter(FragmentManager fm) {
		super(fm);
		listFragment = new ArrayList<Fragment>();
		CONTENT = new ArrayList<String>();
		imgUrl = new ArrayList<String>();
	}

	public void setListFragment(List<Fragment> listFragment) {
		this.listFragment = listFragment;
	}

	public void setTitls(List<String> lstTitles) {
		CONTENT = lstTitles;
	}

	public void setImgUrl(List<String> imgUrl) {
		this.imgUrl = imgUrl;
	}

	/**
	 * Copies the array into a fresh list, unlike the List overload, which keeps the caller's list
	 * itself.
	 */
	public void setTitls(String[] strs) {
		List<String> tmep = new ArrayList<String>();
		for (int i = 0; i < strs.length; i++)
			tmep.add(strs[i]);
		CONTENT = tmep;
	}

	public Fragment getItem(int position) {
		return listFragment.get(position);
	}

	public CharSequence getPageTitle(int position) {
		// Titles wrap around: with three titles, position 4 gets index 1; an empty list throws
		// ArithmeticException.
		return CONTENT.get(position % CONTENT.size());
	}

	public Parcelable saveState() {
		return null;
	}

	@Override
	public int getCount() {
		return listFragment.size();
	}

	@Override
	public int getIconResId(int index) {
		return ICONS == null ? 0 : ICONS[index];
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Support r7 tells pages only their menu visibility: the shown page learns it is shown here, as later versions do.
		if (object != mCurrentFragment) {
			if (mCurrentFragment != null) mCurrentFragment.setUserVisibleHint(false);
			if (object != null) ((Fragment) object).setUserVisibleHint(true);
		}
		// Every primary page must be a DataCenterItemFragment, or this cast throws.
		mCurrentFragment = (DataCenterItemFragment) object;
		super.setPrimaryItem(container, position, object);
	}

	public DataCenterItemFragment getCurrentFragment() {
		return mCurrentFragment;
	}
}
