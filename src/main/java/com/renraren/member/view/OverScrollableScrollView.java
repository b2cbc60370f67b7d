package com.renraren.member.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView holding a scrollable child: while the controller says the child can still scroll up,
 * touches go to the child instead of this view.
 */
public class OverScrollableScrollView extends ScrollView {

	public interface OverScrollController {
		boolean canScrollUp();
	}

	private OverScrollController controller;
	private float downY;

	public OverScrollableScrollView(Context context) {
		super(context);
	}

	public OverScrollableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOverScrollController(OverScrollController controller) {
		this.controller = controller;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && controller != null
				&& ev.getY() > downY && controller.canScrollUp()) {
			// pulling down while the child still has content above: let the child scroll
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
