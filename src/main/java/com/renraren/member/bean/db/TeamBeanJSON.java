/*
 * Row that caches a raw JSON string per league_id, mapped by xUtils annotations to table
 * TeamBeanJSON. Both columns can be set together through the constructor or one at a time through
 * the setters.
 */
package com.renraren.member.bean.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.renraren.member.fragment.EntityBase;

@Table(name = "TeamBeanJSON")
public class TeamBeanJSON extends EntityBase {
	@Column(column = "league_id")
	private String league_id;
	@Column(column = "json")
	private String json;

	public TeamBeanJSON() {
	}

	public TeamBeanJSON(String league_id, String json) {
		super();
		this.league_id = league_id;
		this.json = json;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public String getLeague_id() {
		return league_id;
	}

	public void setLeague_id(String league_id) {
		this.league_id = league_id;
	}

	
}
