/*
 * Stores one news menu tab as a row of the xUtils database table "MenuIndexBean" and inherits from
 * EntityBase. Each of its six string fields is mapped by @Column to a column of the same name. The
 * getters and setters only move values, while the annotations decide what xUtils reads and writes.
 */
package com.renraren.member.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.renraren.member.fragment.EntityBase;

/** One tab of the news menu; cached in the database. */
@Table(name = "MenuIndexBean")
public class MenuIndexBean extends EntityBase {
	/**
	 * The column name in each annotation, not the Java field name, ties a field to the table.
	 * Renaming a field is harmless, but changing a column name points the field at another column,
	 * and rows already cached would then leave it empty.
	 */
	@Column(column = "module")
	private String module;
	@Column(column = "name")
	private String name;
	@Column(column = "style")
	private String style;
	@Column(column = "type")
	private String type;
	@Column(column = "value")
	private String value;
	@Column(column = "leagueId")
	private String leagueId;

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLeagueId() {
		return leagueId;
	}

	public void setLeagueId(String leagueId) {
		this.leagueId = leagueId;
	}
}
