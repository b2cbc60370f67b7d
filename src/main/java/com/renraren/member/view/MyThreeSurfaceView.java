/*
 * Animates a marker bitmap sliding across a SurfaceView, one equal-width cell per index.
 * surfaceCreated centres the image given to setResID in a cell that is a size-th of the view
 * width, then draws once. run() starts a thread that alternates cycle(), which moves bmp_x 35
 * pixels toward curIndex's cell, and draw(), until the marker lands there. bmp_x, lastIndex,
 * curIndex and isMoving are shared between the caller's thread and that animation thread.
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

public class MyThreeSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder sfh;
	private Canvas canvas;
	private Bitmap bmp;
	private Bitmap temp;

	private int bmp_x = 0;
	private int bmpWidth = 0;
	private int SW, SH;
	/**
	 * Number of equal cells across the width; each cell is SW / size pixels wide, so it must not
	 * be zero.
	 */
	private int size = 0;

	private boolean threadFlag;
	private boolean isLEFT = false;

	public boolean isCreatComplete = true;
	private Paint p;
	private Thread th;
	private Resources res;
	private int lastIndex = 0;
	private int curIndex = 0;
	private boolean isMoving = false;

	public MyThreeSurfaceView(Context activity, int size) {
		super(activity);
		setKeepScreenOn(true);
		res = this.getResources();
		this.size = size;
		sfh = this.getHolder();
		sfh.addCallback(this);
		p = new Paint();
		p.setColor(activity.getResources().getColor(R.color.col_e5e5e5));
		p.setAntiAlias(true);
		p.setAlpha(255);
		setFocusable(true);
	}

	public void setResID(Bitmap resBitmap, int pColorID) {
		temp = resBitmap;
		p.setColor(getResources().getColor(pColorID));
	}

	public void surfaceCreated(SurfaceHolder sfh) {
		SW = this.getWidth();
		SH = this.getHeight();
		// setResID must have run first, since temp supplies the height and is centred in the cell:
		// with SW 1080, size 3 and a 200-pixel-wide image, the cell is 360 wide and the image
		// spans x 80 to 280.
		bmp = Bitmap.createBitmap(SW / size, temp.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas temp = new Canvas(bmp);
		Paint photoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		photoPaint.setDither(true);
		photoPaint.setAntiAlias(true);
		photoPaint.setFilterBitmap(true);
		RectF bgRectF = new RectF((SW / size - this.temp.getWidth()) / 2, 0f, this.temp.getWidth()
				+ (SW / size - this.temp.getWidth()) / 2, this.temp.getHeight());
		temp.drawBitmap(this.temp, null, bgRectF, photoPaint);
		temp.save();
		temp.restore();
		bmpWidth = bmp.getWidth();
		threadFlag = true;
		draw();
		// Only the first surface creation starts an animation; later ones just redraw at the
		// current bmp_x.
		if (isCreatComplete) {
			run();
			isCreatComplete = false;
		}
	}

	public void draw() {
		canvas = sfh.lockCanvas();
		if (canvas != null) {
			canvas.drawRect(0, 0, SW, SH, p);
			canvas.save();
			// The whole surface is filled with the paint colour first, then the marker is pinned
			// to the bottom edge at bmp_x.
			canvas.drawBitmap(bmp, bmp_x, SH - bmp.getHeight(), null);
			canvas.restore();
			sfh.unlockCanvasAndPost(canvas);
		}
	}

	public void cycle() {
		if (isLEFT) {
			bmp_x += 35;
			// Overshoot is clamped so the exact equality test in run() can end the loop: from
			// index 0 to 2 with 360-pixel cells, bmp_x reaches 735 on step 21 and is clamped to
			// 720.
			if (bmp_x >= curIndex * bmpWidth) {
				bmp_x = curIndex * bmpWidth;
				lastIndex = curIndex;
			}
		} else {
			bmp_x -= 35;
			if (bmp_x <= curIndex * bmpWidth) {
				bmp_x = curIndex * bmpWidth;
				lastIndex = curIndex;
			}
		}
	}

	public void run() {
		// Nothing starts when already on the target cell; each animation restarts from lastIndex's
		// cell, not from the current bmp_x.
		if (lastIndex != curIndex) {
			bmp_x = lastIndex * bmpWidth;
			if (lastIndex > curIndex) {
				isLEFT = false;
			} else if (lastIndex < curIndex) {
				isLEFT = true;
			}
			isMoving = true;
			th = new Thread(new Runnable() {
				public void run() {
					while (threadFlag) {
						cycle();
						draw();
						try {
							Thread.sleep(10);
						} catch (Exception e) {

						}

						// The loop also ends early when surfaceDestroyed clears threadFlag.
						if (bmp_x == curIndex * bmpWidth) {
							isMoving = false;
							break;
						}
					}
				}
			});

			th.start();
		}

	}

	public void surfaceChanged(SurfaceHolder sfh, int format, int width, int height) {

	}

	public void surfaceDestroyed(SurfaceHolder sfh) {
		this.threadFlag = false;
	}

	public int getCurIndex() {
		return curIndex;
	}

	public void setCurIndex(int curIndex) {
		this.curIndex = curIndex;
	}

	public boolean getIsMoving() {
		return isMoving;
	}
}
