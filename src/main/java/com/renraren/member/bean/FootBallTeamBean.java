/*
 * Plain holder of one squad player, whose accessors only read or replace fields.
 */
package com.renraren.member.bean;

/** A player of a team's squad. */
public class FootBallTeamBean {
	/**
	 * Every field is text, age, player_num and market_value included, so sorting the squad by any
	 * of them needs parsing; plain string order would put "10" before "9".
	 */
	private String age;
	private String id;
	private String market_value;
	private String player_avatar;
	private String player_name;
	private String player_num;
	private String position;
	/**
	 * type is text here, unlike the int type of Formation, so the two cannot be compared directly.
	 */
	private String type;

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMarket_value() {
		return market_value;
	}

	public void setMarket_value(String market_value) {
		this.market_value = market_value;
	}

	public String getPlayer_avatar() {
		return player_avatar;
	}

	public void setPlayer_avatar(String player_avatar) {
		this.player_avatar = player_avatar;
	}

	public String getPlayer_name() {
		return player_name;
	}

	public void setPlayer_name(String player_name) {
		this.player_name = player_name;
	}

	public String getPlayer_num() {
		return player_num;
	}

	public void setPlayer_num(String player_num) {
		this.player_num = player_num;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
