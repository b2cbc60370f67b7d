/*
 * Plain text holder of one coin source; unlike GetSoninsHeipItemBean it also carries score, the
 * amount, as a string.
 */
package com.renraren.member.bean;

/** A way to get coins with its amount. */
public class GetIQBean {
	private String alias;
	private String desc;
	private String score;

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
