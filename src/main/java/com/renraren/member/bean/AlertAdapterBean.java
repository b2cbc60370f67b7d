package com.renraren.member.bean;

/** A coloured text piece of a notice (JSON object per placeholder). */
public class AlertAdapterBean {
	private String color;
	private String value;

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
