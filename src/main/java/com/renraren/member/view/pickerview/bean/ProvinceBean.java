package com.renraren.member.view.pickerview.bean;

/**
 * A row of the coin picker: value is the stake, usable 1 when the user can afford it; name is the
 * text the wheel shows.
 */
public class ProvinceBean {
	private long id;
	private String name;
	private String value;
	private String description;
	private String others;
	private int usable;

	public ProvinceBean() {
	}

	public ProvinceBean(long id, String name, String value, String description, String others) {
		this.id = id;
		this.name = name;
		this.value = value;
		this.description = description;
		this.others = others;
	}

	/** The text a picker wheel shows for this row. */
	@Override
	public String toString() {
		return name != null ? name : value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getUsable() {
		return usable;
	}

	public void setUsable(int usable) {
		this.usable = usable;
	}
}
