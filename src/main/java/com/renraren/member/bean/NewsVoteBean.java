/*
 * Holds the display data of one vote side: texts and ids as Strings, a vote flag as an int and the
 * share as a double, all through plain getters and setters with no checks.
 */
package com.renraren.member.bean;

/** One side of a two-sided vote; percentage is a fraction (0.4 = 40%). */
public class NewsVoteBean {
	private String btn_text;
	private String id;
	/**
	 * An int, so a side read without this value holds 0.
	 */
	private int is_vote;
	private String name;
	/**
	 * Defaults to 0.0 when unset, so a side with no data shows as 0%.
	 */
	private double percentage;
	private String support_id;

	public String getBtn_text() {
		return btn_text;
	}

	public void setBtn_text(String btn_text) {
		this.btn_text = btn_text;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getIs_vote() {
		return is_vote;
	}

	public void setIs_vote(int is_vote) {
		this.is_vote = is_vote;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getPercentage() {
		return percentage;
	}

	public void setPercentage(double percentage) {
		this.percentage = percentage;
	}

	public String getSupport_id() {
		return support_id;
	}

	public void setSupport_id(String support_id) {
		this.support_id = support_id;
	}
}
