package com.renraren.member.bean.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.renraren.member.fragment.EntityBase;

/** Caches one raw JSON text per type, team_id, res_id and res_name. Parsing is left to callers. */
@Table(name = "GameListBeanJSON")
public class GameListBeanJSON extends EntityBase {
	@Column(column = "type")
	private String type;
	@Column(column = "team_id")
	private String team_id;
	@Column(column = "res_id")
	private String res_id;
	@Column(column = "res_name")
	private String res_name;
	@Column(column = "json")
	private String json;

	public GameListBeanJSON() {
	}

	/**
	 * Sets all columns; the empty constructor is kept for the database library, which builds rows
	 * by reflection.
	 */
	public GameListBeanJSON(String type, String team_id, String res_id, String res_name, String json) {
		this.type = type;
		this.team_id = team_id;
		this.res_id = res_id;
		this.res_name = res_name;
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

	public String getRes_id() {
		return res_id;
	}

	public void setRes_id(String res_id) {
		this.res_id = res_id;
	}

	public String getRes_name() {
		return res_name;
	}

	public void setRes_name(String res_name) {
		this.res_name = res_name;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}
}
