package com.renraren.member.bean;

/** An experience gain to toast (user.exp of an answer). */
public class ShowToastBean {
	private String experience;
	private String info;

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
