/*
 * Caches API response JSON under a composite key of league id, type and region, and parses the
 * cached text back into several kinds of list beans. Writers call saveAndDelete, which clears rows
 * with the same three keys before saving, so a key normally holds one row. Each reader goes
 * through findJSON, which takes the TAG lock, and then expects the text to be shaped like
 * {"data":{"list":[...]}}. Every failure is logged and swallowed, and the method returns null.
 */
package com.renraren.member.bean.db.impl;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.util.LogUtils;
import com.renraren.member.bean.CupTeamBean;
import com.renraren.member.bean.MatchLiatBean;
import com.renraren.member.bean.PlayerListBean;
import com.renraren.member.bean.TeamListBean;
import com.renraren.member.bean.db.TeamListBeanJSON;

import java.util.List;

import org.json.JSONObject;

public class SqlDBTeamListBeanJSON extends SqlDBManager {
	private static String TAG = "SqlDBTeamListBeanJSON";

	public static void saveAndDelete(String league_id,String type,String region, String json) {
		synchronized (TAG) {
			try {
				if (type.equals("data"))
					System.out.println();
				// All three keys must match for a row to be deleted. So a row with the same
				// league_id but a different region survives and coexists with the new one.
				delete(league_id,type,region);
				TeamListBeanJSON temp = new TeamListBeanJSON(league_id,type,region,json);
				db.save(temp);
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
	}

	/**
	 * Rebuilds the table from its own rows: read all, drop, save all. If the read throws, nothing
	 * is dropped.
	 */
	@Override
	public void updateVesion() {
		try {
			List<TeamListBeanJSON> list = db.findAll(TeamListBeanJSON.class);
			db.dropTable(TeamListBeanJSON.class);
			db.saveAll(list);
		} catch (Exception ex) {
			LogUtils.e(TAG, ex);
		}
	}

	public static void delete(String league_id,String type,String region) {
		synchronized (TAG) {
			try {
				db.delete(TeamListBeanJSON.class, WhereBuilder.b("league_id", "=", league_id).and("type", "=", type).and("region", "=", region));
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
	}

	public static String findJSON(String leagueId,String type,String region) {
		synchronized (TAG) {
			try {
				List<TeamListBeanJSON> list = db.findAll(Selector.from(TeamListBeanJSON.class).
						where("league_id", "=", leagueId).and("type", "=", type).and("region", "=", region));
				// Only the first matching row is read. Null is returned when no row matches or the
				// query fails.
				if (list != null && list.size() > 0)
					return list.get(0).getJson();
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
			return null;
		}
	}

	/**
	 * Uses org.json to dig out data.list and re-serialises that array for fastjson. For example,
	 * {"data":{"list":[{},{}]}} yields two TeamListBean objects. A missing data or list key
	 * throws, is logged, and yields null. So does no cached row.
	 */
	public static List<TeamListBean> findTeamListBeanList(String leagueId,String type,String region) {
		List<TeamListBean> ret = null;
		try {
			String json = SqlDBTeamListBeanJSON.findJSON(leagueId,type,region);
			if (json != null)
				ret = JSON.parseArray(new JSONObject(json).getJSONObject("data").getJSONArray("list").toString(), TeamListBean.class);
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
		return ret;
	}

	/**
	 * Same lookup and data.list extraction as findTeamListBeanList, mapped to CupTeamBean.
	 */
	public static List<CupTeamBean> findCupTeamBeanList(String leagueId,String type,String region) {
		List<CupTeamBean> ret = null;
		try {
			String json = SqlDBTeamListBeanJSON.findJSON(leagueId,type,region);
			if (json != null)
				ret = JSON.parseArray(new JSONObject(json).getJSONObject("data").getJSONArray("list").toString(), CupTeamBean.class);
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
		return ret;
	}

	/**
	 * Same lookup and data.list extraction as findTeamListBeanList, mapped to PlayerListBean.
	 */
	public static List<PlayerListBean> findPlayerListBeanList(String leagueId,String type,String region) {
		List<PlayerListBean> ret = null;
		try {
			String json = SqlDBTeamListBeanJSON.findJSON(leagueId,type,region);
			if (json != null)
				ret = JSON.parseArray(new JSONObject(json).getJSONObject("data").getJSONArray("list").toString(), PlayerListBean.class);
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
		return ret;
	}

	/**
	 * Same lookup and data.list extraction as findTeamListBeanList, mapped to MatchLiatBean.
	 */
	public static List<MatchLiatBean> findMatchLiatBeanList(String leagueId,String type,String region) {
		List<MatchLiatBean> ret = null;
		try {
			String json = SqlDBTeamListBeanJSON.findJSON(leagueId,type,region);
			if (json != null)
				ret = JSON.parseArray(new JSONObject(json).getJSONObject("data").getJSONArray("list").toString(), MatchLiatBean.class);
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
		return ret;
	}
}
