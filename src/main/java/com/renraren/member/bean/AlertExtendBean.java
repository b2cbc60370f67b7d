/*
 * Plain holder of a notice's subject, whose accessors only read or replace fields; besides the
 * kind and id it can carry a MatchBean, a user, a status, a score and free text.
 */
package com.renraren.member.bean;

/**
 * What a notice is about: res_name is the kind ("thread", "content", "vote", "match",
 * "match_referee"), res_id its id.
 */
public class AlertExtendBean {
	private MatchBean match;
	private String res_id;
	/**
	 * res_name is plain text, not an enum, so a kind outside the listed ones is stored without
	 * complaint and must be handled by whoever reads it.
	 */
	private String res_name;
	private String desc;
	private AlertUserBean user;
	private String status;
	private String message;
	private String name;
	/**
	 * score is text, like every other value here.
	 */
	private String score;

	public MatchBean getMatch() {
		return match;
	}

	public void setMatch(MatchBean match) {
		this.match = match;
	}

	public String getRes_id() {
		return res_id;
	}

	public void setRes_id(String res_id) {
		this.res_id = res_id;
	}

	public String getRes_name() {
		return res_name;
	}

	public void setRes_name(String res_name) {
		this.res_name = res_name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public AlertUserBean getUser() {
		return user;
	}

	public void setUser(AlertUserBean user) {
		this.user = user;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
