/*
 * Plain holder of an ad's id and image list; getFile returns the stored list itself, so editing it
 * changes this bean.
 */
package com.renraren.member.bean;

import java.util.ArrayList;

/** An ad of the achievement page. */
public class AchievementAutoBean {
	private ArrayList<ImagePathBean> file;
	private String id;

	public ArrayList<ImagePathBean> getFile() {
		return file;
	}

	public void setFile(ArrayList<ImagePathBean> file) {
		this.file = file;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
