package com.renraren.member.bean;

/** The map bubble dialog of the home page: show it when status is 1, for second seconds. */
public class MainMapBubbleBean {
	private int second;
	private int status;
	private int type;

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
