/*
 * Holds one earned medal with its name, icon code, experience text, creation time and a day count,
 * each behind a plain getter and setter.
 */
package com.renraren.member.bean;

/** One achievement (medal) of a user. */
public class MyAchievementListBean {
	private String created_at;
	/**
	 * day_num and icon are ints and read 0 when unset, while the three string fields read null.
	 */
	private int day_num;
	private String experience;
	private int icon;
	private String name;

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public int getDay_num() {
		return day_num;
	}

	public void setDay_num(int day_num) {
		this.day_num = day_num;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
