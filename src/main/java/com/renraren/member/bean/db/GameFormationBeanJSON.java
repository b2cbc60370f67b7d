package com.renraren.member.bean.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.renraren.member.fragment.EntityBase;

/** Caches one raw JSON text per match_id and team_id. Parsing is left to callers. */
@Table(name = "GameFormationBeanJSON")
public class GameFormationBeanJSON extends EntityBase {
	@Column(column = "match_id")
	private String match_id;
	@Column(column = "team_id")
	private String team_id;
	@Column(column = "json")
	private String json;

	public GameFormationBeanJSON() {
	}

	/**
	 * Sets all columns; the empty constructor is kept for the database library, which builds rows
	 * by reflection.
	 */
	public GameFormationBeanJSON(String match_id, String team_id, String json) {
		this.match_id = match_id;
		this.team_id = team_id;
		this.json = json;
	}

	public String getMatch_id() {
		return match_id;
	}

	public void setMatch_id(String match_id) {
		this.match_id = match_id;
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
