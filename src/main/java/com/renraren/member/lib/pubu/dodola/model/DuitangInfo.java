package com.renraren.member.lib.pubu.dodola.model;

/** A picture of the photo wall: URL, size in pixels and caption. */
public class DuitangInfo {
	private int height;
	private String msg;
	private String path;
	private int width;

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
