/*
 * Turns server JSON into game bean lists: categories headed by a synthetic "全部" entry, before- and
 * after-match intel items that mix fastjson auto-mapping with hand-read nested fields, and
 * image-text news items. Each call builds a new list in source order; the array-based methods
 * return an empty list for a null array.
 */
package com.renraren.member.util.jsonutil;

import com.alibaba.fastjson.JSON;
import com.renraren.member.bean.game.AfterGameInfoStationBean;
import com.renraren.member.bean.game.BeforeGameInfoStationBean;
import com.renraren.member.bean.game.GameCategoryBean;
import com.renraren.member.bean.game.ImageTextNewsBean;
import com.renraren.member.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonGameUtil {

    /**
     * 获取游戏类型列表
     * @param jsonObject 原始JSON
     * @return List<GameCategoryBean>
     */
    public static List<GameCategoryBean> getListGameCategory(JSONObject jsonObject){
        List<GameCategoryBean> list = new ArrayList<>();

        // A null "data" array stops the loop at once, leaving the head entry as the only element.
        JSONArray jsonArray_list = JsonUtil.getJsonArray(jsonObject, "data");
        // The head entry with id "0" is always at index 0, so server categories start at index 1.
        GameCategoryBean bean_head =  new GameCategoryBean("0","","全部");
        list.add(bean_head);
        for (int i = 0; jsonArray_list != null && i<jsonArray_list.length(); i++) {
            GameCategoryBean bean = new GameCategoryBean();
            JSONObject jsonObject_list = JsonUtil.getJsonObject(jsonArray_list, i);
            bean.res_id = JsonUtil.getString(jsonObject_list, "res_id");
            bean.res_name = JsonUtil.getString(jsonObject_list, "res_name");
            bean.name = JsonUtil.getString(jsonObject_list, "name");
            list.add(bean);
        }
        return list;

    }

    /**
     * 获取赛前游戏情报列表
     * @param jsonArray 原始JSONArray
     * @return List<BeforeGameInfoStationBean>
     */
    public static List<BeforeGameInfoStationBean> getListBeforeGameInfoStation(JSONArray jsonArray){
        List<BeforeGameInfoStationBean> list = new ArrayList<BeforeGameInfoStationBean>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject jsonObject = JsonUtil.getJsonObject(jsonArray, i);
            // fastjson fills fields by name from the element's JSON text; the lines below then set
            // the fields it does not map and overwrite hot_count.
            BeforeGameInfoStationBean bean = JSON.parseObject(jsonObject.toString(), BeforeGameInfoStationBean.class);

            // Each element of "file" contributes its "path" in order; an absent array gives an
            // empty list.
            JSONArray jsonArray_file = JsonUtil.getJsonArray(jsonObject, "file");
            List<String> listFiePath = new ArrayList<String>();
            for (int j = 0; jsonArray_file != null && j<jsonArray_file.length();j++){
                listFiePath.add(JsonUtil.getString(JsonUtil.getJsonObject(jsonArray_file, j),"path"));
            }
            bean.listFilePath = listFiePath;
            // Only the first element of the "team" and "tag" arrays is read, for title, name and
            // color.
            bean.teamTitle = JsonUtil.getString(JsonUtil.getJsonObject(JsonUtil.getJsonArray(jsonObject,"team"), 0),"title");
            bean.tagName = JsonUtil.getString(JsonUtil.getJsonObject(JsonUtil.getJsonArray(jsonObject,"tag"), 0),"name");
            bean.tagColor = JsonUtil.getString(JsonUtil.getJsonObject(JsonUtil.getJsonArray(jsonObject,"tag"), 0),"color");
            bean.hot_count = JsonUtil.getInt(jsonObject,"hot_count");

            // show_type "1" gives beanType 1 and any other value gives 0; calling equals on the
            // literal keeps a null show_type from throwing.
            if ("1".equals(bean.show_type)){
                bean.beanType = 1;
            }else {
                bean.beanType = 0;
            }
            list.add(bean);
        }
        return list;
    }

    /**
     * 获取赛后游戏情报列表
     * @param jsonArray 原始JSONArray
     * @return List<AfterGameInfoStationBean>
     */
    public static List<AfterGameInfoStationBean> getListAfterGameInfoStation(JSONArray jsonArray){
        List<AfterGameInfoStationBean> list = new ArrayList<>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject jsonObject = JsonUtil.getJsonObject(jsonArray, i);
            // Same steps as the before-match parser, producing AfterGameInfoStationBean items.
            AfterGameInfoStationBean bean = JSON.parseObject(jsonObject.toString(), AfterGameInfoStationBean.class);

            JSONArray jsonArray_file = JsonUtil.getJsonArray(jsonObject, "file");
            List<String> listFiePath = new ArrayList<String>();
            for (int j = 0; jsonArray_file != null && j<jsonArray_file.length();j++){
                listFiePath.add(JsonUtil.getString(JsonUtil.getJsonObject(jsonArray_file, j),"path"));
            }
            bean.listFilePath = listFiePath;
            bean.teamTitle = JsonUtil.getString(JsonUtil.getJsonObject(JsonUtil.getJsonArray(jsonObject,"team"), 0),"title");
            bean.tagName = JsonUtil.getString(JsonUtil.getJsonObject(JsonUtil.getJsonArray(jsonObject,"tag"), 0),"name");
            bean.tagColor = JsonUtil.getString(JsonUtil.getJsonObject(JsonUtil.getJsonArray(jsonObject,"tag"), 0),"color");
            bean.hot_count = JsonUtil.getInt(jsonObject,"hot_count");
            if ("1".equals(bean.show_type)){
                bean.beanType = 1;
            }else {
                bean.beanType = 0;
            }
            list.add(bean);
        }
        return list;
    }


    public static List<ImageTextNewsBean> getListgameAfterData(JSONArray jsonArray){
        List<ImageTextNewsBean >list = new ArrayList<>();
        for (int i = 0; jsonArray != null && i<jsonArray.length(); i++){
            JSONObject obj = JsonUtil.getJsonObject(jsonArray,i);
            // Each element is mapped whole through JsonUtil.getJavaBean with no extra fields set,
            // keeping array order.
            ImageTextNewsBean bean = JsonUtil.getJavaBean(obj,ImageTextNewsBean.class);
            list.add(bean);
        }
        return list;
    }
}
