/*
 * Draws an on/off switch as a pill with a white knob. A tap does not change the state by itself
 * when a listener is set. The listener is told which way the user wants to go, and the state
 * changes only when someone calls setOpened. Without a listener, the tap flips the state directly.
 */
package com.renraren.member.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch. A tap asks the listener to change the state (toggleToOn / toggleToOff); the
 * listener decides and calls setOpened. Without a listener the tap flips the state directly.
 */
public class SwitchView extends View {

	public interface OnStateChangedListener {
		void toggleToOn(SwitchView view);

		void toggleToOff(SwitchView view);
	}

	private static final int COLOR_ON = Color.parseColor("#4EBB7F");
	private static final int COLOR_OFF = Color.parseColor("#E3E3E3");

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private boolean opened;
	private OnStateChangedListener listener;

	public SwitchView(Context context) {
		this(context, null);
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener == null) {
					setOpened(!opened);
				} else if (opened) {
					listener.toggleToOff(SwitchView.this);
				} else {
					listener.toggleToOn(SwitchView.this);
				}
			}
		});
	}

	public void setOpened(boolean opened) {
		this.opened = opened;
		invalidate();
	}

	public boolean isOpened() {
		return opened;
	}

	public void setOnStateChangedListener(OnStateChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		// The default size is 52x30 dp. resolveSize lets an exact size from the parent win and
		// caps the default at an at-most limit.
		setMeasuredDimension(resolveSize((int) (52 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), r = h / 2f;
		rect.set(0, 0, w, h);
		paint.setColor(opened ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(rect, r, r, paint);
		// The knob's radius is the pill's radius minus 8% of the height. With h = 30, r is 15, the
		// inset is 2.4 and the knob radius is 12.6, centred at r when off or w - r when on.
		float inset = h * 0.08f;
		paint.setColor(Color.WHITE);
		float cx = opened ? w - r : r;
		canvas.drawCircle(cx, r, r - inset, paint);
	}
}
