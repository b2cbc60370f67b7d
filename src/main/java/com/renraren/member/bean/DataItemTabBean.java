/*
 * Plain holder of one data centre tab, all text, whose accessors only read or replace fields.
 */
package com.renraren.member.bean;

/** A tab of the data centre. */
public class DataItemTabBean {
	private String module;
	private String name;
	private String region;
	/**
	 * res_id and res_name mirror the pair of the same names in AlertExtendBean; nothing here links
	 * the two types.
	 */
	private String res_id;
	private String res_name;
	/**
	 * type and module are free text that no code here checks.
	 */
	private String type;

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

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
