/*
 * Holds a league's id, match type and name as three strings with plain getters and setters and no
 * logic.
 */
package com.renraren.member.bean;

/** A league of the data centre. */
public class LeagueBean {
	private String id;
	private String match_type;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMatch_type() {
		return match_type;
	}

	public void setMatch_type(String match_type) {
		this.match_type = match_type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
