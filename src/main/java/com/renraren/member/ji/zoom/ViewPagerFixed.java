package com.renraren.member.ji.zoom;

import android.content.Context;
import android.util.AttributeSet;

import com.renraren.member.view.CustomViewPager;

/** Swipeable ViewPager with the touch-exception guard of {@link CustomViewPager}. */
public class ViewPagerFixed extends CustomViewPager {
	public ViewPagerFixed(Context context) {
		super(context);
	}

	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
