/*
 * Animates itself without a timer. onSizeChanged fits a square box for the arcs inside the
 * padding. Each onDraw advances the angle by the time since the previous frame and, while visible,
 * asks for the next frame. onVisibilityChanged clears the frame clock, so the arc resumes where it
 * stopped instead of jumping by the hidden interval.
 */
package com.xzh.gpuimage_master.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * An indeterminate spinner: a faint ring with an arc turning round it while the view is shown.
 */
public class ProgressWheel extends View {
	/** Degrees per second. */
	private static final float SPIN_SPEED = 230f;
	/**
	 * Sweep of the moving arc in degrees, a quarter of the ring.
	 */
	private static final float ARC_LENGTH = 90f;
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private float angle;
	private long lastFrame;

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 3 dp of stroke: at density 3 this is 9 px.
		float width = 3 * context.getResources().getDisplayMetrics().density;
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(width);
		rimPaint.setColor(Color.argb(0x40, 0xFF, 0xFF, 0xFF));
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(width);
		barPaint.setStrokeCap(Paint.Cap.ROUND);
		barPaint.setColor(Color.WHITE);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
		// Strokes are centred on the path, so the box is inset by half a stroke on each side to
		// keep the ring from being clipped at the edge.
		float inset = barPaint.getStrokeWidth() / 2;
		float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2 + inset;
		float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2 + inset;
		bounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long now = SystemClock.uptimeMillis();
		if (lastFrame != 0) {
			// Advances by elapsed time, not per frame: 16 ms at 230°/s adds about 3.7°. The modulo
			// keeps the angle in [0, 360).
			angle = (angle + SPIN_SPEED * (now - lastFrame) / 1000f) % 360f;
		}
		lastFrame = now;
		canvas.drawArc(bounds, 0, 360, false, rimPaint);
		// drawArc's 0° is at three o'clock, so subtracting 90 makes angle 0 start the arc at the
		// top.
		canvas.drawArc(bounds, angle - 90, ARC_LENGTH, false, barPaint);
		if (getVisibility() == VISIBLE) {
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Zero makes the next draw count as the first, which skips the advance.
		lastFrame = 0;
		if (visibility == VISIBLE) {
			invalidate();
		}
	}
}
