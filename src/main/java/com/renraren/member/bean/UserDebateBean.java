/*
 * Wraps the list of UserDebateItem entries; the list reference is stored and returned as is, and
 * it stays null until setList is called.
 */
package com.renraren.member.bean;

import java.util.List;

/** A user's debate (PK vote) history. */
public class UserDebateBean {
	private List<UserDebateItem> list;

	public List<UserDebateItem> getList() {
		return list;
	}

	public void setList(List<UserDebateItem> list) {
		this.list = list;
	}

	public static class UserDebateItem {
		/**
		 * created_at is kept as raw text; no date parsing or ordering happens in this class.
		 */
		private String created_at;
		private String name;
		private String res_id;
		private String title;

		public String getCreated_at() {
			return created_at;
		}

		public void setCreated_at(String created_at) {
			this.created_at = created_at;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getRes_id() {
			return res_id;
		}

		public void setRes_id(String res_id) {
			this.res_id = res_id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
