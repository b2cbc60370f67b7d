package com.renraren.member.bean;

/** A flag to set on the map (x longitude, y latitude as text). */
public class AddFlagBean {
	private String address;
	private String content;
	private String x;
	private String y;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}
}
