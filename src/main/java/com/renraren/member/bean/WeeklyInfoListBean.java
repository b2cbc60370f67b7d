/*
 * Describes one week entry with text fields (icon, id, title, week) and three int state fields,
 * is_checked, is_sign and is_start.
 */
package com.renraren.member.bean;

/** One week of the weekly sign-in list. */
public class WeeklyInfoListBean {
	private String icon;
	private String id;
	/**
	 * These states are ints rather than booleans, so callers compare them to numbers, and each
	 * reads 0 when never set, since int fields default to 0.
	 */
	private int is_checked;
	private int is_sign;
	private int is_start;
	private String title;
	private String week;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getIs_checked() {
		return is_checked;
	}

	public void setIs_checked(int is_checked) {
		this.is_checked = is_checked;
	}

	public int getIs_sign() {
		return is_sign;
	}

	public void setIs_sign(int is_sign) {
		this.is_sign = is_sign;
	}

	public int getIs_start() {
		return is_start;
	}

	public void setIs_start(int is_start) {
		this.is_start = is_start;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}
}
