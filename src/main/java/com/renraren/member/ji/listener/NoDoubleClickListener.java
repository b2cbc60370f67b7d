/*
 * Ignores repeat taps. A tap is passed to onNoDoubleClick at once only if more than
 * MIN_CLICK_DELAY_TIME has passed since the last accepted tap. Otherwise it is dropped, with an
 * optional toast, and pending handler messages are removed.
 */
package com.renraren.member.ji.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renraren.member.ji.util.PLToast;

import java.util.Calendar;

public abstract class NoDoubleClickListener implements View.OnClickListener{
	
	/**
	 * Window in milliseconds, default 1000.
	 */
	public int MIN_CLICK_DELAY_TIME =  1000;
	
	private String message = "";
	
	private long lastClickTime =  0;
	
	private static final int SHOW_ANOTHER_ACTIVITY = 0;
	
	Context context;
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == SHOW_ANOTHER_ACTIVITY){
				onNoDoubleClick((View) msg.obj);
			}
		}
	};
	
	public NoDoubleClickListener(Context context){
		this.context = context;
	}
	public NoDoubleClickListener(Context context,int MIN_CLICK_DELAY_TIME){
		this.context = context;
		this.MIN_CLICK_DELAY_TIME = MIN_CLICK_DELAY_TIME;
	}
	public NoDoubleClickListener(Context context,int MIN_CLICK_DELAY_TIME,String message){
		this.context = context;
		this.MIN_CLICK_DELAY_TIME = MIN_CLICK_DELAY_TIME;
		this.message = message;
	}
	public NoDoubleClickListener(Context context, String message){
		this.context = context;
		this.message = message;
	}
	
	private void resetTime(View view) {
		mHandler.removeMessages(SHOW_ANOTHER_ACTIVITY);
	}
	
	@Override
	public void onClick(View v) {
		long currentTime = Calendar.getInstance().getTimeInMillis();
	    // The test is strict and rejected taps do not move lastClickTime. Example: after a tap
	    // accepted at t, a tap at t+1000 is dropped and one at t+1001 is accepted. The first tap
	    // passes because the initial 0 is far behind the current epoch time.
	    if (currentTime - lastClickTime >MIN_CLICK_DELAY_TIME) {
	        lastClickTime = currentTime;
	        onNoDoubleClick(v);
	    }else{
	    	if(null!=message&&!"".equals(message))
        		PLToast.showShort(context, message);
	    	resetTime(v);
	    }
	}
	
	public abstract void onNoDoubleClick(View view);
}
