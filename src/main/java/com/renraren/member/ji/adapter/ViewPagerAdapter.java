/*
 * Serves a fixed list of prebuilt views as pager pages. A view is attached when its page is
 * created and detached when the pager drops it, and it is never recreated. So a view must have no
 * other parent when its page is instantiated, or addView throws.
 */
package com.renraren.member.ji.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/** One page for each given view, in order. */
public class ViewPagerAdapter extends PagerAdapter {
	private final ArrayList<View> views;

	public ViewPagerAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
