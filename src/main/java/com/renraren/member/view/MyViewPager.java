package com.renraren.member.view;

import android.content.Context;
import android.util.AttributeSet;

/** Swipeable ViewPager with the touch-exception guard of {@link CustomViewPager}. */
public class MyViewPager extends CustomViewPager {
	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
