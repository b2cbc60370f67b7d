/*
 * Holds one entry of the image-text live feed. It carries the event text and type, the acting and
 * related player, the team, the minute and second, a gif with its cover, and the score at that
 * point. beanType and height are plain ints that start at 0. height is the only private field, so
 * its accessors are the only way to reach it. The other fields are public and also have
 * pass-through accessors.
 */
package com.renraren.member.bean.game;

public class ImageTextNewsBean{
	 /**
	  * An unset beanType reads as 0, the same value as ImageTextNewsBeanType.gif2One.
	  */
	 public int beanType;
	 public String second;
	 public String q_id;
	 /**
	  * Starts at 0 until setHeight is called; nothing here computes it.
	  */
	 private int height;
	 
	 public String q_cn;
	 public String gif;
	 public String gif_img_cover;
	 public String event_type;
	 public String player_id;
	 public String team_id;
	 public String player_name;
	 public String player_avatar;
	 /**
	  * minute and second are Strings, so comparing them as text orders "10" before "9". Parse them
	  * before numeric use.
	  */
	 public String minute;
	 public String relation_player_id;
	 public String relation_player_name;
	 public String relation_player_avatar;
	 public String event;   //内容
	 
	 //比分信息
	 public String home_goal;
	 public String away_goal;
	 
	 public int getHeight() {
		return height;
	}
	 public void setHeight(int height) {
		this.height = height;
	}
	 /**
	  * This and every accessor below only copies the value in or out with no checks. Setting a
	  * public field directly has the same effect as its setter.
	  */
	 public int getBeanType() {
		return beanType;
	}
	 public void setBeanType(int beanType) {
		this.beanType = beanType;
	}
	 
	 
	 
	 public String getPlayer_name() {
		return player_name;
	}
	 public void setPlayer_name(String player_name) {
		this.player_name = player_name;
	}
	 public String getSecond() {
		return second;
	}
	 public void setSecond(String second) {
		this.second = second;
	}
	 public String getPlayer_avatar() {
		return player_avatar;
	}
	 public void setPlayer_avatar(String player_avatar) {
		this.player_avatar = player_avatar;
	}
	 public String getEvent_type() {
		return event_type;
	}
	 public void setEvent_type(String event_type) {
		this.event_type = event_type;
	}
	 public String getRelation_player_avatar() {
		return relation_player_avatar;
	}
	 public void setRelation_player_avatar(String relation_player_avatar) {
		this.relation_player_avatar = relation_player_avatar;
	}
	 public String getRelation_player_name() {
		return relation_player_name;
	}
	 public void setRelation_player_name(String relation_player_name) {
		this.relation_player_name = relation_player_name;
	}
	 public String getMinute() {
		return minute;
	}
	 public void setMinute(String minute) {
		this.minute = minute;
	}
	 public String getQ_id() {
		return q_id;
	}
	 public void setQ_id(String q_id) {
		this.q_id = q_id;
	}
	 public String getRelation_player_id() {
		return relation_player_id;
	}
	 public void setRelation_player_id(String relation_player_id) {
		this.relation_player_id = relation_player_id;
	}
	 public String getQ_cn() {
		return q_cn;
	}
	 public void setQ_cn(String q_cn) {
		this.q_cn = q_cn;
	}
	 public String getEvent() {
		return event;
	}
	 public void setEvent(String event) {
		this.event = event;
	}
	 public String getPlayer_id() {
		return player_id;
	}
	 public void setPlayer_id(String player_id) {
		this.player_id = player_id;
	}
	 public String getTeam_id() {
		return team_id;
	}
	 public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}
	 public String getGif() {
		return gif;
	}
	 public void setGif(String gif) {
		this.gif = gif;
	}
	 public String getGif_img_cover() {
		return gif_img_cover;
	}
	 public void setGif_img_cover(String gif_img_cover) {
		this.gif_img_cover = gif_img_cover;
	}
	 public String getHome_goal() {
		return home_goal;
	}
	 public void setHome_goal(String home_goal) {
		this.home_goal = home_goal;
	}
	 public String getAway_goal() {
		return away_goal;
	}
	 public void setAway_goal(String away_goal) {
		this.away_goal = away_goal;
	}
}
