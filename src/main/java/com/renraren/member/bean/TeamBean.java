/*
 * Carries a team's id, logo, title and user_total, all as strings; user_total is kept as text, so
 * counting or comparing it needs parsing first.
 */
package com.renraren.member.bean;

/** A team (id, logo, title, user total). */
public class TeamBean {
	private String id;
	private String logo;
	private String title;
	private String user_total;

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

	public String getUser_total() {
		return user_total;
	}

	public void setUser_total(String user_total) {
		this.user_total = user_total;
	}
}
