/*
 * Caches game-list JSON for each type and parses it into a single RecommendListBean. saveAndDelete
 * and save both replace a type's rows by deleting them before inserting one. findJSON returns the
 * first stored text for the type, and findNewGameList parses its data object. findAll returns
 * every raw row whatever its type.
 */
package com.renraren.member.bean.db.impl;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.util.LogUtils;
import com.renraren.member.bean.RecommendListBean;
import com.renraren.member.bean.db.NewHeadGameLiatBeanJSON;

import java.util.List;

import org.json.JSONObject;

/**
 * 列表页JSON数据的本地存储
 * 
 */
public class SqlDBNewGameListBean extends SqlDBManager {

	private static String TAG = "SqlDBNewGameListBean";
	

	/**
	 * 保存和删除
	 * 
	 * @param json
	 */
	public static void saveAndDelete(String type, String json){
		synchronized (TAG) {
			try {
				delete(type);
				NewHeadGameLiatBeanJSON temp = new NewHeadGameLiatBeanJSON(type, json);
				db.save(temp);
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
	}
	
	/**
	 * Does the same as saveAndDelete: delete by type, then insert one row.
	 */
	public static void save(String type, String json){
		synchronized (TAG) {
			try {
				delete(type);
				NewHeadGameLiatBeanJSON temp = new NewHeadGameLiatBeanJSON(type, json);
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
	public static List<NewHeadGameLiatBeanJSON> findAll() {
		// Uses the class lock, so this read cannot run between another thread's delete and insert.
		synchronized (TAG) {
			List<NewHeadGameLiatBeanJSON> list = null;
			try {
				list = db.findAll(Selector.from(NewHeadGameLiatBeanJSON.class));
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
			return list;
		}
	}

	@Override
	public void updateVesion() {
		try {
			List<NewHeadGameLiatBeanJSON> list = db.findAll(NewHeadGameLiatBeanJSON.class);
			db.dropTable(NewHeadGameLiatBeanJSON.class);
			db.saveAll(list);
		} catch (Exception ex) {
			LogUtils.e(TAG, ex);
		}
	}

	public static void delete(String type){
		synchronized (TAG) {
			try {
				// Removes every row with this type, so after a save only the new row remains for
				// that type.
				db.delete(NewHeadGameLiatBeanJSON.class, WhereBuilder.b("type", "=", type));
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
	public static String findJSON(String type) {
		synchronized (TAG) {
			try {
				List<NewHeadGameLiatBeanJSON> list = db.findAll(Selector.from(NewHeadGameLiatBeanJSON.class).where("type", "=", type));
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
	public static RecommendListBean findNewGameList(String type) {
		RecommendListBean ret = null;
		try {
			String json = findJSON(type);
			if(json != null){
				// Unlike the list helpers, this reads data as a single object rather than an
				// array. A missing data key throws, the error is logged, and ret stays null.
				ret = JSON.parseObject(new JSONObject(json).getJSONObject("data").toString(),
						RecommendListBean.class);
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
		return ret;
	}
}
