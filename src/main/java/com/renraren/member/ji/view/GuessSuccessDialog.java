/*
 * A full-screen dialog built from a score object. It shows two of the object's values, the current
 * score and a given score, and offers a friend-help button and a back button. All setup happens in
 * the constructor, using the same window settings as the invitation dialog: fill the parent,
 * centred, 0.75 dim and a transparent background. Friend help sends logged-out users to login
 * without closing the dialog, and otherwise opens InfoActivity with alias "week_desc" and
 * dismisses.
 */
package com.renraren.member.ji.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renraren.member.BaseActivity;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.bean.AddGuessBean;
import com.renraren.member.ji.activity.InfoActivity;
import com.renraren.member.ji.listener.NoDoubleClickListener;

public class GuessSuccessDialog extends Dialog
{	
	private final static String TAG =GuessSuccessDialog.class.getName();
	private Context context;
	private MyApplication mainapplication;
	TextView tv_gold_count;
	TextView tv_make_gold;
	TextView tv_system_give;
	TextView tv_jinbubuzu;
	
	RelativeLayout btn_back;

	
	private int shengyu;
	private int btnIndex;
	
	AddGuessBean.User.Score score;
	
	/**
     * 可以用“充满~”，也可以用“LayoutParams.FILL_PARENT”
     */
    public static final int FILL_PARENT = -1;
    /**
     * 可以用“充满~”，也可以用“LayoutParams.MATCH_PARENT”
     */
    public static final int MATCH_PARENT = -1;
    /**
     * 可以用“包裹~”，也可以用“LayoutParams.WRAP_CONTENT”
     */
    public static final int WRAP_CONTENT = -2;
    
    LinearLayout friend_help;
    
    
	public GuessSuccessDialog(Context p_context, AddGuessBean.User.Score thescore) 
	{
		super(p_context);
		mainapplication=MyApplication.getInstance();
		context=p_context;
		// thescore must not be null; it is read a few lines below, while the dialog is still being
		// built.
		this.score=thescore;
		setCanceledOnTouchOutside(true);

		setContentView(R.layout.guess_success_dialog);
		
		RelativeLayout rel=(RelativeLayout) findViewById(R.id.main);
		
		// Applied to the root right after inflation, before any child view is looked up or filled.
		BaseActivity.tranGroupAndChild(rel);
		
		tv_gold_count=(TextView) findViewById(R.id.tv_gold_count);
		// The current score goes into tv_gold_count and the score from getScore into
		// tv_system_give.
		tv_gold_count.setText(score.getNow_score());
		
		tv_make_gold=(TextView) findViewById(R.id.tv_make_gold);
		
		tv_system_give=(TextView) findViewById(R.id.tv_system_give);
		tv_jinbubuzu=(TextView) findViewById(R.id.tv_jinbubuzu);
		tv_system_give.setText(score.getScore());
		friend_help=(LinearLayout) findViewById(R.id.friend_help);
		// The login check runs at tap time, so logging in while the dialog is open changes which
		// branch runs.
		friend_help.setOnClickListener(new NoDoubleClickListener(context)
		{
			@Override
			public void onNoDoubleClick(View v)
			{
				if(BaseActivity.needLogin()){
					Intent in= new Intent();
					in.setClass(context, LoginActivity.class);
					context.startActivity(in);
				}else{
					Intent intent= new Intent(context, InfoActivity.class);
					intent.putExtra("alias", "week_desc");
					context.startActivity(intent);
					GuessSuccessDialog.this.dismiss();
				}
			}
		});
		
		btn_back=(RelativeLayout) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new NoDoubleClickListener(context)
		{
			@Override
			public void onNoDoubleClick(View v)
			{
				GuessSuccessDialog.this.dismiss();
			}
		});
		
		// Fills the screen, centres the content, dims the background to 0.75 and clears the
		// default dialog frame.
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = MATCH_PARENT;
		params.height = MATCH_PARENT;
		params.gravity = Gravity.CENTER;
		params.dimAmount = 0.75f;// 设置背景透明度
		window.setAttributes(params);
		ColorDrawable colorDrawable = new ColorDrawable(Color.argb(0, 0, 0, 0));  
		window.setBackgroundDrawable(colorDrawable);
	}

	

}
