/*
 * Carries one match card. It has both teams' names, logos and goals, plus the league, round, time
 * and week, all as text. Two int flags cover the icon and live data, and a nested ScoreInfoBean
 * holds the referee. The fields only pass through getters and setters, and the referee object is
 * stored and returned by reference.
 */
package com.renraren.member.bean;

/** A match card (teams, goals, status "1" before, "2" live, "3" over) with its referee. */
public class MatchBean {
	private String away_goal;
	private String away_team_logo;
	private String away_team_name;
	private String home_goal;
	private String home_team_logo;
	private String home_team_name;
	/**
	 * icon_status and is_data_live are ints that read 0 when the data left them out.
	 */
	private int icon_status;
	private int is_data_live;
	private String league_name;
	private String match_id;
	/**
	 * referee has the same type as NewsListBean's referee, so a card built from a news row can
	 * take that object directly.
	 */
	private ScoreInfoBean referee;
	private String round;
	/**
	 * status is a String, so callers test text such as "2".equals(status), which also copes with a
	 * null status.
	 */
	private String status;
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

	public int getIcon_status() {
		return icon_status;
	}

	public void setIcon_status(int icon_status) {
		this.icon_status = icon_status;
	}

	public int getIs_data_live() {
		return is_data_live;
	}

	public void setIs_data_live(int is_data_live) {
		this.is_data_live = is_data_live;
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

	public ScoreInfoBean getReferee() {
		return referee;
	}

	public void setReferee(ScoreInfoBean referee) {
		this.referee = referee;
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
