/*
 * Plain holder of one partner page, whose accessors only read or replace fields; beside the
 * partner's own data it names a linked player and carries a LoveMatchBean.
 */
package com.renraren.member.bean;

/** A girlfriend (player partner) page. */
public class GirlFriendDetailInfo {
	private String desc;
	private String icon;
	private String id;
	/**
	 * level and like are text, so any number in them must be parsed by the reader.
	 */
	private String level;
	private String like;
	private LoveMatchBean love_match;
	private String name;
	private String player_avatar;
	/**
	 * id, name and icon are kept apart from the player_ fields, so each set must be filled on its
	 * own.
	 */
	private String player_id;
	private String player_name;
	/**
	 * relationship_bf and relationship_gf are two separate text fields; nothing here keeps them
	 * consistent with each other.
	 */
	private String relationship_bf;
	private String relationship_gf;
	/**
	 * sex is the only int here and reads 0 when unset; its codes are not defined in this class.
	 */
	private int sex;
	private String team_logo;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getLike() {
		return like;
	}

	public void setLike(String like) {
		this.like = like;
	}

	public LoveMatchBean getLove_match() {
		return love_match;
	}

	public void setLove_match(LoveMatchBean love_match) {
		this.love_match = love_match;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlayer_avatar() {
		return player_avatar;
	}

	public void setPlayer_avatar(String player_avatar) {
		this.player_avatar = player_avatar;
	}

	public String getPlayer_id() {
		return player_id;
	}

	public void setPlayer_id(String player_id) {
		this.player_id = player_id;
	}

	public String getPlayer_name() {
		return player_name;
	}

	public void setPlayer_name(String player_name) {
		this.player_name = player_name;
	}

	public String getRelationship_bf() {
		return relationship_bf;
	}

	public void setRelationship_bf(String relationship_bf) {
		this.relationship_bf = relationship_bf;
	}

	public String getRelationship_gf() {
		return relationship_gf;
	}

	public void setRelationship_gf(String relationship_gf) {
		this.relationship_gf = relationship_gf;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getTeam_logo() {
		return team_logo;
	}

	public void setTeam_logo(String team_logo) {
		this.team_logo = team_logo;
	}
}
