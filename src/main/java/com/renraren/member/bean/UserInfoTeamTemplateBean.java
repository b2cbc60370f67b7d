/*
 * Holds a team's colour template as twelve raw strings: ids for the template and its team, a cover
 * id, a general colour, and the same eight colour fields that TemplateBean keeps. Every accessor
 * passes its value straight through, so unset fields read as null and nothing is parsed or
 * defaulted.
 */
package com.renraren.member.bean;

public class UserInfoTeamTemplateBean {
	private String id;
	private String team_id;
	/**
	 * Kept as a string here, whereas TemplateBean.getCover_id converts its cover id to an int with
	 * 3 as the fallback.
	 */
	private String cover_id;
	/**
	 * A general colour that has no matching field in TemplateBean.
	 */
	private String color;
	/**
	 * These colour getters return null when a value is missing, where TemplateBean's getters
	 * return "#58a15a". Readers that need a colour must supply their own default.
	 */
	private String text_color;
	private String text_color_line;
	private String navigation_bar_background_color_top;
	private String navigation_bar_background_color_bottom;
	private String tab_bar_background_color;
	private String tab_bar_background_text_color;
	private String left_menu_background_color;
	/**
	 * Stored as an arbitrary string like the colour fields, with no format or range enforced.
	 */
	private String left_menu_background_opacity;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTeam_id() {
		return team_id;
	}

	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}

	public String getCover_id() {
		return cover_id;
	}

	public void setCover_id(String cover_id) {
		this.cover_id = cover_id;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getText_color() {
		return text_color;
	}

	public void setText_color(String text_color) {
		this.text_color = text_color;
	}
	public String getText_color_line() {
		return text_color_line;
	}

	public void setText_color_line(String text_color_line) {
		this.text_color_line = text_color_line;
	}
	public String getNavigation_bar_background_color_top() {
		return navigation_bar_background_color_top;
	}

	public void setNavigation_bar_background_color_top(
			String navigation_bar_background_color_top) {
		this.navigation_bar_background_color_top = navigation_bar_background_color_top;
	}

	public String getNavigation_bar_background_color_bottom() {
		return navigation_bar_background_color_bottom;
	}

	public void setNavigation_bar_background_color_bottom(
			String navigation_bar_background_color_bottom) {
		this.navigation_bar_background_color_bottom = navigation_bar_background_color_bottom;
	}

	public String getTab_bar_background_color() {
		return tab_bar_background_color;
	}

	public void setTab_bar_background_color(String tab_bar_background_color) {
		this.tab_bar_background_color = tab_bar_background_color;
	}

	public String getTab_bar_background_text_color() {
		return tab_bar_background_text_color;
	}

	public void setTab_bar_background_text_color(
			String tab_bar_background_text_color) {
		this.tab_bar_background_text_color = tab_bar_background_text_color;
	}

	public String getLeft_menu_background_color() {
		return left_menu_background_color;
	}

	public void setLeft_menu_background_color(String left_menu_background_color) {
		this.left_menu_background_color = left_menu_background_color;
	}

	public String getLeft_menu_background_opacity() {
		return left_menu_background_opacity;
	}

	public void setLeft_menu_background_opacity(
			String left_menu_background_opacity) {
		this.left_menu_background_opacity = left_menu_background_opacity;
	}

}
