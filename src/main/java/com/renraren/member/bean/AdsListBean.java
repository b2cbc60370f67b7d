/*
 * Plain data holder whose annotated fields map to columns of the AdsListBean table through the
 * xUtils database annotations; the accessors only read or replace fields, with no checks.
 */
package com.renraren.member.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.renraren.member.fragment.EntityBase;

/**
 * An ad/banner; also cached in the database under parentModule and leagueId (set by the caller).
 */
@Table(name = "AdsListBean")
public class AdsListBean extends EntityBase {
	/**
	 * Each column name here equals its field name, so renaming a field alone keeps the stored
	 * column, while changing a column string changes which column the field reads and writes.
	 */
	@Column(column = "action_alias")
	private String action_alias;
	/**
	 * app_extras is the only field without a Column annotation.
	 */
	private IntentBean app_extras;
	@Column(column = "module")
	private String module;
	@Column(column = "path")
	private String path;
	@Column(column = "title")
	private String title;
	@Column(column = "type")
	private String type;
	@Column(column = "value")
	private String value;
	@Column(column = "leagueId")
	private String leagueId;
	@Column(column = "parentModule")
	private String parentModule;

	public String getAction_alias() {
		return action_alias;
	}

	public void setAction_alias(String action_alias) {
		this.action_alias = action_alias;
	}

	public IntentBean getApp_extras() {
		return app_extras;
	}

	public void setApp_extras(IntentBean app_extras) {
		this.app_extras = app_extras;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getParentModule() {
		return parentModule;
	}

	public void setParentModule(String parentModule) {
		this.parentModule = parentModule;
	}
}
