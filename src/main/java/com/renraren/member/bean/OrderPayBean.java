package com.renraren.member.bean;

/** Answer of an order pay request: info is the pay parameter string. */
public class OrderPayBean {
	private String info;
	private String message;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
