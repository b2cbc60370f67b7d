package com.renraren.member.bean.jingcai;

import java.util.List;

/** Player module of the guess page: notable players of each side. */
public class PlayerData {
	private List<ItemData> away;
	private List<ItemData> home;

	public List<ItemData> getAway() {
		return away;
	}

	public void setAway(List<ItemData> away) {
		this.away = away;
	}

	public List<ItemData> getHome() {
		return home;
	}

	public void setHome(List<ItemData> home) {
		this.home = home;
	}

	/** A player: shirt number, name and why he is listed (type_name). */
	public static class ItemData {
		private String number;
		private String name;
		private String type_name;

		public String getNumber() {
			return number;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getType_name() {
			return type_name;
		}

		public void setType_name(String type_name) {
			this.type_name = type_name;
		}
	}
}
