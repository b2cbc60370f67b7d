package com.renraren.member.ji.view;

import android.content.Context;
import android.util.AttributeSet;

import com.renraren.member.view.CustomViewPager;

/** Swipeable ViewPager with the touch-exception guard of {@link CustomViewPager}. */
public class NoInterceptTouchViewPage extends CustomViewPager {
	public NoInterceptTouchViewPage(Context context) {
		super(context);
	}

	public NoInterceptTouchViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
