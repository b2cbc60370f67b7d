/*
 * Caches a single team-game category JSON response and builds GameCategoryBean entries from it.
 * saveAndDelete empties the table and stores one row, and findJSON returns that row's text.
 * findTeamGameBeanList walks the data array field by field with JsonUtil and puts a fixed entry in
 * front of the parsed ones.
 */
package com.renraren.member.bean.db.impl;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.util.LogUtils;
import com.renraren.member.bean.db.TeamGameBeanJSON;
import com.renraren.member.bean.game.GameCategoryBean;
import com.renraren.member.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 球队信息的本地数据
 * 
 */
public class SqlDBTeamGameBeanJSON extends SqlDBManager {

	private static String TAG = "SqlDBTeamGameBeanJSON";
	

	/**
	 * 保存和删除
	 * 
	 * @param json
	 */
	public static void saveAndDelete(String json){
		synchronized (TAG) {
			try {
				// delete empties the whole table, so only the newest response is kept.
				delete();
				TeamGameBeanJSON temp = new TeamGameBeanJSON(json);
				db.save(temp);
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
	}
	
	@Override
	public void updateVesion() {
		try {
			List<TeamGameBeanJSON> list = db.findAll(TeamGameBeanJSON.class);
			db.dropTable(TeamGameBeanJSON.class);
			db.saveAll(list);
		} catch (Exception ex) {
			LogUtils.e(TAG, ex);
		}
	}

	
	public static void delete(){
		synchronized (TAG) {
			try {
				db.deleteAll(TeamGameBeanJSON.class);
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
	public static String findJSON() {
		synchronized (TAG) {
			try {
				List<TeamGameBeanJSON> list = db.findAll(Selector.from(TeamGameBeanJSON.class));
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
	public static List<GameCategoryBean> findTeamGameBeanList() {
		List<GameCategoryBean> ret = null;
		try {
			String json = findJSON();
			if(json != null){
				 ret = new ArrayList<GameCategoryBean>();
				 JSONArray jsonArray_list = JsonUtil.getJsonArray(json, "data");
				 // The fixed entry with id "0" and label 全部 always comes first, so an empty data
				 // array, or a null one from JsonUtil, still gives a one-item list.
				 GameCategoryBean b = new GameCategoryBean("0", "", "全部");
				 ret.add(b);
				 // The null check sits in the loop condition, so a null array skips the loop
				 // instead of throwing. For example, three objects in data give a list of four
				 // entries.
				 for (int i = 0; jsonArray_list != null && i < jsonArray_list.length(); i++) {
						GameCategoryBean bean = new GameCategoryBean();
						JSONObject jsonObject_list = JsonUtil.getJsonObject(jsonArray_list, i);
						bean.res_id = JsonUtil.getString(jsonObject_list, "res_id");
						bean.res_name = JsonUtil.getString(jsonObject_list, "res_name");
						bean.name = JsonUtil.getString(jsonObject_list, "name");
						// style is optional; when the key is absent, the bean keeps its default
						// value.
						if (jsonObject_list.has("style")) {
							bean.style = JsonUtil.getString(jsonObject_list, "style");
						}
						ret.add(bean);
					}
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
		return ret;
	}
}
