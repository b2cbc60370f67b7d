/*
 * A full-screen dialog about inviting friends for gold rewards. The constructor does all the
 * setup. It inflates the layout, runs BaseActivity.tranGroupAndChild over the root, and fills two
 * texts, one of them with a tappable "查看规则" span. It also wires the confirm and back buttons and
 * sizes the window to fill the screen with a transparent background and 0.75 dim. The confirm
 * button sends logged-out users to login, and otherwise opens InfoActivity with alias "week_desc".
 * setSubmitClick can replace that handler afterwards.
 */
package com.renraren.member.ji.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.renraren.member.ji.activity.InfoActivity;
import com.renraren.member.ji.listener.NoDoubleClickListener;

public class GuessInvitationDialog  extends Dialog
{	
	private final static String TAG =GuessInvitationDialog.class.getName();
	private Context context;
	private MyApplication mainapplication;
	TextView tv_gold_info;
	RelativeLayout btn_back;
	TextView show_rules_text;
	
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
    
    LinearLayout diglog_btn_ok;
    
    
	public GuessInvitationDialog(Context p_context) 
	{
		super(p_context);
		mainapplication=MyApplication.getInstance();
		context=p_context;
		setCanceledOnTouchOutside(true);

		setContentView(R.layout.dialog_invitation);
		
		RelativeLayout rel=(RelativeLayout) findViewById(R.id.main);
		
		BaseActivity.tranGroupAndChild(rel);
		
		tv_gold_info=(TextView) findViewById(R.id.tv_gold_info);
		// Html.fromHtml renders the gold amount bold and in colour inside the plain sentence.
		tv_gold_info.setText(Html.fromHtml("一个双方奖<b><font color=\"#D3AF31\">500金币</font></b>，最高6000！"));
		
		show_rules_text=(TextView) findViewById(R.id.show_rules_text);
		show_rules_text.setText(getClickableSpan("邀请好友成功加入第12人，即可获得相应额度金币奖励，查看规则"));
		// LinkMovementMethod is what routes taps to the ClickableSpan; without it the span is
		// drawn but taps do nothing.
		show_rules_text.setMovementMethod(LinkMovementMethod.getInstance());
		
		diglog_btn_ok=(LinearLayout) findViewById(R.id.diglog_btn_ok);
		// When login is needed the dialog stays open behind the login screen; it dismisses only
		// after opening the info screen.
		diglog_btn_ok.setOnClickListener(new NoDoubleClickListener(context)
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
					GuessInvitationDialog.this.dismiss();
				}
			}
		});
		
		btn_back=(RelativeLayout) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new NoDoubleClickListener(context)
		{
			@Override
			public void onNoDoubleClick(View v)
			{
				GuessInvitationDialog.this.dismiss();
			}
		});
		// The window fills the parent in both directions, is centred, and dims what lies behind it
		// to 0.75.
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = MATCH_PARENT;
		params.height = MATCH_PARENT;
		params.gravity = Gravity.CENTER;
		params.dimAmount = 0.75f;// 设置背景透明度
		window.setAttributes(params);
		// A fully transparent drawable replaces the default dialog background, so only the
		// inflated layout is drawn.
		ColorDrawable colorDrawable = new ColorDrawable(Color.argb(0, 0, 0, 0));  
		window.setBackgroundDrawable(colorDrawable);
	}
	
	/**
	 * Replaces the constructor's listener entirely, so the login check and the info-screen launch
	 * are lost unless the given listener does them itself.
	 */
	public void setSubmitClick(View.OnClickListener click){
		if(diglog_btn_ok != null ){
			diglog_btn_ok.setOnClickListener(click);
		}
	}
	
	/**
	 * Makes only the "查看规则" phrase tappable. In the constructor's text that phrase starts at index
	 * 26, so the span covers 26 to 30, the last four characters. The text must contain the phrase:
	 * otherwise indexOf gives -1 and setSpan rejects the range.
	 */
	private CharSequence getClickableSpan(String text){  
	    View.OnClickListener onClick = new View.OnClickListener(){  
	        @Override  
	        public void onClick(View view) {  
	        	// Dismisses before launching; unlike the confirm button, this launch also passes a
	        	// "title" extra.
	        	GuessInvitationDialog.this.dismiss();
	            Intent intent= new Intent(context, InfoActivity.class);
				intent.putExtra("alias", "week_desc");
				intent.putExtra("title", "竞猜规则");
				context.startActivity(intent);
	        }  
	    };  
	    SpannableString spanableInfo = new SpannableString(text);  
	    int fstart = text.indexOf("查看规则");   
	    int fend = fstart+4;
	    spanableInfo.setSpan(new Clickable(onClick,"#009ECE"), fstart, fend,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
	    return spanableInfo ;
	  } 
	
	/**
	 * A span that forwards clicks to the given listener and paints its text in the given colour,
	 * without an underline.
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener{   
	    private final View.OnClickListener mListener;  
	    private String color;
	    public Clickable(View.OnClickListener listener,String color) {   
	        mListener = listener;   
	        this.color=color;
	    }   
	    @Override  
	    public void onClick(View v) {  
	        mListener.onClick(v);  
	    }      
	    @Override  
	    public void updateDrawState(TextPaint ds) { // 改变颜色  
	        // Color.parseColor throws on a malformed string; the only caller passes "#009ECE".
	        ds.setColor(Color.parseColor(color));
	        ds.setUnderlineText(false); 
	    }  
	}
 
}
