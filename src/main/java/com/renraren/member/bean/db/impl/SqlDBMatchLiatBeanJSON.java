/*
 * Caches list-page JSON for each type and team_id pair and parses it back into MatchLiatBean
 * objects. saveAndDelete removes the rows for the pair and inserts a fresh one. findJSON returns
 * the first stored text for the pair, and findMatchLiatBeanList reads its data.list array.
 */
package com.renraren.member.bean.db.impl;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.util.LogUtils;
import com.renraren.member.bean.MatchLiatBean;
import com.renraren.member.bean.db.MatchLiatBeanJSON;

import java.util.List;

import org.json.JSONObject;

/**
 * 列表页JSON数据的本地存储
 * 
 */
public class SqlDBMatchLiatBeanJSON extends SqlDBManager {

	private static String TAG = "SqlDBMatchLiatBeanJSON";
	

	/**
	 * 保存和删除
	 * 
	 * @param json
	 */
	public static void saveAndDelete(String type, String team_id, String json){
		// delete takes the same lock again, and Java monitors are reentrant, so the nested call
		// does not block.
		synchronized (TAG) {
			try {
				delete(type, team_id);
				MatchLiatBeanJSON temp = new MatchLiatBeanJSON(type, team_id, json);
				db.save(temp);
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
	}
	
	@Override
	public void updateVesion() {
		// Reads every row, drops the table and writes the rows back, so the cached data survives a
		// schema change. It runs from the upgrade listener and does not take the class lock.
		try {
			List<MatchLiatBeanJSON> list = db.findAll(MatchLiatBeanJSON.class);
			db.dropTable(MatchLiatBeanJSON.class);
			db.saveAll(list);
		} catch (Exception ex) {
			LogUtils.e(TAG, ex);
		}
	}
	
	public static void delete(String type, String team_id){
		synchronized (TAG) {
			try {
				db.delete(MatchLiatBeanJSON.class, WhereBuilder.b("type", "=", type).and("team_id", "=", team_id));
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
	public static String findJSON(String type, String team_id) {
		synchronized (TAG) {
			try {
				List<MatchLiatBeanJSON> list = db.findAll(Selector.from(MatchLiatBeanJSON.class).where("type", "=", type).and("team_id", "=", team_id));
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
	public static List<MatchLiatBean> findMatchLiatBeanList(String type, String team_id) {
		List<MatchLiatBean> ret = null;
		try {
			String json = findJSON(type, team_id);
			if(json != null){
				// Expects the shape {"data":{"list":[...]}}; a missing key throws, the error is
				// logged, and ret stays null.
				JSONObject jo = new JSONObject(json).getJSONObject("data");
				ret = JSON.parseArray(jo.getJSONArray("list").toString(), MatchLiatBean.class);
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
		return ret;
	}
}
