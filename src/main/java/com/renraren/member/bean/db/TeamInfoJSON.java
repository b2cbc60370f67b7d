/*
 * Row that caches a raw JSON string per team_id, mapped by xUtils annotations to table
 * TeamInfoJSON. Both columns can be set together through the constructor or one at a time through
 * the setters.
 */
package com.renraren.member.bean.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.renraren.member.fragment.EntityBase;

@Table(name = "TeamInfoJSON")
public class TeamInfoJSON extends EntityBase {
	@Column(column = "team_id")
	private String team_id;
	@Column(column = "json")
	private String json;

	public TeamInfoJSON() {
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public String getTeam_id() {
		return team_id;
	}

	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}

	public TeamInfoJSON(String team_id, String json) {
		super();
		this.team_id = team_id;
		this.json = json;
	}
}
