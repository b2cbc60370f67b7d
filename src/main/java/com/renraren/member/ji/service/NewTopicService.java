/*
 * Keeps a background Android service running and restarts it after it is killed. onCreate sets a
 * one-shot alarm to start this service again 60 seconds later and starts a thread that sleeps in
 * 10-second steps while awaysRun stays true. onStartCommand returns START_STICKY, so the system
 * recreates the service after a kill. onBind stores the title and message extras of the binding
 * intent and returns an empty binder. onDestroy clears the flag and interrupts the thread.
 */
package com.renraren.member.ji.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.Calendar;

/***
 * 用于检查服务是否被异常关闭
 * 在onCreate 方法中，同时启动了一个AlarmManager定时器和一个后台线程，
 * 其中AlarmManager定时器可以在服务被异常关闭后一段时间再次启动服务，
 * 后台线程则让服务保持运行。
 */
public class NewTopicService extends Service{
	public class ServiceBinder extends Binder{}
	public static final String NEW_TOPIC_RESULT  = "com.renraren.member.android.service.newTopic";
	
	private ServiceBinder serviceBinder = new ServiceBinder();
	
	String title = "";
	String message = "";
	boolean awaysRun = true;
	
	/**
	 * The loop checks awaysRun only once every 10 seconds; the interrupt in onDestroy wakes the
	 * sleep early, and the cleared flag then ends the loop.
	 */
	Thread awaysRunThread =new Thread(new Runnable() {
		
		@Override
		public void run() {
			while(awaysRun){
				try {
					Thread.sleep(1000*10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	});
	
	/** 
     * 用来和主activit交互参数 
     */  
	@Override
	public IBinder onBind(Intent intent) {
		// Each bind replaces both values, and a missing extra stores null.
		title = intent.getStringExtra("title");
		message = intent.getStringExtra("message");
		return serviceBinder;
	}
	
	/**
	 * @deprecated   	  onStart和onStartCommand都是开始服务时会运行的方法，
	 * 都会在系统创建service后获取参数intent
	 *		多次运行startService,onCreate只会执行一次，而onStart/onStartCommand每次都会执行
	 */
	@Override
	@Deprecated
	 public void onStart(Intent intent,int startId){  
		super.onStart(intent, startId);
		System.out.println("=================检查service:onStart()");
	}

	/**
	 * 多次运行startService,onCreate只会执行一次，而onStart/onStartCommand每次都会执行
	 */
@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY; //当Service因内存不足被kill，当内存又有的时候，Service又被重新创建
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		//检测Service是否被外部进程杀死，如果在外部被杀死则在此启动;利用AlarmManager在60秒后再次启动service即可
		//不过还是没法解决被一键清理工具杀死的问题
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(this, NewTopicService.class);
        PendingIntent pii = PendingIntent.getService(this, 0, intent, 0);     
        Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.SECOND, 60);  //60秒后
		// set schedules a single delivery; because onCreate runs once per instance, the alarm is
		// set again only when a new instance is created.
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTime().getTime(), pii);
		
		//设置一个常驻的后台线程
		if(!awaysRunThread.isAlive()){
			awaysRunThread.start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		awaysRun = false;
		awaysRunThread.interrupt();
		System.out.println("=================检查service:onDestroy()");
	}
	
	
}
