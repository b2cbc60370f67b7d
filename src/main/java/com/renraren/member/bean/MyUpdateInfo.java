package com.renraren.member.bean;

/**
 * The newest app version: link to the package, desc of the changes, is_force "1" for a forced
 * update.
 */
public class MyUpdateInfo {
	private String desc;
	private String is_force;
	private String link;
	private String version;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getIs_force() {
		return is_force;
	}

	public void setIs_force(String is_force) {
		this.is_force = is_force;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
