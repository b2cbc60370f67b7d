/*
 * Queues text messages and shows them one at a time as TwthToast popups. Messages go into the
 * synchronized msgList. initToast creates a Handler on the main looper the first time, and if no
 * worker is running it starts one that posts a queued message as TOAST_SHOW about every 1.2
 * seconds. Each popup gets its own thread that keeps it up for about 1.8 seconds, posts ANIM_MOVE
 * when the next message is close, then posts TOAST_DISMISS. The worker and the popup threads share
 * nextTime as the countdown to the next show.
 */
package com.renraren.member.ji.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.renraren.member.bean.ShowToastBean;
import com.renraren.member.ji.view.TwthToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//按一定时间间隔弹出多条消息时使用 ，有默认的动画效果
/**
 * 
 * 类介绍：按一定时间间隔弹出多条消息时使用， 有默认的动画效果 所有Toast控件显示的样式时统一的。
 * 
 * 包含说明： 此类Toast会用于各种提示和异常等
 * 
 */
public class ToastUtil {
	private static ToastUtil toastUtil;
	Handler handler; 
	List<String> msgList=Collections.synchronizedList(new ArrayList<String>());
	
	private static final int TOAST_SHOW = 1;
	private static final int TOAST_DISMISS = 2;
	private static final int ANIM_MOVE = 3;
	Thread thead; 
	Context context ;
	int count=0;
	boolean isRun =false;
	
	private ToastUtil(Context context){
		this.context = context.getApplicationContext();
	}
	/**
	 * Lazy singleton. The application context of the first caller's context is kept for every
	 * later toast.
	 */
	public static ToastUtil getInstance(Context context){
		if(toastUtil==null){
			toastUtil = new ToastUtil(context);
		}
		return toastUtil;
	}
	public void showToast(List<ShowToastBean> allToast) {
		if (allToast != null && allToast.size() > 0) {
			for (int i = 0; i < allToast.size(); i++) {
				ShowToastBean itemData = allToast.get(i);
				// Example: info "签到" with experience 5 gives "签到，球商+5".
				msgList.add(itemData.getInfo()+"，球商+"+itemData.getExperience());
			}
			initToast();
		}
	}
	/**
	 * Milliseconds left before the worker shows the next message. It counts down in 10 ms steps,
	 * and popup threads read it to time the move animation.
	 */
	int nextTime =1200;
	private synchronized void initToast(){
		if (handler == null) {  //使用主线程的Looper，消息在主线程处理
			handler = new Handler(context.getApplicationContext().getMainLooper()){
				@Override
				public void dispatchMessage(Message msg) {
					super.dispatchMessage(msg);
					switch (msg.what) {
					case TOAST_SHOW:
						initPop(msg.obj.toString());
						break;
					case TOAST_DISMISS:
						TwthToast toast=(TwthToast) msg.obj;
						toast.cancel();
						break;
					case ANIM_MOVE:
						TwthToast toast1=(TwthToast) msg.obj;
						toast1.startAnim();
						break;
					default:
						break;
					}

				}
			};
		}
		// isRun allows only one worker at a time. The worker clears it under the same lock that
		// initToast holds, then restarts itself if messages arrived after its loop ended.
		if(!isRun){
			isRun=true;
			thead = new Thread(new Runnable() { 
				@Override
				public void run() {
			    	isRun=true;  
					while (msgList.size()>0) {
						Message msg = new Message();
						msg.what =TOAST_SHOW;
						String first=msgList.get(0);
						msg.obj=first;
						msgList.remove(0);
			            handler.sendMessage(msg);
						try {
							// Waits 1200 ms as 120 sleeps of 10 ms, then resets nextTime for the
							// next message.
							while(nextTime>0){
								nextTime =nextTime-10;
								Thread.sleep(10);
							}
							nextTime =1200;
						} catch (InterruptedException e) {
							e.printStackTrace();
						} 
					} 
					synchronized (ToastUtil.this) {
						isRun=false;
						if(msgList.size()>0){
							initToast();
						}
					}
				}
			});
			thead.start();
		}
	} 
	public void showToast(String msg) {
		msgList.add(msg);
		initToast();
	}
	
	protected void initPop(String string) {
		try {
			final TwthToast toast = TwthToast.MakeText(context.getApplicationContext(), string, true);
			toast.show();  

			final Thread t =new Thread(new Runnable(){
				
				@Override
				public void run() {
					// The popup lasts 1800 ms. haveNext stays true once any message has been
					// queued. When nextTime falls below 300, ANIM_MOVE is posted. If more than 300
					// ms of life remain, isMove is set, the thread pauses 100 ms and 300 ms of
					// life is removed. Otherwise isMove stays false, and ANIM_MOVE is posted again
					// on every 10 ms tick.
					int totalTime=1800;
					boolean isMove=false;
					boolean haveNext =false;
					while(totalTime>0){ 
						totalTime=totalTime-10;
						try {
							Thread.sleep(10);
							if(msgList.size()>0){
								haveNext=true;
							}
							if(!isMove&&haveNext&&nextTime<300){
								if(totalTime>300){
									isMove =true;
									Thread.sleep(100);
									totalTime=totalTime-300;
								}
								

								Message msg = new Message();
								msg.what = ANIM_MOVE;
								msg.obj = toast;
					            handler.sendMessage(msg);
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
							// An interrupt ends the countdown early, but the popup is still
							// dismissed below.
							break;
						}
					}
					Message msg = new Message();
					msg.what = TOAST_DISMISS;
					msg.obj = toast;
		            handler.sendMessage(msg);
				}
			});
			t.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
