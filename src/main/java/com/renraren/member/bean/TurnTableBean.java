/*
 * Holds a prize field's id, name and value as strings; value is kept as text, so any numeric use
 * must parse it first.
 */
package com.renraren.member.bean;

/** A prize field of the turntable. */
public class TurnTableBean {
	private String id;
	private String name;
	private String value;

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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
