/*
 * Caches raw JSON responses keyed by the three values type, team_id and rank_id, and parses a
 * cached response into FootBallTeamBean objects. saveAndDelete replaces the row for a key,
 * findJSON fetches its text, and findFootBallTeamBeanList reads the list array under data. Row
 * access is locked on the TAG string, and updateVesion rewrites the table with its existing rows.
 */
package com.renraren.member.bean.db.impl;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.util.LogUtils;
import com.renraren.member.bean.FootBallTeamBean;
import com.renraren.member.bean.db.FootBallTeamBeanJSON;

import java.util.List;

import org.json.JSONObject;

public class SqlDBFootBallTeamBeanJSON extends SqlDBManager {

	private static String TAG = "SqlDBFootBallTeamBeanJSON";

	@Override
	public void updateVesion() {
		try {
			// Loading the rows before the drop is what lets saveAll put the same data back
			// afterwards.
			List<FootBallTeamBeanJSON> list = db
					.findAll(FootBallTeamBeanJSON.class);
			db.dropTable(FootBallTeamBeanJSON.class);
			db.saveAll(list);
		} catch (Exception ex) {
			LogUtils.e(TAG, ex);
		}
	}

	public static void saveAndDelete(String type, String team_id,
			String rank_id, String json) {
		synchronized (TAG) {
			try {
				// All three values must match for the old row to go, so the same type and team_id
				// under another rank_id stays as a separate cached entry.
				delete(type, team_id, rank_id);
				FootBallTeamBeanJSON temp = new FootBallTeamBeanJSON(type,
						team_id, rank_id, json);
				db.save(temp);
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}

	}

	public static void delete(String type, String team_id, String rank_id) {
		synchronized (TAG) {
			try {
				db.delete(FootBallTeamBeanJSON.class,
						WhereBuilder.b("type", "=", type).and("team_id", "=",
								team_id).and("rank_id", "=", rank_id));
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
	}

	public static String findJSON(String type, String team_id, String rank_id) {
		synchronized (TAG) {
			try {

				List<FootBallTeamBeanJSON> list = db
						.findAll(Selector.from(FootBallTeamBeanJSON.class)
								.where("type", "=", type)
								.and("team_id", "=", team_id)
								.and("rank_id", "=", rank_id));

				// The first match wins; an empty result or a logged failure ends in null.
				if (list != null && list.size() > 0) {
					return list.get(0).getJson();
				}
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
		return null;
	}

	public static List<FootBallTeamBean> findFootBallTeamBeanList(String type,
			String team_id, String rank_id) {
		List<FootBallTeamBean> ret = null;
		try {
			String json = findJSON(type, team_id, rank_id);

			// A null return here means nothing was cached or the text lacked data.list or did not
			// parse; the exception is only logged.
			if (json != null) {
				JSONObject jsonObject = new JSONObject(json);
				ret = JSON.parseArray(
						jsonObject.getJSONObject("data").getJSONArray("list")
								.toString(), FootBallTeamBean.class);
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
		return ret;

	}
}
