/*
 * Plain holder of one community post, extending ShareInfoBean, whose accessors only read or
 * replace fields; it carries the author, the text, attached images, like and comment counts, and
 * an optional map place.
 */
package com.renraren.member.bean;

import java.util.ArrayList;

/** One post of the community list. */
public class CommunityBean extends ShareInfoBean {
	private String address;
	private String avatar;
	/**
	 * comment_total is a long while like_total is a String, so the two counts are read and updated
	 * in different ways.
	 */
	private long comment_total;
	private String description;
	/**
	 * exp_icon is an int and reads 0 when never set.
	 */
	private int exp_icon;
	/**
	 * getFile returns the stored list itself, so changing it changes this post; it is null until
	 * set.
	 */
	private ArrayList<ImagePathBean> file;
	private String id;
	private String input_time;
	/**
	 * is_comment_total and is_like_total are ints kept apart from the totals; nothing here keeps
	 * them in step with comment_total or like_total.
	 */
	private int is_comment_total;
	/**
	 * is_like and is_map are text flags, unlike the int is_ counts beside them.
	 */
	private String is_like;
	private int is_like_total;
	private String is_map;
	private String like_total;
	/**
	 * map holds a MapDetailListBean separate from the x and y text coordinates below; neither is
	 * derived from the other here.
	 */
	private MapDetailListBean map;
	private String name;
	private String position;
	private String push;
	private String team_logo;
	private String title;
	private String user_auth_name;
	private String user_id;
	/**
	 * x and y are text, so they must be parsed before any numeric use, and they stay null when not
	 * set.
	 */
	private String x;
	private String y;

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

	public long getComment_total() {
		return comment_total;
	}

	public void setComment_total(long comment_total) {
		this.comment_total = comment_total;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getExp_icon() {
		return exp_icon;
	}

	public void setExp_icon(int exp_icon) {
		this.exp_icon = exp_icon;
	}

	public ArrayList<ImagePathBean> getFile() {
		return file;
	}

	public void setFile(ArrayList<ImagePathBean> file) {
		this.file = file;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInput_time() {
		return input_time;
	}

	public void setInput_time(String input_time) {
		this.input_time = input_time;
	}

	public int getIs_comment_total() {
		return is_comment_total;
	}

	public void setIs_comment_total(int is_comment_total) {
		this.is_comment_total = is_comment_total;
	}

	public String getIs_like() {
		return is_like;
	}

	public void setIs_like(String is_like) {
		this.is_like = is_like;
	}

	public int getIs_like_total() {
		return is_like_total;
	}

	public void setIs_like_total(int is_like_total) {
		this.is_like_total = is_like_total;
	}

	public String getIs_map() {
		return is_map;
	}

	public void setIs_map(String is_map) {
		this.is_map = is_map;
	}

	public String getLike_total() {
		return like_total;
	}

	public void setLike_total(String like_total) {
		this.like_total = like_total;
	}

	public MapDetailListBean getMap() {
		return map;
	}

	public void setMap(MapDetailListBean map) {
		this.map = map;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getPush() {
		return push;
	}

	public void setPush(String push) {
		this.push = push;
	}

	public String getTeam_logo() {
		return team_logo;
	}

	public void setTeam_logo(String team_logo) {
		this.team_logo = team_logo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUser_auth_name() {
		return user_auth_name;
	}

	public void setUser_auth_name(String user_auth_name) {
		this.user_auth_name = user_auth_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}
}
