/*
 * Caches raw honor JSON per team_id in CommunityDataHonorBeanJSON rows, which are stored in table
 * CommunityDataItemBeanJSON, and parses its data.list array into CommunityDataHonorBean objects.
 * saveAndDelete removes the team's rows before saving, so each team keeps one row, and findJSON
 * reads the first. Database work locks on TAG, and the nested delete re-enters that monitor.
 * Errors are logged and become null results.
 */
package com.renraren.member.bean.db.impl;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.util.LogUtils;
import com.renraren.member.bean.CommunityDataHonorBean;
import com.renraren.member.bean.db.CommunityDataHonorBeanJSON;

import java.util.List;

import org.json.JSONObject;

public class SqlDBCommunityDataHonorBeanJSON extends SqlDBManager{
	private static String TAG = "SqlDBCommunityDataHonorBeanJSON";

	/**
	 * Replaces the JSON stored for the given team.
	 */
	public static void saveAndDelete(String team_id,String json) {
		synchronized (TAG) {
			try {
				delete(team_id);
				CommunityDataHonorBeanJSON temp = new CommunityDataHonorBeanJSON(team_id, json);
				db.save(temp);
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
	}

	
	@Override
	public void updateVesion() {

		try {
			
			// Rows are held in memory across the drop and saved back afterwards, so cached teams
			// are kept.
			List<CommunityDataHonorBeanJSON> list = db.findAll(CommunityDataHonorBeanJSON.class);
			db.dropTable(CommunityDataHonorBeanJSON.class);
			db.saveAll(list);
		} catch (Exception ex) {
			LogUtils.e(TAG, ex);
		}

	}
	public static void delete(String team_id){
		synchronized (TAG) {
			try{
				db.delete(CommunityDataHonorBeanJSON.class, WhereBuilder.b("team_id", "=", team_id));
			}catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
	}
	public static String findJSON(String team_id) {
		synchronized (TAG) {
			try {
					List<CommunityDataHonorBeanJSON> list = db
							.findAll(Selector.from(CommunityDataHonorBeanJSON.class).where("team_id", "=", team_id));
					// A team with no row gives null. findCommunityDataHonorBeanList then skips
					// parsing and returns null.
					if (list == null||list.size() <= 0) {
						return null;
					}
					return list.get(0).getJson();
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
			return null;
		}
	}
	 public static List<CommunityDataHonorBean> findCommunityDataHonorBeanList(String team_id) {
		 List<CommunityDataHonorBean> ret = null;
		try {
			String json = findJSON(team_id);
    		if(json != null){
    			JSONObject jo = new JSONObject(json);
    	    	// JSON without data.list throws here. The catch logs it, and the method returns
    	    	// null rather than an empty list.
    	    	ret = JSON.parseArray(jo.getJSONObject("data").getJSONArray("list").toString(),CommunityDataHonorBean.class);
    		}
		} catch (Exception e) {
    		LogUtils.e(TAG, e);
		}
    	return ret;
	}
}
