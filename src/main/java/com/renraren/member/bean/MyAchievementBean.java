/*
 * Holds a user's current level (name, icon, experience, login total) and, in the nested Next, the
 * following level's name, experience and progress. The outer bean points at one Next object, which
 * is null if the data had none.
 */
package com.renraren.member.bean;

/** A user's level: experience so far and the next level (progress as a fraction). */
public class MyAchievementBean {
	private String experience;
	/**
	 * icon is an int code; this class does no mapping from it to an image.
	 */
	private int icon;
	private String login_total;
	private String name;
	private Next next;

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getLogin_total() {
		return login_total;
	}

	public void setLogin_total(String login_total) {
		this.login_total = login_total;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Next getNext() {
		return next;
	}

	public void setNext(Next next) {
		this.next = next;
	}

	public static class Next {
		private String name;
		private String experience;
		/**
		 * progress is a double; with a progress bar whose maximum is 100, a value of 0.25 sets it
		 * to 25.
		 */
		private double progress;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getExperience() {
			return experience;
		}

		public void setExperience(String experience) {
			this.experience = experience;
		}

		public double getProgress() {
			return progress;
		}

		public void setProgress(double progress) {
			this.progress = progress;
		}
	}
}
