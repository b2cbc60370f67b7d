/*
 * Draws a background ring and a round-capped progress arc on the same circle inside a square view.
 * The constructor reads the colours, stroke widths and initial progress from attributes, with
 * widths defaulting to 4 dp. setProgress and the width setters store values, and onDraw applies
 * them to the paints on every frame. onMeasure makes the view square.
 */
package com.renraren.member.view.mikhaellopez.circularprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renraren.member.R;

/**
 * Ring progress (0..100) drawn clockwise from the top over a background ring.
 */
public class CircularProgressBar extends View {

	private float progress;
	private float strokeWidth;
	private float backgroundStrokeWidth;
	private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rectF = new RectF();

	public CircularProgressBar(Context context) {
		this(context, null);
	}

	public CircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float d = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar, 0, 0);
		progress = a.getFloat(R.styleable.CircularProgressBar_cpb_progress, 0);
		strokeWidth = a.getDimension(R.styleable.CircularProgressBar_cpb_progressbar_width, 4 * d);
		backgroundStrokeWidth = a.getDimension(R.styleable.CircularProgressBar_cpb_background_progressbar_width, 4 * d);
		foregroundPaint.setColor(a.getColor(R.styleable.CircularProgressBar_cpb_progressbar_color, Color.BLACK));
		backgroundPaint.setColor(a.getColor(R.styleable.CircularProgressBar_cpb_background_progressbar_color, Color.GRAY));
		a.recycle();
		backgroundPaint.setStyle(Paint.Style.STROKE);
		foregroundPaint.setStyle(Paint.Style.STROKE);
		foregroundPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setProgress(float progress) {
		// setProgress keeps progress in 0..100, so 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public float getProgress() {
		return progress;
	}

	public void setProgressBarWidth(int width) {
		strokeWidth = width;
		requestLayout();
		invalidate();
	}

	public void setBackgroundProgressBarWidth(int width) {
		backgroundStrokeWidth = width;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Both rings share one oval, inset by half the wider stroke so neither is clipped. For a
		// size of 100 with strokes 4 and 8, the oval runs from 4 to 96.
		float half = Math.max(strokeWidth, backgroundStrokeWidth) / 2f;
		float size = Math.min(getWidth(), getHeight());
		rectF.set(half, half, size - half, size - half);
		backgroundPaint.setStrokeWidth(backgroundStrokeWidth);
		foregroundPaint.setStrokeWidth(strokeWidth);
		canvas.drawOval(rectF, backgroundPaint);
		// The arc starts at -90 degrees, which is the top. Progress 25 sweeps 90 degrees
		// clockwise, ending at the right side.
		canvas.drawArc(rectF, -90, 360 * progress / 100f, false, foregroundPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		// Both sides take the smaller size, so the ring is always a circle.
		int min = Math.min(w, h);
		setMeasuredDimension(min, min);
	}
}
