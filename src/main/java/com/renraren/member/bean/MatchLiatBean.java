/*
 * Holds one row of a schedule list with eleven text fields, each behind a plain getter and setter.
 * They cover both teams' names, logos and goals, plus the match id, group, round, status and a
 * single datetime. Unlike MatchBean it carries no referee, league, week or int flags.
 */
package com.renraren.member.bean;

/** One match of a schedule list. */
public class MatchLiatBean {
	private String away_goal;
	private String away_team_logo;
	private String away_team_name;
	/**
	 * datetime is one string, so a caller that needs the day and the hour apart must split or
	 * parse it itself.
	 */
	private String datetime;
	/**
	 * group and round are both kept, so a list can be headed by either; each is null when absent.
	 */
	private String group;
	private String home_goal;
	private String home_team_logo;
	private String home_team_name;
	private String match_id;
	private String round;
	private String status;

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

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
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
}
