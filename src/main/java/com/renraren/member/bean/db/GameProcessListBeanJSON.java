/*
 * Row that caches a raw JSON string under both a type and a team_id, mapped to table
 * GameProcessListBeanJSON. Because both columns are stored, entries of different types can exist
 * for the same team_id and stay apart.
 */
package com.renraren.member.bean.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.renraren.member.fragment.EntityBase;

@Table(name = "GameProcessListBeanJSON")
public class GameProcessListBeanJSON extends EntityBase {
	@Column(column = "type")
	private String type;
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTeam_id() {
		return team_id;
	}

	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}

	@Column(column = "team_id")
	private String team_id;
	
	@Column(column = "json")
	private String json;

	public GameProcessListBeanJSON() {
	}

	/**
	 * Sets all three columns at once, ready for a single save.
	 */
	public GameProcessListBeanJSON(String type, String team_id, String json) {
		super();
		this.type = type;
		this.team_id = team_id;
		this.json = json;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	
}
