/*
 * Backs a ViewPager with fragments, titles and optional icon ids handed in through setters, so a
 * pager indicator can read them through IconPagerAdapter. getCount and getItem read only the
 * fragment list, which each setListFragment call replaces by reference. setPrimaryItem records the
 * shown fragment and passes the user-visible hint to it, and getCurrentFragment then returns that
 * fragment to callers.
 */
package com.renraren.member.pageradapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyPageAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {
	private List<Fragment> listFragment;
	private List<String> CONTENT ;
	private int ICONS[]= null ;
	private List<String> imgUrl;
	
	public int[] getICONS() {
		return ICONS;
	}

	public void setICONS(int[] iCONS) {
		ICONS = iCONS;
	}

	public MyPageAdapter(FragmentManager fm) {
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
	public void setTitls(String[] strs) {
		List<String> tmep = new ArrayList<String>();
		for (int i = 0; i < strs.length; i++)
			tmep.add(strs[i]);
		CONTENT = tmep;
	}
	
	@Override
	public Fragment getItem(int position) {
		return listFragment.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// With two titles, position 5 maps to 5 % 2 = 1, the second title.
		return CONTENT.get(position % CONTENT.size());
	}

	/**
	 * Returning null means this adapter writes no fragment state into the pager's saved state.
	 */
	public Parcelable saveState() {
		return null;
	}

	@Override
	public int getCount() {
		return listFragment.size();
	}

	@Override
	public int getIconResId(int index) {
		// Without icons every page reports 0; with an array, index must lie inside it or the
		// lookup throws.
		return ICONS == null ? 0 : ICONS[index];
	}


	 private Fragment mCurrentFragment;  
	  
	    @Override  
	    public void setPrimaryItem(ViewGroup container, int position,  
	            Object object) {  
	        // Support r7 tells pages only their menu visibility: the shown page learns it is shown here, as later versions do.
	        if (object != mCurrentFragment) {
	            if (mCurrentFragment != null) mCurrentFragment.setUserVisibleHint(false);
	            if (object != null) ((Fragment) object).setUserVisibleHint(true);
	        }
	        // Any Fragment type is accepted here, and a null object clears the record.
	        mCurrentFragment = (Fragment) object;  
	        super.setPrimaryItem(container, position, object);  
	    }  
	  
	    /** 
	     * Get the current fragment 
	     */  
	    public Fragment getCurrentFragment() {  
	        return mCurrentFragment;  
	    }  
}
