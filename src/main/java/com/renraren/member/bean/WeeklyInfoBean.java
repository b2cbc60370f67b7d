/*
 * Holds a weekly reward state: an is_receive int, a button-state string, a list of
 * WeeklyInfoListBean entries and two week labels, each with plain accessors.
 */
package com.renraren.member.bean;

import java.util.ArrayList;

public class WeeklyInfoBean {
    /**
     * An int, so it reads 0 when never set. It is stored apart from receive_btn, and nothing here
     * keeps the two consistent.
     */
    private int is_receive;
    /**
     * 领取按钮状态
     * unsatisfied未达成
     * unreceive没有领取
     * receive已领取
     * */
    private String receive_btn;
    /**
     * Null until set, so check it before iterating.
     */
    private ArrayList<WeeklyInfoListBean> list;
    private String last_week;
    private String this_week;


    public int getIs_receive() {
        return is_receive;
    }

    public void setIs_receive(int is_receive) {
        this.is_receive = is_receive;
    }

    public String getReceive_btn() {
        return receive_btn;
    }

    public void setReceive_btn(String receive_btn) {
        this.receive_btn = receive_btn;
    }

    public ArrayList<WeeklyInfoListBean> getList() {
        return list;
    }

    public void setList(ArrayList<WeeklyInfoListBean> list) {
        this.list = list;
    }

    public String getLast_week() {
        return last_week;
    }

    public void setLast_week(String last_week) {
        this.last_week = last_week;
    }

    public String getThis_week() {
        return this_week;
    }

    public void setThis_week(String this_week) {
        this.this_week = this_week;
    }
}
