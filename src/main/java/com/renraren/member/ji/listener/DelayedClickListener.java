/*
 * Groups rapid taps into one delayed callback. The first tap starts a timer of
 * MIN_CLICK_DELAY_TIME. Each tap inside the window restarts the timer and raises clickCount. When
 * the timer fires, the handler calls onNoDoubleClick with the view and the burst's count.
 * updateDataView gives subclasses an immediate signal per tap. Users who need to log in are sent
 * to LoginActivity instead.
 */
package com.renraren.member.ji.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renraren.member.BaseActivity;
import com.renraren.member.ji.util.PLToast;

import java.util.Calendar;

public abstract class DelayedClickListener implements View.OnClickListener{
	
	/**
	 * Window in milliseconds, default 5000. It is also the delay before the callback fires.
	 */
	public int MIN_CLICK_DELAY_TIME =  5000;
	
	private String message = "";
	
	private long lastClickTime =  0;
	
	private static final int SHOW_ANOTHER_ACTIVITY = 0;
	
	Context context;
	
	int id = 0;

	private int clickCount = 0;
	
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the listener, so
	 * callbacks run on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == SHOW_ANOTHER_ACTIVITY){
				// clickCount is read at delivery, so it holds every tap of the burst.
				onNoDoubleClick((View) msg.obj,clickCount);
			}
		}
	};
	
	public DelayedClickListener(Context context){
		this.context = context;
	}
	public DelayedClickListener(Context context,int MIN_CLICK_DELAY_TIME){
		this.context = context;
		this.MIN_CLICK_DELAY_TIME = MIN_CLICK_DELAY_TIME;
	}
	public DelayedClickListener(Context context,int MIN_CLICK_DELAY_TIME,String message){
		this.context = context;
		this.MIN_CLICK_DELAY_TIME = MIN_CLICK_DELAY_TIME;
		this.message = message;
	}
	public DelayedClickListener(Context context, String message){
		this.context = context;
		this.message = message;
	}
	
	private void resetTime(View view) {
		mHandler.removeMessages(SHOW_ANOTHER_ACTIVITY);
		sendDelayedMessage(view);
	}
	
	private void sendDelayedMessage(View view) {
		Message msg = mHandler.obtainMessage(SHOW_ANOTHER_ACTIVITY);
		msg.obj = view;
		mHandler.sendMessageDelayed(msg, MIN_CLICK_DELAY_TIME);
	}
	
	@Override
	public void onClick(View v) {
		Intent in = new Intent();
        if(BaseActivity.needLogin()){
            in.setClass(context, com.renraren.member.activity.LoginActivity.class);
            context.startActivity(in);
        }else{
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // lastClickTime moves only on a burst's first tap, so the window counts from that tap.
            // Example: taps at 0 s and 4 s move the callback to 9 s. A tap at 6 s passes this
            // test, flushes the pending callback at once with count 2, and starts a new burst.
            if (currentTime - lastClickTime >MIN_CLICK_DELAY_TIME) {
                if (mHandler.hasMessages(SHOW_ANOTHER_ACTIVITY)) {
                    mHandler.removeMessages(SHOW_ANOTHER_ACTIVITY);
                    onNoDoubleClick(v, clickCount);
                }
                lastClickTime = currentTime;
                clickCount = 1;
            	updateDataView(clickCount);
            	
                sendDelayedMessage(v);
            }else{
            	if(null!=message&&!"".equals(message))
            		PLToast.showShort(context, message);
            	clickCount+=1;
            	// Every call to updateDataView gets 1, here and for the first tap.
            	updateDataView(1);
            	resetTime(v);
            }
        }
	}
	
	public abstract void onNoDoubleClick(View view,int clickCount);
	public abstract void updateDataView(int clickCount);
}
