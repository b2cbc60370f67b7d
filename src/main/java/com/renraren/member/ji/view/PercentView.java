/*
 * Draws a three-slice pie of win, loss and flat shares, with a labelled leader line for each slice
 * and a title to the right. initParams reads the radius and gravity from XML attributes, and
 * onMeasure uses them to place the circle and store its bounds in rectF. setData turns fractions
 * into percentages in arrPer and invalidates the view. onDraw then paints the slices with drawPie,
 * the leader lines and labels with drawLine, and finally the title. Slices start at 180 degrees,
 * the left edge, and run clockwise in the order win, loss, flat.
 */
package com.renraren.member.ji.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.renraren.member.R;

public class PercentView extends View {

	private static final String TAG = PercentView.class.getSimpleName();
	Context context;
	private Paint mPaint;
	private Paint mLinePaint;
	private Paint mTitlePaint;
	private RectF rectF;
	private int backgroundColor = Color.GRAY;
	private int progressColor = Color.BLUE;
	private float radius;
	private float centerX = 0;
	private float centerY = 0;
	private int progress;

	private int gravity = CENTER;
	private String title = "";
	/**
	 * Holds percentages, not fractions, because setData multiplies by 100. The defaults give three
	 * roughly equal slices.
	 */
	private  float[] arrPer = { 33,33,33};
	/**
	 * RGB fill per slice by index, in arrPer's win, loss, flat order. lineCol holds the matching
	 * ARGB colours for leader lines and labels.
	 */
	private final static int[][] arrCol={
			{255, 112, 75},
			{125, 164, 63},
			{0, 194, 255}};
	private final static int[] lineCol = {
			0xFFFA7D5D,
			0xFF87C200,
			0xFF3ED1FF,
	};
	private final int titleIndex = 1;



	public final static int LEFT = 0x00;

	public final static int TOP = 0x01;

	public final static int CENTER = 0x02;

	public final static int RIGHT = 0x03;

	public final static int BOTTOM = 0x04;

	/**
	 * Construction from code skips initParams, so colours, radius, gravity and title keep their
	 * field defaults. A radius of 0 collapses the arc rectangle to a point.
	 */
	public PercentView(Context context) {

		super(context);
		init(context);
	}

	public PercentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initParams(context, attrs);
		init(context);
	}

	public PercentView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initParams(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context=context;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		rectF = new RectF();

		mLinePaint = new Paint();
		mLinePaint.setTextSize(dip2px(context, 14));
		mLinePaint.setAntiAlias(true);
		mLinePaint.setStyle(Paint.Style.FILL);//设置填满
		mLinePaint.setStrokeWidth(2);
		mLinePaint.setColor(0xffffff00);
		Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		mLinePaint.setTypeface(font);

		mTitlePaint = new Paint();
		mTitlePaint.setTextSize(dip2px(context, 14));
		mTitlePaint.setAntiAlias(true);
		mTitlePaint.setStyle(Paint.Style.FILL);//设置填满
		mTitlePaint.setStrokeWidth(2);
		mTitlePaint.setColor(Color.parseColor("#979797"));
	}

	private void initParams(Context context, AttributeSet attrs) {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		rectF = new RectF();
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PercentView);
		if (typedArray != null) {
			backgroundColor = typedArray.getColor(
					4, Color.GRAY);
			progressColor = typedArray.getColor(
					3, Color.BLUE);
			radius = typedArray.getDimension(
					1, 0);
			progress = typedArray.getInt(2, 0);
			gravity = typedArray.getInt(0, 0x02);
			title = typedArray.getString(5)==null?"":
					typedArray.getString(5);
			typedArray.recycle();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		switch (widthMode) {
			default:
				// Before the first layout getWidth and getHeight return 0, so the spec sizes stand
				// in. Integer halving means a 301 px width gives a centerX of 150.
				int with = getWidth();
				int height = getHeight();
				int size = with == 0 ? widthSize : with;
				centerX = size / 2;
				centerY = (height == 0 ? heightSize : height) / 2;
				// Gravity moves the centre along one axis only. For example, LEFT with a radius of
				// 60 and paddingLeft of 8 puts centerX at 68 and keeps the vertical centre.
				switch (gravity) {
					case LEFT:
						centerX = radius + getPaddingLeft();
						break;
					case TOP:
						centerY = radius + getPaddingTop();
						break;
					case RIGHT:
						centerX = size - radius - getPaddingRight();
						break;
					case BOTTOM:
						centerY = height - radius - getPaddingBottom();
						break;
					default:
						break;
				}

				float left = centerX - radius ;
				float top = centerY - radius;
				float right = centerX + radius ;
				float bottom = centerY + radius ;
				rectF.set(left, top, right, bottom);
				break;
		}


	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Log.e(TAG, "onLayout");
	}

	/**
	 * 设置数据
	 */
	public void setData(float win,float loss, float flat,String title) {
		if (title != null) {
			this.title = title;
		}
		// Fractions become percentages, so 0.25 becomes 25. The three values are not checked to
		// sum to 1.
		arrPer[0]=win*100;
		arrPer[1]=loss*100;
		arrPer[2]=flat*100;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		drawPie(canvas);
		drawLine(canvas);

		// The title starts 10 dp right of the circle's edge, with its baseline 21 dp above the
		// centre.
		float pxs = centerX + radius + dip2px(context,10);
		float pys = centerY - dip2px(context,21);
		canvas.drawText(title, pxs, pys, mTitlePaint);

	}

	 public void drawPie(Canvas canvas){
		// Slices are rounded to whole percents, and the flat slice absorbs any drift so the pie
		// totals 100. For example, 33.5, 33.5 and 33.0 round to 34, 34 and 33, so flat becomes 32.
		int winInt = Math.round(arrPer[0]);
		int lossInt = Math.round(arrPer[1]);
		int flatInt = Math.round(arrPer[2]);
		if((winInt+flatInt+lossInt)!=100){
			flatInt=100-winInt-lossInt;
		}
		float[] newInt = {winInt,lossInt,flatInt};

		float startAngleMm = 180;
		for (int i=0;i<newInt.length;i++) {
			// newInt is a float array, so the division stays fractional. A 34 percent slice sweeps
			// 122.4 degrees, rounded to two decimals.
			float sweepAngleMM = 360 * (newInt[i] / 100);
			float sweepAngle = (float)Math.round(sweepAngleMM*100)/100;
			mPaint.setARGB(0xff, arrCol[i][0], arrCol[i][1], arrCol[i][2]);
			canvas.drawArc(rectF, startAngleMm, sweepAngle, true, mPaint);
			startAngleMm += sweepAngle;
		}
	}

	public void drawLine(Canvas canvas){
		float startAngleMm = 180;
		// Labels round the raw arrPer values on their own. For 33.5, 33.5 and 33.0 they read 34,
		// 34 and 33 while the slices use 34, 34 and 32.
		for (int i=0;i<arrPer.length;i++) {
			float sweepAngleMM = 360 * (arrPer[i] / 100);
			float sweepAngle = (float)Math.round(sweepAngleMM*100)/100;
			mLinePaint.setColor(lineCol[i]);
			// The win and flat leaders start at fixed points near the left edge, 8 dp above and
			// below the centre, and run left. Only the loss leader starts at its slice's
			// mid-angle, 4 dp inside the rim, and runs right.
			if(i==0){
				float pxs = centerX-radius+dip2px(context,4);
				float pys = centerY - dip2px(context,8);
				float pxt = pxs-dip2px(context,6);
				float pyt = pys-dip2px(context,8);
				canvas.drawLine(pxs,pys,pxt,pyt, mLinePaint);
				canvas.drawLine(pxt,pyt,pxt-(radius+dip2px(context,10)),pyt, mLinePaint);
				canvas.drawText("胜"+Math.round(arrPer[i])+"%", pxt-(radius+dip2px(context,10)), pyt-dip2px(context,5), mLinePaint);
			}else if(i==1){
				float pxs  = (float) (centerX + (radius-dip2px(context,4)) * Math.cos(Math.toRadians(startAngleMm + sweepAngle / 2)));
				float pys  = (float) (centerY + (radius-dip2px(context,4)) * Math.sin(Math.toRadians(startAngleMm + sweepAngle / 2)));
				float pxt = centerX+radius-dip2px(context,4)+dip2px(context,6);
				float pyt = centerY+dip2px(context,16);
				canvas.drawLine(pxs,pys,pxt,pyt, mLinePaint);
				canvas.drawLine(pxt,pyt,pxt+(radius+dip2px(context,10)),pyt, mLinePaint);
				canvas.drawText("负"+Math.round(arrPer[i])+"%", pxt, pyt+dip2px(context,13), mLinePaint);
			}else if(i==2){
				float pxs = centerX-radius+dip2px(context,4);
				float pys = centerY+dip2px(context,8);
				float pxt = pxs-dip2px(context,6);
				float pyt = pys+dip2px(context,8);
				canvas.drawLine(pxs,pys,pxt,pyt, mLinePaint);
				canvas.drawLine(pxt,pyt,pxt-(radius+dip2px(context,10)),pyt, mLinePaint);
				canvas.drawText("平"+Math.round(arrPer[i])+"%", pxt-(radius+dip2px(context,10)), pyt+dip2px(context,13), mLinePaint);
			}
			// The angle advances after every slice, so the loss label's mid-angle starts where the
			// win slice ends.
			startAngleMm += sweepAngle;
		}
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, 21 dp gives
		// 31.5 + 0.5, which is 32, and 10 dp gives 15.5, which is 15.
		return (int) (dpValue * scale + 0.5f);
	}
}
