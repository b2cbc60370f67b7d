package com.renraren.member.bean;

import java.util.ArrayList;

/** One guess (bet) of a match with its options (item); open is a local flag for an expanded row. */
public class GuessBean {
	private String desc;
	private int display_rule;
	private String guess_id;
	private String guess_status;
	private ArrayList<Item> item;
	public String title;
	private boolean open;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getDisplay_rule() {
		return display_rule;
	}

	public void setDisplay_rule(int display_rule) {
		this.display_rule = display_rule;
	}

	public String getGuess_id() {
		return guess_id;
	}

	public void setGuess_id(String guess_id) {
		this.guess_id = guess_id;
	}

	public String getGuess_status() {
		return guess_status;
	}

	public void setGuess_status(String guess_status) {
		this.guess_status = guess_status;
	}

	public ArrayList<Item> getItem() {
		return item;
	}

	public void setItem(ArrayList<Item> item) {
		this.item = item;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	/**
	 * One option of a guess (guess_item_id is read as a field too); user_score is what the user
	 * staked on it, user_get_score what it won.
	 */
	public static class Item {
		public String guess_item_id;
		private String name;
		private String value;
		private int user_score;
		private String user_get_score;

		public String getGuess_item_id() {
			return guess_item_id;
		}

		public void setGuess_item_id(String guess_item_id) {
			this.guess_item_id = guess_item_id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public int getUser_score() {
			return user_score;
		}

		public void setUser_score(int user_score) {
			this.user_score = user_score;
		}

		public String getUser_get_score() {
			return user_get_score;
		}

		public void setUser_get_score(String user_get_score) {
			this.user_get_score = user_get_score;
		}
	}
}
