/*
 * Caches a single league JSON response in a local table and turns it back into LeagueBean objects.
 * saveAndDelete empties the table and writes one row, findJSON reads the first row's raw text, and
 * findLeagueBeanList parses that text's data array. All three use the shared db from SqlDBManager,
 * so SqlDBManager.init has to run before any of them.
 */
package com.renraren.member.bean.db.impl;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.util.LogUtils;
import com.renraren.member.bean.LeagueBean;
import com.renraren.member.bean.db.LeagueBeanJSON;

import java.util.List;

import org.json.JSONObject;

/**
 * 保存联赛信息的本地数据
 * 
 */
public class SqlDBLeagueBeanJSON extends SqlDBManager {

	private static String TAG = "SqlDBLeagueBeanJSON";
	

	/**
	 * 保存和删除
	 * 
	 * @param json
	 */
	public static void saveAndDelete(String json){
		// Locks on the interned TAG literal, so writes and reads in this class do not interleave.
		synchronized (TAG) {
			try {
				// Deleting every row first leaves at most one cached response, and findJSON relies
				// on that when it takes the first row.
				db.deleteAll(LeagueBeanJSON.class);
				LeagueBeanJSON temp = new LeagueBeanJSON(json);
				db.save(temp);
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
	}
	
	@Override
	public void updateVesion() {
		try {
			List<LeagueBeanJSON> list = db.findAll(LeagueBeanJSON.class);
			db.dropTable(LeagueBeanJSON.class);
			db.saveAll(list);
		} catch (Exception ex) {
			LogUtils.e(TAG, ex);
		}
	}

	/**
	 * 查找所有
	 * 
	 * @return
	 */
	public static String findJSON() {
		synchronized (TAG) {
			try {
				List<LeagueBeanJSON> list = db.findAll(Selector.from(LeagueBeanJSON.class));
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
	public static List<LeagueBean> findLeagueBeanList() {
		List<LeagueBean> ret = null;
		try {
			String json = findJSON();
			if(json != null){
				ret = JSON.parseArray(new JSONObject(json).getJSONArray("data").toString(),
						LeagueBean.class);
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
		return ret;
	}
}
