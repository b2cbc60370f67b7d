/*
 * Holds the coming-matches module of the guess page as plain data: one ItemData per side, each
 * with a team title, a logo and a list of ItemDataData matches whose fields are all strings kept
 * as given. Nothing here checks or converts values, so any field or the list stays null until its
 * setter runs.
 */
package com.renraren.member.bean.jingcai;

import java.util.List;

/** Coming matches module of the guess page, one block per side. */
public class MatchFutureData {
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

	/** A team with its coming matches. */
	public static class ItemData {
		private String title;
		private String logo;
		/**
		 * May be null or empty; no setter here puts in an empty list, so readers check before
		 * iterating.
		 */
		private List<ItemDataData> data;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public List<ItemDataData> getData() {
			return data;
		}

		public void setData(List<ItemDataData> data) {
			this.data = data;
		}

		/**
		 * One coming match of the team: both team names, the league, and the date as two strings
		 * (datetime and day), stored without parsing or any check that the two agree.
		 */
		public static class ItemDataData {
			private String away_team_name;
			private String datetime;
			private String day;
			private String home_team_name;
			private String league_name;

			public String getAway_team_name() {
				return away_team_name;
			}

			public void setAway_team_name(String away_team_name) {
				this.away_team_name = away_team_name;
			}

			public String getDatetime() {
				return datetime;
			}

			public void setDatetime(String datetime) {
				this.datetime = datetime;
			}

			public String getDay() {
				return day;
			}

			public void setDay(String day) {
				this.day = day;
			}

			public String getHome_team_name() {
				return home_team_name;
			}

			public void setHome_team_name(String home_team_name) {
				this.home_team_name = home_team_name;
			}

			public String getLeague_name() {
				return league_name;
			}

			public void setLeague_name(String league_name) {
				this.league_name = league_name;
			}
		}
	}
}
