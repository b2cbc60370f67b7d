/*
 * Pairs a list title with its VideoBean entries; setList keeps the given ArrayList itself, so
 * later changes to it show through getList.
 */
package com.renraren.member.bean;

import java.util.ArrayList;

/** A titled list of video sources. */
public class VideoListBean {
	private ArrayList<VideoBean> list;
	private String title;

	public ArrayList<VideoBean> getList() {
		return list;
	}

	public void setList(ArrayList<VideoBean> list) {
		this.list = list;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
