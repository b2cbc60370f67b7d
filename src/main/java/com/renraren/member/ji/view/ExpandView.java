/*
 * Folds and unfolds its content by animating the layout height between 0 and the content's natural
 * height, keeping an expanded flag. Expanding ends with WRAP_CONTENT height; collapsing ends with
 * height 0 and GONE.
 */
package com.renraren.member.ji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

/**
 * Container that folds its content away (collapse) and unfolds it again (expand) with a height
 * animation. It starts collapsed.
 */
public class ExpandView extends FrameLayout {

	private static final int DURATION = 300;
	private boolean expanded;

	public ExpandView(Context context) {
		super(context);
	}

	public ExpandView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The collapsed start is applied once inflated, unless expand was already called.
		if (!expanded) {
			setVisibility(View.GONE);
		}
	}

	public boolean isExpand() {
		return expanded;
	}

	public void expand() {
		expanded = true;
		// Measures at the parent's exact width with unlimited height to find the full content
		// height; the parent must be a View that has been laid out, or the width is 0.
		measure(MeasureSpec.makeMeasureSpec(((View) getParent()).getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		final int target = getMeasuredHeight();
		// Height is set to 0 before showing so the content does not appear at full size for a
		// frame.
		getLayoutParams().height = 0;
		setVisibility(View.VISIBLE);
		animateHeight(0, target, true);
	}

	public void collapse() {
		expanded = false;
		animateHeight(getHeight(), 0, false);
	}

	private void animateHeight(final int from, final int to, final boolean expanding) {
		// Cancels a running fold, so expand or collapse can interrupt one another; collapse then
		// starts from the current animated height.
		clearAnimation();
		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float t, Transformation tr) {
				if (t >= 1f) {
					// Ending at WRAP_CONTENT rather than the measured height lets content that
					// grows later still fit.
					getLayoutParams().height = expanding ? LayoutParams.WRAP_CONTENT : 0;
					if (!expanding) {
						setVisibility(View.GONE);
					}
				} else {
					// Linear in time: from 0 to 300 at t = 0.5 gives 150.
					getLayoutParams().height = (int) (from + (to - from) * t);
				}
				requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		a.setDuration(DURATION);
		startAnimation(a);
	}
}
