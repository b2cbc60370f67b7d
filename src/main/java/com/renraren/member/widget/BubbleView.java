/*
 * Each startAnimation call adds a new ImageView with a randomly chosen drawable. A 2.5 s linear
 * ValueAnimator moves it along a cubic Bézier curve from the bottom centre of the given width and
 * height to a random x at the top. Its alpha falls from 1 to 0 as t goes from 0 to 1. The view
 * removes itself in onAnimationEnd, so several bubbles can run at once. If setDefaultDrawableList
 * has not filled the list, nothing is added.
 */
package com.renraren.member.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renraren.member.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Like animation: each call releases one bubble (a random icon of the list) at the bottom centre
 * that floats up along a random curve, fading out, and is removed at the top.
 */
public class BubbleView extends FrameLayout {

	private static final int DURATION = 2500;
	private final List<Drawable> drawables = new ArrayList<Drawable>();
	private final Random random = new Random();

	public BubbleView(Context context) {
		super(context);
	}

	public BubbleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDefaultDrawableList() {
		drawables.clear();
		int[] ids = {R.drawable.live_ic_zan1, R.drawable.live_ic_zan2, R.drawable.live_ic_zan3, R.drawable.live_ic_zan4};
		for (int id : ids) {
			drawables.add(getResources().getDrawable(id));
		}
	}

	public void startAnimation(final int width, final int height) {
		// Guards the random calls: nextInt needs a positive bound, and an empty list has nothing
		// to pick.
		if (drawables.isEmpty() || width <= 0 || height <= 0) {
			return;
		}
		final ImageView bubble = new ImageView(getContext());
		Drawable d = drawables.get(random.nextInt(drawables.size()));
		bubble.setImageDrawable(d);
		// At least 1, so a drawable without an intrinsic size, reported as -1, still gives usable
		// positions.
		final int bw = Math.max(d.getIntrinsicWidth(), 1), bh = Math.max(d.getIntrinsicHeight(), 1);
		addView(bubble, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// cubic Bezier from the bottom centre to a random point at the top
		final float x0 = (width - bw) / 2f, y0 = height - bh;
		// The middle control points, at two thirds and one third of the height, bend the path
		// sideways; Math.max keeps nextInt's bound at 1 or more when the bubble is wider than the
		// area.
		final float x1 = random.nextInt(Math.max(width - bw, 1)), y1 = height * 2 / 3f;
		final float x2 = random.nextInt(Math.max(width - bw, 1)), y2 = height / 3f;
		final float x3 = random.nextInt(Math.max(width - bw, 1)), y3 = 0;
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(DURATION);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float t = (Float) animation.getAnimatedValue(), u = 1 - t;
				// Cubic Bézier weights: at t = 0.5 they are 1/8, 3/8, 3/8, 1/8, so y = y0/8 +
				// 3*y1/8 + 3*y2/8, because y3 is 0.
				bubble.setX(u * u * u * x0 + 3 * u * u * t * x1 + 3 * u * t * t * x2 + t * t * t * x3);
				bubble.setY(u * u * u * y0 + 3 * u * u * t * y1 + 3 * u * t * t * y2 + t * t * t * y3);
				bubble.setAlpha(u);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				removeView(bubble);
			}
		});
		animator.start();
	}
}
