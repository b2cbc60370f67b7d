/*
 * Holds a referee's score card: age, area, avatar, level, name, referee_id, res_id, a comment
 * count and a Score object. These are added to what ShareInfoBean carries. The getters and setters
 * store and return each value unchanged.
 */
package com.renraren.member.bean;

import java.io.Serializable;

/** A referee with the score fans gave him (score: average and options). */
public class ScoreInfoBean extends ShareInfoBean implements Serializable {
	private String age;
	private String area;
	private String avatar;
	/**
	 * Text, not a number: it can be shown as is, but arithmetic needs parsing first.
	 */
	private String comment_count;
	private String level;
	private String name;
	private String referee_id;
	private String res_id;
	/**
	 * Held as one Score reference; the getter hands out the same object, so changes made through
	 * it are seen by this bean.
	 */
	private Score score;

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReferee_id() {
		return referee_id;
	}

	public void setReferee_id(String referee_id) {
		this.referee_id = referee_id;
	}

	public String getRes_id() {
		return res_id;
	}

	public void setRes_id(String res_id) {
		this.res_id = res_id;
	}

	public Score getScore() {
		return score;
	}

	public void setScore(Score score) {
		this.score = score;
	}
}
