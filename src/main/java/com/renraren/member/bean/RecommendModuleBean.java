/*
 * Holds one entry of a recommend module as thirteen Strings. One class serves every kind of entry,
 * so it carries goods name, player name, name and logo, pic, icon, title, score and relationship
 * side by side. Any given entry may leave most of these null. The bean does not branch on module
 * or type; every field has its own plain getter and setter that store values unchanged.
 */
package com.renraren.member.bean;

/** One entry of a recommend module in the news list (goods, player, team ...). */
public class RecommendModuleBean {
	private String goods_name;
	private String icon;
	private String id;
	private String logo;
	/**
	 * module and module_value are separate Strings kept as set; nothing here parses module_value.
	 */
	private String module;
	private String module_value;
	private String name;
	private String pic;
	private String player_name;
	private String relationship;
	/**
	 * Text, not a number; parse it before any arithmetic or sorting.
	 */
	private String score;
	private String title;
	private String type;

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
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

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getModule_value() {
		return module_value;
	}

	public void setModule_value(String module_value) {
		this.module_value = module_value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPlayer_name() {
		return player_name;
	}

	public void setPlayer_name(String player_name) {
		this.player_name = player_name;
	}

	public String getRelationship() {
		return relationship;
	}

	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
