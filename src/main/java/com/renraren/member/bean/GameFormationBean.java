/*
 * Plain holder of one team's line-up, whose accessors only read or replace fields; each list holds
 * Formation entries, whose x and y place a player on the pitch.
 */
package com.renraren.member.bean;

import java.util.List;

/**
 * A team's formation: pitch players (formationList, or formation for the light view) and
 * substitutes.
 */
public class GameFormationBean {
	private String description;
	/**
	 * formation and formationList are separate lists that nothing here keeps equal, so code
	 * reading one does not see changes made to the other.
	 */
	private List<Formation> formation;
	private List<Formation> formationList;
	/**
	 * Each list is held by reference and is null until set.
	 */
	private List<Formation> substituteList;
	private String team_logo;
	private String team_name;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<Formation> getFormation() {
		return formation;
	}

	public void setFormation(List<Formation> formation) {
		this.formation = formation;
	}

	public List<Formation> getFormationList() {
		return formationList;
	}

	public void setFormationList(List<Formation> formationList) {
		this.formationList = formationList;
	}

	public List<Formation> getSubstituteList() {
		return substituteList;
	}

	public void setSubstituteList(List<Formation> substituteList) {
		this.substituteList = substituteList;
	}

	public String getTeam_logo() {
		return team_logo;
	}

	public void setTeam_logo(String team_logo) {
		this.team_logo = team_logo;
	}

	public String getTeam_name() {
		return team_name;
	}

	public void setTeam_name(String team_name) {
		this.team_name = team_name;
	}
}
