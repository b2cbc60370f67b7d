/*
 * Holds one season row of a player's career as eight Strings with plain getters and setters.
 * Values that look numeric, such as appearance_count, ranking and score, are kept as text, so any
 * sorting or arithmetic must parse them first.
 */
package com.renraren.member.bean;

/** A season of a player's career. */
public class PlayerDetailsRecordBean {
	/**
	 * Text, not a number: as Strings "12" sorts before "9", because '1' is less than '9'. Parse
	 * the value before sorting.
	 */
	private String appearance_count;
	private String club;
	private String country;
	private String league_level;
	private String player_ball_no;
	private String ranking;
	private String score;
	private String season;

	public String getAppearance_count() {
		return appearance_count;
	}

	public void setAppearance_count(String appearance_count) {
		this.appearance_count = appearance_count;
	}

	public String getClub() {
		return club;
	}

	public void setClub(String club) {
		this.club = club;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getLeague_level() {
		return league_level;
	}

	public void setLeague_level(String league_level) {
		this.league_level = league_level;
	}

	public String getPlayer_ball_no() {
		return player_ball_no;
	}

	public void setPlayer_ball_no(String player_ball_no) {
		this.player_ball_no = player_ball_no;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getSeason() {
		return season;
	}

	public void setSeason(String season) {
		this.season = season;
	}
}
