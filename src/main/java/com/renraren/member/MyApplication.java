/*
 * Process-wide setup and shared state. onCreate reads the channel meta-data and stores the
 * singleton. It then starts the analytics, push, EaseUI, Sophix, IWXAPI and image-loader
 * libraries, installs itself as the default uncaught-exception handler and registers activity
 * lifecycle callbacks. It owns the lazily built Volley queue and the static allActivity list that
 * BaseFragmentActivity fills and colseApp finishes. Restarts go through restartApp, reached from
 * uncaught exceptions and from onActivityStarted under the rules there.
 */
package com.renraren.member;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.renraren.member.ji.activity.WelcomeActivity;
import com.renraren.member.ji.broadcastreceiver.TPBroadcastReceiver;
import com.renraren.member.ji.service.NewTopicService;
import com.renraren.member.ji.util.NetUtil;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.ji.util.Utils;
import com.renraren.member.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyApplication extends MultiDexApplication implements Thread.UncaughtExceptionHandler{


	public static final String TAG = "VolleyPatterns";
	public static String WX_APP_ID = "YOUR_WX_APP_ID";
	/**
	 * Channel read from the UMENG_CHANNEL meta-data.
	 */
	public static String str_channel = "";
	public static IWXAPI api;
	private static Gson gson;
	private RequestQueue mRequestQueue;// Requests
										// issued
										// with a
										// tag
										// can be
										// canceled
										// in
										// bulk
										// using
										// RequestQueue.cancelAll(Object).
										// tag
										// can be
										// Activity,Fragment
										// and so
										// on
	private int activityCount;
	/**
	 * Set true when the count of started activities falls to 0 and back to false on the next
	 * start, so it is true only while every activity is stopped.
	 */
	private boolean isForeground = false;
	
	/**
	 * Filled by BaseFragmentActivity.onCreate and emptied by its onDestroy; colseApp finishes
	 * every non-null entry.
	 */
	public static List<Activity> allActivity = new ArrayList<Activity>();
	public static Context applicationContext;
	/**
	 * Overwrites the static field on every call, so each caller receives a new Gson.
	 */
	public static Gson getGson() {
		gson = new Gson();
		return gson;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// Reads UMENG_CHANNEL first because initALiYun passes str_channel on; the Offline channel
		// switches GlobalConstants to the trunk type and test. flag before the setup calls below
		// run.
		try {
			ApplicationInfo appInfo = this.getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			str_channel = appInfo.metaData.getString("UMENG_CHANNEL");
			if("Offline".equals(str_channel)){
				GlobalConstants.HTTP_TYPE = "trunk";
				GlobalConstants.HTTP_FLAG = "test.";
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Must be set before any activity exists, since BaseFragmentActivity reads getInstance()
		// in a static field and in its constructor.
		sInstance = this;
		applicationContext = this;
		initUM();
		Util.loadUserConstants(applicationContext);
		initActivityLifecycleCallBack();
		// From here on, a crash on any thread without its own handler goes to uncaughtException,
		// which restarts the app.
		Thread.setDefaultUncaughtExceptionHandler(this);
		initTimeTick();
		ShareSDK.initSDK(this);
		EMOptions options = new EMOptions();
		options.setRequireDeliveryAck(true);
		EaseUI.getInstance().init(this, options);
		Util.setNoNotify();
		initAliHotfix();
		initALiYun();
		initCloudChannel(this);
		initData();
		
		// Created and registered once per process, then kept in the static api for later callers.
		if (api == null) {
			api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
			api.registerApp(WX_APP_ID);
		}
		// image loader with an unlimited disk cache
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(),  
	                "imageloader/Cache");  
	        // Loader threads run at NORM_PRIORITY - 2, that is 3, and the newest queued task is
	        // served first (LIFO).
	        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(  
	                getApplicationContext())  
	                .threadPriority(Thread.NORM_PRIORITY - 2)  
	                .denyCacheImageMultipleSizesInMemory()  
	                .diskCache(new UnlimitedDiscCache(cacheDir))  
	                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())  
	                .tasksProcessingOrder(QueueProcessingType.LIFO)  
	               .discCacheSize(10 * 1024 * 1024)
	                .writeDebugLogs()  
	                .build();  
	        ImageLoader.getInstance().init(config);
	}
	private void initUM() {
		// openActivityDurationTrack(false) stops automatic page tracking, leaving pages to the
		// onPageStart/onPageEnd calls keyed by mPageName in BaseFragmentActivity; crash catching
		// follows GlobalConstants.UPLOAD_BUG.
		UMConfigure.init(applicationContext, UMConfigure.DEVICE_TYPE_PHONE, null);
		MobclickAgent.setScenarioType(applicationContext,MobclickAgent.EScenarioType.E_UM_NORMAL);
		UMConfigure.setLogEnabled(true);
		UMConfigure.setEncryptEnabled(true);
		MobclickAgent.setCatchUncaughtExceptions(GlobalConstants.UPLOAD_BUG);
		MobclickAgent.openActivityDurationTrack(false);
	}
	/**
	 * Registers the time-tick receiver and starts the topic service.
	 */
	public void initTimeTick() {
		// ACTION_TIME_TICK is sent every minute and reaches only receivers registered at runtime,
		// which is why it is registered in code.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
		TPBroadcastReceiver broadcastReceiver = new TPBroadcastReceiver();
		registerReceiver(broadcastReceiver, intentFilter);
		Intent i = new Intent();
		i.setClass(getApplicationContext(), NewTopicService.class);
		startService(i);
	}
	private void initActivityLifecycleCallBack() {
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

		    @Override
		    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

		    }

		    @Override
		    public void onActivityStarted(Activity activity) {
		    	long currentTime = new Date().getTime();
		    	// activityCount holds started minus stopped activities, so 0 means the app is
		    	// returning with no activity started. Example: last stop at lastTime 1,000,000 ms
		    	// and start at 1,901,000 ms gives spaceSecond 901, above 900, so restartApp runs;
		    	// lastTime -1 keeps the first launch out of the time rule.
		    	Long spaceSecond = (currentTime -lastTime)/1000;
		    	Log.e("testLog", "testLog Util.isGC():"+Util.isGC()+",activityCount:"+activityCount+"  ,lastTime:"+lastTime);
		    	// restart when coming back after the process state was lost or after more than 900 seconds in the background
				if(( Util.isGC() && activityCount == 0 && !isForeground)|| (spaceSecond > 900 && activityCount == 0 && -1 != lastTime)) {
					restartApp();
				}
		    	// isForeground stays false until the count next drops to 0, so the Util.isGC()
		    	// rule can match only on the first start after the process begins.
		    	activityCount++;
		    	isForeground = false;
		    }

		    @Override
		    public void onActivityResumed(Activity activity) {

		    }

		    @Override
		    public void onActivityPaused(Activity activity) {

		    }

		    @Override
		    public void onActivityStopped(Activity activity) {
		    	// When the last started activity stops, the time is kept for the 900-second rule,
		    	// and a restart asked for by a patch (reLaunch) closes the app now, once no
		    	// activity is started.
		    	activityCount--;
		    	if (activityCount == 0) {
		    		isForeground = true;
		    		lastTime = new Date().getTime();
		    		if(reLaunch)colseApp();
		    	}
		    }

		    @Override
		    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

		    }

		    @Override
		    public void onActivityDestroyed(Activity activity) {

		    }
		});
	}
	private void initAliHotfix(){
		SophixManager.getInstance().setContext(this)
               .setAppVersion(Utils.getVersionCode(applicationContext))
               .setAesKey(null)
               .setEnableDebug(false)
               .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                   @Override
                   public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                       // Code 1 and unknown codes only log, code 12 sets reLaunch so the process
                       // closes when the last activity stops, and code 13 clears the loaded
                       // patches.
                       if(code == 1){
                    	   Log.e("applicationContext", "applicationContext:"+code+"\u8865\u4e01\u52a0\u8f7d\u6210\u529f:"+info);
                       }else if(code == 12){
                    	   // the new patch takes effect after a restart
                    	   Log.e("applicationContext", "applicationContext:"+code+"\u8868\u660e\u65b0\u8865\u4e01\u751f\u6548\u9700\u8981\u91cd\u542f:"+info);
                    	   reLaunch = true;
                       }else if(code == 13){
                    	   Log.e("applicationContext", "applicationContext:"+code+"\u5185\u90e8\u5f15\u64ce\u5f02\u5e38:"+info);
                    		 SophixManager.getInstance().cleanPatches();
                       }else{
                    	   Log.e("applicationContext", "applicationContext:"+code+"\u5176\u5b83\u9519\u8bef\u4fe1\u606f:"+info);
                       }
                   }
               }).initialize();
       // Called after initialize; the result arrives through onLoad above.
       SophixManager.getInstance().queryAndLoadNewPatch();
	}
	private static MyApplication sInstance;

	/**
	 * Returns null until onCreate has run.
	 */
	public static synchronized MyApplication getInstance() {
		return sInstance;
	}

	/**
	 * Double-checked creation under the class lock, so concurrent first callers build only one
	 * Volley queue and later calls skip the lock.
	 */
	public RequestQueue getRequestQueue() {
		// lazy initialize the request queue, the queue instance will be
		// created when it is accessed for the first time
		if (mRequestQueue == null) {
			synchronized (MyApplication.class) {
				if (mRequestQueue == null) {
					mRequestQueue = Volley.newRequestQueue(getApplicationContext());
				}
			}
		}
		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// set the default tag if tag is empty
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		VolleyLog.d("Adding request to queue: %s", req.getUrl());
		getRequestQueue().add(req);
	}

	public <T> void addToRequestQueue(Request<T> req) {
		// Always uses TAG and, unlike the other overload, logs nothing.
		req.setTag(TAG);
		getRequestQueue().add(req);
	}

	public void cancelPendingRequests(Object tag) {
		// Does nothing if no request has ever built the queue; otherwise cancels the requests
		// tagged with the given object.
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}
	public void initData() {
		// Called once from onCreate, so mNetWorkState is a single snapshot of the network state at
		// startup.
		mNetWorkState = NetUtil.getNetworkState(this);
	}

	public static int mNetWorkState;
	public void addErrorCount() {
		// A missing key reads as 0, so the first call stores 1.
		int errorCount = PreferenceUtils.getPrefInt(this, "error_count", 0)+1;
		PreferenceUtils.setPrefInt(this, "error_count", errorCount);
	}
	public void restartApp(){
		// FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from the application context;
		// in the background no screen opens and the app is only closed.
		if(!isBackground(this)){
			Intent I = new Intent(this, WelcomeActivity.class);
			I.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(I);
		}
		addErrorCount();
		colseApp();
	}
	private void colseApp(){
		Log.e("uncaughtException", "uncaughtException startActivity");
		for(Activity activity : allActivity){
			if(activity != null){
				activity.finish();
			}
		}
		// Finishing activities does not end the process, so it is killed after the loop.
		SophixManager.getInstance().killProcessSafely();
	}
	/**
	 * Set by the patch listener for code 12 and checked in onActivityStopped.
	 */
	boolean reLaunch = false;
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// A failure while reporting is caught so the restart below still runs.
		try {
			MobclickAgent.reportError(this, ex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		restartApp();
	}
	public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // Becomes true only when this process is found with IMPORTANCE_BACKGROUND; any other
        // importance, or no matching process, gives false.
        boolean running = false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    running = true;
                    Log.i("app \u72b6\u6001 \u540e\u53f0", "app \u72b6\u6001" + appProcess.processName);
                } else {
                    Log.i("app \u72b6\u6001\u524d\u53f0", "app \u72b6\u6001" + appProcess.processName);
                }
                break;
            }
        }
        return running;
    }
	/**
	 * Time in ms when the last activity stopped; -1 until that first happens, which the 900-second
	 * rule checks.
	 */
	long lastTime = -1;
	/**
	 * Initializes the Alibaba analytics SDK and the vendor push channels.
	 */
	public void initALiYun(){
		MANService manService = MANServiceProvider
				.getService();
		manService.getMANAnalytics().turnOnDebug();
		String appKey = "YOUR_MAN_APP_KEY";
		String appSecret = "YOUR_MAN_APP_SECRET";
		
		manService.getMANAnalytics().init(this, getApplicationContext(),appKey,appSecret);
		// The crash handler is turned off unless GlobalConstants.UPLOAD_BUG is set, the same flag
		// initUM uses.
		if(!GlobalConstants.UPLOAD_BUG)
			manService.getMANAnalytics().turnOffCrashHandler();
		// The empty-string prefix turns a null channel, or a null version from getVersionCode,
		// into the text "null".
		manService.getMANAnalytics().setChannel(""+str_channel);
		manService.getMANAnalytics().setAppVersion(""+getVersionCode());

		MiPushRegister.register(applicationContext, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
		HuaWeiRegister.register(applicationContext);

	}
	/**
	 * @return the version name, or null if it cannot be read
	 */
	private String getVersionCode(){
		String versionName = null;
		PackageManager pm = this.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	// registers this device with the Alibaba cloud push channel
	private void initCloudChannel(Context applicationContext) {
		// The factory is initialized before the service is fetched and registered. On success the
		// device id goes to GlobalConstants.GETDEVICEID; a failure only logs and leaves that field
		// as it was.
		PushServiceFactory.init(applicationContext);
		final CloudPushService pushService = PushServiceFactory.getCloudPushService();
		pushService.register(applicationContext, new CommonCallback() {
					@Override
					public void onSuccess(String response) {
						Log.d("aaa", "init cloudchannel success " + pushService.getDeviceId());
						GlobalConstants.GETDEVICEID = pushService.getDeviceId();
					}

					@Override
					public void onFailed(String errorCode, String errorMessage) {
						Log.d("aaa", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
					}
				});
	}
}
