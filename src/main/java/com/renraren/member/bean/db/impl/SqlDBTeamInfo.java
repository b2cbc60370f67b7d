/*
 * Caches one JSON string per team id in a local TeamInfoJSON table and reads it back, either raw
 * or parsed into TeamBean objects. A save replaces any earlier row by deleting rows for that id
 * first. saveAndDelete, findAll, delete and findJSON each lock on the shared TAG string. Every
 * method logs and swallows its exceptions, so callers get null instead of an error.
 */
package com.renraren.member.bean.db.impl;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.util.LogUtils;
import com.renraren.member.bean.TeamBean;
import com.renraren.member.bean.db.TeamInfoJSON;

import java.util.List;

public class SqlDBTeamInfo extends SqlDBManager {
	private static String TAG = "SqlDBTeamInfo";

	public static void saveAndDelete(String team_id, String json) {
		synchronized (TAG) {
			try {
				// delete also locks on TAG, but Java monitors are reentrant, so taking the lock
				// again here does not deadlock.
				delete(team_id);
				TeamInfoJSON temp = new TeamInfoJSON(team_id, json);
				db.save(temp);
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
	}

	public static List<TeamInfoJSON> findAll() {
		synchronized (TAG) {
			List<TeamInfoJSON> list = null;
			try {
				list = db.findAll(Selector.from(TeamInfoJSON.class));
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
			return list;
		}
	}

	/**
	 * Reads every row, drops the table and saves the rows back, so the table is recreated from the
	 * current TeamInfoJSON mapping. If the first read throws, the table is not dropped.
	 */
	@Override
	public void updateVesion() {
		try {
			List<TeamInfoJSON> list = db.findAll(TeamInfoJSON.class);
			db.dropTable(TeamInfoJSON.class);
			db.saveAll(list);
		} catch (Exception ex) {
			LogUtils.e(TAG, ex);
		}
	}

	public static void delete(String team_id) {
		synchronized (TAG) {
			try {
				db.delete(TeamInfoJSON.class, WhereBuilder.b("team_id", "=", team_id));
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
	}

	public static String findJSON(String team_id) {
		synchronized (TAG) {
			try {
				List<TeamInfoJSON> list = db.findAll(Selector.from(TeamInfoJSON.class).where("team_id", "=", team_id));
				// If the id somehow has several rows, only the first returned is used.
				if (list != null && list.size() > 0) {
					return list.get(0).getJson();
				}
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
			return null;
		}
	}

	public static List<TeamBean> findTeamBeanList(String team_id) {
		List<TeamBean> ret = null;
		try {
			String json = SqlDBTeamInfo.findJSON(team_id);
			ret = JSON.parseArray(json, TeamBean.class);
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
		return ret;
	}
}
