package com.renraren.member.ji.app;

import com.renraren.member.constant.AppStatusConstant;

/**
 * Remembers whether this process went through the launcher screen. A fresh process starts as
 * STATUS_FORCE_KILLED; WelcomeActivity sets STATUS_NORMAL. Screens restored by the system after the
 * process was killed still see STATUS_FORCE_KILLED and send the user back through MainActivity.
 */
public class AppStatusManager {

	private static final AppStatusManager INSTANCE = new AppStatusManager();

	private volatile int appStatus = AppStatusConstant.STATUS_FORCE_KILLED;

	private AppStatusManager() {
	}

	public static AppStatusManager getInstance() {
		return INSTANCE;
	}

	public int getAppStatus() {
		return appStatus;
	}

	public void setAppStatus(int appStatus) {
		this.appStatus = appStatus;
	}
}
