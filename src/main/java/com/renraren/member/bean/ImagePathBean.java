package com.renraren.member.bean;

import java.io.Serializable;

/** One picture of a post, goods item or ad: the JSON key "path" holds its URL. */
public class ImagePathBean implements Serializable {
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
