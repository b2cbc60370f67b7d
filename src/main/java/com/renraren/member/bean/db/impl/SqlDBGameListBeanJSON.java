/*
 * Caches raw JSON keyed by type, team_id, res_id and res_name, and flattens a cached response into
 * one list of Item rows. The data.list array holds days, each with a date, a week and a match
 * array; findGameList emits one Item per day followed by one per match, numbering every row in
 * order. saveAndDelete and findJSON replace and read the row under the TAG lock.
 */
package com.renraren.member.bean.db.impl;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.util.LogUtils;
import com.renraren.member.bean.db.GameListBeanJSON;
import com.renraren.member.bean.game.GameListBean;
import com.renraren.member.util.JsonUtil;
import com.renraren.member.view.beworker.pinnedsectionlistview.Item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SqlDBGameListBeanJSON extends SqlDBManager {

	private static String TAG = "SqlDBGameListBeanJSON";

	@Override
	public void updateVesion() {
		try {
			// Rows are read before the drop so saveAll can restore them afterwards.
			List<GameListBeanJSON> list = db.findAll(GameListBeanJSON.class);
			db.dropTable(GameListBeanJSON.class);
			db.saveAll(list);
		} catch (Exception ex) {
			LogUtils.e(TAG, ex);
		}
	}

	public static void saveAndDelete(String type, String team_id,
			String res_id, String res_name, String json) {
		synchronized (TAG) {
			try {
				// All four key values must match for the old row to be removed before the new one
				// is saved.
				delete(type, team_id, res_id, res_name);
				GameListBeanJSON temp = new GameListBeanJSON(type, team_id,
						res_id, res_name, json);
				db.save(temp);
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}

	}

	public static void delete(String type, String team_id, String res_id,
			String res_name) {
		synchronized (TAG) {
			try {
				db.delete(GameListBeanJSON.class,
						WhereBuilder.b("type", "=", type).and("team_id", "=",
								team_id).and("res_id", "=", res_id)
								.and("res_name", "=", res_name));
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
	}

	public static String findJSON(String type, String team_id, String res_id,
			String res_name) {
		synchronized (TAG) {
			try {

				List<GameListBeanJSON> list = db
						.findAll(Selector.from(GameListBeanJSON.class)
								.where("type", "=", type)
								.and("team_id", "=", team_id)
								.and("res_id", "=", res_id)
								.and("res_name", "=", res_name));

				// The first matching row is used; none, or a failure, gives null.
				if (list != null && list.size() > 0) {
					return list.get(0).getJson();
				}
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
		return null;
	}

	public static List<Item> findGameList(String type, String team_id,
			String res_id, String res_name) {
		List<Item> ret = null;
		try {
			String json = findJSON(type, team_id, res_id, res_name);
			if (json != null) {
				// The list is created only once cached text exists, so null means nothing was
				// cached, while an exception part-way through returns the rows built so far.
				ret = new ArrayList<Item>();

				JSONObject jsonObject_data = JsonUtil.getJsonObject(json,
						"data");
				JSONArray jsonArray_list = JsonUtil.getJsonArray(
						jsonObject_data, "list");

				// position counts every emitted row, day rows and match rows alike; for two days
				// with two matches and one match, positions run day 0, matches 1 and 2, day 3,
				// match 4.
				int position = 0;
				for (int i = 0; i < jsonArray_list.length(); i++) {

					// 获取JSONObject
					JSONObject jsonObject_list = JsonUtil.getJsonObject(
							jsonArray_list, i);

					String date = JsonUtil.getString(jsonObject_list, "date");
					String week = JsonUtil.getString(jsonObject_list, "week");

					// The day row is built with 1, its date and week joined by a space, its day
					// index i and the next position.
					Item sectionBean = new Item(1, date + " " + week,
							i, position++);

					List<GameListBean> listGameInfo = JSON
							.parseArray(JsonUtil.getJsonArray(jsonObject_list,
									"match").toString(), GameListBean.class);

					ret.add(sectionBean);
					// The null check makes a day whose match array parses to null add only its day
					// row.
					for (int j = 0; listGameInfo != null
							&& j < listGameInfo.size(); j++) {
						// Each match row is built with 0, carries the same day index i as its day
						// row and keeps the parsed GameListBean for display.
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
