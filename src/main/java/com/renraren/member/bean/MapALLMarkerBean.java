/*
 * Holds one map flag: who set it (user id, name, avatar, team colour), what it says and when, and
 * where it sits as two doubles. Getters and setters pass every value through unchanged.
 */
package com.renraren.member.bean;

/** A flag a user set on the map: x is the longitude, y the latitude. */
public class MapALLMarkerBean {
	private String address;
	private String avatar;
	private String content;
	private String created_at;
	private String name;
	/**
	 * team_color stays a string; turning it into a colour value is left to the caller.
	 */
	private String team_color;
	private String user_id;
	/**
	 * x and y are primitive doubles, so a flag whose coordinates were never set reads 0.0, 0.0
	 * rather than null.
	 */
	private double x;
	private double y;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTeam_color() {
		return team_color;
	}

	public void setTeam_color(String team_color) {
		this.team_color = team_color;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}
}
