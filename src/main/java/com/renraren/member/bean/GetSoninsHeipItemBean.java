package com.renraren.member.bean;

/** A way to get coins: name (alias) and how. */
public class GetSoninsHeipItemBean {
	private String alias;
	private String desc;

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
