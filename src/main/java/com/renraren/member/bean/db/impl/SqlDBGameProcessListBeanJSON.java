/*
 * Caches raw JSON per type and team_id pair and turns a cached response into a flat Item list for
 * a sectioned list view. findGameList reads the days under data.list, adding for each day a row
 * from its date and week and then a row per entry in its match array. saveAndDelete swaps the
 * cached text and findJSON returns it, each under the TAG lock; updateVesion rewrites the table
 * with its own rows.
 */
package com.renraren.member.bean.db.impl;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.util.LogUtils;
import com.renraren.member.bean.db.GameProcessListBeanJSON;
import com.renraren.member.bean.game.GameListBean;
import com.renraren.member.util.JsonUtil;
import com.renraren.member.view.beworker.pinnedsectionlistview.Item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SqlDBGameProcessListBeanJSON extends SqlDBManager {

	private static String TAG = "SqlDBGameProcessListBeanJSON";

	@Override
	public void updateVesion() {
		try {
			// Reading first lets the dropped rows be saved back right after.
			List<GameProcessListBeanJSON> list = db
					.findAll(GameProcessListBeanJSON.class);
			db.dropTable(GameProcessListBeanJSON.class);
			db.saveAll(list);
		} catch (Exception ex) {
			LogUtils.e(TAG, ex);
		}
	}

	public static void saveAndDelete(String type, String team_id, String json) {
		synchronized (TAG) {
			try {
				// The old row for the pair goes first, so each write replaces rather than adds.
				delete(type, team_id);
				GameProcessListBeanJSON temp = new GameProcessListBeanJSON(type,
						team_id, json);
				db.save(temp);
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}

	}

	public static void delete(String type, String team_id) {
		synchronized (TAG) {
			try {
				db.delete(GameProcessListBeanJSON.class,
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

				List<GameProcessListBeanJSON> list = db
						.findAll(Selector.from(GameProcessListBeanJSON.class)
								.where("type", "=", type)
								.and("team_id", "=", team_id));

				// Only the first match is returned; otherwise null.
				if (list != null && list.size() > 0) {
					return list.get(0).getJson();
				}
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
		return null;
	}

	public static List<Item> findGameList(String type, String team_id) {
		List<Item> ret = null;
		try {
			String json = findJSON(type, team_id);
			if (json != null) {
				// ret stays null when nothing is cached; once created, a later exception leaves it
				// holding whatever rows were already added.
				ret = new ArrayList<Item>();

				JSONObject jsonObject_data = JsonUtil.getJsonObject(json,
						"data");
				JSONArray jsonArray_list = JsonUtil.getJsonArray(
						jsonObject_data, "list");

				// One counter numbers all rows: a single day with three matches yields positions 0
				// for the day and 1 to 3 for its matches, and the next day starts at 4.
				int position = 0;
				for (int i = 0; i < jsonArray_list.length(); i++) {

					// 获取JSONObject
					JSONObject jsonObject_list = JsonUtil.getJsonObject(
							jsonArray_list, i);

					String date = JsonUtil.getString(jsonObject_list, "date");
					String week = JsonUtil.getString(jsonObject_list, "week");

					// The day row takes 1, "date week" as its text, the day index i and the
					// current position.
					Item sectionBean = new Item(1, date + " " + week,
							i, position++);

					List<GameListBean> listGameInfo = JSON
							.parseArray(JsonUtil.getJsonArray(jsonObject_list,
									"match").toString(), GameListBean.class);

					ret.add(sectionBean);
					// If the match array parses to null the loop stops at once and the day keeps
					// only its own row.
					for (int j = 0; listGameInfo != null
							&& j < listGameInfo.size(); j++) {
						// Match rows take 0 and share the day index i, so each points back to its
						// day row.
						Item itemBean = new Item(0, "我是 子布局 " + j, i,
								position++);
						itemBean.gameListBean = listGameInfo.get(j);
						itemBean.name = "名字 " + j;
						ret.add(itemBean);
					}

				}
			}

		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
		return ret;

	}
}
