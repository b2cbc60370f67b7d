/*
 * Holds one report reason as an id and a display name, both Strings stored unchanged.
 */
package com.renraren.member.bean;

/** A report reason. */
public class ReportBean {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
