/*
 * Shows a message as a borderless dialog that fills the window, with no dimming, a transparent
 * background and the PopToast window animations; touches outside do not cancel it. startAnim runs
 * pop_move on the message text.
 */
package com.renraren.member.ji.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.renraren.member.BaseActivity;
import com.renraren.member.MyApplication;
import com.renraren.member.R;

public class ToastDialog extends Dialog {
	public static final int FILL_PARENT = -1;
	public static final int MATCH_PARENT = -1;
	public static final int WRAP_CONTENT = -2;
	private static final String TAG = ToastDialog.class.getName();

	private MyApplication mainapplication = MyApplication.getInstance();

	private Context context;
	TextView title;
	public ToastDialog(Context context,String str) {
		super(context);
		this.context = context;
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.toast_with_title);
		View main = findViewById(R.id.main);
		BaseActivity.tranGroupAndChild(main);
		title = (TextView) findViewById(R.id.tv_msg);
		title.setText(str);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// FILL_PARENT (-1) equals Android's MATCH_PARENT, so the window covers the screen; with
		// dimAmount 0 and the fully transparent background below, only the layout's own content
		// shows.
		params.width = FILL_PARENT;
		params.height = FILL_PARENT;
		params.gravity = Gravity.CENTER;
		params.dimAmount = 0f;
		window.setAttributes(params);
		ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
		window.setBackgroundDrawable(dw);

		/***
		 * 动画
		 */
		window.setWindowAnimations(R.style.PopToast);

		
	}
	/**
	 * 播放提示文字的动画
	 */
	public void startAnim(){
		Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.pop_move);
		// setFillAfter keeps the text in the animation's end state instead of snapping back once
		// pop_move finishes.
		operatingAnim.setFillAfter(true);
		if(title!=null){
			title.startAnimation(operatingAnim);
		}
	}
}
