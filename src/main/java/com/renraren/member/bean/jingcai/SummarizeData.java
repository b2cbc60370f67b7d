package com.renraren.member.bean.jingcai;

/** Summary module of the guess page: a number and a text for each side. */
public class SummarizeData {
	private ItemData away;
	private ItemData home;

	public ItemData getAway() {
		return away;
	}

	public void setAway(ItemData away) {
		this.away = away;
	}

	public ItemData getHome() {
		return home;
	}

	public void setHome(ItemData home) {
		this.home = home;
	}

	public static class ItemData {
		private String number;
		private String body;

		public String getNumber() {
			return number;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public String getBody() {
			return body;
		}

		public void setBody(String body) {
			this.body = body;
		}
	}
}
