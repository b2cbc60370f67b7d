/*
 * Caches news-list JSON keyed by the type, module and value triple. saveAndDelete first deletes
 * every row matching the triple, found through the three-argument findAll, and then stores a new
 * NewsListBeanJSON. findJSON returns the first stored text for the triple. Rows are removed by
 * fetching them and passing the list to deleteAll, not by a WHERE delete as in the other helpers.
 */
package com.renraren.member.bean.db.impl;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.util.LogUtils;
import com.renraren.member.bean.db.NewsListBeanJSON;

import java.util.List;

/**
 * 列表页JSON数据的本地存储
 * 
 */
public class SqlDBNewsListBean extends SqlDBManager {

	private static String TAG = "SqlDBNewsListJSON";
	

	/**
	 * 保存和删除
	 * 
	 * @param json
	 */
	public static void saveAndDelete(String json, String type, String module, String value){
		synchronized (TAG) {
			try {
				delete(type, module, value);
				// The constructor takes value first, then type, module and json, which differs
				// from this method's parameter order.
				NewsListBeanJSON nj = new NewsListBeanJSON(value, type, module, json);
				db.save(nj);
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
	public static List<NewsListBeanJSON> findAll() {
		synchronized (TAG) {
			List<NewsListBeanJSON> list = null;
			try {
				list = db.findAll(Selector.from(NewsListBeanJSON.class));
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
			return list;
		}
	}

	@Override
	public void updateVesion() {
		try {
			List<NewsListBeanJSON> list = db.findAll(NewsListBeanJSON.class);
			db.dropTable(NewsListBeanJSON.class);
			db.saveAll(list);
		} catch (Exception ex) {
			LogUtils.e(TAG, ex);
		}
	}
	
	public static void delete(String type, String module, String value){
		synchronized (TAG) {
			try {
				List<NewsListBeanJSON> list = findAll(type, module, value);
				if(list != null){
					db.deleteAll(list);
				}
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
	public static String findJSON(String type, String module, String value) {
		synchronized (TAG) {
			try {
				// Uses the same three conditions as findAll, joined with AND.
				List<NewsListBeanJSON> list = db.findAll(Selector.from(NewsListBeanJSON.class).where("type", "=", type).and("module", "=", module).and("value", "=", value));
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
	public static List<NewsListBeanJSON> findAll(String type, String module, String value) {
		synchronized (TAG) {
			List<NewsListBeanJSON> list = null;
			try {
				// Returns null if the query throws, and delete treats null as nothing to remove.
				list = db.findAll(Selector.from(NewsListBeanJSON.class).where("type", "=", type).and("module", "=", module).and("value", "=", value));
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
			return list;
		}
	}
}
