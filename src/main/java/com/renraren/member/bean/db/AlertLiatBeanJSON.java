package com.renraren.member.bean.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.renraren.member.fragment.EntityBase;

/** Caches one raw JSON text per type. Parsing is left to callers. */
@Table(name = "AlertLiatBeanJSON")
public class AlertLiatBeanJSON extends EntityBase {
	@Column(column = "type")
	private String type;
	@Column(column = "json")
	private String json;

	public AlertLiatBeanJSON() {
	}

	/**
	 * Sets all columns; the empty constructor is kept for the database library, which builds rows
	 * by reflection.
	 */
	public AlertLiatBeanJSON(String type, String json) {
		this.type = type;
		this.json = json;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}
}
