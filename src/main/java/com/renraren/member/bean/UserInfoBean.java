/*
 * Holds avatar, name and sex as strings; unlike UserInformationBean, where sex is an int, sex here
 * is text, so comparisons use string values.
 */
package com.renraren.member.bean;

/** Another user's name, avatar and sex. */
public class UserInfoBean {
	private String avatar;
	private String name;
	private String sex;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
