/*
 * Carries one match of a round: team names, logos, goals, date and time as text, plus the experts
 * who guessed it. Each private field passes through a plain getter and setter with no checks or
 * conversion. Goals are held as text, not numbers, so a caller that compares or adds them must
 * parse them first.
 */
package com.renraren.member.bean;

import java.util.ArrayList;

/** A match of a fund round with the experts who guessed it. */
public class GuessexpertRoundGuessBean {
	private String away_goal;
	private String away_logo;
	private String away_name;
	private String date;
	/**
	 * The list is held by reference: setExpert_list stores the caller's list and getExpert_list
	 * returns that same object, so a change made through either side shows in both. It is null
	 * until set.
	 */
	private ArrayList<GuessexpertRoundGuessExpertBean> expert_list;
	private String home_goal;
	private String home_logo;
	private String home_name;
	/**
	 * is_delay is a string, not a boolean, so callers compare its text.
	 */
	private String is_delay;
	private String match_id;
	private String time;

	public String getAway_goal() {
		return away_goal;
	}

	public void setAway_goal(String away_goal) {
		this.away_goal = away_goal;
	}

	public String getAway_logo() {
		return away_logo;
	}

	public void setAway_logo(String away_logo) {
		this.away_logo = away_logo;
	}

	public String getAway_name() {
		return away_name;
	}

	public void setAway_name(String away_name) {
		this.away_name = away_name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public ArrayList<GuessexpertRoundGuessExpertBean> getExpert_list() {
		return expert_list;
	}

	public void setExpert_list(ArrayList<GuessexpertRoundGuessExpertBean> expert_list) {
		this.expert_list = expert_list;
	}

	public String getHome_goal() {
		return home_goal;
	}

	public void setHome_goal(String home_goal) {
		this.home_goal = home_goal;
	}

	public String getHome_logo() {
		return home_logo;
	}

	public void setHome_logo(String home_logo) {
		this.home_logo = home_logo;
	}

	public String getHome_name() {
		return home_name;
	}

	public void setHome_name(String home_name) {
		this.home_name = home_name;
	}

	public String getIs_delay() {
		return is_delay;
	}

	public void setIs_delay(String is_delay) {
		this.is_delay = is_delay;
	}

	public String getMatch_id() {
		return match_id;
	}

	public void setMatch_id(String match_id) {
		this.match_id = match_id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
