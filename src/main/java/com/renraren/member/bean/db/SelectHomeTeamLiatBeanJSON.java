/*
 * Row that caches a raw JSON string keyed by an is_team string, mapped to table
 * SelectHomeTeamLiatBeanJSON. is_team has no accessor, so it can only be set through the
 * constructor.
 */
package com.renraren.member.bean.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.renraren.member.fragment.EntityBase;

@Table(name = "SelectHomeTeamLiatBeanJSON")
public class SelectHomeTeamLiatBeanJSON extends EntityBase {
	@Column(column = "is_team")
	private String is_team;
	@Column(column = "json")
	private String json;

	public SelectHomeTeamLiatBeanJSON() {
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public SelectHomeTeamLiatBeanJSON(String is_team, String json) {
		super();
		this.is_team = is_team;
		this.json = json;
	}

}
