package com.renraren.member.bean.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.renraren.member.fragment.EntityBase;

/** Caches one raw JSON text (a single row). Parsing is left to callers. */
@Table(name = "TeamGameBeanJSON")
public class TeamGameBeanJSON extends EntityBase {
	@Column(column = "json")
	private String json;

	public TeamGameBeanJSON() {
	}

	/**
	 * Sets all columns; the empty constructor is kept for the database library, which builds rows
	 * by reflection.
	 */
	public TeamGameBeanJSON(String json) {
		this.json = json;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}
}
