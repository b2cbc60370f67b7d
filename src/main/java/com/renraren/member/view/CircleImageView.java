/*
 * Draws the view's image as a center-cropped disc with an optional ring around it. The constructor
 * reads the border attributes once. Each onDraw turns the current drawable into a bitmap through
 * toBitmap, fits a BitmapShader over the inner circle through shaderMatrix, and then strokes the
 * ring. bitmapPaint, borderPaint and shaderMatrix are reused on every frame, so onDraw
 * reconfigures them each time instead of relying on earlier state.
 */
package com.renraren.member.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renraren.member.R;

/**
 * ImageView that shows its picture center-cropped inside a circle, with an optional ring border
 * (attrs border_width, border_color, border_overlay).
 */
public class CircleImageView extends ImageView {

	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	private int borderWidth;
	private int borderColor = Color.BLACK;
	private boolean borderOverlay;
	private Bitmap scratch;

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// defStyle is passed as the default style attribute, so a theme style can supply the
		// border values. The TypedArray must be recycled once it has been read.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
		borderOverlay = a.getBoolean(R.styleable.CircleImageView_border_overlay, false);
		a.recycle();
		init();
	}

	private void init() {
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	public void setBorderWidth(int borderWidth) {
		if (this.borderWidth != borderWidth) {
			this.borderWidth = borderWidth;
			// The border width only changes how the view is drawn, not its measured size, so a
			// redraw is enough and no new layout is needed.
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = toBitmap(getDrawable());
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (w <= 0 || h <= 0) {
			return;
		}
		float cx = getPaddingLeft() + w / 2f, cy = getPaddingTop() + h / 2f;
		float outer = Math.min(w, h) / 2f;
		// With overlay on, the picture fills the whole circle and the ring is painted over its
		// edge. Otherwise the picture shrinks by the border width. For a 100x100 view with a
		// border of 4, outer is 50 and inner is 46.
		float inner = borderOverlay ? outer : outer - borderWidth;
		if (bitmap != null && inner > 0) {
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			float d = inner * 2f;
			// The larger of the two ratios makes the bitmap cover the circle's square. For d = 92
			// and a 200x100 bitmap, scale is max(0.46, 0.92) = 0.92, giving 184x92, which is then
			// centred on (cx, cy).
			float scale = Math.max(d / bitmap.getWidth(), d / bitmap.getHeight());
			shaderMatrix.setScale(scale, scale);
			shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
			shader.setLocalMatrix(shaderMatrix);
			bitmapPaint.setShader(shader);
			canvas.drawCircle(cx, cy, inner, bitmapPaint);
		}
		if (borderWidth > 0) {
			borderPaint.setColor(borderColor);
			borderPaint.setStrokeWidth(borderWidth);
			// The stroke is centred on its radius, so using outer minus half the width keeps the
			// ring inside the view. With outer 50 and width 4, the radius is 48 and the stroke
			// covers 46 to 50.
			canvas.drawCircle(cx, cy, outer - borderWidth / 2f, borderPaint);
		}
	}

	/** Bitmap of the drawable; non-bitmap drawables are rendered into a reused bitmap on every draw. */
	private Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A ColorDrawable is one flat colour, so 2x2 pixels are enough for it. Other drawables
		// whose intrinsic size is -1 or tiny also get at least 2 pixels per side.
		int w = drawable instanceof ColorDrawable ? 2 : Math.max(drawable.getIntrinsicWidth(), 2);
		int h = drawable instanceof ColorDrawable ? 2 : Math.max(drawable.getIntrinsicHeight(), 2);
		if (scratch == null || scratch.getWidth() != w || scratch.getHeight() != h) {
			scratch = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}
		// The scratch bitmap is reused from the last frame, so it is cleared first. Otherwise a
		// translucent drawable would blend over the old pixels.
		scratch.eraseColor(Color.TRANSPARENT);
		Canvas canvas = new Canvas(scratch);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return scratch;
	}
}
