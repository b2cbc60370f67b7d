/*
 * Models one list row with a date, week, date_id, a match list and a single matchItem. The public
 * type field defaults to 0, the value of the item constant, while section is 1. clone makes a
 * shallow copy, so the copy shares the same match list and matchItem objects with the original.
 */
package com.renraren.member.bean;

import java.util.ArrayList;

public class JingCaiQiuTanBean implements Cloneable {

    public void setWeek(String week) {
        this.week = week;
    }

    public void setDate_id(String date_id) {
        this.date_id = date_id;
    }

    public void setDate(String date) {
        this.date = date;
    }


    public void setMatch(ArrayList<RecommendInfoBean> match) {
        this.match = match;
    }

    private String date;
    private String week;
    private String date_id;
    ArrayList<RecommendInfoBean> match;
    public int type;
    public RecommendInfoBean matchItem;
    public static final int item = 0;
    public static final int section = 1;

    public void setMatchItem(RecommendInfoBean matchItem) {
        this.matchItem = matchItem;
    }

    public String getDate() {
        return date;
    }

    public String getDate_id() {
        return date_id;
    }

    public String getWeek() {
        return week;
    }

    public RecommendInfoBean getMatchItem() {
        return matchItem;
    }

    public ArrayList<RecommendInfoBean> getMatch() {
        return match;
    }

    /**
     * Because the class implements Cloneable, super.clone does not throw here, so the catch branch
     * that leaves cgb null is not reached.
     */
    @Override
    public Object clone() {
        JingCaiQiuTanBean cgb = null;
        try {
            cgb = (JingCaiQiuTanBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cgb;
    }
}
