/*
 * Keeps five strings for one headline row, each set and read on its own; number is stored as text
 * rather than an int, so any formatting or arithmetic on it is left to the caller.
 */
package com.renraren.member.bean;

/** A headline row of the news list; vcName/message say what a tap opens. */
public class TheheadLinesBean {
	private String icon;
	private String message;
	private String name;
	private String number;
	private String vcName;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getVcName() {
		return vcName;
	}

	public void setVcName(String vcName) {
		this.vcName = vcName;
	}
}
