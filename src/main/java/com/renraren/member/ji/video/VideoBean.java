package com.renraren.member.ji.video;

import java.io.Serializable;

/** A video to play full screen: path is its URL, cover its picture. */
public class VideoBean implements Serializable {
	private String path;
	private String cover;

	public VideoBean() {
	}

	public VideoBean(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}
}
