/*
 * Caches a raw JSON response per match_id and team_id pair and rebuilds one GameFormationBean from
 * it. saveAndDelete replaces the cached text, findJSON returns it, and findGameFormationBean
 * copies the team name, logo and description from the data object and parses its formation and
 * substitute arrays into Formation lists. Row access is locked on TAG, and updateVesion rewrites
 * the table with the rows it read.
 */
package com.renraren.member.bean.db.impl;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.util.LogUtils;
import com.renraren.member.bean.Formation;
import com.renraren.member.bean.GameFormationBean;
import com.renraren.member.bean.db.GameFormationBeanJSON;

import java.util.List;

import org.json.JSONObject;

public class SqlDBGameFormationBeanJSON extends SqlDBManager {

	private static String TAG = "SqlDBGameFormationBeanJSON";

	@Override
	public void updateVesion() {
		try {
			// The full table is read first so that the rows dropped with it can be saved back.
			List<GameFormationBeanJSON> list = db
					.findAll(GameFormationBeanJSON.class);
			db.dropTable(GameFormationBeanJSON.class);
			db.saveAll(list);
		} catch (Exception ex) {
			LogUtils.e(TAG, ex);
		}
	}

	public static void saveAndDelete(String match_id, String team_id,
			String json) {
		synchronized (TAG) {
			try {
				// Clearing the old row first means a pair written through this method keeps one
				// cached response.
				delete(match_id, team_id);
				GameFormationBeanJSON temp = new GameFormationBeanJSON(
						match_id, team_id, json);
				db.save(temp);
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}

	}

	public static void delete(String match_id, String team_id) {
		synchronized (TAG) {
			try {
				db.delete(GameFormationBeanJSON.class,
						WhereBuilder.b("match_id", "=", match_id).and(
								"team_id", "=", team_id));
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
	}

	public static String findJSON(String match_id, String team_id) {
		synchronized (TAG) {
			try {

				List<GameFormationBeanJSON> list = db
						.findAll(Selector.from(GameFormationBeanJSON.class)
								.where("match_id", "=", match_id)
								.and("team_id", "=", team_id));

				// With no match, or after a logged exception, the method returns null.
				if (list != null && list.size() > 0) {
					return list.get(0).getJson();
				}
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
		return null;
	}

	public static GameFormationBean findGameFormationBean(String match_id,
			String team_id) {
		GameFormationBean ret = null;
		try {
			String json = findJSON(match_id, team_id);

			if (json != null) {
				JSONObject jsonObject = new JSONObject(json);
				// Without a data key the result stays null rather than an empty bean.
				if (jsonObject.has("data")) {
					ret = new GameFormationBean();
					// org.json getString and getJSONArray throw when a key is missing, so each of
					// team_name, team_logo, description, formation and substitute must be present.
					ret.setTeam_name(jsonObject.getJSONObject("data")
							.getString("team_name"));
					ret.setTeam_logo(jsonObject.getJSONObject("data")
							.getString("team_logo"));
					ret.setDescription(jsonObject.getJSONObject("data")
							.getString("description"));
					ret.setFormationList(JSON.parseArray(jsonObject
							.getJSONObject("data").getJSONArray("formation")
							.toString(), Formation.class));
					ret.setSubstituteList(JSON.parseArray(jsonObject
							.getJSONObject("data").getJSONArray("substitute")
							.toString(), Formation.class));
				}
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e);
			// Clearing the half-filled bean means a caller gets either every field set or null,
			// never a partial formation.
			ret = null;
		}
		return ret;

	}
}
