/*
 * Plain holder of seven notice switches, all text, whose accessors only read or replace fields.
 */
package com.renraren.member.bean;

/** The notice settings ("1" on, "0" off). */
public class ChatAlertSettingBean {
	/**
	 * A switch is a String, so an unset one is null, which is neither "1" nor "0"; a check like
	 * "1".equals(getMusic()) treats that case as off.
	 */
	private String comment;
	private String content;
	private String im;
	private String like;
	private String music;
	private String night_free;
	private String vibrate;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIm() {
		return im;
	}

	public void setIm(String im) {
		this.im = im;
	}

	public String getLike() {
		return like;
	}

	public void setLike(String like) {
		this.like = like;
	}

	public String getMusic() {
		return music;
	}

	public void setMusic(String music) {
		this.music = music;
	}

	public String getNight_free() {
		return night_free;
	}

	public void setNight_free(String night_free) {
		this.night_free = night_free;
	}

	public String getVibrate() {
		return vibrate;
	}

	public void setVibrate(String vibrate) {
		this.vibrate = vibrate;
	}
}
