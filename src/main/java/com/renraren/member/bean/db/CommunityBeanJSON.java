package com.renraren.member.bean.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.renraren.member.fragment.EntityBase;

/** Caches one raw JSON text per type, module and value. Parsing is left to callers. */
@Table(name = "CommunityBeanJSON")
public class CommunityBeanJSON extends EntityBase {
	@Column(column = "type")
	private String type;
	@Column(column = "module")
	private String module;
	@Column(column = "value")
	private String value;
	@Column(column = "json")
	private String json;

	public CommunityBeanJSON() {
	}

	/**
	 * Sets all columns; the empty constructor is kept for the database library, which builds rows
	 * by reflection.
	 */
	public CommunityBeanJSON(String type, String module, String value, String json) {
		this.type = type;
		this.module = module;
		this.value = value;
		this.json = json;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}
}
