/*
 * Caches raw JSON responses in a local table, one row per type and team_id pair, and turns a
 * cached response back into a list of CommunityDataItemBean objects. saveAndDelete replaces the
 * row for a key, findJSON reads its text back, and findCommunityDataItemBeanList parses the
 * data.list array inside it; updateVesion rewrites the whole table. Every method that touches a
 * row locks on the TAG string.
 */
package com.renraren.member.bean.db.impl;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.util.LogUtils;
import com.renraren.member.bean.CommunityDataItemBean;
import com.renraren.member.bean.db.CommunityDataItemBeanJSON;

import java.util.List;

import org.json.JSONObject;

public class SqlDBCommunityDataItemBeanJSON extends SqlDBManager {

	/**
	 * Besides tagging log lines, this string is the lock for every synchronized block in the
	 * class, so reassigning it would split the locking.
	 */
	private static String TAG = "SqlDBCommunityDataItemBeanJSON";

	@Override
	public void updateVesion() {
		try {
			// All rows are loaded before the drop, so saving them afterwards puts the same data
			// back into the table.
			List<CommunityDataItemBeanJSON> list = db
					.findAll(CommunityDataItemBeanJSON.class);
			db.dropTable(CommunityDataItemBeanJSON.class);
			db.saveAll(list);
		} catch (Exception ex) {
			LogUtils.e(TAG, ex);
		}
	}

	public static void saveAndDelete(String type, String team_id, String json) {
		synchronized (TAG) {
			try {
				// Deleting first means this method never leaves two rows for one type and team_id
				// pair; the nested lock on TAG is reentrant, so the call does not block.
				delete(type, team_id);
				CommunityDataItemBeanJSON temp = new CommunityDataItemBeanJSON(
						type, team_id, json);
				db.save(temp);
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}

	}

	public static void delete(String type, String team_id) {
		synchronized (TAG) {
			try {
				db.delete(CommunityDataItemBeanJSON.class,
						WhereBuilder.b("type", "=", type).and("team_id", "=",
								team_id));
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
	}

	public static String findJSON(String type, String team_id) {
		synchronized (TAG) {
			try {

				List<CommunityDataItemBeanJSON> list = db
						.findAll(Selector.from(CommunityDataItemBeanJSON.class)
								.where("type", "=", type)
								.and("team_id", "=", team_id));

				// Only the first matching row is used; with no match, or after a logged failure,
				// the method falls through to null.
				if (list != null && list.size() > 0) {
					return list.get(0).getJson();
				}
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
		return null;
	}

	public static List<CommunityDataItemBean> findCommunityDataItemBeanList(
			String type, String team_id) {
		List<CommunityDataItemBean> ret = null;
		try {
			// The result stays null when nothing is cached or when the text has no data object
			// holding a list array, because every exception is logged and swallowed.
			String json = findJSON(type, team_id);

			if (json != null) {
				JSONObject jsonObject = new JSONObject(json);
				ret = JSON.parseArray(
						jsonObject.getJSONObject("data").getJSONArray("list")
								.toString(), CommunityDataItemBean.class);
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
		return ret;

	}

}
