/*
 * Pairs a list of RecommendBean with default_id, the tab id to select first. Both stay null until
 * their setters run. Nothing checks that default_id matches an entry in the list.
 */
package com.renraren.member.bean;

import java.util.ArrayList;

/**
 * 推荐盘口
 */
public class RecommendListBean {
    private ArrayList<RecommendBean> list;

    private String default_id;//默认选中tabID

    public ArrayList<RecommendBean> getList() {
        return list;
    }

    public void setList(ArrayList<RecommendBean> list) {
        this.list = list;
    }

    public String getDefault_id() {
        return default_id;
    }

    public void setDefault_id(String default_id) {
        this.default_id = default_id;
    }
}
