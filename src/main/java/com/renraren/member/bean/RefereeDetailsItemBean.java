/*
 * Holds one season row of a referee: year, number, rank and average score, four Strings with plain
 * getters and setters. Values are not parsed, so an average such as "8.50" is shown exactly as
 * set.
 */
package com.renraren.member.bean;

/** A season of a referee. */
public class RefereeDetailsItemBean {
	private String avg_score;
	private String number;
	private String rank;
	private String year;

	public String getAvg_score() {
		return avg_score;
	}

	public void setAvg_score(String avg_score) {
		this.avg_score = avg_score;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}
}
