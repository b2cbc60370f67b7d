/*
 * Draws a pill-shaped grey track across the whole view and, over it, a green gradient bar whose
 * width is the count's share of 100; setCurrentCount clamps the value and redraws.
 */
package com.renraren.member.ji.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rounded progress bar out of 100 with a green gradient fill over a light track.
 */
public class SpringProgressView extends View {

	private static final float MAX_COUNT = 100f;
	private static final int[] COLORS = {Color.parseColor("#A4D65E"), Color.parseColor("#47984A")};
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private float currentCount;

	public SpringProgressView(Context context) {
		super(context);
	}

	public SpringProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurrentCount(int currentCount) {
		// Clamps to 0..100, so -5 becomes 0 and 130 becomes 100.
		this.currentCount = Math.max(0, Math.min(MAX_COUNT, currentCount));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), r = h / 2f;
		// The shader left over from the last fill must be cleared, or the track would be painted
		// with the gradient.
		paint.setShader(null);
		paint.setColor(Color.parseColor("#E7E7E7"));
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, r, r, paint);
		// E.g. a count of 40 on a 300 px wide view fills 0..120 px; at 0 only the track is drawn.
		float section = currentCount / MAX_COUNT;
		if (section <= 0) {
			return;
		}
		rect.set(0, 0, w * section, h);
		// The gradient spans the filled part only, so both end colours show at any level.
		paint.setShader(new LinearGradient(0, 0, rect.right, 0, COLORS, null, Shader.TileMode.CLAMP));
		canvas.drawRoundRect(rect, r, r, paint);
	}
}
