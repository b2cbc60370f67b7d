/*
 * Draws a horizontal progress bar on each redraw as up to three rounded rectangles laid from the
 * left edge inside the padding: a full-width track, then the second progress, then the first on
 * top. Every setter stores its value and calls invalidate, so the next onDraw picks it up.
 * Progress values are clamped to 0..100 when set.
 */
package com.renraren.member.view.progressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar out of 100: the whole track in the max color, then the second and the first
 * progress drawn over it from the left, each in its own color, with rounded corners (rx, ry).
 */
public class LineProgressView extends View {

	private static final int MAX = 100;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private int firstProgress, secondProgress;
	private int firstProgressColor = Color.GREEN, secondProgressColor = Color.LTGRAY, maxProgressColor = Color.GRAY;
	private int rx, ry;

	public LineProgressView(Context context) {
		super(context);
	}

	public LineProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFirstProgress(int progress) {
		// Clamping here keeps drawBar inside the track when it scales by MAX: 150 becomes 100 and
		// -5 becomes 0.
		firstProgress = clamp(progress);
		invalidate();
	}

	public void setSecondProgress(int progress) {
		secondProgress = clamp(progress);
		invalidate();
	}

	public void setFirstProgressColor(int color) {
		firstProgressColor = color;
		invalidate();
	}

	public void setSecondProgressColor(int color) {
		secondProgressColor = color;
		invalidate();
	}

	public void setMaxProgressColor(int color) {
		maxProgressColor = color;
		invalidate();
	}

	public void setRadius(int rx, int ry) {
		this.rx = rx;
		this.ry = ry;
		invalidate();
	}

	private static int clamp(int p) {
		return Math.max(0, Math.min(MAX, p));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Order matters because later bars paint over earlier ones, so the first progress stays
		// visible when it is smaller than the second.
		drawBar(canvas, MAX, maxProgressColor);
		drawBar(canvas, secondProgress, secondProgressColor);
		drawBar(canvas, firstProgress, firstProgressColor);
	}

	private void drawBar(Canvas canvas, int progress, int color) {
		// Zero progress draws nothing rather than a zero-width rounded rectangle.
		if (progress <= 0) {
			return;
		}
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		// The right edge scales linearly: with 200 px of content width and progress 30 it sits 200
		// * 30 / 100 = 60 px past the left padding.
		rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w * progress / MAX, getHeight() - getPaddingBottom());
		paint.setColor(color);
		canvas.drawRoundRect(rect, rx, ry, paint);
	}
}
