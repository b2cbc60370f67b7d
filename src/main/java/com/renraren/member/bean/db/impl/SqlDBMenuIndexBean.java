/*
 * Stores MenuIndexBean rows directly and reads them back, either all of them or only those
 * matching a module and leagueId.
 */
package com.renraren.member.bean.db.impl;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.util.LogUtils;
import com.renraren.member.bean.MenuIndexBean;

import java.util.List;

/**
 * 本地数据库工具类
 * 
 */
public class SqlDBMenuIndexBean extends SqlDBManager {

	private static String TAG = "SqlDBMenuIndexBean";

	/**
	 * 保存和删除
	 * 
	 * @param list
	 */
	public static void saveAndDelete(List<MenuIndexBean> list) {
		synchronized (TAG) {
			try {
				// The table is emptied even when list is null, so passing null clears the cached
				// menu.
				db.deleteAll(MenuIndexBean.class);
				if (list != null) {
					db.saveAll(list);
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
	public static List<MenuIndexBean> findAll() {
		synchronized (TAG) {
			// Stays null if the query throws, so callers have to handle null as well as an empty
			// list.
			List<MenuIndexBean> list = null;
			try {
				list = db.findAll(Selector.from(MenuIndexBean.class));
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
			return list;
		}
	}

	@Override
	public void updateVesion() {
		try {
			List<MenuIndexBean> list = db.findAll(MenuIndexBean.class);
			db.dropTable(MenuIndexBean.class);
			db.saveAll(list);
		} catch (Exception ex) {
			LogUtils.e(TAG, ex);
		}
	}
	
	
	public static List<MenuIndexBean> findAll(String module, String leagueId) {
		synchronized (TAG) {
			List<MenuIndexBean> list = null;
			try {
				list = db.findAll(Selector.from(MenuIndexBean.class).where("module", "=", module).and("leagueId", "=", leagueId));
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
			return list;
		}
	}
}
