package com.renraren.member.bean;

/** The start (splash) ad: picture, seconds to show, what a tap opens. */
public class StartImgBean {
	private IntentBean app_extras;
	private String path;
	private int second;

	public IntentBean getApp_extras() {
		return app_extras;
	}

	public void setApp_extras(IntentBean app_extras) {
		this.app_extras = app_extras;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}
}
