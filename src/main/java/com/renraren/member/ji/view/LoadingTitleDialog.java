/*
 * Shows a full-screen dialog with a transparent background, a looping frame animation and a
 * caption, for use while work is in progress. The constructor does all the setup: it inflates the
 * layout, builds and starts the ten-frame AnimationDrawable, sets the caption and stretches the
 * window. Callers therefore only need show() and dismiss() afterwards.
 */
package com.renraren.member.ji.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renraren.member.BaseActivity;
import com.renraren.member.R;

public class LoadingTitleDialog extends Dialog {
	private static final String TAG  = LoadingTitleDialog.class.getName();
	private Context context;
	String title;
	public LoadingTitleDialog(Context context,String title) {
		super(context);
		this.context = context;
		this.title = title;
		setContentView(R.layout.loading_with_title);
		View main = findViewById(R.id.main);
		BaseActivity.tranGroupAndChild(main);
		iv = (ImageView)findViewById(R.id.iv_loading);
		// Ten frames at 100 ms each make a one-second cycle, and setOneShot(false) below repeats
		// it for as long as the view stays attached.
		mAnimation = new AnimationDrawable();
		mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.normal_loading1), 100);
		mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.normal_loading2), 100);
		mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.normal_loading3), 100);
		mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.normal_loading4), 100);
		mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.normal_loading5), 100);
		mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.normal_loading6), 100);
		mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.normal_loading7), 100);
		mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.normal_loading8), 100);
		mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.normal_loading9), 100);
		mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.normal_loading10), 100);
		
		mAnimation.setOneShot(false);
		iv.setBackground(mAnimation); 
		if (mAnimation != null && !mAnimation.isRunning()) {
			mAnimation.start();
		}
		TextView tv_msg = (TextView) findViewById(R.id.tv_msg);
		// Concatenating with "" turns a null title into the visible text "null" instead of
		// throwing.
		tv_msg.setText(""+title);
		
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// -1 is the platform's MATCH_PARENT value, so the window fills the screen. With the fully
		// transparent window background set below, only the layout's own views show.
		params.width = MATCH_PARENT;
		params.height = MATCH_PARENT;
		params.gravity = Gravity.CENTER;
		// A tap outside the content never closes this loading dialog.
		setCanceledOnTouchOutside(false);
		window.setAttributes(params);
		ColorDrawable colorDrawable = new ColorDrawable(Color.argb(0, 0, 0, 0));
		window.setBackgroundDrawable(colorDrawable); 
	}

	private ImageView  iv ;
	private AnimationDrawable mAnimation;

	public final static int MATCH_PARENT = -1;
	public final static int FILL_PARENT = -1;
	public final static int WRAP_CONTENT = -2;

}
