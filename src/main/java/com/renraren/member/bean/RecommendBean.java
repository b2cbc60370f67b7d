/*
 * Holds one match of the recommended matches header, sixteen Strings in all. They cover league
 * name, round, time and week, each team's name, logo and goals, a status, a match id and four is_
 * flags. The flags are Strings, not booleans, so a caller compares text, and a flag never set is
 * null rather than false.
 */
package com.renraren.member.bean;

/** A match of the recommended matches header. */
public class RecommendBean {
	/**
	 * Text, not an int: comparing scores needs parsing first, and an unset goal is null rather
	 * than 0.
	 */
	private String away_goal;
	private String away_team_logo;
	private String away_team_name;
	private String home_goal;
	private String home_team_logo;
	private String home_team_name;
	/**
	 * Like the other three is_ flags, this is a String, so tests must use equals on the text; ==
	 * on Strings compares references.
	 */
	private String is_data_live;
	private String is_guess;
	private String is_video;
	private String is_video_live;
	private String league_name;
	/**
	 * Kept as a String id and stored unchanged.
	 */
	private String match_id;
	private String round;
	/**
	 * Text; the bean attaches no meaning to any status value.
	 */
	private String status;
	/**
	 * Time and week are separate Strings; the bean does not derive week from time.
	 */
	private String time;
	private String week;

	public String getAway_goal() {
		return away_goal;
	}

	public void setAway_goal(String away_goal) {
		this.away_goal = away_goal;
	}

	public String getAway_team_logo() {
		return away_team_logo;
	}

	public void setAway_team_logo(String away_team_logo) {
		this.away_team_logo = away_team_logo;
	}

	public String getAway_team_name() {
		return away_team_name;
	}

	public void setAway_team_name(String away_team_name) {
		this.away_team_name = away_team_name;
	}

	public String getHome_goal() {
		return home_goal;
	}

	public void setHome_goal(String home_goal) {
		this.home_goal = home_goal;
	}

	public String getHome_team_logo() {
		return home_team_logo;
	}

	public void setHome_team_logo(String home_team_logo) {
		this.home_team_logo = home_team_logo;
	}

	public String getHome_team_name() {
		return home_team_name;
	}

	public void setHome_team_name(String home_team_name) {
		this.home_team_name = home_team_name;
	}

	public String getIs_data_live() {
		return is_data_live;
	}

	public void setIs_data_live(String is_data_live) {
		this.is_data_live = is_data_live;
	}

	public String getIs_guess() {
		return is_guess;
	}

	public void setIs_guess(String is_guess) {
		this.is_guess = is_guess;
	}

	public String getIs_video() {
		return is_video;
	}

	public void setIs_video(String is_video) {
		this.is_video = is_video;
	}

	public String getIs_video_live() {
		return is_video_live;
	}

	public void setIs_video_live(String is_video_live) {
		this.is_video_live = is_video_live;
	}

	public String getLeague_name() {
		return league_name;
	}

	public void setLeague_name(String league_name) {
		this.league_name = league_name;
	}

	public String getMatch_id() {
		return match_id;
	}

	public void setMatch_id(String match_id) {
		this.match_id = match_id;
	}

	public String getRound() {
		return round;
	}

	public void setRound(String round) {
		this.round = round;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}
}
