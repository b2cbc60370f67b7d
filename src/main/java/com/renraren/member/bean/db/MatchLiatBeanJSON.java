package com.renraren.member.bean.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.renraren.member.fragment.EntityBase;

/** Caches one raw JSON text per type and team_id. Parsing is left to callers. */
@Table(name = "MatchLiatBeanJSON")
public class MatchLiatBeanJSON extends EntityBase {
	@Column(column = "type")
	private String type;
	@Column(column = "team_id")
	private String team_id;
	@Column(column = "json")
	private String json;

	public MatchLiatBeanJSON() {
	}

	/**
	 * Sets all columns; the empty constructor is kept for the database library, which builds rows
	 * by reflection.
	 */
	public MatchLiatBeanJSON(String type, String team_id, String json) {
		this.type = type;
		this.team_id = team_id;
		this.json = json;
	}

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

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}
}
