/*
 * Row that caches one raw JSON string per team_id. SqlDBCommunityDataHonorBeanJSON deletes by
 * team_id before each save and later parses the data.list array out of json.
 */
package com.renraren.member.bean.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.renraren.member.fragment.EntityBase;

/**
 * Rows go to the table named CommunityDataItemBeanJSON rather than one named after the class, so
 * queries written by hand must use that name.
 */
@Table(name = "CommunityDataItemBeanJSON")
public class CommunityDataHonorBeanJSON extends EntityBase {
	@Column(column = "team_id")
	private String team_id;
	public String getTeam_id() {
		return team_id;
	}

	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}

	@Column(column = "json")
	private String json;

	public CommunityDataHonorBeanJSON() {
	}

	public CommunityDataHonorBeanJSON(String team_id, String json) {
		super();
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
