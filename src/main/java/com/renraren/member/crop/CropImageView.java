/*
 * Draws a bitmap fitted and centered in the view, dims everything outside a crop frame, and lets
 * touch move or resize that frame, all in view coordinates. layoutImage sets scale and imageRect
 * and resets the frame to 80% of the shown image, cut to the aspect ratio; it runs from setImage
 * and from onSizeChanged, so a size change of the view drops a moved frame. getCropRect maps the
 * frame back to bitmap pixels by subtracting imageRect's origin and dividing by scale.
 */
package com.renraren.member.crop;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renraren.member.R;

/**
 * Shows a picture fitted to the view with a crop frame over it (a circle frame in circle mode).
 * Drag inside the frame to move it, drag a corner to resize it; a fixed aspect ratio is kept.
 */
public class CropImageView extends View {

	private Bitmap bitmap;
	private final RectF imageRect = new RectF();
	private final RectF crop = new RectF();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	/**
	 * View pixels per bitmap pixel, as set by the last layoutImage.
	 */
	private float scale = 1f;
	private int aspectX, aspectY;
	private boolean circle;
	private final float touchSlop, minSize;
	private int mode; // 0 none, 1 move, 2..5 corners (tl, tr, bl, br)
	private float lastX, lastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float d = context.getResources().getDisplayMetrics().density;
		// A corner counts as grabbed within 24dp; resizing asks for at least 48dp per side, though
		// the image edge can cut that.
		touchSlop = 24 * d;
		minSize = 48 * d;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CropImageView);
		outline.setColor(a.getColor(R.styleable.CropImageView_highlightColor, Color.WHITE));
		a.recycle();
		outline.setStyle(Paint.Style.STROKE);
		outline.setStrokeWidth(2 * d);
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setImage(Bitmap bitmap, int aspectX, int aspectY, boolean circle) {
		this.bitmap = bitmap;
		this.circle = circle;
		// Circle mode forces 1:1 so the oval is a circle; aspect values of 0 leave the shape free.
		this.aspectX = circle ? 1 : aspectX;
		this.aspectY = circle ? 1 : aspectY;
		layoutImage();
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutImage();
	}

	private void layoutImage() {
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
		float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
		imageRect.set((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f);
		float cw = w * 0.8f, ch = h * 0.8f;
		if (aspectX > 0 && aspectY > 0) {
			// Trims whichever side is too long: for an 1000x600 shown image, cw = 800 and ch =
			// 480; at 1:1, 800 > 480, so cw becomes 480.
			if (cw * aspectY > ch * aspectX) {
				cw = ch * aspectX / aspectY;
			} else {
				ch = cw * aspectY / aspectX;
			}
		}
		crop.set(imageRect.centerX() - cw / 2, imageRect.centerY() - ch / 2, imageRect.centerX() + cw / 2, imageRect.centerY() + ch / 2);
	}

	/** The frame in bitmap pixels. */
	public Rect getCropRect() {
		// Example: with imageRect.left 40, scale 0.5 and crop.left 140, the bitmap x is (140 - 40)
		// / 0.5 = 200.
		Rect r = new Rect(Math.round((crop.left - imageRect.left) / scale), Math.round((crop.top - imageRect.top) / scale),
				Math.round((crop.right - imageRect.left) / scale), Math.round((crop.bottom - imageRect.top) / scale));
		// Rounding can step a pixel past the bitmap; intersect clips it back.
		r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		return r;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		canvas.drawBitmap(bitmap, null, imageRect, paint);
		path.reset();
		// Outer rectangle plus frame filled even-odd leaves the frame as a hole, so only the
		// surroundings get dimmed.
		path.addRect(imageRect, Path.Direction.CW);
		if (circle) {
			path.addOval(crop, Path.Direction.CCW);
		} else {
			path.addRect(crop, Path.Direction.CCW);
		}
		path.setFillType(Path.FillType.EVEN_ODD);
		paint.setColor(0x99000000);
		canvas.drawPath(path, paint);
		paint.setColor(Color.WHITE);
		if (circle) {
			canvas.drawOval(crop, outline);
		} else {
			canvas.drawRect(crop, outline);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (bitmap == null) {
			return false;
		}
		float x = e.getX(), y = e.getY();
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Corners are tested before the interior, so a touch near a corner resizes rather
				// than moves; returning false for mode 0 leaves the gesture unhandled.
				mode = near(x, crop.left) && near(y, crop.top) ? 2 : near(x, crop.right) && near(y, crop.top) ? 3
						: near(x, crop.left) && near(y, crop.bottom) ? 4 : near(x, crop.right) && near(y, crop.bottom) ? 5
						: crop.contains(x, y) ? 1 : 0;
				lastX = x;
				lastY = y;
				return mode != 0;
			case MotionEvent.ACTION_MOVE:
				if (mode == 1) {
					// The step is clamped so the frame stops at the image edge: with crop.right 10
					// px inside imageRect.right, a 30 px drag to the right moves it only 10.
					float dx = Math.max(imageRect.left - crop.left, Math.min(imageRect.right - crop.right, x - lastX));
					float dy = Math.max(imageRect.top - crop.top, Math.min(imageRect.bottom - crop.bottom, y - lastY));
					crop.offset(dx, dy);
				} else if (mode > 1) {
					resize(x, y);
				}
				lastX = x;
				lastY = y;
				invalidate();
				return true;
			default:
				// Up, cancel and any other action end the gesture.
				mode = 0;
				return true;
		}
	}

	private boolean near(float a, float b) {
		return Math.abs(a - b) < touchSlop;
	}

	private void resize(float x, float y) {
		boolean left = mode == 2 || mode == 4, top = mode == 2 || mode == 3;
		// the opposite corner stays fixed
		float fx = left ? crop.right : crop.left, fy = top ? crop.bottom : crop.top;
		// Size is the distance from the fixed corner, at least minSize, then capped by the room
		// left to the image edge on the dragged side.
		float w = Math.max(minSize, Math.abs(x - fx)), h = Math.max(minSize, Math.abs(y - fy));
		w = Math.min(w, left ? fx - imageRect.left : imageRect.right - fx);
		h = Math.min(h, top ? fy - imageRect.top : imageRect.bottom - fy);
		if (aspectX > 0 && aspectY > 0) {
			// Same aspect trim as layoutImage; it only shrinks, so the frame stays inside the
			// image.
			if (w * aspectY > h * aspectX) {
				w = h * aspectX / aspectY;
			} else {
				h = w * aspectY / aspectX;
			}
		}
		// Rebuilds the frame from the fixed corner out toward the dragged one.
		crop.set(left ? fx - w : fx, top ? fy - h : fy, left ? fx : fx + w, top ? fy : fy + h);
	}
}
