/*
 * Draws the adapter's items on a vertical wheel controlled by one float, offset, in pixels. Drags
 * change offset directly. Flings and snaps run through a Scroller that computeScroll reads each
 * frame. When motion stops off the item grid, snap rounds offset to the nearest multiple of
 * itemHeight. clamp limits offset to the item range only on non-cyclic wheels, and normalize maps
 * any row index into 0..count-1 by wrapping or clamping.
 */
package com.renraren.member.view.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.renraren.member.view.pickerview.adapter.WheelAdapter;

/**
 * Vertical wheel picker: shows the adapter's items (their toString) around a centre slot
 * between two divider lines; drag or fling to scroll, it settles on the nearest item. The
 * optional label is drawn after the centre item. Cyclic wheels wrap around.
 */
public class WheelView extends View {

	/**
	 * The view's default height holds seven rows, three on each side of the centre row.
	 */
	private static final int VISIBLE_ITEMS = 7;
	private static final int COLOR_CENTER = Color.parseColor("#2A2A2A");
	private static final int COLOR_OUT = Color.parseColor("#A8A8A8");
	private static final int COLOR_DIVIDER = Color.parseColor("#D5D5D5");

	private WheelAdapter adapter;
	private boolean cyclic = true;
	private String label;
	/** scroll position in pixels: item i is centred when offset == i * itemHeight */
	private float offset;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller scroller;
	private final GestureDetector detector;
	private final int itemHeight;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float d = context.getResources().getDisplayMetrics().density;
		paint.setTextSize(18 * d);
		paint.setTextAlign(Paint.Align.CENTER);
		// itemHeight is at least 1, so the divisions by itemHeight below can never divide by zero.
		itemHeight = Math.max(1, (int) (40 * d));
		scroller = new Scroller(context);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// A positive dy means the finger moved up, so offset grows and later items move
				// toward the centre.
				offset = clamp(offset + dy);
				invalidate();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Cyclic wheels fling without a real end. The limits are half of the int range,
				// which leaves room for the Scroller's arithmetic without overflow.
				int min = cyclic ? Integer.MIN_VALUE / 2 : 0, max = cyclic ? Integer.MAX_VALUE / 2 : (int) maxOffset();
				scroller.fling(0, (int) offset, 0, (int) -vy, 0, 0, min, max);
				invalidate();
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		offset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		// Switching cyclic off pulls the offset back into range, since a cyclic wheel may have
		// scrolled past either end.
		offset = clamp(offset);
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setCurrentItem(int index) {
		scroller.forceFinished(true);
		offset = clamp(index * itemHeight);
		invalidate();
	}

	public int getCurrentItem() {
		// normalize wraps the row index on cyclic wheels. With 5 items, row -1 becomes ((-1 % 5) +
		// 5) % 5 = 4.
		return normalize(Math.round(offset / itemHeight));
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private float maxOffset() {
		return Math.max(0, count() - 1) * itemHeight;
	}

	private float clamp(float value) {
		return cyclic ? value : Math.max(0, Math.min(maxOffset(), value));
	}

	private int normalize(int index) {
		int n = count();
		if (n == 0) {
			return 0;
		}
		return cyclic ? ((index % n) + n) % n : Math.max(0, Math.min(n - 1, index));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = detector.onTouchEvent(event);
		int action = event.getAction();
		// The snap runs only when no fling is under way. A running fling snaps in computeScroll
		// once it ends.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			snap();
		}
		if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
			// Asking the parent not to intercept keeps an enclosing scroll view from taking over
			// vertical drags.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return handled || super.onTouchEvent(event);
	}

	private void snap() {
		// With itemHeight 80 and offset 130, 130 / 80 = 1.625 rounds to 2, so the wheel eases 30
		// px to 160 over 200 ms.
		int target = Math.round(offset / itemHeight) * itemHeight;
		scroller.startScroll(0, (int) offset, 0, target - (int) offset, 200);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			offset = clamp(scroller.getCurrY());
			// A fling can stop between rows. Snapping then makes sure the wheel settles on an
			// item.
			if (scroller.isFinished() && offset % itemHeight != 0) {
				snap();
			}
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int h = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f, centerX = getWidth() / 2f;
		paint.setColor(COLOR_DIVIDER);
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
		int n = count();
		if (n == 0) {
			return;
		}
		// Drawing starts one row above the seven visible ones and covers ten rows. This fills the
		// partial rows at both edges while the wheel is between items.
		int first = (int) Math.floor(offset / itemHeight) - VISIBLE_ITEMS / 2 - 1;
		Paint.FontMetrics fm = paint.getFontMetrics();
		for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
			if (!cyclic && (i < 0 || i >= n)) {
				continue;
			}
			// Row i sits i * itemHeight below the centre, shifted up by offset, so the row whose
			// index equals offset / itemHeight lands on centreY.
			float y = centerY + i * itemHeight - offset;
			float distance = Math.abs(y - centerY);
			if (distance > centerY) {
				continue;
			}
			boolean center = distance < itemHeight / 2;
			Object item = adapter.getItem(normalize(i));
			String text = item == null ? "" : item.toString();
			if (center && label != null) {
				text = text + label;
			}
			paint.setColor(center ? COLOR_CENTER : COLOR_OUT);
			// Alpha falls linearly with distance from the centre: 255 at the centre down to about
			// 76 at the top and bottom edges.
			paint.setAlpha((int) (255 * (1f - 0.7f * distance / centerY)));
			// Subtracting half of ascent plus descent centres the text vertically on y instead of
			// using y as the baseline.
			canvas.drawText(text, centerX, y - (fm.ascent + fm.descent) / 2, paint);
		}
	}
}
