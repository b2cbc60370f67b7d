package com.renraren.member.pageradapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages made of ready views, added one by one with setData. With three or more views the pages
 * repeat without end (page n shows view n % size), so a carousel can start at size * 100 and turn
 * both ways; with fewer views there is one page each.
 */
public class NewItemPagerAdapter extends PagerAdapter {
	private final List<View> views = new ArrayList<View>();
	/** The page each view is shown for now, so an old page cannot take a view a new page holds. */
	private final Map<View, Integer> shownAt = new HashMap<View, Integer>();

	public void setData(View view) {
		views.add(view);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return views.size() >= 3 ? Integer.MAX_VALUE : views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position % views.size());
		if (view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);
		container.addView(view);
		shownAt.put(view, position);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		Integer at = shownAt.get(view);
		if (at != null && at == position) {
			container.removeView(view);
			shownAt.remove(view);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
