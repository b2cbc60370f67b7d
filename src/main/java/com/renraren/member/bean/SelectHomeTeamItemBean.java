/*
 * Holds one choosable team's id, logo and title as plain strings, read and written only through
 * its getters and setters.
 */
package com.renraren.member.bean;

/** A team to choose as home team. */
public class SelectHomeTeamItemBean {
	private String id;
	private String logo;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
