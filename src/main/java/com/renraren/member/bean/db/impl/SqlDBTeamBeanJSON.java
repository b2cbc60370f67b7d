/*
 * Caches team JSON for each league_id and parses it into TeamBean objects. saveAndDelete replaces
 * a league's rows, and findJSON returns the first stored text for that league. findTeamBeanList
 * parses that text directly as a JSON array, so the stored text has to be the array itself and not
 * an object wrapping it.
 */
package com.renraren.member.bean.db.impl;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.util.LogUtils;
import com.renraren.member.bean.TeamBean;
import com.renraren.member.bean.db.TeamBeanJSON;

import java.util.List;

/**
 * 球队JSON数据的本地存储
 * 
 */
public class SqlDBTeamBeanJSON extends SqlDBManager {

	private static String TAG = "SqlDBTeamJSON";
	

	/**
	 * 保存和删除
	 * 
	 * @param json
	 */
	public static void saveAndDelete(String json, String league_id){
		synchronized (TAG) {
			try {
				delete(league_id);
				TeamBeanJSON temp = new TeamBeanJSON(league_id, json);
				db.save(temp);
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
	}

	/**
	 * 查找所有
	 * 
	 * @return
	 */
	public static List<TeamBeanJSON> findAll() {
		synchronized (TAG) {
			List<TeamBeanJSON> list = null;
			try {
				list = db.findAll(Selector.from(TeamBeanJSON.class));
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
			return list;
		}
	}

	@Override
	public void updateVesion() {
		try {
			// Copies the rows out before dropping the table so they can be written back afterward.
			List<TeamBeanJSON> list = db.findAll(TeamBeanJSON.class);
			db.dropTable(TeamBeanJSON.class);
			db.saveAll(list);
		} catch (Exception ex) {
			LogUtils.e(TAG, ex);
		}
	}
	
	public static void delete(String league_id){
		synchronized (TAG) {
			try {
				// Removes every row for the league, not just one.
				db.delete(TeamBeanJSON.class, WhereBuilder.b("league_id", "=", league_id));
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
	}
	/**
	 * 查找所有
	 * 
	 * @return
	 */
	public static String findJSON(String league_id) {
		synchronized (TAG) {
			try {
				List<TeamBeanJSON> list = db.findAll(Selector.from(TeamBeanJSON.class).where("league_id", "=", league_id));
				if (list == null || list.size() <= 0) {
					return null;
				}else{
					return list.get(0).getJson();
				}
				
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
			return null;
		}
	}
	/**
	 * 查找所有
	 * 
	 * @return
	 */
	public static List<TeamBean> findTeamBeanList(String league_id) {
		List<TeamBean> ret = null;
		try {
			String json = findJSON(league_id);
			
				// Parses the whole stored text as an array; any parse error is caught below and
				// leaves ret null.
				ret = JSON.parseArray(json,
						TeamBean.class);
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
		return ret;
	}
}
