/*
 * Holds the data of a player page, eighteen Strings in all with plain getters and setters. They
 * cover personal data, height and weight, wages with its unit, team data, and a weibo name and
 * link. Setters store values unchanged, and no getter combines a value with its unit.
 */
package com.renraren.member.bean;

/** A player page. */
public class PlayersDeatailsBean {
	/**
	 * Kept apart from birthday; the bean does not derive one from the other, so each must be set
	 * on its own.
	 */
	private String age;
	private String birthday;
	private String heavy_foot;
	/**
	 * Height has no unit field of its own, unlike weight and wages.
	 */
	private String height;
	private String name;
	private String player_avatar;
	private String player_num;
	private String position;
	/**
	 * Kept as text exactly as set; the bean does not parse it into a color value.
	 */
	private String team_color;
	private String team_id;
	private String team_logo;
	private String team_name;
	/**
	 * Kept apart from wages_unit; showing a full amount needs both, since neither getter adds the
	 * other.
	 */
	private String wages;
	private String wages_unit;
	private String weibo_name;
	/**
	 * Stored as given; nothing here checks that the value is a link.
	 */
	private String weibo_url;
	/**
	 * Kept apart from weight_unit in the same way as wages and its unit.
	 */
	private String weight;
	private String weight_unit;

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getHeavy_foot() {
		return heavy_foot;
	}

	public void setHeavy_foot(String heavy_foot) {
		this.heavy_foot = heavy_foot;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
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

	public String getTeam_color() {
		return team_color;
	}

	public void setTeam_color(String team_color) {
		this.team_color = team_color;
	}

	public String getTeam_id() {
		return team_id;
	}

	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}

	public String getTeam_logo() {
		return team_logo;
	}

	public void setTeam_logo(String team_logo) {
		this.team_logo = team_logo;
	}

	public String getTeam_name() {
		return team_name;
	}

	public void setTeam_name(String team_name) {
		this.team_name = team_name;
	}

	public String getWages() {
		return wages;
	}

	public void setWages(String wages) {
		this.wages = wages;
	}

	public String getWages_unit() {
		return wages_unit;
	}

	public void setWages_unit(String wages_unit) {
		this.wages_unit = wages_unit;
	}

	public String getWeibo_name() {
		return weibo_name;
	}

	public void setWeibo_name(String weibo_name) {
		this.weibo_name = weibo_name;
	}

	public String getWeibo_url() {
		return weibo_url;
	}

	public void setWeibo_url(String weibo_url) {
		this.weibo_url = weibo_url;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getWeight_unit() {
		return weight_unit;
	}

	public void setWeight_unit(String weight_unit) {
		this.weight_unit = weight_unit;
	}
}
