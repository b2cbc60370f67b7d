/*
 * Caches a raw JSON response per league_id and reads knockout rounds and a logo from it.
 * findKnockoutBeanList looks under data for the keys "1", "2", "4" and "8" and builds a
 * KnockoutBean from each one present; findKnockoutLogo reads data.logo. saveAndDelete and findJSON
 * replace and fetch the cached text under the TAG lock, and updateVesion rewrites the table with
 * its existing rows.
 */
package com.renraren.member.bean.db.impl;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.util.LogUtils;
import com.renraren.member.bean.KnockoutBean;
import com.renraren.member.bean.KnockoutMatchBean;
import com.renraren.member.bean.db.KnockoutBeanJSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SqlDBKnockoutBeanJSON extends SqlDBManager {

	private static String TAG = "SqlDBKnockoutBeanJSON";

	@Override
	public void updateVesion() {
		try {
			// The rows are loaded before the drop so the same data can be saved back.
			List<KnockoutBeanJSON> list = db.findAll(KnockoutBeanJSON.class);
			db.dropTable(KnockoutBeanJSON.class);
			db.saveAll(list);
		} catch (Exception ex) {
			LogUtils.e(TAG, ex);
		}
	}

	public static void saveAndDelete(String league_id, String json) {
		synchronized (TAG) {
			try {
				// Removing the league's old row first keeps one cached response per league for
				// writes made here.
				delete(league_id);
				KnockoutBeanJSON temp = new KnockoutBeanJSON(league_id, json);
				db.save(temp);
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}

	}

	public static void delete(String league_id) {
		synchronized (TAG) {
			try {
				db.delete(KnockoutBeanJSON.class,
						WhereBuilder.b("league_id", "=", league_id));
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
	}

	public static String findJSON(String league_id) {
		synchronized (TAG) {
			try {

				List<KnockoutBeanJSON> list = db.findAll(Selector.from(
						KnockoutBeanJSON.class).where("league_id", "=",
						league_id));

				// An empty match, or a logged failure, falls through to null.
				if (list != null && list.size() > 0) {
					return list.get(0).getJson();
				}
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
		return null;
	}

	public static List<KnockoutBean> findKnockoutBeanList(String league_id) {
		List<KnockoutBean> ret = null;
		try {
			String json = findJSON(league_id);
			if (json != null) {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.has("data")) {
					JSONObject dataObj = jsonObject.getJSONObject("data");
					// Rounds are checked in this fixed order and the result follows it; a response
					// with only "2" and "8" yields two beans, "2" then "8".
					String[] itemList = new String[] { "1", "2", "4", "8" };
					// With data present but none of the four keys, the result is an empty list; it
					// is null only when nothing is cached, data is absent, or a parse error occurs
					// before this point.
					ret = new ArrayList<KnockoutBean>();
					for (int i = 0; i < itemList.length; i++) {

						if (dataObj.has(itemList[i])) {
							JSONObject itemObj = dataObj
									.getJSONObject(itemList[i]);
							List<KnockoutMatchBean> matchList = JSON
									.parseArray(itemObj.getJSONArray("match")
											.toString(), KnockoutMatchBean.class);
							KnockoutBean kkb = new KnockoutBean(itemList[i],
									itemObj.getString("group"), matchList);
							ret.add(kkb);
						}
					}
				}
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
		return ret;

	}

	public static String findKnockoutLogo(String league_id) {

		// Starting from an empty string means no cached text, no data object or a parse failure
		// all return "" rather than null.
		String ret = "";

		try {
			String json = findJSON(league_id);
			if (json != null) {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.has("data")) {
					ret = jsonObject.getJSONObject("data").getString("logo");
				}
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
		return ret;

	}

}
