/*
 * Wraps a list of UserVoteItem entries; each item keeps its answers as a raw fastjson JSONArray of
 * arrays and builds display text from them on every call to getResultStr, without caching the
 * string.
 */
package com.renraren.member.bean;

import com.alibaba.fastjson.JSONArray;
import java.util.List;

/** A user's vote history. */
public class UserVoteBean {
	private List<UserVoteItem> list;

	public List<UserVoteItem> getList() {
		return list;
	}

	public void setList(List<UserVoteItem> list) {
		this.list = list;
	}

	public static class UserVoteItem {
		private String created_at;
		private String res_id;
		private JSONArray result;
		private int status;
		private String title;

		/**
		 * The answers given, each in square brackets, groups joined by " · " (as
		 * NewDetailsVoteBean); "" when none.
		 */
		public String getResultStr() {
			// A null result skips the loop and yields "".
			StringBuilder sb = new StringBuilder();
			// The separator follows every group except the last, so [["A","B"],["C"]] gives
			// "[A][B] · [C]"; an empty group adds no brackets but still gets its separator, so
			// [[],["C"]] gives " · [C]".
			for (int i = 0; result != null && i < result.size(); i++) {
				JSONArray group = result.getJSONArray(i);
				for (int j = 0; group != null && j < group.size(); j++)
					sb.append('[').append(group.getString(j)).append(']');
				if (i < result.size() - 1)
					sb.append(" · ");
			}
			return sb.toString();
		}

		public String getCreated_at() {
			return created_at;
		}

		public void setCreated_at(String created_at) {
			this.created_at = created_at;
		}

		public String getRes_id() {
			return res_id;
		}

		public void setRes_id(String res_id) {
			this.res_id = res_id;
		}

		public JSONArray getResult() {
			return result;
		}

		public void setResult(JSONArray result) {
			this.result = result;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
