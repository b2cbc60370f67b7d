/*
 * Pairs a group title with the SelectHomeTeamItemBean entries under it; setTeam keeps the caller's
 * ArrayList itself, so later changes to that list show through getTeam.
 */
package com.renraren.member.bean;

import java.util.ArrayList;

/** A titled group of teams to choose from. */
public class SelectHomeTeamListBean {
	private ArrayList<SelectHomeTeamItemBean> team;
	private String title;

	public ArrayList<SelectHomeTeamItemBean> getTeam() {
		return team;
	}

	public void setTeam(ArrayList<SelectHomeTeamItemBean> team) {
		this.team = team;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
