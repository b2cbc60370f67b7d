package com.renraren.member.ji.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same full-height grid as {@link com.renraren.member.view.NoScrollGridView}; layouts name this package too.
 */
public class NoScrollGridView extends com.renraren.member.view.NoScrollGridView {

	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
