/*
 * Shows a custom toast by adding an inflated text view straight to the WindowManager as a
 * toast-type window near the bottom centre. MakeText builds an instance with the text and the
 * layout params. show adds the view once, and the caller ends the display by calling cancel.
 */
package com.renraren.member.ji.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.renraren.member.BaseActivity;
import com.renraren.member.R;

/**
 * 订制的Toast
 * */
public class TwthToast {

	Context context;
	private View mToastView;
	/**
	 * True between show and cancel. It keeps show from adding the same view twice, which
	 * WindowManager rejects.
	 */
	private boolean mIsShow;
	private WindowManager mWdm;
	TextView title;
	private WindowManager.LayoutParams mParams;
	public final static boolean LENGTH_SHORT = false;
	public final static boolean LENGTH_LONG = true;
	private boolean mShowTime;

	private TwthToast(Context context, String text, boolean showTime) {
		super();
		this.context = context;
		mShowTime = showTime;
		mIsShow = false;
		mWdm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		mToastView = LayoutInflater.from(context).inflate(
				R.layout.toast_with_title, null);
		title = (TextView) mToastView.findViewById(R.id.tv_msg);
		title.setText(text);
		setParams();
	}

	public void startAnim() {
		Animation set = AnimationUtils
				.loadAnimation(context, R.anim.pop_move);
		// Keeps the title at the animation's final state when it ends instead of snapping back.
		set.setFillAfter(true);
		if (title != null) {
			title.startAnimation(set);
		}
	}

	/**
	 * 设置Toast显示的参数
	 * */
	private void setParams() {
		mParams = new WindowManager.LayoutParams();
		mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mParams.format = PixelFormat.TRANSLUCENT;
		mParams.windowAnimations = R.style.PopToast;
		mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		// Not touchable and not focusable, so touches and key input reach the windows underneath
		// while the toast is visible. The screen stays on meanwhile.
		mParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		mParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		// Because gravity is BOTTOM, y is an offset upward from the bottom edge. The 125 is passed
		// through BaseActivity.tranHeight before use.
		mParams.y = BaseActivity.tranHeight(125);
	}

	public static TwthToast MakeText(Context context, String text,
			boolean showTime) {
		TwthToast result = new TwthToast(context, text, showTime);
		return result;
	}

	public void show() {
		if (!mIsShow) {
			mIsShow = true;
			mWdm.addView(mToastView, mParams);
		}
	}

	/**
	 * Call only after show, since removeView throws for a view that is not attached. Resetting
	 * mIsShow lets a later show add the view again.
	 */
	public void cancel() {
		mWdm.removeView(mToastView);
		mIsShow = false;
	}

}
