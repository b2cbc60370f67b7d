/*
 * Plain holder of one match statistic; home_value and away_value are floats, so whole counts and
 * fractional values both fit, while field and name stay text.
 */
package com.renraren.member.bean;

/** One statistic of a match: home and away values. */
public class AfterMatchDataBean {
	/**
	 * Both values read 0 when never set, since float fields start at zero.
	 */
	private float away_value;
	private String field;
	private float home_value;
	private String name;

	public float getAway_value() {
		return away_value;
	}

	public void setAway_value(float away_value) {
		this.away_value = away_value;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public float getHome_value() {
		return home_value;
	}

	public void setHome_value(float home_value) {
		this.home_value = home_value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
