package com.renraren.member.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the sheet dialogs: subclasses build rootView in initDialog(); the base gives a frameless
 * dimmed window, a width relative to the screen and the entrance animation.
 */
public abstract class BaseDialog extends Dialog {

	/** How the dialog enters: sliding up from the bottom edge, or in the middle of the screen. */
	public enum AnimType {
		bottom2top, center
	}

	protected Context context;
	protected View rootView;
	protected DisplayMetrics dm;
	/** Tallest the window may get (subclasses set it, e.g. screen minus status bar); 0 = no cap. */
	protected int maxHeight;
	private float scaleWidth = 0f;

	public BaseDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
		dm = context.getResources().getDisplayMetrics();
	}

	/** Builds rootView and sets it as the content. */
	public abstract void initDialog();

	/** Frameless window on a transparent background, dimming what is behind. */
	public void initBaseDialogTheme() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/** Window width as a share of the screen width (1 = full width). */
	public void setScaleWidth(float scale) {
		scaleWidth = scale;
	}

	public void show(AnimType animType) {
		Window window = getWindow();
		if (animType == AnimType.bottom2top) {
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(android.R.style.Animation_InputMethod);
		} else {
			window.setGravity(Gravity.CENTER);
			window.setWindowAnimations(android.R.style.Animation_Dialog);
		}
		show();
		WindowManager.LayoutParams lp = window.getAttributes();
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		if (scaleWidth > 0)
			lp.width = (int) (screenWidth * scaleWidth);
		if (maxHeight > 0 && rootView != null) {
			rootView.measure(View.MeasureSpec.makeMeasureSpec(lp.width > 0 ? lp.width : screenWidth,
					View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			if (rootView.getMeasuredHeight() > maxHeight)
				lp.height = maxHeight;
		}
		window.setAttributes(lp);
	}
}
