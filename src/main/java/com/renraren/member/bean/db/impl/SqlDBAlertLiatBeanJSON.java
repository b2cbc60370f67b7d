/*
 * Caches the raw alert-list JSON in AlertLiatBeanJSON rows keyed by type and parses parts of it
 * when asked. saveAndDelete empties the whole table before saving, so afterwards at most one row
 * exists, whatever its type. findJSON reads the first row of a type, and both parsers call it and
 * then read from its data object. Database work locks on TAG, while parsing runs outside the lock.
 */
package com.renraren.member.bean.db.impl;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.util.LogUtils;
import com.renraren.member.bean.AlertBean;
import com.renraren.member.bean.db.AlertLiatBeanJSON;

import java.util.List;

import org.json.JSONObject;

public class SqlDBAlertLiatBeanJSON extends SqlDBManager {
	private static String TAG = "SqlDBAlertLiatBeanJSON";

	/**
	 * Clears the table and stores the given JSON as the only entry.
	 */
	public static void saveAndDelete(String type, String json) {
		synchronized (TAG) {
			try {
                // deleteAll clears rows of every type, not only rows of the given type.
                db.deleteAll(AlertLiatBeanJSON.class);
				AlertLiatBeanJSON temp = new AlertLiatBeanJSON(type, json);
				db.save(temp);
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
	}

	@Override
	public void updateVesion() {

		try {
			// Rows are read before the drop and saved back afterwards, so they survive the drop.
			// If saveAll throws after the drop, only the log entry remains.
			List<AlertLiatBeanJSON> list = db.findAll(AlertLiatBeanJSON.class);
			db.dropTable(AlertLiatBeanJSON.class);
			db.saveAll(list);
		} catch (Exception ex) {
			LogUtils.e(TAG, ex);
		}

	}

    public static void delete(String type) {
        synchronized (TAG) {
            try {
                db.delete(AlertLiatBeanJSON.class, WhereBuilder.b("type", "=", type));
            } catch (Exception ex) {
                LogUtils.e(TAG, ex);
            }
        }
    }

    public static String findJSON(String type) {
        synchronized (TAG) {
            try {
                List<AlertLiatBeanJSON> list = db
                        .findAll(Selector.from(AlertLiatBeanJSON.class).where("type", "=", type));
                // A type with no row yields null, the same result as a failed query.
                if ((list == null) || (list.size() <= 0)) {
                    return null;
                }
                return list.get(0).getJson();
            } catch (Exception ex) {
                LogUtils.e(TAG, ex);
            }
            return null;
        }
    }

    public static List<AlertBean> findAlertTextBean(String type) {
        List<AlertBean> ret = null;
        try {
            String json = findJSON(type);
            if (json != null) {
                JSONObject jo = new JSONObject(json);
                // Expects the shape {"data":{"list":[...]}}. A missing key throws, the catch logs
                // it, and the result stays null.
                ret = JSON.parseArray(jo.getJSONObject("data").getJSONArray("list").toString(), AlertBean.class);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
        return ret;
    }

    public static int findAlertUnread_total(String type) {
        int ret = 0;
        try {
            String json = findJSON(type);
            if (json != null) {
                JSONObject jo = new JSONObject(json);
                // For example, {"data":{"unread_total":3}} gives 3. No row, or any parse error,
                // gives 0.
                ret = jo.getJSONObject("data").getInt("unread_total");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
        return ret;
    }
}
