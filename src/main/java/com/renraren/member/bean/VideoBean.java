package com.renraren.member.bean;

/**
 * A video/live source of a match: name to list it, path the address it opens; name is read as a
 * field too.
 */
public class VideoBean {
	public String name;
	private String path;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
