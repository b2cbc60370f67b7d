/*
 * Draws a filled bar with a cursor image that slides between five equal slots. When the surface is
 * created, it scales the bitmap given to setResID to one fifth of the width, draws once and starts
 * the first move. run() starts a thread that calls cycle() and draw() about every 10 ms until
 * bmp_x reaches curIndex times the slot width. setResID must be called before the surface is
 * created, because surfaceCreated reads temp. Clearing threadFlag in surfaceDestroyed ends the
 * loop.
 */
package com.renraren.member.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.renraren.member.R;

public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder sfh;
	private Paint p;
	private Canvas canvas;
private Bitmap temp;
	private Resources res;
	private Thread th;
	private boolean threadFlag;


	// 背景图片

	private Bitmap bmp;
	private int bmp_x = 0;
	private int SW, SH, bmpWidth = 0;
	private boolean isLEFT = false;
	/**
	 * Stays true until the first surfaceCreated has called run(); callers check it to decide
	 * whether to call run() themselves.
	 */
	public boolean isCreatComplete = true;
	private int lastIndex = 0;
	private int curIndex = 0;
	
	private boolean isMoving = false;

	public MySurfaceView(Context context) {
		super(context);
		setKeepScreenOn(true);
		res = this.getResources();
		sfh = this.getHolder();
		sfh.addCallback(this);
		p = new Paint();
		p.setColor(context.getResources().getColor(R.color.col_e5e5e5));
		p.setAntiAlias(true);
		p.setAlpha(255);
		this.setFocusable(true);
	}
	
	public void setResID(Bitmap resBitmap,int pColorID){
		this.temp = resBitmap;
		p.setColor(getResources().getColor(pColorID));
	}

	public void surfaceCreated(SurfaceHolder holder) {
		SW = this.getWidth();
		SH = this.getHeight();

		// Slot width is SW/5; for example, a 1080-pixel surface gives 216.
		bmp = Bitmap.createBitmap(SW/5,temp.getHeight(),Bitmap.Config.ARGB_8888);
		Canvas tempCanvas = new Canvas(bmp);
		Paint photoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		photoPaint.setDither(true);
		photoPaint.setAntiAlias(true);
		photoPaint.setFilterBitmap(true);
		RectF bgRectF = new RectF(0, 0, SW/5, temp.getHeight());
		tempCanvas.drawBitmap(temp, null, bgRectF, photoPaint);
		tempCanvas.save();
		tempCanvas.restore();

		bmpWidth = bmp.getWidth();
		threadFlag = true;
		draw();
		if(isCreatComplete){
			run();
			isCreatComplete = false;
		}
		
	}

	public void draw() {
		canvas = sfh.lockCanvas();
		if (canvas != null) {
			// Fills the whole surface in p's color, then draws the cursor at the bottom edge at
			// bmp_x.
			canvas.drawRect(0, 0, SW, SH, p);
			canvas.save();
			canvas.drawBitmap(bmp, bmp_x, SH - bmp.getHeight(), null);
			canvas.restore();
			sfh.unlockCanvasAndPost(canvas);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		threadFlag = false;
	}
	
	public void cycle() {
		if(isLEFT){
			bmp_x += 35;
			// Clamps any overshoot. For example, moving to index 1 with a 216-pixel slot goes 35,
			// 70 … 210, then 245 clamps to 216, and lastIndex becomes 1.
			if (bmp_x >= curIndex*bmpWidth) {
				bmp_x= curIndex*bmpWidth;
				lastIndex = curIndex;
			}
		}else{
			bmp_x -= 35;
			if (bmp_x <= curIndex*bmpWidth) {
				bmp_x= curIndex*bmpWidth;
				lastIndex = curIndex;
			}
		}
		
	}

	public void run() {
		// Nothing moves when the target is the slot the cursor already rests on.
		if(lastIndex!=curIndex){
			// Movement starts from the last resting slot, not from the current bmp_x.
			bmp_x = lastIndex*bmpWidth;
			if(lastIndex>curIndex){
				isLEFT = false;
			}else if(lastIndex<curIndex){
				isLEFT = true;
			}
			
			isMoving = true;
		th = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The loop ends when the surface is destroyed or the target is reached.
				while (threadFlag) {
					cycle();
					draw();
					try {
						Thread.sleep(10);
					} catch (Exception e) {
					}
					// Exact equality works because cycle() clamps bmp_x to the target.
					if (bmp_x == curIndex*bmpWidth) {
						isMoving = false;
						break;
					}
				}
			}
		});
			th.start();
		}
	}

	public int getCurIndex() {
		return curIndex;
	}

	public void setCurIndex(int curIndex) {
		this.curIndex = curIndex;
	}

	/**
	 * True from the moment run() starts a move until the thread reaches the target.
	 */
	public boolean getIsMoving() {
		return isMoving;
	}
}
