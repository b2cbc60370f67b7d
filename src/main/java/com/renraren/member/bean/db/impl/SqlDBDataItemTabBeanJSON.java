/*
 * Caches one raw JSON response per league_id in a local table and rebuilds DataItemTabBean lists
 * from it. saveAndDelete swaps the stored text for a league, findJSON returns it, and
 * findDataItemTabBeanList parses it, with row access locked on TAG.
 */
package com.renraren.member.bean.db.impl;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.util.LogUtils;
import com.renraren.member.bean.DataItemTabBean;
import com.renraren.member.bean.db.DataItemTabBeanJSON;

import java.util.List;

import org.json.JSONObject;

public class SqlDBDataItemTabBeanJSON extends SqlDBManager {

	private static String TAG = "SqlDBDataItemTabBeanJSON";

	@Override
	public void updateVesion() {
		try {
			// The rows are read before the table is dropped and then saved back, so the cached
			// text outlives the rebuild.
			List<DataItemTabBeanJSON> list = db
					.findAll(DataItemTabBeanJSON.class);
			db.dropTable(DataItemTabBeanJSON.class);
			db.saveAll(list);
		} catch (Exception ex) {
			LogUtils.e(TAG, ex);
		}
	}

	public static void saveAndDelete(String league_id, String json) {

		synchronized (TAG) {
			try {
				// Removing the old row first keeps a single row per league_id for writes made
				// through this method.
				delete(league_id);
				DataItemTabBeanJSON temp = new DataItemTabBeanJSON(league_id,
						json);
				db.save(temp);
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}

	}

	public static void delete(String league_id) {
		synchronized (TAG) {
			try {
				db.delete(DataItemTabBeanJSON.class,
						WhereBuilder.b("league_id", "=", league_id));
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
	}

	public static String findJSON(String league_id) {
		synchronized (TAG) {
			try {

				List<DataItemTabBeanJSON> list = db.findAll(Selector
						.from(DataItemTabBeanJSON.class).where("league_id", "=",
								league_id));

				// No matching row, or an exception, leads to the null return below.
				if (list != null && list.size() > 0) {
					return list.get(0).getJson();
				}
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
		return null;
	}

	public static List<DataItemTabBean> findDataItemTabBeanList(String league_id) {
		List<DataItemTabBean> ret = null;
		try {
			String json = findJSON(league_id);

			if (json != null) {
				JSONObject jsonObject = new JSONObject(json);
				// Here "data" must itself be the array, as in {"data":[...]}; a data object
				// instead makes getJSONArray throw, and the method returns null.
				ret = JSON.parseArray(jsonObject.getJSONArray("data")
						.toString(), DataItemTabBean.class);
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
		return ret;

	}

}
