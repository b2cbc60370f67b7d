/*
 * Caches home-team selection JSON for each is_team value and parses it into SelectHomeTeamListBean
 * objects. saveAndDelete deletes the rows for the value and inserts one. findJSON returns the
 * first stored text for the value, and findSelectHomeTeamListBeanList reads its data.list array.
 */
package com.renraren.member.bean.db.impl;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.util.LogUtils;
import com.renraren.member.bean.SelectHomeTeamListBean;
import com.renraren.member.bean.db.SelectHomeTeamLiatBeanJSON;

import java.util.List;

import org.json.JSONObject;

/**
 * 列表页JSON数据的本地存储
 * 
 */
public class SqlDBSelectHomeTeamLiatBeanJSON extends SqlDBManager {

	private static String TAG = "SqlDBSelectHomeTeamLiatBeanJSON";
	

	/**
	 * 保存和删除
	 * 
	 * @param json
	 */
	public static void saveAndDelete(String is_team, String json){
		// The delete and the insert happen under one hold of the class lock, so findJSON cannot
		// run between them.
		synchronized (TAG) {
			try {
				delete(is_team);
				SelectHomeTeamLiatBeanJSON temp = new SelectHomeTeamLiatBeanJSON(is_team, json);
				db.save(temp);
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
	}
	
	@Override
	public void updateVesion() {
		try {
			List<SelectHomeTeamLiatBeanJSON> list = db.findAll(SelectHomeTeamLiatBeanJSON.class);
			db.dropTable(SelectHomeTeamLiatBeanJSON.class);
			db.saveAll(list);
		} catch (Exception ex) {
			LogUtils.e(TAG, ex);
		}
	}
	
	public static void delete(String is_team){
		synchronized (TAG) {
			try {
				db.delete(SelectHomeTeamLiatBeanJSON.class, WhereBuilder.b("is_team", "=", is_team));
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
	public static String findJSON(String is_team) {
		synchronized (TAG) {
			try {
				// If more than one row shares the key, only the first one returned is used.
				List<SelectHomeTeamLiatBeanJSON> list = db.findAll(Selector.from(SelectHomeTeamLiatBeanJSON.class).where("is_team", "=", is_team));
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
	public static List<SelectHomeTeamListBean> findSelectHomeTeamListBeanList(String is_team) {
		List<SelectHomeTeamListBean> ret = null;
		try {
			String json = findJSON(is_team);
			if(json != null){
				JSONObject jo = new JSONObject(json).getJSONObject("data");
				// A missing data or list key throws, the error is logged, and null is returned.
				ret = JSON.parseArray(jo.getJSONArray("list").toString(), SelectHomeTeamListBean.class);
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
		return ret;
	}
	
}
