/*
 * A floating menu that shows either a collapsed icon or an expanded row of five action buttons,
 * and opens upload or flag-adding screens from those buttons. Construction inflates the layout and
 * starts expanded. changeItemMenuVisiable swaps the two layouts and records the state in itemShow,
 * while changeItemMenuVisiableByClick collapses the menu when a touch falls outside it. Every
 * click first checks login and sends logged-out users to the login screen. Callers should call
 * setData before any click, since each launch copies module and value into the Intent, and may
 * call setActivity so results come back to that Activity.
 */
package com.renraren.member.ji.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.girlfriend.GirlFriendActivity;
import com.renraren.member.activity.map.AddFlagActivity;
import com.renraren.member.ji.activity.NewUploadActivity;
import com.renraren.member.util.Util;

public class GirlFriendMenu extends FrameLayout implements View.OnClickListener{
	Context context ;
	public ImageView iv_icon_menu;
	View layout_icon_menu;
	View layout_item_menu;
	/**
	 * Optional host; while null, screens are started from context and no result comes back.
	 */
	Activity activity;	
	/**
	 * Sent as the "module" and "value" extras on every launch; they stay null until setData is
	 * called.
	 */
	private String module;
	private String value;
	
	
	public GirlFriendMenu(Context context) {
		this(context, null);
	}

	public GirlFriendMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	

	/**
	 * 此处 context 不能为getApplication
	 * */
	public GirlFriendMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Stored before initView runs, because initView inflates through this context.
		this.context= context;				
		initView();		
	}
	
	
	public void setActivity(Activity activity){
		this.activity= activity;
	}
	

	public void initView() {{
		
		// attachToRoot is true, so the layout becomes this view's child and the findViewById calls
		// below search inside it.
		LayoutInflater.from(context).inflate(R.layout.view_grilfriend_menu, this, true);
		layout_icon_menu = this.findViewById(R.id.layout_icon_menu);
		layout_item_menu = this.findViewById(R.id.layout_item_menu);
		layout_icon_menu.setOnClickListener(this);
		
		iv_icon_menu = (ImageView) this.findViewById(R.id.iv_icon_menu);
		
		View btn_fatie = this.findViewById(R.id.btn_fatie);
		btn_fatie.setOnClickListener(this);
		
		View btn_paizhao = this.findViewById(R.id.btn_paizhao);
		btn_paizhao .setOnClickListener(this);
		
		View btn_xiangce = this.findViewById(R.id.btn_xiangce);
		btn_xiangce .setOnClickListener(this);
		
		View btn_chaqi = this.findViewById(R.id.btn_chaqi);
		btn_chaqi.setOnClickListener(this);
		
		View btn_dingwei = this.findViewById(R.id.btn_dingwei);
		btn_dingwei.setOnClickListener(this);
		
		
		// The menu starts expanded: the item row is visible and the icon is gone.
		this.changeItemMenuVisiable(true);
	
				

	}}
	
	
	public void updateMenuColor() {
		if(iv_icon_menu != null){
			// Tints the menu icon bitmap with the team map colour from Util; it does nothing
			// before the ImageView has been found.
			iv_icon_menu.setImageBitmap( Util.setFlagColor(context, Util.getTeamMapColor(context), R.drawable.menu_more_icon));
		}
	}


	public void setData(String module, String value){
		this.module= module;
		this.value= value;
	}
	
	
	/**
	 * True when the event's coordinates fall inside the view's rectangle from getLocationOnScreen,
	 * edges included; for a view at (100,200) sized 50x40, x may be 100..150 and y 200..240.
	 */
	private boolean inRangeOfView(View view, MotionEvent ev){
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		if(ev.getX() < x || ev.getX() > (x + view.getWidth()) 
				|| ev.getY() < y || ev.getY() > (y + view.getHeight())){
			return false;
		}
		return true;
	}
	
	/**
	 * Only collapses the menu, never expands it; touches inside the menu leave it unchanged.
	 */
	public void changeItemMenuVisiableByClick( MotionEvent ev){
        if( !inRangeOfView(GirlFriendMenu.this, ev) ){
			this.changeItemMenuVisiable(false);
		}
	}
	
	/**
	 * Mirrors the last state passed to changeItemMenuVisiable; it starts true, which matches the
	 * expanded state set in initView.
	 */
	boolean itemShow = true;
	
	public void changeItemMenuVisiable(boolean itemShow){
		// Ignored until both layouts are found; itemShow is not updated then.
		if(layout_item_menu != null && layout_icon_menu != null){
			this.itemShow = itemShow;
			if(itemShow){
				layout_item_menu.setVisibility(View.VISIBLE);
				layout_icon_menu.setVisibility(View.GONE);
			}else{
				layout_item_menu.setVisibility(View.GONE);
				layout_icon_menu.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent in= new Intent();
		// The login check comes before the switch, so a logged-out user tapping even the collapsed
		// icon gets the login screen and the menu does not expand.
		if(BaseActivity.needLogin()){
			in.setClass(context, LoginActivity.class);
			context.startActivity(in);
			return;
		}
		
		switch (v.getId()) {	
		
		case R.id.layout_icon_menu:			
			this.changeItemMenuVisiable(true);  
			break;
			
		
		// The four NewUploadActivity buttons differ only in "activity_action": "1" here, "2" for
		// btn_paizhao, "3" for btn_xiangce and "4" for btn_dingwei.
		case R.id.btn_fatie:
			this.changeItemMenuVisiable(false);

			in.setClass(context, NewUploadActivity.class);
			in.putExtra("module", this.module);
			in.putExtra("value", this.value);
			in.putExtra("activity_action", "1");
			// With an Activity set, the result returns to it under START_NEW_UOLOAD. Otherwise the
			// screen starts without a result, which is why the context must not be the
			// application.
			if(activity != null){
				activity.startActivityForResult(in, GirlFriendActivity.START_NEW_UOLOAD);
			}else{
				context.startActivity(in);				
			}
			break;
			
		case R.id.btn_paizhao:
			this.changeItemMenuVisiable(false);
			
			in.setClass(context, NewUploadActivity.class);
			in.putExtra("module", this.module);
			in.putExtra("value", this.value);
			in.putExtra("activity_action", "2");
			if(activity != null){
				activity.startActivityForResult(in, GirlFriendActivity.START_NEW_UOLOAD);
			}else{
				context.startActivity(in);				
			}
			break;
			
		case R.id.btn_xiangce:
			this.changeItemMenuVisiable(false);
			
			in.setClass(context, NewUploadActivity.class);
			in.putExtra("module", this.module);
			in.putExtra("value", this.value);
			in.putExtra("activity_action", "3");
			if(activity != null){
				activity.startActivityForResult(in, GirlFriendActivity.START_NEW_UOLOAD);
			}else{
				context.startActivity(in);				
			}
			
			
			break;
		// Opens AddFlagActivity with addType "home" instead of an action code, yet it reuses the
		// same request code as the upload buttons.
		case R.id.btn_chaqi:
			this.changeItemMenuVisiable(false);

			in.setClass(context, AddFlagActivity.class);
			in.putExtra("module", this.module);
			in.putExtra("value", this.value);
			in.putExtra("addType", "home");
			if(activity != null){
				activity.startActivityForResult(in, GirlFriendActivity.START_NEW_UOLOAD);
			}else{
				context.startActivity(in);				
			}	
			break;
		case R.id.btn_dingwei:
			this.changeItemMenuVisiable(false);

			in.setClass(context, NewUploadActivity.class);
			in.putExtra("module", this.module);
			in.putExtra("value", this.value);
			in.putExtra("activity_action", "4");
			if(activity != null){
				activity.startActivityForResult(in, GirlFriendActivity.START_NEW_UOLOAD);
			}else{
				context.startActivity(in);				
			}
			break;
		default:
			break;
		}
		
		
	}


	
	
}
