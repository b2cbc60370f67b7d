/*
 * Caches raw community JSON in CommunityBeanJSON rows keyed by the triple of type, module and
 * value, and parses the data.list array into CommunityBean objects. Both save and saveAndDelete
 * delete the rows matching the triple before inserting, so each triple keeps a single row, and
 * findJSON returns the first match. Database steps lock on TAG, and nested delete calls re-enter
 * the held monitor. Parsing in findCommunityBeanList runs outside the lock.
 */
package com.renraren.member.bean.db.impl;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.util.LogUtils;
import com.renraren.member.bean.CommunityBean;
import com.renraren.member.bean.db.CommunityBeanJSON;

import java.util.List;

import org.json.JSONObject;

public class SqlDBCommunityBeanJSON extends SqlDBManager{
	private static String TAG = "SqlDBCommunityBeanJSON";

	/**
	 * Replaces the JSON stored for the given type, module and value.
	 */
	public static void saveAndDelete(String type,String module,String value,String json) {
		synchronized (TAG) {
			try {
				// All three columns must match for a row to be deleted, so entries that differ in
				// any one of them are kept.
				delete(type,module,value);
				CommunityBeanJSON temp = new CommunityBeanJSON(type,module,value, json);
				db.save(temp);
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
	}

	/**
	 * Replaces the JSON stored for the given type, module and value.
	 */
	public static void save(String type,String module,String value,String json) {
		synchronized (TAG) {
			try {
				delete(type,module,value);
				CommunityBeanJSON temp = new CommunityBeanJSON(type,module,value, json);
				db.save(temp);
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
	}
	

	/**
	 * Returns all stored entries.
	 */
	public static List<CommunityBeanJSON> findAll() {
		List<CommunityBeanJSON> list = null;
		synchronized (TAG) {
			try {
				list = db.findAll(Selector.from(CommunityBeanJSON.class));
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
		return list;
	}
	
	@Override
	public void updateVesion() {

		try {
			
			// Reads all rows, drops the table and writes the rows back, so stored entries survive.
			// If the drop succeeds and the save throws, the rows exist only in memory and are
			// lost.
			List<CommunityBeanJSON> list = db.findAll(CommunityBeanJSON.class);
			db.dropTable(CommunityBeanJSON.class);
			db.saveAll(list);
		} catch (Exception ex) {
			LogUtils.e(TAG, ex);
		}

	}
	public static void delete(String type,String module,String value){
		synchronized (TAG) {
			try{
				db.delete(CommunityBeanJSON.class, WhereBuilder.b("type", "=", type).and("module", "=", module).and("value", "=", value));
			}catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
	}
	public static String findJSON(String type,String module,String value) {
		synchronized (TAG) {
			try {
					List<CommunityBeanJSON> list = db
							.findAll(Selector.from(CommunityBeanJSON.class).where("type", "=", type).and("module", "=", module).and("value", "=", value));
					// A missing triple returns null, and findCommunityBeanList turns that into a
					// null list without parsing.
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
	 public static List<CommunityBean> findCommunityBeanList(
				String type,String module,String value) {
		 List<CommunityBean> ret = null;
		try {
			String json = findJSON(type,module,value);
    		if(json != null){
    			JSONObject jo = new JSONObject(json);
    	    	// For example, {"data":{"list":[{...},{...}]}} yields two CommunityBean items. A
    	    	// missing data or list key throws, is logged, and null is returned.
    	    	ret = JSON.parseArray(jo.getJSONObject("data").getJSONArray("list").toString(),CommunityBean.class);
    		}
		} catch (Exception e) {
    		LogUtils.e(TAG, e);
		}
    	return ret;
	}
}
