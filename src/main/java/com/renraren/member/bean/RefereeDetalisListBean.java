/*
 * Holds a referee page: personal data as Strings and the per-season rows as a list of
 * RefereeDetailsItemBean, added to what ShareInfoBean carries.
 */
package com.renraren.member.bean;

import java.util.List;

/** A referee page. */
public class RefereeDetalisListBean extends ShareInfoBean {
	private String age;
	private String area;
	private String avatar;
	/**
	 * Declared as List, so any List implementation fits. The setter keeps the given reference
	 * without a copy, and the field is null until set.
	 */
	private List<RefereeDetailsItemBean> data;
	private String level;
	private String name;

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public List<RefereeDetailsItemBean> getData() {
		return data;
	}

	public void setData(List<RefereeDetailsItemBean> data) {
		this.data = data;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
