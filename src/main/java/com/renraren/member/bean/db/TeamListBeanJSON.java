package com.renraren.member.bean.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.renraren.member.fragment.EntityBase;

/** Caches one raw JSON text per league_id, type and region. Parsing is left to callers. */
@Table(name = "TeamListBeanJSON")
public class TeamListBeanJSON extends EntityBase {
	@Column(column = "league_id")
	private String league_id;
	@Column(column = "type")
	private String type;
	@Column(column = "region")
	private String region;
	@Column(column = "json")
	private String json;

	public TeamListBeanJSON() {
	}

	/**
	 * Sets all columns; the empty constructor is kept for the database library, which builds rows
	 * by reflection.
	 */
	public TeamListBeanJSON(String league_id, String type, String region, String json) {
		this.league_id = league_id;
		this.type = type;
		this.region = region;
		this.json = json;
	}

	public String getLeague_id() {
		return league_id;
	}

	public void setLeague_id(String league_id) {
		this.league_id = league_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}
}
