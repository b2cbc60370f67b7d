package com.renraren.member.bean;

/** The map block of a post: a coloured title and text. */
public class MapDetailListBean {
	private String color;
	private String desc;
	private String title;

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
